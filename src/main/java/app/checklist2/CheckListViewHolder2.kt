/*
 * Binds one checklist row of an activity: title, name, required or optional tag, an optional
 * location, the pass-score and inspector rows, a check-in icon and a score or status row. The
 * holder is created with the activity, a DataManager and two flags, and bind is then called with
 * each CheckList to show. Most visibilities are set on both branches of each check, which matters
 * because RecyclerView reuses a holder for other rows. Clicks on the check-in icon, the inspector
 * row and the see-detail row are forwarded to a CheckListItemListener.
 */
package app.checklist2

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.activity.CheckList
import com.talsazo.hrd.util.DisplayHelper
import com.talsazo.hrd.util.ProgressColorUtils
import con.conicle.aia.betogether.R
import style.setGradientColorHexAlpha
import style.setGradientColorResAlpha
import style.setImageTintHex
import style.setTextColorHex
import style.setTextColorRes

/**
 * Binding is not done at construction; the row data comes from each bind call, while the activity
 * and the flags stay fixed for the holder.
 */
class CheckListViewHolder2(
    context: Context,
    itemView: View,
    private val mDataManager: DataManager,
    private val mActivity: Activity,
    private val checkInEnabled: Boolean,
    private val paddingEnabled: Boolean,
    private val clickListener: CheckListItemListener
) : RecyclerView.ViewHolder(itemView) {

    /**
     * onProgressClicked receives only the checklist id, while the other two callbacks receive the
     * whole CheckList.
     */
    interface CheckListItemListener {
        fun onCheckInClicked(item: CheckList)
        fun onInspectorClicked(item: CheckList)
        fun onProgressClicked(checkListId: Int)
    }

    fun bind(mChecklist: CheckList) = with(itemView) {
        /* Checkin Icon */
        if (checkInEnabled && mChecklist.is_check_by_check_in) {
            findViewById<ImageView>(ViewIds.imgCheckIn).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(ViewIds.imgCheckIn).visibility = View.GONE
        }
        // Applied after the first check, so an activity whose enroll condition is a dependency
        // hides the icon even when both conditions above hold; a null enroll_condition leaves the
        // earlier choice in place.
        if (mActivity.enroll_condition?.is_dependency == true) {
            findViewById<ImageView>(ViewIds.imgCheckIn).visibility = View.GONE
        }
        // The listener is set even when the icon is gone, and a gone view gets no clicks.
        findViewById<ImageView>(ViewIds.imgCheckIn).setOnClickListener {
            onCheckInClick(mChecklist)
        }
        // With padding enabled the see-detail link is visible, and otherwise it is INVISIBLE, so
        // it keeps its layout space.
        if (paddingEnabled) {
            findViewById<LinearLayout>(ViewIds.layoutSeeDetail).visibility = View.VISIBLE
            // Padding of 16 dp, converted to pixels through DisplayHelper, goes on all four sides
            // of the root view reached from itemView; the else branch does not reset it.
            rootView.setPadding(
                DisplayHelper(itemView.context).dpToPx(16), DisplayHelper(itemView.context).dpToPx(16),
                DisplayHelper(itemView.context).dpToPx(16), DisplayHelper(itemView.context).dpToPx(16))
        } else {
            findViewById<LinearLayout>(ViewIds.layoutSeeDetail).visibility = View.INVISIBLE
        }

        // For example, a dictionary entry "Checklist" and number 3 give "Checklist 3".
        findViewById<TextViewCustom>(ViewIds.tvTitle).text = String.format("%s %d", mDataManager.getDict("checklist"), mChecklist.number)
        findViewById<TextViewCustom>(ViewIds.tvSeeDetail).text = mDataManager.getDict("see_detail")
        findViewById<TextViewCustom>(ViewIds.tvName).text = mChecklist.name

        // config label
        if (mChecklist.is_required) {
            // Required items use the progress-completed color for the text and the same color at
            // 0.3 alpha for the background, and optional items use gray in the same two ways.
            findViewById<TextViewCustom>(ViewIds.tvTag).setTextColorHex(mDataManager.getProgressCompletedColor())
            findViewById<TextViewCustom>(ViewIds.tvTag).setGradientColorHexAlpha(mDataManager.getProgressCompletedColor(), 0.3f)
            findViewById<TextViewCustom>(ViewIds.tvTag).text = mDataManager.getDict("required")
        } else {
            findViewById<TextViewCustom>(ViewIds.tvTag).setTextColorRes(R.color.gray)
            findViewById<TextViewCustom>(ViewIds.tvTag).setGradientColorResAlpha(R.color.gray, 0.3f)
            findViewById<TextViewCustom>(ViewIds.tvTag).text = mDataManager.getDict("optional")
        }

        // config location
        if (mChecklist.location != null) {
            findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvLocation).text = String.format("%s, %s", mChecklist.room?.name, mChecklist.room?.location?.name)
        } else {
            findViewById<LinearLayout>(ViewIds.layoutLocation).visibility = View.GONE
        }

        // config pass_score
        if (mChecklist.is_check_by_verifying_by_admin) {
            findViewById<LinearLayout>(ViewIds.layoutPassScore).visibility = View.VISIBLE

            // For example, a pass score of 7 and a full score of 10 show the localized label
            // followed by ": 7/10".
            findViewById<TextViewCustom>(ViewIds.tvPassScore).text = String.format(
                "%s: %s/%s",
                mDataManager.getDict("pass_full_score"), mChecklist.pass_score, mChecklist.full_score
            )
        } else {
            findViewById<LinearLayout>(ViewIds.layoutPassScore).visibility = View.GONE
        }

        // config inspector
        if (mChecklist.inspector_list.isNullOrEmpty()) {
            findViewById<RelativeLayout>(ViewIds.layoutInspector).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(ViewIds.layoutInspector).visibility = View.VISIBLE
            findViewById<TextViewCustom>(ViewIds.tvInspector).text = mDataManager.getDict("inspector")
            findViewById<RelativeLayout>(ViewIds.layoutInspector).setOnClickListener {
                onInspectorClick(mChecklist)
            }
        }

        findViewById<LinearLayout>(ViewIds.layoutSeeDetail).setOnClickListener {
            onProgressClick(mChecklist)
        }
        // progress status 30 shows the score, 0 or no status hides the score row
        when (mChecklist.progress?.status) {
            // Check-in-only checklists show the qr_code dictionary text instead of numbers, while
            // both text and icon take their color from status_label.
            30 -> {
                findViewById<LinearLayout>(ViewIds.layoutScore).visibility = View.VISIBLE
                if (isCheckInOnly(mChecklist)) {
                    findViewById<TextViewCustom>(ViewIds.tvScore).text = mDataManager.getDict("qr_code")
                }
                else {
                    // The !! calls rest on the when subject: reaching this branch means
                    // progress?.status was 30, so progress is non-null. Example: user_score 8 and
                    // full_score 10 give the score label followed by 8/10.
                    findViewById<TextViewCustom>(ViewIds.tvScore).text = String.format(
                        "%s %s/%s", mDataManager.getDict("score"),
                        mChecklist.progress!!.user_score, mChecklist.progress!!.full_score
                    )
                }

                findViewById<TextViewCustom>(ViewIds.tvScore).setTextColorHex(
                    ProgressColorUtils.getProgressCodeColor(
                        mDataManager,
                        mChecklist.progress!!.status_label
                    )
                )
                findViewById<ImageView>(ViewIds.iconScore).setImageTintHex(
                    ProgressColorUtils.getProgressCodeColor(
                        mDataManager,
                        mChecklist.progress!!.status_label
                    )
                )
            }
            0, null -> {
                // Only layoutScore is hidden, so tvScore keeps the text of an earlier bind, unseen
                // while the row is gone.
                findViewById<LinearLayout>(ViewIds.layoutScore).visibility = View.GONE
            }
            else -> {
                // Any other status uses status_label both as the dictionary key for the text and
                // to pick the color; progress is non-null here because a null status was matched
                // above.
                findViewById<LinearLayout>(ViewIds.layoutScore).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvScore).text = mDataManager.getDict(mChecklist.progress!!.status_label)
                findViewById<TextViewCustom>(ViewIds.tvScore).setTextColorHex(
                    ProgressColorUtils.getProgressCodeColor(
                        mDataManager,
                        mChecklist.progress!!.status_label
                    )
                )
                findViewById<ImageView>(ViewIds.iconScore).setImageTintHex(
                    ProgressColorUtils.getProgressCodeColor(
                        mDataManager,
                        mChecklist.progress!!.status_label
                    )
                )
            }
        }
    }

    private fun onCheckInClick(mChecklist: CheckList) {
        clickListener.onCheckInClicked(mChecklist)
    }

    private fun onInspectorClick(mChecklist: CheckList) {
        clickListener.onInspectorClicked(mChecklist)
    }

    private fun onProgressClick(mChecklist: CheckList) {
        clickListener.onProgressClicked(mChecklist.id)
    }

    /**
     * True only when check-in is the sole check type, with admin verifying and file attachment
     * both unset. Example: check-in true with attach file true gives false, so a status of 30
     * shows the score instead of the qr_code text.
     */
    fun isCheckInOnly(mChecklist: CheckList): Boolean {
        return mChecklist.is_check_by_check_in
                && !mChecklist.is_check_by_verifying_by_admin
                && !mChecklist.is_attach_file
    }
}
