/*
 * Shows one survey's detail screen as a fixed list of five rows: a header, the description, the
 * survey sections, the contact text and the content provider. initialize and setListeners must
 * both run before the RecyclerView creates any holder, because onCreateViewHolder reads their
 * lateinit fields. The header and sections holders get the survey and flags through their
 * constructors, while the description, contact and provider rows are filled in onBindViewHolder.
 * Whichever row is last gets a bottom margin the height of the action bar.
 */
package com.talsazo.hrd.ui.main.content.minor.survey.detail

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.info.InfoViewHolder
import androidx.recyclerview.widget.RecyclerView
import app.ui.provider.ContentProviderViewHolder
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.PlaylistActions
import con.conicle.aia.betogether.R
import style.ViewInflater
import ui.survey.SurveyViewHolder
import survey.ui.SurveyViewHolder as SurveySectionsViewHolder

class SurveyDetailHelper : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Returns the private itemCount field, which shadows the inherited name and is fixed at 5, one
     * row per view type.
     */
    override fun getItemCount(): Int = itemCount

    /**
     * Any change here must also be reflected in getItemViewType, which maps positions above 4 to
     * the header type.
     */
    private var itemCount = 5
    private lateinit var dataManager: DataManager
    lateinit var activity: Activity
    lateinit var context: Context
    private lateinit var surveyDetail: Survey
    private var criteria: Criteria? = null
    private var isPreview = false
    private var isTaken = false
    private var contentType = ""
    /**
     * Lateinit, so creating the header holder before setListeners throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var takeSurveyClickListener: SurveyViewHolder.SurveyClickListener
    private lateinit var addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener

    /**
     * Positions 0 to 4 map one-to-one onto the five view types, so the row order is fixed by this
     * mapping.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            0 -> {
                VIEW_TYPE_HEADER
            }
            1 -> VIEW_TYPE_INFO
            2 -> VIEW_TYPE_SURVEY
            3 -> VIEW_TYPE_CONTACT
            4 -> VIEW_TYPE_PROVIDER
            else -> {
                VIEW_TYPE_HEADER
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The description and contact rows share InfoViewHolder, so position tells them apart: 1
        // binds desc and any other position, in practice 3, binds contact.
        if (holder is InfoViewHolder) {
            if (position == 1) {
                holder.bindInfo(surveyDetail.desc)
            } else {
                holder.bindInfo(surveyDetail.contact)
            }
        } else if (holder is ContentProviderViewHolder) {
            holder.bindProvider(surveyDetail.provider)
        }

        // the last item gets extra bottom space
        if (position == itemCount - 1) LayoutUtils.setMargins2(context, holder.itemView.layoutParams as RecyclerView.LayoutParams, 0, 0, 0, LayoutUtils.getActionBarHeight(context), holder.itemView)
    }

    /**
     * VIEW_TYPE_PROVIDER reaches the else branch, which inflates with attachToRoot false so
     * RecyclerView can attach the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val itemView = ViewInflater.inflate(parent, R.layout.vh_survey_detail_header)
                // The header receives the survey, flags, criteria and both listeners only here,
                // since onBindViewHolder binds nothing to it.
                SurveyViewHolder(parent.context, itemView, dataManager, surveyDetail, contentType, isPreview, takeSurveyClickListener, criteria, isTaken, addToPlaylistListener)
            }
            VIEW_TYPE_INFO -> {
                val itemView = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                // The label passed here and in the contact branch is the only difference between
                // the two info holders.
                InfoViewHolder(parent.context, itemView, dataManager, "DESCRIPTION")
            }
            VIEW_TYPE_SURVEY -> {
                val itemView = ViewInflater.inflate(parent, R.layout.vh_survey_detail_survey_sections)
                SurveySectionsViewHolder(parent.context, itemView, dataManager, surveyDetail)
            }
            VIEW_TYPE_CONTACT -> {
                val itemView = ViewInflater.inflate(parent, R.layout.vh_information_textview)
                InfoViewHolder(parent.context, itemView, dataManager, "CONTACT")
            }
            else -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.vh_content_provider, parent, false)
                ContentProviderViewHolder(parent.context, itemView, dataManager)
            }
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    fun initialize(context: Context, dataManager: DataManager, surveyDetail: Survey, contentType: String, isPreview: Boolean, criteria: Criteria?, isTaken: Boolean) {
        this.context = context
        activity = context as Activity
        this.dataManager = dataManager
        this.surveyDetail = surveyDetail
        this.contentType = contentType
        this.isPreview = isPreview
        this.criteria = criteria
        this.isTaken = isTaken
    }

    fun setListeners(takeSurveyClickListener: SurveyViewHolder.SurveyClickListener, addToPlaylistListener: PlaylistActions.OnAddToPlaylistListener) {
        this.takeSurveyClickListener = takeSurveyClickListener
        this.addToPlaylistListener = addToPlaylistListener
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 0
        private const val VIEW_TYPE_INFO = 1
        private const val VIEW_TYPE_SURVEY = 2
        private const val VIEW_TYPE_CONTACT = 3
        private const val VIEW_TYPE_PROVIDER = 4
    }
}
