/*
 * Shows the detail of one live session in a RecyclerView and drives enrolling in it, joining it
 * and adding it to a playlist. onCreate injects dependencies, attaches the presenter, reads the
 * intent extras, asks the presenter for the DataManager and then requests the live. A non-zero
 * classes id loads it as a class session, and otherwise it loads as a standalone live. When
 * onLiveLoaded arrives, the adapter, list, bottom action bar and header are all built from the
 * live's enroll_condition. Enrolling passes through either a schedule-conflict check or an enroll
 * dialog before presenter.enroll runs, and onRestart relaunches the same intent so the screen
 * reloads from scratch.
 */
package com.talsazo.hrd.ui.main.content.main.live.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import con.conicle.aia.betogether.R
import app.live.holder.LiveCardHolder
import app.live.presenter.DetailAdapter
import app.live.presenter.LiveMvpView
import app.live.presenter.LivePresenter
import app.ui.EnrollActionHandler
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.schduleconflict.ContentConflictResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.live.livechat.LiveChatActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.ui.main.content.minor.scheduleconflict.ScheduleConflictActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.EnrollType
import com.talsazo.hrd.util.Loadable
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_live_detail.*
import style.hideBottomOnScroll
import style.invisible
import style.setBackgroundColorRes
import style.setBackgroundTintHex
import style.setTextColorRes
import logging.Logger

/**
 * Serves as the presenter's view and also as the listener for the adapter's cards, tags, confirm
 * dialog and playlist action, so every card callback lands in this class.
 */
class LiveDetailActivity : BaseMvpActivity(), LiveMvpView, LiveCardHolder.ActionListener, Dismissible, Loadable,
    ConfirmDialog2.ConfirmListener, TagViewBuilder.TagClickListener, PlaylistActions.OnAddToPlaylistListener {

    /**
     * Zero means no class. A non-zero value selects loadSessionLiveDetail, shows the close header,
     * hides add_to_playlist and tells the adapter it is showing a class session.
     */
    private var classesId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var parentContent: Session.ParentContent? = null
    private var sessionId: Int = 0
    /**
     * A non-zero value skips setupBottomBar and sets the adapter's playlist flag. It shows the
     * PlaylistTabBar only when learningPathId is zero.
     */
    private var playlistId = 0
    private var playlistContentId = 0
    private var isFromSchedule = false

    @Inject
    lateinit var presenter: LivePresenter

    @Inject
    lateinit var adapter: DetailAdapter

    /**
     * Assigned only in onDataManagerReady. Any use before that callback throws
     * UninitializedPropertyAccessException, and this includes requestLiveData in onCreate and the
     * network checks.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mDialogProgressCustom: ProgressDialog
    private var scheduleList = ArrayList<SchedulePath>()
    private var extraParams = HashMap<String, Any?>()
    /**
     * Taken from EXTRAS_LIVE_ID, or from the string extra content_id when that int is missing or
     * zero.
     */
    private var liveId = 0
    lateinit var enrollType: EnrollType
    /**
     * Assigned in onLiveLoaded. The bottom bar, the click handlers and enrolling all read it, so
     * none of them may run before the live has loaded.
     */
    private lateinit var mLive: Live

    override fun getLayoutId(): Int {
        return R.layout.activity_live_detail
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because presenter and adapter are lateinit fields filled by
        // the component.
        activityComponent.injectLiveDetail(this)
        presenter.attachView(this)
        mDialogProgressCustom = ProgressDialog(this)
        readIntentExtras()
        fetchLiveDetail()
        // Example: playlistId 7 with learningPathId 0 shows the tab bar. The same playlist inside
        // a learning path (learningPathId 3) does not.
        if (playlistId != 0 && learningPathId == 0) {
            PlaylistTabBar(layoutBottomPlaylist, mDataManager, this, lifecycle).start(playlistId, playlistContentId)
        }
        // Runs after fetchLiveDetail because the network check reads mDataManager, which that call
        // chain supplies.
        requestLiveData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onRestart() {
        super.onRestart()
        // Each return to this screen from another activity, such as the chat or a dialog activity,
        // rebuilds it with fresh data.
        restartActivity()
    }

    override fun fetchLiveDetail() {
        presenter.sendDataManager()
    }

    override fun onDataManagerReady(mDataManager: DataManager) {
        rootView.setBackgroundColorRes(R.color.white)
        this.mDataManager = mDataManager
    }

    /**
     * Bundle.getInt returns 0 for an absent key, so zero stands for "not given" in every id field
     * below.
     */
    fun readIntentExtras() {
        intent.extras?.apply {
            sessionId = getInt("EXTRAS_SESSION_ID")
            classesId = getInt("EXTRAS_CLASSES_ID")
            learningPathId = getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
            learningPathType = getInt("EXTRAS_LEARNINGPATH_TYPE")
            scheduleList = getParcelableArrayList("EXTRAS_SCHEDULE_PATH_LIST") ?: ArrayList()
            liveId = getInt("EXTRAS_LIVE_ID")
            if (liveId == 0) {
                // toInt throws NumberFormatException if content_id holds non-numeric text. A
                // missing content_id leaves liveId at 0.
                liveId = getString("content_id")?.toInt() ?: 0
            }
            isFromSchedule = getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            playlistId = getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)
        }
    }

    override fun requestLiveData() {
        // Nothing is requested when the network check fails.
        if (NetworkUtils.checkNetworkAvailable(this, showError = true, mDataManager = mDataManager)) {
            if (classesId != 0) {
                presenter.loadSessionLiveDetail(
                    classesId, sessionId, liveId, isFromSchedule, learningPathId, learningPathSectionId
                )
            } else {
                // Only the live id is sent here. The session, schedule and learning-path values
                // are used only on the class branch.
                presenter.loadLiveDetail(liveId)
            }
        }
    }

    override fun onLiveLoaded(live: Live, enrollType: EnrollType) {
        this.mLive = live
        this.enrollType = enrollType
        parentContent = mLive.parent_content
        // The adapter is configured before setupRecyclerView attaches it to rvItem.
        setupAdapter()
        setupRecyclerView()
    }

    override fun onServiceError(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, mDataManager)
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        rvItem.layoutManager = linearLayoutManager
        rvItem.adapter = adapter
        rvItem.hideBottomOnScroll(layoutBottom, true)
        // Playlist screens use the PlaylistTabBar in place of this bottom bar.
        if (playlistId == 0) setupBottomBar()
        setupHeader()
    }

    private fun setupAdapter() {
        with(adapter) {
            configure(this@LiveDetailActivity, mDataManager, mLive, classesId != 0, enrollType, playlistId != 0)
            setListeners(
                this@LiveDetailActivity, this@LiveDetailActivity, this@LiveDetailActivity,
                this@LiveDetailActivity, this@LiveDetailActivity
            )
        }
    }

    private fun setupBottomBar() {
        with(layoutBottom) {
            with(findViewById<TextViewCustom>(R.id.text_view_cell_bottom_bar_action)) {
                text = mDataManager.getDict(mLive.enroll_condition.code)
                // With explore enabled, every case other than 24 gets the disabled colour.
                // Otherwise the server-supplied enroll_condition.color is used.
                if (mDataManager.configExploreisEnable && mLive.enroll_condition.case != 24) {
                    setBackgroundTintHex(mDataManager.buttonDisableColor)
                } else {
                    setBackgroundTintHex(mLive.enroll_condition.color)
                }
                // Applied after the colour choice, so case -2 is always greyed, even when explore
                // is off.
                if (mLive.enroll_condition.case == -2) {
                    setBackgroundTintHex(mDataManager.buttonDisableColor)
                }

                // Non-clickable conditions get no listener at all, and the text colour is left
                // unchanged.
                if (mLive.enroll_condition.is_clickable) {
                    setTextColorRes(R.color.white)
                    setOnClickListener {
                        if (mDataManager.configExploreisEnable) {
                            // Under explore, case 2 opens the live chat, case 24 goes to the
                            // enroll flow, and any other case does nothing on tap.
                            when (mLive.enroll_condition.case) {
                                2 -> load()
                                24 -> dismiss2()
                            }
                        } else {
                            dismiss2()
                        }
                    }
                }
            }

            with(findViewById<TextViewCustom>(R.id.text_view_cell_bottom_bar_description)) {
                // Example: a schedule with code X shows "(<dict of X>: <formatted start–end
                // range>)". Without a schedule the line is removed from layout.
                if (mLive.enroll_condition.schedule != null) {
                    visibility = View.VISIBLE
                    val startDateTemp = DateTimeUtil.normalizeDateTime(mLive.enroll_condition.schedule?.datetime_start)
                    val endDateTemp = DateTimeUtil.normalizeDateTime(mLive.enroll_condition.schedule?.datetime_end)
                    text = String.format(
                        "(%s: %s)",
                        mDataManager.getDict(mLive.enroll_condition.schedule?.code ?: ""),
                        DateTimeUtil.formatDateRange(startDateTemp, endDateTemp)
                    )
                } else {
                    visibility = View.GONE
                }
            }
        }
        // Adding to a playlist is offered only for standalone lives, and only when the playlist
        // feature is enabled in DataManager.
        if (classesId == 0) {
            if (mDataManager.learningPlaylistIsEnable) with(add_to_playlist) {
                visibility = View.VISIBLE
                setOnClickListener {
                    val contentTypeId = mLive.content_type?.id ?: 0
                    // Sends 0 as the content type when content_type is null.
                    onAddToPlaylistClicked(contentTypeId, mLive.id)
                }
            }
            else {
                add_to_playlist.visibility = View.GONE
            }
        } else {
            add_to_playlist.visibility = View.GONE
        }
    }

    private fun setupHeader() {
        // Only class sessions get the header. Its close button behaves like back, so it also sets
        // RESULT_OK.
        if (classesId != 0) {
            rl_base_header_live_detail.visibility = View.VISIBLE
            tv_base_header_live_detail.text = parentContent?.name ?: ""
            iv_base_close_live_detail.setOnClickListener {
                onBackPressed()
            }
        } else {
            rl_base_header_live_detail.visibility = View.GONE
        }
    }

    private fun restartActivity() {
        // finish comes before startActivity with the same intent, so all extras are read again and
        // the live is fetched anew.
        finish()
        startActivity(intent)
    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }

    /**
     * Showing content only means dismissing the progress dialog.
     */
    override fun showContent() = hideProgress()

    /**
     * The int passed here is treated as a service error code and shown through ServiceResult, not
     * as a progress message.
     */
    override fun showProgress(stringResource: Int) = onServiceError(stringResource)

    /**
     * Logs the error message, shows it as a toast, and also passes the throwable to ServiceResult.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun onReloadRequested() {
        restartActivity()
    }

    override fun dismiss2() {
        // Cases 3 and 4, and any live with a dependency, go straight to the enroll dialog.
        // Example: case 2 with no dependency calls checkLiveConflict(mLive.id), whose result can
        // come back through onScheduleConflict.
        if (mLive.enroll_condition.case != 4 && mLive.enroll_condition.case != 3 && !mLive.enroll_condition.is_dependency) {
            presenter.checkLiveConflict(mLive.id)
        } else {
            showEnrollDialog()
        }
    }

    override fun onBannerClick() {
        onBackPressed()
    }

    override fun load() {
        // Opens the live chat sliding up over this screen. onJoinClick does the same.
        LiveChatActivity.startWithLive(this, mLive)
        overridePendingTransition(R.transition.slide_in_up, R.transition.stay)
    }

    override fun onAddToPlaylistClicked(contentTypeId: Int, contentId: Int, extra: Int) {
        // The extra argument is ignored. Only the content type and id reach the playlist picker.
        SelectPlaylistActivity.start(this, contentTypeId, contentId)
    }

    override fun showEnrollDialog() {
        // The content id passed is liveId from the intent rather than mLive.id; the slot id
        // (flags) is fixed at 0 because this screen shows a single item.
        EnrollActionHandler(
            context = this,
            dataManager = mDataManager,
            name = mLive.name.orEmpty(),
            id = liveId,
            contentType = "live.live",
            enrollCondition = mLive.enroll_condition,
            prerequisiteId = learningPathId,
            sortIndex = learningPathSectionId,
            pageIndex = learningPathType,
            flags = 0,
            schedulePaths = scheduleList,
            listener = this,
            dialogListener = this
        )
    }

    override fun onScheduleConflict(contentConflictResponse: ContentConflictResponse) {
        // The false flag and the schedule and learning-path context are forwarded so the conflict
        // screen can continue the enrollment.
        ScheduleConflictActivity.start(
            this, contentConflictResponse, false, isFromSchedule, learningPathId, learningPathSectionId
        )
    }

    override fun onJoinClick() {
        LiveChatActivity.startWithLive(this, mLive)
        overridePendingTransition(R.transition.slide_in_up, R.transition.stay)
    }

    override fun onTagSelected(tagItem: BaseTagType.TagContent) {
        // extraParams is passed as the filter data, and a tag with a null id is sent as 0.
        RelatedMaterialActivity.start(
            this,
            title = tagItem.name,
            type = "tag",
            contentId = mLive.id,
            flag = false,
            filterData = extraParams,
            tagId = tagItem.id ?: 0
        )
    }

    override fun onOptionSelected(option: Int) {
        // Only option 1 enrolls, and only with network. The bottom bar is hidden first so it
        // cannot be tapped again while the enroll runs.
        if (option == 1 && NetworkUtils.checkNetworkAvailable(this, showError = true, mDataManager = mDataManager)) {
            layoutBottom.invisible()
            presenter.enroll(mLive.id)
        }
    }

    override fun onCancel3() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A result from request 101 with RESULT_OK enrolls the live exactly as option 1 does in
        // onOptionSelected.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
            if (NetworkUtils.checkNetworkAvailable(this, showError = true, mDataManager = mDataManager)) {
                layoutBottom.invisible()
                presenter.enroll(mLive.id)
            }
        }
    }

    override fun onBackPressed() {
        // The caller, which started this screen with request 999, always receives RESULT_OK on
        // back, whether or not anything changed.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    /**
     * Every launcher starts the screen with request code 999, so callers can match the result.
     */
    companion object Launcher {
        /**
         * Playlist ids are not set here, so the screen opens without the playlist tab bar.
         */
        fun start(
            activity: Activity, liveId: Int, classesId: Int, sessionId: Int, isFromSchedule: Boolean, learningPathId: Int,
            learningPathSectionId: Int
        ) {
            val intent = Intent(activity, LiveDetailActivity::class.java)
            with(intent) {
                putExtra("EXTRAS_LIVE_ID", liveId)
                putExtra("EXTRAS_CLASSES_ID", classesId)
                putExtra("EXTRAS_SESSION_ID", sessionId)
                putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
                putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
                putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            }
            activity.startActivityForResult(intent, 999)
        }

        /**
         * When a fragment is given, it starts the activity and receives the result. Otherwise the
         * activity does.
         */
        fun startWithLive(activity: Activity, liveId: Int, fragment: Fragment? = null) {
            val intent = Intent(activity, LiveDetailActivity::class.java)
            with(intent) {
                putExtra("EXTRAS_LIVE_ID", liveId)
            }
            fragment?.startActivityForResult(intent, 999) ?: run {
                activity.startActivityForResult(intent, 999)
            }
        }

        fun startForPlaylist(activity: Activity, liveId: Int, playlistId: Int, playlistContentId: Int) {
            val intent = Intent(activity, LiveDetailActivity::class.java)
            with(intent) {
                putExtra("EXTRAS_LIVE_ID", liveId)
                putExtra("EXTRAS_PLAYLIST_ID", playlistId)
                putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
            }
            activity.startActivityForResult(intent, 999)
            // Marks the calling activity's own result as RESULT_OK at the moment this screen is
            // launched.
            activity.setResult(Activity.RESULT_OK)
        }
    }
}
