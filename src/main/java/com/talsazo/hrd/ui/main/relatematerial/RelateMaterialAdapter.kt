/*
 * Fills a RecyclerView with a tag header followed by mixed related content items, choosing a card
 * for each item from the code in its nested content_type object. Callers run setupWithContent (or
 * setupAdapter) and setListeners first, because the data manager, listeners and response list are
 * lateinit and are read when holders are created and bound. getItemViewType maps position 0 to the
 * tag header and each later position p to contentList[p - 1], turning its content type code into a
 * view type number. onCreateViewHolder builds the matching holder, and onBindViewHolder
 * round-trips the raw item through Gson into the model class that holder expects.
 */
package com.talsazo.hrd.ui.main.relatematerial

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.filter.ui.RelatedTagViewHolder

import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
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
import com.talsazo.hrd.util.TagViewBuilder

import app.classes.adapter.ContentViewHolder
import app.classes3.ClassItemViewHolder
import app.course.CourseListViewHolder
import app.exam.ui.ExamCardHolder
import app.activity.holder.ActivityItemViewHolder
import app.publiclearningtransaction.PublicLearningViewHolder2
import app.learning2.LearningMaterialViewHolder2
import app.base.ContentTypeConfig
import live.ui.LivePlaylistViewHolder
import survey.list.SurveyPlaylistViewHolder
import learningpath.ui.ContentItemViewHolder
import empty.EmptyViewHolder
import style.ViewInflater
import logging.Logger

import con.conicle.aia.betogether.R

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import org.json.JSONObject

class RelateMaterialAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set by both setup methods and read by onCreateViewHolder for every view type, so creating
     * holders before setup throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    /**
     * In the shown code this list only sizes getItemCount; binding reads contentList instead.
     */
    private var learningMaterialList: ArrayList<LearningMaterial?> = ArrayList()
    /**
     * Raw items, indexed by adapter position minus one because position 0 is the tag header; a
     * null entry keeps view type 0 and shows the content count card.
     */
    private var contentList: ArrayList<Any?> = ArrayList()
    /**
     * Passed to ContentCountViewHolder.bindContentType together with the fixed label
     * learning_content.
     */
    private var learningMaterialId = 0
    private var hasHeader = false
    /**
     * Set to contentList.size + 1 in setupWithContent, counting the header row; getItemCount uses
     * it only when type is tag and hasHeader is false.
     */
    private var tagListSize = 0

    /**
     * These three are assigned only in setListeners, and holder creation for the tag header and
     * every card type reads them.
     */
    private lateinit var tagclickListener: TagViewBuilder.TagClickListener
    private lateinit var filterClickListener: RelatedTagViewHolder.RelatedFilterListener
    private lateinit var multiContentListener: MultiTypeClickListener
    private var type: String = ""
    /**
     * Assigned only by setupWithContent and handed to the tag header on bind, so an adapter set up
     * through setupAdapter alone throws when position 0 is bound.
     */
    private lateinit var mBaseResponseList: BaseResponseList
    /**
     * Overwritten by each parseContentTypeCode call, so it holds the content type of whichever
     * item was classified last.
     */
    private lateinit var mBaseContentType: BaseContentType
    /**
     * For position 2, contentList[1] is read; if its content_type.code is exam.exam the result is
     * 10, which onCreateViewHolder turns into an ExamCardHolder. The fixed codes are tested before
     * ContentTypeConfig's media types, so a code found in both still gets its own card, and a code
     * matched by neither gives 14.
     */
    override fun getItemViewType(position: Int): Int {
        var mType = 0
        var mPosition = position

        // Position 0 is the tag header whatever contentList holds, even when it is empty.
        if(position == 0){

            return 3
        }
        // A null item skips classification and leaves mType at 0, which creates the content count
        // card.
        if(contentList[mPosition - 1] != null) {
            val s = parseContentTypeCode(contentList[mPosition-1]!!)
            mType = if (s == "course.course") {
                5
            } else if (s == "event.event") {
                6
            } else if (s == "event_program.eventprogram") {
                7
            } else if (s == "survey.survey") {
                8
            } else if (s == "exam.exam") {
                10
            } else if (s == "learning_path.learningpath") {
                9
            } else if (s == "public_learning.solvofen") {
                12
            } else if (s == "activity.activity") {
                11
            } else if (s == "live.live") {
                13
            } else if (ContentTypeConfig.instance.mediaTypes.contains(s)) {
                // remaining learning material types use the LM card
                4
            } else {
                14
            }
        }
        return mType
    }

    /**
     * Every card holder receives multiContentListener, and the tag header also receives both tag
     * listeners, so setListeners must run before the first layout.
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Only view type 0 uses this flag: with dynamic cards enabled the count card takes the
        // view_total_new layout instead of view_total.
        val dynamicCard = mDataManager.dynamicCardIsEnable
        var itemView: View = ViewInflater.inflate(parent, R.layout.view_total)
        val queryView2 = ViewInflater.inflate(parent, R.layout.view_total_new)

        return when (viewType) {
            0 -> {
                if (dynamicCard) {
                    itemView = queryView2
                }
                ContentCountViewHolder(parent.context, itemView, mDataManager)
            }
            3 -> {
                itemView = ViewInflater.inflate(parent, R.layout.vh_tag_material)
                RelatedTagViewHolder(
                    parent.context,
                    itemView,
                    mDataManager,
                    tagclickListener,
                    filterClickListener
                )
            }
            4 -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_card_learning_material_list)

                LearningMaterialViewHolder2(parent.context, itemView, mDataManager, actionListener = multiContentListener)
            }
            5 -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                CourseListViewHolder(parent.context, itemView, mDataManager, clickListener = multiContentListener)
            }
            6 -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)

                ContentViewHolder(parent.context, itemView, mDataManager, actionHandler = multiContentListener)
            }
            7 -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)

                ClassItemViewHolder(parent.context, itemView, mDataManager, classListener = multiContentListener)
            }
            8 -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)

                SurveyPlaylistViewHolder(parent.context, itemView, mDataManager, contentClickListener = multiContentListener)
            }
            9 -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)

                ContentItemViewHolder(parent.context, itemView, mDataManager, contentListener = multiContentListener)
            }
            10 -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)

                ExamCardHolder(parent.context, itemView, mDataManager, contentClickListener = multiContentListener)
            }
            11 -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)

                ActivityItemViewHolder(parent.context, itemView, mDataManager, contentListener = multiContentListener)
            }
            12 -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)

                PublicLearningViewHolder2(parent.context, itemView, mDataManager, actionHandler = multiContentListener)
            }
            13 -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_card_live_list)

                LivePlaylistViewHolder(parent.context, itemView, mDataManager, contentActionListener = multiContentListener)
            }
            // Items whose code matches neither a fixed code nor a media type get a blank view.
            14 -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_no_view)
                EmptyViewHolder(itemView)
            }
            else -> {
                itemView = ViewInflater.inflate(parent, R.layout.view_loading_item)
                LoadingViewHolder(itemView)
            }
        }

    }

    /**
     * Gson's TypeToken constructor is protected, so each model needs a subclass like these to
     * supply the Type passed to fromJson; ClassesToken and ClassesCardToken both describe Classes.
     */
    class ContentTypeToken : TypeToken<BaseContentType?>()
    class LearningMaterialToken : TypeToken<LearningMaterial?>()
    class ClassesToken : TypeToken<Classes?>()
    class SurveyToken : TypeToken<Survey?>()
    class CourseToken : TypeToken<Course?>()
    class LearningPathToken : TypeToken<LearningPath?>()
    class ExamToken : TypeToken<Exam?>()
    class ActivityToken : TypeToken<Activity?>()
    class PublicLearningToken : TypeToken<PublicLearning?>()
    class ClassesCardToken : TypeToken<Classes?>()
    class LiveToken : TypeToken<Live?>()

    /**
     * Replaces only the list used for counting and redraws everything; contentList, which supplies
     * the bound items, stays as it was.
     */
    fun setLearningMaterials(mLearningMaterialList: ArrayList<LearningMaterial?>) {
        learningMaterialList = mLearningMaterialList
        notifyDataSetChanged()
    }

    /**
     * Dispatches on the holder's class, not the view type, then serializes the stored item with
     * Gson and parses it back into the model that holder binds, so an item stored in any object
     * shape becomes a typed Course, Exam and so on. Reading contentList[position - 1] with !!
     * holds here because null entries get view type 0 and are bound by the count branch.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {

        var mPosition = position
        if (holder is ContentCountViewHolder) {
            // The count card ignores its position and binds the same id and label every time.
            holder.bindContentType(learningMaterialId, "learning_content")
        } else if (holder is RelatedTagViewHolder) {

            holder.bind(mBaseResponseList)
        }
        else if (holder is ContentViewHolder) {
            val content = contentList[mPosition-1]!!
            val json = Gson().toJson(content)
            // The holder receives a new Classes object built from the JSON copy, containing only
            // the fields Gson can write and read back.
            holder.bind(Gson().fromJson(json, ClassesToken().type))

        }
        else if (holder is SurveyPlaylistViewHolder) {
            val content = contentList[mPosition-1]!!
            val json = Gson().toJson(content)
            holder.bind(Gson().fromJson(json, SurveyToken().type))
        } else if (holder is CourseListViewHolder) {
            val content = contentList[mPosition-1]!!
            val json = Gson().toJson(content)
            holder.bind(Gson().fromJson(json, CourseToken().type))
        } else if (holder is ContentItemViewHolder) {
            val content = contentList[mPosition-1]!!
            val json = Gson().toJson(content)
            holder.bind(Gson().fromJson(json, LearningPathToken().type))
        } else if (holder is ExamCardHolder) {
            val content = contentList[mPosition-1]!!
            val json = Gson().toJson(content)
            holder.bindExam(Gson().fromJson(json, ExamToken().type))
        } else if (holder is ActivityItemViewHolder) {
            val content = contentList[mPosition-1]!!
            val json = Gson().toJson(content)
            holder.bind(Gson().fromJson(json, ActivityToken().type))
        } else if (holder is PublicLearningViewHolder2) {
            val content = contentList[mPosition-1]!!
            val json = Gson().toJson(content)
            holder.bind(Gson().fromJson(json, PublicLearningToken().type))
        } else if (holder is ClassItemViewHolder) {
            val content = contentList[mPosition-1]!!
            val json = Gson().toJson(content)
            // Event program items bind through bindClass with the same Classes model as event
            // cards, via the separate ClassesCardToken.
            holder.bindClass(Gson().fromJson(json, ClassesCardToken().type))
        } else if (holder is LivePlaylistViewHolder) {
            val content = contentList[mPosition-1]!!
            val json = Gson().toJson(content)
            holder.bind(Gson().fromJson(json, LiveToken().type))
        } else if (holder is LearningMaterialViewHolder2) {
            val content = contentList[mPosition-1]!!
            val json = Gson().toJson(content)
            holder.bind(Gson().fromJson(json, LearningMaterialToken().type))
        } else if (holder is EmptyViewHolder) {
            holder.bind()
        }

    }


    /**
     * Converts the item to a JSON string and back so any object shape can be searched, then reads
     * the nested content_type object as BaseContentType. getJSONObject throws JSONException when
     * content_type is absent or not an object, and code!! throws NullPointerException when the
     * code is missing, so every non-null item must carry a content type with a code.
     */
    fun parseContentTypeCode(mSearch: Any): String {
        val contentType: Type = ContentTypeToken().type
        val jsonObject = JSONObject(Gson().toJson(mSearch)) // make the JSON object
        val content_type_obj = jsonObject.getJSONObject("content_type") // get the nested object
        mBaseContentType = Gson().fromJson<BaseContentType>(content_type_obj.toString(), contentType)
        return mBaseContentType.code!!
    }

    /**
     * With type tag, hasHeader false and three content items, this returns 4: the header plus
     * positions 1 to 3, which read contentList[0] to contentList[2]. Because binding indexes
     * contentList, a count taken from learningMaterialList stays in range only while it does not
     * exceed contentList.size + 1.
     */
    override fun getItemCount(): Int {
        //this is handling header
        val maxSize: Int
        if (hasHeader) {
            // hasHeader is checked before type, adding one row to the learning material size.
            maxSize = learningMaterialList.size + 1
        } else if(!hasHeader && type == "tag"){
            //1 is for header
            maxSize = tagListSize
        } else {
            maxSize = learningMaterialList.size
        }
        return maxSize
    }

    /**
     * Sets the same fields as setupWithContent except contentList, tagListSize and
     * mBaseResponseList, and calls no notify method, so it should run before the adapter is
     * attached or be followed by a refresh.
     */
    fun setupAdapter(
        context: Context,
        mDataManager: DataManager,
        mLearningMaterialList: ArrayList<LearningMaterial?>,
        learningMaterialId: Int,
        hasHeader: Boolean,
        type: String
    ) {
        setContext(context)
        // The cast throws ClassCastException unless the given context is an Activity.
        setActivity(context as android.app.Activity)
        this.mDataManager = mDataManager
        learningMaterialList = mLearningMaterialList
        this.learningMaterialId = learningMaterialId
        this.type = type
        this.hasHeader = hasHeader
    }

    /**
     * Full setup for tag mode: besides the basic fields it stores the raw items and response list
     * and sets tagListSize one above the item count, so 5 items give 6 rows when type is tag and
     * hasHeader is false. Like setupAdapter, it calls no notify method.
     */
    fun setupWithContent(
        context: Context,
        mDataManager: DataManager,
        mLearningMaterialList: ArrayList<LearningMaterial?>,
        learningMaterialId: Int,
        hasHeader: Boolean,
        type: String,
        mContentList: ArrayList<Any?>,
        mBaseResponseList: BaseResponseList,
    ) {
        setContext(context)
        // The cast throws ClassCastException unless the given context is an Activity.
        setActivity(context as android.app.Activity)
        this.mDataManager = mDataManager
        learningMaterialList = mLearningMaterialList
        this.learningMaterialId = learningMaterialId
        this.type = type
        this.hasHeader = hasHeader
        contentList = mContentList
        this.mBaseResponseList = mBaseResponseList
        tagListSize = mContentList.size + 1
        Logger.log("mLearningMaterialTagList:"+mBaseResponseList.tag_relate_list)
    }

    /**
     * Holders keep the listener they were given at creation, so calling this again reaches only
     * holders created afterward.
     */
    fun setListeners(

        tagclickListener: TagViewBuilder.TagClickListener,
        filterClickListener: RelatedTagViewHolder.RelatedFilterListener,
        multiContentListener: MultiTypeClickListener
    ) {
        this.multiContentListener = multiContentListener
        this.tagclickListener = tagclickListener
        this.filterClickListener = filterClickListener
    }


    fun setActivity(activity: android.app.Activity) {

    }

    fun setContext(context: Context) {

    }

    companion object

}
