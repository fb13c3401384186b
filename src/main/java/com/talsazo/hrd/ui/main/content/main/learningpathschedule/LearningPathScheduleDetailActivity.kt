package com.talsazo.hrd.ui.main.content.main.learningpathschedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import app.learningpath2.LearningPathPresenter
import app.learningpath2.LearningPathView
import app.learningpath4.LearningPathFragment
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.scheduleconflict.ScheduleConflictActivity
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_learning_path_schedule_detail.*
import logging.Logger

/**
 * Screen of one learning path. Its presenter (app.learningpath2) loads the path and picks the page
 * by the learner's transaction: the path's detail (app.learningpath4.LearningPathFragment) with the
 * enrol bar at the bottom (showDetail), or, once the learner may start, the tab host
 * (LearningPathScheduleDetailFragment) whose tabs are LearningPathDetailFragment pages
 * (showEnrollPrompt). The enrol bar checks for schedule conflicts, then enrols.
 * Opened with EXTRAS_LEARNINGPATH_ID (also the push extra) and EXTRAS_LEARNINGPATH_TYPE.
 */
class LearningPathScheduleDetailActivity : BaseMvpActivity(), LearningPathView, Dismissible,
    PlaylistActions.OnAddToPlaylistListener {

    private lateinit var presenter: LearningPathPresenter
    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgressCustom: ProgressDialog
    private var learningPath: LearningPath? = null

    /**
     * Both stay 0 when the intent has no extras, and 0 is then passed to the loader as is.
     */
    private var learningPathId = 0
    private var learningPathType = 0

    override fun getLayoutId(): Int = R.layout.activity_learning_path_schedule_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before dataManagerUtils is read on the next line.
        activityComponent.injectLearningPathScheduleDetail(this)
        mDataManager = dataManagerUtils.dataManager
        presenter = LearningPathPresenter(mDataManager)
        // Attached before the load below, so the presenter's first callbacks find this view.
        presenter.attachView(this)
        mDialogProgressCustom = ProgressDialog(this)

        intent.extras?.let {
            // Bundle.getInt gives 0 for a missing key, so one absent extra leaves that value at 0.
            learningPathId = it.getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathType = it.getInt("EXTRAS_LEARNINGPATH_TYPE")
        }
        setupToolbar(toolBar, " ", mDataManager)

        // On re-creation the fragment manager restores the page itself.
        if (savedInstanceState == null) {
            presenter.loadLearningPathDetail(learningPathId, learningPathType)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    /** The path's detail with its enrol bar. */
    override fun showDetail(learningPath: LearningPath) {
        // Kept for showNoConflict; until a page has been shown it is null and the enrol step does
        // nothing.
        this.learningPath = learningPath
        // The enrol bar belongs to the detail page only; showEnrollPrompt hides it again.
        layoutBottom.visibility = View.VISIBLE
        // replace, not add, so a second call swaps the page instead of stacking one on top; commit
        // is carried out later on the main thread, not at once.
        supportFragmentManager.beginTransaction()
            .replace(R.id.learningPathScheduleContainer, LearningPathFragment.newInstance(learningPathId, learningPathType))
            .commit()
    }

    /** The path itself: its tabs. */
    override fun showEnrollPrompt(learningPath: LearningPath) {
        this.learningPath = learningPath
        layoutBottom.visibility = View.GONE
        supportFragmentManager.beginTransaction()
            .replace(R.id.learningPathScheduleContainer,
                LearningPathScheduleDetailFragment.create(learningPathId, learningPathType))
            .commit()
    }

    /** The enrol bar: a conflict check first, then the enrolment. */
    override fun dismiss2() {
        // The outcome arrives as showNoConflict or showConflict.
        presenter.checkScheduleConflict(learningPathId)
    }

    override fun showNoConflict() {
        // Also reached from onActivityResult when the learner goes on despite a conflict.
        learningPath?.let { presenter.enrollLearningPath(it) }
    }

    override fun showConflict(contentConflictResponse: ContentConflictResponse) {
        ScheduleConflictActivity.start(this, contentConflictResponse, learningPathId = learningPathId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The conflict screen answers 101 with RESULT_OK when the learner goes on with the enrolment.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) showNoConflict()
    }

    override fun openForm(learningPathId: Int, formId: Int) {
        // The last argument is a fixed content-type string that the form screen receives along
        // with the path's ids.
        EnrollFormActivity.start(this, learningPathId, formId, learningPathType, "learning_path.learningpath")
    }

    override fun loadDictionary(mDataManager: DataManager) {
    }

    /**
     * This hook and the four below all end in the same dismiss of one dialog.
     */
    override fun showLoading() = mDialogProgressCustom.show()

    override fun hideLoading() = mDialogProgressCustom.dismiss()

    override fun dismissDialog() = mDialogProgressCustom.dismiss()

    override fun hideProgress() = mDialogProgressCustom.dismiss()

    override fun showContent() = mDialogProgressCustom.dismiss()

    override fun hideError() {
    }

    override fun showProgress(stringResource: Int) {
        // Shows an alert for the given string resource through ServiceResult; no progress
        // indicator is involved.
        ServiceResult.onAlertError(this, stringResource, mDataManager)
    }

    override fun showError(error: Throwable) {
        // A null message becomes the text "null" in both the log and the toast.
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onAddToPlaylistClicked(mPlaylistId: Int, mContentId: Int, mType: Int) {
        SelectPlaylistActivity.start(this, mType, mContentId)
    }

    /** Every caller's spelling of "open this learning path". */
    object LAUNCHER {
        /**
         * Same as launch, request code 999 included.
         */
        fun start(activity: Activity, learningPathId: Int, learningPathType: Int) {
            launch(activity, learningPathId, learningPathType)
        }
    }

    companion object {

        /**
         * The extra keys must match those read in onCreate; a mismatch silently loads id 0.
         */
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
            // Without a fragment this is exactly launch.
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
