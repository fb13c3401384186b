/*
 * Feeds a fixed thirteen-row home screen list in which each row is one whole section, such as
 * highlights, events, courses, surveys or exams, with its own view holder. getItemViewType turns a
 * row position into a section type, onCreateViewHolder turns that type into a holder and layout,
 * and onBindViewHolder picks the data by the holder's class and passes it in, usually with a label
 * dictionary from DataManager. All data and listeners sit in lateinit fields, so setData and
 * setClickListeners must both run before the RecyclerView first asks for a holder.
 */
package app.home

import app.activity2.ActivityViewHolder
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.home.category.CategoryViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.AnalyticsTracker
import con.conicle.aia.betogether.R
import ui.course.CourseViewHolder
import app.classes.list.EventViewHolder
import app.exam2.ExamViewHolder
import ui.highlight.HighlightBannerAdapter
import ui.highlight.HighlightViewHolder
import app.instructor.InstructorSectionViewHolder
import app.learningmaterial.LearningContentViewHolder
import learningpath2.LearningPathViewHolder
import live.LiveViewHolder
import provider.ContentProviderViewHolder
import publiclearning.cards.PublicLearningSectionHolder
import style.ViewInflater
import app.survey.ui.SurveyViewHolder

/**
 * Uses the base RecyclerView.ViewHolder type so one adapter can return many unrelated holder
 * classes; creation tells them apart by view type and binding by is-checks.
 */
class HomeAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Each section's data is lateinit, so reading any of these before setData has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mHighlight: List<Highlight>
    private lateinit var mContentProvider: ContentProvider
    private lateinit var mCourse: List<Course>
    private lateinit var mClass: List<Classes>
    private lateinit var mSurvey: List<Survey>
    private lateinit var mExam: List<Exam>
    private lateinit var mLearningPath: List<LearningPath>
    private lateinit var mInstructorList: ArrayList<Instructor>
    private lateinit var mPublicLearning: List<PublicLearning>
    private lateinit var mCategory: List<Category>
    private lateinit var mActivity: List<Activity>
    private lateinit var mLive: List<Live>
    private lateinit var mLearningMaterial: List<LearningMaterial>
    /**
     * Gives the label dictionaries read in onBindViewHolder and the dynamic-card flag read in
     * onCreateViewHolder, and is handed to most holders when they are created.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var activity: android.app.Activity
    private lateinit var context: Context
    /**
     * Set only by setClickListeners. The highlight listener is read when the banner holder is
     * made, the see-more tracker when a card section holder is made, and the instructor listener
     * at each instructor bind.
     */
    private lateinit var highlightClickListener: HighlightBannerAdapter.OnHighlightClickListener
    private lateinit var instructorClickListener: InstructorSectionViewHolder.OnSeeMoreClickListener
    private lateinit var homeSeeMoreClickListener: AnalyticsTracker
    /**
     * One row per section, and nothing in this class changes it, so it must stay in step with the
     * positions 0 to 12 that getItemViewType maps.
     */
    private var itemCount = 13

    /**
     * Ignores position and dispatches on the holder's runtime class, since each section has its
     * own holder class. For example, an ExamViewHolder gets getDict("exam.exam") together with
     * mExam. A holder that matches no branch is left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HighlightViewHolder) {
            holder.setHighlights(mHighlight)
        } else if (holder is CourseViewHolder) {
            val dict = mDataManager.getDict("course.course")
            holder.bind(dict, "", mCourse)
        } else if (holder is EventViewHolder) {
            val dict1 = mDataManager.getDict("event.event")
            holder.bind(dict1, "event.event", "", mClass)
        } else if (holder is SurveyViewHolder) {
            val dict = mDataManager.getDict("survey.survey")
            // The survey holder receives a new mutable list made by toMutableList, not mSurvey
            // itself.
            holder.bind(dict, mSurvey.toMutableList())
        } else if (holder is InstructorSectionViewHolder) {
            holder.setInstructors(mInstructorList)
            // This listener is attached at bind time, not when the holder is created, and is set
            // again on every rebind.
            holder.setSeeMoreListener(instructorClickListener)
        } else if (holder is ExamViewHolder) {
            val dict = mDataManager.getDict("exam.exam")
            holder.setData(dict, mExam)
        } else if (holder is LearningPathViewHolder) {
            val dict = mDataManager.getDict("learning_path.learningpath")
            holder.bind(dict, "learning_path.learningpath", mLearningPath)
        } else if (holder is ActivityViewHolder) {
            val dict = mDataManager.getDict("activity.activity")
            holder.bind(dict, mActivity)
        } else if (holder is PublicLearningSectionHolder) {
            val dict = mDataManager.getDict("public_learning.solvofen")
            holder.setData(dict, mPublicLearning)
        } else if (holder is ContentProviderViewHolder) {
            // The content provider section takes a single object and no dictionary.
            holder.bind(mContentProvider)
        } else if (holder is CategoryViewHolder) {
            val dict = mDataManager.getDict("category.category")
            holder.bind(dict, mCategory)
        } else if (holder is LiveViewHolder) {
            val dict = mDataManager.getDict("live.live")
            holder.bind(dict, mLive, "", false)
        } else if (holder is LearningContentViewHolder) {
            val dict = mDataManager.getDict("learning_content.learningcontent")
            holder.bind(dict, mLearningMaterial)
        }
    }

    /**
     * Both see-more layouts are inflated before the switch. Card sections take the newer one when
     * DataManager's dynamicCardIsEnable is true and the default one otherwise. The banner,
     * instructor and content provider sections inflate their own layouts instead, so mDataManager
     * must already be set here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val dynamicCardIsEnable: Boolean = mDataManager.dynamicCardIsEnable
        var view: View = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore)
        val view_new: View = ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new)
        var layoutId = 0
        when (viewType) {
            0 -> {
                layoutId = R.layout.view_banner
                view = ViewInflater.inflate(parent, layoutId)
                // Only the banner holder gets the highlight click listener.
                return HighlightViewHolder(parent.getContext(), view, highlightClickListener)
            }
            1 -> {
                if (dynamicCardIsEnable) view = view_new
                return EventViewHolder(parent.getContext(), view, mDataManager, homeSeeMoreClickListener)
            }
            2 -> {
                if (dynamicCardIsEnable) view = view_new
                return CourseViewHolder(parent.getContext(), view, mDataManager, homeSeeMoreClickListener)
            }
            3 -> {
                if (dynamicCardIsEnable) view = view_new
                return SurveyViewHolder(parent.getContext(), view, mDataManager, homeSeeMoreClickListener)
            }
            4 -> {
                layoutId = R.layout.vh_information_recyclerview
                view = ViewInflater.inflate(parent, layoutId)
                // The instructor holder gets no see-more tracker; its see-more listener comes from
                // onBindViewHolder.
                return InstructorSectionViewHolder(parent.getContext(), view, mDataManager)
            }
            5 -> {
                if (dynamicCardIsEnable) view = view_new
                return LearningPathViewHolder(
                    parent.getContext(),
                    view,
                    mDataManager,
                    homeSeeMoreClickListener
                )
            }
            6 -> {
                if (dynamicCardIsEnable) view = view_new
                return ExamViewHolder(parent.getContext(), view, mDataManager, homeSeeMoreClickListener)
            }
            7 -> {
                if (dynamicCardIsEnable) view = view_new
                return ActivityViewHolder(
                    parent.getContext(),
                    view,
                    mDataManager,
                    homeSeeMoreClickListener
                )
            }
            8 -> {
                if (dynamicCardIsEnable) view = view_new
                return LiveViewHolder(parent.getContext(), view, mDataManager, homeSeeMoreClickListener)
            }
            9 -> {
                if (dynamicCardIsEnable) view = view_new
                return LearningContentViewHolder(
                    parent.getContext(),
                    view,
                    mDataManager,
                    homeSeeMoreClickListener
                )
            }
            10 -> {
                if (dynamicCardIsEnable) view = view_new
                return PublicLearningSectionHolder(
                    parent.getContext(),
                    view,
                    mDataManager,
                    homeSeeMoreClickListener
                )
            }
            12 -> {
                if (dynamicCardIsEnable) view = view_new
                return CategoryViewHolder(parent.getContext(), view, mDataManager, homeSeeMoreClickListener)
            }
            else -> {
                // Any other view type (including 11) shows the content provider section
                layoutId = R.layout.vh_content_provider
                view = ViewInflater.inflate(parent, layoutId)
                return ContentProviderViewHolder(parent.getContext(), view, mDataManager)
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    fun setContext(context: Context) {
        this.context = context
    }

    fun setActivity(activity: android.app.Activity) {
        this.activity = activity
    }

    // Maps each list position to the view type of the section shown there
    override fun getItemViewType(position: Int): Int {
        var viewType = 0
        // Screen order differs from type numbers: position 4 shows exams (6), 5 learning paths (5)
        // and 10 instructors (4). For example, position 10 returns 4, so onCreateViewHolder builds
        // an InstructorSectionViewHolder. Any position outside 0 to 12 keeps the default 0, which
        // is the banner.
        when (position) {
            0 -> viewType = 0
            1 -> viewType = 1
            2 -> viewType = 2
            3 -> viewType = 3
            4 -> viewType = 6
            5 -> viewType = 5
            6 -> viewType = 7
            7 -> viewType = 8
            8 -> viewType = 9
            9 -> viewType = 10
            10 -> viewType = 4
            11 -> viewType = 11
            12 -> viewType = 12
        }
        return viewType
    }

    /**
     * Stores the references it is given without copying and without notifying the adapter, so new
     * data reaches the screen only when rows are bound again. Must run before the first
     * onCreateViewHolder, which reads mDataManager.
     */
    fun setData(
        context: Context, mDataManager: DataManager,
        mContentProvider: ContentProvider,
        mHighlight: List<Highlight>, mInstructorList: ArrayList<Instructor>,
        mCourse: List<Course>, mClass: List<Classes>,
        mSurvey: List<Survey>, mExam: List<Exam>, mLearningPath: List<LearningPath>,
        mActivity: List<Activity>, mLive: List<Live>, mLearningMaterial: List<LearningMaterial>,
        mPublicLearning: List<PublicLearning>, mCategory: List<Category>
    ) {
        setContext(context)
        // The same context is cast to Activity, so a context that is not an Activity makes this
        // throw ClassCastException.
        setActivity(context as android.app.Activity)
        this.mDataManager = mDataManager;
        this.mContentProvider = mContentProvider;
        this.mInstructorList = mInstructorList;
        this.mHighlight = mHighlight;
        this.mCourse = mCourse;
        this.mClass = mClass;
        this.mSurvey = mSurvey;
        this.mExam = mExam;
        this.mLearningPath = mLearningPath;
        this.mActivity = mActivity;
        this.mLive = mLive;
        this.mLearningMaterial = mLearningMaterial;
        this.mPublicLearning = mPublicLearning;
        this.mCategory = mCategory;
    }

    /**
     * Must run before the first onCreateViewHolder, because the banner and card section holders
     * receive these listeners when they are created.
     */
    fun setClickListeners(
        highlightClickListener: HighlightBannerAdapter.OnHighlightClickListener,
        instructorClickListener: InstructorSectionViewHolder.OnSeeMoreClickListener,
        homeSeeMoreClickListener: AnalyticsTracker
    ) {
        this.highlightClickListener = highlightClickListener
        this.instructorClickListener = instructorClickListener
        this.homeSeeMoreClickListener = homeSeeMoreClickListener
    }

    companion object
}
