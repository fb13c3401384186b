/*
 * Shows search results in a RecyclerView, with a count and filter header at position 0 and one
 * card for each entry of mSearchList after it. getItemViewType reads each raw item's
 * "content_type.code" to pick a view type. A null item becomes a loading row, and an unknown code
 * becomes an empty row. onCreateViewHolder builds the matching holder, and onBindViewHolder turns
 * the raw item into a typed model by a Gson JSON round trip before binding. configure and
 * setListeners must both run before the RecyclerView asks for rows, because getItemCount and
 * onCreateViewHolder read their lateinit fields.
 */
package com.talsazo.hrd.ui.main.search.viewpager

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.activity.holder.ActivityItemViewHolder
import app.base.ContentTypeConfig
import app.classes.adapter.ContentViewHolder
import app.classes3.ClassItemViewHolder
import app.course.CourseListViewHolder
import app.dashboard.view.FilterCountViewHolder
import app.exam.ui.ExamCardHolder
import app.learning2.LearningMaterialViewHolder2
import app.publiclearningtransaction.PublicLearningViewHolder2
import learningpath.ui.ContentItemViewHolder
import live.ui.LivePlaylistViewHolder
import survey.list.SurveyPlaylistViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.PlaylistActions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import empty.EmptyViewHolder
import org.json.JSONObject
import style.ViewInflater

class SearchResultAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Raw result items, indexed by adapter position minus one; a null entry shows as a loading
     * row. Calling getItemCount before configure or setSearchList throws, because this field is
     * still uninitialized.
     */
    private lateinit var mSearchList: ArrayList<Any?>
    private lateinit var multiContentListener: MultiTypeClickListener

    /**
     * Passed to every holder, and used by the header to look up the "content_unit" dictionary
     * entry.
     */
    private lateinit var mDataManager: DataManager

    /**
     * Only the header holder receives this listener.
     */
    private lateinit var filterClickListener: FilterCountViewHolder.FilterClickListener
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener

    /**
     * Passed to the header's bindCount so it can show the active filter.
     */
    private var selectedFilter: Int = 0
    /**
     * Passed to every card holder as its mode.
     */
    private var cardStyle = 0

    /**
     * A single list instance shared with every bound holder and returned as is by getSelectedIds,
     * so changes made by holders or by callers are seen everywhere. addSelectedId appends without
     * checking, so the same id can appear twice.
     */
    private val selectedIds: ArrayList<Int> = arrayListOf()

    /**
     * Only the value 2 makes the header non-search: tab 2 gives isSearch false, and the default 99
     * or any other tab gives true.
     */
    private var searchTab = 99

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        // Inflated for every view type, but only the event, survey, course, learning path, exam,
        // activity, public and classes holders use it; the other branches inflate their own
        // layouts.
        val cardView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)

        return when (viewType) {
            ContentPlayType.TOTAL_COUNT -> {
                val totalView = ViewInflater.inflate(parent, R.layout.view_search_total)
                val isSearch = searchTab != 2
                FilterCountViewHolder(context, totalView, mDataManager, filterClickListener, isSearch)
            }
            ContentPlayType.EVENT -> {
                ContentViewHolder(
                    context, cardView, mDataManager, mode = cardStyle,
                    listener = addToPlaylistListener,
                    actionHandler = multiContentListener
                )
            }
            ContentPlayType.SURVEY -> {
                SurveyPlaylistViewHolder(
                    context, cardView, mDataManager, cardStyle, addToPlaylistListener,
                    multiContentListener
                )
            }
            ContentPlayType.COURSE -> {
                CourseListViewHolder(
                    context, cardView, mDataManager, cardStyle, addToPlaylistListener,
                    multiContentListener
                )
            }
            ContentPlayType.LEARNING_PATH -> {
                ContentItemViewHolder(
                    context, cardView, mDataManager, cardStyle, addToPlaylistListener,
                    multiContentListener
                )
            }
            ContentPlayType.EXAM -> {
                ExamCardHolder(
                    context, cardView, mDataManager, cardStyle, addToPlaylistListener,
                    multiContentListener
                )
            }
            ContentPlayType.ACTIVITY -> {
                ActivityItemViewHolder(
                    context, cardView, mDataManager, cardStyle, addToPlaylistListener,
                    multiContentListener
                )
            }
            ContentPlayType.PUBLIC -> {
                PublicLearningViewHolder2(
                    context, cardView, mDataManager, cardStyle, addToPlaylistListener,
                    multiContentListener
                )
            }
            ContentPlayType.CLASSES -> {
                ClassItemViewHolder(
                    context, cardView, mDataManager, cardStyle, addToPlaylistListener,
                    multiContentListener
                )
            }
            ContentPlayType.LIVE -> {
                val liveCard = ViewInflater.inflate(parent, R.layout.view_card_live_list)
                LivePlaylistViewHolder(
                    context, liveCard, mDataManager, cardStyle, addToPlaylistListener,
                    multiContentListener
                )
            }
            // The literal 12 equals LEARNING_MATERIAL, which getItemViewType returns for codes
            // listed in ContentTypeConfig media types.
            12 -> {
                val learningMaterialCard = ViewInflater.inflate(parent, R.layout.view_card_learning_material_list)
                LearningMaterialViewHolder2(
                    context, learningMaterialCard, mDataManager, cardStyle, addToPlaylistListener,
                    multiContentListener
                )
            }
            // BOOK uses the same layout and holder class as learning material, so both reach the
            // LearningMaterialViewHolder2 bind branch.
            ContentPlayType.BOOK -> {
                val bookCard = ViewInflater.inflate(parent, R.layout.view_card_learning_material_list)
                LearningMaterialViewHolder2(context, bookCard, mDataManager, cardStyle, addToPlaylistListener, multiContentListener)
            }
            // Reached for items whose content type code is neither a known code nor a media type.
            ContentPlayType.NO_DATA -> {
                val emptyView = ViewInflater.inflate(parent, R.layout.view_no_view)
                EmptyViewHolder(emptyView)
            }
            else -> {
                // Handles LOADING (11), which getItemViewType returns for null items, and any
                // other unmatched type.
                val v = LayoutInflater.from(parent.context)
                    .inflate(R.layout.view_loading_item, parent, false)
                LoadingViewHolder(v)
            }
        }
    }

    /**
     * Stores the caller's list reference and redraws every row, including the header.
     */
    fun setSearchList(mSearchList: ArrayList<Any?>) {
        this.mSearchList = mSearchList
        this.notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The header and empty holders need no item data. Every other branch reads
        // mSearchList[position - 1] to skip the header row, so position 3 binds mSearchList[2].
        when (holder) {
            is FilterCountViewHolder -> {
                holder.bindCount(selectedFilter, mDataManager.getDict("content_unit"))
            }
            is EmptyViewHolder -> {
                holder.bind()
            }
            is ContentViewHolder -> {
                // The item is serialized to JSON and parsed back as Classes, which turns an
                // untyped object into the model; fields Classes does not declare are dropped.
                val content: Classes = Gson().fromJson(Gson().toJson(mSearchList[position - 1]), object : TypeToken<Classes>() {}.type)
                holder.bind(content, selectedIds)
            }
            is SurveyPlaylistViewHolder -> {
                val survey: Survey = Gson().fromJson(Gson().toJson(mSearchList[position - 1]), object : TypeToken<Survey>() {}.type)
                holder.bind(survey, selectedIds)
            }
            is CourseListViewHolder -> {
                val course: Course = Gson().fromJson(Gson().toJson(mSearchList[position - 1]), object : TypeToken<Course>() {}.type)
                holder.bind(course, selectedIds)
            }
            is ContentItemViewHolder -> {
                val learningPath: LearningPath = Gson().fromJson(Gson().toJson(mSearchList[position - 1 ]), object : TypeToken<LearningPath>() {}.type)
                holder.bind(learningPath, selectedIds)
            }
            is ExamCardHolder -> {
                val exam: Exam = Gson().fromJson(Gson().toJson(mSearchList[position - 1]), object : TypeToken<Exam>() {}.type)
                holder.bindExam(exam, selectedIds)
            }
            is ActivityItemViewHolder -> {
                val activity: Activity = Gson().fromJson(Gson().toJson(mSearchList[position - 1]), object : TypeToken<Activity>() {}.type)
                holder.bind(activity, selectedIds as ArrayList<Int?>)
            }
            is PublicLearningViewHolder2 -> {
                val pl: PublicLearning = Gson().fromJson(Gson().toJson(mSearchList[position - 1]), object : TypeToken<PublicLearning>() {}.type)
                holder.bind(pl, selectedIds)
            }
            is ClassItemViewHolder -> {
                // Uses the same Classes model as the event branch, but binds through bindClass.
                val eventProgram: Classes = Gson().fromJson(Gson().toJson(mSearchList[position - 1]), object : TypeToken<Classes>() {}.type)
                holder.bindClass(eventProgram, selectedIds)
            }
            is LivePlaylistViewHolder -> {
                val live: Live = Gson().fromJson(Gson().toJson(mSearchList[position - 1]), object : TypeToken<Live>() {}.type)
                holder.bind(live, selectedIds)
            }
            is LearningMaterialViewHolder2 -> {
                // Both LEARNING_MATERIAL and BOOK rows arrive here, since they share this holder
                // type.
                val learningMaterial: LearningMaterial = Gson().fromJson(Gson().toJson(mSearchList[position - 1]), object : TypeToken<LearningMaterial>() {}.type)
                holder.bind(learningMaterial, selectedIds)
            }
        }
    }

    /**
     * Serializes the item and reads its "content_type" object with org.json, which throws
     * JSONException if that key is missing or not an object. It then parses that object as
     * BaseContentType, and code!! throws if the code is null.
     */
    fun getContentTypeCode(mSearch: Any): String {
        val contentType: BaseContentType = Gson().fromJson(JSONObject(Gson().toJson(mSearch)).getJSONObject("content_type").toString(), object : TypeToken<BaseContentType>() {}.type)
        return contentType.code!!
    }

    /**
     * Returns the live shared list, not a copy.
     */
    fun getSelectedIds(): ArrayList<Int> {
        return selectedIds
    }

    fun addSelectedId(id: Int) {
        selectedIds.add(id)
    }

    // One extra row at position 0 holds the result count header.
    override fun getItemCount(): Int {
        // Five results give six rows; an empty list still shows the header.
        return mSearchList.size + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return ContentPlayType.TOTAL_COUNT
        } else if (mSearchList[position -1] != null) {
            // The JSON round trip runs again every time the RecyclerView asks for this position's
            // view type. Matching is exact and case-sensitive against each item's content type
            // code.
            return when (val code = getContentTypeCode(mSearchList[position -1]!!)) {
                "survey.survey" -> ContentPlayType.SURVEY
                "course.course" -> ContentPlayType.COURSE
                "learning_path.learningpath" -> ContentPlayType.LEARNING_PATH
                "exam.exam" -> ContentPlayType.EXAM
                "activity.activity" -> ContentPlayType.ACTIVITY
                "public_learning.solvofen" -> ContentPlayType.PUBLIC
                "event_program.eventprogram" -> ContentPlayType.CLASSES
                "event.event" -> ContentPlayType.EVENT
                "live.live" -> ContentPlayType.LIVE
                else -> if (ContentTypeConfig.instance.mediaTypes.contains(code))
                    // Any code not listed above is checked against the configured media types, so
                    // media items need no case of their own here.
                    ContentPlayType.LEARNING_MATERIAL
                else {
                    ContentPlayType.NO_DATA
                }
            }
        } else {
            // A null placeholder becomes LOADING, which onCreateViewHolder maps to the loading
            // spinner in its else branch.
            return ContentPlayType.LOADING
        }
    }

    /**
     * Stores state only and does not notify, so it should run before the adapter is attached, or
     * be followed by setSearchList or a refresh. mSearchList keeps the caller's reference.
     */
    fun configure(mDataManager: DataManager, mSearchList: ArrayList<Any?>, filterTab: Int, tab: Int, cardStyle: Int) {
        this.mDataManager = mDataManager
        this.mSearchList = mSearchList
        this.selectedFilter = filterTab
        this.searchTab = tab
        this.cardStyle = cardStyle
    }

    /**
     * All three listeners are lateinit and are read in onCreateViewHolder, so they must be set
     * before the first row is created. Header rows also need filterClickListener.
     */
    fun setListeners(
        multiContentListener: MultiTypeClickListener,
        filterClickListener: FilterCountViewHolder.FilterClickListener,
        addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener
    ) {
        this.multiContentListener = multiContentListener
        this.filterClickListener = filterClickListener

        this.addToPlaylistListener = addToPlaylistListener
    }

    // View types used by this adapter.
    companion object ContentPlayType {
        /**
         * Each value must be distinct, because getItemViewType returns these and
         * onCreateViewHolder matches on them.
         */
        private const val TOTAL_COUNT = 0
        private const val EVENT = 1
        private const val SURVEY = 2
        private const val COURSE = 3
        private const val LEARNING_PATH = 4
        private const val EXAM = 5
        private const val ACTIVITY = 6
        private const val PUBLIC = 7
        private const val CLASSES = 8
        private const val LIVE = 9
        private const val NO_DATA = 10
        private const val LOADING = 11
        private const val LEARNING_MATERIAL = 12
        private const val BOOK = 13
    }
}
