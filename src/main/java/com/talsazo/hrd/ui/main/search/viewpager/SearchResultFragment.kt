/*
 * Shows paged search results for a keyword in one of three scopes, and lets a result be opened or
 * added to a playlist. Bundle arguments set the keyword, scope, filters and playlist, and
 * requestSearch asks the presenter, which answers through showResults or showError. The first
 * response fills mResultList, configures the adapter and wires the RecyclerView; later pages are
 * appended after a null loading row that removeLoadingItem drops. The fields isInitialized, page,
 * loadingMore and insertedIndex carry this paging state between calls, and a returned filter
 * resets them to restart from page 1.
 */
package com.talsazo.hrd.ui.main.search.viewpager

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dashboard.view.FilterCountViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setImageDrawableRes
import style.setImageTintRes

class SearchResultFragment : com.talsazo.hrd.base.mvp.BaseFragment(), SearchViewPagerView,
    MultiTypeClickListener, FilterCountViewHolder.FilterClickListener, PlaylistActions.OnAddToPlaylistListener {

    @Inject lateinit var presenter: SearchContentPresenter
    @Inject lateinit var adapter: SearchResultAdapter

    private var keyword = ""
    /**
     * Selects the presenter call in requestSearch: 1 is new content, 2 is a sub-category given by
     * contentId, and 3 is the playlist. The default 99 and any other value send no request.
     */
    private var searchType = 99
    private var contentId = 0
    private var filterData = HashMap<String, Any?>()
    private var mFilterList = ArrayList<Filter>()
    private var mFilterContentTypeList = ArrayList<BaseContentType>()
    private val mResultList = ArrayList<Any?>()

    private var playlist: Playlist? = null
    /**
     * Chooses the add-to-playlist call: 1 or 2 request content for the playlist, and 99 adds
     * directly. Any other value, such as the 0 that readArguments yields when the argument is
     * absent, only marks the selection.
     */
    private var playlistRequestType = 0

    private lateinit var mBaseResponseList: BaseResponseList
    private lateinit var layoutManager: LinearLayoutManager
    private var loadingMore = false
    private var page = 1
    /**
     * Size of mResultList right after the loading row was added, so that row sits at insertedIndex
     * - 1; -1 means no loading row is pending.
     */
    private var insertedIndex = -1
    private lateinit var mDataManager: DataManager

    companion object {
        fun newInstance(
            keyword: String, searchType: Int, contentId: Int, playlist: Playlist?,
            playlistRequestType: Int?, filterData: HashMap<String, Any>
        ): SearchResultFragment {
            val args = Bundle()
            val fragment = SearchResultFragment()

            args.putString("ARGS_KEY_WORD", keyword)
            args.putInt("ARGS_SEARCH_TYPE", searchType)
            args.putInt("ARGS_CONTENT_ID", contentId)
            args.putSerializable("ARGS_FILTER_DATA", filterData)
            args.putParcelable("ARGS_PLAYLIST", playlist)
            // A null request type is left out of the bundle, so readArguments reads the Bundle
            // default of 0.
            if (playlistRequestType != null) {
                args.putInt("ARGS_PLAYLIST_REQUEST_TYPE", playlistRequestType)
            }
            fragment.arguments = args

            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    fun showNoResults() {
        presenter.passDataToView()
        requireView().findViewById<View>(ViewIds.headerView).visibility = View.GONE
        val tvNoResultTitle = requireView().findViewById<TextViewCustom>(ViewIds.tvNoResultTitle)
        tvNoResultTitle.text = mDataManager.getDict("no_results_suggest")

        val tvNoResultFound = requireView().findViewById<TextViewCustom>(ViewIds.tvNoResultFound)
        // Wraps the keyword in double quotes, so hello is shown as "hello".
        tvNoResultFound.text = String.format("\"%s\"", keyword)

        val ivSearchEmpty = requireView().findViewById<ImageView>(ViewIds.imgSearch)
        ivSearchEmpty.setImageDrawableRes(R.drawable.ic_v2_unable_file_result)
        ivSearchEmpty.setImageTintRes(R.color.gray_medium)
    }

    fun readArguments() {
        arguments?.let { bundle ->
            keyword = bundle.getString("ARGS_KEY_WORD").orEmpty()
            searchType = bundle.getInt("ARGS_SEARCH_TYPE")
            contentId = bundle.getInt("ARGS_CONTENT_ID")
            // Keeps the current empty map when the bundle holds no filter map.
            filterData = bundle.getSerializable("ARGS_FILTER_DATA") as HashMap<String, Any?>?
                ?: filterData
            playlist = bundle.getParcelable("ARGS_PLAYLIST")
            playlistRequestType = bundle.getInt("ARGS_PLAYLIST_REQUEST_TYPE")
        }
    }

    fun updateAdapter() {
        adapter.configure(
            mDataManager,
            mResultList,
            mBaseResponseList.count ?: 0,
            searchType,
            playlistRequestType
        )
        adapter.setListeners(this, this, this)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).apply {
            layoutManager = this@SearchResultFragment.layoutManager
            adapter = this@SearchResultFragment.adapter
            itemAnimator = null
        }
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(layoutManager) { firstVisibleItemIndex, lastVisibleItemIndex ->
            if (!loadingMore && firstVisibleItemIndex <= lastVisibleItemIndex + 1 && firstVisibleItemIndex != 0 && lastVisibleItemIndex != -1) {
                (mBaseResponseList.next)?.let {
                    loadNextPage(it.toInt())
                    // Set after loadNextPage returns, so later scroll callbacks are ignored until
                    // removeLoadingItem clears it.
                    loadingMore = true
                }
            }
        }
    }

    fun requestSearch() {
        val activity = requireBaseActivity()
        if (NetworkUtils.checkNetworkAvailable(activity, true, mDataManager)) {
            // Sends the current page field, which loadNextPage advances and a new filter result
            // resets to 1; nothing is sent when the network check fails.
            when (searchType) {
                1 -> presenter.searchNewContent(
                    page = page,
                    keyWord = keyword,
                    filterData = filterData
                )

                2 -> presenter.searchSubCategoryContent(
                    categoryId = contentId, page = page,
                    keyWord = keyword, filterData = filterData
                )

                3 -> presenter.searchPlaylistContent(
                    playlistId = playlist!!.id, page = page, keyword = keyword, filterData =
                    filterData
                )
            }
        }

    }

    fun loadNextPage(page: Int) {
        this.page = page
        // A null entry stands for the loading row at the end of the list
        mResultList.add(null)
        // The notification is posted to run after the current scroll callback, since RecyclerView
        // does not allow adapter changes during a scroll or layout pass.
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.notifyItemInserted(mResultList.size - 1)
        }
        // Example: with 20 results the null lands at index 20, the size becomes 21 and
        // insertedIndex becomes 21.
        insertedIndex = mResultList.size
        requestSearch()
    }

    fun removeLoadingItem() {
        // Both branches clear loadingMore so scrolling can trigger the next page again, but only a
        // recorded loading row is removed.
        if (insertedIndex == -1) {
            loadingMore = false
            insertedIndex = -1
        } else {
            // New page items are appended after the null row, so insertedIndex - 1 still points at
            // it. With 20 items and the null at 20, appending 20 more gives 41, and removing index
            // 20 leaves 40 in order.
            mResultList.removeAt(insertedIndex - 1)
            adapter.setSearchList(mResultList)
            loadingMore = false
            insertedIndex = -1
        }
    }

    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, mDataManager)
    }

    override fun hideProgress() {
        // The empty state is only shown before the first result set has been displayed.
        if (!isInitialized) requireView().findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        // Dropping the loading row on failure also clears loadingMore, so scrolling can request
        // the page again.
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    fun setResponseData(baseResponseList: BaseResponseList) {
        mBaseResponseList = baseResponseList
        mFilterContentTypeList = baseResponseList.content_type_results ?: ArrayList()
        mResultList.clear()
        // Results are round-tripped through JSONArray and Gson into untyped values (maps, lists,
        // numbers, strings) rather than typed models.
        mResultList.addAll(
            Gson().fromJson(
                JSONArray(baseResponseList.results).toString(),
                object : TypeToken<Collection<Any?>>() {}.type
            )
        )

        val filterList: List<Any> = baseResponseList.filter_list ?: ArrayList()
        // The filter list is parsed into Filter objects only here, on the first response, and is
        // later handed to the filter screen.
        mFilterList = Gson().fromJson(
            JSONArray(filterList).toString(), object : TypeToken<ArrayList<Filter?>?>() {}.type
        )
    }

    /**
     * Unlike setResponseData, this keeps the existing results and mFilterList, but it still
     * replaces mBaseResponseList so the next-page value comes from the latest response.
     */
    fun appendResponseData(baseResponseList: BaseResponseList) {
        mBaseResponseList = baseResponseList
        mFilterContentTypeList = baseResponseList.content_type_results ?: ArrayList()
        mResultList.addAll(
            Gson().fromJson(
                JSONArray(baseResponseList.results).toString(),
                object : TypeToken<Collection<Any?>?>() {}.type
            )
        )
    }

    override fun onMultiTypeItemClicked(id: Int, contentType: ContentTypeLite, isCarousel: Boolean,
                                        pageCount: Int) {
        ContentTypeHelper.openContentDetail(
            requireBaseActivity(),
            false,
            contentType.code,
            id,
            isCarousel,
            pageCount
        )
    }

    override fun onAddToPlaylistClicked(pageCount: Int, id: Int, position: Int) {
        // The position is marked selected before the network check, so it stays selected even when
        // no request is sent.
        adapter.addSelectedId(position)
        val activity = requireBaseActivity()
        if (NetworkUtils.checkNetworkAvailable(activity, true, mDataManager)) {
            when (playlistRequestType) {
                1, 2 -> presenter.requestContentForPlaylist(
                    playlist!!.id,
                    pageCount,
                    id,
                    playlistRequestType
                )

                99 -> presenter.addContentToPlaylist(playlist!!.id, pageCount, id)
            }
        }
    }

    override fun showContentSettings(playlistContentSetting: PlaylistContentSetting) {
        Logger.debug("Add ${playlistContentSetting.content?.name} to ${playlist?.name} success")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // New filter data returned from the filter screen
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                // Clearing selection, isInitialized, the page and the list makes the next
                // showResults take the first-load path, which re-parses filters and reconfigures
                // the adapter and RecyclerView.
                adapter.getSelectedIds().clear()
                isInitialized = false
                page = 1
                mResultList.clear()
                filterData = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                requestSearch()
            }
        }
    }

    override fun onFilterClick() {
        Logger.debug("CheckFieldForFilter:FilterData:$filterData${"mFilterList:$mFilterList"}${"mFilterContentTypeList:$mFilterContentTypeList"}")
        NewFilterActivity.startFromFragment(
            2,
            requireBaseActivity(),
            this,
            mFilterList,
            filterData,
            mFilterContentTypeList
        )
    }

    override fun showContent() {
        if (!isInitialized) requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    override fun showResults(baseResponseList: BaseResponseList) {
        // The first response builds the list and views; later responses are page appends that also
        // remove the loading row.
        if (!isInitialized) {
            isInitialized = true
            setResponseData(baseResponseList)
            updateAdapter()
            setupRecyclerView()
        } else {
            appendResponseData(baseResponseList)
            removeLoadingItem()
        }
        // Visibility depends only on this response's results, not on the accumulated list.
        if (baseResponseList.results.isNullOrEmpty()) {
            requireView().findViewById<LinearLayout>(ViewIds.layoutNoResult).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.layoutNoResult).visibility = View.GONE
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens in onCreate, before onViewCreated uses presenter and adapter.
        fragmentComponent.injectSearchViewPager(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        readArguments()
        // Prefills the no-results layout with the dictionary text and keyword; showResults later
        // decides whether that layout is visible.
        showNoResults()
        // When the view is recreated, an already loaded fragment does not restart the search, but
        // a page load that was in flight is sent again.
        if (!isInitialized) {
            requestSearch()
        }
        if (loadingMore) requestSearch()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaching here pairs with attachView in onViewCreated, so the presenter only holds the
        // view while it exists.
        presenter.detachView()
    }

}
