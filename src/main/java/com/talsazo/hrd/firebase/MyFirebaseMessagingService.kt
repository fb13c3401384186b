/*
 * Turns each incoming Firebase data message into a system notification that opens the matching
 * detail screen. onMessageReceived logs every payload pair and passes the map to showNotification.
 * showNotification picks a target activity from content_type_name and puts content_id into it as
 * an Int extra. A message whose type matches no branch produces no notification at all. For a
 * match, it wraps the intent in a PendingIntent, builds the notification from title, content_name
 * and an optional image URL, makes sure the channel exists on Android O and later, and posts it.
 */
package com.talsazo.hrd.firebase

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.media.RingtoneManager
import android.os.Build
import androidx.core.app.NotificationCompat
import app.base.ContentTypeConfig
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.live.detail.LiveDetailActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.detail.PublicLearningActivity
import com.talsazo.hrd.ui.main.content.minor.survey.detail.SurveyDetailActivity
import com.talsazo.hrd.ui.main.menu.home.viewholder.newsupdate.detail.NewsUpdateDetailActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import con.conicle.aia.betogether.R
import logging.Logger
import java.io.IOException
import java.net.URL

class MyFirebaseMessagingService : FirebaseMessagingService(){

    /**
     * Passed explicitly only in onNewToken; the payload log line below goes without it.
     */
    private val tag = "MyFirebaseMsgService"

    /**
     * Logs a fixed message; the token value itself is not logged or stored here.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.debug(tag, "Refreshed token2")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // Only the data payload is read; a notification block in the message, if any, plays no
        // part in what is shown.
        val data = remoteMessage.data

        data.forEach {
            Logger.debug("data is ${it.key} ${it.value}")
        }

        showNotification(data)
    }

    /**
     * Lint's NewApi check is silenced for the whole method; the NotificationChannel calls run only
     * behind the SDK_INT check further down.
     */
    @SuppressLint("NewApi")
    private fun showNotification(data: Map<String, String>) {

        BitmapFactory.decodeResource(resources, R.drawable.ic_fcm_notification)

        // A missing key leaves this null, which none of the string branches below matches.
        val contentTypeName = data["content_type_name"]


        // The map keys are the content type names sent in the payload. The branches are checked
        // in order, so "material.article" comes before the material list that also holds it.
        val intent: Intent? = when (contentTypeName) {
            "news_update.newsupdate" -> {
                // content_id must be present and parse as an Int. A missing key throws
                // NullPointerException from !!, and text such as "12a" throws
                // NumberFormatException, so no notification is posted. Every branch below reads it
                // the same way.
                Intent(this, NewsUpdateDetailActivity::class.java).apply {
                    putExtra(
                        NewsUpdateDetailActivity.getExtraKey(),
                        data["content_id"]!!.toInt()
                    )
                }
            }
            "event.event" -> {
                // Event payloads open ClassesDetailActivity, keyed by EXTRAS_CLASSES_ID.
                Intent(this, ClassesDetailActivity::class.java).apply {
                    putExtra(
                        "EXTRAS_CLASSES_ID",
                        data["content_id"]!!.toInt()
                    )
                }
            }

            "survey.survey" -> {
                Intent(this, SurveyDetailActivity::class.java).apply {
                    putExtra(
                        "EXTRAS_SURVEY_ID",
                        data["content_id"]!!.toInt()
                    )
                }
            }

            "course.course" -> {
                Intent(this, CourseDetailActivity::class.java).apply {
                    putExtra(
                        "EXTRAS_COURSE_ID",
                        data["content_id"]!!.toInt()
                    )
                }
            }

            "exam.exam" -> {
                Intent(this, ExamDetailActivity::class.java).apply {
                    putExtra(
                        "EXTRAS_EXAM_ID",
                        data["content_id"]!!.toInt()
                    )
                }
            }

            "learning_path.learningpath" -> {
                Intent(this, LearningPathScheduleDetailActivity::class.java).apply {
                    putExtra(
                        "EXTRAS_LEARNINGPATH_ID",
                        data["content_id"]!!.toInt()
                    )
                }
            }
            "public_learning.solvofen" -> {
                Intent(this, PublicLearningActivity::class.java).apply {
                    putExtra(
                        "EXTRAS_PUBLIC_LEARNING_ID",
                        data["content_id"]!!.toInt()
                    )
                }
            }
            "live.live" -> {
                Intent(this, LiveDetailActivity::class.java).apply {
                    putExtra(
                        "EXTRAS_LIVE_ID",
                        data["content_id"]!!.toInt()
                    )
                }
            }

            "material.article" -> {
                Intent(this, LearningMaterialArticleDetailActivity::class.java).apply {
                    putExtra(
                        "EXTRAS_MATERIAL_ID",
                        data["content_id"]!!.toInt()
                    )
                }
            }
            in ContentTypeConfig.instance.mediaTypes -> {
                // Any type name listed in ContentTypeConfig's mediaTypes lands here. Unlike the
                // other branches, the raw type name also goes along as a second extra, so the
                // detail screen receives which media type it is. The EXTRAS_MATEIAL_* spellings
                // are the same key strings PlayerService uses for this activity.
                Intent(this, LearningMaterialDetailActivity::class.java).apply {
                    putExtra(
                        "EXTRAS_MATEIAL_ID",
                        data["content_id"]!!.toInt()
                    )
                    putExtra(
                        "EXTRAS_MATEIAL_TYPE",
                        data["content_type_name"]!!
                    )
                }
            }
            "activity.activity" -> {
                Intent(this, ActivityDetailActivity::class.java).apply {
                    putExtra(
                        "EXTRAS_ACTIVITY_ID",
                        data["content_id"]!!.toInt()
                    )
                }
            }

            else -> null
        }

        intent?.let {
            // If the target activity is already in the task, the activities above it are finished
            // rather than a new copy being stacked on top of them.
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            // Request code 0 with FLAG_UPDATE_CURRENT means every push reuses the same
            // PendingIntent slot, so for the same target activity the newest message's extras
            // overwrite the older ones. Android 12 and later require a mutability flag, hence
            // FLAG_IMMUTABLE.
            val pending =
                PendingIntent.getActivity(
                    this, 0, it,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

            // The same id is given to the channel created below; on Android O and later, a
            // notification posted to a channel that does not exist is not shown.
            val channelId = "channel_id"
            // A missing title or content_name gives the builder null for that field. PRIORITY_MAX
            // only matters before Android O; from O on, the channel's IMPORTANCE_DEFAULT governs.
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setContentTitle(data["title"])
                .setContentText(data["content_name"])
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setContentIntent(pending)
                .setContentInfo(data["content_name"])
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setSmallIcon(R.drawable.ic_fcm_notification)

            // The image is downloaded synchronously. FirebaseMessagingService calls
            // onMessageReceived off the main thread, so this delays the notification until the
            // download ends rather than blocking the UI.
            try {
                val image = data["image"]

                // An absent or empty image skips the big-picture style and leaves a plain
                // notification.
                if (!image.isNullOrEmpty()) {
                    // A malformed URL throws MalformedURLException, which is an IOException, so it
                    // is caught below like a failed download and the notification still posts
                    // without a picture.
                    val url = URL(image)
                    val bitmap = BitmapFactory.decodeStream(url.openConnection().inputStream)

                    notificationBuilder.setStyle(
                        NotificationCompat.BigPictureStyle()
                            .bigPicture(bitmap)
                        .setBigContentTitle(data["content_name"])
                    )
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }

            val notificationManager: NotificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Channels exist only from Android O. Creating a channel whose id already exists does
            // not reset settings the user changed, such as importance, so running this on every
            // message does not override them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val mChannel = NotificationChannel(
                    channelId,
                    getString(com.karumi.dexter.R.string.app_name),
                    NotificationManager.IMPORTANCE_DEFAULT
                )

                mChannel.apply {
                    description = "channel description"
                    setShowBadge(true)
                    canShowBadge()
                    enableLights(true)
                    lightColor = Color.RED
                    enableVibration(true)
                    // Read as alternating off/on times in milliseconds: wait 100, vibrate 200,
                    // pause 300, vibrate 400, pause 500.
                    vibrationPattern = longArrayOf(100, 200, 300, 400, 500)
                }

                notificationManager.createNotificationChannel(mChannel)
            }

            // With the fixed id 0, each new message replaces the previous notification, so at most
            // one of these is visible at a time.
            notificationManager.notify(0, notificationBuilder.build())
        }
    }
}
