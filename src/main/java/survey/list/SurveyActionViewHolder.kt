/*
 * Binds one summary row that links to the survey list of whichever parent was passed in: a class,
 * course, onboard, learning path or public request. All the work is done during construction,
 * which runs hideIfEmpty, bindView and setClickListener in that order. So the row is collapsed,
 * filled and made clickable before the caller gets it back. Counts come from the optional
 * SurveyList when present, otherwise from the parent's own count fields. The ids given to setIds
 * are read only when the row is tapped, so a caller can set them after construction and still
 * choose where a course survey opens.
 */
package survey.list

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.ChoiceFormatter
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.publiclearning.LearningResult
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.data.model.response.success.survey.SurveyList
import com.talsazo.hrd.ui.main.content.minor.survey.classes.SurveyActivity
import con.conicle.aia.betogether.R

/**
 * Several of the nullable parents may be non-null together. Each check below acts on its own, so a
 * later branch can overwrite text that an earlier one set.
 */
class SurveyActionViewHolder(private val context: Context, itemView: View, private val mDataManager: DataManager,
                             private val surveyList: SurveyList?,
                             private val classes: Classes?,
                             private val course: Course?,
                             private val onboard: Onboard?,
                             private val learningPath: LearningPath?,
                             private val publicRequest: PublicRequest?,
                             private val result: LearningResult?,
                             private val autoOpen: Boolean = false) : RecyclerView.ViewHolder(itemView) {

    private val activity: Activity

    /**
     * These ids stay 0 until setIds is called, and in the click handler 0 means there is no
     * onboard or learning path context.
     */
    private var onboardType: Int = 0
    private var onboardId: Int = 0
    private var learningPathId: Int = 0
    private var learningPathSectionId: Int = 0
    private var learningPathUnitId: Int = 0

    init {
        // The cast throws if the context is not an Activity, and every SurveyActivity start call
        // below receives this activity.
        activity = context as Activity
        hideIfEmpty();
        bindView();
        setClickListener();
    }

    /**
     * Collapses the row to zero height when its parent reports no surveys. For a class the test
     * reads count_additional rather than count_survey. For a public request the count comes from
     * result, and a null result leaves the row visible because null == 0 is false.
     */
    fun hideIfEmpty() {
        if(classes != null) {
            if (classes.count_additional == 0) {
                itemView.getRootView().layoutParams.height = 0;
            }
        }

        if(course != null) {
            if (course.count_survey == 0) {
                itemView.rootView.layoutParams.height = 0;
            }
        }

        if(onboard != null) {
            if (onboard.count_survey == 0) {
                itemView.rootView.layoutParams.height = 0;
            }
        }

        if(learningPath != null) {
            if (learningPath.count_survey == 0) {
                itemView.rootView.layoutParams.height = 0;
            }
        }

        if(publicRequest != null) {
            if (result?.count_survey == 0) {
                itemView.rootView.layoutParams.height = 0;
            }
        }
    }

    /**
     * Any positive count shows the badge with that number, while zero or a negative count hides it
     * with GONE so it takes no space.
     */
    fun setBadgeCount(count: Int) {
        if (count > 0) {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutBadge).visibility = View.VISIBLE
            itemView.findViewById<TextViewCustom>(ViewIds.tvBadgeCount).setText(count.toString())
        } else {
            itemView.findViewById<RelativeLayout>(ViewIds.layoutBadge).visibility = View.GONE
        }
    }

    fun setIds(onboardType: Int, onboardId: Int, learningPathId: Int, learningPathSectionId: Int, learningPathUnitId: Int) {
        this.onboardType = onboardType
        this.onboardId = onboardId
        this.learningPathId = learningPathId
        this.learningPathSectionId = learningPathSectionId
        this.learningPathUnitId = learningPathUnitId
    }

    fun setClickListener() {
        // The lambda reads the id fields at tap time, not at bind time, so later setIds calls
        // still take effect. Each non-null parent starts its own activity.
        itemView.setOnClickListener {
            if(classes != null) {
                SurveyActivity.startWithClasses(activity, classes, learningPathId, learningPathSectionId, autoOpen)
            }
            if(course != null) {
                // Picks the launch context. setIds(0, 0, 0, 0, 0) opens the course plainly,
                // setIds(2, 15, 0, 0, 0) opens it under onboard type 2 and id 15, and setIds(0, 0,
                // 7, 3, 9) reaches the last branch and passes 7, 3 and 9. A non-zero onboardType
                // wins even when learningPathId is also set.
                if(onboardType == 0 && learningPathId == 0) {
                    SurveyActivity.startWithCourse(activity, course, 0, 0,
                        0, 0, 0, "course.course");
                } else if (onboardType != 0) {
                    SurveyActivity.startWithCourse(activity, course, onboardType, onboardId,
                        0, 0, 0, "onboard.onboard");
                } else {
                    SurveyActivity.startWithCourse(activity, course, 0, 0,
                        learningPathId, learningPathSectionId, learningPathUnitId, "learning_path.learningpath");
                }
            }
            if(onboard != null) {
                SurveyActivity.startWithOnboard(activity, onboard);
            }
            if(learningPath != null) {
                SurveyActivity.startWithLearningPath(activity, learningPath);
            }
            if(publicRequest != null) {
                SurveyActivity.startWithPublicRequest(activity, publicRequest);
            }
        }
    }

    fun bindView() {
        // The title starts as the additional label and is replaced with the survey label only for
        // a public request further down.
        itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setText(mDataManager.getDict("additional"))
        if(classes != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCount).setText(ChoiceFormatter.formatChoice(mDataManager.getDict("surveys"), surveyList?.count_survey ?: classes.count_survey))
            setBadgeCount(classes.transaction?.progress?.count_unsubmit_survey_required ?: 0)
        }

        if(course != null) {
            // Unlike the other branches, a course counts the entries in survey_list instead of
            // reading count_survey. It falls back to the course's own count when surveyList or its
            // list is null.
            itemView.findViewById<TextViewCustom>(ViewIds.tvCount).setText(ChoiceFormatter.formatChoice(mDataManager.getDict("surveys"), surveyList?.survey_list?.size ?: course.count_survey));
        }

        if(onboard != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCount).setText(ChoiceFormatter.formatChoice(mDataManager.getDict("surveys"), surveyList?.count_survey ?: onboard.count_survey));
        }

        if(learningPath != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvCount).setText(ChoiceFormatter.formatChoice(mDataManager.getDict("surveys"), surveyList?.count_survey ?: learningPath.count_survey));
        }

        if(publicRequest != null) {
            itemView.findViewById<TextViewCustom>(ViewIds.tvTitle).setText(mDataManager.getDict("survey"))
            itemView.findViewById<TextViewCustom>(ViewIds.tvCount).setText(ChoiceFormatter.formatChoice(mDataManager.getDict("surveys"), result?.count_survey));
            setBadgeCount(result!!.count_unsubmit_survey_required ?: 0);
        }

        // The icon is always the pen drawable, tinted with the primary colour, and
        // Color.parseColor throws on a string it cannot parse.
        val arrowIconImageView = itemView.findViewById<ImageView>(ViewIds.imgIcon); arrowIconImageView.setImageResource(R.drawable.ic_pen)
        arrowIconImageView.setColorFilter(Color.parseColor(mDataManager.primaryColor))
    }
}
