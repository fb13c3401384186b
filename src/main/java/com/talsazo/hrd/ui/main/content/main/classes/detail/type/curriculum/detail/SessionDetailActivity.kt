/*
 * Shows one class session as a list of rows and routes each tap on a row to the matching action.
 * onCreate reads the class, session id and learning-path ids from the intent and asks
 * SessionPresenter to load the session. showSession stores the result and hands it to
 * SessionAdapter, which calls back into this activity through the listener interfaces it
 * implements. Most taps go to the presenter, which answers through the SessionView methods here by
 * opening live chat, the QR scanner or a QR code dialog, or by showing a check-in toast. A nonzero
 * learningPathId selects the learning-path variant of each request.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.type.curriculum.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.classes.session.SessionAdapter
import app.classes.session.SessionPresenter
import app.classes.session.SessionView
import app.live.viewholder.LiveViewHolder
import app.material.card.MaterialAdapter
import app.session2.SessionListener
import com.talsazo.hrd.base.ClassSessionListener
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.QrCodeDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseQrCode
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.util.ContentTypeHelper
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger
import style.setBackgroundColorHex

/**
 * One session of a class or event (reached from the class curriculum and from notifications):
 * date, live card, external conference, QR code, description and materials, as the rows of
 * SessionAdapter, loaded by SessionPresenter. A learning-path id with a section id loads the
 * session through the learning-path schedule.
 */
class SessionDetailActivity : BaseMvpActivity(), SessionView, ClassSessionListener,
    SessionListener.JoinListener, LiveViewHolder.LiveClickListener,
    MaterialAdapter.OnChildItemClickListener, QrCodeDialog.QrCodeClickListener {

    companion object {
        /**
         * Every argument becomes an extra under a fixed key. Leaving learningPathId at its default
         * of 0 opens a plain class session, because onCreate tests learningPathId != 0 for every
         * learning-path branch.
         */
        fun start(
            activity: Activity,
            classes: Classes,
            sessionId: Int,
            allowEnroll: Boolean = false,
            learningPathId: Int = 0,
            learningPathSectionId: Int = 0,
            sectionIndex: Int = 0
        ) {
            val intent = Intent(activity, SessionDetailActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES", classes)
            intent.putExtra("EXTRAS_SESSION_ID", sessionId)
            intent.putExtra("EXTRAS_ALLOW_ENROLL", allowEnroll)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            intent.putExtra("EXTRAS_SECTION_INDEX", sectionIndex)
            activity.startActivity(intent)
        }
    }

    @Inject
    lateinit var presenter: SessionPresenter

    @Inject
    lateinit var adapter: SessionAdapter

    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgress: ProgressDialog
    private lateinit var mClasses: Classes
    /**
     * Null until showSession runs. The live, join and save actions read it and do nothing, or fall
     * back to a default, while it is still null.
     */
    private var mSession: Session? = null
    private var sessionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0

    override fun getLayoutId() = R.layout.activity_session_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSessionDetail(this)
        // The view is attached before loadSessionDetail so that the presenter's answers reach this
        // screen. onDestroy detaches it before the activity is torn down.
        presenter.attachView(this)
        mDataManager = dataManagerUtils.dataManager
        mDialogProgress = ProgressDialog(this)

        // The class extra is required. Without it the !! throws, and the activity fails in
        // onCreate.
        mClasses = intent.getParcelableExtra("EXTRAS_CLASSES")!!
        sessionId = intent.getIntExtra("EXTRAS_SESSION_ID", 0)
        learningPathId = intent.getIntExtra("EXTRAS_LEARNINGPATH_ID", 0)
        learningPathSectionId = intent.getIntExtra("EXTRAS_LEARNINGPATH_SECTION_ID", 0)

        val toolBar = findViewById<Toolbar>(R.id.toolBar)
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        setupToolbar(toolBar, mClasses.name ?: "", mDataManager)
        findViewById<RecyclerView>(R.id.rvItem).layoutManager = LinearLayoutManager(this)

        presenter.loadSessionDetail(learningPathId != 0, learningPathId, learningPathSectionId, mClasses.id, sessionId)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showSession(session: Session) {
        mSession = session
        // The RecyclerView gets its adapter only here, so the list stays empty until the first
        // session arrives. A reload after check-in sets up the same injected adapter again with
        // the new session and reattaches it.
        adapter.setup(this, mDataManager, mClasses, session, false, 1)
        adapter.setQrcodeClickListener(this)
        adapter.setClickListeners(this, this)
        adapter.setSlotItemClickListener(this)
        findViewById<RecyclerView>(R.id.rvItem).adapter = adapter
    }

    override fun showLive() {
        // Returns without a request when no session is loaded or the session has no live.
        val liveId = mSession?.live?.id ?: return
        // The learning-path request passes 0 as its third argument and does not take liveId. The
        // class request needs liveId.
        if (learningPathId != 0) {
            presenter.loadLearningPathLiveDetail(learningPathId, learningPathSectionId, 0, mClasses.id, sessionId)
        } else {
            presenter.loadSessionLiveDetail(mClasses.id, sessionId, liveId)
        }
    }

    override fun showLiveDetail(live: Live) {
        // When the session has a parent content, the chat opens in that class and learning-path
        // context. Otherwise only the live is passed.
        val parent = mSession?.parent_content
        if (parent != null) {
            LiveChatActivity.start(this, mClasses.id, parent, live, learningPathId != 0, learningPathId, learningPathSectionId)
        } else {
            LiveChatActivity.startWithLive(this, live)
        }
    }

    override fun showQrScanner() {
        QRCodeActivity.startForSchedule(this, mClasses.id, learningPathId != 0, learningPathId, learningPathSectionId)
    }

    override fun showCheckIn() {
        presenter.checkIn(mClasses.id, sessionId)
    }

    override fun showLearningPath(dataManager: DataManager) {
        // Loads the QR code of this session. showQrCode then shows it in a dialog, and that dialog
        // reports a save back through onSave.
        presenter.loadQrCode(mClasses.id, sessionId)
    }

    override fun showQrCode(qrCode: BaseQrCode) {
        QrCodeDialog(this, mDataManager, qrCode).show(this)
    }

    override fun onSave(bmp: Bitmap) {
        // The bitmap is written to the device image store, titled with the session name, or
        // "qrcode" when no session is loaded. The toast is shown whatever the insert returns.
        MediaStore.Images.Media.insertImage(contentResolver, bmp, mSession?.name ?: "qrcode", null)
        showToast(mDataManager.getDict("saved"))
    }

    override fun showCheckInResult(popupText: String, datetimeUpdate: String?) {
        showToast(popupText)
        // The whole session is reloaded so that the rows show the new check-in state. The request
        // uses the same arguments as in onCreate.
        presenter.loadSessionDetail(learningPathId != 0, learningPathId, learningPathSectionId, mClasses.id, sessionId)
    }

    override fun showCheckInError(errorMessage: String) {
        showToast(errorMessage)
    }

    override fun onJoin(label: String) {
        // Without a session URL the join tap does nothing. Otherwise the URL is opened by
        // whichever app handles ACTION_VIEW for it.
        val url = mSession?.url ?: return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    override fun onLiveClick(liveLabel: String) {
        presenter.showLive()
    }

    override fun onLoadStarted() {
        presenter.showQrScanner()
    }

    override fun onPositionChanged(position: Int) {
        // Scrolls the list to the row position that the adapter reports.
        findViewById<RecyclerView>(R.id.rvItem).smoothScrollToPosition(position)
    }

    override fun onSessionSelected(session: Session) {
        presenter.showLearningPath()
    }

    override fun onChildItemClicked(
        classes: Classes?,
        course: Course?,
        onboard: Onboard?,
        material: Material,
        slot: Slot,
        scrollNext: Boolean?
    ) {
        // A slot without content ignores the tap. A missing content type code is passed as an
        // empty string.
        val content = slot.content ?: return
        ContentTypeHelper.openContentDetail(this, false, content.content_type?.code ?: "", content.id, learningPathId != 0)
    }

    override fun showLoading() {
        mDialogProgress.show()
    }

    override fun hideLoading() {
        mDialogProgress.dismiss()
    }

    override fun hideProgress() {
        mDialogProgress.show()
    }

    override fun showContent() {
        mDialogProgress.dismiss()
    }

    override fun showProgress(stringResource: Int) {
        ServiceResult.onAlertError(this, stringResource, mDataManager)
    }

    override fun showError(throwable: Throwable) {
        // The message is logged before the throwable goes to the shared handler, which shows the
        // error.
        Logger.error(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }
}
