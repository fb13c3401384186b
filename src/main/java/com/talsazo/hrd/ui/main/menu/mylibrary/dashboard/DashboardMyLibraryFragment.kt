/*
 * Shows the My Library dashboard as one RecyclerView whose rows DashboardAdapter builds from
 * everything MyLibraryDashboardPresenter delivers in a single showDashboardData call. The fragment
 * is the click target for every row type: profile, session, material, add-card, set-card, section
 * and challenge listeners all route here, and most of them launch an activity. Sessions load by
 * month. The session row reports a date range, the presenter loads it, and showPendingItems feeds
 * the result back into that row's adapter. The profile passed to newInstance is read in onCreate
 * and handed to the adapter and to the provider summary overlay.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.dashboard

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.ItemTouchCallback
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.continuelearning.ContinueLearning
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.model.response.success.mylibrary.ContentDuration
import com.talsazo.hrd.data.model.response.success.transaction.Transaction
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.LearningMaterialDetailActivity
import com.talsazo.hrd.ui.main.content.minor.dashboard.DashboardViewHolder
import com.talsazo.hrd.ui.main.content.minor.dashboard.GamificationViewHolder
import com.talsazo.hrd.ui.main.content.minor.dashboard.session.SessionAdapter
import com.talsazo.hrd.ui.main.content.minor.learninghistory.LearningHistoryExportActivity
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.list.ChooseMaterialTypeActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary.ContentProviderSummaryListFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.fragment_dashboard_my_library.*
import logging.Logger
import material.AddCardViewHolder
import material.MyMaterialViewHolder
import material.SetCardViewHolder
import org.json.JSONArray
import profile.ProfileViewHolder
import javax.inject.Inject

/**
 * The Dashboard tab of My Library: one list of sections (profile card, content duration, continue
 * learning, my materials, then the sections in the stored order) that DashboardAdapter builds from
 * what MyLibraryDashboardPresenter loads.
 */
class DashboardMyLibraryFragment : BaseFragment(), DashboardView, ProfileViewHolder.ClickListener,
    SessionAdapter.SessionClickListener, MyMaterialViewHolder.ViewAllListener,
    AddCardViewHolder.MyMaterialAddCardClickListener, SetCardViewHolder.OnSetCardClickListener,
    DashboardViewHolder.SectionClickListener, GamificationViewHolder.ChallengeListener {

    /**
     * Injected in onCreate and reused by every showDashboardData call, so each call replaces the
     * data in the same adapter instance.
     */
    @Inject
    lateinit var adapter: DashboardAdapter

    @Inject
    lateinit var presenter: MyLibraryDashboardPresenter

    /**
     * Set only through setDataManager; showDashboardData and showProgress read it, so calling them
     * before setDataManager throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Null when the fragment was created without arguments; the provider summary overlay then
     * falls back to id 0.
     */
    private var mProfile: Profile? = null

    // The session section asks for its month range through onDateRangeChanged; the answer goes
    // back to that adapter.
    private var sessionAdapter: SessionAdapter? = null

    companion object {
        /**
         * The key must match the one read in onCreate, or mProfile stays null.
         */
        fun newInstance(profile: Profile): DashboardMyLibraryFragment {
            return DashboardMyLibraryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("ARGS_PROFILE", profile)
                }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.fragment_dashboard_my_library

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must finish before onViewCreated, which uses both presenter and adapter.
        fragmentComponent.injectLibraryDashboard(this)
        mProfile = arguments?.getParcelable("ARGS_PROFILE")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attaching comes before the load calls, so results that arrive have a view to report to.
        presenter.attachView(this)
        presenter.openAccountPage()
        rvDashboard.layoutManager = LinearLayoutManager(requireBaseActivity())
        // Rows are reordered by dragging; the adapter keeps the stored section order in step.
        ItemTouchHelper(ItemTouchCallback(adapter)).attachToRecyclerView(rvDashboard)
        // The adapter is only set on the list in showDashboardData, so the list stays blank until
        // the presenter calls back.
        presenter.loadCompetency()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so each view lifetime attaches exactly once.
        presenter.detachView()
    }

    override fun setDataManager(dataManager: DataManager) {
        mDataManager = dataManager
    }

    /**
     * The arguments come in the presenter's order: competency, transaction and progress responses,
     * the sessions of the current month, content duration, continue learning, the content provider
     * summary, the gamification point total, the user's own materials and the challenges.
     */
    override fun showDashboardData(
        competencies: BaseResponseList?,
        transactionResponse: BaseResponseList?,
        progressResponse: BaseResponseList?,
        sessions: ArrayList<Any>?,
        contentDuration: ContentDuration?,
        continueLearning: ArrayList<ContinueLearning>?,
        providerSummary: BaseResponseList?,
        totalPoint: Int,
        ugcList: ArrayList<UgcMainResponse>?,
        challenges: BaseResponseList?
    ) {
        // The raw results are turned back into JSON text through org.json's JSONArray and parsed
        // by Gson into a typed list. A null response or null results leaves the list null.
        val transactions: ArrayList<Transaction>? = transactionResponse?.results?.let {
            Gson().fromJson(JSONArray(it).toString(), object : TypeToken<ArrayList<Transaction>>() {}.type)
        }
        val contentTypes: ArrayList<BaseContentType>? = progressResponse?.results?.let {
            Gson().fromJson(JSONArray(it).toString(), object : TypeToken<ArrayList<BaseContentType>>() {}.type)
        }
        adapter.setData(
            requireBaseActivity(), mDataManager, mProfile, competencies, transactions, contentTypes,
            sessions, contentDuration, continueLearning, providerSummary, totalPoint, false, ugcList,
            challenges
        )
        // Seven arguments, one for each listener interface this fragment implements.
        adapter.setClickListeners(this, this, this, this, this, this, this)
        // Setting the adapter here rather than in onViewCreated keeps the list empty until data
        // arrives.
        rvDashboard.adapter = adapter
        setReady(true)
    }

    override fun showPendingItems(items: ArrayList<Any>?) {
        // A null list is ignored. If no session row has reported a date range yet, sessionAdapter
        // is null and the items are dropped.
        items?.let { sessionAdapter?.addSessions(it) }
    }

    override fun onDateRangeChanged(sessionAdapter: SessionAdapter, startDate: String, endDate: String) {
        this.sessionAdapter = sessionAdapter
        // The adapter is stored first, so the result of this load reaches the row that asked for
        // it.
        presenter.loadAccountSession(startDate, endDate)
    }

    override fun onHistoryClick() {
        LearningHistoryExportActivity.launch(requireBaseActivity())
    }

    override fun onCardClick() {
        MyProfileActivity.launch(requireBaseActivity())
    }

    override fun onAddCardClick() {
        ChooseMaterialTypeActivity.start(requireBaseActivity(), false)
    }

    override fun onCardClick(materialId: Int, type: String) {
        LearningMaterialDetailActivity.launcher.start(requireBaseActivity(), materialId, type, 1)
    }

    // This program has no separate list of the user's materials or of challenges: their rows
    // show everything they have.
    override fun onViewAllClick() {}

    override fun onViewAllRequested() {}

    override fun onSectionSelected(section: String) {
        // Any other section string is ignored.
        if (section == "CONTENT_PROVIDER_SUMMARY") {
            // over the whole screen (android.R.id.content), so through the activity's fragments
            requireActivity().supportFragmentManager.beginTransaction()
                .addToBackStack(section)
                .add(android.R.id.content, ContentProviderSummaryListFragment.FACTORY.newInstance(false, mProfile?.id ?: 0, true))
                .commit()
        }
    }

    override fun showLoading() {
        emptyView.showEmpty()
    }

    override fun hideLoading() {
        emptyView.showContent()
    }

    override fun showContent() {
        emptyView.showContent()
    }

    override fun hideProgress() {
        emptyView.showEmpty()
    }

    override fun showEmpty() {
        emptyView.showEmpty()
    }

    override fun showRefreshed() {
        // Redraws every row from whatever data the adapter currently holds; nothing is reloaded.
        adapter.notifyDataSetChanged()
    }

    override fun showProgress(code: Int) {
        // The HTTP status code is passed on, together with the data manager, to the shared alert
        // handling.
        ServiceResult.onAlertError(requireBaseActivity(), code, mDataManager)
    }

    override fun showError() {
        emptyView.showContent()
    }

    override fun showError(error: Throwable) {
        Logger.error("${error.message}")
        // A null message is shown as the text "null", because toString is applied to a nullable
        // String.
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }
}
