package com.talsazo.hrd.ui.main.content.main.learningpathschedule

import android.os.Bundle
import android.view.View
import com.talsazo.hrd.base.FragmentTitlePagerAdapter
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.util.ListenerUtils
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.fragment_learning_path_schedule_detail.*
import learningpath.LearningPathDetailFragment

/**
 * Tab host of a learning path: one LearningPathDetailFragment page per argsType it knows
 * (0 the path, 1 its surveys, 2 its criteria, 3 its e-certificate), or the single page of one
 * content request (4). The pages report their display style back here.
 */
class LearningPathScheduleDetailFragment : BaseFragment(), ListenerUtils.LearningPathChangeTabView {

    /** The display style the path page last switched to: 0 overview, 1 path. */
    var displayStyle = 0
        /**
         * Only setPosition changes it.
         */
        private set

    override fun getLayoutId(): Int = R.layout.fragment_learning_path_schedule_detail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The host must be a BaseMvpActivity, or this cast throws ClassCastException.
        val dataManager = (requireBaseActivity() as BaseMvpActivity).dataManagerUtils.dataManager
        val learningPathId = requireArguments().getInt("ARGS_LEARNINGPATH_ID")
        val learningPathType = requireArguments().getInt("ARGS_LEARNINGPATH_TYPE")

        // An absent key and 0 both mean the four path tabs.
        val contentRequestId = requireArguments().getInt("ARGS_CONTENT_REQUEST_ID")

        // The child fragment manager, because the pages live inside this fragment and are restored
        // with it.
        val adapter = FragmentTitlePagerAdapter(childFragmentManager)
        if (contentRequestId != 0) {
            // One request: its single page, without a tab row.
            adapter.addFragment(LearningPathDetailFragment.create(learningPathId, learningPathType, contentRequestId, type = 4), dataManager.getDict("learning_request"))
            learningPathTabs.visibility = View.GONE
        } else {
            // The order of addFragment calls is the tab order: path, surveys, criteria,
            // e-certificate.
            adapter.addFragment(LearningPathDetailFragment.create(learningPathId, learningPathType, type = 0), dataManager.getDict("learning_path"))
            adapter.addFragment(LearningPathDetailFragment.create(learningPathId, learningPathType, type = 1), dataManager.getDict("survey"))
            adapter.addFragment(LearningPathDetailFragment.create(learningPathId, learningPathType, type = 2), dataManager.getDict("criteria"))
            adapter.addFragment(LearningPathDetailFragment.create(learningPathId, learningPathType, type = 3), dataManager.getDict("certificate"))
        }
        learningPathViewPager.adapter = adapter
        // Called after the adapter is set; the tab row takes its titles from it.
        learningPathTabs.setupWithViewPager(learningPathViewPager)
    }

    override fun setPosition(position: Int) {
        displayStyle = position
    }

    companion object {
        /** A content request id other than 0 shows that request (page type 4) instead of the path. */
        fun create(learningPathId: Int, learningPathType: Int, contentRequestId: Int = 0): LearningPathScheduleDetailFragment =
            LearningPathScheduleDetailFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARGS_LEARNINGPATH_ID", learningPathId)
                    putInt("ARGS_LEARNINGPATH_TYPE", learningPathType)
                    // Always written, so it is the value 0, not absence, that selects the path
                    // tabs.
                    putInt("ARGS_CONTENT_REQUEST_ID", contentRequestId)
                }
            }
    }
}
