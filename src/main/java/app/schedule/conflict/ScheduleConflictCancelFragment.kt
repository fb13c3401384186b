/*
 * newInstance stores the conflict response in the fragment arguments, and onCreate injects this
 * fragment through the fragment component before any view exists. onViewCreated reads the response
 * back, lists its results, builds one CheckBox per displayed cancel reason and wires the confirm
 * button. On confirm, the check states and remark at that moment are sent together with every
 * result as a cancelled content. The host must be a BaseMvpActivity that implements both
 * MultiTypeClickListener and ContentConflictLogger.
 */
package app.schedule.conflict

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.EditTextCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.schduleconflict.CancelContent
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictLogRequest
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.util.ContentConflictLogger
import com.talsazo.hrd.util.MultiTypeClickListener
import con.conicle.aia.betogether.R
import style.setBackgroundTintHex
import scheduleconflict.ContentConflictAdapter

/**
 * Second page of the schedule-conflict screen: the conflicting contents that enrolling cancels,
 * the cancel reasons loaded by the host (cancelReasonList of the response) as check boxes, and a
 * remark. Confirm hands the host a ContentConflictLogRequest through ContentConflictLogger.
 */
class ScheduleConflictCancelFragment : BaseFragment() {

    companion object {
        fun newInstance(contentConflictResponse: ContentConflictResponse): ScheduleConflictCancelFragment {
            return ScheduleConflictCancelFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARGS_CONFLICT_CONTENT", contentConflictResponse)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_schedule_conflict_cancel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().injectScheduleConflictCancel(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataManager = (requireActivity() as BaseMvpActivity).dataManagerUtils.dataManager
        val response = requireArguments().getParcelable<ContentConflictResponse>("ARGS_CONFLICT_CONTENT")!!

        view.findViewById<TextViewCustom>(R.id.tvCancelTitle).text = dataManager.getDict("cancel_content")
        val adapter = ContentConflictAdapter()
        adapter.setData(requireActivity(), dataManager, response.results, false, requireActivity() as MultiTypeClickListener)
        with(view.findViewById<RecyclerView>(R.id.rvConflict)) {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }

        view.findViewById<TextViewCustom>(R.id.tvReasonTitle).text = dataManager.getDict("cancel_reason")
        val layoutReasons = view.findViewById<LinearLayout>(R.id.layoutReasons)
        // Removes every child, including any declared in the layout XML, so the container holds
        // only the boxes added below.
        layoutReasons.removeAllViews()
        // Pairs each reason id with its box so the ids of checked boxes can be collected on
        // confirm. The order follows the response list.
        val reasonBoxes = ArrayList<Pair<Int, CheckBox>>()
        // A null reason list gives no boxes, and reasons with is_display false are skipped.
        // Example: reasons 4, 5 and 6 with only 5 hidden give two boxes, for 4 and 6.
        response.cancelReasonList.orEmpty().filter { it.is_display }.forEach { reason ->
            val box = CheckBox(requireContext())
            box.text = reason.name
            layoutReasons.addView(box)
            reasonBoxes.add(reason.id to box)
        }

        val edtRemark = view.findViewById<EditTextCustom>(R.id.edtRemark)
        edtRemark.hint = dataManager.getDict("remark")

        val btnConfirm = view.findViewById<ButtonCustom>(R.id.btnConfirm)
        btnConfirm.text = dataManager.getDict("confirm")
        btnConfirm.setBackgroundTintHex(dataManager.primaryColor)
        btnConfirm.setOnClickListener {
            // Every result is sent as cancelled, not a user-chosen subset. A null content type
            // code falls back to an empty code, and a null transaction_id falls back to 0.
            val canceled = ArrayList(response.results.map {
                CancelContent(it.id, it.content_type.code ?: "", it.transaction_id ?: 0)
            })
            // The check states are read at click time. Example: checking the boxes for 4 and 6
            // sends choices [4, 6]. With nothing checked the list is empty, and confirm still
            // logs.
            val choices = ArrayList(reasonBoxes.filter { it.second.isChecked }.map { it.first })
            (requireActivity() as ContentConflictLogger).logConflict(
                ContentConflictLogRequest(canceled, choices, edtRemark.text.toString())
            )
        }
    }
}
