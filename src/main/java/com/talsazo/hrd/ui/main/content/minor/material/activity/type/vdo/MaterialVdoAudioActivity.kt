/*
 * Screens are started through startFromClasses or startFromCourse, which store the ids as extras.
 * onCreate reads them, and loadMaterial picks one presenter loader by which ids are set: classes
 * first, then onboard, then learning path, then a plain course. The presenter answers through the
 * view callbacks. showContent sets up the player and then either starts the identification helper
 * for course slots or goes straight to continueMaterial, which ends in runActivity. runActivity
 * starts a one-second tick on the main looper that keeps currentPosition current and triggers
 * stamps; stopMaterial, onStop and onDestroy stop playback and the tick.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.activitydetail.ActivityAdapter
import com.google.android.exoplayer2.Player
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.talsazo.hrd.base.LivePlayerController
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.material.Content
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.material.SlotList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.helper.PlayerService
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.file.MaterialFileListener
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.identification.MaterialIdentificationHelper
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_material_vdo_audio.*
import kotlinx.coroutines.launch
import logging.Logger
import style.gone
import style.visible
import java.util.ArrayList
import javax.inject.Inject

/**
 * Plays a video or audio material of a class, course, onboard or learning-path slot: uploaded media
 * through the ExoPlayer controller, YouTube videos through the YouTube player. Playback progress is
 * stamped every STAMP_INTERVAL seconds and once more when the media ends. Audio keeps playing in
 * PlayerService while the screen is in the background.
 */
class MaterialVdoAudioActivity : BaseMvpActivity(),
    MaterialVdoAudioView,
    MaterialIdentificationHelper.MaterialListener {

    @Inject lateinit var adapter: ActivityAdapter
    @Inject lateinit var exoPlayer: LivePlayerController
    @Inject lateinit var presenter: MaterialSlotDispatcher
    @Inject lateinit var presenterFile: MaterialFileListener

    /**
     * setupExoPlayer, setupAndStartIdentification and showProgress read this, and only
     * setDataManager sets it, so that callback must arrive before showContent.
     */
    private lateinit var mDataManager: DataManager

    /**
     * The ids below come from extras, where zero means absent. Which of them is non-zero decides
     * the loader, the stamp call and whether identification applies.
     */
    private var classes: Classes? = null
    private var courseId = 0
    private var materialId = 0
    private var slotId = 0
    private var onboardId = 0
    private var onboardSectionId = 0
    private var learningPathId = 0
    private var learningPathSectionId = 0
    private var learningPathType = 0
    private var isFromSchedule = false
    private var moduleId = 0
    private var sectionList: ArrayList<Material>? = null

    private var course: Course? = null
    private var content: Content? = null
    private var slotName: String? = null

    /**
     * Created only for course slots whose content carries identification data; when it is null,
     * the end of the media is stamped directly.
     */
    var identificationHelper: MaterialIdentificationHelper? = null
    /**
     * Set once the YouTube player reports ready; until then, runActivity obtains the player
     * through getYouTubePlayerWhenReady.
     */
    var youtubePlayer: YouTubePlayer? = null

    /** Furthest second reached; it is sent as duration_max. */
    var resumePosition = 0
    /** Playback position in seconds. */
    var currentPosition = 0
    /**
     * True from runActivity until stopMaterial.
     */
    var isMaterialActive = false
    /** 1 paused, 2 playing, 3 ended. */
    var progressState = 0

    /**
     * Position of the previous stamp, the baseline for the seconds-watched diff.
     */
    private var lastStampPosition = 0
    /**
     * Counts seconds spent playing; every STAMP_INTERVAL-th tick stamps, for example at ticks 10,
     * 20 and 30.
     */
    private var ticks = 0
    /**
     * Set once either player is configured; stopMaterial pauses the ExoPlayer controller only
     * after that.
     */
    private var isPlayerReady = false
    /**
     * True while audio plays in PlayerService after onStop; onStart and onDestroy stop the service
     * when it is set.
     */
    private var isInBackgroundService = false

    private val tickHandler = Handler(Looper.getMainLooper())
    /**
     * Reschedules itself every second until removeCallbacks is called. runActivity removes any
     * pending copy before posting, so only one chain runs.
     */
    private val tickTask = object : Runnable {
        override fun run() {
            onTick()
            tickHandler.postDelayed(this, 1000L)
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_material_vdo_audio

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectMaterialVdoAudio(this)
        presenter.attachView(this)

        readIntentExtras()
        // Opened from the playback notification after this screen was closed: nothing to reload.
        if (slotId == 0) {
            finish()
            return
        }
        // The view is initialised before the load, so the presenter's callbacks find it ready.
        presenter.initView()
        loadMaterial()
    }

    private fun readIntentExtras() {
        val bundle = intent.extras ?: return
        classes = bundle.getParcelable(EXTRAS_CLASSES)
        courseId = bundle.getInt(EXTRAS_COURSE_ID)
        materialId = bundle.getInt(EXTRAS_MATERIAL_ID)
        slotId = bundle.getInt(EXTRAS_SLOT_ID)
        onboardId = bundle.getInt(EXTRAS_ONBOARD_ID)
        onboardSectionId = bundle.getInt(EXTRAS_ONBOARD_SECTION_ID)
        learningPathId = bundle.getInt(EXTRAS_LEARNINGPATH_ID)
        learningPathSectionId = bundle.getInt(EXTRAS_LEARNINGPATH_SECTION_ID)
        learningPathType = bundle.getInt(EXTRAS_LEARNINGPATH_TYPE)
        isFromSchedule = bundle.getBoolean(EXTRAS_IS_FROM_SCHEDULE)
        moduleId = bundle.getInt(EXTRAS_MODULE_ID)
        sectionList = bundle.getParcelableArrayList(EXTRAS_SECTION_LIST)
    }

    private fun loadMaterial() {
        val mClasses = classes
        when {
            // Classes take priority over every other id. A course with neither an onboard id nor a
            // learning path id falls through to loadProfile.
            mClasses != null -> presenter.loadSlotDetail(mClasses.id, slotId, isFromSchedule, moduleId, materialId)
            onboardId != 0 -> presenter.loadOnboardSlotDetail(onboardId, onboardSectionId, courseId, slotId)
            learningPathId != 0 -> presenter.loadSectionCourseSlotDetail(learningPathId, learningPathSectionId, learningPathType, courseId, slotId)
            else -> presenter.loadProfile(courseId, slotId)
        }
    }

    // MARK: MvpView

    override fun showError(throwable: Throwable) {
        Logger.error(throwable.message.toString())
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    override fun hideProgress() {
        progressBar.gone()
    }

    override fun showContent() {
        progressBar.gone()
    }

    override fun showProgress(stringResource: Int) {
        ServiceResult.onAlertError(this, stringResource, mDataManager)
    }

    // MARK: MaterialVdoAudioView

    override fun setDataManager(dataManager: DataManager) {
        mDataManager = dataManager
        setupToolbar(toolBar, "", mDataManager)
    }

    override fun showLoading() {
        progressBar.visible()
    }

    override fun setLoading(isLoading: Boolean) {
        if (isLoading) progressBar.visible() else progressBar.gone()
    }

    override fun showCourse(course: Course) {
        this.course = course
    }

    override fun showSlotList(slotList: SlotList) {
        hideProgress()
    }

    override fun setSectionList(sectionList: ArrayList<Material>, isBackTrack: Boolean) {
        this.sectionList = sectionList
        // Finds the slot name by material id and then by slot id; if either is missing it is null,
        // and showTitle falls back to the content or course name.
        slotName = sectionList.firstOrNull { it.id == materialId }?.slot_list?.firstOrNull { it.id == slotId }?.name
        showTitle()
    }

    override fun showMaterialSlot(sectionList: ArrayList<Material>, section: Material, slot: Slot) {
        this.sectionList = sectionList
        materialId = section.id
        slotId = slot.id
        slotName = slot.name
        showTitle()
    }

    override fun showContent(content: Content?) {
        hideProgress()
        // Not a video or audio material: nothing to play.
        if (content == null) return
        this.content = content
        // Playback, position and the stamp baseline all start from the saved resume second; for
        // example, duration_resume 120 starts at 2:00, and the first diff is counted from 120.
        resumePosition = content.progress?.duration_resume ?: 0
        currentPosition = resumePosition
        lastStampPosition = resumePosition
        showTitle()

        if (isYouTube(content)) setupYouTube(content) else setupExoPlayer(content)

        val identification = content.identification
        // Only course slots with identification data use the helper; every other case calls
        // continueMaterial with no helper, which goes straight to runActivity.
        if (isCourseSlot() && identification != null) {
            identificationHelper = MaterialIdentificationHelper(this)
            setupAndStartIdentification(false)
        } else {
            continueMaterial()
        }
    }

    override fun showEmptyState() {
        // A stamp that closes the material was recorded: the opening screen reloads its progress.
        setResult(Activity.RESULT_OK)
    }

    private fun showTitle() {
        // The slot name wins over the content name, which wins over the course name.
        val title = slotName ?: content?.name ?: course?.name ?: ""
        tvSlotName.text = title
        // Before setDataManager has run, only the text view gets the title and the toolbar is left
        // untouched.
        if (this::mDataManager.isInitialized) setupToolbar(toolBar, title, mDataManager)
    }

    // MARK: players

    private fun isYouTube(content: Content): Boolean =
        content.content_type?.code == VDO_CODE && content.type == YOUTUBE_TYPE

    private fun isAudio(): Boolean = content?.content_type?.code == AUDIO_CODE

    private fun setupExoPlayer(content: Content) {
        playerView.visible()
        youtubePlayerView.gone()
        youtubeSeekBar.gone()
        // Video content turns on both video flags and full screen; audio turns on neither.
        val video = content.content_type?.code == VDO_CODE
        exoPlayer.init(this, mDataManager.primaryColor, playerView, video, video, content.image)
        exoPlayer.setFullScreenEnabled(video)
        exoPlayer.getPlayer()?.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_ENDED) onMaterialEnded()
            }

            override fun onIsPlayingChanged(isPlaying: Boolean) {
                // Ended (3) is kept when playback stops, so an end is never turned back into
                // paused; any other stop reads as paused (1).
                progressState = if (isPlaying) 2 else if (progressState == 3) 3 else 1
            }
        })
        // The url is loaded at resumePosition in seconds; runActivity later calls resume on the
        // controller.
        exoPlayer.playUrl(content.url, false, resumePosition, content.duration?.toInt() ?: 0)
        isPlayerReady = true
    }

    private fun setupYouTube(content: Content) {
        playerView.gone()
        youtubePlayerView.visible()
        youtubeSeekBar.visible()
        // The player view observes the activity lifecycle.
        lifecycle.addObserver(youtubePlayerView)
        youtubePlayerView.addFullScreenListener(OrientationLockListener(this))
        youtubeSeekBar.youtubePlayerSeekBarListener = YouTubeSeekListener(this)
        // The seek bar is itself a player listener, so it follows the video's time.
        youtubePlayerView.addYouTubePlayerListener(youtubeSeekBar)
        youtubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                youtubePlayer = youTubePlayer
            }

            override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {
                // The YouTube player pushes its second here, which is why onTick polls only the
                // ExoPlayer.
                currentPosition = second.toInt()
            }

            override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {
                when (state) {
                    PlayerConstants.PlayerState.PLAYING -> progressState = 2
                    PlayerConstants.PlayerState.PAUSED -> progressState = 1
                    PlayerConstants.PlayerState.ENDED -> onMaterialEnded()
                    else -> {
                    }
                }
            }
        })
        isPlayerReady = true
    }

    private fun youTubeVideoId(url: String): String {
        val uri = Uri.parse(url)
        // Uses the v query parameter first, then the last path segment, then the whole url; a
        // watch link yields its v value and a short link yields its path segment.
        return uri.getQueryParameter("v") ?: uri.lastPathSegment ?: url
    }

    /** Starts (or resumes) playback; run once identification lets the material continue. */
    fun runActivity() {
        val mContent = content ?: return
        isMaterialActive = true
        progressState = 2
        if (isYouTube(mContent)) {
            val player = youtubePlayer
            if (player == null) {
                // Before the player is ready, the listener receives the video id and the current
                // second.
                youtubePlayerView.getYouTubePlayerWhenReady(YouTubeCueListener(youTubeVideoId(mContent.url ?: ""), currentPosition.toFloat()))
            } else {
                player.play()
            }
        } else {
            exoPlayer.resume()
        }
        // The fade task is launched in the lifecycle scope, and only when the content has learning
        // detect data.
        mContent.learning_detect_data?.let {
            lifecycleScope.launch { LearningDetectFadeTask(this@MaterialVdoAudioActivity).run() }
        }
        tickHandler.removeCallbacks(tickTask)
        tickHandler.post(tickTask)
    }

    private fun onTick() {
        // For non-YouTube content, the ExoPlayer position in milliseconds is truncated to seconds,
        // for example 65900 to 65. With no content, the check is not false and nothing is read.
        if (content?.let { isYouTube(it) } == false) {
            exoPlayer.getPlayer()?.let { currentPosition = (it.currentPosition / 1000).toInt() }
        }
        // Only playing time counts toward a stamp, so a paused or ended player never stamps from
        // the tick.
        if (progressState == 2) {
            ticks++
            if (ticks % STAMP_INTERVAL == 0) reportProgress(false)
        }
    }

    private fun onMaterialEnded() {
        // The state guard makes repeated end events run the end handling only once.
        if (progressState == 3) return
        progressState = 3
        val helper = identificationHelper
        if (helper != null) {
            // With a helper, the end goes through its identification check instead of being
            // stamped here.
            helper.checkIdentifyStatusOnVdoEnded(false)
        } else {
            onFinishMaterial()
        }
    }

    /** Stamps the position: class slots have no stamp call, their slot detail records the view. */
    private fun reportProgress(isEnded: Boolean) {
        if (classes != null) return
        val position = currentPosition
        // resumePosition only grows, so seeking back never lowers the duration_max that is sent.
        if (position > resumePosition) resumePosition = position
        // diff is the seconds since the last stamp, floored at zero: last 120 and now 130 gives
        // 10, and a seek back to 90 gives 0.
        val diff = maxOf(position - lastStampPosition, 0)
        lastStampPosition = position
        when {
            onboardId != 0 -> presenter.reportOnboardSlotStamp(onboardId, onboardSectionId, courseId, slotId, position, diff, resumePosition, isEnded)
            learningPathId != 0 -> presenter.reportSectionCourseSlotStamp(learningPathId, learningPathSectionId, learningPathType, courseId, slotId, position, diff, resumePosition, isEnded)
            else -> presenter.reportCourseSlotStamp(courseId, slotId, position, diff, resumePosition, isEnded) { }
        }
    }

    /**
     * True for a plain course slot: no classes and no onboard or learning path id. Only these use
     * identification.
     */
    private fun isCourseSlot(): Boolean =
        classes == null && courseId != 0 && onboardId == 0 && learningPathId == 0

    // MARK: MaterialIdentificationHelper.MaterialListener

    override fun onFinishMaterial() {
        // The closing stamp is the one sent with isEnded true.
        reportProgress(true)
    }

    override fun stopMaterial(fromCheckpoint: Boolean, duration: Int?) {
        // Pauses whichever player exists and stamps the position; a duration passed by the caller
        // replaces the current second first.
        isMaterialActive = false
        progressState = 1
        youtubePlayer?.pause()
        if (isPlayerReady) exoPlayer.pause()
        duration?.let { currentPosition = it }
        reportProgress(false)
    }

    override fun continueMaterial() {
        val helper = identificationHelper
        // Without identification, playback starts at once; with it, the helper's checkpoint
        // handling decides and is handed a RunActivityAction.
        if (helper != null) helper.handelCheckpoint(RunActivityAction(this)) else runActivity()
    }

    override fun setupAndStartIdentification(isFormRecheck: Boolean) {
        val mContent = content ?: return
        // Starts with the current resume second and whether a player is already set up.
        identificationHelper?.startIdentification(
            courseId, materialId, slotId, slotName ?: mContent.name ?: "", resumePosition, isPlayerReady,
            mDataManager, this, null, mContent.identification
        )
    }

    /**
     * Only the playing state counts as busy.
     */
    override fun isPlayerBusy(): Boolean = progressState == 2

    override fun setMaterialState(state: Int) {
        progressState = state
    }

    override fun resumeMaterialAt(isPlaying: Boolean, idenPopupHideDuration: Int) {
        // Both players seek to the same second; the ExoPlayer takes milliseconds, so 90 seconds
        // becomes 90000.
        currentPosition = idenPopupHideDuration
        youtubePlayer?.seekTo(idenPopupHideDuration.toFloat())
        exoPlayer.getPlayer()?.seekTo(idenPopupHideDuration * 1000L)
        if (isPlaying) runActivity()
    }

    override fun getPopupDuration(): Int = currentPosition

    // MARK: lifecycle

    override fun onStart() {
        super.onStart()
        // Returning after background audio: the service is stopped, and the local player seeks to
        // the second stored in onStop before playback restarts.
        if (isInBackgroundService) {
            isInBackgroundService = false
            stopService(Intent(this, PlayerService::class.java))
            exoPlayer.getPlayer()?.seekTo(currentPosition * 1000L)
            runActivity()
        }
    }

    override fun onStop() {
        val mContent = content
        // Background playback applies only to audio that is playing on a screen that is not
        // finishing. Any other playing media is paused and stamped through stopMaterial.
        if (!isFinishing && mContent != null && isAudio() && progressState == 2) {
            // Audio keeps playing in the background service from the same second.
            currentPosition = ((exoPlayer.getPlayer()?.currentPosition ?: 0L) / 1000).toInt()
            exoPlayer.pause()
            tickHandler.removeCallbacks(tickTask)
            val intent = Intent(this, PlayerService::class.java)
            intent.putExtra("contentId", mContent.id)
            intent.putExtra("materialContentType", mContent.content_type)
            intent.putExtra("titleName", slotName ?: mContent.name ?: "")
            intent.putExtra("image", mContent.image ?: "")
            intent.putExtra("url", mContent.url ?: "")
            intent.putExtra("activity", PLAYER_SERVICE_ACTIVITY)
            // The service starts from the same second at which the local player stopped.
            intent.putExtra("resumePosition", currentPosition)
            intent.putExtra("totalDuration", mContent.duration?.toInt() ?: 0)
            ContextCompat.startForegroundService(this, intent)
            isInBackgroundService = true
        } else if (progressState == 2) {
            stopMaterial(false, null)
        }
        super.onStop()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Going back always returns RESULT_OK, so the opening screen reloads progress whatever
        // happened here.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        tickHandler.removeCallbacks(tickTask)
        if (isInBackgroundService) stopService(Intent(this, PlayerService::class.java))
        // The controller is released on every destroy, after the service is stopped if it still
        // plays.
        exoPlayer.release()
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        private const val EXTRAS_CLASSES = "EXTRAS_CLASSES"
        private const val EXTRAS_COURSE_ID = "EXTRAS_COURSE_ID"
        private const val EXTRAS_MATERIAL_ID = "EXTRAS_MATERIAL_ID"
        private const val EXTRAS_SLOT_ID = "EXTRAS_SLOT_ID"
        private const val EXTRAS_ONBOARD_ID = "EXTRAS_ONBOARD_ID"
        private const val EXTRAS_ONBOARD_SECTION_ID = "EXTRAS_ONBOARD_SECTION_ID"
        private const val EXTRAS_LEARNINGPATH_ID = "EXTRAS_LEARNINGPATH_ID"
        private const val EXTRAS_LEARNINGPATH_SECTION_ID = "EXTRAS_LEARNINGPATH_SECTION_ID"
        private const val EXTRAS_LEARNINGPATH_TYPE = "EXTRAS_LEARNINGPATH_TYPE"
        private const val EXTRAS_IS_FROM_SCHEDULE = "EXTRAS_IS_FROM_SCHEDULE"
        private const val EXTRAS_MODULE_ID = "EXTRAS_MODULE_ID"
        private const val EXTRAS_SECTION_LIST = "EXTRAS_SECTION_LIST"

        /**
         * Compared against content_type.code to tell video and audio apart.
         */
        private const val VDO_CODE = "video.video"
        private const val AUDIO_CODE = "audio.audio"
        /** Content.type of a YouTube video; 1 is an uploaded one. */
        private const val YOUTUBE_TYPE = 2
        /** Seconds of playback between two progress stamps. */
        private const val STAMP_INTERVAL = 10
        /** PlayerService's "activity" extra: any value but 1 reopens this screen. */
        private const val PLAYER_SERVICE_ACTIVITY = 2

        /**
         * Class entry: only the class, material, slot, schedule and module extras are set, so
         * every other id reads back as zero.
         */
        fun startFromClasses(
            activity: Activity,
            classes: Classes,
            materialId: Int,
            slotId: Int,
            isFromSchedule: Boolean,
            type: Int,
            moduleId: Int
        ) {
            val intent = Intent(activity, MaterialVdoAudioActivity::class.java)
            intent.putExtra(EXTRAS_CLASSES, classes)
            intent.putExtra(EXTRAS_MATERIAL_ID, materialId)
            intent.putExtra(EXTRAS_SLOT_ID, slotId)
            intent.putExtra(EXTRAS_IS_FROM_SCHEDULE, isFromSchedule)
            intent.putExtra(EXTRAS_MODULE_ID, moduleId)
            activity.startActivity(intent)
        }

        /**
         * Course entry: onboard and learning path ids pass through as given, and zeros in both
         * select plain course handling and identification.
         */
        fun startFromCourse(
            activity: Activity,
            courseId: Int,
            materialId: Int,
            slotId: Int,
            onboardId: Int,
            onboardSectionId: Int,
            learningPathId: Int,
            learningPathSectionId: Int,
            learningPathType: Int,
            sectionList: ArrayList<Material>?
        ) {
            val intent = Intent(activity, MaterialVdoAudioActivity::class.java)
            intent.putExtra(EXTRAS_COURSE_ID, courseId)
            intent.putExtra(EXTRAS_MATERIAL_ID, materialId)
            intent.putExtra(EXTRAS_SLOT_ID, slotId)
            intent.putExtra(EXTRAS_ONBOARD_ID, onboardId)
            intent.putExtra(EXTRAS_ONBOARD_SECTION_ID, onboardSectionId)
            intent.putExtra(EXTRAS_LEARNINGPATH_ID, learningPathId)
            intent.putExtra(EXTRAS_LEARNINGPATH_SECTION_ID, learningPathSectionId)
            intent.putExtra(EXTRAS_LEARNINGPATH_TYPE, learningPathType)
            intent.putParcelableArrayListExtra(EXTRAS_SECTION_LIST, sectionList)
            activity.startActivity(intent)
        }
    }
}
