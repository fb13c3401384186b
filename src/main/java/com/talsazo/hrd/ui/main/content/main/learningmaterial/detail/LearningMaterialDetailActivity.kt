/*
 * onCreate injects the fields, attaches the presenter and reads the extras, and then loadData asks
 * the presenter for either the learning-path section or the plain detail. The view callbacks,
 * showMaterial among them, then fill the fields that bindLabels hands to
 * LearningMaterialDetailNavigator. The rows send their clicks back here through the listener
 * interfaces this class implements. onPlay, the stamp timer, onPause and onDestroy share the
 * playback state in playbackPosition, watchedSeconds, isPlaying and stampTimer. onPause sends one
 * last stamp before pausing, and onDestroy stops the timer before it releases the player and
 * detaches the presenter.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.flashcard.UgcMaterialPresenter as PlayViewHolder
import app.learning2.FilterViewHolder
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.material.snackbar.Snackbar
import com.santalu.emptyview.EmptyView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ReviewDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseProgress
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.material.SchedulePath
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.attachment.DownloadFileListener
import com.talsazo.hrd.ui.main.content.minor.form.enroll.EnrollFormActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.relatematerial.RelatedMaterialActivity
import com.talsazo.hrd.util.Closable
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.Dismissible
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.talsazo.hrd.util.TagViewBuilder
import con.conicle.aia.betogether.R
import logging.Logger
import style.setBackgroundColorHex
import java.io.File
import java.io.InputStream
import java.util.Timer
import javax.inject.Inject

/**
 * Detail of a learning material that plays (video, external video, audio, document, flashcard):
 * the material's rows (header with the play button, information, progress, points, provider,
 * related materials, reviews) and its player. Opened from lists, Home, notifications, schedules
 * and playlists with the material id and content type code; a learning-path schedule adds the path,
 * section and row. While a video or audio plays, the position reached is stamped every 10 s.
 */
class LearningMaterialDetailActivity : BaseMvpActivity(), LearningMaterialDetailView, PlayViewHolder.PlayListener,
    MultiTypeClickListener, TagViewBuilder.LearningTagClickListener, ReviewDialog.ReviewListener,
    FilterViewHolder.FilterClickListener, Dismissible, PlaylistActions.OnAddToPlaylistListener,
    Closable {

    /**
     * Attached in onCreate right after injection and detached in onDestroy before super, so
     * callbacks reach this screen only while it exists.
     */
    @Inject
    lateinit var presenter: LearningMaterialDetailPresenter

    @Inject
    lateinit var navigator: LearningMaterialDetailNavigator

    /**
     * Initialised each time video or audio playback starts in onPlay. onDestroy releases it only
     * when isPlaying shows it was used.
     */
    @Inject
    lateinit var livePlayerController: LivePlayerController

    /**
     * Attached in onCreate to this activity's lifecycle before any data loads.
     */
    @Inject
    lateinit var downloadListener: DownloadFileListener

    /**
     * Assigned in onCreate before the toolbar, the extras and the first load need it. A read
     * before onCreate throws, because the field is lateinit.
     */
    lateinit var mDataManager: DataManager

    /** The loaded material; null until the detail arrives. */
    var material: LearningMaterial? = null
    /**
     * The reviews handed to the review row; a submitted review replaces it and the rows are
     * rebuilt.
     */
    var responseList: BaseResponseList? = null

    /** 2 while playback runs from a start or a resume, 0 after a seek or a sent update. */
    var timerState = 0

    /** Current playback position in seconds. */
    var playbackPosition = 0

    /** Furthest position reached, in seconds. */
    var watchedSeconds = 0
    var isFirstPlayback = true

    /**
     * Read from the extras and 0 when absent. It names the cached document file and is sent with
     * reviews and tag lookups.
     */
    private var materialId = 0
    /**
     * Sent with both loads and handed to the enrol form; an absent extra leaves it empty.
     */
    private var contentTypeCode = ""
    /**
     * Defaults to 1 when the extra is missing, the same default that start passes through.
     */
    private var subCourse = 1
    /**
     * A learning-path load and learning-path stamps need isSchedule together with a non-zero value
     * here.
     */
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathSectionRow = 0
    private var isSchedule = false
    /**
     * When true, showMaterial starts playback as soon as the rows are bound. start never puts this
     * extra.
     */
    private var fromPlayback = false
    private var schedulePathList: ArrayList<SchedulePath> = ArrayList()
    private var criteria: Criteria? = null
    private var relatedMaterials: ArrayList<LearningMaterial> = ArrayList()
    private var progress: BaseProgress? = null
    /**
     * Set only when video or audio playback starts. It gates the stamps, the pause in onPause and
     * the player release in onDestroy.
     */
    private var isPlaying = false
    /**
     * Cancelled before a replacement is made and again in onDestroy, so at most one stamp timer
     * runs.
     */
    private var stampTimer: Timer? = null

    override fun getLayoutId(): Int = R.layout.activity_learning_material_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection comes first, because the next line reads the lateinit presenter.
        activityComponent.injectMaterialDetailActivity(this)
        presenter.attachView(this)
        mDataManager = dataManagerUtils.dataManager
        // The extras must be read before loadData, which sends them to the presenter.
        readExtras()

        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        setupToolbar(toolbar, "", mDataManager)
        toolbar.setBackgroundColorHex(mDataManager.headerBackgroundColor)

        // The layout manager is set once here. bindLabels later only swaps the adapter.
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this)
        downloadListener.attach(this, lifecycle, null, 0)
        loadData()
    }

    private fun readExtras() {
        // With no extras every field keeps its default: id 0, an empty code, subCourse 1 and no
        // schedule.
        intent.extras?.let {
            materialId = it.getInt(EXTRAS_MATERIAL_ID, 0)
            contentTypeCode = it.getString(EXTRAS_MATERIAL_TYPE) ?: ""
            subCourse = it.getInt(EXTRAS_SUB_COURSE, 1)
            learningPathId = it.getInt(EXTRAS_LEARNINGPATH_ID, 0)
            learningPathSectionId = it.getInt(EXTRAS_LEARNINGPATH_SECTION_ID, 0)
            learningPathSectionRow = it.getInt(EXTRAS_LEARNINGPATH_SECTION_ROW, 0)
            isSchedule = it.getBoolean(EXTRAS_IS_SCHEDULE, false)
            fromPlayback = it.getBoolean(EXTRAS_FORM_PLAY_BACK, false)
            // `as?` yields null for any other type, so a missing or mismatched extra leaves the
            // empty list in place.
            @Suppress("UNCHECKED_CAST")
            (it.getSerializable(EXTRAS_SCHEDULE_PATH_LIST) as? ArrayList<SchedulePath>)?.let { list ->
                schedulePathList = list
            }
        }
    }

    /** A schedule opens the material inside its learning-path section; otherwise it opens alone. */
    private fun loadData() {
        // Example: isSchedule true with learningPathId 0 still takes the plain detail branch.
        if (isSchedule && learningPathId != 0) {
            presenter.loadLearningPathSection(
                contentTypeCode, materialId, subCourse, learningPathId, learningPathSectionId,
                learningPathSectionRow
            )
        } else {
            presenter.loadDetail(contentTypeCode, materialId, subCourse)
        }
    }

    override fun showMaterial(
        learningMaterial: LearningMaterial,
        materials: ArrayList<LearningMaterial>,
        criteria: Criteria?,
        responseList: BaseResponseList?
    ) {
        showContent()
        material = learningMaterial
        relatedMaterials = materials
        this.criteria = criteria
        this.responseList = responseList
        // A resume point of 95 leaves both playbackPosition and watchedSeconds at 95. The first
        // stamp then starts at 95 rather than 0.
        progress = learningMaterial.transaction?.progress
        playbackPosition = progress?.duration_resume ?: 0
        watchedSeconds = playbackPosition
        showTitle(learningMaterial.name ?: "")

        // Status 3: a form must be filled in before the material opens.
        val form = learningMaterial.transaction?.form
        // The early return leaves the rows unbound. updatePagePosition closes this screen and
        // opens the form, with the material id and the form id as its two numbers.
        if (learningMaterial.transaction?.status == 3 && form != null) {
            updatePagePosition(learningMaterial.id, form.id)
            return
        }
        bindLabels()
        // Playback starts only after bindLabels, because onPlay needs the loaded material.
        if (fromPlayback) onPlay()
    }

    /** Binds the rows again from the loaded material and the latest reviews. */
    fun bindLabels() {
        val learningMaterial = material ?: return
        // Enrolled means either a transaction exists or enrolment is not required. The same value
        // goes in as both canPlay and isEnrolled, and preview is always false here.
        val isEnrolled = learningMaterial.transaction != null || !learningMaterial.enrollment_required
        navigator.setData(
            this, mDataManager, learningMaterial, progress, relatedMaterials, criteria, responseList,
            isEnrolled, isEnrolled, false
        )
        // The listeners must be set before the adapter is attached. Holders read them in
        // onCreateViewHolder, and an unset lateinit listener would throw there.
        navigator.setAllClickListeners(this, this, this, this, this, this, this, this)
        // the rows bind their material when created: set again, the list makes them anew
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = navigator
    }

    /**
     * The header's play button: a material that needs enrolment and has none is enrolled first;
     * a document is downloaded and opened; a flash card opens its cards; video and audio play in
     * the player from the position last reached.
     */
    override fun onPlay() {
        val learningMaterial = material ?: return
        // The enrol request replaces playback. After a successful enrolment, hideContent reloads
        // the material with its transaction, and the user presses play again.
        if (learningMaterial.enrollment_required && learningMaterial.transaction == null) {
            presenter.enroll(learningMaterial.content_type?.code, learningMaterial.id)
            return
        }
        // A null or unknown code falls to the player branch, so any code other than the two listed
        // is played as a stream.
        when (learningMaterial.content_type?.code) {
            "material.pdf" -> learningMaterial.url?.let { presenter.downloadPdf(it) }
            // a flash card's cards go in the card viewer, which stamps each card seen
            "flashcard.flashcard" -> LearningMaterialFlashCardPreviewActivity.startPreview(this, learningMaterial.id, false)
            else -> {
                val playerView = findViewById<PlayerView>(ViewIds.playerView)
                playerView.visibility = View.VISIBLE
                // The player is initialised again on every press, with the app's primary colour
                // and the material image.
                livePlayerController.init(this, mDataManager.primaryColor, playerView, true, true, learningMaterial.image)
                // playbackPosition is in seconds and is multiplied by 1000 here. For example, a
                // resume point of 95 s gives 95000.
                livePlayerController.playUrl(learningMaterial.url, true, playbackPosition * 1000, 0)
                isPlaying = true
                timerState = 2
                startStampTimer()
            }
        }
    }

    private fun startStampTimer() {
        // A repeated press cancels the old timer first, so two timers never stamp at once.
        stampTimer?.cancel()
        // The timer runs on a non-daemon thread. Its first run comes one full period after the
        // start, then one comes every period at a fixed rate.
        stampTimer = Timer("", false).apply {
            scheduleAtFixedRate(RefreshTask(this@LearningMaterialDetailActivity), STAMP_PERIOD_MS, STAMP_PERIOD_MS)
        }
    }

    /**
     * Stamps the stretch played since the last update (from the furthest position reached to the
     * current one). Runs on the timer thread, so the work is handed to the main thread.
     */
    fun sendPlaybackUpdate() {
        runOnUiThread {
            val learningMaterial = material ?: return@runOnUiThread
            // Also guards a task that arrives after playback never began, such as one queued by
            // onPause.
            if (!isPlaying) return@runOnUiThread
            playbackPosition = livePlayerController.getLivePosition()
            // Example: with watchedSeconds 30 and the player at 40, the stamp covers 30 to 40 and
            // watchedSeconds becomes 40. After a seek back to 10, the stamp covers 10 to 10 and
            // watchedSeconds stays 40.
            val start = minOf(watchedSeconds, playbackPosition)
            val end = playbackPosition
            if (end > watchedSeconds) watchedSeconds = end
            // The decor view size in pixels. For example, a 1080 by 2160 window gives "1080x2160".
            val screenSize = String.format("%dx%d", window.decorView.width, window.decorView.height)
            // The stamp takes the same route as loadData: learning-path stamps need both
            // isSchedule and a non-zero path id.
            if (isSchedule && learningPathId != 0) {
                presenter.submitLearningPathSlotStamp(
                    learningPathId, learningPathSectionId, learningPathSectionRow,
                    learningMaterial.content_type?.code, learningMaterial.id, 0, start, 0, end, 0, screenSize, 0
                )
            } else {
                presenter.submitSlotStamp(learningMaterial.content_type?.code, learningMaterial.id, 0, start, 0, end, 0, screenSize, 0)
            }
            timerState = 0
        }
    }

    /** A downloaded document is kept in the cache and handed to a viewer. */
    override fun showAttachment(inputStream: InputStream) {
        try {
            // One cache file per material id; each download overwrites the previous copy.
            val file = File(cacheDir, "material_$materialId.pdf")
            // `use` closes both streams even when the copy throws.
            inputStream.use { input -> file.outputStream().use { input.copyTo(it) } }
            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // authority covers the cache directory. The catch below handles that.
            val uri = FileProvider.getUriForFile(this, "con.conicle.aia.betogether.provider", file)
            // The read grant lets the viewing app open the content URI. With no app able to view
            // PDFs, startActivity throws and the catch below runs.
            startActivity(
                Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            )
        } catch (exception: Exception) {
            // Any failure, whether writing, building the URI or finding a viewer, ends here with
            // the storage-permission message.
            Logger.logThrowable(exception)
            showSnackbar(mDataManager.getDict("android_deny_permission_storage_msg"), Snackbar.LENGTH_SHORT)
        }
    }

    fun showSnackbar(
        message: String,
        duration: Int = Snackbar.LENGTH_LONG,
        actionMessage: String? = null,
        action: (() -> Unit)? = null
    ) {
        val snackbar = Snackbar.make(findViewById(android.R.id.content), message, duration)
        // The action button is added only when both the label and the action are given.
        if (actionMessage != null && action != null) snackbar.setAction(actionMessage) { action() }
        snackbar.show()
    }

    fun openAppSettings() {
        // Opens the system details page for this app's own package.
        startActivity(
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
        )
    }

    override fun showProgress(baseProgress: BaseProgress, shouldUpdate: Boolean) {
        // The progress is always stored. The navigator gets it only when asked to and only after a
        // material has been bound.
        progress = baseProgress
        if (shouldUpdate && material != null) navigator.setProgress(baseProgress)
    }

    /** Enrolment asks for a form first: this screen closes and the form opens. */
    override fun updatePagePosition(current: Int, total: Int) {
        // The screen closes before the form starts; finish does not stop this activity from
        // serving as the context for the next line.
        finish()
        EnrollFormActivity.start(this, current, total, learningPathSectionRow, contentTypeCode)
    }

    /** Enrolled: the material is loaded again, now with its transaction. */
    override fun hideContent() {
        loadData()
    }

    override fun showTitle(title: String) {
        supportActionBar?.title = title
    }

    override fun showLoading() {
        // The safe call skips the change when the layout has no view with this id.
        findViewById<EmptyView>(ViewIds.emptyView)?.showLoading()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun showProgressBar() {
        showLoading()
    }

    override fun showHttpError(code: Int) {
        hideLoading()
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun showProgress(stringResource: Int) {
        // Sends the string resource through the same alert helper as HTTP codes.
        ServiceResult.onAlertError(this, stringResource, mDataManager)
    }

    override fun showError(throwable: Throwable) {
        hideLoading()
        // Loading is hidden first, so the spinner does not stay behind the error.
        ServiceResult.onThrowableException(this, throwable)
    }

    override fun hideProgress() {
        hideLoading()
    }

    override fun showContent() {
        hideLoading()
    }

    override fun onMultiTypeItemClicked(objectId: Int, item: ContentTypeLite, clearOtherFilters: Boolean, subCategoryId: Int) {
        // Opens whichever detail screen matches the clicked item's content type code.
        ContentTypeHelper.openContentDetail(this, false, item.code, objectId, clearOtherFilters, subCategoryId)
    }

    override fun onLearningTagSelected(tagContent: LearningMaterial.TagContent?) {
        val tag = tagContent ?: return
        // Opens the related list filtered by this tag with an empty filter map. A tag without an
        // id is sent as 0.
        RelatedMaterialActivity.start(this, tag.name, "tag", materialId, false, HashMap(), tag.id ?: 0)
    }

    override fun onSubmit(dialog: Dialog, comment: String, rating: Int, isEdit: Boolean) {
        // On success the dialog closes, the returned reviews replace the old ones, and every row
        // is rebuilt so the review row shows them.
        presenter.submitReview(materialId, comment, rating, isEdit) {
            dialog.dismiss()
            responseList = it
            bindLabels()
        }
    }

    override fun onFilterClick() {
        Logger.info("NOP")
    }

    /** The enrol button of the information row. */
    override fun dismiss2() {
        val learningMaterial = material ?: return
        // The same enrol request as onPlay makes for a material without a transaction.
        presenter.enroll(learningMaterial.content_type?.code, learningMaterial.id)
    }

    override fun onAddToPlaylistClicked(mPlaylistId: Int, mContentId: Int, mType: Int) {
        // The type argument is not passed on; only the playlist and content ids go to the picker.
        SelectPlaylistActivity.start(this, mPlaylistId, mContentId)
    }

    override fun close() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Back is handled for the home button, and the result of super is still returned.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // runOnUiThread runs at once on the main thread, so this stamp reads the player position
        // before the pause below.
        if (isPlaying) {
            sendPlaybackUpdate()
            livePlayerController.pause()
        }
    }

    override fun onDestroy() {
        // The timer stops before the player is released, so no later stamp reads a released
        // player.
        stampTimer?.cancel()
        if (isPlaying) livePlayerController.release()
        // The presenter is detached before super.onDestroy, so it holds no view reference once
        // this screen is gone.
        presenter.detachView()
        super.onDestroy()
    }

    companion object Launcher {
        /**
         * The string values are the keys stored in the intent, so intents must be built with these
         * constants, not with literals spelled from the names.
         */
        const val EXTRAS_MATERIAL_ID = "EXTRAS_MATEIAL_ID"
        const val EXTRAS_MATERIAL_TYPE = "EXTRAS_MATEIAL_TYPE"
        const val EXTRAS_FORM_PLAY_BACK = "EXTRAS_FORM_PLAY_BACK"
        const val EXTRAS_SUB_COURSE = "EXTRAS_SUB_COURSE"
        const val EXTRAS_LEARNINGPATH_ID = "EXTRAS_LEARNINGPATH_ID"
        const val EXTRAS_LEARNINGPATH_SECTION_ID = "EXTRAS_LEARNINGPATH_SECTION_ID"
        const val EXTRAS_LEARNINGPATH_SECTION_ROW = "EXTRAS_LEARNINGPATH_SECTION_ROW"
        const val EXTRAS_IS_SCHEDULE = "EXTRAS_IS_SCHEDULE"
        const val EXTRAS_SCHEDULE_PATH_LIST = "EXTRAS_SCHEDULE_PATH_LIST"
        /**
         * 10 000 ms, that is 10 s, used as both the first delay and the period.
         */
        private const val STAMP_PERIOD_MS = 10_000L

        /** Callers reach the launcher as `LearningMaterialDetailActivity.launcher` as well. */
        val launcher: Launcher get() = this

        /**
         * Opens a material by id and content type code; subCourse 1 is an internal material, 2 an
         * external one. A schedule passes its learning path, section and row with isSchedule; a
         * fragment that wants the result passes itself as onRefresh.
         */
        fun start(
            activity: Activity,
            id: Int,
            t: String?,
            subCourse: Int,
            learning_path_id: Int = 0,
            learning_path_section_id: Int = 0,
            learning_path_section_row: Int = 0,
            isSchedule: Boolean = false,
            section: ArrayList<SchedulePath>? = null,
            onRefresh: Fragment? = null
        ) {
            val intent = Intent(activity, LearningMaterialDetailActivity::class.java).apply {
                putExtra(EXTRAS_MATERIAL_ID, id)
                // A null type is stored as an empty string, so readExtras never sees null here.
                putExtra(EXTRAS_MATERIAL_TYPE, t ?: "")
                putExtra(EXTRAS_SUB_COURSE, subCourse)
                putExtra(EXTRAS_LEARNINGPATH_ID, learning_path_id)
                putExtra(EXTRAS_LEARNINGPATH_SECTION_ID, learning_path_section_id)
                putExtra(EXTRAS_LEARNINGPATH_SECTION_ROW, learning_path_section_row)
                putExtra(EXTRAS_IS_SCHEDULE, isSchedule)
                // The list is added only when given. Without it, readExtras keeps its empty list.
                section?.let { putExtra(EXTRAS_SCHEDULE_PATH_LIST, it) }
            }
            // Request code 999 in both cases. With onRefresh the result goes to that fragment;
            // otherwise it goes to the calling activity.
            if (onRefresh != null) onRefresh.startActivityForResult(intent, 999)
            else activity.startActivityForResult(intent, 999)
        }

        /** Opens a material that a notification names, outside any schedule. */
        fun startForContent(activity: Activity, id: Int, t: String?, subCourse: Int) {
            // All learning-path values stay 0 and isSchedule false, so the screen loads the plain
            // detail.
            start(activity, id, t, subCourse)
        }
    }
}
