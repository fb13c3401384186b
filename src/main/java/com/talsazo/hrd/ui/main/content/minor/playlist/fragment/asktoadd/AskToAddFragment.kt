/*
 * Shows the pending requests to add content to one playlist and lets the user remove them. The
 * playlist arrives as a Parcelable argument, and on first view the fragment asks AskToAddPresenter
 * for page 1. Each response is appended to the requests list that is handed to the adapter.
 * Scrolling near the end appends a null placeholder row and requests the next page; that row is
 * removed again on success or failure. Removing a request goes through a confirm dialog and then
 * the presenter's delete call, and a successful delete removes the row from the adapter and calls
 * NotiUpdate on the host.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.asktoadd

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.NotiUpdate
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import style.onVisibleRangeChanged
import app.ui.ChoiceFormatter
import javax.inject.Inject
import logging.Logger
import org.json.JSONArray

class AskToAddFragment : BaseFragment(), AskToAddView, PlaylistAskAdapter.AskListener, ConfirmDialog.ConfirmListener {


    override fun getLayoutId(): Int = R.layout.view_learning_playlist_ask_to_add
    @Inject
    lateinit var presenter: AskToAddPresenter
    @Inject
    lateinit var adapter: PlaylistAskAdapter
    private lateinit var dataManager: DataManager
    private var playlist: Playlist? = null
    private var updateListener: NotiUpdate? = null
    /**
     * Backing list handed to the adapter in bindAdapter; null entries are loading placeholders for
     * the next page.
     */
    private val requests: ArrayList<PlaylistRequest?> = arrayListOf()
    private var page = 1
    /**
     * Next page number from the last response; null means there is no further page, so the scroll
     * trigger does nothing.
     */
    private var nextPage: Int? = null
    /**
     * One past the index of the placeholder row, or -1 when none is pending; e.g. with 10 rows the
     * placeholder goes to index 10 and this becomes 11.
     */
    private var pendingIndex = -1
    /**
     * Blocks repeated next-page requests while one is running; it is cleared only in
     * removePendingItem.
     */
    private var isLoadingMore = false
    private var totalCount = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentComponent.injectPlaylistAskToAdd(this)
        dataManager = dataManagerUtils.dataManager
        // The host context must implement NotiUpdate, otherwise this cast throws when the fragment
        // is created.
        updateListener = context as NotiUpdate
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        readArguments()
        setHeaderTexts()
        // Skips the fetch when the view is created again after the first page has already arrived.
        if (!isInitialized)
            loadRequests()
    }

    fun loadRequests() {
        // Nothing is fetched when the network check fails; the current page value is sent, so
        // callers set page before calling.
        if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager))
            playlist?.let {
                presenter.loadRequests(it.id, page)
            }
    }

    fun loadNextPage(position: Int) {
        // The scroll callback checks nextPage for null first; the !! throws otherwise.
        page = nextPage!!
        // placeholder entry while the next page is loading
        requests.add(null)
        // The adapter update is posted to the RecyclerView instead of running inside the scroll
        // callback that started it.
        requireView().findViewById<RecyclerView>(ViewIds.rvItemAskToAddItem).post {
            adapter.updateItems(requests.toList())
        }
        pendingIndex = requests.size
        loadRequests()
    }

    fun removePendingItem() {
        if (pendingIndex != -1) {
            // New rows were appended after the placeholder, so it still sits at pendingIndex - 1;
            // in the example above, 10 new rows land at 11..20 and the null at index 10 is
            // removed.
            requests.removeAt(pendingIndex - 1)
            adapter.setPlaylistRequestList(requests)
            isLoadingMore = false
            pendingIndex = -1
        }
    }

    fun setHeaderTexts() {
        requireView().findViewById<TextViewCustom>(ViewIds.tvAskToAddTitle).text =
            dataManager.getDict("ask_to_add_content")
        requireView().findViewById<TextViewCustom>(ViewIds.tvNoContent).text =
            dataManager.getDict("no_content_added")
    }

    fun readArguments() {
        val args = arguments
        if (args != null) {
            // Throws if the argument is missing or is not a Playlist; newInstance stores it under
            // this key.
            this.playlist = args.getParcelable<Parcelable>("ARGS_PLAYLIST_DETAIL")!! as Playlist
        }
    }

    fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(requireBaseActivity())
        requireView().findViewById<RecyclerView>(ViewIds.rvItemAskToAddItem).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(ViewIds.rvItemAskToAddItem).adapter = adapter
        requireView().findViewById<RecyclerView>(ViewIds.rvItemAskToAddItem).onVisibleRangeChanged(layoutManager) { visibleItemCount, lastItem ->
            if (!isLoadingMore && (visibleItemCount <= lastItem + 1) && (visibleItemCount != 0) && (lastItem != -1)) {
                val npg = nextPage
                if (npg != null) {
                    loadNextPage(npg)
                    isLoadingMore = true
                }
            }
        }
    }

    fun bindAdapter() {
        adapter.setData(requireBaseActivity(), dataManager, requests)
        adapter.setAskListener(this)
    }

    @SuppressLint("DefaultLocale")
    override fun showPlaylistList(baseResponseList: BaseResponseList) {
        val gson = Gson()
        // Results are turned back into JSON and parsed by Gson into PlaylistRequest objects
        // through the TypeToken subclass below.
        val items =
            gson.fromJson<ArrayList<PlaylistRequest>>(
                JSONArray(baseResponseList.results).toString(),
                PlaylistRequestListType().type
            )
        requests.addAll(items)
        nextPage = baseResponseList.next
        totalCount = baseResponseList.count ?: 0
        // Only the first response sets the total text and the empty layout and binds the list;
        // later pages just drop the placeholder and refresh the adapter through removePendingItem.
        if (!isInitialized) {
            setReady(true)
            if (requests.isEmpty()) {
                requireView().findViewById<LinearLayout>(ViewIds.layoutNoContent).visibility =
                    View.VISIBLE
            } else {
                requireView().findViewById<TextViewCustom>(ViewIds.tvTotalContent).text =
                    String.format(
                        "%s %s",
                        dataManager.getDict("total"),
                        ChoiceFormatter.formatChoice(dataManager.getDict("content_unit"), totalCount)
                    )
                requireView().findViewById<LinearLayout>(ViewIds.layoutNoContent).visibility =
                    View.GONE
                bindAdapter()
                setupRecyclerView()
            }
        } else {
            removePendingItem()
        }
    }

    @SuppressLint("DefaultLocale")
    override fun showPlaylistAdded(position: Int) {
        // Removes from the adapter's list at the position stored in onAskAction, then lowers the
        // shown total, e.g. from 5 to 4.
        adapter.playlistRequests.removeAt(position)
        adapter.notifyItemRemoved(position)
        totalCount--
        requireView().findViewById<TextViewCustom>(ViewIds.tvTotalContent).text =
            String.format(
                "%s %s",
                dataManager.getDict("total"),
                ChoiceFormatter.formatChoice(dataManager.getDict("content_unit"), totalCount)
            )
        // Tells the host activity that the playlist changed.
        updateListener?.onAddPlaylist()
    }

    /**
     * Receives the error status code from the presenter: shows an alert and drops any placeholder
     * so a later scroll can request again.
     */
    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), code, dataManager)
        removePendingItem()
    }

    override fun hideProgress() {
        // Called by the presenter before each request; before the first page it puts the empty
        // view in its empty state, and showContent switches it back when a response or error
        // arrives.
        if (!isInitialized)
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showEmpty()
    }

    override fun showContent() {
        if (!isInitialized)
            requireView().findViewById<EmptyView>(ViewIds.emptyView).showContent()
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
        // Clearing the placeholder also resets isLoadingMore so scrolling can retry.
        removePendingItem()
    }

    /**
     * Set by onAskAction and read by onConfirm, which sends 0 as the id when no request is
     * selected.
     */
    private var selectedRequest: PlaylistRequest? = null
    private var selectedPosition = 0
    override fun onAskAction(playlistRequest: PlaylistRequest, position: Int) {
        selectedRequest = playlistRequest
        selectedPosition = position
        val dialog = ConfirmDialog(requireBaseActivity(), dataManager)
        dialog.show(
            textHeader = String.format(dataManager.getDict("remove_request")),
            textDetail = dataManager.getDict("confirm_remove_request") + "?",
            textConfirm = dataManager.getDict("confirm"),
            textCancel = dataManager.getDict("cancel"),
            clickListener = this@AskToAddFragment
        )
    }

    override fun onConfirm(textHeader: String) {
        playlist?.let {
            presenter.deleteRequest(it.id, selectedRequest?.id ?: 0, selectedPosition)
        }
    }

    /**
     * Dismissing the dialog forgets the selected request.
     */
    override fun onCancel2() {
        selectedRequest = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Result code 999 with RESULT_OK starts a full reload: the ready flag is reset, the list
        // is emptied and page 1 is fetched again, without the network check that loadRequests
        // applies.
        if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
            setReady(false)
            requests.clear()
            adapter.setPlaylistRequestList(requests)
            page = 1
            this.playlist?.let {
                presenter.loadRequests(it.id, 1)
            }
        }
    }

    /**
     * Subclassing TypeToken keeps the generic element type, which Gson needs to build
     * PlaylistRequest items rather than plain maps.
     */
    class PlaylistRequestListType : TypeToken<ArrayList<PlaylistRequest>>()

    companion object Factory {
        /**
         * Stores the playlist under the same key that readArguments reads.
         */
        fun newInstance(
            playlist: Playlist
        ): AskToAddFragment {
            val fragment = AskToAddFragment()
            val arg = Bundle()
            arg.putParcelable("ARGS_PLAYLIST_DETAIL", playlist)
            fragment.arguments = arg
            return fragment
        }
    }


}
