/*
 * Builds one info card in a RecyclerView list and opens a detail screen when the card is tapped.
 * On construction the holder fills the card's title, detail text and icon from the data manager's
 * dictionary and primary colour, then attaches the click listener. The nullable model arguments
 * decide which screen a tap opens, and they are checked one after another, so every non-null model
 * starts its own screen. Month, year, category and type values come in through setDisplayParams
 * and are read only when the card is tapped.
 */
package viewholder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.onboard.Information
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.model.response.success.publicrequest.PublicRequest
import com.talsazo.hrd.ui.main.content.main.publicrequest.approvalresult.ApprovalResultActivity
import com.talsazo.hrd.ui.main.content.minor.information.InformationActivity
import con.conicle.aia.betogether.R

class InfoCardViewHolder(
        private val context: Context,
        itemView: View,
        mDataManager: DataManager,
        private val isClassesEnabled : Boolean = false,
        private val classes: Classes? = null,
        private val course: Course? = null,
        private val onboard: Onboard? = null,
        private val learningPath: LearningPath? = null,
        private val publicRequest: PublicRequest? = null,
        private val activity: Activity? = null,
        private val information: Information? = null
)  : RecyclerView.ViewHolder(itemView) {

    /**
     * These stay 0 until setDisplayParams is called, and a tap before then forwards the zeros.
     */
    private var classesStartMonth = 0
    private var classesEndMonth = 0
    private var courseStartMonth = 0
    private var courseEndMonth = 0
    private var courseStartYear = 0
    private var courseEndYear = 0
    private var courseCategory = 0
    private var activityType = 0

    private val dataManager = mDataManager
    /**
     * The cast runs during construction, so passing a Context that is not an Activity throws a
     * ClassCastException before the holder exists.
     */
    private val hostActivity: android.app.Activity = context as android.app.Activity

    /**
     * Binding happens once here, so the detail text reflects the publicRequest passed to the
     * constructor and never changes afterwards.
     */
    init {
        bindViews()
        setClickListener()
    }

    /**
     * On item click.
     *
     * @param view
     */

    private fun onItemClick(view: View){
        classes?.let {
            // The classes path forwards only the course year values, not the classes month values.
            InformationActivity.startFromClasses(hostActivity, it, isClassesEnabled, courseStartYear, courseEndYear)
        }

        course?.let {
            InformationActivity.startFromCourse(hostActivity, it, courseStartMonth, courseEndMonth, courseStartYear, courseEndYear, courseCategory)
        }

        onboard?.let {
            InformationActivity.startFromOnboard(hostActivity, it)
        }

        learningPath?.let {
            InformationActivity.startFromLearningPath(hostActivity, it, it.type_learning_path)
        }

        publicRequest?.let {
            ApprovalResultActivity.start(hostActivity, it.id, 1)
        }

        // The activity path requires information to be non-null as well, otherwise the !! throws a
        // NullPointerException on tap. It is also the only path that forwards every stored display
        // value.
        activity?.let {
            InformationActivity.startFromActivity(hostActivity, it, information!!, classesStartMonth, classesEndMonth, activityType, courseStartMonth, courseEndMonth, courseStartYear, courseEndYear, courseCategory)
        }
    }

    /**
     * Set display params.
     *
     * @param classesStartMonth
     * @param classesEndMonth
     * @param activityType
     * @param courseStartMonth
     * @param courseEndMonth
     * @param courseStartYear
     * @param courseEndYear
     * @param courseCategory
     */

    fun setDisplayParams(classesStartMonth: Int, classesEndMonth: Int, activityType: Int, courseStartMonth: Int, courseEndMonth: Int, courseStartYear: Int, courseEndYear: Int, courseCategory: Int) {
        // The values only need to be stored before a tap, not before construction, because
        // onItemClick reads them at click time.
        this.classesStartMonth = classesStartMonth
        this.classesEndMonth = classesEndMonth
        this.activityType = activityType
        this.courseStartMonth = courseStartMonth
        this.courseEndMonth = courseEndMonth
        this.courseStartYear = courseStartYear
        this.courseEndYear = courseEndYear
        this.courseCategory = courseCategory
    }

    /**
     * Set click listener.
     */

    private fun setClickListener(){
        itemView.setOnClickListener {
            onItemClick(it)
        }
    }

    /**
     * Bind view.
     */

    private fun bindViews(){
        itemView.findViewById<TextViewCustom>(ViewIds.textInformationTitle).text = dataManager.getDict("information")

        // A card built with a publicRequest shows the request-form detail text, and any other card
        // shows the overview description.
        if (publicRequest != null){
            itemView.findViewById<TextViewCustom>(ViewIds.textInformationDetail).text = dataManager.getDict("request_form_detail")
        } else {
            itemView.findViewById<TextViewCustom>(ViewIds.textInformationDetail).text = dataManager.getDict("overview_description_and_other")
        }
        itemView.findViewById<ImageView>(ViewIds.imageInformationIcon).apply {
            setImageResource(R.drawable.ic_info)
            // Color.parseColor throws an IllegalArgumentException if the primary colour string
            // cannot be parsed, which would abort construction.
            setColorFilter(Color.parseColor(dataManager.getPrimaryColor()))
        }
    }
}
