/*
 * Runs one screen that creates, duplicates or edits a learning playlist, and can first ask for the
 * playlist type and owner. onCreate reads the intent extras, builds every section from them and
 * requests the first page of templates or accounts. The presenter answers through the view
 * callbacks, which fill the lists and page them in as the user scrolls. Every choice the user
 * makes writes to shared fields such as playlistType, pendingType, selectedAccount,
 * playlistTemplate and selectedTags, and then updateSaveButtonState runs again. The action button
 * turns those fields into a create, duplicate or update request, and showCreated or showUpdated
 * closes the screen.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager

import con.conicle.aia.betogether.R
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.model.response.success.learningplaylist.CreatePlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.DuplicatePlaylistRequest
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistAccount
import com.talsazo.hrd.data.model.response.success.learningplaylist.UpdatePlaylistRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selecttag.SelectTagActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.util.KeyboardUtil
import com.google.android.flexbox.FlexboxLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView

import java.util.ArrayList
import java.util.Locale
import java.util.Timer
import java.util.TimerTask

import javax.inject.Inject


import kotlinx.android.synthetic.main.activity_create_playlist.*

import org.json.JSONArray

import style.bindTextChangedCallback
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.onVisibleRangeChanged
import style.setRadioButtonTintHex
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes
import logging.Logger

/**
 * The class is the presenter's view, the listener for both adapters and the listener for the
 * public-type confirm dialog. The presenter is attached in onCreate before any page is requested,
 * and it is detached in onDestroy.
 */
class CreatePlaylistActivity : BaseMvpActivity(), CreatePlaylistView, PlaylistTemplateAdapter.TemplateListener,
    PlaylistAccountAdapter.SelectAccountListener, ConfirmDialog.ConfirmListener {

    /**
     * This field is read from the application component in onCreate rather than injected. Every
     * label, color and feature flag on the screen comes through it, so it must be assigned before
     * setupViews runs.
     */
    private lateinit var dataManager: DataManager
    @Inject lateinit var presenter: CreatePlaylistPresenter
    @Inject lateinit var playlistTemplateAdapter: PlaylistTemplateAdapter
    @Inject lateinit var playlistSelectAccountToShareAdapter: PlaylistAccountAdapter
    /**
     * The presenter's showLoading shows this dialog, and hideLoading or hideProgress dismisses it.
     */
    private lateinit var dialogProgressCustom: ProgressDialog

    /**
     * When true, the form shows the template picker in place of tags, and the action button sends
     * a DuplicatePlaylistRequest.
     */
    private var isDuplicate: Boolean = false
    /**
     * When true, creating a playlist or pressing back returns RESULT_OK to the caller instead of
     * opening the new playlist.
     */
    private var isFromAddContent : Boolean = false

    /**
     * The value 99 means no type has been chosen yet. Every section checks for it, and while it
     * holds, the type-selection step shows instead of the form.
     */
    private var playlistType: Int = 99
    /**
     * This comes from the extras. It is replaced by the selected account's id when personal is
     * confirmed in the type step, and it is set to null at submit time for public playlists.
     */
    private var ownerPlaylistId: Int? = null
    /**
     * The companion starters set this to either ACTION_NEW_PLAYLIST or ACTION_EDIT_PLAYLIST. When
     * there are no extras it stays empty, and then the action button matches no branch.
     */
    private var action: String = ""
    /**
     * This is required in the edit path, because the update request dereferences it with !!.
     */
    private var playlist: Playlist? = null
    /**
     * Each result from SelectTagActivity replaces this list rather than adding to it. Its ids go
     * into create and update requests, with any null id sent as 0.
     */
    private var selectedTags: ArrayList<BaseTagType.TagContent> = arrayListOf()

    // ===== TEMPLATE (untuk duplicate) =====
    private var playlists: ArrayList<Playlist?> = arrayListOf()
    /**
     * This is the chosen template. When the search text differs from its name after the debounce,
     * it is cleared back to null.
     */
    private var playlistTemplate: Playlist? = null
    private val hasNoTemplate: Boolean get() = playlistTemplate == null
    /**
     * The page to request next. Page 1 makes showTemplateList rebind the adapter, and it makes the
     * loading callbacks toggle the empty view.
     */
    private var templatePage: Int = 1
    /**
     * This is copied from the response's next field. Null stops the scroll listener from loading
     * more.
     */
    private var templateNextPage: Int? = null
    /**
     * This flag blocks a second load-more while one is in flight. removeTemplateLoadingItem clears
     * it.
     */
    private var isLoadingTemplates = false
    /**
     * This holds the list size right after the placeholder was added, so the placeholder sits at
     * this index minus 1. The value -1 means there is no placeholder.
     */
    private var templateInsertIndex: Int = -1
    /**
     * This is the search text sent with template requests. Choosing a template sets it to null, so
     * the list reloads unfiltered.
     */
    private var playlistQuery: String? = null

    // ===== ACCOUNT (untuk select user) =====
    private var accounts: ArrayList<PlaylistAccount?> = arrayListOf()
    /**
     * This is the account chosen as owner in the type step. Choosing personal needs it to be
     * non-null.
     */
    private var selectedAccount: PlaylistAccount? = null
    private var accountPage: Int = 1
    /**
     * These account paging fields follow the same rules as the template fields above them.
     */
    private var accountNextPage: Int? = null
    private var isLoadingAccounts = false
    private var accountInsertIndex: Int = -1
    private var accountQuery: String? = null

    /**
     * This is set once in readExtras and never updated. It records that the type step was shown,
     * so the home button can return to that step instead of closing the screen.
     */
    private var isTypeUnset = false
    /**
     * The value 99 means neither radio button is checked, and updateSaveButtonState keeps the
     * button disabled for that value.
     */
    private var pendingType: Int = 99 // 0=personal, 1=public

    /**
     * Both search fields share this timer. Each keystroke cancels the pending task, so only text
     * left unchanged for 500 ms triggers a search, and typing in one field also cancels a pending
     * search from the other.
     */
    private var searchTimer: Timer? = null

    /**
     * The presenter answers with showAccountList on success or showError on failure.
     */
    private fun loadAccountPage() {
        presenter.loadAccountList(accountPage, accountQuery)
    }

    private fun loadTemplatePage() {
        presenter.loadPlaylistTemplates(templatePage, playlistQuery)
    }

    /** Reset semua daftar account sebelum pencarian baru */
    private fun resetAccounts() {
        // The list is cleared and the page set to 1 before the request goes out. That way
        // showAccountList sees page 1 and rebinds the adapter, instead of looking for a
        // placeholder.
        accountPage = 1
        isLoadingAccounts = false
        accountInsertIndex = -1
        updateSaveButtonState()
        accounts.clear()
        loadAccountPage()
    }

    /** Reset semua daftar template sebelum pencarian baru */
    private fun resetTemplates() {
        // This follows the same order as resetAccounts, so showTemplateList treats the reply as a
        // fresh first page.
        templatePage = 1
        isLoadingTemplates = false
        templateInsertIndex = -1
        updateSaveButtonState()
        playlists.clear()
        loadTemplatePage()
    }

    /**
     * When the intent has no extras, every field keeps its default: type 99, an empty action, and
     * not a duplicate.
     */
    private fun readExtras() {
        intent.extras?.let {
            // Bundle.getInt returns 0 for a missing key, so in the edit path, which passes no
            // owner, this becomes 0 rather than null.
            ownerPlaylistId  = it.getInt("EXTRAS_OWNER_PLAYLIST_ID")
            playlist         = it.getParcelable("EXTRAS_PLAYLIST")
            // The playlist's own type takes priority. When there is no playlist and no type extra,
            // getInt gives 0.
            playlistType     = playlist?.playlistType ?: it.getInt("EXTRAS_PLAYLIST_TYPE")
            isFromAddContent = it.getBoolean("EXTRAS_IS_FROM_ADD_CONTENT")
            it.getBoolean("EXTRAS_IS_TEAM_DASHBOARD")
            action           = it.getString("EXTRAS_CURRENT_ACTION").orEmpty()
            isDuplicate      = it.getBoolean("EXTRAS_IS_DUPLICATE")
            playlistTemplate = it.getParcelable("EXTRAS_PLAYLIST_TEMPLATE")

            // This is computed before any user choice, so it keeps recording the starting state
            // after playlistType changes.
            isTypeUnset = playlistType == 99
        }
    }

    /**
     * This binds the character counters and the two debounced searches. The name watcher also
     * refreshes the button, because every branch of updateSaveButtonState needs a name.
     */
    private fun setupTextWatchers() {
        edtName.bindTextChangedCallback { text ->
            findViewById<TextViewCustom>(R.id.jumlah_judul).text =
                String.format("%d/%s %s", text?.length ?: 0, "200", dataManager.getDict("character_limit"))
            updateSaveButtonState()
        }

        edtDesc.bindTextChangedCallback { text ->
            findViewById<TextViewCustom>(R.id.jumlah_deskripsi).text =
                String.format("%d/%s %s", text?.length ?: 0, "2000", dataManager.getDict("character_limit"))
        }

        // search template — hanya muncul jika duplicate & belum ada template
        if (isDuplicate && hasNoTemplate) {
            setupPlaylistSearch()
        }

        // search account — hanya muncul jika belum pilih tipe
        if (playlistType == 99) {
            setupAccountSearch()
        }
    }

    /**
     * The caller must already have checked that accountNextPage is non-null. For example, with 20
     * accounts, the placeholder goes to index 20 and accountInsertIndex becomes 21.
     */
    private fun loadMoreAccounts() {
        val savedPage = accountNextPage!!
        accountPage = savedPage
        // a null item is the loading row at the end of the list
        accounts.add(null)
        // The update is posted so it runs after the current scroll callback, and it hands the
        // adapter a copy of the list.
        rvItemPlaylistAccountList.post { playlistSelectAccountToShareAdapter.updateList(accounts.toList()) }
        accountInsertIndex = accounts.size
        loadAccountPage()
    }

    /**
     * The next page is appended after the placeholder, so it is removed by its saved index and not
     * by position from the end. For example, 20 items plus the placeholder plus 20 new items:
     * index 20 is dropped, leaving 40. When the index is -1, this does nothing.
     */
    private fun removeAccountLoadingItem() {
        if (accountInsertIndex != -1) {
            accounts.removeAt(accountInsertIndex - 1)
            playlistSelectAccountToShareAdapter.setAccounts(accounts)
            isLoadingAccounts = false
            accountInsertIndex = -1
        }
    }

    /**
     * This follows the same steps as loadMoreAccounts, and templateNextPage must be non-null.
     */
    private fun loadMoreTemplates() {
        val savedPage = templateNextPage!!
        templatePage = savedPage
        // a null item is the loading row at the end of the list
        playlists.add(null)
        rvItemPlaylistTemplateList.post { playlistTemplateAdapter.updateList(playlists.toList()) }
        templateInsertIndex = playlists.size
        loadTemplatePage()
    }

    /**
     * This removes the template placeholder by its saved index, because showTemplateList appends
     * the new page after it.
     */
    private fun removeTemplateLoadingItem() {
        if (templateInsertIndex != -1) {
            playlists.removeAt(templateInsertIndex - 1)
            playlistTemplateAdapter.setPlaylistTemplateList(playlists)
            isLoadingTemplates = false
            templateInsertIndex = -1
        }
    }

    /**
     * The label checks edit first, so editing always shows save. The tap handler reads the current
     * fields each time it fires, so it reflects later choices.
     */
    private fun setupActionButton() {
        tvAction.setTextColorRes(R.color.white)
        tvAction.setAllCaps(false)
        tvAction.text = when {
            action == "ACTION_EDIT_PLAYLIST" -> dataManager.getDict("save")
            playlistType == 99               -> dataManager.getDict("next")
            isDuplicate                      -> dataManager.getDict("duplicate")
            else                             -> dataManager.getDict("next")
        }
        tvAction.setOnClickListener {
            val title           = edtName.text.toString().trim()
            val desc            = edtDesc.text.toString().trim()
            // Any tag whose id is null is sent as 0.
            val selectedTagIds  = selectedTags.mapTo(ArrayList()) { it.id ?: 0 }

            when {
                // Editing keeps the playlist's existing isMixedImage value, and it needs a
                // non-null playlist.
                action == "ACTION_EDIT_PLAYLIST" -> {
                    val updatePlaylistRequest = UpdatePlaylistRequest(
                        title, desc, selectedTagIds, playlist!!.isMixedImage
                    )
                    presenter.updatePlaylist(playlist!!.id, updatePlaylistRequest)
                }
                action == "ACTION_NEW_PLAYLIST" -> {
                    when {
                        // This is the type step, and tapping the button only moves the screen on
                        // to the form. No request is sent.
                        playlistType == 99 -> when (pendingType) {
                            // selectedAccount!! relies on updateSaveButtonState having left the
                            // button unclickable while no account is chosen. The refresh calls
                            // repeat those in onConfirm.
                            0 -> {
                                playlistType  = 0
                                ownerPlaylistId = selectedAccount!!.id
                                setupDuplicateMessage()
                                setupToolbarTitle()
                                updateVisibility()
                                tvAction.text = if (isDuplicate)
                                    dataManager.getDict("duplicate")
                                else dataManager.getDict("next")
                                updateSaveButtonState()
                            }
                            // Public is not applied here. The type changes only in onConfirm, and
                            // cancelling the dialog leaves the type at 99.
                            1 -> {
                                val message = String.format("%s <br><br>%s", dataManager.getDict("warning_select_public_type"), dataManager.getDict("warning_change_playlist_public_type"))
                                ConfirmDialog(this, dataManager).show(dataManager.getDict("playlist_type"), message, dataManager.getDict("confirm"), dataManager.getDict("cancel"), this)
                            }
                        }
                        else -> {
                            // Public playlists are sent without an owner, and isFollowable is true
                            // only for public.
                            if (playlistType == 1)
                                ownerPlaylistId = null
                            if (isDuplicate) {
                                // When no template is chosen, no request is sent.
                                // updateSaveButtonState normally keeps the button disabled in that
                                // case.
                                playlistTemplate?.let {
                                    val request = DuplicatePlaylistRequest(
                                        name = title,
                                        desc = desc,
                                        playlistType = playlistType,
                                        templatePlaylistId = it.id,
                                        owner = ownerPlaylistId,
                                        isFollowable = playlistType == 1
                                    )
                                    presenter.duplicatePlaylist(request)
                                }
                            } else {
                                val request = CreatePlaylistRequest(
                                    name = title,
                                    desc = desc,
                                    owner = ownerPlaylistId,
                                    playlistType = playlistType,
                                    tagList = selectedTagIds,
                                    isFollowable = playlistType == 1
                                )
                                presenter.createPlaylist(request)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * This runs on every first-page reply, including after each reset, and it sets up the list and
     * its scroll-based paging.
     */
    private fun setupAccountAdapter() {
        val layoutManager = LinearLayoutManager(this)
        rvItemPlaylistAccountList.layoutManager = layoutManager
        rvItemPlaylistAccountList.adapter = playlistSelectAccountToShareAdapter
        // More loads only when the last item is visible, the list is not empty, no load is running
        // and a next page exists. For example, with itemCount 20 and last visible position 19, 20
        // <= 20 triggers a load.
        rvItemPlaylistAccountList.onVisibleRangeChanged(layoutManager) { itemCount, lastVisiblePosition ->
            if (!isLoadingAccounts && itemCount <= lastVisiblePosition + 1
                && itemCount != 0 && lastVisiblePosition != -1
                && accountNextPage != null) {
                loadMoreAccounts()
                // This is set after loadMoreAccounts so the next scroll event is ignored until
                // removeAccountLoadingItem clears it.
                isLoadingAccounts = true
            }
        }
    }

    private fun setupTemplateAdapter() {
        val layoutManager = LinearLayoutManager(this)
        rvItemPlaylistTemplateList.layoutManager = layoutManager
        rvItemPlaylistTemplateList.adapter = playlistTemplateAdapter
        rvItemPlaylistTemplateList.onVisibleRangeChanged(layoutManager) { itemCount, lastVisiblePosition ->
            if (!isLoadingTemplates && itemCount <= lastVisiblePosition + 1
                && itemCount != 0 && lastVisiblePosition != -1
                && templateNextPage != null) {
                loadMoreTemplates()
                isLoadingTemplates = true
            }
        }
    }

    /**
     * This binds the owner search and the personal/public radio buttons. The timer task runs off
     * the UI thread, so both the scheduling and the result go through runOnUiThread.
     */
    private fun setupAccountSearch() {
        edtSelectAccountToShare.bindTextChangedCallback { text ->
            runOnUiThread {
                searchTimer?.cancel()
                searchTimer = Timer()
                searchTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        // When the text equals the selected account's full name, as
                        // onAccountSelected writes it, no search runs. This keeps the selection
                        // alive after that programmatic setText.
                        val selectedFullName = String.format("%s %s", selectedAccount?.firstName, selectedAccount?.lastName)
                        runOnUiThread {
                            if (text.toString() != selectedFullName) {
                                accountQuery    = text.toString()
                                selectedAccount = null
                                resetAccounts()
                            }
                        }
                    }
                }, 500)
            }
        }
        // This opens the result panel. dispatchTouchEvent closes it on a tap outside.
        edtSelectAccountToShare.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) findViewById<EmptyView>(R.id.emptySearch).setVisibility(View.VISIBLE)
        }
        flTypeSelection.setOnClickListener {
            findViewById<EmptyView>(R.id.emptySearch).setVisibility(View.VISIBLE)
        }

        rbPersonal.setRadioButtonTintHex(dataManager.getPrimaryColor())
        // The radio buttons are unlinked, so each listener unchecks the other by hand. Unchecking
        // personal hides the user search.
        rbPersonal.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                radioBtnPublic.setChecked(false)
                llUserSearch.setVisibility(View.VISIBLE)
                pendingType = 0
                updateSaveButtonState()
            } else {
                llUserSearch.setVisibility(View.GONE)
            }
        }
        llPersonalItem.setOnClickListener {
            rbPersonal.setChecked(true)
            radioBtnPublic.setChecked(false)
        }

        // When public playlists are disabled, the public option is greyed out and gets no
        // listener, so pendingType can never become 1.
        if (dataManager.getUserGeneratedPublicPlaylistIsEnabled()) {
            radioBtnPublic.setRadioButtonTintHex(dataManager.getPrimaryColor())
            radioBtnPublic.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    rbPersonal.setChecked(false)
                    pendingType = 1
                    updateSaveButtonState()
                }
            }
            llPublicItem.setOnClickListener {
                rbPersonal.setChecked(false)
                radioBtnPublic.setChecked(true)
            }
        } else {
            tvTitlePublic.setTextColorHex(dataManager.getButtonDisableColor())
            tvPublicDescription.setTextColorHex(dataManager.getButtonDisableColor())
            radioBtnPublic.setRadioButtonTintHex(dataManager.getButtonDisableColor())
            radioBtnPublic.setClickable(false)
        }

        // The listener is attached first, so this check runs it at once. That sets pendingType to
        // 0 and shows the user search.
        rbPersonal.setChecked(true)
    }

    /**
     * This follows the same debounce as the account search, comparing against the chosen
     * template's name so that setting the text from onTemplateClicked keeps the choice.
     */
    private fun setupPlaylistSearch() {
        edtSelectPlaylist.bindTextChangedCallback { text ->
            runOnUiThread {
                searchTimer?.cancel()
                searchTimer = Timer()
                searchTimer?.schedule(object : TimerTask() {
                    override fun run() {
                        runOnUiThread {
                            if (text.toString() != playlistTemplate?.name) {
                                playlistQuery    = text.toString()
                                playlistTemplate = null
                                resetTemplates()
                            }
                        }
                    }
                }, 500)
            }
        }
        edtSelectPlaylist.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) findViewById<EmptyView>(R.id.empty_search_type_playlist).setVisibility(View.VISIBLE)
        }
        backgroundSelectPlaylist.setOnClickListener {
            findViewById<EmptyView>(R.id.empty_search_type_playlist).setVisibility(View.VISIBLE)
        }
    }

    /**
     * This depends on two flags: whether tags are displayed, and whether they are required.
     * Existing tags come from the playlist in the edit path.
     */
    private fun setupTags() {
        if (dataManager.getTagMaterialIsDisplay()) {
            if (dataManager.getTagMaterialIsRequired()) {
                findViewById<TextViewCustom>(R.id.custom_tag_hint).setVisibility(View.VISIBLE)
            } else {
                findViewById<TextViewCustom>(R.id.custom_tag_hint).setVisibility(View.GONE)
            }

            if (playlist?.tagList.isNullOrEmpty()) {
                findViewById<TextViewCustom>(R.id.tvTagPlaceholder).setVisibility(View.VISIBLE)
                findViewById<FlexboxLayout>(R.id.cl_tag_container).setVisibility(View.GONE)
                findViewById<TextViewCustom>(R.id.tvTagPlaceholder).hint = String.format(dataManager.getDict("input_xx"), dataManager.getDict("tag"))
            } else {
                findViewById<TextViewCustom>(R.id.tvTagPlaceholder).setVisibility(View.GONE)
                findViewById<FlexboxLayout>(R.id.cl_tag_container).setVisibility(View.VISIBLE)
                // The playlist's tags become the starting selection, which updateSaveButtonState
                // checks when tags are required.
                selectedTags = playlist?.tagList ?: arrayListOf()
                showSelectedTags()
            }
        } else {
            flTag.setVisibility(View.GONE)
        }
    }

    /**
     * This rebuilds every chip from scratch on each call, so removed tags disappear. Each chip is
     * inflated with no parent before being added.
     */
    private fun showSelectedTags() {
        findViewById<FlexboxLayout>(R.id.cl_tag_container).setVisibility(View.VISIBLE)
        findViewById<FlexboxLayout>(R.id.cl_tag_container).removeAllViews()
        selectedTags.forEach { tag ->
            val tagView = LayoutInflater.from(this)
                .inflate(R.layout.view_tag_for_select, null)
            tagView.findViewById<TextViewCustom>(R.id.tvTagName).text = tag.name
            tagView.findViewById<TextViewCustom>(R.id.tvTagName).setBackgroundResource(R.drawable.bg_tag_selected)
            tagView.findViewById<TextViewCustom>(R.id.tvTagName).setTextColorRes(R.color.black)
            tagView.findViewById<TextViewCustom>(R.id.tvTagName).setBackgroundTintRes(R.color.black)
            findViewById<FlexboxLayout>(R.id.cl_tag_container).addView(tagView)
        }
    }

    /**
     * The title is chosen in this order: edit, then the type step, then duplicate, then new.
     * Within each, type 1 picks the public wording and anything else picks the personal wording.
     */
    private fun setupToolbarTitle() {
        toolBarLearningPlaylist.setBackgroundColorHex(dataManager.getHeaderBackgroundColor())
            val title = when {
                action == "ACTION_EDIT_PLAYLIST" ->
                    if (playlistType == 1)
                        String.format(dataManager.getDict("edit_xx"), dataManager.getDict("public_playlist"))
                    else
                        String.format(dataManager.getDict("edit_xx"), dataManager.getDict("personal_playlist"))
                playlistType == 99 -> dataManager.getDict("playlist_type")
                isDuplicate -> when {
                    playlistType == 1 ->
                        String.format(dataManager.getDict("duplicate_xx"), dataManager.getDict("public_playlist"))
                    else ->
                        String.format(dataManager.getDict("duplicate_xx"), dataManager.getDict("personal_playlist"))
                }
                else -> when {
                    playlistType == 1 ->
                        String.format(dataManager.getDict("new_xx"), dataManager.getDict("public_playlist"))
                    else ->
                        String.format(dataManager.getDict("new_xx"), dataManager.getDict("personal_playlist"))
                }
            }
            // The chosen title is passed through getDict again before it is shown.
            setupToolbar(toolBarLearningPlaylist, dataManager.getDict(title), dataManager)
        }

    /**
     * While the type is 99, only the type step shows. Otherwise the form shows, with either the
     * template picker and duplicate notice, or the tags section.
     */
    private fun updateVisibility() {
        if (playlistType == 99) {
            tvTitlePlaylistType.visibility = View.VISIBLE
            cl_form_field.visibility = View.GONE
        } else {
            tvTitlePlaylistType.visibility = View.GONE
            cl_form_field.visibility = View.VISIBLE
            if (isDuplicate) {
                flTemplateSelection.visibility = View.VISIBLE
                flTag.visibility = View.GONE
                tvDescriptionDuplicateType.visibility = View.VISIBLE
                setupDuplicateMessage()
            } else {
                flTemplateSelection.visibility = View.GONE
                flTag.visibility = View.VISIBLE
                tvDescriptionDuplicateType.visibility = View.GONE
                setupTags()
            }
        }
    }

    /**
     * There are three cases. Public uses its own warning. Personal for another owner, meaning
     * ownerPlaylistId differs from the current user id, warns that it is for others. Personal for
     * oneself adds the general duplicate info.
     */
    private fun setupDuplicateMessage() {
        val isDisplayDuplicate = if (playlistType == 1)
            String.format(
                "%s %s",
                dataManager.getDict("warning_user_duplicate_public"),
                dataManager.getDict("duplicate_general_info")
            )
        else if (ownerPlaylistId != dataManager.getUserId())
            String.format(
                "%s %s",
                dataManager.getDict("warning_personal_duplicate_for_others"),
                dataManager.getDict("update_not_affect")
            )
        else
            String.format(
                "%s %s %s",
                dataManager.getDict("warning_user_personal_duplicate"),
                dataManager.getDict("update_not_affect"),
                dataManager.getDict("duplicate_general_info")
            )
        tvDescriptionDuplicateType.text = isDisplayDuplicate
    }

    /**
     * This fills every label and pre-fills name and description from the playlist. When a template
     * was passed in, it overwrites them and locks the picker.
     */
    private fun setupLabels() {
        tvTitleAddPlaylistName.text = dataManager.getDict("select_learning_playlist")
        edtSelectPlaylist.hint = String.format(dataManager.getDict("select_xx"), dataManager.getDict("learning_playlist"))
        backgroundSelectPlaylist.setStrokeResAndColor(2, R.color.gray_medium)

        findViewById<TextViewCustom>(R.id.namaPlaylistkustom).text = String.format(dataManager.getDict("xx_name"), dataManager.getDict("learning_playlist"))
        edtName.hint = String.format(dataManager.getDict("input_xx_name"), dataManager.getDict("learning_playlist").lowercase(Locale.getDefault()))
        edtName.setStrokeResAndColor(2, R.color.gray_medium)
        edtName.setText(playlist?.name)
        // The counter is set directly from the playlist's name length. For example, a 35-character
        // name shows "35/200".
        findViewById<TextViewCustom>(R.id.jumlah_judul).text = String.format("%d/%s %s", playlist?.name?.length ?: 0, "200", dataManager.getDict("character_limit"))

        tvTitleAddPlaylistDescription.text = dataManager.getDict("description")
        edtDesc.hint = String.format(dataManager.getDict("input_xx"), dataManager.getDict("description").lowercase(Locale.getDefault()))
        edtDesc.setStrokeResAndColor(2, R.color.gray_medium)
        edtDesc.setText(playlist?.desc)
        findViewById<TextViewCustom>(R.id.jumlah_deskripsi).text = String.format("%d/%s %s", playlist?.desc?.length ?: 0, "2000", dataManager.getDict("character_limit"))

        tvCancel.text = dataManager.getDict("cancel")
        tvCancel.setOnClickListener { onBackPressed() }

        tvTagHint.text = dataManager.getDict("tag")
        layoutTag.setStrokeResAndColor(2, R.color.gray_medium)
        layoutTag.setOnClickListener {
            SelectTagActivity.startWithSelection(
                this,
                selectedTags
            )
        }

        tvTitleTypePlaylist.text = dataManager.getDict("select_playlist_type")
        edtSelectAccountToShare.hint = dataManager.getDict("select_user")
        tvTypePersonal.text = dataManager.getDict("personal")
        tvDescriptionType1.text = dataManager.getDict("personal_type_desc")
        tvTitlePublic.text = dataManager.getDict("public")
        tvPublicDescription.text = dataManager.getDict("public_type_desc")

        findViewById<TextViewCustom>(R.id.owner_template_type).text = dataManager.getDict("select_user_to_be_playlist_owner")
        val asterisk = SpannableString("*")
        // dataManager supplies the red color as a string, and Color.parseColor parses it. Only the
        // asterisk is colored.
        asterisk.setSpan(ForegroundColorSpan(Color.parseColor(dataManager.getRedColor())), 0, asterisk.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextViewCustom>(R.id.owner_template_type).append(asterisk)

        // This applies when the starter was given a template. The picker shows the template's name
        // and is made unfocusable, and the half alpha marks it as fixed.
        if (playlistTemplate != null) {
            edtName.setText(playlistTemplate?.name)
            findViewById<TextViewCustom>(R.id.jumlah_judul).text = String.format(
                "%d/%s %s",
                edtName.text?.length ?: 0,
                "200",
                dataManager.getDict("character_limit")
            )

            edtDesc.setText(playlistTemplate?.desc ?: "")
            findViewById<TextViewCustom>(R.id.jumlah_deskripsi).text = String.format(
                "%d/%s %s",
                edtDesc.text?.length ?: 0,
                "2000",
                dataManager.getDict("character_limit")
            )

            edtSelectPlaylist.setText(playlistTemplate?.name)
            edtSelectPlaylist.isClickable = false
            edtSelectPlaylist.setCursorVisible(false)
            edtSelectPlaylist.isFocusable = false
            edtSelectPlaylist.isFocusableInTouchMode = false
            findViewById<ImageView>(R.id.icon_select_duplicate).setVisibility(View.GONE)
            backgroundSelectPlaylist.alpha = 0.5f
        }
    }

    /**
     * This returns nothing. It enables the button only when the current step's required fields are
     * set. In the type step, personal needs an account, public needs nothing, and 99 stays
     * disabled. Duplicates need a name and a template. Otherwise a name is needed, plus at least
     * one tag when tags are required.
     */
    private fun updateSaveButtonState() {
        val isFilled = when {
            playlistType == 99 -> when (pendingType) {
                0 -> selectedAccount != null
                1 -> true
                else -> false
            }

            isDuplicate -> edtName.text.toString() != "" && playlistTemplate != null

            dataManager.getTagMaterialIsRequired() -> edtName.text.toString() != "" && selectedTags.isNotEmpty()

            else -> edtName.text.toString() != ""
        }

        if (isFilled) {
            tvAction.setBackgroundTintHex(dataManager.getPrimaryColor())
            tvAction.setClickable(true)
        } else {
            tvAction.setBackgroundTintHex(dataManager.getButtonDisableColor())
            tvAction.setClickable(false)
        }
    }

    /**
     * This hands the adapter the same accounts list that paging adds to and clears.
     */
    private fun setupAdapters() {
        playlistSelectAccountToShareAdapter.updateData(dataManager, accounts)
        playlistSelectAccountToShareAdapter.setSelectAccountListener(this)
    }

    private fun setupTemplateAdapterData() {
        playlistTemplateAdapter.setDataAndTemplates(dataManager, playlists)
        playlistTemplateAdapter.setTemplateListener(this)
    }

    /**
     * Labels are filled before the watchers are bound. The button state runs last, because
     * setOnClickListener in setupActionButton makes the view clickable again.
     */
    fun setupViews() {
        updateVisibility()
        setupToolbarTitle()
        setupLabels()
        setupTextWatchers()
        setupActionButton()
        updateSaveButtonState()
    }

    /**
     * The template list is fetched only for duplicates, and the account list only while the type
     * is unset. If neither applies, no request goes out at start.
     */
    fun loadInitialData() {
        if (isDuplicate) loadTemplatePage()
        if (playlistType == 99) loadAccountPage()
    }

    // =========================================================
    // CreatePlaylistView interface
    // =========================================================

    override fun showAccountList(baseResponseList: BaseResponseList) {
        // A null next value ends account paging. The results are turned back into JSON and parsed
        // by Gson into PlaylistAccount objects, then added to the end of the list.
        accountNextPage = baseResponseList.next
        val accountList: Collection<PlaylistAccount> =
            Gson().fromJson(
                JSONArray(baseResponseList.results).toString(),
                object : TypeToken<Collection<PlaylistAccount>>() {}.type
            )
        accounts.addAll(accountList)
        // The first page binds the adapter and scroll listener. Later pages instead remove the
        // placeholder that sits before the items just added.
        if (accountPage == 1) {
            setupAdapters()
            setupAccountAdapter()
        } else {
            removeAccountLoadingItem()
        }
    }

    /**
     * The template is stored before setText runs. When the debounced watcher fires, the text then
     * equals the template's name, so the choice survives. The query is nulled so the list reloads
     * unfiltered.
     */
    override fun onTemplateClicked(playlist: Playlist) {
        edtSelectPlaylist.clearFocus()
        playlistQuery = null
        playlistTemplate = playlist
        resetTemplates()
        findViewById<EmptyView>(R.id.empty_search_type_playlist).setVisibility(View.GONE)
        edtSelectPlaylist.setText(playlist.name)
        edtName.setText(playlist.name)
        edtDesc.setText(playlist.desc)
        updateSaveButtonState()
        KeyboardUtil.hideKeyboard(this, edtSelectPlaylist)
    }

    /**
     * The account is stored before setText runs, so the debounced search sees the matching full
     * name and keeps the selection. The list then reloads unfiltered.
     */
    override fun onAccountSelected(playlistAccount: PlaylistAccount) {
        edtSelectAccountToShare.clearFocus()
        accountQuery    = null
        selectedAccount = playlistAccount
        resetAccounts()
        findViewById<EmptyView>(R.id.emptySearch).setVisibility(View.GONE)
        edtSelectAccountToShare.setText(String.format("%s %s", playlistAccount.firstName, playlistAccount.lastName))
        updateSaveButtonState()
        KeyboardUtil.hideKeyboard(this, edtSelectAccountToShare)
    }

    override fun showTemplateList(baseResponseList: BaseResponseList) {
        // This mirrors showAccountList for templates: first page binds the adapter, later pages
        // drop the placeholder.
        templateNextPage = baseResponseList.next
        val templateList: Collection<Playlist> =
            Gson().fromJson(
                JSONArray(baseResponseList.results).toString(),
                object : TypeToken<Collection<Playlist>>() {}.type
            )
        playlists.addAll(templateList)
        if (templatePage == 1) {
            setupTemplateAdapterData()
            setupTemplateAdapter()
        } else {
            removeTemplateLoadingItem()
        }
    }

    /**
     * Only the first page drives the empty view. Later pages show their progress through the
     * placeholder row.
     */
    override fun showAccountLoading() {
        runOnUiThread {
            if (accountPage == 1) {
                findViewById<EmptyView>(R.id.emptySearch)?.showContent()
            }
        }
    }

    /**
     * After a first-page reply, the empty view switches to its empty state.
     */
    override fun hideAccountLoading() {
        runOnUiThread {
            if (accountPage == 1) {
                findViewById<EmptyView>(R.id.emptySearch)?.showEmpty()
            }
        }
    }

    override fun showTemplateLoading() {
        runOnUiThread {
            if (templatePage == 1) {
                findViewById<EmptyView>(R.id.empty_search_type_playlist)?.showContent()
            }
        }
    }

    override fun hideTemplateLoading() {
        runOnUiThread {
            if (templatePage == 1) {
                findViewById<EmptyView>(R.id.empty_search_type_playlist)?.showEmpty()
            }
        }
    }

    override fun hideProgress() { dialogProgressCustom.dismiss() }
    /**
     * Despite the name, this shows the error alert for the given code through ServiceResult.
     */
    override fun showProgress(errorCode: Int) {
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }
    override fun showLoading() { dialogProgressCustom.show() }
    override fun hideLoading() { dialogProgressCustom.dismiss() }
    override fun showContent() {}
    /**
     * This clears both placeholders and resets the loading flags, so scrolling can request the
     * page again after a failure.
     */
    override fun showError(message: Throwable) {
        Logger.error(message.message.toString())
        removeAccountLoadingItem()
        removeTemplateLoadingItem()
        showToast(message.message.toString())
        ServiceResult.onThrowableException(this, message)
    }

    /**
     * When launched from add content, the caller only receives RESULT_OK. Otherwise the new
     * playlist's screen opens. The activity finishes either way.
     */
    override fun showCreated(playlist: Playlist) {
        if (isFromAddContent) setResult(RESULT_OK)
        else LearningPlaylistActivity.Launcher.start(this, playlist.id, true)
        finish()
    }

    override fun showUpdated(playlist: Playlist) {
        // The caller receives result code 12 and this screen closes.
        setResult(12)
        finish()
    }

    /**
     * Order matters here. Injection comes before presenter use, dataManager and the extras are
     * needed by setupViews, and loading starts only after the views exist.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCreatePlaylist(this)
        presenter.attachView(this)
        dataManager = BaseApplication.getInstance(this).applicationComponent!!.dataManager
        dialogProgressCustom = ProgressDialog(this)
        readExtras()
        setupViews()
        loadInitialData()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun getLayoutId(): Int = R.layout.activity_create_playlist

    /**
     * Cancelling the public confirmation changes nothing, so the type step stays open.
     */
    override fun onCancel2() {}

    /**
     * When launched from add content, backing out also returns RESULT_OK.
     */
    override fun onBackPressed() {
        if (isFromAddContent) setResult(RESULT_OK)
        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Returning to the type step resets playlistType only. pendingType, the checked radio
            // and the chosen account stay as they were.
            if (isTypeUnset && playlistType != 99) {
                // Kembali ke layar pemilihan tipe playlist
                playlistType = 99
                updateVisibility()
                setupToolbarTitle()
                setupActionButton()
                updateSaveButtonState()
            } else {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On a finger lift outside the open result panel and its input area, the panel closes and the
     * keyboard hides. Only one panel is handled per event, template first, and the event always
     * continues to super.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_UP) {
            when {
                findViewById<EmptyView>(R.id.empty_search_type_playlist).visibility == View.VISIBLE -> {
                    val outRect = Rect()
                    val inputRect = Rect()
                    findViewById<EmptyView>(R.id.empty_search_type_playlist).getGlobalVisibleRect(outRect)
                    backgroundSelectPlaylist.getGlobalVisibleRect(inputRect)
                    // Raw screen coordinates are checked against both global rectangles. A tap
                    // inside either one keeps the panel open.
                    if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt()) && !inputRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        edtSelectPlaylist.clearFocus()
                        KeyboardUtil.hideKeyboard(this, edtSelectPlaylist)
                        findViewById<EmptyView>(R.id.empty_search_type_playlist).setVisibility(View.GONE)
                    }
                }
                findViewById<EmptyView>(R.id.emptySearch).visibility == View.VISIBLE -> {
                    val outRect = Rect()
                    val inputRect = Rect()
                    findViewById<EmptyView>(R.id.emptySearch).getGlobalVisibleRect(outRect)
                    flTypeSelection.getGlobalVisibleRect(inputRect)
                    if (!outRect.contains(ev.rawX.toInt(), ev.rawY.toInt()) && !inputRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        edtSelectAccountToShare.clearFocus()
                        KeyboardUtil.hideKeyboard(this, edtSelectAccountToShare)
                        findViewById<EmptyView>(R.id.emptySearch).setVisibility(View.GONE)
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * This runs after the user confirms public in the dialog. It moves from the type step to the
     * form with playlistType 1.
     */
    override fun onConfirm(textHeader: String) {
        playlistType = 1
        setupDuplicateMessage()
        setupToolbarTitle()
        updateVisibility()
        tvAction.text = if (isDuplicate) dataManager.getDict("duplicate") else dataManager.getDict("next")
        updateSaveButtonState()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful result with request code 18 and data is read. A missing tag list
        // empties the selection.
        if (requestCode == 18 && resultCode == RESULT_OK && data != null) {
            val tags = data.getParcelableArrayListExtra<BaseTagType.TagContent>("KEY_SELECTED_TAG_LIST")
            selectedTags = if (tags != null) ArrayList(tags) else arrayListOf()
            updateSaveButtonState()
            // An empty selection shows the placeholder again. showSelectedTags still runs, which
            // clears the old chips but shows the empty container.
            if(selectedTags.isEmpty()) {
                findViewById<TextViewCustom>(R.id.tvTagPlaceholder).setVisibility(View.VISIBLE)
                findViewById<FlexboxLayout>(R.id.cl_tag_container).setVisibility(View.GONE)
                findViewById<TextViewCustom>(R.id.tvTagPlaceholder).hint = String.format(
                    dataManager.getDict("input_xx"), dataManager.getDict("tag")
                )
            } else {
                findViewById<TextViewCustom>(R.id.tvTagPlaceholder).setVisibility(View.GONE)
            }
            showSelectedTags()
        }
    }

    // =========================================================
    // Companion object – daftar parameter yang dikirim lewat intent
    //
    // Parameter penting:
    //   EXTRAS_OWNER_PLAYLIST_ID  -> ID pemilik playlist (dipakai untuk playlist personal)
    //   EXTRAS_PLAYLIST_TYPE      -> tipe playlist yang awalnya diketahui
    //   EXTRAS_IS_DUPLICATE       -> jika true, user diarahkan untuk memilih template playlist
    //   EXTRAS_IS_FROM_ADD_CONTENT-> jika true, hasil akhirnya kembali ke halaman pemanggil
    //   EXTRAS_CURRENT_ACTION     -> menentukan apakah halaman digunakan untuk add/edit
    //   EXTRAS_PLAYLIST           -> wajib untuk edit (berisi data playlist yang akan diubah)
    // =========================================================
    companion object {

        /**
         * Passing playlistType 99 opens the type step first. A non-null template is pre-selected
         * and locked in setupLabels.
         */
        fun startNewPlaylist(
            activity  : Activity,
            ownerPlaylistId  : Int,
            playlistType     : Int,
            isDuplicate      : Boolean,
            isTeamDashboard  : Boolean       = false,
            isFromAddContent : Boolean       = false,
            playlistTemplate : Playlist?     = null
        ) {
            val intent = Intent(activity, CreatePlaylistActivity::class.java).apply {
                putExtra("EXTRAS_OWNER_PLAYLIST_ID",    ownerPlaylistId)
                putExtra("EXTRAS_PLAYLIST_TYPE",        playlistType)
                putExtra("EXTRAS_IS_DUPLICATE",         isDuplicate)
                putExtra("EXTRAS_IS_TEAM_DASHBOARD",    isTeamDashboard)
                putExtra("EXTRAS_IS_FROM_ADD_CONTENT",  isFromAddContent)
                putExtra("EXTRAS_CURRENT_ACTION",       "ACTION_NEW_PLAYLIST")
                putExtra("EXTRAS_PLAYLIST_TEMPLATE",    playlistTemplate)
            }
            // The screen is started with request code 999.
            activity.startActivityForResult(
                intent,
                999
            )
        }

        /**
         * Only the playlist and the edit action are passed. The type comes from the playlist, and
         * the owner id reads as 0.
         */
        fun startEditPlaylist(activity: Activity, playlist: Playlist) {
            val intent = Intent(activity, CreatePlaylistActivity::class.java).apply {
                putExtra("EXTRAS_PLAYLIST",        playlist)
                putExtra("EXTRAS_CURRENT_ACTION",  "ACTION_EDIT_PLAYLIST")
            }
            activity.startActivityForResult(
                intent,
                999
            )
        }
    }
}
