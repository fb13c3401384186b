/*
 * Shows a paged list of learning materials in a RecyclerView, in one of several modes picked by
 * the factory used: related (a list handed in through the arguments), tag (a LearningContent shown
 * through setupWithTags) and the list modes that load by type and filters. onViewCreated attaches
 * the presenter, reads the arguments and loads. The first load asks for filters, and later loads
 * call the loader that matches type. The presenter answers through showContentList or
 * showLearningContent: on page 1 these bind the adapter and build the list, and on later pages
 * they only remove the loading row. Scrolling asks for the next page, a filter result restarts
 * from page 1, and onResume resets everything unless skipNextResume is set.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.learning2.FilterViewHolder
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.category.SubCategory
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningcontent.LearningContent
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.FilterParamsMapper
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.TagViewBuilder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import logging.Logger
import java.util.Locale
import javax.inject.Inject

class LearningMaterialListFragment : BaseFragment(), LearningMaterialListView,
    MultiTypeClickListener, TagViewBuilder.LearningTagClickListener,
    FilterViewHolder.FilterClickListener {

    /**
     * Set only by newRelatedInstance. In this mode the list comes from the arguments, the toolbar
     * is hidden and no scroll paging is attached.
     */
    private var isRelatedMode = false
    /**
     * Keeps the scroll callback from asking for another page while one is pending. It is set after
     * loadNextPage and cleared in removeLoadingItem.
     */
    private var isLoadingMore = false
    /**
     * Taken from the list response's count (0 when absent) and handed to the adapter only when
     * bindAdapterData runs.
     */
    private var totalCount = 0


    companion object {
        private const val ARGS_CONTENT_ID = "ARGS_CONTENT_ID"
        private const val ARGS_CONTENT_TYPE_ID = "ARGS_CONTENT_TYPE_ID"
        private const val ARGS_TITLE = "ARGS_TITLE"
        private const val ARGS_TYPE = "ARGS_TYPE"
        const val ARGS_FILTER = "ARGS_FILTER"
        private const val ARGS_RELATED_MATERIAL = "ARGS_RELATED_MATERIAL"
        private const val RC_FOR_FILTER = 1
        private const val RC_FOR_MENU = 99

        /**
         * choose becomes contentId and code becomes contentTypeId. With no title argument,
         * readArguments hides the toolbar and leaves hasTitle false.
         */
        fun newInstance(choose: Int, code: Int, type: String): LearningMaterialListFragment {
            val fragment = LearningMaterialListFragment()
            val args = Bundle()
            args.putInt(ARGS_CONTENT_ID, choose)
            args.putInt(ARGS_CONTENT_TYPE_ID, code)
            args.putString(ARGS_TYPE, type)
            fragment.arguments = args
            return fragment
        }

        /**
         * isSingleSelect and isConiclex are set on the instance, not in the Bundle. isConiclex is
         * true only when type is exactly "coniclex".
         */
        fun newInstanceWithTitle(
            title: String?,
            isSingleSelect: Boolean,
            type: String
        ): LearningMaterialListFragment {
            val fragment = LearningMaterialListFragment()
            val args = Bundle()
            args.putString(ARGS_TITLE, title)
            args.putString(ARGS_TYPE, type)
            fragment.arguments = args
            fragment.isSingleSelect = isSingleSelect
            fragment.isConiclex = type == "coniclex"
            return fragment
        }

        /**
         * No ARGS_TYPE is stored, so type stays "" and loadMaterials falls to its else branch.
         * filterData goes through FilterParamsMapper in readArguments.
         */
        fun newInstanceWithFilter(
            title: String? = null,
            filterData: HashMap<String, String?>? = null,
            isSingleSelect: Boolean = false,
            isConiclex: Boolean = false
        ): LearningMaterialListFragment {
            val fragment = LearningMaterialListFragment()
            val args = Bundle()
            args.putString(ARGS_TITLE, title)
            args.putSerializable(ARGS_FILTER, filterData)
            fragment.arguments = args
            fragment.isSingleSelect = isSingleSelect
            fragment.isConiclex = isConiclex
            return fragment
        }

        fun newRelatedInstance(mRelatedMaterial: ArrayList<LearningMaterial>): LearningMaterialListFragment {
            val fragment = LearningMaterialListFragment()
            val args = Bundle()
            args.putParcelableArrayList(ARGS_RELATED_MATERIAL, mRelatedMaterial)
            fragment.arguments = args
            fragment.isRelatedMode = true
            fragment.isSingleSelect = false
            return fragment
        }

    }

    @Inject
    lateinit var presenter: LearningMaterialListPresenter2

    @Inject
    lateinit var adapter: LearningMaterialListAdapter

    /**
     * Set in onCreate only when the host activity implements TagBackListener. The back arrow in
     * tag mode reads it, so tag mode needs such a host, or the lateinit access throws.
     */
    private lateinit var tagClickListener: TagBackListener

    private lateinit var mDataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    private var contentId = 0
    private var contentTypeId = 0
    private var type = ""
    private var hasTitle = true
    private var isSingleSelect = false
    private var isConiclex = false
    /**
     * A null entry is the loading row added by loadNextPage. Real items are non-null.
     */
    private var materials = ArrayList<LearningMaterial?>()
    private var filters = ArrayList<Filter>()
    /**
     * Starts at 1. Page 1 answers bind the adapter and build the list, and higher pages only
     * remove the loading row.
     */
    private var page = 1
    private var title = ""
    private var contentTypes = ArrayList<BaseContentType>()
    private var responseList: BaseResponseList? = null
    private var filterCategories = ArrayList<SubCategory>()
    /**
     * Sent with each load. readArguments may add "ordering", and loadMaterials always sets
     * "is_coniclex" as the string "true" or "false".
     */
    private var filterData = HashMap<String, Any?>()
    /**
     * The list size just after the loading row was added, so the row sits at pendingPosition - 1.
     * -1 means no row is pending.
     */
    private var pendingPosition = -1
    private var filtersLoaded = false
    private var contentResponse: LearningContent? = null
    /**
     * Replaced, not appended, on each tag response.
     */
    private var tagMaterials = ArrayList<LearningMaterial?>()
    /**
     * Starts true so the first onResume, which follows the load already run in onViewCreated, does
     * not reset and load a second time.
     */
    private var skipNextResume: Boolean = true


    interface TagBackListener {
        fun onTagBackClicked()
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    /**
     * Reads only materials, so in tag mode updateTagEmptyState is used instead. Both put the
     * "no_contents" dictionary text into the same view.
     */
    private fun updateMaterialsEmptyState() {
        if (materials.isEmpty()) {
            requireView().findViewById<TextViewCustom>(ViewIds.tvNoContent).text =
                mDataManager.getDict("no_contents")
            requireView().findViewById<LinearLayout>(ViewIds.layoutNoContent)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.layoutNoContent)?.visibility = View.GONE
        }
    }

    private fun updateTagEmptyState() {
        if (tagMaterials.isEmpty()) {
            requireView().findViewById<TextViewCustom>(ViewIds.tvNoContent).text =
                mDataManager.getDict("no_contents")
            requireView().findViewById<LinearLayout>(ViewIds.layoutNoContent)?.visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(ViewIds.layoutNoContent)?.visibility = View.GONE
        }
    }

    /**
     * Results are turned into JSON text and parsed with a TypeToken, which keeps the element type
     * that Gson would otherwise lose to erasure. Items are appended, so on later pages they land
     * after the loading row. For example, with 20 items the row sits at index 20 and the new page
     * fills 21 to 40.
     */
    private fun appendMaterials(response: BaseResponseList) {
        this.responseList = response
        materials.addAll(
            Gson().fromJson<Collection<LearningMaterial>>(
                JSONArray(response.results).toString(),
                object :
                    TypeToken<Collection<LearningMaterial>>() {}.type
            )
        )
        totalCount = responseList?.count ?: 0

    }

    /**
     * Unlike appendMaterials, each call drops the previous tag items first.
     */
    private fun appendTagMaterials(response: LearningContent) {
        contentResponse = response
        if (tagMaterials.isNotEmpty()) {
            tagMaterials.clear()
        }
        tagMaterials.addAll(
            Gson().fromJson<Collection<LearningMaterial>>(
                JSONArray(response.results).toString(),
                object :
                    TypeToken<Collection<LearningMaterial>>() {}.type
            )
        )
        totalCount = responseList?.count ?: 0

    }

    /**
     * Logs and toasts the message, then passes the error on to ServiceResult for shared handling.
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * The adapter gets the materials list itself, not a copy. The tag branch uses
     * contentResponse!!, so in tag mode this may run only after showLearningContent has stored a
     * response.
     */
    fun bindAdapterData() {
        if (type != "tag") {
            adapter.setup(
                requireBaseActivity(),
                mDataManager,
                materials,
                totalCount,
                isSingleSelect,
                type,
                isConiclex
            )
        } else {
            adapter.setupWithTags(
                requireBaseActivity(),
                mDataManager,
                materials,
                totalCount,
                isSingleSelect,
                type,
                tagMaterials,
                contentResponse!!
            )
        }

        // This fragment receives item, tag and filter clicks alike.
        adapter.setListeners(this, this, this)

    }

    /**
     * Every page runs through appendTagMaterials, so the tag list always holds the latest response
     * only.
     */
    override fun showLearningContent(mLearningContent: LearningContent) {
        appendTagMaterials(mLearningContent)
        updateTagEmptyState()

        if (page == 1) {
            // The first non-null content-type list is kept and later responses do not replace it.
            // The filter screen receives this list.
            if (contentTypes.isEmpty()) {
                contentTypes = mLearningContent.filter_content_type ?: ArrayList()
            }
            bindAdapterData()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }

    }

    /**
     * Sets up the toolbar for the mode. The related and "coniclex" modes hide it, tag mode shows a
     * back arrow with no title, and the others use title as a dictionary key for the heading.
     */
    override fun hideLoading() {
        if (isRelatedMode) {
            requireView().findViewById<Toolbar>(ViewIds.toolBar).visibility = View.GONE
        } else if (type == "tag") {
            setupToolbarWithBackArrow(
                requireView().findViewById<Toolbar>(ViewIds.toolBar), "", mDataManager
            )
        } else if (type == "coniclex") {
            requireView().findViewById<Toolbar>(ViewIds.toolBar).visibility = View.GONE
        } else {
            setupToolbarWithBackArrow(
                requireView().findViewById<Toolbar>(ViewIds.toolBar),
                mDataManager.getDict(title), mDataManager
            )
        }

    }

    /**
     * The empty view changes only on page 1 while the base class's isInitialized() is false. The
     * no-content layout is hidden every time.
     */
    override fun hideProgress() {
        if (!isInitialized() && page == 1) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
        }
        requireView().findViewById<LinearLayout>(ViewIds.layoutNoContent).visibility = View.GONE
    }

    override fun showContent() {
        if (!isInitialized() && page == 1) {
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
        }
    }

    /**
     * A page above 1 arrives while the loading row is still in the list. The new items are
     * appended after it, and removeLoadingItem then takes the row out at its recorded index.
     */
    override fun showContentList(mBaseResponseList: BaseResponseList) {
        appendMaterials(mBaseResponseList)
        updateMaterialsEmptyState()

        if (page == 1) {
            if (contentTypes.isEmpty()) {
                contentTypes = mBaseResponseList.content_type_results ?: ArrayList()
            }
            bindAdapterData()
            setupRecyclerView()
        } else {
            removeLoadingItem()
        }
    }

    /**
     * mDataManager is set only in setDataManager, and loadMaterials reads it right after this in
     * onViewCreated. So setDataManager must have run by the time this returns.
     */
    fun initPresenter() {
        presenter.showDataManager()
        presenter.showLoading()
    }

    /**
     * Runs on every onViewCreated. It replaces materials with the related list from the arguments,
     * or with an empty list when there is none.
     */
    fun readArguments() {
        if (arguments != null) {
            contentId = arguments!!.getInt(ARGS_CONTENT_ID)
            contentTypeId = arguments!!.getInt(ARGS_CONTENT_TYPE_ID)
            type = arguments!!.getString(ARGS_TYPE, "")

            materials = arguments!!.getParcelableArrayList(ARGS_RELATED_MATERIAL) ?: ArrayList()

            // The toolbar starts hidden and is shown only when a title argument exists.
            val toolbar = requireView().findViewById<Toolbar>(ViewIds.toolBar)
            toolbar.visibility = View.GONE
            hasTitle = false
            if (arguments!!.getString(ARGS_TITLE) != null) {
                title = arguments!!.getString(ARGS_TITLE) ?: ""
                toolbar.visibility = View.VISIBLE
                hasTitle = true
            }

            if (arguments!!.getSerializable(ARGS_FILTER) != null) {
                val filterData: HashMap<String, Any?> =
                    arguments!!.getSerializable(ARGS_FILTER) as HashMap<String, Any?>
                this.filterData = FilterParamsMapper.toFilterMap(filterData)
                // The first keyword found in the lowercased title wins, checked in the order
                // popular, editor, latest. "Latest Popular" gives "popular", and a title with none
                // of them leaves ordering unset.
                when {
                    title.lowercase(Locale.ROOT).contains("popular") -> {
                        this.filterData["ordering"] = "popular"
                    }

                    title.lowercase(Locale.ROOT).contains("editor") -> {
                        this.filterData["ordering"] = "editor"
                    }

                    title.lowercase(Locale.ROOT).contains("latest") -> {
                        this.filterData["ordering"] = "latest"
                    }
                }
            }
        }
    }


    fun loadMaterials() {

        filterData["is_coniclex"] = isConiclex.toString()
        // Do network check before loading
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, mDataManager)) {
            if (isRelatedMode) {
                bindAdapterData()
                setupRecyclerView()
            } else if (!filtersLoaded) {
                // The first load passes the same paging and filter data to loadFilters. A
                // type-specific loader is used only after showFilters has set filtersLoaded.
                presenter.loadFilters(type, contentId, contentTypeId, page, filterData, title)
            } else {
                // "contentprovider" and "instructor" do not send filterData. "coniclex", "" and
                // any unknown type all go to loadLearningMaterials.
                when (type) {
                    "category" -> presenter.loadCategoryContent(
                        contentId, contentTypeId, page, filterData
                    )

                    "contentprovider" -> presenter.loadContentProviderContent(
                        contentId, contentTypeId, page
                    )

                    "instructor" -> presenter.loadInstructorContent(contentId, contentTypeId, page)
                    "contentprogram" -> presenter.loadContentProgramContent(
                        contentId, contentTypeId, page, filterData
                    )

                    "coniclex" -> presenter.loadLearningMaterials(page, filterData)
                    else -> presenter.loadLearningMaterials(page, filterData)
                }
            }
        }
    }
    /**
     * nextPage is the next value of the last list response. post waits until the RecyclerView has
     * laid out before scrolling to the loading row.
     */
    fun loadNextPage(nextPage: Int) {
        page = nextPage
        // A null entry is shown as the loading row at the end of the list
        val loadingItem: LearningMaterial? = null
        materials.add(loadingItem)
        requireView().findViewById<RecyclerView>(ViewIds.rvItem)
            .post { requireView().findViewById<RecyclerView>(ViewIds.rvItem).scrollToPosition(materials.size - 1) }
        pendingPosition = materials.size
        loadMaterials()
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        requireView().findViewById<Toolbar>(ViewIds.toolBar)
            .setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }



    fun removeLoadingItem() {
        if (pendingPosition != -1) {
            // With 20 items the row went in at index 20 and pendingPosition became 21, so index 20
            // is removed even after the next page was appended behind it.
            materials.removeAt(pendingPosition - 1)
            adapter.setLearningMaterials(materials)
            isLoadingMore = false
            pendingPosition = -1
        }
    }

    /**
     * Runs on every page-1 answer and builds a new LinearLayoutManager each time.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).layoutManager =
            layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvItem).adapter =
            adapter
        if (!isRelatedMode) {
            requireView().findViewById<RecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(
                layoutManager
            ) { firstVisible, lastVisible ->

                if (!isLoadingMore) {
                    // A page is requested only once the list has scrolled off its first row and
                    // something is visible. When the last response had no next value, nothing is
                    // loaded.
                    if (firstVisible <= lastVisible + 1 && firstVisible != 0 && lastVisible != -1) {
                        responseList?.next?.let {
                            loadNextPage(it)
                            isLoadingMore = true
                        }
                    }
                }
            }
        }
    }

    override fun onMultiTypeItemClicked(
        contentTypeId: Int, contentType: ContentTypeLite,
        clickFromFirst: Boolean, position: Int
    ) {
        // Here contentTypeId is the clicked item's id, which hides the field of the same name.
        // isRelatedMode is passed on so the detail screen knows the click came from a related
        // list.
        ContentTypeHelper.openContentDetail(
            requireBaseActivity(),
            isRelatedMode, contentType.code, contentTypeId, clickFromFirst, position
        )
    }

    override fun onFilterClick() {
        NewFilterActivity.startFromFragment(
            0,
            requireBaseActivity(),
            this,
            filters,
            filterData,
            contentTypes
        )
    }

    /**
     * Adds a "created_from" filter at index 0 of the presenter's list, with creator and admin
     * options labelled from the dictionary. It then keeps that list and the categories for the
     * filter screen.
     */
    override fun showFilters(
        mFilterList: ArrayList<Filter>,
        mFilterCategoryList: ArrayList<SubCategory>
    ) {
        this.filtersLoaded = true
        val metaTitle = mDataManager.getDict("create_material_by")
        val filterValueCreatorstring = mDataManager.getDict("creator")
        val filterValueAdminstring = mDataManager.getDict("admin")

        val filterValueOptionsarray = arrayOf(
            Filter.Option(1, 1, filterValueCreatorstring),
            Filter.Option(0, 0, filterValueAdminstring)
        )
        val filterValueOptions = filterValueOptionsarray.asList()
        val filterCreatedBy = Filter(
            null, null, filterValueOptions, null,
            null, "created_from",
            metaTitle
        )
        mFilterList.add(0, filterCreatedBy)

        this.filters = mFilterList
        this.filterCategories = mFilterCategoryList
    }

    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), errorCode, mDataManager)
    }

    /**
     * The reload starts from page 1 with an empty list. The result must carry a "filter_data" map,
     * or the cast to a non-null HashMap throws.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == RC_FOR_FILTER && resultCode == Activity.RESULT_OK) {
            setReady(false)
            this.page = 1
            this.materials.clear()
            this.filterData = data?.getSerializableExtra("filter_data")
                    as java.util.HashMap<String, Any?>
            this.loadMaterials()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectLearningMaterialList(this)
        // In tag mode the host screen (a TagBackListener) takes the toolbar's back.
        (activity as? TagBackListener)?.let { tagClickListener = it }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_filter, menu)
        for (i in 0 until menu.size()) {
            val drawable: Drawable? = menu.getItem(i).icon
            // mutate() gives this icon its own state, so the header-colour tint does not spread to
            // other users of the same drawable. parseColor throws on a colour string it cannot
            // read.
            drawable?.mutate()
            drawable?.setColorFilter(
                Color.parseColor(mDataManager.headerTextColor),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with attachView in onViewCreated, so a recreated view attaches again.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // With no title and a type other than tag, the back arrow does nothing here.
                if (hasTitle && type != "tag") {
                    requireBaseActivity().onBackPressed()
                } else if (type == "tag") {
                    tagClickListener.onTagBackClicked()
                }
            }
            R.id.menu_filter -> {
                // Makes the onResume that follows the filter screen return early, so it does not
                // clear filterData and the list.
                skipNextResume = true
                NewFilterActivity.startFromFragment(
                    RC_FOR_MENU,
                    requireBaseActivity(),
                    this,
                    filters,
                    filterData,
                    contentTypes,
                    filterCategories
                )
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * A full reset: the filters, the ordering taken from the title, the list and the page all go
     * back to their starting state before a fresh page-1 load.
     */
    override fun onResume() {
        super.onResume()
        if (skipNextResume) {
            skipNextResume = false
            return
        }
        filterData.clear()
        materials.clear()
        adapter.clearLearningMaterials()
        page = 1

        loadMaterials()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(ARGS_CONTENT_ID, contentId)
        outState.putInt(ARGS_CONTENT_TYPE_ID, contentTypeId)
    }

    /**
     * Order matters. The presenter must be attached before any load, and readArguments must set
     * type, title and filters before loadMaterials reads them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        initPresenter()
        loadMaterials()
    }

    override fun onLearningTagSelected(tagItem: LearningMaterial.TagContent?) {
        // A null tag, or a tag with a null name, sends the text "null" as the tag name, because
        // toString on a null value yields that string.
        presenter.loadLearningMaterialsByTag(page, filterData, tagItem?.name.toString())
    }

}
