/*
 * Shows a paged list of playlist requests, in recommend or update mode depending on an argument
 * flag, and lets the user approve them all or act on each one. RecommendPresenter fetches pages,
 * and showRecommendList parses each page into the shared requests list that
 * PlaylistRecommendAdapter displays. When the list scrolls, a null loading row is appended and the
 * next page is requested. That row is removed once the page arrives or the call fails. Row actions
 * and approve-all also go through the presenter, and the resulting counts are reported to the
 * NotiUpdate host.
 */
package com.talsazo.hrd.ui.main.content.minor.playlist.fragment.recommend

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.learningplaylist.Playlist
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistRequest
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.playlist.fragment.management.NotiUpdate
import com.talsazo.hrd.util.ContentTypeHelper
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import con.conicle.aia.betogether.R
import java.lang.reflect.Type
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_learning_playlist_recommend.*
import logging.Logger
import org.json.JSONArray
import style.onVisibleRangeChanged
import style.setBackgroundTintHex

/**
 * Serves both as the view the presenter calls back and as the click listener for adapter rows.
 */
class RecommendFragment : BaseFragment(), RecommendView, PlaylistRecommendViewHolder.ClickListener {

	private lateinit var dataManager: DataManager
	@Inject lateinit var presenter: RecommendPresenter

	override fun getLayoutId(): Int = R.layout.view_learning_playlist_recommend

	@Inject lateinit var adapter: PlaylistRecommendAdapter
	private var playlist: Playlist? = null
	/**
	 * Read from the arguments; it picks the dictionary keys for every text and the type code the
	 * presenter sends.
	 */
	private var recommend: Boolean = false
	private var updateListener: NotiUpdate? = null
	/**
	 * Holds the count reported by the server, lowered by one for each removed row and passed to
	 * the host through onRemovePlaylist.
	 */
	private var totalCount: Int = 0
	/**
	 * Null entries stand for loading rows.
	 */
	private val requests = ArrayList<PlaylistRequest?>()
	private var page: Int = 1
	/**
	 * Null when the server reports no further page, which stops the scroll listener from loading
	 * more.
	 */
	private var nextPage: Int? = null
	private var loadingMore: Boolean = false
	/**
	 * One past the index of the loading row, or -1 when no row is pending.
	 */
	private var pendingIndex: Int = -1
	/**
	 * Set by approve-all so that showContent and hideProgress switch esvContent even after the
	 * list is initialized; showEmpty clears it.
	 */
	private var actionPending: Boolean = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		fragmentComponent.injectPlaylistRecommend(this)

		dataManager = dataManagerUtils.dataManager

		// The host context must implement NotiUpdate, otherwise this cast throws.
		updateListener = context as NotiUpdate
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		presenter.attachView(this)

		// Arguments must be read before setupTexts, since every text depends on recommend.
		readArguments()
		setupTexts()

		// The first page is requested only while the fragment is not yet marked ready.
		if (!isInitialized()) {
			loadRequests()
		}
	}

	open fun setupTexts() {
		tpRequestTitle.text = dataManager.getDict(if (recommend) "recommend_contents_in_learning_playlist" else "updated_contents_in_learning_playlist")
		tpEmptyMessage.text = dataManager.getDict(if (recommend) "no_content_recommend" else "no_content_request")
		tpApproveAll.text = dataManager.getDict(if (recommend) "accept_all" else "approve_all")
		tpApproveAll.setBackgroundTintHex(dataManager.getPrimaryColor())
		tpApproveAll.setOnClickListener { onApproveAllClicked(it) }
	}

	private fun onApproveAllClicked(view: View) {
		actionPending = true
		// Needs the playlist argument; on success the presenter answers through showEmpty.
		presenter.approveAll(playlist!!.id, recommend)
	}

	open fun loadRequests() {
		// When offline, any loading row is dropped, which also clears loadingMore so a later
		// scroll can try again.
		if (NetworkUtils.checkNetworkAvailable(requireBaseActivity(), true, dataManager)) {
			// Falls back to id 0 when no playlist was passed.
			presenter.loadRequests(playlist?.id ?: 0, page, recommend)
		} else removePendingItem()
	}

	/**
	 * Runs for every page: the first call builds the list, and later calls append items and drop
	 * the loading row.
	 */
	override fun showRecommendList(baseResponse: BaseResponseList) {
		val dataString = baseResponse.results
		val gson = Gson()
		val type: Type = object : TypeToken<ArrayList<PlaylistRequest>>() {}.type
		// Turns the results into JSON text through JSONArray so Gson can parse it into a list of
		// PlaylistRequest.
		val dataStr = JSONArray(dataString).toString()
		val list: ArrayList<PlaylistRequest> = gson.fromJson(dataStr, type)
		requests.addAll(list)

		nextPage = baseResponse.next
		totalCount = baseResponse.count ?: 0

		// Only the first page decides between the empty view and the list, and only it wires up
		// the adapter and RecyclerView.
		if (!isInitialized()) {
			setReady(true)
			if (totalCount == 0) {
				llEmpty.visibility = View.VISIBLE
				llList.visibility = View.GONE
			} else {
				llEmpty.visibility = View.GONE
				llList.visibility = View.VISIBLE

				requestItems()
				setupRecyclerView()

				updateListener?.onRemovePlaylist(totalCount)
				updateListener?.onAddPlaylist()
			}
		} else removePendingItem()
	}

	fun requestItems() {
		// Hands the requests list, playlist id and mode to the adapter, and rows report back to
		// this fragment.
		adapter.initialize(dataManager, playlist?.id ?: 0, requests, recommend)
		adapter.setClickListener(this)
	}

	fun setupRecyclerView() {
		val layoutManager = LinearLayoutManager(requireBaseActivity())

		with(rvItemRecommendItem) {
			this.setLayoutManager(layoutManager)
			this.adapter = this@RecommendFragment.adapter
		}

		// Asks for the next page only when a next page exists and no load is running, and
		// loadingMore blocks repeat requests until removePendingItem clears it.
		rvItemRecommendItem.onVisibleRangeChanged(layoutManager) { firstVisibleItem, visibleItemCount ->
			if (!loadingMore && firstVisibleItem <= visibleItemCount + 1 && firstVisibleItem != 0 && visibleItemCount != -1 && nextPage != null) {
				loadingMore = true
				loadMore(nextPage!!)
			}
		}
	}

	open fun loadMore(page: Int) {
		// Sets page from nextPage so that loadRequests asks for that page.
		this.page = nextPage!!
		// a null entry stands for the loading row until the next page arrives
		requests.add(null)
		// Posted, so the adapter receives the list with its loading row after the current scroll
		// callback returns.
		rvItemRecommendItem.post { updateAdapterData() }
		// With 10 items loaded, adding the null makes the size 11, so pendingIndex is 11 and
		// removePendingItem later removes index 10, the loading row, even after the next page has
		// been appended behind it.
		pendingIndex = requests.size
		loadRequests()
	}

	/**
	 * Does nothing when no loading row is pending, and otherwise also allows loading more again.
	 */
	open fun removePendingItem() {
		if (pendingIndex != -1) {
			requests.removeAt(pendingIndex - 1)
			adapter.setItems(requests)
			loadingMore = false
			pendingIndex = -1
		}
	}

	private fun updateAdapterData() {
		// toMutableList passes the adapter a new list holding the current entries.
		adapter.updateItems(requests.toMutableList())
	}

	fun readArguments() {
		arguments?.let {
			playlist = it.getParcelable<Playlist>("ARGS_LEARNING_PLAYLIST_DETAIL")
			recommend = it.getBoolean("ARGS_IS_RECOMMEND")
		}
	}

	override fun showContent() {
		// Switches esvContent only before the first load or during approve-all.
		if (!isInitialized() || actionPending) {
			esvContent.showContent()
		}
	}

	/**
	 * Called by the presenter for error response codes; it drops the loading row and shows the
	 * alert for that code.
	 */
	override fun showProgress(code: Int) {
		removePendingItem()
		ServiceResult.onAlertError(requireBaseActivity(), code, dataManager)
	}

	/**
	 * Runs after approve-all succeeds; it clears the rows and reports a count of zero to the host.
	 */
	override fun showEmpty() {
		actionPending = false

		adapter.clearItems()

		llEmpty.visibility = View.VISIBLE
		llList.visibility = View.GONE

		updateListener?.onRemovePlaylist(0)
		updateListener?.onAddPlaylist()
	}

	override fun hideProgress() {
		if (!isInitialized() || actionPending) {
			esvContent.showEmpty()
		}
	}

	override fun showError(error: Throwable) {
		removePendingItem()
		Logger.log(error.message.toString())
		showToast(error.message.toString())
		ServiceResult.onThrowableException(requireBaseActivity(), error)
	}

	override fun onDetailSelected(request: PlaylistRequest) {
		// Takes the content's own type code first, then its event program's, and otherwise an
		// empty string.
		val contentTypeCode = request.content.contentType?.code ?: request.content.eventProgram?.contentType?.code ?: ""
		ContentTypeHelper.openContentDetail(requireBaseActivity(), false, contentTypeCode, request.content.id)
	}

	/**
	 * deletedPosition travels through the presenter and returns to showErrorCode on success.
	 */
	override fun onRequestAction(playlistId: Int, requestId: Int, value: Int, deletedPosition: Int) {
		presenter.updateContentStatus(playlistId, requestId, value, deletedPosition)
	}

	/**
	 * Receives the adapter position of a row whose status update succeeded, removes that row and
	 * lowers the count by one.
	 */
	override fun showErrorCode(code: Int) {
		adapter.getItems().removeAt(code)
		adapter.notifyItemRemoved(code)

		totalCount -= 1

		updateListener?.onRemovePlaylist(totalCount)
		updateListener?.onAddPlaylist()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// For request code 999 with an OK result, the list resets to page one and reloads, and
		// setReady(false) makes showRecommendList rebuild the list.
		if (requestCode == 999 && resultCode == Activity.RESULT_OK) {
			setReady(false)
			requests.clear()
			page = 1
			// Nothing is reloaded when playlist is null.
			playlist?.let { presenter.loadRequests(it.id, 1, recommend) }
		}
	}

	override fun onDestroyView() {
		super.onDestroyView()
		presenter.detachView()
	}

	override fun onDestroy() {
		presenter.detachView()
		super.onDestroy()
	}

	companion object {
		/**
		 * Stores the arguments under the same keys that readArguments reads.
		 */
		fun newInstance(playlist: Playlist, recommend: Boolean): RecommendFragment {
			val fragment = RecommendFragment()
			val arguments = Bundle()
			arguments.putParcelable("ARGS_LEARNING_PLAYLIST_DETAIL", playlist)
			arguments.putBoolean("ARGS_IS_RECOMMEND", recommend)
			fragment.arguments = arguments
			return fragment
		}
	}
}
