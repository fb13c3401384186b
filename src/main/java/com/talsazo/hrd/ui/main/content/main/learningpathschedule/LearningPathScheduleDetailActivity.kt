package com.talsazo.hrd.ui.main.content.main.learningpathschedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_learning_path_schedule_detail.*

/**
 * Screen of one learning path: a toolbar above the tab host (LearningPathScheduleDetailFragment),
 * whose tabs are LearningPathDetailFragment pages, and the style switch button those pages show.
 * Opened with EXTRAS_LEARNINGPATH_ID (also the push extra) and EXTRAS_LEARNINGPATH_TYPE.
 */
class LearningPathScheduleDetailActivity : BaseMvpActivity(), PlaylistActions.OnAddToPlaylistListener {

    private lateinit var mDataManager: DataManager

    private var learningPathId = 0
    private var learningPathType = 0

    override fun getLayoutId(): Int = R.layout.activity_learning_path_schedule_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectLearningPathScheduleDetail(this)
        mDataManager = dataManagerUtils.dataManager

        intent.extras?.let {
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
        }
        setupToolbar(toolBar, " ", mDataManager)

        // On re-creation the fragment manager restores the tab host itself.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.learningPathScheduleContainer,
                    LearningPathScheduleDetailFragment.create(learningPathId, learningPathType))
                .commit()
        }
    }

    override fun onAddToPlaylistClicked(mPlaylistId: Int, mContentId: Int, mType: Int) {
        SelectPlaylistActivity.start(this, mType, mContentId)
    }

    /** Every caller's spelling of "open this learning path". */
    object LAUNCHER {
        fun start(activity: Activity, learningPathId: Int, learningPathType: Int) {
            launch(activity, learningPathId, learningPathType)
        }
    }

    companion object {

        private fun intent(activity: Activity, learningPathId: Int, learningPathType: Int): Intent =
            Intent(activity, LearningPathScheduleDetailActivity::class.java).apply {
                putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            }

        /** Request code 999: the caller reloads when the path reports RESULT_OK. */
        fun launch(activity: Activity, learningPathId: Int, learningPathType: Int) {
            activity.startActivityForResult(intent(activity, learningPathId, learningPathType), 999)
        }

        /** With a fragment given, the result returns to that fragment rather than to the activity. */
        fun start(activity: Activity, learningPathId: Int, learningPathType: Int, fragment: Fragment? = null) {
            if (fragment == null)
                launch(activity, learningPathId, learningPathType)
            else
                fragment.startActivityForResult(intent(activity, learningPathId, learningPathType), 999)
        }

        /**
         * From a playlist. The schedule and playlist ids are taken for the callers' sake; the path's
         * loaders need only its id and type.
         */
        fun start(activity: Activity, learningPathId: Int, learningPathType: Int, myScheduleId: Int, myPlaylistId: Int) {
            launch(activity, learningPathId, learningPathType)
        }

        fun startFromHome(activity: Activity, learningPathId: Int, learningPathType: Int) {
            launch(activity, learningPathId, learningPathType)
        }
    }
}
