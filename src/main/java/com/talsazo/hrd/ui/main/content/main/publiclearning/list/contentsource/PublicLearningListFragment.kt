/*
 * Shows a paged two-column grid of public learning sources and opens the chosen one. The presenter
 * is attached in onViewCreated and loads pages through loadPage, and each response comes back to
 * showSourceList. On page 1, showSourceList appends the results and builds the adapter and the
 * grid; on later pages it appends them and drops the loading entry. Scrolling to the end requests
 * the response's next page: loadNextPage adds a null loading entry, records where it sits in
 * pendingIndex and sets loadingMore. removePlaceholder undoes both, and it runs on success, on
 * error and when there is no network. A source of type 1 opens its url in a custom tab, and any
 * other type opens its content list.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.list.contentsource

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.browser.customtabs.CustomTabsIntent
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.publiclearning.list.PublicLearningListFragment as PublicLearningContentListFragment
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import ui.CustomTabsHelper
import app.ui.GridSpacingItemDecoration

class PublicLearningListFragment : BaseFragment(), ContentSourceView, PublicLearningAdapter.AdapterListener {

    /**
     * Wraps the title into ARGS_TITLE, and readArguments shows the toolbar only when that argument
     * is present.
     */
    companion object {
        fun newInstance(title: String): PublicLearningListFragment {
            val fragment = PublicLearningListFragment()
            val bundle = Bundle()
            bundle.putString("ARGS_TITLE", title)
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject lateinit var presenter: PublicLearningListPresenter
    @Inject lateinit var adapter: PublicLearningAdapter
    private lateinit var dataManager: DataManager

    private lateinit var layoutManager: GridLayoutManager
    /**
     * This is true from the moment a next page is requested until removePlaceholder runs, and
     * while it is true the scroll callback requests nothing.
     */
    private var loadingMore = false

    private lateinit var progressDialog: ProgressDialog
    private lateinit var baseResponseList: BaseResponseList
    /**
     * Holds every loaded source from all pages in order, plus at most one null entry at the end
     * while a next page is loading.
     */
    private val items = ArrayList<PublicLearning?>()

    /**
     * The grid is built on first access, which has to come after the view exists because it uses
     * requireView. This access is also what assigns layoutManager, so setupRecyclerView reads
     * recyclerView before layoutManager; the other order would throw for the uninitialized
     * lateinit.
     */
    private val recyclerView: RecyclerView by lazy {

        layoutManager = GridLayoutManager(context,2)
            .apply {
            setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                // An item of view type 1 takes one of the two columns, so two of them sit side by
                // side; every other view type fills the whole row.
                override fun getSpanSize(i: Int): Int {
                    return when (adapter.getItemViewType(i)) {
                        1 -> 1
                        else -> 2
                    }
                }
            })
        }

        requireView().findViewById<RecyclerView>(R.id.rvItem).apply {
            layoutManager = this@PublicLearningListFragment.layoutManager
            setPadding(24,0,24,0)
            addItemDecoration(GridSpacingItemDecoration(2, 0, true, 1))
        }
    }

    /**
     * The page the next loadPage asks for. It stays 1 until loadNextPage sets it to the response's
     * next value, and showSourceList uses it to tell a first page from a later one.
     */
    private var page = 1

    // -1 when no loading placeholder is pending, otherwise the list size right after adding it
    private var pendingIndex = -1

    private var title = ""

    override fun getLayoutId() = con.talsazo.aia.betogether.R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        fragmentComponent.injectPublicLearningList2(this)
    }

    /**
     * Detaching here pairs with the attach in onViewCreated, so the presenter only talks to the
     * fragment while it has a view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        // The home button opens the drawer when MainActivity has a drawer controller, and the item
        // is passed on to the superclass either way.
        if (item.itemId == android.R.id.home) {
            MainActivity.drawerController?.apply {
                openDrawer()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attach(this)
        readArguments()
        initViews()

        // A set baseResponseList means a page has already arrived in this fragment instance, as
        // when its view is rebuilt, so no new first page is requested.
        if (!::baseResponseList.isInitialized) {

            loadData()
        }
    }

    fun readArguments() {
        arguments?.apply {
            // Without ARGS_TITLE the title stays empty and the toolbar keeps the visibility set in
            // its layout.
            if (getString("ARGS_TITLE") != null) {
                title = getString("ARGS_TITLE") ?: ""
                requireView().findViewById<Toolbar>(R.id.toolBar).visibility = View.VISIBLE
            }
        }
    }

    fun initViews() {
        presenter.applyDataManager()
        presenter.setTitle()
        presenter.createDialog()
    }

    /**
     * dataManager is set only here, and hideLoading, updateEmptyView, showProgress and onItemClick
     * all read it, so this callback has to come before any of them.
     */
    override fun setDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
        requireView().findViewById<Toolbar>(R.id.toolBar).apply {
            setBackgroundColorHex(dataManager.headerBackgroundColor)
        }
    }

    override fun hideLoading() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolBar)
        setupToolbarWithBackArrow(
            toolbar,
            dataManager.getDict(title),
            dataManager
        )
    }

    override fun showEmpty() {
        progressDialog = ProgressDialog(requireBaseActivity())
    }

    override fun showContent() {
        val emptyView = requireView().findViewById<EmptyView>(R.id.ViewRecyclerViewToolBarEmpty)
        emptyView.showContent()
    }

    override fun showError() {
        progressDialog.show()
    }

    /**
     * A failed page request also removes the loading entry and clears loadingMore, so a later
     * scroll can request the page again.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        removePlaceholder()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun dismissDialog() {
        progressDialog.dismiss()
    }

    override fun showProgress(statusCode: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), statusCode,dataManager)
    }

    override fun hideProgress() {
        val emptyView = requireView().findViewById<EmptyView>(R.id.ViewRecyclerViewToolBarEmpty)
        emptyView.showEmpty()

        val containerNoContent =
            requireView().findViewById<LinearLayout>(R.id.bannerNoContent)
        containerNoContent.visibility = View.GONE
    }

    /**
     * The results are appended before anything else, so on page 1 the adapter starts with them and
     * the empty banner reflects them.
     */
    override fun showSourceList(response: BaseResponseList) {

        appendResults(response)
        updateEmptyView()

        when (page) {
            1 -> {
                setupAdapter()
                setupRecyclerView()
            }
            else -> {
                removePlaceholder()
            }
        }
    }

    fun appendResults(response: BaseResponseList) {
        baseResponseList = response
        // The response's results are turned into a JSON string through JSONArray, and Gson then
        // reads that string as PublicLearning objects.
        val dtoList: Collection<PublicLearning> = Gson().fromJson(
            JSONArray(baseResponseList.results).toString(),
            object : TypeToken<Collection<PublicLearning>>() {}.type
        )

        // items is never cleared here, so each page adds to what the earlier pages left.
        items.addAll(dtoList)
    }

    fun setupAdapter() {
        // count is force-unwrapped, so a first-page response without a count throws here.
        // The adapter keeps this same list, null loading entries included; it checks for them itself.
        adapter.init(requireBaseActivity(), dataManager, items as ArrayList<PublicLearning>, baseResponseList.count!!)
        adapter.setClickListener(this)
    }

    fun setupRecyclerView() {

        recyclerView.adapter = adapter
        // The listener gets the item count and the last visible position, and the end of the list
        // counts as reached when the count is at most that position plus one. For example, 20
        // items with position 19 visible gives 20 <= 20.
        recyclerView.onVisibleRangeChanged(layoutManager) { visibleTotal, visibleLastItem ->
            if (loadingMore.not() && visibleTotal <= visibleLastItem + 1) {
                // A count of 0 or a position of -1 means nothing is laid out yet, so no page is
                // requested.
                if (visibleTotal != 0 && visibleLastItem != -1) {

                    val next = baseResponseList.next

                    // A null next means there is no further page, and paging stops.
                    next?.apply {
                        // Set before the request starts; it is cleared only in removePlaceholder,
                        // so a second page is never requested while one is pending.
                        loadingMore = true
                        loadNextPage(next.toInt())
                    }
                }
            }
        }
    }

    /**
     * The loading entry sits just before pendingIndex, because that index was taken after the add.
     * With 10 sources, adding the null makes the size 11 and pendingIndex 11, and removeAt(10)
     * takes the null out. The adapter then gets the list again, and both markers go back to their
     * idle values. When pendingIndex is -1, only loadingMore is cleared.
     */
    fun removePlaceholder() {

        do {
            when (pendingIndex) {

                -1 -> {
                    loadingMore = false
                    pendingIndex = -1
                }
                else -> {

                    items.removeAt(pendingIndex - 1)
                    adapter.setPublicLearningSourceList(items as ArrayList<PublicLearning>)
                    loadingMore = false
                    pendingIndex = -1
                }
            }
        } while (false)
    }

    fun loadData() {

        do {
            // Without a network no request is made: the next-page placeholder goes (after its
            // posted insert) and paging can start again on the next scroll.
            when (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true,dataManager)) {
                true -> presenter.loadPage(page)
                else -> recyclerView.post { removePlaceholder() }
            }
        } while (false)
    }

    fun loadNextPage(next: Int) {

        // page is set first so that the loadData below asks for this page and its response takes
        // the later-page branch of showSourceList.
        page = next
        items.add(null)
        // Posting the insert notice moves it out of the scroll callback this call runs from.
        recyclerView.post { notifyLastItemInserted() }
        pendingIndex = items.size

        loadData()
    }

    /**
     * Reads items.size when the posted call runs, so it names whatever position is last at that
     * time.
     */
    private fun notifyLastItemInserted() {
        adapter.notifyItemInserted(items.size - 1)
    }

    override fun onItemClick(mPublicLearning: PublicLearning) {

         // A source of type 1 is shown as a web page in a custom tab whose toolbar uses the
         // dictionary's primary color; Color.parseColor throws IllegalArgumentException if that
         // string is not a color. A null url becomes an empty string.
         when (mPublicLearning.type) {

            1 -> {

                 val customTabsHelper = CustomTabsHelper()
                 val builder = CustomTabsIntent.Builder()

                 builder.apply {
                     setShowTitle(true)
                     setToolbarColor(Color.parseColor(dataManager.primaryColor))
                 }
                 val customTabsIntent = builder.build()

                 customTabsIntent.apply {
                     intent.setPackage(
                         customTabsHelper.getPackageNameToUse(
                             requireBaseActivity(),
                             mPublicLearning.url ?: ""
                         )
                     )
                     launchUrl(
                         requireBaseActivity(),
                         Uri.parse(mPublicLearning.url ?: "")
                     )
                 }
            }

            else -> {
                // Any other type opens this source's content list through the attached listener,
                // if there is one, titled with the source's name or with an empty string when it
                // has none.
                getListener()?.apply {
                    onFragmentAttached(
                        PublicLearningContentListFragment.newInstanceWithTitle(
                            mPublicLearning.name ?: "",
                            mPublicLearning.id,
                            null,true)
                    )
                }
            }
        }
    }

    private fun updateEmptyView() {

        do {
            // On pages after the first, the loading entry is still in items at this point, so the
            // banner can only show when the first page comes back with no results.
            when (items.isEmpty()) {
                true -> {
                    requireView().findViewById<TextViewCustom>(R.id.messageNoContent)
                        .setText(dataManager.getDict("no_contents"))
                    val containerNoContent =
                        requireView().findViewById<LinearLayout>(R.id.bannerNoContent)
                    containerNoContent.visibility = View.VISIBLE
                }
                else -> {
                    val containerNoContent =
                        requireView().findViewById<LinearLayout>(R.id.bannerNoContent)
                    containerNoContent.visibility = View.GONE
                }
            }
        } while (false)
    }
}
