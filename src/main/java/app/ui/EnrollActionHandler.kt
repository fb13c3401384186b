/*
 * Runs one enrollment action as soon as the handler is constructed, chosen from the
 * server-supplied enrollCondition. The init block checks the dependency flag first and, if it is
 * set, opens a prerequisite screen. Otherwise it maps the case code to one of four outcomes: the
 * load callback, a waiting dialog, the approval flow screen or the confirm dialog. Every screen
 * launch casts context to Activity, so the handler must be built with an Activity.
 */
package app.ui

import android.app.Activity
import android.content.Context
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.WaitingCustomDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseEnrollCondition
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.ui.main.content.minor.approveflow.ApproveFlowActivity
import com.talsazo.hrd.ui.main.content.minor.prerequisite.PrerequisiteActivity
import com.talsazo.hrd.util.Loadable

class EnrollActionHandler (
    private val context: Context,
    private val dataManager: DataManager,
    private val name: String,
    private val id: Int,
    private val contentType: String,
    private val enrollCondition: BaseEnrollCondition?,
    private val prerequisiteId: Int = 0,
    private val sortIndex: Int = 0,
    private val pageIndex: Int = 0,
    private val flags: Int,
    private val schedulePaths: ArrayList<SchedulePath> = arrayListOf(),
    private val listener: Loadable? = null,
    private val dialogListener: ConfirmDialog2.ConfirmListener? = null
) {

    init {
        // Precondition: enrollCondition and its is_dependency must be non-null, or the !! throws
        // during construction; the dependency flag wins over any case code.
        if (enrollCondition?.is_dependency!!) { // 현재 신청하려는 과정이 선수과정이다.
            startPrerequisite()
        }
        else {
            // 현재 과정 신청에 등록가능한 상태이다
            when (enrollCondition.case) {
                // Only delegates to the caller's load; nothing happens when no listener was given.
                2 -> { listener?.load() }
                19 -> { openApproveFlowAlt(enrollCondition.content_request_id) } // 결재시작
                20 -> { openApproveFlowSecond(enrollCondition.content_request_id) } // 결재시작
                6 -> { showPendingDialog() } // 사전검토중
                4 -> { showWaitingNumber() } // 대기신청
                3 -> { openApproveFlow(enrollCondition.content_request_id) } // 결재시작
                // Code 101 and every unlisted code fall through to the same confirm dialog.
                101 -> { showDialog() }
                else -> { showDialog() }
            }
        }
    }

    /**
     * Without a dialogListener this is a no-op, so no dialog appears.
     */
    private fun showDialog() {
        dialogListener?.let { listener ->
            ConfirmDialog2(context, dataManager, name).show(1, listener)
        }
    }

    private fun startPrerequisite() {
        // A nonzero prerequisiteId passes the sort, page, flags and schedule paths to the group
        // screen; zero starts the screen with only this content's id and type.
        if (prerequisiteId != 0) { // 그룹으로 지정된 선수 과정
            PrerequisiteActivity.start(context as Activity, prerequisiteId, sortIndex, id, 0, pageIndex, contentType, flags, schedulePaths)
        } else {
            PrerequisiteActivity.startForContent(context as Activity, id, contentType)
        }
    }

    private fun showPendingDialog() {
        WaitingCustomDialog(context, dataManager).show(3)
    }

    private fun showWaitingNumber() {
        // enrollCondition is non-null here because init only reaches this case after reading it.
        WaitingCustomDialog(context, dataManager).show(1, enrollCondition!!.waiting_no)
    }

    /**
     * Opens the approval screen with mode 0 for the request id; a null id shows waiting dialog
     * variant 2 instead, while the mode 1 and 2 versions below fall back to variants 5 and 4.
     */
    private fun openApproveFlow(flowId: Int?) {
        flowId?.let {
            ApproveFlowActivity.start(context as Activity, flowId, 0)
        } ?: run { WaitingCustomDialog(context, dataManager).show(2) }
    }

    private fun openApproveFlowAlt(flowId: Int?) {
        flowId?.let {
            ApproveFlowActivity.start(context as Activity, flowId, 1)
        } ?: run { WaitingCustomDialog(context, dataManager).show(5) }
    }

    private fun openApproveFlowSecond(flowId: Int?) {
        flowId?.let {
            ApproveFlowActivity.start(context as Activity, flowId, 2)
        } ?: run { WaitingCustomDialog(context, dataManager).show(4) }
    }
}
