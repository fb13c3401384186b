/*
 * Lets the user set how a playlist is published: unpublished, published to everyone, or published
 * to chosen viewers. It sends that choice through the injected SharePlaylistPresenter. On creation
 * it loads the current status, and the presenter answers through the ShareToLearnView callbacks,
 * which set publishType and the default radio. Choosing selected users moves from the first page
 * to an add-viewer page, where team accounts are split into selected and pending lists and a
 * paged, debounced search fills the suggestion list. Confirming builds a
 * PostPlaylistPublishStatus, and a successful update returns RESULT_OK to the caller and finishes.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn

import android.app.Activity
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistMenuDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.ContentPeriodPublish
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistPublishStatus
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistPublishStatus
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.PlaylistAccountAdapter
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.KeyboardUtil
import con.conicle.aia.betogether.R
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setDebouncedClickListener
import style.bindTextChangedCallback
import style.setRadioButtonTintHex
import kotlinx.android.synthetic.main.activity_share_to_learn.*

import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject

import logging.Logger

/**
 * Serves as the presenter's view and as listener for the confirm dialog, the publish menu and the
 * suggestion adapter, so all those callbacks act on this activity's fields.
 */
class ShareToLearnActivity : BaseMvpActivity(), ShareToLearnView, ConfirmDialog.ConfirmListener,
    PlaylistMenuDialog.PlaylistMenuClickListener, PlaylistAccountAdapter.SelectAccountListener {

    companion object {
        /**
         * Opens the screen with request code 999; the caller gets RESULT_OK only from
         * showShareSuccess. The id goes under the same key that readExtras reads back.
         */
        fun start(activity: Activity, playlistId: Int) {
            val intent = Intent(activity, ShareToLearnActivity::class.java)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            activity.startActivityForResult(intent, 999)
        }
    }

    @Inject
    lateinit var presenter: SharePlaylistPresenter
    @Inject
    lateinit var playlistSelectAccountToShareAdapter: PlaylistAccountAdapter
    @Inject
    lateinit var selectedAccountToShareAdapter: ShareToLearnAdapter
    /**
     * Stays 0 when the extra is absent, because Bundle.getInt returns 0 for a missing key.
     */
    private var playlistId: Int = 0
    private lateinit var dataManager: DataManager
    private lateinit var dialogProgressCustom: ProgressDialog
    /**
     * Set by showPublishStatus, the publish menu and the radios. It decides what the Next button
     * does and which request submitPublish builds. Until one of those sets it, no branch of the
     * Next handler matches.
     */
    private var publishType: String = ""
    /**
     * Holds PAGE_TYPE_SHARE_TO_LEARN for choosing the mode or PAGE_TYPE_ADD_VIEWER for picking
     * viewers, and changes only through setPageType.
     */
    private var pageType: String = ""
    override fun getLayoutId(): Int = R.layout.activity_share_to_learn

    /**
     * dataManager and the views are set up before loadPublishStatus, because the presenter's
     * answer lands in showPublishStatus, which writes to those views and reads dataManager.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectShareToLearn(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.dataManager
        dialogProgressCustom = ProgressDialog(this)
        readExtras()
        setupViews()
        loadPublishStatus()
    }

    /**
     * Pairs with attachView in onCreate, releasing this view from the presenter.
     */
    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun readExtras() {
        intent.getExtras()?.let { extras ->
            playlistId = extras.getInt("EXTRAS_PLAYLIST_ID")
        }
    }

    /**
     * The request is sent only when NetworkUtils.checkNetworkAvailable returns true. The same
     * guard wraps every load and update request in this activity.
     */
    fun loadPublishStatus() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.loadPublishStatus(playlistId)
        }
    }

    /**
     * Maps the server's typePublish code to the UI. -1 shows the unpublished state and hides the
     * radios. 0 shows the radios and lets setupPublishRadios choose publishType. Any other code
     * leaves publishType and the views unchanged. The status is stored first because
     * setupPublishRadios reads its isPermission.
     */
    override fun showPublishStatus(status: PlaylistPublishStatus) {
        publishStatus = status

        when (status.contentPeriodPublish.typePublish) {
            -1 -> {
                publishType = "PUBLISH_TYPE_UNPUBLISH"
                tvPublishName.text = dataManager.getDict("unpublish")
                clPublishRadios.visibility = View.GONE
            }

            0 -> {
                tvPublishName.text = dataManager.getDict("publish")
                clPublishRadios.visibility = View.VISIBLE
                setupPublishRadios()
            }
        }
    }

    /**
     * Ending with setPageType shows the first page and sets the Next label.
     */
    fun setupViews() {
        toolBar.setBackgroundColorHex(dataManager.headerBackgroundColor)
        btnNext.setBackgroundTintHex(dataManager.primaryColor)
        setupToolbar(toolBar, dataManager.getDict("share_to_learn"), dataManager)
        bindTexts()
        setupClickListeners()
        setPageType("PAGE_TYPE_SHARE_TO_LEARN")
    }

    /**
     * Returning to the first page clears all three account lists, so the add-viewer page is
     * rebuilt from a fresh loadTeamAccounts answer each time. Switching to the add-viewer page
     * only starts that load. Its layout and toolbar title are swapped later, in
     * showSelectedAccounts.
     */
    private fun setPageType(type: String) {
        this.pageType = type

        when (type) {
            "PAGE_TYPE_SHARE_TO_LEARN" -> {
                selectedAccounts.clear()
                teamAccounts.clear()
                pendingAccounts.clear()
                setupToolbar(toolBar, dataManager.getDict("share_to_learn"), dataManager)
                clShareToLearn.visibility = View.VISIBLE
                clShareToLearn2.visibility = View.GONE
            }

            "PAGE_TYPE_ADD_VIEWER" -> {
                loadViewers()
            }
        }
        updateNextButtonText()
    }

    private fun setupClickListeners() {
        layoutSelectPlaylistPublicType.setDebouncedClickListener {
            PlaylistMenuDialog(
                this,
                dataManager,
                this,
                arrayListOf("unpublish", "publish")
            ).show()
        }
        btnBottom_cancel.setDebouncedClickListener { onBackPressed() }
        // Unpublish and publish-to-everyone ask for confirmation first. Selected-user publishing
        // moves to the add-viewer page on the first press, then submits directly on a second press
        // without the confirm dialog.
        btnNext.setDebouncedClickListener {
            when (publishType) {
                "PUBLISH_TYPE_UNPUBLISH",
                "PUBLISH_TYPE_PUBLISH_TO_EVERYONE" -> {
                    showPublishConfirmDialog()
                }

                "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER" -> {
                    if (pageType == "PAGE_TYPE_SHARE_TO_LEARN") {
                        setPageType("PAGE_TYPE_ADD_VIEWER")
                    } else {
                        submitPublish()
                    }
                }
            }
        }
        // Debounces the search. Each change cancels the pending Timer and starts a new 500 ms one,
        // so only the last text typed within half a second triggers a reload. Blank text reloads
        // nothing, so searchQuery keeps its old value until onAccountSelected resets it.
        edtSelectAccountToShare.bindTextChangedCallback { s ->
            runOnUiThread {
                searchTimer?.cancel()
                searchTimer = Timer()
                searchTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        if (!s.isNullOrBlank()) {
                            // The timer fires on a background thread, so the reload is posted back
                            // to the UI thread.
                            runOnUiThread {
                                searchQuery = s.toString()
                                resetAndReload()
                            }
                        }
                    }
                }, 500)
            }
        }
        // Gaining focus shows emptyView. dispatchTouchEvent and onAccountSelected are what hide it
        // again.
        edtSelectAccountToShare.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                emptyView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Holds the last status from the presenter. While it is null, setupPublishRadios treats it
     * like a status without isPermission.
     */
    private var publishStatus: PlaylistPublishStatus? = null

    /**
     * The two radio buttons are kept exclusive by hand: each checked listener and each row click
     * unchecks the other and sets publishType. The listeners are attached before the default is
     * checked, so checking the default fires them when the state changes. Example: isPermission
     * true checks rbSelectedUser, whose listener sets PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER and
     * unchecks rbEveryone.
     */
    private fun setupPublishRadios() {

        rbEveryone.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                publishType = "PUBLISH_TYPE_PUBLISH_TO_EVERYONE"
                rbSelectedUser.isChecked = false
            }
        }
        rbSelectedUser.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                publishType = "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER"
                rbEveryone.isChecked = false
            }
        }

        rbEveryone.setRadioButtonTintHex(dataManager.primaryColor)
        rbSelectedUser.setRadioButtonTintHex(dataManager.primaryColor)

        llEveryone.setOnClickListener {
            rbEveryone.isChecked = true
            rbSelectedUser.isChecked = false
            publishType = "PUBLISH_TYPE_PUBLISH_TO_EVERYONE"
        }
        llSelectedUser.setOnClickListener {
            rbEveryone.isChecked = false
            rbSelectedUser.isChecked = true
            publishType = "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER"
        }

        if (publishStatus == null || !publishStatus!!.isPermission) {
            rbEveryone.isChecked = true
            publishType = "PUBLISH_TYPE_PUBLISH_TO_EVERYONE"
        } else {
            rbSelectedUser.isChecked = true
            publishType = "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER"
        }
    }

    /**
     * Only selected-user mode on the add-viewer page gets the confirm label; every other
     * combination gets next. It also makes the bottom bar visible.
     */
    private fun updateNextButtonText() {
        llBottomBar.visibility = View.VISIBLE
        if (publishType == "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER") {
            if (pageType == "PAGE_TYPE_SHARE_TO_LEARN") {
                btnNext.text = dataManager.getDict("next")
            } else {
                btnNext.text = dataManager.getDict("confirm")
            }
        } else {
            btnNext.text = dataManager.getDict("next")
        }
    }

    private fun showPublishConfirmDialog() {
        // Unpublish gets its own message. The else branch serves publish-to-everyone, the only
        // other type the Next button sends here. Two dictionary texts are joined with an HTML
        // <br><br> separator, and confirming reaches onConfirm.
        val description = when (publishType) {
            "PUBLISH_TYPE_UNPUBLISH" -> String.format(
                "%s <br><br>%s",
                dataManager.getDict("confirm_unpublish_playlist"),
                dataManager.getDict("selected_viewer_remove")
            )

            else -> String.format(
                "%s <br><br>%s",
                dataManager.getDict("confirm_publish_to_everyone"),
                dataManager.getDict("all_user_follow_duplicate")
            )
        }
        ConfirmDialog(this, dataManager)
            .show(
                dataManager.getDict("share_to_learn"),
                description,
                dataManager.getDict("confirm"),
                dataManager.getDict("back"),
                this
            )
    }

    private fun bindTexts() {
        tvShareToLearnDescription.text = dataManager.getDict("share_to_learn_desc")
        tvEveryone.text = dataManager.getDict("publish_to_everyone")
        tvEveryoneDescription.text = dataManager.getDict("publish_to_everyone_desc")
        tvAddViewer.text = dataManager.getDict("add_viewer")
        tvViewerDescription.text = dataManager.getDict("add_viewer_desc")
        tvSelectedViewerDescription.text = dataManager.getDict("add_viewer_desc")
        edtSelectAccountToShare.hint = dataManager.getDict("select_user")
        btnBottom_cancel.text = dataManager.getDict("cancel")
        btnNext.text = dataManager.getDict("next")
    }

    /**
     * These three lists hold the add-viewer page state. teamAccounts is the list as loaded,
     * selectedAccounts holds those already chosen, and pendingAccounts holds team members not yet
     * chosen. The pending count is what goes to the suggestion adapter's setSelectedIndex.
     */
    private var teamAccounts: ArrayList<PlaylistAccount?> = arrayListOf()
    private var selectedAccounts: ArrayList<PlaylistAccount?> = arrayListOf()
    private var pendingAccounts: ArrayList<PlaylistAccount?> = arrayListOf()
    override fun showSelectedAccounts(
        pTeamAccounts: ArrayList<PlaylistAccount?>,
        pSelectedAccounts: ArrayList<PlaylistAccount?>
    ) {
        // Replaces the team and selected lists with the presenter's, then adds each team account
        // whose id is not among the selected ones to pendingAccounts. Example: five team accounts
        // with two already selected leave three pending, so setSelectedIndex(3) is called.
        // pendingAccounts is appended to rather than replaced; setPageType clears it before this
        // page opens again. After that, a fresh suggestion search starts and the add-viewer layout
        // is shown.
        this.selectedAccounts = pSelectedAccounts
        this.teamAccounts = pTeamAccounts

        pTeamAccounts.forEach { pAccount ->
            if (pSelectedAccounts.none { it?.id == pAccount?.id }) {
                pendingAccounts.add(pAccount)
            }
        }
        if (pendingAccounts.isNotEmpty()) {
            playlistSelectAccountToShareAdapter.setSelectedIndex(pendingAccounts.size)
        }

        resetAndReload()


        selectedAccountToShareAdapter.setAccounts(dataManager, pSelectedAccounts)
        // Removes from pSelectedAccounts, which is the same list object now held in
        // selectedAccounts, so submitPublish no longer sends that id. A removed team member goes
        // back to pending, and the new count is passed to the suggestion adapter.
        selectedAccountToShareAdapter.onAccountClick = { account: PlaylistAccount ->
            pSelectedAccounts.remove(account)
            if (teamAccounts.contains(account)) {
                pendingAccounts.add(account)
                playlistSelectAccountToShareAdapter.setSelectedIndex(pendingAccounts.size)
            }
        }
        recSelectedViewer.layoutManager = LinearLayoutManager(this)
        recSelectedViewer.adapter = selectedAccountToShareAdapter

        setupToolbar(toolBar, dataManager.getDict("add_viewer"), dataManager)
        clShareToLearn.visibility = View.GONE
        clShareToLearn2.visibility = View.VISIBLE
    }

    private fun loadViewers() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.loadTeamAccounts(playlistId)
        }
    }

    /* Selectable */
    override fun showAccounts(
        nextPage: Int?,
        suggestionList: ArrayList<PlaylistAccount>
    ) {
        // Appends each page to suggestionAccounts. The first page binds the adapter and the scroll
        // listener. Later pages only remove the loading placeholder, which hands the grown list to
        // the adapter.
        this.nextPage = nextPage
        suggestionAccounts.addAll(suggestionList)
        if (pageNumber == 1) {
            setupSuggestions()
            setupSuggestionList()
        } else {
            removeLoadingPlaceholder()
        }
    }

    /**
     * Paging state for suggestions. pageNumber is the page requested, and nextPage is the server's
     * next page or null. isLoading blocks further scroll-triggered loads until
     * removeLoadingPlaceholder clears it.
     */
    private var searchTimer: Timer? = null
    private var searchQuery: String? = null
    private var suggestionAccounts: ArrayList<PlaylistAccount?> = arrayListOf()
    private var pageNumber = 1
    private var isLoading = false
    private var nextPage: Int? = null
    /**
     * Both loading callbacks change emptyView only for the first page, so loading later pages
     * leaves it as it is.
     */
    override fun showLoading() {
        runOnUiThread {
            if (pageNumber == 1) {
                emptyView?.showContent()
            }
        }

    }

    override fun hideLoading() {
        runOnUiThread {
            if (pageNumber == 1) {
                emptyView?.showEmpty()
            }
        }
    }

    /**
     * Removing the placeholder here also clears isLoading, so scrolling can ask for the failed
     * page again.
     */
    override fun showError(throwable: Throwable) {
        Logger.log(throwable.message.toString())
        removeLoadingPlaceholder()
        showToast(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }

    /**
     * Shows an alert for messageCode through ServiceResult.onAlertError; no progress view is
     * touched.
     */
    override fun showProgress(messageCode: Int) {
        ServiceResult.onAlertError(this, messageCode, dataManager)
    }

    private fun loadSuggestions() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            // Each request carries the current selectedAccounts along with the page number and
            // query.
            presenter.loadSelectableAccounts(playlistId, selectedAccounts, pageNumber, searchQuery)
        }
    }

    /**
     * Applies the same state as showPublishStatus does for -1 and 0, then refreshes the Next
     * label. Choosing publish again reruns setupPublishRadios, which resets the radio to the
     * isPermission default.
     */
    override fun onMenuItemClick(itemClickedName: String, setting: PlaylistContentSetting?, pos: Int) {
        when(itemClickedName){
            "unpublish" -> {
                publishType = "PUBLISH_TYPE_UNPUBLISH"
                tvPublishName.text = dataManager.getDict("unpublish")
                clPublishRadios.visibility = View.GONE
            }
            "publish" -> {
                tvPublishName.text = dataManager.getDict("publish")
                clPublishRadios.visibility = View.VISIBLE
                setupPublishRadios()
            }
        }
        updateNextButtonText()
    }

    /**
     * สำหรับการเลือก user
     */

    override fun onAccountSelected(selectedAccount: PlaylistAccount) {
        // Resets the query explicitly and reloads from page 1, then hides emptyView and the
        // keyboard. Any id other than -1 moves only that account, matched by id, out of pending
        // and into the selected adapter. An id of -1 moves every pending account at once.
        edtSelectAccountToShare.clearFocus()
        edtSelectAccountToShare.setText(null)
        searchQuery = null
        resetAndReload()
        emptyView.visibility = View.GONE
        KeyboardUtil.hideKeyboard(this, edtSelectAccountToShare)
        if (selectedAccount.id != -1) {
            // ปรับสถานนะ ปุ่ม เมื่ One User
            val index = pendingAccounts.indexOfFirst { it?.id == selectedAccount.id }
            if (index != -1) {
                pendingAccounts.removeAt(index)
            }
            selectedAccountToShareAdapter.addAccounts(arrayListOf(selectedAccount))
        } else {
            // ปรับสถานนะ ปุ่ม เมื่อ All user
            selectedAccountToShareAdapter.addAccounts(pendingAccounts)
            pendingAccounts.clear()
        }

        // Sends the remaining pending count, which is 0 after the -1 branch.
        playlistSelectAccountToShareAdapter.setSelectedIndex(
            pendingAccounts.size
        )

    }

    /**
     * Every new search or selection restarts at page 1. Because pageNumber is 1 when the answer
     * arrives, showAccounts rebinds the adapter instead of appending.
     */
    private fun resetAndReload() {
        pageNumber = 1
        suggestionAccounts.clear()
        loadSuggestions()
    }

    private fun setupSuggestions() {
        playlistSelectAccountToShareAdapter.updateData(dataManager, suggestionAccounts)
        playlistSelectAccountToShareAdapter.setSelectAccountListener(this)
        if (pendingAccounts.isNotEmpty()) {
            playlistSelectAccountToShareAdapter.setSelectedIndex(pendingAccounts.size)
        }
    }

    /**
     * Runs before child views get the touch. On ACTION_UP while emptyView is visible, a lift
     * outside both emptyView and the search field drops focus, hides the keyboard and hides
     * emptyView. rawX and rawY are compared against global visible rectangles. The event is still
     * passed to super, so the tap also reaches its target.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            if (emptyView.visibility == View.VISIBLE) {
                val outRect = Rect()
                val outRect2 = Rect()
                emptyView.getGlobalVisibleRect(outRect)
                edtSelectAccountToShare.getGlobalVisibleRect(outRect2)
                if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt())
                    && !outRect2.contains(ev.rawX.toInt(), ev.rawY.toInt())
                ) {
                    edtSelectAccountToShare.clearFocus()
                    KeyboardUtil.hideKeyboard(this, edtSelectAccountToShare)
                    emptyView.visibility = View.GONE
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun setupSuggestionList() {
        val layoutManager = LinearLayoutManager(this)
        rvItemAccountSuggestion.layoutManager = layoutManager
        rvItemAccountSuggestion.adapter = playlistSelectAccountToShareAdapter

        // Fires with the visible item range. firstVisible != 0 requires the list to be scrolled
        // off its top, and lastVisible != -1 requires laid-out items. A page loads only when
        // nextPage is non-null and no load is in flight.
        rvItemAccountSuggestion.onVisibleRangeChanged(layoutManager) { firstVisible, lastVisible ->
            if (!isLoading && firstVisible <= lastVisible + 1 && firstVisible != 0 && lastVisible != -1) {
                nextPage?.let {
                    loadNextPage()
                    isLoading = true
                }
            }
        }
    }

    /**
     * Appends a null entry as the loading row and posts a copy of the list to the adapter.
     * pendingRemoveIndex stores the size after the append, one past the placeholder. Example: 20
     * loaded accounts put the null at index 20 and store 21. The next page is appended behind it,
     * and removeLoadingPlaceholder removes index 20, leaving the accounts in order.
     */
    private fun loadNextPage() {
        pageNumber = nextPage!!
        // เพิ่ม ProgressBar ลงใน List
        suggestionAccounts.add(null)
        rvItemAccountSuggestion.post { playlistSelectAccountToShareAdapter.updateList(suggestionAccounts.toList()) }
        pendingRemoveIndex = suggestionAccounts.size
        loadSuggestions()
    }

    /**
     * A value of -1 means no placeholder is in the list. Removal and the isLoading reset happen
     * only after loadNextPage has set it.
     */
    private var pendingRemoveIndex: Int = -1
    private fun removeLoadingPlaceholder() {
        if (pendingRemoveIndex != -1) {
            suggestionAccounts.removeAt(pendingRemoveIndex - 1)
            playlistSelectAccountToShareAdapter.setAccounts(suggestionAccounts)
            isLoading = false
            pendingRemoveIndex = -1
        }
    }

    /**
     * Only the publish confirm dialog uses this listener, so the header text is not needed.
     */
    override fun onConfirm(textHeader: String) {
        submitPublish()
    }

    override fun onCancel2() {
    }

    /**
     * Dismisses the progress dialog, and hideProgress below shows it.
     */
    override fun showContent() {
        dialogProgressCustom.dismiss()
    }

    override fun hideProgress() {
        dialogProgressCustom.show()
    }

    private fun submitPublish() {
        // Builds the request from publishType. Everyone sends code 0 with false. Chosen users
        // sends code 0 with true and the selected ids. Anything else sends code -1. These are the
        // codes showPublishStatus reads. distinct() drops equal accounts before mapping to ids,
        // and a null entry maps to a null id.
        val publishStatus: PostPlaylistPublishStatus = when (publishType) {
            "PUBLISH_TYPE_PUBLISH_TO_EVERYONE" -> {
                PostPlaylistPublishStatus(
                    ContentPeriodPublish(0),
                    false
                )
            }

            "PUBLISH_TYPE_PUBLISH_TO_SELECTED_USER" -> {
                PostPlaylistPublishStatus(
                    ContentPeriodPublish(0),
                    true,
                    selectedAccounts.distinct().map { it?.id }.toTypedArray().toCollection(ArrayList())
                )
            }

            else -> {
                PostPlaylistPublishStatus(
                    ContentPeriodPublish(-1)
                )
            }
        }
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.updatePublishStatus(
                playlistId,
                publishStatus
            )
        }
    }

    override fun showShareSuccess() {
        // RESULT_OK tells the caller that used request code 999 that the publish status changed.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // On the add-viewer page, the toolbar home button returns to the first page, clearing the
        // account lists, instead of leaving. super is called afterwards in both cases.
        when (item.itemId) {
            android.R.id.home -> {
                if (pageType == "PAGE_TYPE_SHARE_TO_LEARN") {
                    onBackPressed()
                } else {
                    setPageType("PAGE_TYPE_SHARE_TO_LEARN")
                }
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
