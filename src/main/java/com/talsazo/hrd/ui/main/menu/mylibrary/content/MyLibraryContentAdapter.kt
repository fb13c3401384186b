/*
 * Feeds a RecyclerView with a list of transactions that all share one content type. Each row's
 * card holder is chosen from that type, from a dynamic-card flag read from DataManager, and from a
 * multi-content mode. setup must run first to store the list, DataManager, content type and mode.
 * setClickListeners must also run before the first holder is created, because creation and binding
 * both read the lateinit fields these two calls fill. getItemViewType turns the adapter-wide
 * content-type string into a view-type constant, onCreateViewHolder turns that constant plus the
 * two flags into a concrete holder, and onBindViewHolder checks the holder's class to give it
 * either the raw Transaction with a matching listener or a typed model rebuilt from the
 * transaction's content. Null entries in the list become loading rows.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.content

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.classes.adapter.ClassListViewHolder
import app.classes.adapter.ClassTransactionViewHolder
import app.classes.adapter.ContentViewHolder
import app.course.CourseListViewHolder
import app.course.ProgressCourseHolder
import app.course.TransactionCourseHolder
import app.exam.ui.ExamCardHolder
import app.exam.ui.ExamItemHolder
import app.exam.ui.ExamViewHolder
import app.learning2.LearningMaterialViewHolder2
import app.learning2.MaterialViewHolder
import app.activity.holder.ActivityItemViewHolder
import app.activity.holder.TransactionActivityViewHolder
import app.activity.holder.TransactionDetailViewHolder
import app.publicrequest2.PublicLearningViewHolder
import app.publicrequest2.PublicRequestViewHolder
import app.publiclearningtransaction.PublicLearningHolder as PublicLearningSearchViewHolder
import app.publiclearningtransaction.PublicLearningViewHolder2
import app.publiclearningtransaction.TransactionViewHolder as TransactionPublicLearningViewHolder2
import app.ui.transaction.TransactionViewHolder
import app.ui.transaction.TransactionViewHolder2
import live.ui.LivePlaylistViewHolder
import live.ui.LiveViewHolder2
import learningpath.ui.ContentItemViewHolder
import learningpath.ui.TransactionViewHolder as ContentItemViewHolderD
import learningpath.ui.LearningPathViewHolder2
import survey.list.SurveyPlaylistViewHolder
import survey.list.SurveyTransactionViewHolder
import survey.list.SurveyViewHolder
import style.ViewInflater
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.util.MultiTypeClickListener
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import org.json.JSONObject

/**
 * The nine paired listener fields split by holder family: the unsuffixed one goes to the holder
 * used when dynamic cards are off, and the one ending in 2 goes to the dynamic single-content
 * holder. Every multi-content holder gets multiContentListener instead.
 */
class MyLibraryContentAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * None of these constants is 0. getItemViewType returns 0 for null rows, and
     * onCreateViewHolder's else branch turns 0 into a LoadingViewHolder.
     */
    companion object {
        const val TYPE_CLASSES = 1
        const val TYPE_COURSE = 2
        const val TYPE_SURVEY = 3
        const val TYPE_EXAM = 4
        const val TYPE_ONBOARD = 5
        const val TYPE_LEARNPATH = 6
        const val TYPE_PUBLIC_LEARNING = 7
        const val TYPE_ACTIVITY = 8
        const val TYPE_PUBLICREQUEST = 9
        const val TYPE_LIVE = 10
        const val TYPE_LEARNING_MATERIAL = 11

    }

    /**
     * One key for the whole list, not per row, such as "course.course". The empty default and any
     * key not listed in getItemViewType both map to TYPE_PUBLICREQUEST. Changing it after rows
     * exist needs refresh so RecyclerView asks for view types again.
     */
    var contentType = ""
    /**
     * Set only through setup. With dynamic cards on, it picks the list-style holders that take
     * multiContentListener when created, for the seven types that have such a variant. Live and
     * Learning Content follow this flag even with dynamic cards off.
     */
    private var multiContent = false

    /**
     * The type comes from contentType alone, so every non-null row gets the same value. For
     * example, with contentType "exam.exam" and rows [a, null, b], the types are 4, 0, 4.
     */
    override fun getItemViewType(position: Int): Int {

        // Indexing throws if setup or setTransactionList has not stored a list yet, since the list
        // field is lateinit.
        val object1 = mTransactionList[position]
        return if (object1 != null) {
            // Keys are matched exactly and are case-sensitive, so "Course.course" would fall to
            // the public request branch.
            when (contentType) {
                // Classes
                "event.event" -> TYPE_CLASSES

                // Course
                "course.course" -> TYPE_COURSE

                // Survey
                "survey.survey" -> TYPE_SURVEY

                // Exam
                "exam.exam" -> TYPE_EXAM

                // Content Onboard
                "onboard.onboard" -> TYPE_ONBOARD

                // Activity
                "activity.activity" -> TYPE_ACTIVITY

                // Public Learning
                "public_learning.solvofen" -> TYPE_PUBLIC_LEARNING

                // Live
                "live.live" -> TYPE_LIVE

                // Learning Path
                "learning_path.learningpath" -> TYPE_LEARNPATH

                // Learning Content
                "learning_content.learningcontent" -> TYPE_LEARNING_MATERIAL

                else -> TYPE_PUBLICREQUEST
            }
        } else {
            // 0 matches no constant, so onCreateViewHolder builds a LoadingViewHolder for this
            // row, and onBindViewHolder then finds no branch for it and leaves it as inflated.
            return 0
        }
    }

    /**
     * Picks the holder class in two steps: first the view type, then whether dynamic cards are on,
     * then multiContent. Holders that receive a listener here keep it for their whole life, while
     * the others receive theirs in onBindViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Read again on every creation, so a change to this DataManager flag only affects holders
        // created after it.
        val dcui = mDataManager.dynamicCardIsEnable

        // Both shared card layouts are inflated on each call, whatever the view type. v, the
        // progress card, goes to dynamic single-content holders, and v2, the plain full card, goes
        // to dynamic multi-content holders.
        val v = ViewInflater.inflate(parent, R.layout.view_card_new_list_full_progress)
        val v2 = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)

        // Example: viewType 2 with dynamic cards on and multiContent false gives
        // ProgressCourseHolder on v. The same viewType with dynamic cards off inflates the course
        // progress layout for TransactionCourseHolder.
        return when (viewType) {
                // Classes
            TYPE_CLASSES -> if (dcui) {
                    // MultiContentViewHolder (Classes)
                if (multiContent) {
                    // The multi-content holder gets multiContentListener now. This read throws if
                    // setClickListeners has not run yet, because that field is lateinit.
                    ContentViewHolder(parent.context, v2, mDataManager, actionHandler = multiContentListener)
                } else {
                    ClassTransactionViewHolder(parent.context, v, mDataManager)
                }

            } else {
                // When dynamic cards are off, each type inflates its own layout instead of the
                // shared v or v2.
                val view = ViewInflater.inflate(parent, R.layout.view_card_class_progress_full)
                ClassListViewHolder(parent.context, view, mDataManager)
            }

            // Course
            TYPE_COURSE -> if (dcui) {
                if (multiContent) {
                    CourseListViewHolder(parent.context, v2, mDataManager,
                            clickListener = multiContentListener)
                } else {
                    ProgressCourseHolder(parent.context, v, mDataManager)
                }

            } else {
                val view = ViewInflater.inflate(parent, R.layout.view_card_course_progress_full)
                TransactionCourseHolder(parent.context, view, mDataManager)
            }

            // Survey
            TYPE_SURVEY -> if (dcui) {
                if (multiContent) {
                    SurveyPlaylistViewHolder(parent.context, v2, mDataManager,
                            contentClickListener = multiContentListener)
                } else {
                    SurveyViewHolder(parent.context, v, mDataManager)
                }

            } else {
                val view = ViewInflater.inflate(parent, R.layout.view_card_survey_full)
                SurveyTransactionViewHolder(parent.context, view, mDataManager)
            }

            // Exam
            TYPE_EXAM -> if (dcui) {
                if (multiContent) {
                    ExamCardHolder(parent.context, v2, mDataManager,
                            contentClickListener = multiContentListener)
                } else {
                    ExamViewHolder(parent.context, v, mDataManager)
                }

            } else {
                val view = ViewInflater.inflate(parent, R.layout.view_card_exam_full)
                ExamItemHolder(parent.context, view, mDataManager)
            }

            // Content Onboard
            TYPE_ONBOARD -> if (dcui) {
                TransactionViewHolder2(parent.context, v, mDataManager)

            } else {
                // This local v hides the shared progress card v for the rest of this branch only.
                val v = ViewInflater.inflate(parent, R.layout.view_card_course_progress_full)
                TransactionViewHolder(parent.context, v, mDataManager)
            }

            // Learning Path
            TYPE_LEARNPATH -> if (dcui) {
                if (multiContent) {
                    ContentItemViewHolder(parent.context, v2, mDataManager,
                            contentListener = multiContentListener)
                } else {
                    LearningPathViewHolder2(parent.context, v, mDataManager)
                }

            } else {
                val view =
                        ViewInflater.inflate(parent, R.layout.view_card_learningpath_progress_full)
                ContentItemViewHolderD(parent.context, view, mDataManager)
            }

            // Public Learning
            TYPE_PUBLIC_LEARNING -> if (dcui) {
                if (multiContent) {
                    PublicLearningViewHolder2(parent.context, v2, mDataManager,
                            actionHandler = multiContentListener)
                } else {
                    TransactionPublicLearningViewHolder2(parent.context, v, mDataManager)
                }

            } else {
                val view = ViewInflater.inflate(parent, R.layout.vh_search_public_learning)
                PublicLearningSearchViewHolder(parent.context, view, mDataManager)
            }

            // Activity
            TYPE_ACTIVITY -> if (dcui) {
                if (multiContent) {
                    ActivityItemViewHolder(parent.context, v2, mDataManager,
                            contentListener = multiContentListener)
                } else {
                    TransactionActivityViewHolder(parent.context, v, mDataManager)
                }

            } else {
                val view = ViewInflater.inflate(parent, R.layout.view_card_course_progress_full)
                TransactionDetailViewHolder(parent.context, view, mDataManager)
            }

            // Public Request
            TYPE_PUBLICREQUEST -> if (dcui) {
                PublicRequestViewHolder(parent.context, v, mDataManager)

            } else {
                val view = ViewInflater.inflate(parent, R.layout.vh_search_public_learning)
                PublicLearningViewHolder(parent.context, view, mDataManager)
            }

            // Live
            TYPE_LIVE -> if (multiContent) {
                val view = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                val holder = LivePlaylistViewHolder(
                        parent.context, view, mDataManager,
                        contentActionListener = multiContentListener)

                holder

            } else {
                val view = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                val holder = LiveViewHolder2(parent.context, view, mDataManager,
                        liveListener = clickListenerLiveListProgress)
                holder

            }

            // Learning Content
            TYPE_LEARNING_MATERIAL -> if (multiContent) {
                val view =
                        ViewInflater.inflate(parent, R.layout.view_card_learning_material_list)
                LearningMaterialViewHolder2(parent.context, view, mDataManager,
                        actionListener = multiContentListener)

            } else {
                val view = ViewInflater.inflate(parent,
                        R.layout.view_card_learning_material_list_progress)
                // Like Live, the single-content material holder gets its listener at creation
                // rather than in bind.
                MaterialViewHolder(parent.context, view, mDataManager, false, clickListener
                        = clickListenerLearningMaterialListProgress)

            }

            else -> LoadingViewHolder(ViewInflater.inflate(parent,
                    R.layout.view_loading_item))
        }
    }

    /**
     * Matches on the holder's runtime class rather than the view type, so the holder built in
     * onCreateViewHolder alone decides how a row binds. The !! on each row relies on null rows
     * getting view type 0 and so a loading holder that no branch matches.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {

            // Classes
            is ClassListViewHolder -> {
                val transaction = mTransactionList[position]!!
                // Non-dynamic holders get the whole Transaction together with their listener on
                // each bind, so a replaced listener field takes effect on the next bind.
                holder.bindTransaction(transaction, clickListenerClasses)
            }
            is ClassTransactionViewHolder -> {
                val transaction = mTransactionList[position]!!
                holder.bindTransaction(transaction, clickListenerClasses2)

            }
            is ContentViewHolder -> {
                val transaction = mTransactionList[position]!!
                // Turns content into Classes by writing it as JSON with Gson, reparsing that text
                // with org.json's JSONObject, and reading it back with Gson. For example, content
                // that serializes to {"name":"A","extra":1} yields a Classes whose matching fields
                // are filled, and Gson ignores unknown keys such as extra. A null content throws
                // on !!. Content that does not serialize to a JSON object makes JSONObject throw
                // JSONException.
                var clss = Gson().fromJson(JSONObject(Gson().toJson(transaction.content!!)).toString(),
                        object : TypeToken<Classes>() {}.type) as Classes
                holder.bind(clss)

            }

            // Course
            is TransactionCourseHolder -> {
                val transaction = mTransactionList[position]!!
                holder.bind(transaction, clickListenerCourse)

            }
            is ProgressCourseHolder -> {
                val transaction = mTransactionList[position]!!
                holder.bind(transaction, clickListenerCourse2)

            }
            is CourseListViewHolder -> {
                val transaction = mTransactionList[position]!!
                // Same three-step round trip as for Classes, here producing the Course model the
                // multi-content course card binds.
                val course = Gson().fromJson(JSONObject(Gson().toJson(transaction.content!!)).toString(),
                        object : TypeToken<Course>() {}.type) as Course
                holder.bind(course)

            }

            // Survey
            is SurveyTransactionViewHolder -> {
                val transaction = mTransactionList[position]!!
                // This reads the same row again, so content is the transaction's own content. The
                // survey holders then get both the transaction and the parsed Survey.
                val content = mTransactionList[position]!!.content!!
                val survey = Gson().fromJson(JSONObject(Gson().toJson(content)).toString(),
                        object : TypeToken<Survey>() {}.type) as Survey
                holder.bindTransaction(transaction, survey, clickListenerSurvey)
            }
            is SurveyViewHolder -> {
                val transaction = mTransactionList[position]!!
                val content = mTransactionList[position]!!.content!!
                val survey = Gson().fromJson(JSONObject(Gson().toJson(content)).toString(),
                        object : TypeToken<Survey>() {}.type) as Survey
                holder.bind(transaction, survey, clickListenerSurvey2)

            }
            is SurveyPlaylistViewHolder -> {

                val transaction = mTransactionList[position]!!
                // The multi-content survey card gets only the parsed Survey, because its listener
                // was given at creation.
                val survey = Gson().fromJson(JSONObject(Gson().toJson(transaction.content!!)).toString(),
                        object : TypeToken<Survey>() {}.type) as Survey
                holder.bind(survey)

            }

            // Exam
            is ExamItemHolder -> {
                val transaction = mTransactionList[position]!!
                holder.bindTransaction(transaction, clickListenerTest)

            }
            is ExamViewHolder -> {
                val transaction = mTransactionList[position]!!
                holder.bind(transaction, clickListenerTest2)

            }
            is ExamCardHolder -> {
                val transaction = mTransactionList[position]!!
                // Exam multi-content cards bind the parsed Exam through bindExam, not bind.
                var exam = Gson().fromJson(JSONObject(Gson().toJson(transaction.content!!)).toString(),
                        object : TypeToken<Exam>() {}.type) as Exam
                holder.bindExam(exam)
            }

            // Content Onboard
            is TransactionViewHolder -> {
                val transaction = mTransactionList[position]!!
                // The non-dynamic Onboard holder receives the raw transaction and the unsuffixed
                // onboard listener, with no content parsing.
                holder.bindTransaction(transaction, clickListenerOnboard)

            }
            is TransactionViewHolder2 -> {
                val transaction = mTransactionList[position]!!
                holder.bind(transaction, clickListenerOnboard2)

            }

            // Learning Path
            is ContentItemViewHolderD -> {
                val transaction = mTransactionList[position]!!
                holder.bind(transaction, clickListenerLearningPath)

            }
            is LearningPathViewHolder2 -> {
                val transaction = mTransactionList[position]!!
                holder.bind(transaction, clickListenerLearningPath2)

            }
            is ContentItemViewHolder -> {
                val transaction = mTransactionList[position]!!
                // The multi-content Learning Path card binds a LearningPath rebuilt from content
                // by the same Gson and JSONObject round trip.
                val learningPath = Gson().fromJson(JSONObject(Gson().toJson(transaction.content!!)).toString(),
                        object : TypeToken<LearningPath>() {}.type) as LearningPath
                holder.bind(learningPath)

            }
            // Activity
            is TransactionDetailViewHolder -> {
                val transaction = mTransactionList[position]!!
                holder.bindTransactionDetail(transaction, clickListenerActivity)

            }
            is TransactionActivityViewHolder -> {
                val transaction = mTransactionList[position]!!
                holder.bindTransaction(transaction, clickListenerActivity2)
            }
            is ActivityItemViewHolder -> {
                val transaction = mTransactionList[position]!!
                // ActivityItemViewHolder gets only the parsed Activity. Its multiContentListener
                // was set when the holder was created.
                val activity = Gson().fromJson(JSONObject(Gson().toJson(transaction.content!!)).toString(),
                        object : TypeToken<Activity>() {}.type) as Activity
                holder.bind(activity)
            }

            // Public Learning
            is PublicLearningSearchViewHolder -> {
                val transaction = mTransactionList[position]!!
                holder.bind(transaction, clickListenerPublicLearning)

            }
            is TransactionPublicLearningViewHolder2 -> {
                val transaction = mTransactionList[position]!!
                holder.bind(transaction, clickListenerPublicLearningTransaction)

            }
            is PublicLearningViewHolder2 -> {
                val transaction = mTransactionList[position]!!
                // Public Learning multi-content cards bind a PublicLearning model parsed from
                // content.
                val obj = Gson().fromJson(JSONObject(Gson().toJson(transaction.content!!)).toString(),
                        object : TypeToken<PublicLearning>() {}.type) as PublicLearning
                holder.bind(obj)

            }
            // Public Request
            is PublicLearningViewHolder -> {
                val transaction = mTransactionList[position]!!
                // Public Request holders in both branches bind the raw transaction and never parse
                // content.
                holder.bind(transaction, clickListenerPublicRequest)
            }
            is PublicRequestViewHolder -> {
                val transaction = mTransactionList[position]!!
                holder.bind(transaction, clickListenerPublicRequest2)
            }

            // Live
            is LiveViewHolder2 -> {
                val transaction = mTransactionList[position]!!
                // Both Live holders bind a Live parsed from content. This one uses bindLive, while
                // the playlist holder below uses bind.
                val obj = Gson().fromJson(JSONObject(Gson().toJson(transaction.content!!)).toString(),
                        object : TypeToken<Live>() {}.type) as Live
                holder.bindLive(obj)

            }

            is LivePlaylistViewHolder -> {

                val transaction = mTransactionList[position]!!
                val live = Gson().fromJson(JSONObject(Gson().toJson(transaction.content!!)).toString(),
                        object : TypeToken<Live>() {}.type) as Live
                holder.bind(live)

            }

            // Learning Content
            is MaterialViewHolder -> {
                val transaction = mTransactionList[position]!!
                // Both material holders parse content into LearningMaterial. Their listeners came
                // at creation, so only the model is passed here.
                val obj = Gson().fromJson(JSONObject(Gson().toJson(
                        transaction.content!!)).toString(),
                        object : TypeToken<LearningMaterial>() {}.type) as LearningMaterial
                holder.bind(obj)
            }

            is LearningMaterialViewHolder2 -> {

                val transaction = mTransactionList[position]!!
                val obj = Gson().fromJson(JSONObject(Gson().toJson(transaction.content!!)).toString(),
                        object : TypeToken<LearningMaterial>() {}.type) as LearningMaterial
                holder.bind(obj)

            }

        }
    }

    /**
     * setup keeps the caller's list reference rather than a copy, so changes the caller makes to
     * that list in place show up once this reloads every row.
     */
    fun refresh() {
        notifyDataSetChanged()
    }

    /**
     * Null entries count toward the size and show as loading rows. This throws if no list has been
     * stored yet.
     */
    override fun getItemCount(): Int {
        return mTransactionList.size
    }

    /**
     * Replaces the stored reference and reloads all rows. contentType and multiContent stay as set
     * in setup, so the new list is shown with the same holder family.
     */
    fun setTransactionList(mTransactionList: ArrayList<Transaction?>) {
        this.mTransactionList = mTransactionList
        notifyDataSetChanged()
    }

    /**
     * Stores state without notifying, so it fits before the adapter is attached. If the adapter is
     * already showing rows, refresh is needed afterwards.
     */
    fun setup(context: Context, mDataManager: DataManager,
              mTransactionList: ArrayList<Transaction?>, contentType: String, multiContent: Boolean) {

        setContext(context)
        // The cast throws ClassCastException for any Context that is not an Activity, such as an
        // application context.
        setActivity(context as android.app.Activity)
        this.mDataManager = mDataManager
        // Kept by reference, which is what lets refresh pick up the caller's later in-place edits.
        this.mTransactionList = mTransactionList
        this.contentType = contentType
        this.multiContent = multiContent
    }

    fun setContext(context: Context) {

    }

    fun setActivity(activity: android.app.Activity) {

    }

    /**
     * Both fields are lateinit, so reading either before setup throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTransactionList: ArrayList<Transaction?>
    private lateinit var mDataManager: DataManager

    // =============================================================================================
    // Classes
    private lateinit var clickListenerClasses: ClassListViewHolder.ClassListClickListener
    /**
     * Passed in bind to ClassTransactionViewHolder, the dynamic single-content classes card. The
     * field above serves ClassListViewHolder when dynamic cards are off.
     */
    private lateinit var clickListenerClasses2: ClassTransactionViewHolder.ClassTransactionClickListener

    // Course
    private lateinit var clickListenerCourse: TransactionCourseHolder.OnTransactionCourseClickListener
    private lateinit var clickListenerCourse2: ProgressCourseHolder.OnProgressCourseClickListener

    // Survey
    private lateinit var clickListenerSurvey: SurveyTransactionViewHolder.SurveyClickListener
    /**
     * Given to SurveyViewHolder in bind, next to the transaction and the parsed Survey.
     */
    private lateinit var clickListenerSurvey2: SurveyViewHolder.OnSurveyClickListener

    // Exam
    private lateinit var clickListenerTest: ExamItemHolder.ExamClickListener
    private lateinit var clickListenerTest2: ExamViewHolder.ExamClickListener

    // Content Onboard
    private lateinit var clickListenerOnboard: TransactionViewHolder.OnboardClickListener
    private lateinit var clickListenerOnboard2: TransactionViewHolder2.OnboardClickListener

    // Learning Path
    private lateinit var clickListenerLearningPath: ContentItemViewHolderD.TransactionClickListener
    /**
     * Given in bind to LearningPathViewHolder2, the dynamic single-content Learning Path card.
     */
    private lateinit var clickListenerLearningPath2: LearningPathViewHolder2.LearningPathClickListener

    // Activity
    private lateinit var clickListenerActivity: TransactionDetailViewHolder.TransactionDetailClickListener
    private lateinit var clickListenerActivity2: TransactionActivityViewHolder.TransactionItemClickListener

    // Public Learning
    private lateinit var clickListenerPublicLearning: PublicLearningSearchViewHolder.OnLearningClickListener
    private lateinit var clickListenerPublicLearningTransaction: TransactionPublicLearningViewHolder2.ItemClickListener

    // Public Request
    private lateinit var clickListenerPublicRequest: PublicLearningViewHolder.ItemClickListener
    /**
     * Serves PublicRequestViewHolder, the dynamic card for every content type not listed,
     * including the empty default.
     */
    private lateinit var clickListenerPublicRequest2: PublicRequestViewHolder.ItemClickListener

    // Live
    private lateinit var clickListenerLiveListProgress: LiveViewHolder2.OnLiveClickListener

    // Learning Material
    private lateinit var clickListenerLearningMaterialListProgress: MaterialViewHolder.MaterialClickListener

    // Multi Content
    private lateinit var multiContentListener: MultiTypeClickListener

    // =============================================================================================

    fun setClickListeners(clickListenerClasses: ClassListViewHolder.ClassListClickListener,
                          clickListenerCourse: TransactionCourseHolder.OnTransactionCourseClickListener,
                          clickListenerSurvey: SurveyTransactionViewHolder.SurveyClickListener,
                          clickListenerTest: ExamItemHolder.ExamClickListener,
                          clickListenerOnboard: TransactionViewHolder.OnboardClickListener,
                          clickListenerLearningPath: ContentItemViewHolderD.TransactionClickListener,
                          clickListenerPublicLearning: PublicLearningSearchViewHolder.OnLearningClickListener,
                          clickListenerActivity: TransactionDetailViewHolder.TransactionDetailClickListener,
                          clickListenerPublicRequest: PublicLearningViewHolder.ItemClickListener,

                          clickListenerCourse2: ProgressCourseHolder.OnProgressCourseClickListener,
                          clickListenerClasses2: ClassTransactionViewHolder.ClassTransactionClickListener,
                          clickListenerLearningPath2: LearningPathViewHolder2.LearningPathClickListener,
                          clickListenerActivity2: TransactionActivityViewHolder.TransactionItemClickListener,
                          clickListenerTest2: ExamViewHolder.ExamClickListener,
                          clickListenerSurvey2: SurveyViewHolder.OnSurveyClickListener,
                          clickListenerPublicLearningTransaction: TransactionPublicLearningViewHolder2.ItemClickListener,
                          clickListenerOnboard2: TransactionViewHolder2.OnboardClickListener,
                          clickListenerPublicRequest2: PublicRequestViewHolder.ItemClickListener,

                          clickListenerLiveListProgress: LiveViewHolder2.OnLiveClickListener,
                          clickListenerLearningMaterialListProgress: MaterialViewHolder.MaterialClickListener,

                          multiContentListener: MultiTypeClickListener) {

        // Every field is lateinit, so all of them are set in one call. multiContentListener and
        // the Live and material listeners are read while holders are created, so this call must
        // come before the first layout pass, not just before binding.
        this.clickListenerClasses = clickListenerClasses
        this.clickListenerCourse = clickListenerCourse
        this.clickListenerSurvey = clickListenerSurvey
        this.clickListenerTest = clickListenerTest
        this.clickListenerOnboard = clickListenerOnboard
        this.clickListenerLearningPath = clickListenerLearningPath
        this.clickListenerPublicLearning = clickListenerPublicLearning
        this.clickListenerActivity = clickListenerActivity
        this.clickListenerPublicRequest = clickListenerPublicRequest

        // These suffixed listeners go to the dynamic single-content holders in onBindViewHolder.
        this.clickListenerCourse2 = clickListenerCourse2
        this.clickListenerClasses2 = clickListenerClasses2
        this.clickListenerLearningPath2 = clickListenerLearningPath2
        this.clickListenerActivity2 = clickListenerActivity2
        this.clickListenerTest2 = clickListenerTest2
        this.clickListenerSurvey2 = clickListenerSurvey2
        this.clickListenerPublicLearningTransaction = clickListenerPublicLearningTransaction
        this.clickListenerOnboard2 = clickListenerOnboard2
        this.clickListenerPublicRequest2 = clickListenerPublicRequest2

        // The Live and material holders keep the listener they got at creation, so setting these
        // again only reaches holders created afterwards.
        this.clickListenerLiveListProgress = clickListenerLiveListProgress
        this.clickListenerLearningMaterialListProgress = clickListenerLearningMaterialListProgress

        // Multi-content holders capture this listener when created, so replacing it later does not
        // reach holders that already exist.
        this.multiContentListener = multiContentListener
    }

}
