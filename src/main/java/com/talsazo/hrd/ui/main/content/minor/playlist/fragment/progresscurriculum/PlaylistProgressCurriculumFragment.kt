/*
 * Shows a playlist's curriculum progress as a paged list, with a footer of follow, menu or manage
 * buttons that depend on the playlist and the viewer. When the view is created, the presenter is
 * attached, the arguments are read and page 1 is requested. Each page reaches `showProgress`,
 * which appends its results to `contentSettings`; the first page also builds the footer, the
 * adapter and the RecyclerView. The adapter is given the same `contentSettings` list, so scrolling
 * appends a null placeholder row, fetches the next page and later removes that row. Follow and
 * unfollow go through a shared `ConfirmDialog` callback that decides what to do from the header
 * text.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.build
import app.ui.colored
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistMenuDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.ContentTypeLite
import com.talsazo.hrd.data.model.response.success.learningplaylist.BasePlaylistProgressContent
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.LearningPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.selectclass.SelectClassInClassProgramPlaylistActivity
import com.talsazo.hrd.util.MultiTypeClickListener
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_learning_playlist_progress_curriculum.*
import logging.Logger
import style.setDebouncedClickListener
import style.setBackgroundTintHex
import style.setImageTintHex
import style.onVisibleRangeChanged
import style.setStrokeHexAndColor
import style.setTextColorHex

class PlaylistProgressCurriculumFragment : BaseFragment(), ProgressCurriculumView, MultiTypeClickListener,
    PlaylistMenuDialog.PlaylistMenuClickListener, ConfirmDialog.ConfirmListener {

    @Inject
    lateinit var presenter: PlaylistProgressPresenter

    @Inject
    lateinit var adapter: PlaylistProgressAdapter

    private var ownerId = 0
    private var loadingMore: Boolean = false
    private var isFromCreateForOther: Boolean = false
    private var pendingIndex = -1
    private var page = 1
    private lateinit var dataManager: DataManager
    private var progressContent: BasePlaylistProgressContent? = null
    private val contentSettings = arrayListOf<PlaylistContentSetting?>()
    private lateinit var playlist: Playlist
    private var groupList = arrayListOf<PlaylistGroup>()
    private lateinit var dialogProgressCustom: ProgressDialog

    override fun getLayoutId(): Int {
        return R.layout.view_learning_playlist_progress_curriculum
    }

    companion object {

        /**
         * Builds the fragment with its arguments; `ownerId` is stored only when non-null, so a
         * null owner reads back as 0 in `readArguments`.
         */
        fun newInstance(
            detail: Playlist,
            groupList: ArrayList<PlaylistGroup>,
            ownerId: Int?,
            isFromCreateForOther: Boolean
        ): PlaylistProgressCurriculumFragment {
            val fragment = PlaylistProgressCurriculumFragment()
            val args = Bundle()
            args.putParcelable("ARGS_PLAYLIST_DETAIL", detail)
            args.putParcelableArrayList("ARGS_PLAYLIST_GROUP_LIST", groupList)
            if (ownerId != null) {
                args.putInt("ARGS_PLAYLIST_OWNER_ID", ownerId)
            }
            args.putBoolean("ARGS_IS_FROM_CREATE_FOR_OTHER", isFromCreateForOther)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Injects the presenter and adapter, then creates the progress dialog; both must be ready
     * before `onViewCreated` uses them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectPlaylistProgressCurriculum(this)
        dataManager = dataManagerUtils.dataManager
        dialogProgressCustom = ProgressDialog(requireBaseActivity())
    }

    /**
     * Detaches the presenter along with the view, pairing with `attachView` in `onViewCreated`, so
     * callbacks cannot reach views that are gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * The order matters: the presenter must be attached and `playlist`/`ownerId` read before
     * `requestContent` uses them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        requestContent()
    }

    /**
     * In type 1 playlists with `ownerId` 0, the footer may hold a follow/unfollow button and a
     * more-menu; with another owner it may hold only a manage menu. Other types get a single
     * manage button, and only when `groupList` is non-empty.
     */
    private fun setupFooterButtons() {
        if (playlist.playlistType == 1) {
            if (ownerId == 0) {
                // Collects menu keys for `PlaylistMenuDialog`; the same keys are matched in
                // `onMenuItemClick`.
                val duplicateItems = arrayListOf<String>()
                val btFollowUnfollow = btnManageFollow
                when {
                    // followType 2 hides the button, 1 shows the outlined "following" state, and
                    // otherwise a followable playlist shows the filled "follow" state.
                    playlist.followType == 2 -> {
                        btnManageFollow.visibility = View.GONE
                    }
                    playlist.followType == 1 -> {
                        // following
                        tv_ManageFollow.text =
                            dataManager.getDict("following")
                        tv_ManageFollow
                            .setTextColorHex(dataManager.primaryColor)
                        // The tint is cleared so the white fill and primary-colour stroke show.
                        btFollowUnfollow.backgroundTintList = null
                        btFollowUnfollow.setStrokeHexAndColor(
                            width = 4,
                            color = dataManager.primaryColor,
                            colorRes = R.color.white,
                            null
                        )
                        btFollowUnfollow.setOnClickListener {
                            showUnfollowDialog(it)
                        }
                    }
                    playlist.isFollowable == true -> {
                        // not following
                        tv_ManageFollow.text =
                            dataManager.getDict("follow")
                        btFollowUnfollow.setBackgroundTintHex(dataManager.primaryColor)
                        btFollowUnfollow.setOnClickListener {
                            showFollowDialog(btFollowUnfollow, it)
                        }
                    }
                    else -> {
                        btnManageFollow.visibility = View.GONE
                    }
                }

                val btMenu = btnBottomMore

                if (playlist.isDuplicable == true) {
                    duplicateItems.add("duplicate_playlist")

                }

                // "manage_playlist" is offered only when `isAddedToPlaylist` holds and
                // user-generated public playlists are enabled.
                if (PlaylistActions.isAddedToPlaylist(
                        playlist.playlistType,
                        playlist.createdBy?.id,
                        dataManager.userId
                    )
                ) {
                    if (dataManager.userGeneratedPublicPlaylistIsEnabled) {
                        duplicateItems.add("manage_playlist")
                    }
                }

                if (duplicateItems.isNotEmpty()) {
                    btMenu.backgroundTintList = null
                    btMenu.setStrokeHexAndColor(
                        width = 4,
                        color = dataManager.primaryColor,
                        colorRes = R.color.white,
                        null
                    )
                    ic_btnBottomMore
                        .setImageTintHex(dataManager.primaryColor)
                    // With the follow button hidden, the menu button stretches to fill the footer
                    // row.
                    if (btnManageFollow.visibility != View.VISIBLE) {
                        btMenu.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    btMenu.setOnClickListener {
                        showMenuDialog(btMenu, this, duplicateItems, it)
                    }
                } else {
                    btMenu.visibility = View.GONE
                }

                // The footer is hidden only when neither button is visible, so no empty bar is
                // left.
                if (btnManageFollow.visibility != View.VISIBLE &&
                    btnBottomMore.visibility != View.VISIBLE
                ) {

                    layoutFooter.visibility = View.GONE
                } else {
                    layoutFooter.visibility = View.VISIBLE
                }
            } else {
                // With a non-zero owner there is no follow button, and the footer shows only when
                // a full-width manage menu can be offered.
                if (PlaylistActions
                        .isAddedToPlaylist(playlist.playlistType, playlist.createdBy?.id, dataManager.userId)
                ) {
                    if (dataManager.userGeneratedPublicPlaylistIsEnabled) {
                        val items = ArrayList<String>()
                        items.add("manage_playlist")

                        btnManageFollow.visibility = View.GONE
                        val btMenu = btnBottomMore
                        btMenu.setStrokeHexAndColor(
                            width = 4,
                            color = dataManager.primaryColor,
                            colorRes = R.color.white,
                            null
                        )
                        ic_btnBottomMore
                            .setImageTintHex(dataManager.primaryColor)
                        btMenu.visibility = View.VISIBLE
                        btMenu.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                        btMenu.setOnClickListener {
                            showManageMenuDialog(btMenu, this, items, it)
                        }

                        layoutFooter.visibility =
                            View.VISIBLE
                    } else {
                        layoutFooter.visibility = View.GONE
                    }
                } else {
                    layoutFooter.visibility = View.GONE
                }
            }
        } else {
            if (groupList.isNotEmpty()) {
                layoutFooter.visibility = View.VISIBLE
                btnBottomMore.visibility =
                    View.GONE
                ic_btnManageFollow.visibility = View.VISIBLE
                tv_ManageFollow.text =
                    dataManager.getDict("manage")

                tv_ManageFollow.isAllCaps = true
                btnManageFollow.setBackgroundTintHex(dataManager.primaryColor)
                btnManageFollow.setDebouncedClickListener {
                    // Coming from creation for someone else, the fragment returns to the previous
                    // screen instead of opening a new management screen.
                    if (isFromCreateForOther) {
                        requireBaseActivity().onBackPressed()
                        requireBaseActivity().overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
                    } else {
                        LearningPlaylistActivity.start(
                            requireBaseActivity(),
                            playlist.id,
                            isFromManagement = true,
                            ownerId = ownerId
                        )
                        requireBaseActivity().overridePendingTransition(
                            R.transition.slide_from_left, R.transition.stay
                        )
                    }
                }
            }
        }
    }

    override fun showLoading() {
        dialogProgressCustom.show()
    }

    override fun hideLoading() {
        dialogProgressCustom.dismiss()
    }

    /**
     * Called with a status code when the request fails; it removes any placeholder so scrolling
     * can retry, then shows the alert for that code.
     */
    override fun showProgress(statusId: Int) {
        removeLoadingItem()
        ServiceResult.onAlertError(requireBaseActivity(), statusId, dataManager)
    }

    /**
     * Also clears the placeholder and resets `loadingMore` before reporting the error.
     */
    override fun showError(error: Throwable) {
        Logger.debug(error.message.toString())
        removeLoadingItem()
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    /**
     * Appends the page to the shared list. The first response renders the screen; later ones only
     * drop the placeholder. Example: 10 rows, placeholder at index 10, 5 new rows appended at 11
     * to 15; `removeLoadingItem` removes index 10 and leaves 15 rows.
     */
    override fun showProgress(response: BasePlaylistProgressContent) {
        this.progressContent = response
        // Throws if the response has no results list.
        contentSettings.addAll(response.results!!)
        val newCount = response.count?.toInt()
        if (!isInitialized()) {
            setReady(true)
            renderContent()
        } else removeLoadingItem()
    }

    /**
     * With nothing to show, the learning playlist screen is opened in non-management mode without
     * animation, and this activity finishes.
     */
    override fun showEmpty() {
        LearningPlaylistActivity.start(requireBaseActivity(), playlist.id, isFromManagement = false, ownerId =  ownerId)
        requireBaseActivity().overridePendingTransition(0, 0)
        requireBaseActivity().finish()
    }

    /**
     * Both view-state switches act only before the first page has rendered, so later page loads do
     * not swap the list for the empty view.
     */
    override fun showContent() {
        if (!isInitialized()) {
            emptyView.showContent()
        }
    }

    override fun hideProgress() {
        if (!isInitialized()) {
            emptyView.showEmpty()
        }
    }

    /**
     * Runs once, after the first page: the footer needs `playlist`, and the adapter needs
     * `progressContent`, which must already be set.
     */
    fun renderContent() {
        setupFooterButtons()
        bindAdapter()
        setupRecyclerView()
    }

    /**
     * Starts a page load only when none is running and the response has a `next` page number; a
     * null `next` means no more pages.
     */
    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(requireBaseActivity())
        rvItemCurriculum.layoutManager = layoutManager
        rvItemCurriculum.adapter = adapter
        rvItemCurriculum.setHasFixedSize(true)
        rvItemCurriculum.setItemViewCacheSize(20)

        rvItemCurriculum.onVisibleRangeChanged(layoutManager) { firstVisibleItem, visibleItemCount ->
            if (!loadingMore) {
                // Only fires away from the very first position and when the visible count is a
                // real position.
                if (firstVisibleItem <= visibleItemCount + 1 && firstVisibleItem != 0 && visibleItemCount != RecyclerView.NO_POSITION) {
                    val currentPage = progressContent?.next?.toInt()
                    currentPage?.let {
                        // Set before the request is issued, and cleared in removeLoadingItem,
                        // which also runs when the request cannot be made or fails.
                        loadingMore = true
                        loadNextPage(it)
                    }
                }
            }
        }
    }

    /**
     * Adds a null row as the loading placeholder and records `pendingIndex` as the list size, one
     * past it. Example: 20 rows, then the null makes 21, so `pendingIndex` is 21 and the
     * placeholder is at index 20.
     */
    fun loadNextPage(nextPage: Int) {
        page = nextPage
        contentSettings.add(null)

        // Posted to the view's queue so the adapter grows to show the placeholder outside the
        // scroll callback that called this.
        rvItemCurriculum.post { adapter.updateItemCount(contentSettings.size) }

        pendingIndex = contentSettings.size
        requestContent()

    }


    /**
     * Removes the row at `pendingIndex - 1`, which is the placeholder, since appended pages go
     * after it. `NO_POSITION` (-1) means nothing is pending, so repeated calls do nothing.
     */
    fun removeLoadingItem() {
        if (pendingIndex != RecyclerView.NO_POSITION) {
            contentSettings.removeAt(pendingIndex.dec())
            adapter.updateContentList(contentSettings)
            loadingMore = false
            // Resetting both flags lets the next scroll request a page again.
            pendingIndex = RecyclerView.NO_POSITION
        }
    }

    /**
     * Sends the current `page` to the presenter, which replies through the view callbacks above.
     */
    fun requestContent() {
        // Without a network, no request is made and any loading placeholder is removed, so a
        // later scroll can request the page again.
        if (!NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
            removeLoadingItem()
            return
        }
        val playlistId = playlist.id
        // A field `ownerId` of 0 sends no owner; otherwise the playlist owner's id is sent, or 0
        // if the playlist has none.
        val ownerId =
            if (ownerId == 0) null else playlist.owner?.id ?: 0
        presenter.loadPlaylistProgress(playlistId, ownerId, page)
    }

    /**
     * The adapter keeps the same `contentSettings` list, so rows added here show after its count
     * is updated.
     */
    fun bindAdapter() {
        // `progressContent!!` is safe only after `showProgress` has stored a response, which
        // `renderContent` waits for.
        adapter.initialize(requireBaseActivity(), dataManager, playlist, progressContent!!, contentSettings, ownerId)
        adapter.setMultiContentListener(this)
    }


    /**
     * Clicks open content only when `mandatoryTypeSwitch` allows it for this playlist type and
     * owner-group membership, and only with `ownerId` 0.
     */
    override fun onMultiTypeItemClicked(
        itemId: Int,
        contentType: ContentTypeLite,
        isCompleted: Boolean,
        progress: Int
    ) {
        val hasOwnerGroup = groupList.find { it.code == "owner" } != null
        if(PlaylistActions.mandatoryTypeSwitch(hasOwnerGroup, playlist.playlistType) && ownerId == 0) {
            // Matches on both content id and type code, since ids from different content types can
            // be equal; placeholder nulls never match.
            val itemClicked = contentSettings.find {
                it?.content?.id == itemId && it?.content?.contentType?.code == contentType.code
            }
            // Event programs first go to class selection, falling back to id 0 and an empty name
            // when no setting matches.
            if (contentType.code == "event_program.eventprogram") {
                val setting = itemClicked?.content
                SelectClassInClassProgramPlaylistActivity.start(
                    requireBaseActivity(),
                    playlist.id,
                    setting?.id ?: 0, setting?.name
                    ?: "", true
                )
            } else {
                PlaylistActions.openContentDetails(
                    requireBaseActivity(),
                    itemId,
                    playlist.id,
                    itemClicked?.id ?: 0,
                    contentType.code,
                    itemClicked?.isEventProgram == true
                )
            }
        }
    }

    // confirm unfollow/follow dialog

    private fun showUnfollowDialog(view: View) {
        // The detail text is the playlist-name sentence plus a second dictionary phrase, with the
        // name wrapped in bold tags.
        ConfirmDialog(requireContext(), dataManager).show(
            textHeader = dataManager.getDict("unfollow_playlist"),
            textDetail = String.format(
                "%s %s",
                String.format(
                    dataManager.getDict("confirm_unfollow_playlist_xx"),
                    "<b>${playlist.name ?: ""}</b>"
                ),
                dataManager.getDict("no_longe_be_playlist_learner")
            ),
            textConfirm = dataManager.getDict("unfollow"),
            textCancel = dataManager.getDict("cancel"),
            clickListener = this
        )
    }

    /**
     * Besides the confirmation text, it adds a grey `text_75` note on what learners can view and
     * receive.
     */
    private fun showFollowDialog(layout: LinearLayout, view: View) {
        ConfirmDialog(requireContext(), dataManager).show(
            textHeader = dataManager.getDict("follow_learning_playlist"),
            textDetail = String.format(
                dataManager.getDict("confirm_follow_playlist_xx"),
                "<b>${playlist.name ?: ""}</b>"
            ),
            textConfirm = dataManager.getDict("follow"),
            textCancel = dataManager.getDict("cancel"),
            clickListener = this,
            spannableStringBuilder = SpannableStringBuilder().append(build {
                val color = ContextCompat.getColor(
                    layout.context,
                    R.color.text_75
                )
                val text =
                    dataManager.getDict("learner_can_view_receive_update")
                colored(
                    color,
                    SpannableString(
                        text
                    )
                )
            }),
            false
        )
    }

    /**
     * The action is chosen by comparing the header with the same dictionary strings used in the
     * dialogs, so both must come from the same keys.
     */
    override fun onConfirm(textHeader: String) {
        when (textHeader) {
            dataManager.getDict("unfollow_playlist") -> {
                presenter.unfollowPlaylist(playlist.id)
            }
            dataManager.getDict("follow_learning_playlist") -> {
                presenter.followPlaylist(playlist.id)
            }
        }
    }

    /**
     * Cancelling needs no action.
     */
    override fun onCancel2() {}

    /**
     * The `view` argument is unused; the dialog gets its context from `layout`.
     */
    private fun showMenuDialog(
        layout: LinearLayout,
        listener: PlaylistMenuDialog.PlaylistMenuClickListener,
        menus: ArrayList<String>,
        view: View
    ) {
        PlaylistMenuDialog(layout.context, dataManager, listener, menus).show()
    }

    /**
     * Builds the same menu dialog as `showMenuDialog`; it is used when only the manage item is
     * offered.
     */
    private fun showManageMenuDialog(
        layout: LinearLayout,
        listener: PlaylistMenuDialog.PlaylistMenuClickListener,
        menus: ArrayList<String>,
        view: View
    ) {
        PlaylistMenuDialog(layout.context, dataManager, listener, menus).show()
    }

    /**
     * The `playlist` parameter shadows the field, so the fragment's playlist is reached as
     * `this.playlist`.
     */
    override fun onMenuItemClick(itemClickedName: String, playlist: PlaylistContentSetting?, emptyData: Int) {
        when {
            itemClickedName == "duplicate_playlist" -> {
                // Starts a new playlist for the current user, using this playlist as its template.
                CreatePlaylistActivity.startNewPlaylist(requireBaseActivity(), dataManager.userId,0, true, playlistTemplate = this.playlist)
            }
            itemClickedName == "manage_playlist" -> {
                if (isFromCreateForOther) {
                    requireBaseActivity().onBackPressed()
                    requireBaseActivity().overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
                } else {
                    // Unlike the footer manage button, this call sends no `ownerId`.
                    LearningPlaylistActivity.start(requireBaseActivity(),this.playlist.id, isFromManagement = true)
                    requireBaseActivity().overridePendingTransition(
                        R.transition.slide_from_left, R.transition.stay
                    )
                }
            }
        }
    }

    /**
     * `playlist` is required and throws if missing. A missing group list becomes empty, and a
     * missing owner id becomes 0, which the other methods read as the viewer's own view.
     */
    fun readArguments() {
        arguments?.let {
            playlist = it.getParcelable("ARGS_PLAYLIST_DETAIL")!!
            groupList = it.getParcelableArrayList("ARGS_PLAYLIST_GROUP_LIST") ?: arrayListOf()
            ownerId = it.getInt("ARGS_PLAYLIST_OWNER_ID", 0)
            isFromCreateForOther = it.getBoolean("ARGS_IS_FROM_CREATE_FOR_OTHER")
        }
    }
}
