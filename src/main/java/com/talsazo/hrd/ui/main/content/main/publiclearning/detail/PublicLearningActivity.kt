/*
 * Shows the detail screen for one public learning item and its optional playlist context. onCreate
 * sets window flags, injects and attaches the presenter, reads the ids from the intent, registers
 * presenter handlers, builds a playlist tab bar when a playlist id is present, and then requests
 * the item if the network is available. The presenter answers through onPublicLearningLoaded,
 * which stores the item in mPublicLearning, works out messengerEnabled, rebuilds the menu and
 * binds the list. Many methods read mDataManager and mPublicLearning, so they only work once
 * applyDataManager has run and an item has loaded. A successful return from request 999 hides the
 * bottom bar and loads the item again.
 */
package com.talsazo.hrd.ui.main.content.main.publiclearning.detail

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist.SelectPlaylistActivity
import com.talsazo.hrd.ui.main.content.minor.playlist.tabbar.PlaylistTabBar
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.EnrollmentHelper
import com.talsazo.hrd.util.LayoutUtils
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PlaylistActions
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar_bottom_click.*
import publiclearning.PublicLearningAdapter
import publiclearning.PublicLearningPresenter
import publiclearning.PublicLearningView
import app.ui.SpaceItemDecoration
import style.toggleBottomOnScrollState
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import logging.Logger

class PublicLearningActivity : BaseMvpActivity(), PublicLearningView,
    PlaylistActions.OnAddToPlaylistListener {

    companion object {
        /**
         * Only the content id is sent, so playlistId stays 0 and onCreate builds no playlist tab
         * bar.
         */
        fun startActivity(activity: Activity, publicLearningId: Int) {
            val intent = Intent(activity, PublicLearningActivity::class.java)
            intent.putExtra("EXTRAS_PUBLIC_LEARNING_ID", publicLearningId)
            activity.startActivity(intent)
        }

        /**
         * The two playlist ids make onCreate start a PlaylistTabBar for that playlist position.
         */
        fun startActivityForResultWithPlaylist(
            activity: Activity, publicLearningId: Int,
            playlistId: Int, playlistContentId: Int
        ) {
            val intent = Intent(activity, PublicLearningActivity::class.java)
            intent.putExtra("EXTRAS_PUBLIC_LEARNING_ID", publicLearningId)
            intent.putExtra("EXTRAS_PLAYLIST_ID", playlistId)
            intent.putExtra("EXTRAS_PLAYLIST_CONTENT_ID", playlistContentId)
            // Request code 999 is handled in onActivityResult to reload the content
            activity.startActivityForResult(intent, 999)
            // This sets the result on the calling activity, not on the one being started.
            activity.setResult(Activity.RESULT_OK)
        }
    }

    /**
     * All three ids are filled in by parseIntentExtras, and 0 means the value is absent; for
     * publicLearningId, 0 also triggers the content_id fallback.
     */
    private var publicLearningId: Int = 0
    private var playlistId: Int = 0
    private var playlistContentId: Int = 0
    /**
     * This starts as false, so every menu item stays hidden until the first load sets it.
     */
    private var messengerEnabled = false

    @Inject
    lateinit var presenter: PublicLearningPresenter
    @Inject
    lateinit var adapter: PublicLearningAdapter
    private lateinit var mDataManager: DataManager
    /**
     * This is set only in onPublicLearningLoaded; bindViews, bindAdapter and setupRecyclerView
     * throw UninitializedPropertyAccessException if they run earlier.
     */
    private lateinit var mPublicLearning: PublicLearning

    /**
     * contentType is not used; only the bookmark and content ids reach the playlist picker.
     */
    override fun onAddToPlaylistClicked(bookmarkId: Int, contentId: Int, contentType: Int) {
        SelectPlaylistActivity.start(this, bookmarkId, contentId)
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_bottom_click
    }

    override fun applyDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        // The toolbar colour is applied as soon as the data manager is stored, using its header
        // background colour.
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    override fun showDialog() {
        ProgressDialog(this)
    }

    override fun setupToolbar() {
        setupToolbar(
            toolBar,
            mDataManager.getDict("public_learning"),
            this.mDataManager
        )

        // Top padding equal to the status bar height keeps toolbar content below the translucent
        // status bar, and the height grows by the same amount so content is not squeezed.
        toolBar.setPadding(0, LayoutUtils.getStatusBarHeight(this), 0, 0)
        toolBar.layoutParams.height =
            toolBar.layoutParams.height + LayoutUtils.getStatusBarHeight(this)
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    /**
     * The safe call means nothing happens when emptyView is null.
     */
    override fun showLoading() {
        emptyView?.showEmpty()
    }

    override fun hideLoading() {
        emptyView?.showContent()
    }

    /**
     * The message is logged, shown as a toast, and the throwable is then passed on; a null message
     * appears as the text "null" because toString is called on it.
     */
    override fun onLoadError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())

        ServiceResult.onThrowableException(this, error)
    }

    override fun onPublicLearningLoaded(mPublicLearning: PublicLearning) {
        this.mPublicLearning = mPublicLearning
        // Messenger is available only when the transaction is open and the content has messenger
        // turned on.
        messengerEnabled = EnrollmentHelper.isTransactionOpen(mPublicLearning.transaction)
                && mPublicLearning.is_messenger

        // Rebuilds the options menu so onCreateOptionsMenu sees the new messengerEnabled value.
        invalidateOptionsMenu()

        // This runs on every load, so a reload after request 999 calls it again.
        presenter.onShareClicked()
        // The adapter is set up with the new item before setupRecyclerView attaches it to rvItem.
        bindAdapter()
        setupRecyclerView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a successful return from the activity started with request code 999 reloads the
        // content; the bottom bar is hidden until the reload rebinds it.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            layoutBottom.visibility = View.GONE
            fetchPublicLearning()
        }
    }

    override fun onBackPressed() {
        // The caller always gets RESULT_OK on back, so it can refresh no matter what happened
        // here.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Translucent status bar and overlay must be requested before super.onCreate sets the
        // content view; the toolbar then needs the status-bar padding added in setupToolbar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.requestFeature(Window.FEATURE_ACTION_BAR_OVERLAY)
        super.onCreate(savedInstanceState)
        // Injection must run before attachView, because presenter is a lateinit field filled by
        // the component.
        activityComponent.injectPublicLearningDetail(this)
        // The view is attached before initPresenter and fetchPublicLearning, so presenter calls
        // made from those steps have a view to call back.
        presenter.attachView(this)
        // The extras must be read here, because the playlist check and fetchPublicLearning below
        // use playlistId and publicLearningId.
        parseIntentExtras()
        initPresenter()
        // A playlistId of 0 means the activity was opened without a playlist, so no playlist tab
        // bar is shown.
        if (playlistId != 0) {
            // The tab bar gets this activity and its lifecycle; the activity keeps no reference to
            // it.
            val mPlaylistTabBar = PlaylistTabBar(layoutBottomPlaylist, mDataManager, this, this.lifecycle)
            mPlaylistTabBar.start(playlistId, playlistContentId)
        }

        // This is the first load, and its result arrives through onPublicLearningLoaded or
        // onLoadError.
        fetchPublicLearning()
    }

    /**
     * This runs again after each invalidateOptionsMenu from onPublicLearningLoaded, so visibility
     * follows the latest messengerEnabled.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inbox, menu)
        // Without messenger, every inflated item is hidden, not just one.
        if (!messengerEnabled) {
            for (i in 0 until menu.size()) {
                menu.getItem(i).isVisible = false
            }
        }

        // Icons are tinted with the header text colour; parseColor throws if that value is not a
        // valid colour string.
        for (i in 0 until menu.size()) {
            val drawable = menu.getItem(i).icon
            // mutate() gives this icon its own drawable state, so the tint does not spread to
            // other users of the same resource.
            drawable?.mutate()
            drawable?.setColorFilter(
                Color.parseColor(mDataManager.getHeaderTextColor()),
                PorterDuff.Mode.SRC_ATOP
            )
        }

        // Returning true keeps the menu even when all of its items are hidden.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is detached after the base class has finished its own teardown.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar Up button goes through onBackPressed, so the caller gets RESULT_OK the
            // same way as with Back; the super call still runs afterwards.
            android.R.id.home -> onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun fetchPublicLearning() {
        // Passing true asks the check to report a missing network; nothing is loaded in that case.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            // If neither id extra was present, the fetch is made with id 0.
            presenter.fetchDetail(publicLearningId)
        }
    }

    /**
     * With no extras at all, every id stays 0. For example, a content_id of "42" and no numeric id
     * gives publicLearningId 42.
     */
    fun parseIntentExtras() {
        val bundle = intent.extras
        if (bundle != null) {
            publicLearningId = bundle.getInt("EXTRAS_PUBLIC_LEARNING_ID")
            playlistId = bundle.getInt("EXTRAS_PLAYLIST_ID", 0)
            playlistContentId = bundle.getInt("EXTRAS_PLAYLIST_CONTENT_ID", 0)

            // When no numeric id extra is present (getInt returns 0), the id falls back to a
            // "content_id" string extra; a non-numeric string there throws NumberFormatException.
            if (publicLearningId == 0) {
                publicLearningId =
                    if (bundle.getString("content_id") != null) Integer.parseInt(bundle.getString("content_id")!!)
                    else 0
            }
        }
    }

    /**
     * initDataManager runs first because the toolbar and dialog setup read mDataManager, which
     * applyDataManager assigns.
     */
    override fun initPresenter() {
        // This is called from onCreate after the view is attached and the extras are read, once
        // per activity creation.
        presenter.onAddToPlaylistClicked()
        presenter.onBackClicked()
        presenter.onEnrollClicked()
    }

    fun bindAdapter() {
        // The item used is whichever one was loaded most recently, because this runs on every
        // load.
        adapter.setup(this, mDataManager, mPublicLearning, this)
    }

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)

        rvItem.layoutManager = layoutManager
        rvItem.addItemDecoration(SpaceItemDecoration(16))
        // The adapter was set up by bindAdapter just before this call.
        rvItem.adapter = adapter

        // With no enroll condition the bottom layout behaves as for a clickable one, whose button
        // still opens the content url.
        rvItem.toggleBottomOnScrollState(
            layoutManager,
            layoutBottom,
            mPublicLearning.enroll_condition?.let { EnrollmentHelper.canEnroll(it) } ?: true
        )
    }

    /**
     * This reads mPublicLearning, so it is only valid after an item has loaded.
     */
    override fun bindViews() {
        tvTitle.text = mPublicLearning.name
        // The button label is the dictionary entry for the enroll condition code, with an empty
        // key when there is no condition.
        btnBottom.text = mDataManager.getDict(mPublicLearning.enroll_condition?.code ?: "")
        mPublicLearning.enroll_condition?.let { btnBottom.setBackgroundTintHex(it.color) }

        btnBottom.setOnClickListener {
            // A null url is passed on as an empty string.
            WebviewActivity.start(this, mPublicLearning.url ?: "")
        }
    }

}
