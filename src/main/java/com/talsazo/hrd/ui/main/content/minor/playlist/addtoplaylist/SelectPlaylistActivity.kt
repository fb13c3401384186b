/*
 * Lets the user pick one or more playlists to add a single content item to, loading the playlists
 * page by page through the presenter. onCreate reads the content ids, sets up the toolbar and a
 * disabled add button, then requests the first page. The first response binds the adapter and
 * starts scroll-driven paging. Later pages are appended after a null placeholder that is removed
 * when the page arrives or fails. Selection changes re-arm the add button, and the presenter's
 * showContentSetting callback closes the screen.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.addtoplaylist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistContentSetting
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.createplaylist.CreatePlaylistActivity
import com.talsazo.hrd.util.GsonHelper
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_select_playlist_add_content.*
import logging.Logger
import style.onVisibleRangeChanged
import style.setBackgroundColorHex
import style.setBackgroundTintHex

class SelectPlaylistActivity : BaseMvpActivity(),
    SelectPlaylistView, PlaylistSelectAdapter.SelectPlaylistListener {

    /**
     * Bundle.getInt returns 0 for a missing key, so both ids stay 0 when the extras are absent.
     */
    private var contentTypeId: Int = 0
    private var contentId: Int = 0
    private var page = 1
    private var loadingMore = false
    /**
     * Taken from the response's next field; null means no further page, and loadNextPage must only
     * run while it is non-null.
     */
    private var nextPage: Int? = null
    @Inject
    lateinit var presenter: AddToPlaylistPresenter
    @Inject
    lateinit var adapter: PlaylistSelectAdapter
    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: ProgressDialog
    /**
     * Nullable so that a trailing null can stand for the loading row.
     */
    private val playlists = arrayListOf<Playlist?>()
    /**
     * One past the placeholder's index, or -1 when there is none; with 10 playlists plus the
     * placeholder it is 11, and removePendingItem removes index 10.
     */
    private var pendingIndex = -1

    companion object {
        fun start(activity: Activity, contentType: Int, contentId: Int) {
            // These extra keys must match the ones readIntentExtras reads.
            activity.startActivity(Intent(activity, SelectPlaylistActivity::class.java)
                .apply {
                    putExtra("EXTRAS_CONTENT_TYPE_ID", contentType)
                    putExtra("EXTRAS_CONTENT_ID", contentId)
                })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_playlist_add_content
    }

    private fun readIntentExtras() {
        intent.extras?.let {
            contentTypeId = it.getInt("EXTRAS_CONTENT_TYPE_ID")
            contentId = it.getInt("EXTRAS_CONTENT_ID")
        }
    }

    override fun showContent() {
        if (!isCheckInAllowed) {
            emptyView?.showContent()
        }
    }

    /**
     * New results are appended after the placeholder, so its index is unchanged. For example, 10
     * items plus a null at 10, then 10 new items at 11 to 20, and removePendingItem still removes
     * index 10.
     */
    override fun showPlaylistList(baseResponseList: BaseResponseList) {
        nextPage = baseResponseList.next
        playlists.addAll(
            GsonHelper.fromJson(
                baseResponseList.results,
                object : TypeToken<Collection<Playlist>>() {}.type
            )
        )
        // Only the first response wires up the adapter and scrolling; later ones only clear the
        // placeholder.
        if (!isCheckInAllowed) {
            isCheckInAllowed = true
            bindAdapter()
            setupLoadMore()
        } else {
            removePendingItem()
        }
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        // Clearing the placeholder also resets loadingMore, so a later scroll can try the page
        // again.
        removePendingItem()
        ServiceResult.onThrowableException(this, error)
    }

    fun bindAdapter() {
        adapter.setData(dataManager, playlists)
        adapter.setSelectPlaylistListener(this)
    }

    override fun showProgress(code: Int) {
        removePendingItem()
        ServiceResult.onAlertError(this, code, dataManager)
    }

    /**
     * The empty view is shown only while no page has been received yet.
     */
    override fun hideProgress() {
        if (!isCheckInAllowed) {
            emptyView?.showEmpty()
        }
    }

    override fun showLoading() {
        progressDialog.show()
    }

    override fun showEmpty() {
        progressDialog.dismiss()
    }

    override fun onPlaylistsChanged(playlistSelectedList: ArrayList<Playlist>) {
        // Three selected playlists give the label "<add_to_playlist text> (3)"; the click listener
        // keeps the list it was given.
        if (playlistSelectedList.isNotEmpty()) {
            btnAddToPlaylist.apply {
                text = String.format("%s (%d)", dataManager.getDict("add_to_playlist"), playlistSelectedList.size)
                setBackgroundTintHex(dataManager.getPrimaryColor())
                setOnClickListener {
                    if (NetworkUtils.checkNetworkAvailable(this@SelectPlaylistActivity, true, dataManager)) {
                        presenter.addSingleContentToPlaylists(
                            playlistSelectedList,
                            contentTypeId,
                            contentId
                        )
                    }
                }
            }
        } else {
            btnAddToPlaylist.apply {
                text = dataManager.getDict("add_to_playlist")
                setBackgroundTintHex(dataManager.getButtonDisableColor())
                // Removing the listener as well means a click while nothing is selected does
                // nothing.
                isClickable = false
                setOnClickListener(null)
            }
        }
    }

    override fun showContentSetting(playlistContentSetting: PlaylistContentSetting) {
        finish()
    }

    fun setupViews() {
        toolBarLearningPlaylist.setBackgroundColorHex(dataManager.getHeaderBackgroundColor())
        setupToolbar(toolBarLearningPlaylist, dataManager.getDict("add_to_learning_playlist"), dataManager)
        btnAddToPlaylist.apply {
            text = dataManager.getDict("add_to_playlist")
            setBackgroundTintHex(dataManager.getButtonDisableColor())
            setOnClickListener(null)
        }
    }

    override fun onCreateNewPlaylistRequested() {
        // The user's id comes from dataManager; the other arguments are fixed values.
        CreatePlaylistActivity.startNewPlaylist(this, dataManager.getUserId(), 0, false, false, true)
    }

    fun requestPlaylists() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.loadPlaylistsToAdd(
                0,
                contentTypeId,
                contentId,
                page
            )
        } else {
            // Posted so that it runs after the refresh that loadNextPage posts, which still shows
            // the placeholder, and after setupLoadMore has set loadingMore to true.
            rvItemAddToPlaylist.post { removePendingItem() }
        }
    }

    fun loadNextPage() {
        // The page number is only replaced here, so requestPlaylists sends page 1 until a next
        // page is loaded.
        page = nextPage!!
        // placeholder item shown while the next page loads
        playlists.add(null)
        rvItemAddToPlaylist.post {
            adapter.refreshPlaylists(playlists.toList())
        }
        pendingIndex = playlists.size
        requestPlaylists()
    }

    fun removePendingItem() {
        if (pendingIndex != -1) {
            playlists.removeAt(pendingIndex - 1)
            adapter.setPlaylists(playlists)
            loadingMore = false
            pendingIndex = -1
        }
    }

    fun setupLoadMore() {
        val mLayoutManager = LinearLayoutManager(this@SelectPlaylistActivity)
        rvItemAddToPlaylist.apply {
            layoutManager = mLayoutManager
            adapter = this@SelectPlaylistActivity.adapter
            // Paging starts only when no load is running, the list has scrolled past its first
            // row, at least one row is visible, and a next page exists.
            onVisibleRangeChanged(mLayoutManager) { first, last ->
                if (!loadingMore && first <= last + 1 && first != 0 && last != -1) {
                    if (nextPage != null) {
                        loadNextPage()
                        loadingMore = true
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView, because presenter is a lateinit field.
        activityComponent.injectSelectPlaylist(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.dataManager
        progressDialog = ProgressDialog(this)

        // The extras are read before the first request so that it carries the content ids.
        readIntentExtras()
        setupViews()
        requestPlaylists()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            // recreate builds a new instance, so the list is reloaded from page 1.
            recreate()
        }
    }
}
