/*
 * Shows a category's detail screen as one RecyclerView list: four fixed header rows, then one card
 * per searchList entry, or a single empty row when that list is empty. setData and
 * setClickListeners fill lateinit state that holder creation and binding read, so both must run
 * before the list is first laid out. setSearchList later swaps the entries and redraws.
 * getItemViewType reads each entry's content_type code to choose a view type, and
 * onCreateViewHolder turns that type into a holder, choosing between two card styles by
 * dataManager.dynamicCardIsEnable. onBindViewHolder then converts the untyped entry into its model
 * class by a Gson round trip before binding.
 */
package com.talsazo.hrd.ui.main.category.detail

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.activity.holder.ActivityItemViewHolder
import app.base.ContentTypeConfig
import app.category.MainCategoryHolder
import app.category.SubCategoryHolder
import app.classes.adapter.ClassViewHolder
import app.classes.adapter.ContentViewHolder
import app.classes3.ClassItemViewHolder
import app.course.CourseListViewHolder
import app.course.CourseViewHolder
import app.exam.ui.ExamCardHolder
import app.exam.ui.ExamItemHolder
import app.learning2.LearningMaterialViewHolder2
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.MultiTypeClickListener

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import con.conicle.aia.betogether.R

import empty.EmptyViewHolder

import learningpath.ui.ContentItemViewHolder
import learningpath.ui.LearningPathItemViewHolder

import live.ui.LivePlaylistViewHolder

import org.json.JSONObject

import style.inflate

import survey.list.SurveyPlaylistViewHolder
import survey.list.SurveyTransactionViewHolder

import ui.category.CategoryViewHolder

/**
 * Rows 0 to 3 are always headers, so the content row at adapter position p shows searchList[p -
 * 4]. This offset of 4 appears in both getItemViewType and onBindViewHolder and must stay in step
 * with the counts in getItemCount.
 */
class CategoryDetailAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Untyped entries, each serialized to JSON and re-parsed when used; a null entry stands for a
     * row shown as loading. Being lateinit, reading it before setData or setSearchList throws
     * UninitializedPropertyAccessException, even from getItemCount.
     */
    private lateinit var searchList: ArrayList<Any?>
    private lateinit var dataManager: DataManager
    /**
     * Passed to SubCategoryHolder on every bind and changed only through setSearchList.
     */
    private var isSearching: Boolean = false
    private lateinit var clickCourseListener: CourseViewHolder.OnCourseClickListener
    private lateinit var clickLearningPathListener: LearningPathItemViewHolder.ItemClickListener
    private lateinit var clickClassesListener: ClassViewHolder.ClassClickListener
    private lateinit var clickSurveyListener: SurveyTransactionViewHolder.SurveyClickListener
    private lateinit var clickExamListener: ExamItemHolder.ExamClickListener
    private lateinit var clickCategoryListener: SubCategoryHolder.SubCategoryListener
    private lateinit var clickHeaderListener: MainCategoryHolder.CategoryClickListener
    private lateinit var multiContentListener: MultiTypeClickListener
    /**
     * Given to the header holder once, when it is created, whereas category below is handed to the
     * CategoryViewHolder row on every bind.
     */
    private lateinit var mainCategory: Category
    private lateinit var category: Category
    /**
     * Overwritten by every getContentTypeCode call, so it only holds the content type of the last
     * entry examined.
     */
    private lateinit var baseContentType: BaseContentType
    /**
     * Not a row index: this is the value given to setData, shown by the content-count row.
     * onBindViewHolder's own position parameter shadows it, which is why that method writes
     * this.position.
     */
    private var position: Int = 0
    private var subCategoryList: ArrayList<SubCategory> = ArrayList()
    private var categoryList: ArrayList<Category> = ArrayList()
    private var contentTypeList: ArrayList<BaseContentType> = ArrayList()
    /**
     * Current filter selections, handed together with filterList and contentTypeList to the
     * CategoryViewHolder row.
     */
    private var filterData: HashMap<String, Any> = HashMap()
    private var filterList: ArrayList<Filter> = ArrayList()


    /**
     * Dispatches on the holder's runtime class rather than on the view type, so whichever of the
     * two card holders onCreateViewHolder built for a type is bound with its own call. Holders
     * that take a listener here get it from the setClickListeners fields; the others received
     * multiContentListener at creation. Holder classes not listed, such as EmptyViewHolder and
     * LoadingViewHolder, are left unbound.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when(holder){
            is ContentCountViewHolder -> {
                // Uses the field set by setData, not the row index (always 2 for this row),
                // together with whatever dataManager.getDict returns for "contents".
                holder.bindCount(this.position, dataManager.getDict(
                    "contents"), true)
            }
            is MainCategoryHolder -> {
                holder.bind(categoryList, clickHeaderListener)
            }
            is SubCategoryHolder -> {
                holder.bind(subCategoryList, categoryList, isSearching, clickCategoryListener)
            }
            is CategoryViewHolder -> {
                holder.bind(category, filterList, contentTypeList, filterData)
            }
            is ClassViewHolder -> {
                // The entry is serialized back to JSON and parsed as the model this holder needs;
                // for example, at position 6 the entry is searchList[2]. Null entries get view
                // type 9 and a LoadingViewHolder, so they do not reach this branch.
                val classes = Gson().fromJson<Classes>(Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<Classes>() {}.type)
                holder.bind(classes, clickClassesListener)
            }
            is SurveyTransactionViewHolder -> {
                val survey = Gson().fromJson<Survey>(Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<Survey>() {}.type)
                holder.bindSurvey(survey, clickSurveyListener)
            }
            is CourseViewHolder -> {
                val course = Gson().fromJson<Course>(Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<Course>() {}.type)
                holder.bind(course, clickCourseListener)
            }
            is LearningPathItemViewHolder -> {
                val course = Gson().fromJson<LearningPath>(
                    Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<LearningPath>() {}.type)
                holder.bind(course, clickLearningPathListener)
            }
            is ExamItemHolder -> {
                val course = Gson().fromJson<Exam>(
                    Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<Exam>() {}.type)
                holder.bindExam(course, clickExamListener)
            }
            is ContentViewHolder -> {
                val classes = Gson().fromJson<Classes>(
                    Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<Classes>() {}.type)
                holder.bind(classes)
            }
            is ClassItemViewHolder -> {
                val classes = Gson().fromJson<Classes>(
                    Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<Classes>() {}.type)
                holder.bindClass(classes)
            }
            is SurveyPlaylistViewHolder -> {
                val classes = Gson().fromJson<Survey>(
                    Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<Survey>() {}.type)
                holder.bind(classes)
            }
            is CourseListViewHolder -> {
                val classes = Gson().fromJson<Course>(
                    Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<Course>() {}.type)
                holder.bind(classes)
            }
            is ContentItemViewHolder -> {
                val classes = Gson().fromJson<LearningPath>(
                    Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<LearningPath>() {}.type)
                holder.bind(classes)
            }
            is ExamCardHolder -> {
                val classes = Gson().fromJson<Exam>(
                    Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<Exam>() {}.type)
                holder.bindExam(classes)
            }
            is ActivityItemViewHolder -> {
                val activity = Gson().fromJson<Activity>(
                    Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<Activity>() {}.type)
                holder.bind(activity)
            }
            is LivePlaylistViewHolder -> {
                val live = Gson().fromJson<Live>(
                    Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<Live>() {}.type)
                holder.bind(live)
            }
            is LearningMaterialViewHolder2 -> {
                val material = Gson().fromJson<LearningMaterial>(
                    Gson().toJson(searchList[position - 4]!!),
                    object : TypeToken<LearningMaterial>() {}.type)
                holder.bind(material)
            }
            else -> { }
        }
    }

    /**
     * Turns each view type from getItemViewType into a holder. dataManager, mainCategory and
     * multiContentListener are read here, so setData and setClickListeners must already have run.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when(viewType){
               // The header row receives mainCategory at construction, while the category list
               // comes later at bind time.
               0 -> {
                MainCategoryHolder(
                    parent.context,
                    parent.inflate(R.layout.view_header_full),
                    dataManager,
                    mainCategory
                )
            }
            1 -> {
                SubCategoryHolder(
                    parent.context,
                    parent.inflate(R.layout.view_sub_category_tag),
                    dataManager
                )
            }
            2 -> {
                ContentCountViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_total),
                    dataManager
                )
            }
            3 -> {
                CategoryViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_search_bard),
                    dataManager
                )
            }
            // Types 4 to 8 each have two holders. With dynamicCardIsEnable true, the holder uses
            // the shared view_card_new_list_full layout and reports clicks to
            // multiContentListener. Otherwise it uses a type-specific layout and gets its listener
            // in onBindViewHolder. The flag is read each time a holder is created.
            4 -> {
                return if(dataManager.dynamicCardIsEnable){
                    ContentViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_new_list_full),
                        dataManager,
                        actionHandler = multiContentListener
                    )
                }
                else {
                    ClassViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_class_full),
                        dataManager
                    )
                }
            }
            // Types 10 to 13 have one holder each, whatever dynamicCardIsEnable holds, and each is
            // wired to multiContentListener at construction.
            10 -> {
                return ClassItemViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_card_new_list_full),
                    dataManager,
                    classListener = multiContentListener
                )
            }
            5 -> {
                return if(dataManager.dynamicCardIsEnable) {
                    SurveyPlaylistViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_new_list_full),
                        dataManager, contentClickListener = multiContentListener
                    )
                }
                else{
                    SurveyTransactionViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_survey_full),
                        dataManager
                    )
                }
            }
            6 -> {
                return if(dataManager.dynamicCardIsEnable){
                    CourseListViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_new_list_full),
                        dataManager, clickListener = multiContentListener
                    )
                }
                else{
                    CourseViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_course_full),
                        dataManager
                    )
                }
            }
            7 -> {
                return if(dataManager.dynamicCardIsEnable){
                    ContentItemViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_new_list_full),
                        dataManager,
                        contentListener = multiContentListener
                    )
                } else {
                    LearningPathItemViewHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_learningpath_full),
                        dataManager
                    )
                }
            }
            8 -> {
                return if(dataManager.dynamicCardIsEnable){
                    ExamCardHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_new_list_full),
                        dataManager,
                        contentClickListener = multiContentListener
                    )
                }
                else{
                    ExamItemHolder(
                        parent.context,
                        parent.inflate(R.layout.view_card_exam_full),
                        dataManager
                    )
                }
            }
            11 -> {
                return ActivityItemViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_card_new_list_full),
                    dataManager,
                    contentListener = multiContentListener
                )
            }
            12 -> {
                return LivePlaylistViewHolder(
                    parent.context,
                    parent.inflate(R.layout.view_card_live_list),
                    dataManager,
                    contentActionListener = multiContentListener
                )
            }
            13 -> {
                return LearningMaterialViewHolder2(
                    parent.context,
                    parent.inflate(R.layout.view_card_learning_material_list),
                    dataManager,
                    actionListener = multiContentListener
                )
            }
            // Type 99 serves both the single row of an empty list and entries whose content-type
            // code is not recognised.
            99 -> {
                EmptyViewHolder(parent.inflate(R.layout.view_no_view))
            }
            else -> {
                // Reached by type 9, the placeholder for a null entry, and by any other type not
                // listed above.
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.view_loading_item, parent, false)
                return LoadingViewHolder(itemView)
            }
        }
    }

    /**
     * Replaces the entries and redraws every row, headers included. The caller's list is kept by
     * reference, so later changes to it appear only after another notify.
     */
    fun setSearchList(list: ArrayList<Any?>,
                      isSearching: Boolean){
        searchList = list
        this.isSearching = isSearching
        this.notifyDataSetChanged()
    }

    /**
     * Reads an entry's content_type object through a JSON round trip, keeps it in baseContentType
     * and returns its code, such as "course.course". A missing content_type makes getJSONObject
     * throw a JSONException, and a null code makes the !! throw.
     */
    fun getContentTypeCode(mSearch: Any): String {
        baseContentType = Gson().fromJson(
            JSONObject(Gson().toJson(mSearch)).getJSONObject("content_type").toString(),
            object : TypeToken<BaseContentType>() {}.type
        )
        return baseContentType.code!!
    }

    /**
     * Stores the screen state that onCreateViewHolder and onBindViewHolder read. It does not
     * notify the adapter itself, so the rows reflect it only after a later notify, for example
     * through setSearchList.
     */
    fun setData(dataManager: DataManager,
                searchList: ArrayList<Any?>,
                position: Int,
                mainSubcategoryList: ArrayList<SubCategory>,
                category: Category,
                mainCategory: Category,
                total: Int,
                catList: ArrayList<Category>,
                filterContentTypeList: ArrayList<BaseContentType>,
                filterData : HashMap<String, Any>,
                context: Context,
                filterList: ArrayList<Filter>){
        this.dataManager = dataManager
        this.searchList = searchList
        this.position = position
        this.subCategoryList = mainSubcategoryList
        this.category = category
        this.mainCategory = mainCategory
        this.categoryList = catList
        this.contentTypeList = filterContentTypeList
        this.filterData = filterData
        this.filterList = filterList
    }

    /**
     * Stores the listeners used when holders are created and bound. Each is lateinit, so it must
     * be set before the first holder that uses it is created or bound.
     */
    fun setClickListeners(
        clickClassesListener: ClassViewHolder.ClassClickListener,
        clickCourseListener: CourseViewHolder.OnCourseClickListener,
        clickLearningPathListener: LearningPathItemViewHolder.ItemClickListener,
        clickSurveyListener: SurveyTransactionViewHolder.SurveyClickListener,
        clickExamListener: ExamItemHolder.ExamClickListener,
        clickCategoryListener: SubCategoryHolder.SubCategoryListener,
        clickHeaderListener: MainCategoryHolder.CategoryClickListener,
        multiContentListener: MultiTypeClickListener
    ){
        this.clickClassesListener = clickClassesListener
        this.clickCourseListener = clickCourseListener
        this.clickLearningPathListener = clickLearningPathListener
        this.clickSurveyListener = clickSurveyListener
        this.clickExamListener = clickExamListener
        this.clickClassesListener = clickClassesListener
        this.clickCategoryListener = clickCategoryListener
        this.clickHeaderListener = clickHeaderListener
        this.multiContentListener = multiContentListener
    }

    /**
     * Four header rows plus one row per entry; an empty list gets one extra row so the empty view
     * has a place. For example, 3 entries give 7 rows and none give 5.
     */
    override fun getItemCount(): Int {
        return if(searchList.isEmpty()) {
            5 + searchList.size
        }
        else{
            4 + searchList.size
        }
    }

    override fun getItemViewType(position: Int): Int {
        // 0-3: fixed header rows, 4-8 and 10-13: content cards, 9: loading row, 99: empty view
        var viewType = 99
        // Rows 0 to 3 return their own index as view type, whatever the list holds.
        when(position) {
            0 -> {
                return 0
            }
            1 -> {
                return 1
            }
            2 -> {
                return 2
            }
            3 -> {
                return 3
            }
        }
        // With no entries, position 4 is the only row after the headers, and it falls through to
        // the initial 99.
        if(searchList.isEmpty()){
            // nothing listed: the row after the headers shows the empty view
        }
        else if(searchList[position - 4] == null){
            // A null entry marks a row that is not yet loaded. Type 9 has no case in
            // onCreateViewHolder, so the row gets a LoadingViewHolder.
            return 9
        }
        else {
            val item = searchList[position - 4]
            // Every non-null entry is parsed again on each call, so an entry without a
            // content_type object or code throws during layout.
            var code = getContentTypeCode(item!!)
            viewType = when (code) {
                "event.event" -> {
                    4
                }
                "survey.survey" -> {
                    5
                }
                "course.course" -> {
                    6
                }
                "learning_path.learningpath" -> {
                    7
                }
                "exam.exam" -> {
                    8
                }
                "event_program.eventprogram" -> {
                    10
                }
                "activity.activity" -> {
                    11
                }
                "live.live" -> {
                    12
                }
                else -> {
                    // Codes not matched above are checked against the configured media types, and
                    // a match gets the learning-material card, type 13.
                    if(ContentTypeConfig.instance.mediaTypes.contains(code)){
                        13
                    }
                    else {
                        // Any other code is shown as an empty view rather than a card.
                        99
                    }
                }
            }
            return viewType
        }
        return viewType
    }
}
