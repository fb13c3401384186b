/*
 * Lists surveys page by page, with an optional total-count row on top and a loading row for every
 * null entry in the list. When hasHeader is true, each list index is shifted by one, so adapter
 * position p reads surveyDetailList[p - 1]. The class used for survey rows depends on
 * dataManager.dynamicCardIsEnable at creation time. Call initialize and setListeners before the
 * list is shown. After that, setSurveyDetailList swaps in a new list and redraws every row.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.standalone

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.ContentCountViewHolder
import com.talsazo.hrd.base.LoadingViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.MultiTypeClickListener
import con.conicle.aia.betogether.R
import survey.list.SurveyPlaylistViewHolder
import survey.list.SurveyTransactionViewHolder
import style.ViewInflater

class StandaloneSurveyAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The header adds one row, so three surveys with hasHeader true give four items.
     */
    override fun getItemCount(): Int = if (hasHeader) surveyDetailList.size + 1 else surveyDetailList.size

    private lateinit var dataManager: DataManager
    private lateinit var surveyDetailList: ArrayList<Survey?>
    private lateinit var clickListener: SurveyTransactionViewHolder.SurveyClickListener
    private lateinit var multiContentListener: MultiTypeClickListener
    private var totalCount: Int = 0
    private var hasHeader: Boolean = false

    /**
     * Example: with a header and the list [A, null], position 0 is the count row, 1 is a survey
     * row for A and 2 is a loader.
     */
    override fun getItemViewType(position: Int): Int {
        return if (hasHeader) {
            when {
                position == 0 -> {
                    VIEW_TYPE_COUNT
                }
                surveyDetailList[position - 1] == null -> {
                    VIEW_TYPE_LOADER
                }
                else -> VIEW_TYPE_GROUP
            }
        } else {
            when {
                surveyDetailList[position] == null -> {
                    VIEW_TYPE_LOADER
                }
                else -> VIEW_TYPE_GROUP
            }
        }
    }

    /**
     * Loading rows fall through with nothing bound. The !! calls depend on getItemViewType having
     * sent null entries to the loader type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is ContentCountViewHolder) {
            // totalCount is set only in initialize, so replacing the list does not change the
            // number shown.
            holder.bindContentType(totalCount, "survey")
        } else if (holder is SurveyTransactionViewHolder) {
            if (hasHeader) {
                holder.bindSurvey(surveyDetailList[position - 1]!!, clickListener)
            } else {
                holder.bindSurvey(surveyDetailList[position]!!, clickListener)
            }
        } else if (holder is SurveyPlaylistViewHolder) {
            if (hasHeader) {
                holder.bind(surveyDetailList[position - 1]!!)
            } else {
                holder.bind(surveyDetailList[position]!!)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_COUNT -> {
                val itemView: View = ViewInflater.inflate(parent, R.layout.view_total)
                ContentCountViewHolder(parent.context, itemView, dataManager)
            }
            VIEW_TYPE_GROUP -> {
                // SurveyPlaylistViewHolder takes multiContentListener when it is built, whereas
                // SurveyTransactionViewHolder takes clickListener each time it is bound.
                if (dataManager.dynamicCardIsEnable) {
                    val itemView: View = ViewInflater.inflate(parent, R.layout.view_card_new_list_full)
                    SurveyPlaylistViewHolder(parent.context, itemView, dataManager, contentClickListener = multiContentListener)
                } else {
                    val itemView: View = ViewInflater.inflate(parent, R.layout.view_card_survey_full)
                    SurveyTransactionViewHolder(parent.context, itemView, dataManager)
                }
            }
            else -> {
                // Covers VIEW_TYPE_LOADER.
                val itemView: View = ViewInflater.inflate(parent, R.layout.view_loading_item)
                LoadingViewHolder(itemView)
            }
        }
    }

    /**
     * Keeps the caller's list by reference and redraws everything with notifyDataSetChanged. A
     * null item appended to it only shows up as a loader after the next notify.
     */
    fun setSurveyDetailList(surveyDetailList: ArrayList<Survey?>) {
        this.surveyDetailList = surveyDetailList
        notifyDataSetChanged()
    }

    /**
     * The context must be an Activity, or the cast throws. This is the only place where hasHeader
     * and totalCount are set.
     */
    fun initialize(context: Context, dataManager: DataManager, surveyDetailList: ArrayList<Survey?>,
                   totalCount: Int, hasHeader: Boolean) {
        val activity = context as Activity
        this.dataManager = dataManager
        this.surveyDetailList = surveyDetailList
        this.totalCount = totalCount
        this.hasHeader = hasHeader
    }

    fun setListeners(clickListener: SurveyTransactionViewHolder.SurveyClickListener, multiContentListener: MultiTypeClickListener) {
        this.clickListener = clickListener
        this.multiContentListener = multiContentListener
    }

    /**
     * VIEW_TYPE_COUNT is used only at position 0, and only when hasHeader is true.
     */
    companion object {
        private const val VIEW_TYPE_GROUP = 1
        private const val VIEW_TYPE_LOADER = 2
        private const val VIEW_TYPE_COUNT = 0
    }
}
