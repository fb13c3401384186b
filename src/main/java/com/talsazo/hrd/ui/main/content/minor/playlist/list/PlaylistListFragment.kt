/*
 * Shows a paged list of learning playlists in one of three modes picked from the arguments: an
 * owner's list with "My Playlist" and "Playlist for others" tabs, a team-dashboard list, or an
 * explore list (owner id -1) with its own toolbar and filter menu. onCreate injects the presenter
 * and adapter, and onViewCreated attaches the presenter, reads the arguments and builds the
 * filters, sets up the views and requests page 1. The presenter answers through showPlaylists,
 * showRecommendedPlaylists, showError and showProgress. The first answer after a reset sets up the
 * empty states, adapter and RecyclerView, and later answers append a page and drop the loading
 * placeholder. playlists, page, nextOffset, loadingMore, loadingPosition and isInitialized are the
 * shared state that keeps paging in step.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.list

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.os.Bundle
import android.util.TypedValue
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.InfoPlaylistRoleDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistMenuDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.filter.Filter
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity
import com.talsazo.hrd.ui.main.filter.FilterActivity
import com.talsazo.hrd.ui.main.filter.NewFilterActivity
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import app.ui.ChoiceFormatter
import kotlinx.android.synthetic.main.view_recylerview_learning_playlist.*
import logging.Logger
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setDebouncedClickListener
import style.setStrokeHexAndColor
import style.setStrokeResAndColor
import style.setTextColorHex
import style.setTextColorRes
import org.json.JSONArray
import java.util.Locale
import javax.inject.Inject

/**
 * Serves as the presenter's view, takes row clicks from PlaylistViewHolder and receives item picks
 * from the new-playlist menu dialog.
 */
class PlaylistListFragment :
    BaseFragment(),
    PlaylistListView,
    PlaylistViewHolder.OnPlaylistClickListener,
    PlaylistMenuDialog.PlaylistMenuClickListener {

    /**
     * Injected in onCreate, attached in onViewCreated before the first load, and detached in
     * onDestroyView.
     */
    @Inject lateinit var presenter: PlaylistListPresenter

    companion object {

        /**
         * Request code for the filter menu's FilterActivity; onActivityResult reads the result
         * only when it carries this code.
         */
        private const val REQUEST_FILTER = 1
        /**
         * Argument keys; readArguments reads them back every time the view is created.
         */
        private const val ARGS_OWNER_ID = "ARGS_OWNER_ID"
        private const val ARGS_IS_TEAM_DASHBOARD = "ARGS_IS_TEAM_DASHBOARD"
        private const val ARGS_TITLE = "ARGS_TITLE"
        private const val ARGS_FILTER = "ARGS_FILTER"

        /**
         * The listener is kept in a field rather than in the arguments. When it is present,
         * refresh state goes to it, the list gets a bottom margin, and tab switches are reported
         * to it.
         */
        fun newInstanceForOwner(
            ownerId: Int,
            isTeamDashboard: Boolean,
            listener: PlaylistMessageView?
        ) =
            PlaylistListFragment().apply {
                arguments =
                    Bundle().apply {
                        putInt(ARGS_OWNER_ID, ownerId)
                        putBoolean(ARGS_IS_TEAM_DASHBOARD, isTeamDashboard)
                    }
                this.listener = listener
            }

        /**
         * Owner id -1 selects explore mode. The optional filter map travels as a Serializable and
         * becomes filterData in readArguments.
         */
        fun newInstanceWithTitle(
            title: String = "",
            filterMap: HashMap<String, String>? = null
        ) =
            PlaylistListFragment().apply {
                arguments =
                    Bundle().apply {
                        putInt(ARGS_OWNER_ID, -1)
                        putBoolean(ARGS_IS_TEAM_DASHBOARD, false)
                        putString(ARGS_TITLE, title)
                        putSerializable(ARGS_FILTER, filterMap)
                    }
            }
    }

    @Inject lateinit var adapter: PlaylistAdapter
    /**
     * Null entries are loading placeholders that loadNextPage appends and removeLoadingItem
     * removes.
     */
    private var playlists = ArrayList<Playlist?>()
    private lateinit var dataManager: DataManager
    private var listener: PlaylistMessageView? = null
    /**
     * -1 means explore mode: toolbar header, options menu, and exploreLearningPlaylists as the
     * data source.
     */
    private var ownerId = 0
    private var isTeamDashboard = false
    /**
     * Gates the scroll listener so only one next-page request runs at a time. It is set before
     * loadNextPage and cleared by removeLoadingItem, or when loadNextPage finds no network.
     */
    private var loadingMore = false

    /** Null means no more pages OR not yet loaded. */
    private var nextOffset: Int? = null

    /**
     * Server total from the latest response, shown in tv_total_count and passed to the adapter
     * when it is bound.
     */
    private var totalCount: Int = 0
    /**
     * Null means no search. A blank search box becomes null rather than "", so an empty query is
     * never sent.
     */
    private var searchQuery: String? = null
    /**
     * Sent with explore and own-list requests. Tab switches clear it, and a filter result or the
     * ARGS_FILTER argument replaces it.
     */
    private var filterData = hashMapOf<String, Any?>()
    private var title = ""

    // Separate filters for My Playlist and Playlist for Others
    private var playlistTypeFilter = Filter()
    private var roleFilter = Filter()
    private var roleFilterOthers = Filter()
    private var createdByFilter = Filter()

    /**
     * Page value sent to the presenter. reloadPlaylists sets it to 1, and otherwise it is taken
     * from the last response's next value.
     */
    private var page = 1
    /**
     * Size of playlists just after the placeholder is appended, so the placeholder sits at
     * loadingPosition - 1. -1 means no placeholder.
     */
    private var loadingPosition = -1
    /**
     * Skips the reload on the first onResume, because onViewCreated has already requested page 1.
     */
    private var firstResume = true

    // Track which tab is selected: "MY_PLAYLIST" or "PLAYLIST_FOR_OTHER"
    private var listType: String = "MY_PLAYLIST"

    /**
     * Used by search, tab switches and every later onResume. nextOffset is not reset here; the
     * page-1 response overwrites it.
     */
    private fun reloadPlaylists() {
        // Clearing isInitialized makes the next response rebuild the empty states, bind the
        // adapter and set up the RecyclerView instead of treating it as a later page.
        isInitialized = false
        page = 1
        playlists.clear()
        adapter.notifyDataSetChanged()

        loadPlaylists()
    }

    /**
     * Fills labels from the DataManager dictionary and gives the empty-state headline a bold asset
     * font at the text_22 size in pixels.
     */
    private fun localizeViews() {

        tv_my_playlist.text = dataManager.getDict("my_playlist")
        tv_playlist_for_other.text = dataManager.getDict("playlist_for_others")
        editTextSearch.hint = dataManager.getDict("search")

        textView13.text = dataManager.getDict("filter")
        textView17.text = dataManager.getDict("no_results_suggest")
        textView9.text = dataManager.getDict("new_playlist")
        tv_new_playlist.text = dataManager.getDict("new_playlist")
        textView19.typeface = Typeface.createFromAsset(
            ll_empty_1.context.assets,
            ll_empty_1.context.getString(R.string.custom_font_bold)
        )
        textView19.setTextSize(TypedValue.COMPLEX_UNIT_PX, ll_empty_1.resources.getDimension(R.dimen.text_22))

        // Overwrites the label set a few lines above with an upper-cased copy in the default
        // locale.
        tv_new_playlist.text = dataManager.getDict("new_playlist").uppercase(Locale.getDefault())
        updateEmptyText()
    }


    /**
     * Hands the adapter a snapshot copy, so later changes to playlists are not visible to it until
     * the next update.
     */
    private fun postAdapterUpdate() {
        adapter.updatePlaylists(playlists.toList())
    }

    /**
     * The active tab is filled with the primary tint and has no click listener. The inactive one
     * is stroked in the primary colour and switches tabs when clicked, and the info icon opens the
     * dialog for the active tab. A listType other than the two known values changes nothing.
     */
    private fun updateTabStyles() {
        val BG_PRIMARY_ROUNDED = R.drawable.bg_black_rad_4
        val STROKE_TRANSPARENT = R.drawable.stroke_gray_rad_4
        val TEXT_ON_PRIMARY = R.color.white
        val TEXT_ON_TRANSPARENT = dataManager.primaryColor

        if (listType == "MY_PLAYLIST") {

            iv_info.setOnClickListener(null)
            iv_info.setOnClickListener { view ->
                showMyPlaylistInfoDialog(view)
            }
            with(tv_my_playlist) {
                setBackgroundResource(BG_PRIMARY_ROUNDED)
                setTextColorRes(TEXT_ON_PRIMARY)
                setBackgroundTintHex(dataManager.primaryColor)
                setOnClickListener(null)
            }

            // Inactive tab (STROKED on primary)
            with(tv_playlist_for_other) {
                setBackgroundResource(STROKE_TRANSPARENT)
                setTextColorHex(TEXT_ON_TRANSPARENT)
                // Dropping the tint keeps the stroke drawable from being filled solid by the
                // primary tint it had while active.
                backgroundTintList = null
                setStrokeHexAndColor(3, dataManager.primaryColor)

                setOnClickListener { view ->
                    switchToOtherPlaylist(view)
                }
            }
        }
        else if (listType == "PLAYLIST_FOR_OTHER") {

            iv_info.setOnClickListener(null)
            iv_info.setOnClickListener { view ->
                showOtherPlaylistInfoDialog(view)
            }

            with(tv_my_playlist) {
                setBackgroundResource(STROKE_TRANSPARENT)
                setTextColorHex(TEXT_ON_TRANSPARENT)
                backgroundTintList = null
                setStrokeHexAndColor(3, dataManager.primaryColor)

                setOnClickListener { view ->
                    switchToMyPlaylist(view)
                }
            }

            with(tv_playlist_for_other) {
                setBackgroundResource(BG_PRIMARY_ROUNDED)
                setTextColorRes(TEXT_ON_PRIMARY)
                setBackgroundTintHex(dataManager.primaryColor)
                setOnClickListener(null)
            }
        }
    }

    /** My Playlist Dialog */
    private fun showMyPlaylistInfoDialog(view: View) {
        InfoPlaylistRoleDialog(requireContext()).bindContent(
            headerText = "What is My Playlist",
            closeText = dataManager.getDict("close"),
            descriptionText = dataManager.getDict("my_playlist_desc")
        )
    }


    /**
     * listType changes first because updateTabStyles, updateEmptyText and loadPlaylists all read
     * it. Search and filters are cleared before the reload, so the new tab's page 1 is requested
     * without them.
     */
    private fun switchToOtherPlaylist(view: View) {
        listType = "PLAYLIST_FOR_OTHER"
        listener?.showMessage(listType)
        updateTabStyles()
        updateEmptyText()
        editTextSearch.text.clear()
        searchQuery = null
        filterData.clear()
        reloadPlaylists()

        editTextSearch.clearFocus()
        KeyboardUtil.hideKeyboard(requireBaseActivity(), editTextSearch)
    }

    /** Playlist for others Dialog */
    private fun showOtherPlaylistInfoDialog(view: View) {
        InfoPlaylistRoleDialog(requireContext()).bindContent(
            headerText = "What is Playlist created for others",
            closeText = dataManager.getDict("close"),
            descriptionText = dataManager.getDict("playlist_for_others_desc")

        )
    }

    private fun switchToMyPlaylist(view: View) {
        listType = "MY_PLAYLIST"
        listener?.showMessage(listType)
        updateTabStyles()
        updateEmptyText()
        editTextSearch.text.clear()
        searchQuery = null
        filterData.clear()
        reloadPlaylists()

        editTextSearch.clearFocus()
        KeyboardUtil.hideKeyboard(requireBaseActivity(), editTextSearch)
    }

    /**
     * Tints both add buttons with the primary colour and gives search and filter a 2-unit gray68
     * stroke.
     */
    private fun styleButtons() {

        BtnAddNewPlaylist.setBackgroundTintHex(dataManager.primaryColor)
        BtnAddNewPlaylistBottom.setBackgroundTintHex(dataManager.primaryColor)
        layoutEditTextSearch.setStrokeResAndColor(2, R.color.gray68)
        btnFilter.setStrokeResAndColor(2, R.color.gray68)
        ll_tabHeader.setBackgroundResource(R.color.white)

    }

    /**
     * Team dashboard takes precedence over the tab. Its text fills the let_create_xx template with
     * the "playlist" word, and otherwise the tab decides between the two start_create texts.
     */
    private fun updateEmptyText() {

       textView19.text = when {
           isTeamDashboard -> String.format(
               dataManager.getDict("let_create_xx"),
               dataManager.getDict("playlist")
           )
           listType == "PLAYLIST_FOR_OTHER" -> dataManager.getDict("start_create_playlist_for_other")
           else -> dataManager.getDict("start_create_playlist")
       }
        textView19.text = when {
            isTeamDashboard -> String.format(
                dataManager.getDict("let_create_xx"),
                dataManager.getDict("playlist")
            )
            listType == "PLAYLIST_FOR_OTHER" -> dataManager.getDict("start_create_playlist_for_other")
            else -> dataManager.getDict("start_create_playlist")
        }
    }

    /**
     * Reacts only to the IME search action. For example, "  yoga " is trimmed to "yoga", and an
     * all-space entry becomes null. It returns false, so the editor's default handling still runs.
     */
    private fun onSearchEditorAction(
        view: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchQuery = editTextSearch.text.toString().trim()

            if (searchQuery == "") {
                searchQuery = null
            }

            reloadPlaylists()

            editTextSearch.clearFocus()
            KeyboardUtil.hideKeyboard(requireBaseActivity(), editTextSearch)
        }
        return false
    }

    /**
     * Offers the playlist-type filter plus the role filter for the current tab: options 0–1 on My
     * Playlist, 2–4 on Playlist for others. The current filterData is passed as the preselection.
     */
    private fun openFilter(view: View) {

        val filters = arrayListOf(
            playlistTypeFilter,
            if (listType == "MY_PLAYLIST") roleFilter else roleFilterOthers
        )
        NewFilterActivity.startFromFragment(
            6,
            requireBaseActivity(),
            this,
            filters,
            filterData
        )
    }

    /**
     * Removing the placeholder clears loadingMore, so scrolling can request the page again after
     * the error is shown.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        removeLoadingItem()

        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * Passes the playlists list itself, not a copy. The last flag is true in explore mode or on
     * the team dashboard.
     */
    fun bindAdapter() {
        adapter.setup(
            requireBaseActivity(),
            dataManager,
            playlists,
            totalCount,
            (ownerId == -1) || isTeamDashboard
        )

        adapter.setClickListener(this)
    }

    /**
     * Acts only before the first data arrives. Later pages leave the empty view alone.
     */
    override fun hideProgress() {

        if (!isInitialized) {
            emptyView.showEmpty()
        }
    }

    /**
     * On the others tab, a playlist of type 1 opens only when user-generated public playlists are
     * enabled, and any other type always opens, both in management mode. On My Playlist it opens
     * without management and passes ownerId only for the team dashboard, otherwise 0.
     */
    override fun onPlaylistClick(playlist: Playlist) {
        if (listType == "PLAYLIST_FOR_OTHER") {
            if (playlist.playlistType == 1) {
                if (dataManager.userGeneratedPublicPlaylistIsEnabled) {
                    LearningPlaylistActivity.start(
                        requireBaseActivity(), playlist.id,
                        isFromManagement = true,
                        ownerId = ownerId,
                        isFromCreateForOther = true
                    )
                }
            } else {
                LearningPlaylistActivity.start(
                    requireBaseActivity(), playlist.id,
                    isFromManagement = true,
                    ownerId = ownerId,
                    isFromCreateForOther = true
                )
            }
        } else {
            LearningPlaylistActivity.start(
                requireBaseActivity(), playlist.id,
                isFromManagement = false,
                ownerId = if (isTeamDashboard) ownerId else 0
            )
        }
    }

    /**
     * Like hideProgress, this only affects the state before the first data arrives.
     */
    override fun showContent() {

        if (!isInitialized) {
            emptyView.showContent()
        }
    }

    /**
     * next and count are stored first so the scroll listener and the adapter see this response's
     * values.
     */
    override fun showPlaylists(baseResponseList: BaseResponseList) {

        nextOffset = baseResponseList.next
        totalCount = baseResponseList.count ?: 0

        // Joins the "total" label with the unit text that ChoiceFormatter picks for totalCount,
        // lower-cased.
        tv_total_count.text = String.format(
            "%s %s",
            dataManager.getDict("total"),
            ChoiceFormatter.formatChoice(
                dataManager.getDict("learning_playlist_unit"),
                totalCount
            ).toLowerCase()
        )

        // The raw results are turned into a JSON string and parsed by Gson into Playlist objects.
        val list: Collection<Playlist> =
            Gson().fromJson(
                JSONArray(baseResponseList.results).toString(),
                object : TypeToken<Collection<Playlist>>() {}.type
            )

        playlists.addAll(list)

        // The first response after a reset decides which empty state or list to show. Later ones
        // only append.
        if (!isInitialized) {
            if (!isTeamDashboard) ll_top_filter.visibility = View.VISIBLE
            isInitialized = true

            if (playlists.isEmpty()) {
                // An empty first page without a search means the user has no playlists, so the
                // create prompt replaces the list. With a search it shows the no-results text for
                // the query instead.
                if (searchQuery.isNullOrEmpty()) {
                    ll_empty_1.visibility = View.VISIBLE
                    emptyView.visibility = View.GONE
                    // When hosted with a listener, refresh state goes to it. Otherwise this
                    // fragment's own srl_refresh is hidden.
                    listener?.let {
                        it.setRefreshing(false)
                    } ?: run { srl_refresh.visibility = View.GONE }
                } else {
                    emptyView.visibility = View.VISIBLE
                    ll_empty_1.visibility = View.GONE
                    ll_empty_2.visibility = View.VISIBLE
                    tv_key_word_result.text = String.format("%s \"%s\"", "for", searchQuery)
                }
            } else {
                ll_empty_2.visibility = View.GONE
                ll_empty_1.visibility = View.GONE
                emptyView.visibility = View.VISIBLE
                listener?.let {
                    it.setRefreshing(true)
                } ?: run { srl_refresh.visibility = View.VISIBLE }
                bindAdapter()
                setupRecyclerView()
            }
        } else {
            // A later page: the placeholder is removed, and setPlaylists pushes the grown list to
            // the adapter.
            removeLoadingItem()
        }
    }

    /**
     * Same paging as showPlaylists, but with no total text, no search branch and no top filter
     * row.
     */
    override fun showRecommendedPlaylists(baseResponseList: BaseResponseList) {

        nextOffset = baseResponseList.next
        totalCount = baseResponseList.count ?: 0

        val list: Collection<Playlist> =
            Gson().fromJson(
                JSONArray(baseResponseList.results).toString(),
                object : TypeToken<Collection<Playlist>>() {}.type
            )

        playlists.addAll(list)
        // The recommended list never shows the top filter row, whatever isInitialized is.
        ll_top_filter.visibility = View.GONE

        if (!isInitialized) {
            isInitialized = true
            if (playlists.isEmpty()) {
                ll_empty_2.visibility = View.VISIBLE
                rvItemPlaylistList.visibility = View.GONE
            } else {
                ll_empty_2.visibility = View.GONE
                rvItemPlaylistList.visibility = View.VISIBLE
                srl_refresh.visibility = View.GONE
                bindAdapter()
                setupRecyclerView()
            }
        } else {
            removeLoadingItem()
        }
    }

    override fun getLayoutId(): Int = R.layout.view_recylerview_learning_playlist

    /**
     * Only replaces filterData. The reload happens in the onResume that follows the return from
     * FilterActivity, because firstResume is already false by then.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            filterData =
                intent?.getSerializableExtra("filter_data") as HashMap<String, Any?>

        }
    }


    /**
     * Injection has to come before onViewCreated, which uses the presenter and the adapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().injectPlaylistList(this)

        dataManager = dataManagerUtils.dataManager

    }

    /**
     * The menu exists only in explore mode. Each icon is mutated before tinting so the header text
     * colour does not change the shared drawable.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (ownerId == -1) {
            inflater.inflate(R.menu.menu_filter, menu)
            for (i in 0 until menu.size()) {
                val drawable = menu.getItem(i).icon
                drawable?.mutate()
                drawable?.setColorFilter(
                    Color.parseColor(dataManager.headerTextColor),
                    PorterDuff.Mode.SRC_ATOP
                )
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Home goes back. The filter item offers only the created-by filter under REQUEST_FILTER. The
     * superclass result is always returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                requireBaseActivity().onBackPressed()
            }

            R.id.menu_filter -> {
                val filters = arrayListOf<Filter>(createdByFilter)
                FilterActivity.startFilter(
                    requireBaseActivity(),
                    this,
                    filters,
                    filterData,
                    REQUEST_FILTER,
                    3
                )
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Every resume after the first reloads from page 1, which picks up new filters and playlists
     * created elsewhere.
     */
    override fun onResume() {
        super.onResume()

        if (firstResume) {
            firstResume = !firstResume
        } else {
            reloadPlaylists()
        }
    }

    /**
     * readArguments runs before initViews and loadPlaylists, because both read ownerId,
     * isTeamDashboard and title.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)

        readArguments()

        // isInitialized survives view recreation, so a recreated view is not re-initialised or
        // reloaded here once data has arrived.
        if (!isInitialized) {
            initViews()
            loadPlaylists() // network kick (page 1)
        }
    }

    /**
     * Explore mode shows the toolbar header with the argument title, or the default title when it
     * is empty. Other modes style the tabs. A hosting listener adds an 80-unit bottom margin to
     * the list.
     */
    fun initViews() {

        styleButtons()
        localizeViews()
        bindListeners()

        if (ownerId == -1) {
            header.visibility = View.VISIBLE
            val titleHeader = if (title != "") title else dataManager.getDict("learning_playlist")
            setupToolbarWithBackArrow(
                toolBar,
                titleHeader,
                dataManager
            )
            toolBar.setBackgroundColorHex(dataManager.headerBackgroundColor)
        } else updateTabStyles()

        if (listener != null) {
            val params = rvItemPlaylistList.layoutParams as ConstraintLayout.LayoutParams
            LayoutUtils.setMargins2(requireContext(), params, 0, 0, 0, 80, rvItemPlaylistList)
        }
    }

    /**
     * Builds four filters from dictionary labels, each option using the same number as id and
     * value. Both role filters use the param playlist_role: 0–1 for My Playlist and 2–4 for
     * Playlist for others.
     */
    fun readArguments() {

        arguments?.let {
            ownerId = it.getInt(ARGS_OWNER_ID)
            isTeamDashboard = it.getBoolean(ARGS_IS_TEAM_DASHBOARD)
            title = it.getString(ARGS_TITLE, "")

            if (it.getSerializable(ARGS_FILTER) != null) {
                filterData = it.getSerializable(ARGS_FILTER) as HashMap<String, Any?>
            }
        }

        // PLAYLIST TYPE FILTER
        val playlistTypeName = dataManager.getDict("playlist_type")
        val personalTypeName = dataManager.getDict("personal")
        val publicTypeName = dataManager.getDict("public")
        val playlistTypeOptionList = arrayOf(
            Filter.Option(0, 0, personalTypeName),
            Filter.Option(1, 1, publicTypeName))
            .toList()

        playlistTypeFilter = Filter(
            name = playlistTypeName,
            param = "playlist_type",
            option_list = playlistTypeOptionList
        )

        // ROLE FILTER (FOR MY PLAYLIST)
        val roleName = dataManager.getDict("role")
        val learnerRoleName = dataManager.getDict("learner")
        val ownerRoleName = dataManager.getDict("playlist_owner")
        val roleOptionList = arrayOf(
            Filter.Option(0, 0, learnerRoleName),
            Filter.Option(1, 1, ownerRoleName))
            .toList()

        roleFilter = Filter(
            name = roleName,
            param = "playlist_role",
            option_list = roleOptionList
        )

        // ROLE FILTER (FOR PLAYLIST FOR OTHER)
        val roleNameForOther = dataManager.getDict("role")
        val adminRoleName = dataManager.getDict("playlist_admin")
        val contentManagerRoleName = dataManager.getDict("content_manager")
        val recommenderRoleName = dataManager.getDict("recommender")
        val roleForOtherOptionList = arrayOf(
            Filter.Option(2, 2, adminRoleName),
            Filter.Option(3, 3, contentManagerRoleName),
            Filter.Option(4, 4, recommenderRoleName))
            .toList()

        roleFilterOthers = Filter(
            name = roleNameForOther,
            param = "playlist_role",
            option_list = roleForOtherOptionList
        )

        // CREATED BY FILTER (IS CREATED BY)
        val createdByMainName = dataManager.getDict("create_by")
        val createdByAdminName = dataManager.getDict("by_admin")
        val createdByUserName = dataManager.getDict("by_user")
        val createdOptionList = arrayOf(
            Filter.Option(0, 0, createdByAdminName),
            Filter.Option(1, 1, createdByUserName))
            .toList()

        createdByFilter = Filter(
            name = createdByMainName,
            param = "is_create_from",
            option_list = createdOptionList
        )
    }

    /**
     * Picks the source: the team dashboard sends only owner and page, explore mode sends page and
     * filterData, and the owner's own list also sends the tab flag and the search query.
     */
    fun loadPlaylists() {
        // Without a network the load stops here, so isInitialized stays false and the current list
        // state is kept.
        if (!NetworkUtils.checkNetworkAvailable(
                requireBaseActivity(),
                true,
                dataManager
            )
        ) return
        if (isTeamDashboard) {
            presenter.loadTeamPlaylists(ownerId, page)
        } else {
            if (ownerId == -1) {
                presenter.exploreLearningPlaylists(
                    page,
                    filterData
                )
            } else {

                presenter.loadLearningPlaylists(
                    listType == "PLAYLIST_FOR_OTHER",
                    page,
                    searchQuery,
                    filterData
                )
            }
        }
    }

    /** Called when user reached the end of the recyclerview */
    fun loadNextPage(nextOffset: Int) {
        if (!NetworkUtils.checkNetworkAvailable(
                requireBaseActivity(),
                true,
                dataManager
            )
        ) {
            loadingMore = false
            return
        }
        page = this.nextOffset!!
        playlists.add(null)

        // Posting defers the adapter change until the current scroll callback has returned.
        rvItemPlaylistList.post {
            postAdapterUpdate()
        }

        loadingPosition = playlists.size
        loadPlaylists()
    }

    /**
     * Continuing the example, the next 20 rows land at indices 21–40, so removing index 21 - 1 =
     * 20 drops exactly the placeholder. It then re-enables paging.
     */
    fun removeLoadingItem() {
        if (loadingPosition != -1) {
            val currentPosition = loadingPosition - 1
            playlists.removeAt(currentPosition)
            adapter.setPlaylists(playlists)
            loadingMore = false
            loadingPosition = -1
        }
    }

    /**
     * Drops any placeholder before ServiceResult shows the alert for the given value.
     */
    override fun showProgress(value: Int) {
        removeLoadingItem()
        requireBaseActivity().run {
            ServiceResult.onAlertError(this, value, dataManager)
        }
    }

    /**
     * Both add buttons open the same new-playlist menu, with debounced clicks.
     */
    fun bindListeners() {

        BtnAddNewPlaylistBottom.setDebouncedClickListener {
            PlaylistMenuDialog(
                requireBaseActivity(),
                dataManager,
                this,
                PlaylistMenuDialog.createMenuList()
            ).show()
        }

        BtnAddNewPlaylist.setDebouncedClickListener {
            PlaylistMenuDialog(
                requireBaseActivity(),
                dataManager,
                this,
                PlaylistMenuDialog.createMenuList()
            ).show()
        }

        editTextSearch.setOnEditorActionListener { v, actionId, event ->
            onSearchEditorAction(
                v,
                actionId,
                event
            )
        }

        btnFilter.setOnClickListener { view -> openFilter(view) }

    }

    /**
     * Only the "duplicate_playlist" name is checked. Any other item starts a new, non-duplicated
     * playlist for the current tab's type.
     */
    override fun onMenuItemClick(itemClickedName: String, setting: PlaylistContentSetting?, position: Int) {

        val isDuplicate = itemClickedName == "duplicate_playlist"
        val playlistType = if (listType == "MY_PLAYLIST") 0 else 99
        /** PlaylistType
         *  :0 - My Playlist
         * :99 - Playlist for others
         */

        CreatePlaylistActivity.startNewPlaylist(
            requireBaseActivity(),
            ownerId,
            playlistType,
            isDuplicate,
            isTeamDashboard,
            false
        )
    }

    /**
     * Binds the adapter to a new LinearLayoutManager and listens for changes in the visible range.
     */
    fun setupRecyclerView() {
        val llm = LinearLayoutManager(requireBaseActivity())

        rvItemPlaylistList.layoutManager = llm
        rvItemPlaylistList.adapter = adapter

        // Requests the next page once the list is scrolled to its end and no page is loading
        rvItemPlaylistList.onVisibleRangeChanged(llm) { firstVisibleItemPosition, lastVisibleItemPosition ->
            if (loadingMore) return@onVisibleRangeChanged
            // Skips when the first visible row is 0 (list at the top) or nothing is visible (last
            // is -1), so a short first page does not trigger paging.
            if ((firstVisibleItemPosition > lastVisibleItemPosition + 1) || firstVisibleItemPosition == 0 || lastVisibleItemPosition == -1) return@onVisibleRangeChanged
            // A null nextOffset means the server has no next page, so scrolling asks for nothing.
            nextOffset?.let {
                loadingMore = true
                loadNextPage(it)
            }
        }
    }
}
