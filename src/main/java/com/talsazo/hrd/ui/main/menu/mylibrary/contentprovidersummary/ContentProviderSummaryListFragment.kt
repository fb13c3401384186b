/*
 * Loads and shows one content provider summary list, either for the learner or for a team member.
 * newInstance stores the team flag and id as arguments. onViewCreated attaches the presenter,
 * binds the adapter to the fragment's own list and requests the data. showContentList then refills
 * that list in place. The presenter is detached when the view is destroyed, and the EmptyView
 * switches between the list and its empty page.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.contentprovidersummary

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.contentprovidersummary.ContentProviderSummary
import com.talsazo.hrd.data.remote.ServiceResult
import con.conicle.aia.betogether.R
import logging.Logger

/**
 * Full list of the learner's content provider summary (added, completed, learning hours and
 * time spent per provider). On a team dashboard it shows the summary of the team member `id`.
 */
class ContentProviderSummaryListFragment : BaseFragment(), ContentProviderSummaryView {

    lateinit var presenter: ContentProviderSummaryPresenter

    lateinit var adapter: ContentProviderSummaryAdapter

    /**
     * The same instance is given to the adapter and refilled in place; it is never replaced.
     */
    private val summaries = ArrayList<ContentProviderSummary>()

    override fun getLayoutId(): Int = R.layout.fragment_content_provider_summary_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().injectContentProviderSummary(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        adapter.initialize(requireContext(), presenter.dataManager, summaries)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ContentProviderSummaryListFragment.adapter
        }
        val args = requireArguments()
        // Arguments are set only by newInstance. requireArguments throws if the fragment was
        // created without them, and a missing id reads as 0.
        presenter.loadContentProviderSummary(args.getBoolean(ARG_IS_TEAM), args.getInt(ARG_ID), 1)
    }

    override fun onDestroyView() {
        // Detached before super, so no presenter callback reaches a view that is being torn down.
        // The callbacks also use view?. and do nothing once the view is gone.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun showContentList(response: BaseResponseList) {
        // results arrive as untyped JSON maps, so they go back through Gson to the model.
        val items: ArrayList<ContentProviderSummary> = Gson().fromJson(
            Gson().toJson(response.results),
            object : TypeToken<ArrayList<ContentProviderSummary>>() {}.type
        )
        // Clearing first makes a second response replace the rows instead of appending to them.
        summaries.clear()
        summaries.addAll(items)
        adapter.setContentProviderSummaryList(summaries)
        // An empty result shows the empty page through hideProgress.
        if (summaries.isEmpty()) hideProgress() else showContent()
    }

    override fun showContent() {
        view?.findViewById<EmptyView>(R.id.emptyView)?.showContent()
    }

    override fun hideProgress() {
        view?.findViewById<EmptyView>(R.id.emptyView)?.showEmpty()
    }

    override fun showProgress(stringResource: Int) {
        // Receives an error code and shows the matching alert through ServiceResult.
        ServiceResult.onAlertError(requireBaseActivity(), stringResource, presenter.dataManager)
    }

    override fun showError(throwable: Throwable) {
        Logger.log(throwable.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), throwable)
    }

    companion object FACTORY {
        private const val ARG_IS_TEAM = "ARG_IS_TEAM"
        private const val ARG_ID = "ARG_ID"

        fun newInstance(isTeam: Boolean, id: Int, @Suppress("UNUSED_PARAMETER") showToolbar: Boolean): ContentProviderSummaryListFragment =
            ContentProviderSummaryListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_IS_TEAM, isTeam)
                    putInt(ARG_ID, id)
                }
            }
    }
}
