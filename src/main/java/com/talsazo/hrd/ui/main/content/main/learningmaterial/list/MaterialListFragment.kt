/*
 * Shows the user's own learning materials in a toolbar screen driven by an injected presenter.
 * After the view is created, the presenter is attached, cached and fresh content is requested, and
 * loadMaterials fetches the cover list and then one page of the user's content, which
 * parseResponse appends to materials before the adapter is set up. Card taps are routed by content
 * code to presenter loaders whose callbacks open the create or approval screen. Activity results
 * with request code 1 rebuild the category filter and reload, while request code 999 clears the
 * lists and reloads; the presenter is detached in onDestroyView.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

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
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.RequestApprovalActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc.UGCMaterialCreateActivity
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import javax.inject.Inject
import logging.Logger
import material.AddCardViewHolder
import material.SetCardViewHolder
import style.setBackgroundColorHex
import style.onVisibleRangeChanged

class MaterialListFragment : BaseFragment(), MaterialTypeView, AddCardViewHolder.MyMaterialAddCardClickListener, SetCardViewHolder.OnSetCardClickListener {
    /**
     * When this is true as the view is created, loadMaterials runs an extra time;
     * removeSelectedItem sets it back to false.
     */
    private var shouldReload = false

    /**
     * Set from the cover callback before the user's own content is requested, so the covers are in
     * place when a content page arrives.
     */
    private var covers: java.util.ArrayList<UgcMainResponse.LearningContentCover>? = null

    @Inject
    lateinit var presenter: LearningMaterialListPresenter

    @Inject
    lateinit var adapter: MyMaterialListAdapter

    @Inject
    lateinit var helper: LearningCoverListAdapter
    
    /**
     * Assigned only in setDataManager; any use before that call, such as in the empty view, menu
     * or toolbar code, throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    private lateinit var mBaseResponseList : BaseResponseList
    private lateinit var layoutManager : LinearLayoutManager

    private var backEnabled = true
    /**
     * Collects the parsed results from each loaded page; it is emptied only in onActivityResult
     * before a reload.
     */
    private val materials = ArrayList<UgcMainResponse>()
    /**
     * When page is 1, loading re-creates the adapter and recycler setup and toggles the EmptyView
     * states; on any other page, loading only drops the selected item.
     */
    private var page = 1
    /**
     * A value of -1 means that no item is selected. Other values are treated as one-based by
     * removeSelectedItem.
     */
    private var selectedPosition = -1

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_materiallist
    }

    private val filteredMaterials = ArrayList<UgcMainResponse>()
    private var filterData = HashMap<String, Any?>()
    private var filterCategory = HashMap<String, String>()

    override fun onAddCardClick() {
        ChooseMaterialTypeActivity.start(requireBaseActivity(), false)
    }

    /**
     * Reads materials after parsing, so the dictionary's "no_contents" text shows only when no
     * page has added any item.
     */
    private fun updateEmptyView() {
        if (materials.isEmpty()){
            requireView().findViewById<TextViewCustom>(ViewIds.tvEmpty).text = mDataManager.getDict("no_contents")
            requireView().findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.VISIBLE
        } else{
            requireView().findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.GONE
        }
    }


    /**
     * The content code picks which presenter loader runs, using index i; any other code is
     * ignored. Audio and video without a URL open the create screen with the short type name,
     * while flashcards always open the approval screen.
     */
    override fun onCardClick(i: Int, contentCode: String) {
        when(contentCode) {
            "audio.audio" -> {
                presenter.loadAudioUgc(i){
                    // A content without a URL opens the create screen; one with a URL opens the
                    // approval screen, which is started with the audio code.
                    if (it.url == null) {
                        UGCMaterialCreateActivity.startWithoutImage(
                            requireBaseActivity(),
                            it,
                            false,
                            "audio"
                        )
                    } else {
                        RequestApprovalActivity.start(requireBaseActivity(), it, "audio.audio", false)
                    }
                }
            }
            "flashcard.flashcard" -> {
                presenter.loadFlashCardUgc(i){
                    RequestApprovalActivity.start(requireBaseActivity(), it, "flashcard.flashcard", false)
                }
            }
            "video.video" -> {
                presenter.loadVideoUgc(i){
                    if (it.url == null) {
                        UGCMaterialCreateActivity.startWithoutImage(
                            requireBaseActivity(),
                            it,
                            false,
                            "video"
                        )
                    } else {
                        RequestApprovalActivity.start(requireBaseActivity(), it, "video.video", false)
                    }
                }
            }
        }
    }


    fun updateAdapter() {
        // The fragment is passed as both the add-card listener and the set-card listener, so card
        // taps come back to onAddCardClick and onCardClick.
        adapter.init(requireBaseActivity(), materials, mDataManager, this, this)
    }


    /**
     * The layoutEmpty view is hidden on every page, but the EmptyView switches to its empty state
     * only on page 1.
     */
    override fun hideProgress() {
        if (page == 1){
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
        }
        requireView().findViewById<LinearLayout>(ViewIds.layoutEmpty).visibility = View.GONE
    }

    fun loadData() {
        // Cached content is requested before fresh content.
        presenter.showCachedContent()
        presenter.showContent()
    }

    override fun showContent() {
        if (page == 1){
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
        }
    }

    fun initArguments() {
        val bundle = arguments
    }

    fun loadMaterials() {
    val activity = requireBaseActivity()
    // If no network is reported, nothing is requested and the list stays as it is. Otherwise the
    // content request is nested in the cover callback, so the two calls run in sequence.
    if (NetworkUtils.checkNetworkAvailable(activity, true, mDataManager)) {
        presenter.loadLearningContentCover {
            covers = it
            presenter.loadMyContent(page) {
                mBaseResponseList = it
                parseResponse(mBaseResponseList)
                updateEmptyView()
                if (page == 1){
                    updateAdapter()
                    setupRecyclerView()
                } else{
                    removeSelectedItem()
                }
            }
        }
    }
}

    /**
     * Both branches reset the selection and the reload flag. A selection is one-based: for
     * example, selectedPosition 3 removes materials[2] and then gives the shortened list to the
     * adapter.
     */
    fun removeSelectedItem() {
        if (selectedPosition != -1){
            materials.removeAt(selectedPosition - 1)
            adapter.setFlashCardList(materials)
            shouldReload = false
            selectedPosition = -1
        } else{
            shouldReload = false
            selectedPosition = -1
        }
    }

    fun setupRecyclerView() {
        // Each call builds a new LinearLayoutManager and reattaches the same injected adapter; the
        // visible-range callback does nothing.
        layoutManager = androidx.recyclerview.widget.LinearLayoutManager(requireBaseActivity())
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvItem).layoutManager = layoutManager
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvItem).adapter = adapter
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(ViewIds.rvItem).onVisibleRangeChanged(layoutManager) { _, _ -> }
    }

    override fun hideLoading() {
        // Sets the toolbar title from the "my_material" dictionary entry, so mDataManager must
        // already be set.
        setupToolbar(requireView().findViewById(ViewIds.toolBar) as androidx.appcompat.widget.Toolbar, mDataManager.getDict("my_material"), mDataManager)
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        val toolbar = requireView().findViewById(ViewIds.toolBar) as androidx.appcompat.widget.Toolbar
        // Tints the toolbar as soon as the DataManager arrives.
        toolbar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    fun parseResponse(mBaseResponseList: BaseResponseList) {
        this.mBaseResponseList = mBaseResponseList
        // The JSON results are read as a collection of UgcMainResponse and appended, not replaced,
        // so callers clear materials first when they want a fresh list.
        this.materials.addAll(GsonHelper.fromJson(mBaseResponseList.results, object :
            TypeToken<Collection<UgcMainResponse>>() {}.type))
        val totalItems = this.mBaseResponseList.count?.toInt()
    }

    override fun showProgress(i: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), i, mDataManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode){
            // This branch needs a non-null Intent carrying "filter_data" and
            // "filter_data_category" maps; the reload restarts from page 1 with an empty list.
            1 -> {
                if (resultCode == Activity.RESULT_OK){
                    page = 1
                    materials.clear()
                    filterData = data!!.getSerializableExtra("filter_data") as HashMap<String, Any?>
                    filterCategory = data.getSerializableExtra("filter_data_category") as HashMap<String, String>

                    // The deepest selected category level wins
                    var resultID = 0
                    // For example, {"1":"5","2":"12","3":"0"} gives 5 and then 12, and it stops at
                    // level 3 with a result of 12. If level 1 is missing or "0", the result stays
                    // 0.
                    if (filterCategory["1"] != null) {
                        if (filterCategory["1"] != "0") {
                            resultID = filterCategory["1"]!!.toInt()
                            if (filterCategory["2"] != "0") {
                                resultID = filterCategory["2"]!!.toInt()
                                if (filterCategory["3"] != "0") {
                                    resultID = filterCategory["3"]!!.toInt()
                                    if (filterCategory["4"] != "0") {
                                        resultID = filterCategory["4"]!!.toInt()
                                    }
                                }
                            }
                        }
                    }

                    // A result of 0 removes any earlier category from filterData, so the filter
                    // has no category.
                    if (resultID != 0) {
                        filterData["category"] = resultID.toString()
                    } else {
                        filterData.remove("category")
                    }

                    loadMaterials()

                }
            }
            // This branch clears both the full list and the filtered list but keeps the current
            // page value.
            999 -> {
                if (resultCode == Activity.RESULT_OK){
                    materials.clear()
                    filteredMaterials.clear()
                    loadMaterials()
                }
            }
        }
    }


    companion object {
        /**
         * The fragment is given an empty argument Bundle.
         */
        fun newInstance() : MaterialListFragment{
            val fragment = MaterialListFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection runs before the view is created, so the presenter and adapter are ready by
        // onViewCreated.
        fragmentComponent.inject(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_search_calendar, menu)
        for (i in 0 until menu.size()){
            val drawable = menu.getItem(i).icon
            if (drawable != null) {
                // The drawable is mutated before it is tinted, so the header text colour does not
                // change drawables shared with other screens. Every menu item is then hidden.
                drawable.mutate()
                drawable.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
            }
            menu.getItem(i).isVisible = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This matches attachView in onViewCreated, so each view attach has a matching detach.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button goes back only while backEnabled is true, and the superclass still
        // handles every item.
        if (item.itemId == android.R.id.home && backEnabled){
            requireBaseActivity().onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is attached before loadData and loadMaterials, because both call into it.
        // Materials load when the inherited isInitialized is false, and they load again when
        // shouldReload is true.
        presenter.attachView(this)
        initArguments()
        loadData()
        if (!isInitialized)
            loadMaterials()
        if (shouldReload){
            loadMaterials()
        }
    }
}
