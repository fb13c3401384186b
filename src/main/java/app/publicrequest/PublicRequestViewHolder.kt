/*
 * Builds a row for one public request that is either a link to its learning content or collapsed
 * to zero height. The decision runs once in init, so each holder is tied to the request it was
 * built with. Only status 30 with is_learner true, and a content type other than flashcard, audio
 * or video, gets the link. A click then routes by content type code to the matching detail screen.
 */
package app.publicrequest

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.learningpathschedule.LearningPathScheduleDetailActivity
import com.talsazo.hrd.ui.main.content.main.publicrequest.PublicRequestActivity
import style.setBackgroundTintHex

/**
 * context must be an Activity; the cast below throws at construction otherwise.
 */
class PublicRequestViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager, private val mPublicRequest: PublicRequest) : RecyclerView.ViewHolder(itemView) {

    private val activity: Activity = context as Activity

    init {
        // A null content or content type passes the three type checks, since null differs from
        // each code string.
        if (mPublicRequest.status != null && mPublicRequest.status == 30 && mPublicRequest.is_learner && mPublicRequest.content?.content_type?.code != "flashcard.flashcard"
                && mPublicRequest.content?.content_type?.code != "audio.audio" && mPublicRequest.content?.content_type?.code != "video.video") {
            showGotoLearning()
        } else {
            // Collapse the row when there is no result to open
            itemView.rootView.layoutParams.height = 0
        }
    }

    private fun openContent(v: View) {
        // Codes not listed, including null, do nothing on click. A missing content id is passed as
        // 0; the solvofen case also passes the request id.
        when (mPublicRequest.content?.content_type?.code) {
            "course.course" -> CourseDetailActivity.startCourse(activity, mPublicRequest.content?.id ?: 0)
            "event.event" -> ClassesDetailActivity.startForContent(activity, mPublicRequest.content?.id ?: 0)
            "public_learning.solvofen" -> PublicRequestActivity.LAUNCHER.start(activity, mPublicRequest.id, mPublicRequest.content?.id ?: 0)
            "learning_path.learningpath" -> LearningPathScheduleDetailActivity.LAUNCHER.start(activity, mPublicRequest.content?.id ?: 0, 0)
        }
    }

    fun showGotoLearning() {
        itemView.findViewById<TextViewCustom>(ViewIds.tv_title).text = mDataManager.getDict("goto_learning_result")
        // The button is tinted with the primary colour from DataManager.
        itemView.findViewById<LinearLayout>(ViewIds.layoutDownload).setBackgroundTintHex(mDataManager.getPrimaryColor())
        itemView.findViewById<ImageView>(ViewIds.img_arrow).visibility = View.GONE
        itemView.findViewById<LinearLayout>(ViewIds.layoutDownload).setOnClickListener {
            openContent(it)
        }
    }
}
