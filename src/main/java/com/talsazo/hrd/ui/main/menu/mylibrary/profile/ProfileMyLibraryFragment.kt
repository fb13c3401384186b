/*
 * Fills the library profile screen. The name comes from the Profile argument. The presenter is
 * attached in onViewCreated and detached in onDestroyView; it loads content types and points and
 * returns them through showContentTypes. Those rows are copied into one list that the RecyclerView
 * adapter holds, so updates change that list in place and notify. An EmptyView switches between
 * the empty and content states. Errors and alerts go through ServiceResult, and alerts need the
 * data manager given by setDataManager.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.profile

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.santalu.emptyview.EmptyView
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.remote.ServiceResult
import con.conicle.aia.betogether.R
import logging.Logger

/**
 * Library profile page of the team dashboard: the member's name, gamification points and the
 * content types with their counts.
 */
class ProfileMyLibraryFragment : BaseFragment(), ProfileView {

    lateinit var presenter: MyLibraryProfilePresenter

    /**
     * Stays null until setDataManager is called; until then the point unit is blank and
     * showProgress shows nothing.
     */
    private var dataManager: DataManager? = null

    /**
     * The same instance is handed to ContentTypeAdapter, so it is changed in place rather than
     * replaced.
     */
    private val contentTypes = ArrayList<BaseContentType>()

    override fun getLayoutId(): Int = R.layout.fragment_profile_my_library

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().injectProfileOverview(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Attached before any presenter call so that results have a view to reach.
        presenter.attachView(this)
        presenter.showDataDialog()
        val profile = requireArguments().getParcelable<Profile>(ARG_PROFILE)
        view.findViewById<TextViewCustom>(R.id.tvName).text =
            listOfNotNull(profile?.first_name, profile?.last_name).joinToString(" ")
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = ContentTypeAdapter(contentTypes)
        }
        // Loading starts after the adapter is set, so showContentTypes finds it to notify.
        presenter.loadContentAndPoints()
    }

    override fun onDestroyView() {
        // Detaching first stops results from arriving after the view is gone.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
    }

    override fun showContentTypes(objectList: List<BaseContentType>, badgeCount: Int) {
        contentTypes.clear()
        contentTypes.addAll(objectList)
        // view is null after onDestroyView, so late results skip the UI through these safe calls.
        view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.notifyDataSetChanged()
        view?.findViewById<TextViewCustom>(R.id.tvPoint)?.text =
            "%d %s".format(badgeCount, dataManager?.getDict("point_unit") ?: "")
        if (contentTypes.isEmpty()) showEmptyState() else showContent()
    }

    override fun showEmptyState() {
        view?.findViewById<EmptyView>(R.id.emptyView)?.showEmpty()
    }

    override fun showContent() {
        view?.findViewById<EmptyView>(R.id.emptyView)?.showContent()
    }

    override fun onRefresh() {
        presenter.loadContentAndPoints()
    }

    override fun onRetry() {
        presenter.loadContentAndPoints()
    }

    override fun hideLoading() {
        // Ending the load falls back to the empty state; showContentTypes switches to content when
        // rows exist.
        showEmptyState()
    }

    override fun hideProgress() {
    }

    override fun showProgress(stringResource: Int) {
        dataManager?.let { ServiceResult.onAlertError(requireBaseActivity(), stringResource, it) }
    }

    override fun showError(throwable: Throwable) {
        Logger.log(throwable.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), throwable)
    }

    /** One row per content type: its name and how many items of it the learner has. */
    private class ContentTypeAdapter(private val items: List<BaseContentType>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            // A null name shows blank and a null count shows 0.
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = item.name ?: ""
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = (item.count ?: 0).toString()
        }

        override fun getItemCount(): Int = items.size
    }

    companion object FACTORY {
        private const val ARG_PROFILE = "ARG_PROFILE"

        /**
         * Only profile is stored in the arguments; onViewCreated reads it back under ARG_PROFILE.
         */
        @Suppress("UNUSED_PARAMETER")
        fun newInstance(profile: Profile, isTeam: Boolean, profileIndex: Int): ProfileMyLibraryFragment =
            ProfileMyLibraryFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_PROFILE, profile)
                }
            }
    }
}
