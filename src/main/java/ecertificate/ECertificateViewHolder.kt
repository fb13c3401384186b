/*
 * Binds one e-certificate row for whichever of classes, course, onboard and learning path is
 * non-null, all during construction. Rows whose content has certificates switched off are
 * collapsed to zero height, and the title, icon and download period text are filled in. A click
 * opens the certificate screen with the matching launcher. The click reads the four ids only when
 * it fires, so a later setIds call still takes effect. A click runs one launch for each non-null
 * content object, because the checks are separate lets and not alternatives.
 */
package ecertificate

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.ui.main.content.main.classes.detail.enroll.ecertificate.ECertificateActivity
import com.talsazo.hrd.util.DateTimeUtil
import con.conicle.aia.betogether.R

class ECertificateViewHolder(private val context: Context,
                             itemView: View,
                             private val mDataManager: DataManager,
                             private val classes: Classes?,
                             private val course: Course?,
                             private val onboard: Onboard?,
                             private val learningPath: LearningPath?,
                             private val eCertificate: ECertificate?,
                             private val enrolled: Boolean = false
) : RecyclerView.ViewHolder(itemView) {

    /**
     * All four ids start at 0, meaning unset; for a course, typeId and scheduleId both 0 select
     * the plain course launch.
     */
    private var typeId = 0

    private var subId = 0

    private var scheduleId = 0

    private var sectionId = 0

    /**
     * The cast runs at construction, before init, so a context that is not an Activity throws
     * ClassCastException before anything is bound.
     */
    private val activity = context as Activity

    /**
     * Hiding only changes the height, so the row is still bound and given a click listener even
     * when collapsed.
     */
    init {
        hideUnavailableCertificates()
        bindCertificate()
        bindClickListener()
    }

    fun bindCertificate() {
        itemView.findViewById<TextViewCustom>(ViewIds.certificateTitle).text = mDataManager.getDict("e_certification")
        eCertificate?.let {
            // Both ends are normalized up front even in the cases that do not show them (type 0,
            // and type 2 before approval).
            val availableDateStart = DateTimeUtil.normalizeDateTime(eCertificate.content_period_download?.datetime_start)
            val availableDateEnd = DateTimeUtil.normalizeDateTime(eCertificate.content_period_download?.datetime_end)
            val dateView = itemView.findViewById<TextViewCustom>(ViewIds.certificateDate)
            // This default text stays when content_period_download or its type_expire is null or
            // outside 0 to 2; with no eCertificate the date view keeps its layout text.
            dateView.text = String.format("%s : %s", mDataManager.getDict("open_download"), mDataManager.getDict("no_expiry"))
            when (eCertificate.content_period_download?.type_expire) {
                0 -> {
                    //open and always available
                    dateView.text = String.format("%s : %s", mDataManager.getDict("open_download"), mDataManager.getDict("no_expiry"))
                }
                1 -> {
                    //available once within a range
                    dateView.text = String.format("%s %s %s %s", mDataManager.getDict("open_download"),
                            DateTimeUtil.formatDisplayDate(availableDateStart), mDataManager.getDict("until"), DateTimeUtil.formatDisplayDate(availableDateEnd))
                }
                // Example: with is_approve false and download_duration 30, the text is the
                // open_download word, then the days_after_approval text formatted by
                // ChoiceFormatter with 30; once approved it shows start and end dates as in type
                // 1.
                2 -> {
                    if (!eCertificate.is_approve) {
                        // not approved yet: available for a number of days after approval
                        dateView.text = String.format("%s : %s", mDataManager.getDict("open_download"), ChoiceFormatter.formatChoice(mDataManager.getDict("days_after_approval"), eCertificate.download_duration))
                    } else {
                        //available once within a range
                        dateView.text = String.format("%s %s %s %s", mDataManager.getDict("open_download"),
                                DateTimeUtil.formatDisplayDate(availableDateStart), mDataManager.getDict("until"), DateTimeUtil.formatDisplayDate(availableDateEnd))
                    }
                }
            }
        }
        itemView.findViewById<ImageView>(ViewIds.certificateIcon).setImageResource(R.drawable.ic_ecertification)
        // Color.parseColor throws IllegalArgumentException unless primaryColor is a colour string
        // it accepts, such as #RRGGBB.
        itemView.findViewById<ImageView>(ViewIds.certificateIcon).setColorFilter(Color.parseColor(mDataManager.primaryColor))
    }

    fun bindClickListener() {
        itemView.setOnClickListener { onClickECertificate(it) }
    }

    private fun onClickECertificate(view: View) {
        // The classes launch takes enrolled, scheduleId and sectionId; typeId and subId are not
        // passed to it.
        classes?.let { ECertificateActivity.launchFromClasses(activity, it, enrolled, scheduleId, sectionId) }
        course?.let {
            when {
                // Example: without setIds both ids are 0 and the plain launch runs; after
                // setIds(5, 2, 0, 0) typeId is 5, so the onboard variant receives all four ids.
                typeId == 0 && scheduleId == 0 -> ECertificateActivity.launchFromCourse(activity, course)
                else -> ECertificateActivity.launchFromCourseWithOnboard(activity, course, typeId, subId, scheduleId, sectionId)
            }
        }
        onboard?.let { ECertificateActivity.launchFromOnboard(activity, onboard) }
        learningPath?.let { ECertificateActivity.launchFromLearningPath(activity, it) }
    }

    /**
     * Only stores the ids; nothing is rebound, and the next click reads them.
     */
    fun setIds(typeId: Int, subId: Int, scheduleId: Int, sectionId: Int) {
        this.typeId =  typeId
        this.subId = subId
        this.scheduleId = scheduleId
        this.sectionId = sectionId
    }

    /**
     * The height is only ever set to 0 here and never restored; layoutParams must already be set
     * or the assignment throws.
     */
    fun hideUnavailableCertificates() {
        classes?.let {
            // Compared with == false, so a null flag leaves the row shown.
            if (it.is_certificate == false) {
                itemView.rootView.layoutParams.height = 0
            }
        }

        course?.let {
            // A null is_certificate keeps the row shown. A TalsazoX course is hidden while
            // TalsazoX certificates are off. && binds tighter than ||.
            if (it.is_certificate != null && (it.is_certificate == false || it.is_coniclex && !mDataManager.talsazoXCertificateIsEnabled)) {
                itemView.rootView.layoutParams.height = 0
            }
        }

        onboard?.let {
            if (it.is_certificate == false) {
                itemView.rootView.layoutParams.height = 0
            }
        }

        learningPath?.let {
            if (it.is_certificate == false) {
                itemView.rootView.layoutParams.height = 0
            }
        }
    }
}
