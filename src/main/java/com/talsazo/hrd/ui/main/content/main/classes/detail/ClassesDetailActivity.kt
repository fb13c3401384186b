/*
 * Reads the launch extras into fields, builds ClassDetailFragment from them once, and turns each
 * callback the fragment raises into a move to another screen. The companion writes every extra,
 * and onCreate reads each one back with the same key and default, so a key added in one place must
 * be added in the other. The fields keep the learning-path ids and the schedule list so that later
 * callbacks (enrol, QR, previous / next) can pass them on. refreshListener lives in the companion,
 * so it is shared by every instance.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.classdetail.ClassDetailFragment
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.session.enroll.EnrollSessionActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.Refreshable
import com.talsazo.hrd.util.SlotContentHelper
import con.conicle.aia.betogether.R
import schedule.ScheduleListener

/**
 * Class (event) detail: hosts ClassDetailFragment, which loads and shows the class, and answers
 * its callbacks: enrol, refresh after a cancel, QR check-in, the previous / next item of a
 * learning-path schedule, content clicks and add-to-playlist. Opened for a plain class with
 * startForContent (content type "event.event"), or inside a learning path with start, whose
 * contentId / contentSectionId are the learning path and its section.
 */
class ClassesDetailActivity : BaseMvpActivity(), Dismissible, Refreshable, ClassSessionListener,
    ScheduleListener, MultiTypeClickListener, PlaylistActions.OnAddToPlaylistListener {

    companion object Launcher {
        /** Told when a class opened through startForContent changes (e.g. cancelled). */
        private var refreshListener: Refreshable? = null

        /**
         * Stores onRefresh before the launch, so a later refresh on the new screen reaches the
         * caller. Passing null clears a listener left by an earlier call.
         */
        fun startForContent(activity: Activity, classesId: Int, onRefresh: Refreshable? = null) {
            refreshListener = onRefresh
            start(activity, classesId, contentType = "event.event")
        }

        /**
         * Each parameter after classesId defaults to the same value onCreate falls back to, so
         * leaving one out works the same as an intent without that extra.
         */
        fun start(
            activity: Activity,
            classesId: Int,
            contentId: Int = 0,
            contentSectionId: Int = 0,
            eventProgramId: Int = 0,
            learningPathType: Int = 0,
            contentType: String = "event.event",
            isFromSchedule: Boolean = false,
            schedulePathList: ArrayList<SchedulePath> = arrayListOf()
        ) {
            val intent = Intent(activity, ClassesDetailActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_CONTENT_ID", contentId)
            intent.putExtra("EXTRAS_CONTENT_SECTION_ID", contentSectionId)
            intent.putExtra("EXTRAS_EVENT_PROGRAM_ID", eventProgramId)
            intent.putExtra("EXTRAS_LEARNINGPATH_TYPE", learningPathType)
            intent.putExtra("EXTRAS_CONTENT_TYPE", contentType)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putParcelableArrayListExtra("EXTRAS_SCHEDULE_PATH_LIST", schedulePathList)
            activity.startActivity(intent)
        }
    }

    /**
     * Each field is a copy of a launch extra, set in onCreate and not changed after. The event
     * program id is not kept because only the fragment uses it.
     */
    private var classesId = 0
    private var contentId = 0
    private var contentSectionId = 0
    private var learningPathType = 0
    private var contentType = "event.event"
    private var isFromSchedule = false
    private var schedulePathList = arrayListOf<SchedulePath>()

    override fun getLayoutId() = R.layout.activity_classes_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectClassesDetail(this)
        classesId = intent.getIntExtra("EXTRAS_CLASSES_ID", 0)
        contentId = intent.getIntExtra("EXTRAS_CONTENT_ID", 0)
        contentSectionId = intent.getIntExtra("EXTRAS_CONTENT_SECTION_ID", 0)
        learningPathType = intent.getIntExtra("EXTRAS_LEARNINGPATH_TYPE", 0)
        // Push notifications put only EXTRAS_CLASSES_ID, which opens a plain class.
        contentType = intent.getStringExtra("EXTRAS_CONTENT_TYPE") ?: "event.event"
        isFromSchedule = intent.getBooleanExtra("EXTRAS_IS_FROM_SCHEDULE", false)
        schedulePathList = intent.getParcelableArrayListExtra("EXTRAS_SCHEDULE_PATH_LIST") ?: arrayListOf()

        // On recreate() (which refresh calls) and other restarts the bundle is non-null, and the
        // fragment manager restores the fragment it already holds. Replacing it again here would
        // drop that instance and build a second one.
        if (savedInstanceState == null) {
            val fragment = ClassDetailFragment.newInstance(
                classesId, contentId, contentSectionId,
                intent.getIntExtra("EXTRAS_EVENT_PROGRAM_ID", 0),
                learningPathType, contentType, isFromSchedule, schedulePathList, false
            )
            supportFragmentManager.beginTransaction().replace(R.id.frameLayout, fragment).commit()
        }
    }

    /** Enrol: the session choice screen of this class. */
    override fun dismiss2() {
        // A plain class keeps the default "event.event", so this is true only when the launch
        // passed the learning-path type explicitly.
        val fromLearningPath = contentType == "learning_path.learningpath"
        EnrollSessionActivity.start(this, isFromSchedule, contentId, contentSectionId, classesId, "", false, fromLearningPath)
    }

    /**
     * The caller's listener is told first. recreate() then rebuilds the activity with the same
     * intent, so onCreate reads the same extras again.
     */
    override fun refresh() {
        refreshListener?.refresh()
        recreate()
    }

    /**
     * This callback, onPositionChanged and onSessionSelected open the same QR check-in screen,
     * using the class id, the schedule flag and the learning-path ids from the launch.
     */
    override fun onLoadStarted() {
        QRCodeActivity.startForSchedule(this, classesId, isFromSchedule, contentId, contentSectionId)
    }

    override fun onPositionChanged(position: Int) {
        QRCodeActivity.startForSchedule(this, classesId, isFromSchedule, contentId, contentSectionId)
    }

    override fun onSessionSelected(session: Session) {
        QRCodeActivity.startForSchedule(this, classesId, isFromSchedule, contentId, contentSectionId)
    }

    // The index is one step ahead of the list position, as in the other schedule hosts.
    override fun onPreviousSchedule(index: Int) {
        // With index 3 the current item is at position 2, so this opens position 1. index must be
        // at least 2 and the slot there must be non-null, or the lookup or the !! throws.
        SlotContentHelper.openLearningPathItem(
            this, schedulePathList[index - 2].slot!!, schedulePathList[index - 2].materialId,
            contentId, learningPathType, schedulePathList, "BACK_ANIM"
        )
    }

    override fun onNextSchedule(index: Int) {
        // With index 3 this opens position 3, the item after the current one at position 2. index
        // must be below the list size.
        SlotContentHelper.openLearningPathItem(
            this, schedulePathList[index].slot!!, schedulePathList[index].materialId,
            contentId, learningPathType, schedulePathList, "NEXT_ANIM"
        )
    }

    override fun onMultiTypeItemClicked(objectId: Int, item: ContentTypeLite, clearOtherFilters: Boolean, subCategoryId: Int) {
        ContentTypeHelper.openContentDetail(this, false, item.code, objectId)
    }

    override fun onAddToPlaylistClicked(mPlaylistId: Int, mContentId: Int, mType: Int) {
        SelectPlaylistActivity.start(this, mPlaylistId, mContentId)
    }
}
