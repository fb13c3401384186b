/*
 * newInstance stores the ContentConflictResponse as a Parcelable argument, and onViewCreated reads
 * it back. It shows the content name, the conflict message with the total count and the list of
 * conflicting results. The host activity must be a BaseMvpActivity that also implements
 * MultiTypeClickListener, or the casts throw ClassCastException.
 */
package app.schedule.conflict

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.util.MultiTypeClickListener
import con.conicle.aia.betogether.R
import scheduleconflict.ContentConflictAdapter

/**
 * First page of the schedule-conflict screen: the content being enrolled and the contents whose
 * schedule clashes with it. A click on a listed content goes to the host's MultiTypeClickListener.
 */
class ConflictAlertFragment : BaseFragment() {

    companion object {
        fun newInstance(contentConflictResponse: ContentConflictResponse): ConflictAlertFragment {
            return ConflictAlertFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARGS_CONFLICT_CONTENT", contentConflictResponse)
                }
            }
        }
    }

    override fun getLayoutId() = R.layout.fragment_conflict_alert

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val dataManager = (requireActivity() as BaseMvpActivity).dataManagerUtils.dataManager
        // A fragment created without newInstance fails here. requireArguments throws when there
        // are no arguments, and the !! throws when the key is missing.
        val response = requireArguments().getParcelable<ContentConflictResponse>("ARGS_CONFLICT_CONTENT")!!

        view.findViewById<TextViewCustom>(R.id.tvConflictContent).text = response.content.name
        // Example: a total of 3 gives the dictionary message followed by " (3)".
        view.findViewById<TextViewCustom>(R.id.tvConflictMessage).text = String.format(
            "%s (%d)", dataManager.getDict("schedule_conflict_message"), response.total
        )

        val adapter = ContentConflictAdapter()
        // The true flag is the only difference from the adapter setup on the cancel page, which
        // passes false.
        adapter.setData(requireActivity(), dataManager, response.results, true, requireActivity() as MultiTypeClickListener)
        with(view.findViewById<RecyclerView>(R.id.rvConflict)) {
            layoutManager = LinearLayoutManager(requireContext())
            this.adapter = adapter
        }
    }
}
