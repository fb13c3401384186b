/*
 * Shows a dashboard as a RecyclerView of section rows, one view holder per section kind. Callers
 * must call setClickListeners and then setData before the list is laid out, because
 * onCreateViewHolder reads the lateinit listeners and passes the stored data into each holder's
 * constructor. A holder therefore shows the data held when it was created, and onBindViewHolder
 * only tells it to bind. Row order comes from a fixed seven-row table in the alternate layout, or
 * else from a priority list of string keys kept by DataManager. Drag moves from ItemMoveListener
 * swap entries in that list and save it back as JSON.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard

import android.app.Activity
import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import material.MyMaterialViewHolder as MaterialViewHolder
import material.AddCardViewHolder as MyMaterialAddCardViewHolder
import material.SetCardViewHolder as MyMaterialSetCardViewHolder

import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.competency.Competency
import com.talsazo.hrd.data.model.response.success.contentprovidersummary.ContentProviderSummary
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.model.response.success.gamichallenge.ContentChallengeDetail
import com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.ui.main.content.minor.dashboard.DashboardViewHolder
import com.talsazo.hrd.ui.main.content.minor.dashboard.GamificationViewHolder
import com.talsazo.hrd.ui.main.content.minor.dashboard.session.SessionAdapter

import con.conicle.aia.betogether.R

import duration.view.DurationViewHolder
import profile.ProfileViewHolder
import app.home.continuelearning.ContinueLearningSection
import style.ViewInflater
import app.base.ContentTypeConfig
import app.ui.ItemMoveListener

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Collections

import org.json.JSONArray

/**
 * Adapter for the dashboard list; it also takes drag callbacks so sections below the fixed top
 * rows can be reordered.
 */
class DashboardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ItemMoveListener {

    /**
     * All lateinit fields are set only by setData or setClickListeners; reading one first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var profileClickListener: ProfileViewHolder.ClickListener
    private lateinit var sessionClickListener: SessionAdapter.SessionClickListener
    private lateinit var myMaterialViewHolder: MaterialViewHolder.ViewAllListener
    private lateinit var myMaterialAddCardViewHolderClickListener: MyMaterialAddCardViewHolder.MyMaterialAddCardClickListener
    private lateinit var myMaterialSetCardViewHolderClickListener: MyMaterialSetCardViewHolder.OnSetCardClickListener
    private lateinit var dragViewListener: DashboardViewHolder.SectionClickListener
    private lateinit var gamificationPointListener: GamificationViewHolder.ChallengeListener

    /**
     * Section data below is replaced on each setData call and read when holders are created.
     */
    private var profile: Profile? = null
    private var competencies: ArrayList<Competency>? = null
    private var transactions: ArrayList<Transaction>? = null
    private var contentTypes: ArrayList<BaseContentType>? = null
    private var sessions: ArrayList<Any>? = null
    private var contentDuration: ContentDuration? = null
    private var continueLearning: ArrayList<ContinueLearning>? = null
    private var ugcMainResponses: ArrayList<UgcMainResponse>? = null
    private var contentProviderSummaries: ArrayList<ContentProviderSummary>? = null
    private var contentChallengeDetails: ArrayList<ContentChallengeDetail>? = null
    private var competencyResponse: BaseResponseList? = null
    /**
     * In the default layout this list is indexed directly by adapter position, so its entries 0 to
     * 3 are never used to pick a row type.
     */
    private var dashboardPriorityList: List<String> = emptyList()

    private var profileLevel: Int = 0
    private var contentProviderCount: Int = 0
    /**
     * Computed in setData and returned by getItemCount; it stays 0 until setData runs, so the list
     * is empty until then.
     */
    private var itemCount: Int = 0
    private var totalPoint: Int = 0
    /**
     * When true the dashboard uses the fixed seven-row order in getItemViewType and ignores the
     * stored priority list for ordering.
     */
    private var useAlternateLayout: Boolean = false

    /**
     * These TypeToken subclasses keep the full generic list type at runtime, so Gson can build
     * typed ArrayLists despite type erasure.
     */
    class CompetencyListType : TypeToken<ArrayList<Competency>>()

    class ContentProviderSummaryListType : TypeToken<ArrayList<ContentProviderSummary>>()

    class ContentChallengeDetailListType : TypeToken<ArrayList<ContentChallengeDetail>>()

    /**
     * Each branch passes only the data its section needs; DashboardViewHolder receives a section
     * key string, and every list argument except its own is null.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TYPE_PROFILE -> ProfileViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_dashboard_profile_new), mDataManager, profile, profileLevel, profileClickListener, useAlternateLayout)
            TYPE_PROGRESS -> DashboardViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_recyclerview_drag), mDataManager, "LAST_ADDED", null, null, null, null, transactions, null, null, null, 0, useAlternateLayout)
            // The competency holder also gets the total count from the response, which may differ
            // from the number of items in competencies.
            TYPE_COMPETENCY -> DashboardViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_recyclerview_drag), mDataManager, "COMPETENCY", null, null, null, competencies, null, null, null, null, competencyResponse!!.count!!, useAlternateLayout)
            TYPE_USER_SUMMARY -> DashboardViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_recyclerview_drag), mDataManager, "USER_SUMMARY", null, null, null, null, null, contentTypes, null, null, 0, useAlternateLayout)
            TYPE_SESSION -> DashboardViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_recyclerview_drag), mDataManager, "SESSION", sessionClickListener, null, profile, null, null, null, sessions, null, 0, useAlternateLayout)
            TYPE_CONTENT_DURATION -> DurationViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.vh_dashboard_content_duration), mDataManager, contentDuration, useAlternateLayout)
            // The content provider holder receives the drag listener and the total count taken
            // from the summary response, or 0 when setData had no response.
            TYPE_CONTENT_PROVIDER_SUMMARY -> DashboardViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_recyclerview_drag), mDataManager, "CONTENT_PROVIDER_SUMMARY", null, dragViewListener, null, null, null, null, null, contentProviderSummaries, contentProviderCount, useAlternateLayout)
            TYPE_MY_MATERIAL -> MaterialViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_vertical), mDataManager, ugcMainResponses, myMaterialViewHolder, myMaterialAddCardViewHolderClickListener, myMaterialSetCardViewHolderClickListener)
            // A missing challenge list is replaced with an empty one, so this holder always
            // receives a non-null list.
            TYPE_GAMIFICATION_POINT -> GamificationViewHolder(parent.context, ViewInflater.inflate(parent, R.layout.view_library_gamification_drag), mDataManager, useAlternateLayout, totalPoint, contentChallengeDetails
                    ?: ArrayList(), gamificationPointListener)
            else -> ContinueLearningSection(parent.context, ViewInflater.inflate(parent, R.layout.view_recyclerview_seemore_new), mDataManager)
        }
    }

    /**
     * Stores all section data and then works out the row count and order; every holder created
     * later reads these fields.
     */
    fun setData(context: Context,
                mDataManager: DataManager,
                profile: Profile?,
                competencyResponse: BaseResponseList?,
                transactions: ArrayList<Transaction>?,
                contentTypes: ArrayList<BaseContentType>?,
                sessions: ArrayList<Any>?,
                contentDuration: ContentDuration?,
                continueLearning: ArrayList<ContinueLearning>?,
                contentProviderSummaryResponse: BaseResponseList?,
                profileLevel: Int,
                useAlternateLayout: Boolean,
                ugcMainResponses: ArrayList<UgcMainResponse>?,
                contentChallengeResponse: BaseResponseList?) {
        setContext(context)
        setActivity(context as Activity)
        this.mDataManager = mDataManager
        this.profile = profile
        this.competencyResponse = competencyResponse
        this.transactions = transactions
        this.contentTypes = contentTypes
        this.sessions = sessions
        this.contentDuration = contentDuration
        this.continueLearning = continueLearning
        this.profileLevel = profileLevel
        // The total falls back to 0 when there is no summary response or it has no count.
        this.contentProviderCount = contentProviderSummaryResponse?.count ?: 0
        // The results are serialized again through JSONArray and parsed with Gson into typed
        // objects; with no results the field stays null.
        this.contentProviderSummaries = if (contentProviderSummaryResponse?.results != null) Gson().fromJson<ArrayList<ContentProviderSummary>>(JSONArray(contentProviderSummaryResponse.results).toString(), ContentProviderSummaryListType().type) else null
        this.ugcMainResponses = ugcMainResponses
        this.competencies = Gson().fromJson<ArrayList<Competency>>(JSONArray(competencyResponse!!.results).toString(), CompetencyListType().type)
        this.useAlternateLayout = useAlternateLayout
        this.contentChallengeDetails = if (contentChallengeResponse?.results != null) Gson().fromJson<ArrayList<ContentChallengeDetail>>(JSONArray(contentChallengeResponse.results).toString(), ContentChallengeDetailListType().type) else null
        // The total point falls back to 0 when the challenge response or its total is missing.
        this.totalPoint = contentChallengeResponse?.total_point ?: 0

        // Reset the stored order when it no longer matches the default section list
        if (mDataManager.getDashboardPriority()?.size ?: 0 != ContentTypeConfig.instance.eventTypes.size) {
            // Only sizes are compared, so a stored list of the same length but with other keys is
            // kept. Example: 10 stored keys against 11 default event types replaces the stored
            // order with the defaults.
            mDataManager.saveDashboardPriority(Gson().toJson(ContentTypeConfig.instance.eventTypes))
        }

        // Example: in the alternate layout there are always 7 rows; otherwise a stored list of 11
        // keys gives 11 rows, and no stored list gives 0.
        itemCount = if (useAlternateLayout) 7 else mDataManager.getDashboardPriority()?.size?.let { it } ?: 0
        // Read again after the reset above, so it reflects any defaults that were just saved.
        dashboardPriorityList = mDataManager.getDashboardPriority()!!
    }

    /**
     * Must run before the first onCreateViewHolder, since every lateinit listener here is read
     * when a holder is built.
     */
    fun setClickListeners(profileClickListener: ProfileViewHolder.ClickListener,
                          sessionClickListener: SessionAdapter.SessionClickListener,
                          myMaterialViewHolder: MaterialViewHolder.ViewAllListener,
                          myMaterialAddCardViewHolderClickListener: MyMaterialAddCardViewHolder.MyMaterialAddCardClickListener,
                          myMaterialSetCardViewHolderClickListener: MyMaterialSetCardViewHolder.OnSetCardClickListener,
                          dragViewListener: DashboardViewHolder.SectionClickListener,
                          gamificationPointListener: GamificationViewHolder.ChallengeListener) {
        this.profileClickListener = profileClickListener
        this.sessionClickListener = sessionClickListener
        this.myMaterialViewHolder = myMaterialViewHolder
        this.myMaterialAddCardViewHolderClickListener = myMaterialAddCardViewHolderClickListener
        this.myMaterialSetCardViewHolderClickListener = myMaterialSetCardViewHolderClickListener
        this.dragViewListener = dragViewListener
        this.gamificationPointListener = gamificationPointListener
    }

    /**
     * Holders already got their data in the constructor; here each kind only refreshes, and the
     * profile and duration holders are left as created.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is DashboardViewHolder) {
            holder.bind()
        } else if (holder is ContinueLearningSection) {
            // Passes the value DataManager returns for the continue_learning key, plus the stored
            // list or an empty list when none was given.
            holder.setData(mDataManager.getDict("continue_learning"), continueLearning ?: ArrayList())
        } else if (holder is MaterialViewHolder) {
            // Material holders are switched into creator mode on every bind.
            holder.setCreatorMode(true)
        } else if (holder is GamificationViewHolder) {
            holder.bind()
        }
    }

    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean {
        // The first four rows are fixed and cannot be reordered
        if (fromPosition != 0 && toPosition != 0 && fromPosition != 1 && toPosition != 1 &&
                fromPosition != 2 && toPosition != 2 && fromPosition != 3 && toPosition != 3) {
            // The row is moved on screen first and then the same two entries swap in the priority
            // list. For a one-step drag from 5 to 6 a swap gives the same order as a move.
            notifyItemMoved(fromPosition, toPosition)
            Collections.swap(dashboardPriorityList, fromPosition, toPosition)
            val s = Gson().toJson(dashboardPriorityList)
            // The new order is saved as JSON, so the next setData reads it back as the row order.
            mDataManager.saveDashboardPriority(s)
        }
        // Returns true even when a move touching the fixed rows is refused.
        return true
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    /**
     * Row types come from position only; the type number then picks the holder in
     * onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        // Positions past 6 fall to the profile type, but itemCount is 7 in this layout so they do
        // not occur.
        return if (useAlternateLayout) {
            when (position) {
                0 -> TYPE_CONTENT_DURATION
                1 -> TYPE_PROGRESS
                2 -> TYPE_USER_SUMMARY
                3 -> TYPE_CONTENT_PROVIDER_SUMMARY
                4 -> TYPE_GAMIFICATION_POINT
                5 -> TYPE_COMPETENCY
                6 -> TYPE_SESSION
                else -> TYPE_PROFILE
            }
        } else {
            // Example: if dashboardPriorityList[5] is competency, row 5 becomes TYPE_COMPETENCY;
            // an unknown key gives TYPE_PROFILE.
            if (position == 0) TYPE_PROFILE
            else if (position == 1) TYPE_CONTENT_DURATION
            else if (position == 2) TYPE_CONTINUE_LEARNING
            else if (position == 3) TYPE_MY_MATERIAL
            else when (dashboardPriorityList[position]) {
                "content_provider_summary" -> TYPE_CONTENT_PROVIDER_SUMMARY
                "transaction" -> TYPE_PROGRESS
                "progress" -> TYPE_USER_SUMMARY
                "competency" -> TYPE_COMPETENCY
                "session" -> TYPE_SESSION
                "gamification" -> TYPE_GAMIFICATION_POINT
                else -> TYPE_PROFILE
            }
        }
    }

    fun setActivity(activity: Activity) {}

    fun setContext(context: Context) {}

    /**
     * Each view type has a distinct number from 0 to 9. TYPE_CONTINUE_LEARNING has no branch of
     * its own in onCreateViewHolder and is handled by its else branch.
     */
    companion object {
        private const val TYPE_PROFILE = 0
        private const val TYPE_PROGRESS = 1
        private const val TYPE_COMPETENCY = 2
        private const val TYPE_MY_MATERIAL = 8
        private const val TYPE_CONTENT_PROVIDER_SUMMARY = 7
        private const val TYPE_USER_SUMMARY = 3
        private const val TYPE_SESSION = 4
        private const val TYPE_CONTENT_DURATION = 5
        private const val TYPE_CONTINUE_LEARNING = 6
        private const val TYPE_GAMIFICATION_POINT = 9
    }
}
