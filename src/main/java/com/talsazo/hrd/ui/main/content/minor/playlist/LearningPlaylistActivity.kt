/*
 * Shows one playlist in tabs, and its page type, passed in the launching intent, decides the tabs,
 * the toolbar title and whether an options menu exists. The companion start packs the extras.
 * onCreate unpacks them with loadExtras and then calls updateToolbar, which asks the injected
 * presenter for the playlist detail. The presenter answers through showPlaylists, which stores the
 * playlist and its groups and rebuilds the pager. The options menu, the more-menu dialog and the
 * share action all read that stored playlist and group list, so before the first answer they see a
 * null playlist and an empty list. Deleting, changing to public and updating settings each go from
 * a dialog callback to a presenter call, and each is sent only after a network check.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.talsazo.hrd.base.TitledFragmentStateAdapter
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistMenuDialog
import com.talsazo.hrd.custom.dialog.custom.PlaylistSettingDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistGroup
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistSetting
import com.talsazo.hrd.data.model.response.success.learningplaylist.PostPlaylistType
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd.AskToAddFragment
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.PlaylistManagementFragment
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.NotiUpdate
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.progresscurriculum.PlaylistProgressCurriculumFragment
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend.RecommendFragment
import com.talsazo.hrd.ui.main.content.minor.playlist.share.LearningPlaylistShareActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.sharetolearn.ShareToLearnActivity
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import com.google.android.material.tabs.TabLayout
import con.conicle.aia.betogether.R
import kotlinx.android.synthetic.main.activity_create_learning_playlist.*
import style.setBackgroundColorHex
import java.util.Locale
import javax.inject.Inject
import logging.Logger

/**
 * Serves as the presenter's view and as the listener for the menu, confirm and setting dialogs and
 * for fragment updates through NotiUpdate, so every dialog here is built with this activity as its
 * callback target.
 */
class LearningPlaylistActivity : BaseMvpActivity(),
    LearningPlaylistView,
    NotiUpdate,
    PlaylistMenuDialog.PlaylistMenuClickListener,
    ConfirmDialog.ConfirmListener,
    PlaylistSettingDialog.SettingListener {

    override fun getLayoutId(): Int = R.layout.activity_create_learning_playlist

    @Inject
    lateinit var presenter: PlaylistPresenter

    /**
     * start always uses request code 999, the code onActivityResult matches; when this activity
     * opens another copy of itself, the copy's result returns to it.
     */
    companion object Launcher {
        fun start(activity: Activity, playlistId: Int, isFromManagement: Boolean,
                  isFromAddToLearn: Boolean = false,
                  ownerId: Int = 0,
                  isToSecondTab: Boolean = false,
                  isFromCreateForOther: Boolean = false) {
            val intent = Intent(activity, LearningPlaylistActivity::class.java).apply {
                putExtra("EXTRAS_LEARNING_PLAYLIST_ID", playlistId)
                putExtra("EXTRAS_PLAYLIST_OWNER_ID", ownerId)

                // isFromManagement picks one of the two page type strings that every later branch
                // compares against.
                val pageType = if (isFromManagement) "PAGE_TYPE_MANAGE_PLAYLIST" else "PAGE_TYPE_LEARNING_PROGRESS"
                putExtra("EXTRAS_PAGE_TYPE", pageType)
                // Is true only when management is requested from a different activity; a copy
                // started from inside this activity records false, which onBackPressed uses to
                // pick its exit animation.
                putExtra("EXTRAS_IS_START_FROM_MANAGE_PAGE", isFromManagement
                        && activity !is LearningPlaylistActivity)
                putExtra("EXTRAS_IS_TO_SECOND_TAB", isToSecondTab)
                putExtra("EXTRAS_IS_FROM_CREATE_FOR_OTHER", isFromCreateForOther)
                // With isFromAddToLearn, CLEAR_TOP closes any activities above an existing
                // instance of this activity in the task instead of stacking a second one.
                if (isFromAddToLearn) {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            }

            activity.startActivityForResult(intent, 999)
        }
    }

    /**
     * Filled by loadExtras from the intent; each field keeps these defaults when the intent has no
     * extras.
     */
    private var playlistId: Int = 0
    /**
     * loadExtras stores getInt's result, which is 0 when the extra is absent, so once extras are
     * read this is non-null and ownerId != 0 is false for a missing owner.
     */
    private var ownerId: Int? = null
    private var pageType: String = ""
    private var isStartedFromManagePage = false
    private var isToSecondTab = false
    private var isFromCreateForOther = false
    /**
     * Set by onAddPlaylist and cleared by PageChangeListener once it reloads on reaching the
     * management tab.
     */
    private var needsRefresh: Boolean = false
    /**
     * Written by PageChangeListener and applied to every inflated item in onCreateOptionsMenu.
     */
    private var menuVisible = true

    private lateinit var dataManager: DataManager
    private var playlist: Playlist? = null
    /**
     * Replaced only when the presenter passes a non-null list; otherwise the earlier list stays.
     */
    private var playlistGroups = arrayListOf<PlaylistGroup>()
    private lateinit var dialogProgressCustom: ProgressDialog
    private lateinit var dialogPlaylistSettingCustom: PlaylistSettingDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come before attachView, because reading the lateinit presenter earlier
        // throws.
        activityComponent.injectLearningPlaylist(this)
        presenter.attachView(this)

        // dataManager and both dialogs must exist before updateToolbar, which reads dataManager
        // for colors and dictionary text.
        dataManager = dataManagerUtils.dataManager
        dialogProgressCustom = ProgressDialog(this)
        dialogPlaylistSettingCustom = PlaylistSettingDialog(this, dataManager, this)

        // 12 is the default result and one of the codes a launching copy handles by reloading;
        // showEmptyPlaylists and a child's 16 replace it.
        setResult(12)

        // loadExtras must run first so pageType is set when updateToolbar picks a branch; with an
        // empty pageType neither branch sends a request.
        loadExtras()
        updateToolbar()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Management actions are offered to members of the admin group, or when
        // PlaylistActions.isAddedToPlaylist holds; both also need the management page type.
        val playlistGroup = playlistGroups.any { it.code == "admin" }
        if (playlistGroup && pageType == "PAGE_TYPE_MANAGE_PLAYLIST"
                || PlaylistActions.isAddedToPlaylist(playlist?.playlistType, playlist?.createdBy?.id,
                        dataManager.userId)
                && pageType == "PAGE_TYPE_MANAGE_PLAYLIST"
        ) {
            menuInflater.inflate(R.menu.menu_learning_playlist_management, menu)

            // The loop treats the first two menu items as share and more: index 0 gets one of two
            // share icons by the same isAddedToPlaylist check as above, and index 1 gets the more
            // icon. Every item is then tinted with the header text color and hidden when
            // menuVisible is false.
            for (i in 0 until menu.size()) {
                if (i == 0) {
                    val icon = if (PlaylistActions.isAddedToPlaylist(playlist?.playlistType,
                                    playlist?.createdBy?.id, dataManager.userId)) {
                        ContextCompat.getDrawable(this, R.drawable.ic_share_to_learn)
                    } else {
                        ContextCompat.getDrawable(this, R.drawable.ic_share_white)
                    }
                    menu.getItem(i).icon = icon
                } else if (i == 1) {
                    menu.getItem(i).icon = ContextCompat.getDrawable(this, R.drawable.ic_more_white)
                }

                val drawable = menu.getItem(i).icon
                // mutate gives this icon its own drawable state, so the color filter does not
                // carry over to other drawables loaded from the same resource.
                drawable?.mutate()
                drawable?.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
                menu.getItem(i).isVisible = menuVisible
            }
        }

        // Returning true shows the menu even when nothing was inflated, which leaves it empty on
        // the progress page.
        return true
    }

    override fun onDestroy() {
        // The presenter is detached before super, so it no longer refers to this view while the
        // activity is torn down.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            R.id.btnMore -> {
                // The dialog offers either setting and delete, change-to-public and delete, or
                // delete alone. setting_playlist and change_to_public_type are passed as raw keys,
                // while delete is the formatted dictionary text, and onMenuItemClick compares
                // against these same forms.
                var itemList = if (PlaylistActions.isAddedToPlaylist(playlist?.playlistType, playlist?.createdBy?.id,
                                dataManager.userId)) {
                    arrayListOf("setting_playlist", String.format(dataManager.getDict("delete_xx"),
                            dataManager.getDict("playlist")))
                } else {
                    if (dataManager.userGeneratedPublicPlaylistIsEnabled) {
                        // แสดงตัวเลือก
                        arrayListOf("change_to_public_type", String.format(dataManager.getDict("delete_xx"),
                                dataManager.getDict("playlist")))
                    } else {
                        arrayListOf(String.format(dataManager.getDict("delete_xx"),
                                dataManager.getDict("playlist")))
                    }
                }

                PlaylistMenuDialog(this, dataManager, this, itemList).show()
            }
            R.id.btnShareToCollab -> {
                // Uses the same check that chose the share icon in onCreateOptionsMenu, so the
                // icon shown matches the screen that opens.
                if (PlaylistActions.isAddedToPlaylist(playlist?.playlistType, playlist?.createdBy?.id,
                                dataManager.userId)) {
                    ShareToLearnActivity.start(this, playlistId)
                } else {
                    LearningPlaylistShareActivity.start(this, playlistId)
                }
            }
        }

        // super is called for every item, including home after onBackPressed has already run.
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Calling overridePendingTransition after super.onBackPressed replaces the default exit
        // animation. For example, a management page opened from inside this screen
        // (isStartedFromManagePage false) and not created for another slides back, and so does a
        // progress page created for another.
        super.onBackPressed()

        if (pageType == "PAGE_TYPE_MANAGE_PLAYLIST" && !isStartedFromManagePage && !isFromCreateForOther
                || pageType == "PAGE_TYPE_LEARNING_PROGRESS" && isFromCreateForOther) {
            overridePendingTransition(R.transition.stay, R.transition.slide_back_left)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Handles only results from copies started with code 999. 12, 15 or RESULT_OK reload the
        // data, while 16 is passed up and closes this screen too, so a chain of these screens
        // closes together.
        if (requestCode == 999) {
            when (resultCode) {
                RESULT_OK, 12, 15 -> updateToolbar()
                16 -> {
                    setResult(16)
                    finish()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // On the progress page, returning to the foreground reloads the playlist when
        // isBottomEnabled is false.
        if (pageType == "PAGE_TYPE_LEARNING_PROGRESS" && !isBottomEnabled) {
            isBottomEnabled = false
            updateToolbar()
        }
    }

    private fun loadExtras() {
        val bundle = intent.extras
        bundle?.let {
            playlistId = bundle.getInt("EXTRAS_LEARNING_PLAYLIST_ID")
            pageType = bundle.getString("EXTRAS_PAGE_TYPE") ?: ""
            ownerId = bundle.getInt("EXTRAS_PLAYLIST_OWNER_ID")
            isStartedFromManagePage = bundle.getBoolean("EXTRAS_IS_START_FROM_MANAGE_PAGE")
            isToSecondTab = bundle.getBoolean("EXTRAS_IS_TO_SECOND_TAB")
            isFromCreateForOther = bundle.getBoolean("EXTRAS_IS_FROM_CREATE_FOR_OTHER")
        }
    }

    /**
     * Colors the toolbar first. Then, only with a network connection, it sets the title for the
     * page type and reloads the detail, and that answer reaches showPlaylists, which rebuilds
     * every tab.
     */
    fun updateToolbar() {
        toolBarLearningPlaylist.setBackgroundColorHex(dataManager.headerBackgroundColor)

        // Without a connection only the background color changes and no request is sent.
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            if (pageType == "PAGE_TYPE_MANAGE_PLAYLIST") {
                setupToolbar(toolBarLearningPlaylist, String.format(dataManager.getDict("xx_management"), dataManager.getDict("learning_playlist")), dataManager)
                presenter.loadPlaylistDetail(playlistId, ownerId != 0)
            } else if (pageType == "PAGE_TYPE_LEARNING_PROGRESS") {
                setupToolbar(toolBarLearningPlaylist, dataManager.getDict("learning_playlist"), dataManager)
                presenter.loadPlaylistDetail(playlistId, ownerId != 0)
            }
        }
    }

    /**
     * Runs on every presenter answer, including reloads from onActivityResult and
     * PageChangeListener, so each successful load rebuilds the pager and closes the settings
     * dialog.
     */
    override fun showPlaylists(playlist: Playlist, playlistGroups: ArrayList<PlaylistGroup>?) {
        this.playlist = playlist
        playlistGroups?.let {
            this.playlistGroups = playlistGroups
        }

        setupViewPager()
        dialogPlaylistSettingCustom.dismissIfShowing()
    }

    /**
     * Builds a fresh adapter on each call. The progress page gets a single curriculum tab, while
     * the management page adds one tab per action name, in list order.
     */
    private fun setupViewPager() {
        val viewPagerAdapter = TitledFragmentStateAdapter(supportFragmentManager)
        if (pageType == "PAGE_TYPE_LEARNING_PROGRESS") {
            viewPagerAdapter.addFragmentWithTitle(
                    PlaylistProgressCurriculumFragment.
                            newInstance(playlist!!, playlistGroups, ownerId, isFromCreateForOther),
                    dataManager.getDict("curriculum"))
        } else {
            // Playlist type 0 takes its tab list from the groups through getCurriculumActions, and
            // any other type gets only the curriculum tab; action names outside the four cases add
            // no tab.
            val action = if (playlist?.playlistType == 0) {
                PlaylistActions.getCurriculumActions(playlistGroups)
            } else {
                arrayListOf("curriculum")
            }

            action.forEach {
                when(it) {
                    "request_approval" -> viewPagerAdapter.addFragmentWithTitle(
                            RecommendFragment.newInstance(playlist!!, false), dataManager.getDict(it))
                    "curriculum" -> viewPagerAdapter.addFragmentWithTitle(
                            PlaylistManagementFragment.newInstance(playlist!!, playlistGroups,
                            isStartedFromManagePage, ownerId, isFromCreateForOther),
                            dataManager.getDict(it))
                    "ask_to_add" -> viewPagerAdapter.addFragmentWithTitle(
                            AskToAddFragment.newInstance(playlist!!), dataManager.getDict(it))
                    "recommend" -> viewPagerAdapter.addFragmentWithTitle(
                            RecommendFragment.newInstance(playlist!!, true), dataManager.getDict(it))
                }
            }
        }

        // Keeping three pages on each side alive means that, with at most the four tab kinds, no
        // page is recreated while switching tabs.
        viewPager.offscreenPageLimit = 3
        viewPager.adapter = viewPagerAdapter

        tabLayout.setupWithViewPager(viewPager)
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor(dataManager.primaryColor))
        tabLayout.setTabTextColors(Color.parseColor(dataManager.blackColor),
                Color.parseColor(dataManager.primaryColor))
        tabLayout.setBackgroundResource(R.drawable.bg_white_stroke_gray_medium_bottom)

        tabLayout.visibility = TabLayout.VISIBLE
        // The jump to the second tab happens once; clearing the flag stops later rebuilds from
        // pulling the user back to index 1. With a single tab getTabAt returns null and nothing is
        // selected.
        if (isToSecondTab) {
            isToSecondTab = false

            val tab = tabLayout.getTabAt(1)
            tab?.select()
        }
        viewPager.addOnPageChangeListener(PageChangeListener(viewPagerAdapter, this))
    }

    /**
     * Runs a reload held back by needsRefresh only when the management tab is selected, and shows
     * the options menu only there. For example, after onAddPlaylist, moving to a recommend tab
     * changes nothing until the curriculum tab is chosen.
     */
    private class PageChangeListener(private val adapter: TitledFragmentStateAdapter, private val activity: LearningPlaylistActivity) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        override fun onPageScrollStateChanged(state: Int) {}

        override fun onPageSelected(position: Int) {
            val fragment = adapter.getItem(position)
            val isManage = fragment is PlaylistManagementFragment
            if (isManage && activity.needsRefresh) {
                activity.updateToolbar()
                activity.needsRefresh = false
            }

            // The options menu is only shown on the management tab
            activity.menuVisible = isManage
            activity.invalidateOptionsMenu()
        }

    }

    /**
     * Shows the count on the second tab's badge in the primary color, with at most three
     * characters, so 150 is shown as "99+". A count of 0 hides the badge and clears its number.
     */
    override fun onRemovePlaylist(contactCount: Int) {
        tabLayout.getTabAt(1)?.let {
            it.getOrCreateBadge()?.let {
                it.apply {
                    setHorizontalOffset(-16)
                    setVerticalOffset(8)
                    setMaxCharacterCount(3)
                    setBackgroundColor(Color.parseColor(dataManager.primaryColor))

                    if (contactCount == 0) {
                        setVisible(false)
                        clearNumber()
                    } else {
                        setNumber(contactCount)
                    }
                }
            }
        }
    }

    override fun showLoading() {
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    override fun hideProgress() {
        dialogProgressCustom.show()
    }

    override fun showContent() {
        dialogProgressCustom.dismiss()
    }

    override fun showProgress(messageId: Int) {
        ServiceResult.onAlertError(this, messageId, dataManager)
    }

    /**
     * Logs the message, shows it as a toast, then passes the throwable to ServiceResult; a null
     * message appears as the text "null" because of toString().
     */
    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())

        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * Result 16 makes a launching copy of this screen finish as well, through its
     * onActivityResult.
     */
    override fun showEmptyPlaylists() {
        setResult(16)
        finish()
    }

    /**
     * Entries are matched by text: the formatted delete label, or the raw keys set in
     * onOptionsItemSelected. Each confirm dialog gets this activity as its listener, and its
     * header is the text onConfirm matches later.
     */
    override fun onMenuItemClick(itemClickedName: String, setting: PlaylistContentSetting?, position: Int) {
        if (itemClickedName == String.format(dataManager.getDict("delete_xx"),
                        dataManager.getDict("playlist"))) {
            val dialog = ConfirmDialog(this, dataManager)
            dialog.show(String.format(dataManager.getDict("delete_xx"), dataManager.getDict("playlist")),
                    String.format(dataManager.getDict("confirm_delete_xx"),
                            dataManager.getDict("learning_playlist").toLowerCase(Locale.getDefault())),
                    dataManager.getDict("confirm"), dataManager.getDict("cancel"), this)
        } else if (itemClickedName == "setting_playlist") {
            // If the playlist or either flag is missing, the settings dialog opens with both
            // values false.
            var isFollowable = playlist?.isFollowable ?: false
            var allowDuplicate = playlist?.isDuplicable ?: false
            dialogPlaylistSettingCustom.showWithSettings(isFollowable, allowDuplicate)
        } else if (itemClickedName == "change_to_public_type") {
            val dialog = ConfirmDialog(this, dataManager)
            dialog.show(dataManager.getDict("change_to_public_type"),
                    String.format("%s %s", dataManager.getDict("confirm_change_public"), "\n" + dataManager.getDict("cannot_change_personal")),
                    dataManager.getDict("confirm"), dataManager.getDict("back"), this,
                    PlaylistActions.buildPostConfirmChangesText(this, dataManager))
        }
    }

    /**
     * The dialog header decides the action, so the delete title and the change-to-public title
     * must stay distinct. A header matching neither does nothing, and so does cancelling through
     * onCancel2.
     */
    override fun onConfirm(textHeader: String) {
        if (textHeader == String.format(dataManager.getDict("delete_xx"), dataManager.getDict("playlist"))) {
            if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
                presenter.deletePlaylist(playlistId)
            }
        } else if (textHeader == dataManager.getDict("change_to_public_type")) {
            if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
                presenter.changePublicType(playlistId, PostPlaylistType(1, true))
            }
        }
    }

    override fun onCancel2() { }

    /**
     * Settings from the dialog reach the presenter only when online; showPlaylists closes the
     * dialog on the next successful load.
     */
    override fun onSettingConfirmed(postPlaylistSetting: PostPlaylistSetting) {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.updatePlaylistSetting(playlistId, postPlaylistSetting)
        }
    }

    /**
     * A fragment reports an addition here, and the reload waits until PageChangeListener sees the
     * management tab selected.
     */
    override fun onAddPlaylist() {
        needsRefresh = true
    }
}
