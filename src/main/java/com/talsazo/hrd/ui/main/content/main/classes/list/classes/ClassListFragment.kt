/*
 * Shows a paged list of classes that the injected presenter fetches, and the list type read from
 * the fragment arguments chooses which request is made. The presenter reports back through the
 * view methods. showList adds the parsed results to classesList, builds the adapter and
 * RecyclerView for the first page, and removes the null loading row on later pages. Scrolling near
 * the end sets isLoadingMore and calls loadPage with the response's next page, which adds that row
 * and calls loadData again. A filter screen opened from the options menu returns parameters that
 * clear the list and load it again from page one.
 */
package com.talsazo.hrd.ui.main.content.main.classes.list.classes

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.ui.main.content.main.classes.detail.ClassesDetailActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import org.json.JSONArray
import app.classes.adapter.ClassViewHolder
import javax.inject.Inject
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import logging.Logger

class ClassListFragment : BaseFragment(), ClassesListView, ClassViewHolder.ClassClickListener,
    MultiTypeClickListener {


    /**
     * Injected in onCreate through fragmentComponent, so it cannot be used before that call.
     */
    lateinit var presenter: ClassesListPresenter
        @Inject set

    /**
     * setupAdapter passes it classesList. removeLoadingItem passes the list again through
     * setClasses after the loading row is taken out.
     */
    lateinit var adapter: ClassListAdapter
        @Inject set

    /**
     * True from the scroll trigger until removeLoadingItem clears it. While true, no further page
     * is requested, and the error paths know they must remove the loading row.
     */
    private var isLoadingMore: Boolean = false

    /**
     * Assigned only in setDataManager. loadData, updateEmptyState, refresh and the menu read it,
     * so any of them run before that call throws the uninitialized lateinit exception.
     */
    private lateinit var dataManager: DataManager

    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Holds the latest page response, and its next value drives paging. appendResponse sets it
     * before setupRecyclerView registers the scroll listener that reads it.
     */
    private lateinit var baseResponse: BaseResponseList

    private var contentId: Int = 0
    private var contentTypeId: Int = 0
    /**
     * Chooses the request branch in loadData. Any value not listed there falls to loadClassesList.
     */
    private var listType: String = ""
    private var isClassMode = false
    /**
     * Set to false when ARGS_TYPE is present. The home button then no longer opens the drawer.
     */
    private var isTopLevel = true
    private var totalCount: Int = 0

    /**
     * Elements are nullable because null marks the loading row at the end of the list.
     */
    private val classesList = arrayListOf<Classes?>()
    private val filterList = arrayListOf<Filter>()
    private val filterCategoryList = arrayListOf<SubCategory>()
    private var page: Int = 1
    /**
     * Is -1 when no loading row exists. Otherwise it is the list size just after the row was
     * added, so the row sits at loadingPosition - 1. With 20 items, the row is at index 20 and
     * this holds 21.
     */
    private var loadingPosition: Int = -1

    private var classTypeKey: String = ""
    /**
     * Sent with the "category" and "contentprogram" requests and the default list request.
     * onActivityResult replaces it and sets or removes its "category" key.
     */
    private var filterParams: HashMap<String, Any?> = hashMapOf()
    private var filterCategoryParams: HashMap<String, String> = hashMapOf()
    private var filterJson: String? = null

    /**
     * ************************************************************************************
     * Fragment Lifecycle
     * ************************************************************************************
     */

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onViewCreated, which uses the injected presenter and adapter.
        fragmentComponent.injectClassesList(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Attached first so that the presenter's callbacks from initPresenterState and loadData
        // reach this view.
        presenter.attachView(this)

        readArguments()
        initPresenterState()

        // isInitialized stays false until the first page is shown, so a first creation requests a
        // page. If the view is created again while a page load was pending, the check below
        // requests it again.
        if (!isInitialized) {
            loadData()
        }

        if (isLoadingMore) {
            loadData()
        }

    }

    override fun onDestroyView() {
        // Detached before super so the presenter stops calling into a view that is being torn
        // down.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * ************************************************************************************
     * Function Lifecycle
     * ************************************************************************************
     */

    fun readArguments() {
        // With no arguments, the defaults stay in place: ids 0, the default list request, the
        // toolbar shown and top-level behaviour.
        arguments?.let {
            contentId = it.getInt(ARGS_CONTENT_ID)

            contentTypeId = it.getInt(ARGS_CONTENT_TYPE_ID)

            // Any non-null type hides the toolbar. An empty type also switches on class mode,
            // which suppresses the filter menu.
            if (it.getString(ARGS_TYPE) != null) {
                listType = it.getString(ARGS_TYPE) ?: ""
                // requireView works here because readArguments is called from onViewCreated.
                requireView().findViewById<Toolbar>(ViewIds.toolBar).visibility = View.GONE
                isTopLevel = false
                if (listType.isEmpty())
                    isClassMode = true
            }

            if (it.getString(ARGS_TYPE_CLASS) != null) {
                classTypeKey = it.getString(ARGS_TYPE_CLASS) ?: ""
            }

            // newInstanceForClass stores this map as a Serializable. The same key is also read as
            // a string into filterJson, which is handed to the adapter.
            if (it.getSerializable(ARGS_FILTER) != null) {
                filterParams = it.getSerializable(ARGS_FILTER) as HashMap<String, Any?>
                filterJson = it.getString(ARGS_FILTER)
            }

        }
    }

    private fun updateEmptyState() {
        // A pending null loading row counts as an element, so the empty message stays hidden while
        // that row remains.
        if (classesList.isNullOrEmpty()) {
            requireView().findViewById<TextViewCustom>(ViewIds.tvContentEmpty).text =
                dataManager.getDict("no_contents")
            view?.findViewById<LinearLayout>(ViewIds.layoutContentEmpty)?.visibility = View.VISIBLE
        } else {
            view?.findViewById<LinearLayout>(ViewIds.layoutContentEmpty)?.visibility = View.GONE
        }
    }

    /**
     * Order matters: the page is stored, the null row is appended and then the request is made.
     * The insert notice is posted rather than sent directly, so the adapter is not changed during
     * the scroll callback that called this method.
     */
    fun loadPage(page: Int) {
        this.page = page
        // Placeholder item shown as the loading row at the end of the list
        classesList.add(null)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).post {
            adapter.notifyItemInserted(classesList.size - 1)
        }
        loadingPosition = classesList.size

        loadData()
    }

    /**
     * With no loading row, only the flags are reset. Otherwise the row at loadingPosition - 1 is
     * removed and the list is handed back to the adapter. Example: loadingPosition 21 removes
     * index 20.
     */
    fun removeLoadingItem() {
        if (loadingPosition == -1) {
            isLoadingMore = false
            loadingPosition = -1
        } else {
            classesList.removeAt(loadingPosition - 1)
            adapter.setClasses(classesList)
            isLoadingMore = false
            loadingPosition = -1
        }
    }

    /**
     * ************************************************************************************
     * Presenter
     * ************************************************************************************
     */

    fun loadData() {

        // With no network, nothing is requested and only a pending loading row is removed.
        if (NetworkUtils.checkNetworkAvailable(
                requireBaseActivity(),
                true,
                dataManager
            )
        ) {
            // Only "category" and "contentprogram" send filterParams. "contentprovider" and
            // "instructor" send just the ids and page.
            when (listType) {
                "category" -> presenter.loadCategoryContent(
                    contentId,
                    contentTypeId,
                    page,
                    filterParams
                )

                "contentprovider" -> presenter.loadContentProvider(
                    contentId,
                    contentTypeId,
                    page
                )

                "instructor" -> presenter.loadInstructorContent(
                    contentId,
                    contentTypeId,
                    page
                )

                "contentprogram" -> presenter.loadContentDetail(
                    contentId,
                    contentTypeId,
                    page,
                    filterParams
                )

                else -> presenter.loadClassesList(
                    page,
                    filterParams
                )
            }
        } else if (isLoadingMore) {
            // Posted so it runs after the placeholder's insert notification posted by loadPage.
            requireView().findViewById<RecyclerView>(ViewIds.rvItem).post { removeLoadingItem() }
        }
    }

    /**
     * Called once, from showList, when the first page arrives. Later pages reuse this listener.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        val v = requireView()
        val rv = v.findViewById<RecyclerView>(ViewIds.rvItem)
        rv.layoutManager =
            layoutManager
        rv.adapter = adapter
        rv.onVisibleRangeChanged(
            layoutManager
        ) { first, last ->
            if (!isLoadingMore && first <= last + 1 && first != 0 && last != -1)
                baseResponse.next?.let {
                    // This is set before loadPage, so further scroll events are gated while the
                    // placeholder row and the request are issued.
                    isLoadingMore = true
                    loadPage(it.toInt())
                }
        }
    }

    /**
     * ************************************************************************************
     * View
     * ************************************************************************************
     */

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    /**
     * Runs after readArguments and before the first loadData, which depends on the data manager
     * the presenter binds here.
     */
    fun initPresenterState() {
        presenter.bindDataManager()
        presenter.showContent()
    }

    /**
     * The title is the dictionary entry looked up with classTypeKey.
     */
    override fun refresh() {
        val myToolbar = requireView().findViewById<Toolbar>(ViewIds.toolBar)
        val title = dataManager.getDict(classTypeKey)
        setupToolbarWithBackArrow(myToolbar, title, dataManager)
    }

    /**
     * Besides storing the manager, this colours the toolbar with the header background colour.
     */
    override fun setDataManager(mDataManager: DataManager) {
        dataManager = mDataManager
        requireView().findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColorHex(
            mDataManager.headerBackgroundColor
        )
    }

    /**
     * Acts only before the first page is shown. After that, the list stays visible during page
     * loads.
     */
    override fun showContent() {
        if (!isInitialized) {
            view?.findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
        }
    }

    /**
     * Removes a pending loading row before showing the message alert, so a failed page does not
     * leave the row behind.
     */
    override fun showProgress(msg: Int) {
        if (isLoadingMore) {
            removeLoadingItem()
        }
        ServiceResult.onAlertError(requireBaseActivity(), msg, dataManager)
    }

    /**
     * Before the first page, this switches the EmptyView to its empty state. It always hides the
     * "no contents" layout.
     */
    override fun hideProgress() {
        if (!isInitialized) {
            view?.findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()
        }
        view?.findViewById<LinearLayout>(ViewIds.layoutContentEmpty)?.visibility = View.GONE
    }

    /**
     * Removes a pending loading row so scrolling can trigger the page again. The error is then
     * logged, shown as a toast and handed to ServiceResult.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        if (isLoadingMore) {
            removeLoadingItem()
        }
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * The results are turned into a JSON array string and parsed by Gson into Classes objects,
     * which are added to the end of the list. A null count throws a NullPointerException through
     * the !! operator.
     */
    fun appendResponse(mBaseResponseList: BaseResponseList) {
        baseResponse = mBaseResponseList

        classesList.addAll(
            Gson().fromJson(
                JSONArray(mBaseResponseList.results).toString(),
                object : TypeToken<Collection<Classes>>() {
                }.type
            )
        )
        totalCount = baseResponse.count!!
    }

    /**
     * The response is appended first so the empty check and the adapter setup see the new items. A
     * later page only removes its loading row.
     */
    override fun showList(mBaseResponseList: BaseResponseList) {
        appendResponse(mBaseResponseList)

        updateEmptyState()
        if (!isInitialized) {
            isInitialized = true
            setupAdapter()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    /**
     * totalCount and class mode are taken from the first page. This fragment serves as both the
     * class click listener and the multi-type click listener.
     */
    fun setupAdapter() {
        adapter.setup(requireBaseActivity(), dataManager, classesList, totalCount, isClassMode, filterJson)
        adapter.setListeners(this, this)
    }

    override fun onMultiTypeItemClicked(
        id: Int,
        contentType: ContentTypeLite,
        isSession: Boolean,
        position: Int
    ) {
        // Opens the detail screen for the item's content type code, id, session flag and position.
        ContentTypeHelper.openContentDetail(
            requireBaseActivity(),
            false,
            contentType.code,
            id,
            isSession,
            position
        )
    }

    override fun onClick(
        mClasses: Classes?
    ) {

        // Opens the class detail for the clicked item's id.
        ClassesDetailActivity.startForContent(
            requireBaseActivity(),
            mClasses!!.id
        )

    }

    /**
     * ************************************************************************************
     * Action
     * ************************************************************************************
     */

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // In class mode no filter menu is added. Each icon is mutated before tinting so that the
        // header text colour does not reach other users of the same drawable. Color.parseColor
        // throws IllegalArgumentException if that colour cannot be parsed.
        if (!isClassMode) {
            inflater.inflate(R.menu.menu_filter, menu)

            for (i in 0 until menu.size()) {
                val drawableInstance = menu.getItem(i).icon
                drawableInstance?.mutate()
                drawableInstance?.setColorFilter(
                    Color.parseColor(
                        dataManager.headerTextColor
                    ),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Only a top-level list opens the drawer. Nested lists leave home to the
                // superclass.
                if (isTopLevel) {
                    MainActivity.launcher.drawerController?.openDrawer()
                }
            }

            R.id.menu_filter -> {
                // The current filter and category selections are passed in, and the result comes
                // back in onActivityResult under REQUEST_CODE_FILTER.
                FilterActivity.startFilterWithCategories(
                    requireBaseActivity(),
                    this,
                    filterList,
                    filterCategoryList,
                    filterParams,
                    filterCategoryParams,
                    REQUEST_CODE_FILTER,
                    0
                )
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == REQUEST_CODE_FILTER) {
            if (resultCode == Activity.RESULT_OK) {
                // Clearing isInitialized makes the next showList build the adapter and
                // RecyclerView again for the filtered first page.
                isInitialized = false
                page = 1
                classesList.clear()
                // The result carries two maps, under "filter_data" and "filter_data_category".
                filterParams = data?.getSerializableExtra("filter_data") as HashMap<String, Any?>
                filterCategoryParams = data.getSerializableExtra("filter_data_category") as HashMap<String, String>

                // The deepest selected category level (1..4) wins
                var categoryId = 0

                if (filterCategoryParams["1"] != null && filterCategoryParams["1"] != "0") {
                    categoryId = filterCategoryParams["1"]!!.toInt()

                    if (filterCategoryParams["2"] != "0") {
                        categoryId = filterCategoryParams["2"]!!.toInt()

                        if (filterCategoryParams["3"] != "0") {
                            categoryId = filterCategoryParams["3"]!!.toInt()

                            if (filterCategoryParams["4"] != "0") {
                                categoryId = filterCategoryParams["4"]!!.toInt()
                            }
                        }
                    }

                }
                // With no level chosen, the category key is dropped so the request is not filtered
                // by category.
                if (categoryId != 0)
                    filterParams["category"] = categoryId.toString()
                else
                    filterParams.remove("category")

                // Requests page 1 with the new filters.
                loadData()
            }
        }
    }

    /**
     * ************************************************************************************
     * Constant Values / Companion Object
     * ************************************************************************************
     */

    companion object {

        /**
         * Argument keys read back by readArguments.
         */
        const val ARGS_CONTENT_ID = "ARGS_CONTENT_ID"
        const val ARGS_CONTENT_TYPE_ID = "ARGS_CONTENT_TYPE_ID"
        const val ARGS_TYPE = "ARGS_TYPE"
        const val ARGS_TYPE_CLASS = "ARGS_TYPE_CLASS"
        private const val ARGS_FILTER = "ARGS_FILTER"

        /**
         * Matched in onActivityResult to recognise the filter screen's result.
         */
        private const val REQUEST_CODE_FILTER = 1

        /**
         * Always stores a type, so the toolbar is hidden and the list is not top-level.
         */
        fun newInstance(contentId: Int, contentTypeId: Int, type: String): ClassListFragment {
            val fragment = ClassListFragment()
            val args = Bundle()
            args.putInt(ClassListFragment.ARGS_CONTENT_ID, contentId)
            args.putInt(ClassListFragment.ARGS_CONTENT_TYPE_ID, contentTypeId)
            args.putString(ClassListFragment.ARGS_TYPE, type)
            fragment.arguments = args
            return fragment
        }

        /**
         * Sets class mode directly on the new instance. readArguments keeps it set and also sets
         * it when the stored type is empty.
         */
        fun newInstanceForClass(
            classType: String,
            map: HashMap<String, String>?,
            type: String?
        ): ClassListFragment {
            val fragment = ClassListFragment()
            val args = Bundle()
            args.putString(ClassListFragment.ARGS_TYPE_CLASS, classType)
            args.putSerializable(ClassListFragment.ARGS_FILTER, map)
            args.putString(ClassListFragment.ARGS_TYPE, type)
            fragment.arguments = args
            fragment.isClassMode = true
            return fragment
        }
    }

}
