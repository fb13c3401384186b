/*
 * Plays one audio or video URL with ExoPlayer in a foreground service and keeps a media
 * notification for it through PlayerNotificationManager. onCreate registers a local broadcast
 * receiver and builds the player. Each onStartCommand goes foreground, builds the notification
 * manager, copies the intent extras into fields and starts playback. Screens control the player
 * with local broadcasts on "player-service-receiver" and hear back on "material-vdo-receiver" when
 * playWhenReady changes. Cancelling the notification stops the service; onDestroy then detaches
 * the notification, releases the player and unregisters the receiver.
 */
package com.talsazo.hrd.helper

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.ui.ImageLoader
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo.MaterialVdoAudioActivity
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.PlayerNotificationManager
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.util.Util
import com.karumi.dexter.R
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import logging.Logger

class PlayerService : Service() {

    private var notificationManager: PlayerNotificationManager? = null
    /**
     * Created in onCreate and released in onDestroy; every other use falls between the two.
     */
    lateinit var player: ExoPlayer

    /**
     * Named reference to the service for use inside the anonymous objects below, where this would
     * mean the object.
     */
    private val service = this

    private val channelId = "playback_channel"
    /**
     * The placeholder notification and PlayerNotificationManager share this id and channelId, so
     * the player's notification replaces the placeholder instead of adding a second one.
     */
    private val notificationId = 1

    private var mediaUrl: String? = null
    /**
     * Both values are in seconds; startPlayback multiplies by 1000 to seek in milliseconds.
     */
    private var resumePosition = 0
    private var totalDuration = 0

    private var contentId = 0
    private var contentType : BaseContentType? = null

    /**
     * 99 is the fallback when the extra is missing; only 1 routes the notification tap to
     * LearningMaterialDetailActivity.
     */
    private var activityType = 99
    private var titleName = ""
    private var description = ""
    private var imageUrl = ""

    /**
     * These are the same key strings MyFirebaseMessagingService uses when it opens
     * LearningMaterialDetailActivity.
     */
    val materialIdKey = "EXTRAS_MATEIAL_ID"
    val materialTypeKey = "EXTRAS_MATEIAL_TYPE"
    val formPlaybackKey = "EXTRAS_FORM_PLAY_BACK"

    /**
     * Returning null means clients cannot bind; the service is driven only through start intents
     * and broadcasts.
     */
    override fun onBind(intent: Intent?): IBinder? {
        Logger.debug("onBind")
        Logger.error("------ PlayerService ------ onBind")
        return null
    }

    override fun onCreate() {
        super.onCreate()
        Logger.error("------ PlayerService ------ onCreate")
        registerReceiver()
        player = SimpleExoPlayer.Builder(service).build()
    }

    /**
     * Detaching the player from the notification manager before releasing it keeps the
     * notification from referring to a released player.
     */
    override fun onDestroy() {
        Logger.error("------ PlayerService ------ onDestroy")
        notificationManager?.setPlayer(null)
        player.release()
        unregisterReceiver()
        super.onDestroy()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Logger.debug("onUnbind")
        Logger.error("------ PlayerService ------ onUnbind")
        return super.onUnbind(intent)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.error("------ PlayerService ------ onStartCommand")

        // An empty notification lets startForeground run right away, before
        // PlayerNotificationManager posts the real one under the same id.
        val notification =
            NotificationCompat.Builder(service, channelId)
                .build()

        startForeground(notificationId, notification)

        // A new manager is built on every start command and attached to the same player.
        notificationManager =
            PlayerNotificationManager.Builder(service, notificationId, channelId, object : PlayerNotificationManager.MediaDescriptionAdapter {
                    // Computed on every read, so it uses the activityType, contentType and
                    // contentId fields as they are when the notification asks for its content
                    // intent.
                    val pIntent: PendingIntent
                        get() {
                            val intent = if(activityType ==1){
                            Intent(service, LearningMaterialDetailActivity::class.java)
                        } else {
                            Intent(service, MaterialVdoAudioActivity::class.java)
                        }

                            // This extra is always set; the material type and id are added only
                            // for activityType 1.
                            intent.putExtra(formPlaybackKey,true)

                            if(activityType == 1) {
                                intent.putExtra(materialTypeKey,contentType)
                                intent.putExtra(materialIdKey,contentId)
                            }

                            // Request code 0 with FLAG_UPDATE_CURRENT means each new content
                            // intent overwrites the extras of the previous one.
                            return PendingIntent.getActivity(service,0, intent,
                                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                    }
                    override fun getCurrentContentTitle(player: Player): CharSequence { return titleName }
                    override fun createCurrentContentIntent(player: Player): PendingIntent? { return pIntent }
                    override fun getCurrentContentText(player: Player): CharSequence? { return description }
                    // Returns null at once and loads the image in the background; when
                    // BitmapTarget calls back, PlayerNotificationManager updates the notification
                    // with the bitmap.
                    override fun getCurrentLargeIcon(player: Player, callback: PlayerNotificationManager.BitmapCallback): Bitmap? {
                        loadImage(imageUrl, callback)
                        return null
                    }
                })
                .setChannelNameResourceId(R.string.app_name)
                .setNotificationListener(object : PlayerNotificationManager.NotificationListener {
                    override fun onNotificationPosted(
                        notificationId: Int,
                        notification: Notification,
                        ongoing: Boolean
                    ) {
                        super.onNotificationPosted(notificationId, notification, ongoing)
                        // Each posted notification becomes the foreground one, which keeps the
                        // service in the foreground while the player notification shows.
                        startForeground(notificationId, notification)
                        val actions = notification.actions
                    }

                    override fun onNotificationCancelled(notificationId: Int, dismissedByUser: Boolean) {
                        super.onNotificationCancelled(notificationId, dismissedByUser)
                        // Cancelling the notification ends the service, which leads to onDestroy.
                        stopSelf()
                    }
                })
                .build()

        notificationManager?.setPlayer(player)
        // Previous, next and rewind controls are hidden; play/pause stays, subject to the
        // force-pause broadcast below.
        notificationManager?.setSmallIcon(con.conicle.aia.betogether.R.drawable.ic_v2_audio)
        notificationManager?.setUseNextActionInCompactView(false)
        notificationManager?.setUsePreviousActionInCompactView(false)
        notificationManager?.setUseRewindAction(false)
        notificationManager?.setUsePreviousAction(false)
        notificationManager?.setUseNextAction(false)
        // With START_STICKY, the system can restart the service with a null intent. The fields
        // then keep their defaults, mediaUrl stays null and startPlayback plays nothing.
        intent?.let {
            contentId = it.getIntExtra("contentId", 0)
            contentType = it.getParcelableExtra<BaseContentType>("materialContentType")
            titleName = it.getStringExtra("titleName") ?: ""
            description = it.getStringExtra("description") ?: ""
            imageUrl = it.getStringExtra("image") ?: ""
            // A missing url becomes an empty string, which startPlayback also skips.
            mediaUrl = it.getStringExtra("url") ?: ""
            activityType = it.getIntExtra("activity", 99)
            resumePosition = it.getIntExtra("resumePosition", 0)
            totalDuration = it.getIntExtra("totalDuration", 0)
        }

        Logger.debug("-------------------------------------- 8888888 mContent.progress?.duration_resume $resumePosition")

        startPlayback()

        return START_STICKY
    }

    private fun loadImage(imagePath : String?, callback: PlayerNotificationManager.BitmapCallback) {
        // The loaded bitmap goes to BitmapTarget, which forwards it to PlayerNotificationManager's
        // callback.
        ImageLoader.with( this).asBitmap().load(imagePath).into(BitmapTarget(callback))
    }

    /**
     * Only a successful load is forwarded; if loading fails, the callback is never called and the
     * notification has no large icon.
     */
    class BitmapTarget(private val callback : PlayerNotificationManager.BitmapCallback?): SimpleTarget<Bitmap>() {
        override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
            callback?.onBitmap(bitmap)
        }
    }

    private fun startPlayback() {
        mediaUrl.let {
            // Null, empty or whitespace-only URLs start nothing.
            if (!it.isNullOrBlank()) {

                val mediaSource =
                    ConcatenatingMediaSource()
                val uri = Uri.parse(it)
                val source = createMediaSource(uri)

                mediaSource.addMediaSource(source)

                // Resume one second before the saved position unless the media is nearly finished
                val seekPos = if(totalDuration - resumePosition > 10 && resumePosition != 0) {
                    (resumePosition.toLong() -1) * 1000
                } else 0L

                // Example: totalDuration 300 and resumePosition 120 leave 180 > 10, so seekPos =
                // 119 * 1000 = 119000 ms; resumePosition 295 leaves 5, so playback starts at 0. A
                // nonzero seek prepares without resetting position or state, and seekTo then moves
                // there.
                if (seekPos != 0L) {
                    player.prepare(source, false, false)
                } else {
                    player.prepare(source)
                }

                player.seekTo(seekPos)
                // Playback starts as soon as the player is ready.
                player.setPlayWhenReady(true)

                // Broadcasts isPause = !playWhenReady on "material-vdo-receiver" whenever the
                // player reports a state change; the second parameter is not read.
                player.addListener(object : Player.Listener {

                    override fun onPlayerStateChanged(playWhenReady: Boolean, reason: Int) {
                        val intent = Intent()

                        if(playWhenReady){
                            intent.putExtra("isPause", false)
                        } else {
                            intent.putExtra("isPause", true)
                        }

                        intent.action = "material-vdo-receiver"

                        LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(intent)
                    }
                })
            }
        }
    }

    /**
     * Picks the source type from the last path segment, which excludes any query string.
     * "clip.mp4?t=1" and "a.mp3" are progressive, "index.m3u8" is HLS, and anything else, such as
     * "manifest.mpd" or a segment with no extension, is treated as DASH. A URI with no path
     * segment makes !! throw NullPointerException.
     */
    fun createMediaSource(uri: Uri): MediaSource {
        return when {
            uri.lastPathSegment!!.endsWith(".mp3") ||
                    uri.lastPathSegment!!.endsWith(".mp4") -> {

                val progressiveMediaSourceItem = MediaItem.fromUri(uri)
                ProgressiveMediaSource.Factory(
                    DefaultHttpDataSource.Factory()
                )
                    .createMediaSource(progressiveMediaSourceItem)
            }
            uri.lastPathSegment!!.endsWith(".m3u8") -> {

                // HLS loads through DefaultDataSourceFactory with a user agent built from the app
                // name; the other two branches use DefaultHttpDataSource.Factory directly.
                val dataSourceFactory = DefaultDataSourceFactory(
                    service,
                    Util.getUserAgent(service, getString(R.string.app_name))
                )

                val progressiveMediaSourceItem = MediaItem.fromUri(uri)
                HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(progressiveMediaSourceItem)
            }
            else -> {

                val manifestDataSource: DefaultHttpDataSource.Factory = DefaultHttpDataSource.Factory()
                val mediaItem = MediaItem.fromUri(uri)
                DashMediaSource.Factory(manifestDataSource).createMediaSource(mediaItem)
            }
        }
    }

    /**
     * Handles control messages sent to "player-service-receiver". isForcePause overrides
     * everything else: it pauses playback and hides the notification's play/pause buttons. Any
     * other message shows those buttons again and then acts on type.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Extract data included in the Intent

            val type = intent.getStringExtra("type")
            val isSeek = intent.getBooleanExtra("isSeek",false)
            val isPause = intent.getBooleanExtra("isPause",false)
            val isForcePause = intent.getBooleanExtra("isForcePause",false)

            if(isForcePause){

                Logger.debug("-------------------------- isForcePause ")

                notificationManager?.setUsePlayPauseActions(false)
                player.setPlayWhenReady(false)
                player.getPlaybackState()

            } else {

                notificationManager?.setUsePlayPauseActions(true)

                // A seek needs both type "seek" and isSeek. duration is in seconds, so 45 seeks to
                // 45000 ms. Play resumes only when isPause is false; with isPause true, the
                // current play state is left as it was.
                if (type == "seek") {
                    if(isSeek){
                        val seekTime = intent.getIntExtra("duration",0)

                        player.seekTo(seekTime * 1000L)

                        if(!isPause){
                            player.setPlayWhenReady(true)
                            player.getPlaybackState()
                        }
                    }
                } else if (type == "playpause") {
                    // "playpause" sets playWhenReady to the opposite of isPause; a missing isPause
                    // extra defaults to false and so resumes play.
                    if(isPause){
                        player.setPlayWhenReady(false)
                        player.getPlaybackState()
                    } else {
                        player.setPlayWhenReady(true)
                        player.getPlaybackState()
                    }
                }
            }
        }
    }

    /**
     * The receiver is registered in onCreate and removed in onDestroy, so it lives exactly as long
     * as the service.
     */
    private fun registerReceiver(){
        LocalBroadcastManager.getInstance(this).registerReceiver(
            receiver, IntentFilter("player-service-receiver"));
    }

    private fun unregisterReceiver(){
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }
}
