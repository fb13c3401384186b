/*
 * Hosts the learning path tab fragment in its request mode. The ids from the intent become that
 * fragment's arguments with path type 0, and the toolbar takes the dictionary's learning_request
 * title.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailFragment
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_learning_path_schedule_detail.*

/**
 * Screen of one public-learning request: its details, approval steps and actions, shown by the
 * learning path detail page in its content request mode (type 4).
 * Opened with EXTRAS_CONTENT_REQUEST_ID and the requested content's EXTRAS_CONTENT_ID.
 */
class PublicRequestActivity : BaseMvpActivity(), PlaylistActions.OnAddToPlaylistListener {

    private lateinit var mDataManager: DataManager

    override fun getLayoutId(): Int = R.layout.activity_learning_path_schedule_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectPublicRequest(this)
        mDataManager = dataManagerUtils.dataManager

        // A missing extra reads as 0, and a request id of 0 makes the hosted fragment show the
        // path's tabs instead of the request page.
        val contentRequestId = intent.getIntExtra("EXTRAS_CONTENT_REQUEST_ID", 0)
        val contentId = intent.getIntExtra("EXTRAS_CONTENT_ID", 0)
        setupToolbar(toolBar, mDataManager.getDict("learning_request"), mDataManager)

        // On re-creation the fragment manager restores the hosted page, so the page is added only
        // on a first start.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.learningPathScheduleContainer,
                    LearningPathScheduleDetailFragment.create(contentId, 0, contentRequestId))
                .commit()
        }
    }

    // The playlist id is not used: the playlist picker opens with the content's type and id.
    override fun onAddToPlaylistClicked(mPlaylistId: Int, mContentId: Int, mType: Int) {
        SelectPlaylistActivity.start(this, mType, mContentId)
    }

    // Delegates to the companion's start, so both spellings open the screen with request code 999.
    object LAUNCHER {
        fun start(activity: Activity, contentRequestId: Int, contentId: Int) {
            PublicRequestActivity.start(activity, contentRequestId, contentId)
        }
    }

    companion object {
        /** Request code 999: the caller reloads when the request reports RESULT_OK. */
        fun start(activity: Activity, contentRequestId: Int, contentId: Int) {
            val intent = Intent(activity, PublicRequestActivity::class.java).apply {
                putExtra("EXTRAS_CONTENT_REQUEST_ID", contentRequestId)
                putExtra("EXTRAS_CONTENT_ID", contentId)
            }
            activity.startActivityForResult(intent, 999)
        }
    }
}
