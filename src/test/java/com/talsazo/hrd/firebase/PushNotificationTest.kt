package com.talsazo.hrd.firebase

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialArticleDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A data message about a course becomes a notification whose tap opens that course. */
class PushNotificationTest : BackendTest() {

    /** The messaging service gets the data message; the intent that the tap on its one notification starts. */
    private fun tapOfTheOneNotification(data: Map<String, String>): Intent {
        val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(data))
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        return shadowOf(shadowOf(manager).allNotifications.single().contentIntent).savedIntent
    }

    @Test
    fun courseMessageOpensTheCourse() {
        val tap = tapOfTheOneNotification(mapOf("content_type_name" to "course.course", "content_id" to "101",
            "title" to "New course", "content_name" to "Workplace safety basics", "image" to ""))
        assertEquals(CourseDetailActivity::class.java.name, tap.component!!.className)
        assertEquals(101, tap.getIntExtra("EXTRAS_COURSE_ID", 0))
    }

    /** An article is also in the media types, yet its message opens the article screen. */
    @Test
    fun articleMessageOpensTheArticle() {
        val tap = tapOfTheOneNotification(mapOf("content_type_name" to "material.article", "content_id" to "12",
            "title" to "New article", "content_name" to "Lifting safely", "image" to ""))
        assertEquals(LearningMaterialArticleDetailActivity::class.java.name, tap.component!!.className)
        assertEquals(12, tap.getIntExtra("EXTRAS_MATERIAL_ID", 0))
    }
}
