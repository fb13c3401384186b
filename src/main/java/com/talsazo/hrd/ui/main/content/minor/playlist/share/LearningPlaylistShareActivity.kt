/*
 * Lets a user manage who collaborates on one playlist, identified by the int extra read in
 * readIntentExtras. The screen has four parts: the current collaborators, a paged account search
 * with a 500 ms debounce, a set of picked accounts waiting to be added, and a role choice. Three
 * view-model lists drive three adapters: viewModel.collaborators feeds suggestionAdapter,
 * viewModel.excludedCollaborators feeds selectedAdapter, and viewModel.suggestions feeds
 * collaboratorAdapter, while viewModel.selectedIds collects collaborateIds to delete. onCreate
 * asks the presenter for the playlist, typing or scrolling requests suggestion pages, Add moves
 * the picks into the collaborator list, and Confirm hands that list and the deletions to
 * presenter.postAccount.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.share

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import con.conicle.aia.betogether.R

import app.databinding.PlaylistShareBinding
import app.ui.ChoiceFormatter
import logging.Logger

import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Collaborate
import com.talsazo.hrd.data.model.response.success.learningplaylist.DeleteCollaborateAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostCollaborateList
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter.CollaborateAdapter
import com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter.FilterAdapter
import com.talsazo.hrd.ui.main.content.minor.playlist.share.adapter.SelectingAdapter
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions

import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlinx.android.synthetic.main.activity_learning_playlist_share.*
import kotlinx.android.synthetic.main.vh_item_list_minimal.view.*
import kotlinx.android.synthetic.main.view_dailog_bottom_sheet_item_list.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel

import style.onVisibleRangeChanged
import style.hide
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setDebouncedClickListener
import style.bindTextChangedCallback
import style.setStrokeResAndColor
import style.setTextColorRes
import style.show

import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

/**
 * Implements SharePlaylistView, so the presenter attached in onCreate reports back through the
 * override methods; some of them post their work with runOnUiThread, the rest touch views
 * directly.
 */
class LearningPlaylistShareActivity : BaseMvpActivity(), SharePlaylistView {

    /**
     * Field-injected by activityComponent in onCreate; being lateinit, it must be injected before
     * attachView or any load call.
     */
    @Inject
    lateinit var presenter: CollaborateSharePresenter

    private val viewModel: CollaborateShareViewModel by viewModel()

    private lateinit var dataManager: DataManager

    /**
     * Suggestion page being requested; 1 means the list was just cleared and is shown from
     * scratch, higher values mean a page appended below a placeholder row.
     */
    private var pageNumber = 1

    /**
     * Next suggestion page reported by showCollaborators; null stops the scroll listener from
     * loading more.
     */
    private var nextPage: Int? = null

    /**
     * Last query sent for suggestions; the debounce compares against it so unchanged text does not
     * reload, and picking a suggestion resets it to null.
     */
    private var searchText: String? = null

    /**
     * Set once a next page is requested and cleared only in removePlaceholder, so the scroll
     * listener cannot request the same page twice.
     */
    private var isLoadingMore = false

    /**
     * Size of viewModel.collaborators right after the null placeholder is appended, so the
     * placeholder sits at index pendingPosition - 1; -1 means none is pending.
     */
    private var pendingPosition = -1

    /**
     * Replaced on every text change; cancelling the previous timer means only the last change
     * within 500 ms reaches the search.
     */
    private var searchTimer: Timer? = null

    private lateinit var dialogProgressCustom: ProgressDialog

    private lateinit var binding: PlaylistShareBinding

    private val selectedAdapter by lazy { SelectingAdapter() }

    private val collaboratorAdapter by lazy { CollaborateAdapter() }

    private val suggestionAdapter by lazy { FilterAdapter() }

    /**
     * Dictionary keys, not display text: each goes through dataManager.getDict, and the translated
     * text, not the key, is what gets stored as the chosen role.
     */
    private val roleOptions: ArrayList<String> = arrayListOf("playlist_admin","content_manager","recommender")

    /**
     * Built on first show, so dataManager must already be assigned; the picked text goes into
     * viewModel.searchQuery, which onAddClicked turns into the group of every account added next.
     */
    private val roleSheet by lazy {
        BottomSheetDialog(this, R.style.BottomSheetDialogCustom).apply {
            val view = LayoutInflater.from(context).inflate(
                R.layout.view_dailog_bottom_sheet_item_list,
                null
            )
            setContentView(view)
            BottomSheetBehavior.from(view.parent as View)
            roleOptions.forEach { roleDict ->
                val item =
                    LayoutInflater.from(this.context).inflate(
                        R.layout.vh_item_list_minimal,
                        null, false
                    )
                item.iconImageView.visibility = View.GONE
                item.titleTextView.text = dataManager.getDict(roleDict)
                item.setOnClickListener {
                    viewModel.searchQuery = dataManager.getDict(roleDict)
                    dismiss()
                }
                view.itemListLayout.addView(item)
            }
        }
    }

    /**
     * Offers the same three roles as roleSheet, but the choice changes the group of the
     * collaborator tapped in collaboratorAdapter instead of the role for new additions.
     */
    private val recommenderRoleSheet by lazy {
        BottomSheetDialog(this, R.style.BottomSheetDialogCustom).apply {
            val view = LayoutInflater.from(context).inflate(
                R.layout.view_dailog_bottom_sheet_item_list,
                null
            )
            setContentView(view)
            BottomSheetBehavior.from(view.parent as View)
            roleOptions.forEach { roleDict ->
                val item =
                    LayoutInflater.from(this.context).inflate(
                        R.layout.vh_item_list_minimal,
                        null, false
                    )
                item.iconImageView.visibility = View.GONE
                item.titleTextView.text = dataManager.getDict(roleDict)
                item.setOnClickListener {
                    viewModel.emailQuery = dataManager.getDict(roleDict)
                    // resolveRole turns the translated text back into a group value;
                    // updateCollaboratorGroup then copies it onto the matching entry in
                    // viewModel.suggestions so the list shows it.
                    viewModel.collaborate?.groupString =
                        PlaylistActions.resolveRole(viewModel.emailQuery, dataManager)
                    updateCollaboratorGroup()
                    dismiss()
                }
                view.itemListLayout.addView(item)
            }
        }
    }

    /**
     * Role choices offered when the tapped collaborator is the playlist owner; recommender is left
     * out.
     */
    private val adminRoleOptions: ArrayList<String> =
        arrayListOf("playlist_admin", "content_manager")

    private val adminRoleSheet by lazy {
        BottomSheetDialog(this, R.style.BottomSheetDialogCustom).apply {
            val view = LayoutInflater.from(context).inflate(
                R.layout.view_dailog_bottom_sheet_item_list,
                null
            )
            setContentView(view)
            BottomSheetBehavior.from(view.parent as View)
            adminRoleOptions.forEach { roleDict ->
                val item =
                    LayoutInflater.from(this.context).inflate(
                        R.layout.vh_item_list_minimal,
                        null, false
                    )
                item.iconImageView.visibility = View.GONE
                item.titleTextView.text = dataManager.getDict(roleDict)
                item.setOnClickListener {
                    viewModel.emailQuery = dataManager.getDict(roleDict)
                    viewModel.collaborate?.groupString =
                        PlaylistActions.resolveRole(viewModel.emailQuery, dataManager)
                    updateCollaboratorGroup()
                    dismiss()
                }
                view.itemListLayout.addView(item)
            }
        }
    }

    private fun bindLayout(){
        binding = PlaylistShareBinding.inflate(layoutInflater)
        // The view model is handed to the binding before the view is set, so bound expressions can
        // read it from the first layout.
        binding.setPresenter(viewModel)
        setContentView(binding.root)
    }

    private fun loadPlaylist() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.loadCollaborateList(viewModel.page)
        }
    }

    private fun setupListeners() {
        // The role sheet only opens while there are suggestions to choose from.
        namePositionTextView.setDebouncedClickListener { if (viewModel.collaborators.isNotEmpty()) roleSheet.show() }
        btnBottom_cancel.setDebouncedClickListener { finish() }
        edtSearchSuggestionAccount.setOnFocusChangeListener { view, b -> onSearchFocusChanged(b) }

        // Example: a change at 0 ms and another at 300 ms cancel the first timer, so one search
        // runs at 800 ms with the latest text.
        edtSearchSuggestionAccount?.bindTextChangedCallback { editable ->
            runOnUiThread {
                searchTimer?.cancel()
                searchTimer = Timer()
                searchTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // This runs on the timer's thread, so the work is posted to the UI thread.
                        // Matching text is skipped so the same query is not fetched twice.
                        runOnUiThread {
                            if (editable.toString() != searchText) {
                                searchText = editable.toString()
                                resetAndLoadSuggestions()
                            }
                        }
                    }
                },500)
            }
        }
        btnBottom.setOnClickListener { onConfirmClicked(it) }
        addPositionButton.setOnClickListener { onAddClicked(it) }

        // Picking a suggestion moves it from viewModel.collaborators into the picked set, clears
        // the query and its focus, and enables Add because at least one account is now picked.
        suggestionAdapter.onItemClick = {

            edtSearchSuggestionAccount.text.clear()
            edtSearchSuggestionAccount.clearFocus()
            searchText = null

            viewModel.collaborators.remove(it)
            suggestionAdapter.submitList(viewModel.collaborators)
            suggestionAdapter.notifyDataSetChanged()
            viewModel.excludedCollaborators.add(it)
            selectedAdapter.submitList(viewModel.excludedCollaborators)
            selectedAdapter.notifyDataSetChanged()
            if (viewModel.excludedCollaborators.isEmpty()){
                edtSearchSuggestionAccount.hint = String.format("%s %s", dataManager.getDict("please_select"), ChoiceFormatter.pickChoice(dataManager.getDict("collaborator").lowercase(Locale.getDefault()), 1))
            }else{
                edtSearchSuggestionAccount.hint = null
            }

            binding.emptyView.hide()
            KeyboardUtil.hideKeyboard(this, edtSearchSuggestionAccount)

            addPositionButton.alpha = 1.0F
            addPositionButton.isClickable = true

        }

        // The tapped collaborator is remembered in viewModel.collaborate. The owner, matched by
        // account id against viewModel.account, gets the two-role sheet; everyone else gets the
        // three-role sheet.
        collaboratorAdapter.onItemClick = {
            viewModel.collaborate = it
            if (viewModel.collaborate?.account?.id == viewModel.account?.id) {
                adminRoleSheet.show()
            } else {
                recommenderRoleSheet.show()
            }
        }
        // Removal depends on whether the entry was saved. One without a collaborateId existed only
        // locally and returns to the suggestion list; a saved one has its id queued in selectedIds
        // for the delete request sent on confirm. Suggestions are then reloaded from page 1.
        collaboratorAdapter.onRemoveClick = {
            if (it.collaborateId == null) {
                viewModel.collaborators.add(it)
            } else {
                viewModel.selectedIds.add(it.collaborateId)
            }
            viewModel.suggestions.remove(it)
            collaboratorAdapter.submitList(viewModel.suggestions)
            collaboratorAdapter.notifyDataSetChanged()
            resetAndLoadSuggestions()
        }
        // Tapping a picked chip undoes the pick: the account returns to the suggestions and the
        // search reruns with the field's current text. When no picks remain, the hint comes back
        // and Add is disabled.
        selectedAdapter.onItemClick = {
            viewModel.excludedCollaborators.remove(it)
            viewModel.collaborators.add(it)
            selectedAdapter.submitList(viewModel.excludedCollaborators)
            selectedAdapter.notifyDataSetChanged()
            searchText = edtSearchSuggestionAccount.text.toString()
            resetAndLoadSuggestions()
            when (viewModel.excludedCollaborators.isEmpty()) {
                true -> {
                    edtSearchSuggestionAccount.hint = String.format("%s %s", dataManager.getDict("please_select"), ChoiceFormatter.pickChoice(dataManager.getDict("collaborator").lowercase(Locale.getDefault()), 1))
                    addPositionButton.alpha = 0.5F
                    addPositionButton.isClickable = false
                }
                else -> edtSearchSuggestionAccount.hint = null
            }
        }

    }

    /**
     * Focus only ever shows empty_view; dispatchTouchEvent hides it when the user taps elsewhere.
     */
    private fun onSearchFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            empty_view.visibility = View.VISIBLE
        }
    }

    /**
     * Builds the request from every entry in viewModel.suggestions, both saved ones (with a
     * collaborateId) and ones added in this session (collaborateId null).
     */
    private fun onConfirmClicked(view: View) {
        val postCollaborateList = viewModel.suggestions.map {
            PostCollaborateList(it.collaborateId, it.account.id, it.groupString)
        }

        // At least one entry must have groupList equal to "admin"; otherwise a toast is shown and
        // nothing is sent.
        if (postCollaborateList.none { it.groupList == "admin" }) {
            showToast(dataManager.getDict("must_have_at_least_one_playlist_admin"))
        } else {
            presenter.postAccount(
                viewModel.page,
                PostAccount(postCollaborateList), DeleteCollaborateAccount(viewModel.selectedIds)
            )
        }
    }

    private fun onAddClicked(view: View) {
        val isAddingRecommenderWithPlaylistOwner = viewModel.excludedCollaborators.any {
            it.account.id == viewModel.account?.id
        }
        // Example: the owner is among the picks and the chosen role equals the translated
        // "recommender" text. A warning naming the owner is shown and no pick is added, not even
        // the others.
        if (isAddingRecommenderWithPlaylistOwner && viewModel.searchQuery == dataManager.getDict("recommender")) {
            tvWaring.text = String.format("%s (%s)", dataManager.getDict("cannot_add_recommender_to_playlist_owner"),
                String.format("%s %s", viewModel.account?.firstName, viewModel.account?.lastName)
            )
            tvWaring.setTextColorRes(R.color.color_error_100)
            tvWaring.visibility = View.VISIBLE
        } else {
            tvWaring.visibility = View.GONE
            // Each pick is copied into a new Collaborate that keeps its collaborateId and account
            // fields, with the group resolved from the role text in searchQuery.
            viewModel.excludedCollaborators.forEach {
                viewModel.suggestions.add(
                        Collaborate(
                            it.collaborateId,
                            PlaylistAccount(
                                it.account.id,
                                it.account.firstName,
                                it.account.middleName,
                                it.account.lastName,
                                it.account.image
                            ),
                            PlaylistActions.resolveRole(viewModel.searchQuery, dataManager)
                    )
                )
            }
            collaboratorAdapter.submitList(viewModel.suggestions)
            collaboratorAdapter.notifyDataSetChanged()
            viewModel.excludedCollaborators.clear()
            selectedAdapter.notifyDataSetChanged()
        }
        edtSearchSuggestionAccount.hint = String.format("%s %s", dataManager.getDict("please_select"), ChoiceFormatter.pickChoice(dataManager.getDict("collaborator").lowercase(Locale.getDefault()), 1))
        // Add is disabled only when the adapter's current list is empty; after a blocked add the
        // picks remain and the button stays enabled.
        if (selectedAdapter.currentList.isEmpty()) {
            addPositionButton.alpha = 0.5F
            addPositionButton.isClickable = false
        }
    }

    /**
     * Switches empty_view to its content state on the UI thread, and only while on page 1.
     */
    override fun showShareSuccess() {
        runOnUiThread {
            showLoadingOnUi()
        }

    }

    /**
     * Returns RESULT_OK to the caller of start and closes the screen.
     */
    override fun showShareError() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /**
     * Results are always appended to viewModel.collaborators, which resetAndLoadSuggestions
     * empties before page 1. On page 1 the whole list is submitted; on later pages
     * removePlaceholder drops the null row and resubmits.
     */
    override fun showCollaborators(accountSuggestionList: List<Collaborate>, nextPage: Int?) {

        this.nextPage = nextPage

        viewModel.collaborators.addAll(accountSuggestionList)

        if (pageNumber == 1) {

            suggestionAdapter.submitList(viewModel.collaborators)
            suggestionAdapter.notifyDataSetChanged()

        } else {

            this@LearningPlaylistShareActivity.removePlaceholder()

        }

    }

    override fun showPlaylistInfo(playlistDetail: Playlist) {

        // The owner is what the role sheets and the add check compare against.
        viewModel.account = playlistDetail.owner

        // viewModel.suggestions is replaced only when the playlist's collaborate list is non-null.
        playlistDetail.collaborateList?.let { viewModel.suggestions = it.toMutableList() }

        collaboratorAdapter.dataManager = dataManager
        // 0 is used when the owner or its id is null.
        collaboratorAdapter.currentUserId = viewModel.account?.id ?: 0
        collaboratorAdapter.submitList(viewModel.suggestions)

    }

    /**
     * Only notifies the adapter of an insertion at the last index, which is the null placeholder
     * added by loadNextPage.
     */
    private fun scrollSuggestionsToEnd() {

        suggestionAdapter.notifyItemInserted(viewModel.collaborators.lastIndex)

    }

    /**
     * Does nothing unless a placeholder is pending, so showError can call it whether or not a page
     * was loading.
     */
    private fun removePlaceholder() {

        if (pendingPosition != -1) {

            // Example: with 20 suggestions, the placeholder makes 21 and pendingPosition 21. Page
            // 2 appends rows at indices 21 onward, and removeAt(20) drops exactly the placeholder,
            // because results are always appended after it.
            viewModel.collaborators.removeAt(pendingPosition - 1)
            suggestionAdapter.submitList(viewModel.collaborators)
            suggestionAdapter.notifyDataSetChanged()
            binding.emptyView.show()
            isLoadingMore = false
            pendingPosition = -1

        }

    }

    /**
     * Sets up the three lists: picked chips in a flexbox on playlistRecycler, collaborators on
     * shareRecycler, and paged suggestions on memberRecycler. It then applies dictionary texts and
     * theme colours.
     */
    private fun setupRecyclerViews() {

        val flexboxLayoutManager = FlexboxLayoutManager(this)
        flexboxLayoutManager.setFlexDirection(0)
        flexboxLayoutManager.setJustifyContent(0)
        flexboxLayoutManager.setAlignItems(0)
        binding.playlistRecycler.setLayoutManager(flexboxLayoutManager)
        binding.playlistRecycler.setAdapter(selectedAdapter)

        binding.shareRecycler.setAdapter(collaboratorAdapter)

        val linearLayoutManager = LinearLayoutManager(this)
        binding.memberRecycler.setLayoutManager(linearLayoutManager)

        binding.memberRecycler.onVisibleRangeChanged(linearLayoutManager) { totalItemCount, lastVisibleItem ->

            if (!this.isLoadingMore && (totalItemCount <= (lastVisibleItem + 1) && totalItemCount != 0 && lastVisibleItem != -1) && nextPage != null) {

                loadNextPage()

                isLoadingMore = true

            }

        }

        binding.memberRecycler.setAdapter(suggestionAdapter)

        panel.visibility = View.VISIBLE
        btnBottom_cancel.visibility = View.VISIBLE
        btnBottom_cancel.setBackgroundResource(0)
        btnBottom_cancel.text = dataManager.getDict("cancel")

        // Default role for newly added accounts until roleSheet changes it.
        viewModel.searchQuery = dataManager.getDict("playlist_admin")
        btnBottom.text = dataManager.getDict("confirm")
        addPositionButton.text = dataManager.getDict("add")

        setupToolbar(toolBarShareToCollab, dataManager.getDict("share_to_collaborate"), dataManager)
        toolBarShareToCollab.setBackgroundColorHex(dataManager.headerBackgroundColor)
        addPositionButton.setBackgroundTintHex(dataManager.primaryColor)
        btnBottom.setBackgroundResource(R.drawable.bg_black_rad_4)
        btnBottom.setBackgroundTintHex(dataManager.primaryColor)
        btnBottom.setTextColorRes(R.color.white)

        edtSearchSuggestionAccount.hint = String.format("%s %s", dataManager.getDict("please_select"), ChoiceFormatter.pickChoice(dataManager.getDict("collaborator").lowercase(Locale.getDefault()), 1))

        selectPositionLayout.setStrokeResAndColor(2,R.color.gray_medium, R.color.white)

    }

    private fun loadNextPage() {
        // Only reached when nextPage is non-null, because the scroll listener checks it first.
        this.pageNumber = nextPage!!
        // A null entry marks the loading row at the end of the suggestions; pendingPosition
        // records its place so removePlaceholder can remove it.
        viewModel.collaborators.add(null)
        rvAccountSuggestionList.post { scrollSuggestionsToEnd() }
        pendingPosition = viewModel.collaborators.size
        loadSuggestions()
    }

    /**
     * Updates only the first collaborator whose account id equals viewModel.collaborate's; if
     * collaborate or its account is null, nothing changes.
     */
    private fun updateCollaboratorGroup() {
        for (i in 0 until viewModel.suggestions.size) {
            if (viewModel.collaborate?.account?.let {
                    val foundRecord =
                        viewModel.suggestions[i].account.id == it.id
                    foundRecord
                } == true) {
                viewModel.suggestions[i].groupString = viewModel.collaborate?.groupString
                collaboratorAdapter.submitList(viewModel.suggestions)
                collaboratorAdapter.notifyDataSetChanged()
                break
            }
        }
    }

    private fun showLoadingOnUi() {

        if (pageNumber == 1) {

            empty_view?.showContent()

        }

    }

    /**
     * Has the same page-1 guard as showLoadingOnUi, but switches empty_view to its empty state.
     */
    private fun hideLoadingOnUi() {

        if (pageNumber == 1) {

            empty_view?.showEmpty()

        }

    }

    /**
     * Starts the suggestions over, so showCollaborators on page 1 shows only the new results.
     */
    private fun resetAndLoadSuggestions() {

        pageNumber = 1
        viewModel.collaborators.clear()
        loadSuggestions()

    }

    private fun loadSuggestions() {

        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {

            // The current collaborators and picks are sent along with the playlist id, page number
            // and query.
            presenter.loadAccountSuggestions(viewModel.page,viewModel.suggestions,viewModel.excludedCollaborators,pageNumber, searchText)

        }

    }

    /**
     * Passes the id to ServiceResult.onAlertError; no progress indicator is touched here.
     */
    override fun showProgress(id: Int) {

        ServiceResult.onAlertError(this, id, dataManager)

    }

    /**
     * Switches empty_view to its empty state on page 1, on the UI thread.
     */
    override fun showLoading() {

        runOnUiThread {
            hideLoadingOnUi()
        }

    }

    /**
     * Returns RESULT_OK and closes, the same as showShareError.
     */
    override fun hideLoading() {

        setResult(Activity.RESULT_OK)
        finish()

    }

    /**
     * Shows the progress dialog; showContent is the call that dismisses it.
     */
    override fun hideProgress() {

        dialogProgressCustom.show()

    }

    /** The suggestions have arrived: on the first page the list is shown again. */
    override fun hideSuggestionLoading() {

        runOnUiThread {
            showLoadingOnUi()
        }

    }

    override fun showContent() {

        dialogProgressCustom.dismiss()

    }

    /**
     * Tapping outside both the suggestion panel and the search field closes the panel: focus is
     * cleared, the keyboard hidden and empty_view gone.
     */
    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {
            if (empty_view.visibility == View.VISIBLE) {
                val exceptionArray1 = Rect()
                val exceptionArray2 = Rect()
                empty_view.getGlobalVisibleRect(exceptionArray1)
                edtSearchSuggestionAccount.getGlobalVisibleRect(exceptionArray2)
                // Both rectangles are in screen coordinates, which is why the raw touch position
                // is used rather than view-relative x and y.
                if (!exceptionArray1.contains(event.rawX.toInt(), event.rawY.toInt())
                    && !exceptionArray2.contains(event.rawX.toInt(), event.rawY.toInt())
                ) {
                    edtSearchSuggestionAccount.clearFocus()
                    KeyboardUtil.hideKeyboard(this@LearningPlaylistShareActivity, edtSearchSuggestionAccount)
                    empty_view.visibility = View.GONE
                }
            }
        }
        // The event is always passed on, so the tap still reaches the touched view.
        return super.dispatchTouchEvent(event)
    }

    /**
     * Clears any pending placeholder so paging can resume, then shows the message as a toast and
     * through ServiceResult.
     */
    override fun showError(throwable: Throwable) {

        Logger.error(throwable.message.toString())
        removePlaceholder()
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(this,throwable)

    }

    override fun getLayoutId(): Int {
        return R.layout.activity_learning_playlist_share
    }

    /**
     * The order matters: the presenter is injected before attachView, dataManager is set before
     * anything reads it, the playlist id is read before loadPlaylist, and the binding exists
     * before setupRecyclerViews uses it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)

        activityComponent.injectLearningPlaylistShare(this)

        presenter.attachView(this)

        dataManager = dataManagerUtils.dataManager

        dialogProgressCustom = ProgressDialog(this)

        readIntentExtras()

        bindLayout()

        setupRecyclerViews()

        loadPlaylist()

        setupListeners()

    }

    private fun readIntentExtras() {
        // Without extras, viewModel.page keeps its value; with extras but no key, getInt gives 0.
        intent?.extras?.let {
            viewModel.page = it.getInt("EXTRAS_ID")
        }
    }

    override fun onDestroy() {

        presenter.detachView()

        super.onDestroy()

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home arrow acts like back, and the item is still passed to the superclass.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * Opens the screen for a playlist id. The caller receives request code 999, with RESULT_OK
         * when the screen closes through showShareError or hideLoading.
         */
        fun start(activity: Activity, id: Int) {

            val intent = Intent(activity, LearningPlaylistShareActivity::class.java).apply {
                putExtra("EXTRAS_ID", id)
            }

            activity.startActivityForResult(intent, 999)

        }

    }

}
