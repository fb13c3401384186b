/*
 * Shows either a live session's reactions or its chat messages in a RecyclerView, with the mode
 * taken from the type argument. Once the view exists, the arguments are read, and in chat mode the
 * presenter is asked for message chunks; its callbacks (showMessages, appendMessages, showList)
 * merge the results into the shared messengers list and hand it to the adapter. The live status
 * picks the strategy: statuses 1 to 4 fetch messages newer than the last loaded one, and status 5
 * pages through older ones when the list is scrolled to the top. The loadingMore flag keeps page
 * requests from overlapping, and mDataManager must be set through setDataManager before any load
 * or adapter setup.
 */
package app.classes4

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.classes.Live
import com.talsazo.hrd.data.model.response.success.classes.Session
import com.talsazo.hrd.data.model.response.success.live.Messenger
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ListScrollUtils
import com.talsazo.hrd.util.NetworkUtils
import com.google.gson.Gson
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview.*
import logging.Logger
import messenger2.MessengerViewHolder
import org.json.JSONArray
import style.scrollToLast

class LiveMessengerFragment : BaseFragment(), LiveView, MessengerViewHolder.MessengerDeleteListener {
    private var classesId: Int = 0
    // 1 shows the reactions of the session, 2 shows the chat messages
    private var type: Int = 0
    /**
     * True while a page request is outstanding, so the scroll listener does not start another one;
     * it is cleared when a page is prepended, the list is refreshed, the network is down or a
     * request fails.
     */
    private var loadingMore = false

    @Inject
    lateinit var presenter: ClassMessengerPresenter

    @Inject
    lateinit var adapter: MessengerAdapter

    /**
     * Assigned only in setupRecyclerView, so refreshList and showMessages mode 3 need that call to
     * have happened first.
     */
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var mDataManager: DataManager

    private var session: Session? = null

    private lateinit var mLive: Live

    /**
     * Latest paged response from showList; while it is null, the scroll listener loads without
     * checking for a next page.
     */
    private var responseList: BaseResponseList? = null

    /**
     * Ordered messages given to the adapter; its last id is the cursor for newer messages and its
     * first id is the cursor for older ones.
     */
    private val messengers = ArrayList<Messenger>()

    override fun getLayoutId(): Int = R.layout.view_recyclerview

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection happens here, so presenter and adapter exist before onViewCreated attaches the
        // view.
        fragmentComponent.inject(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Pairs with the attachView call in onViewCreated.
        presenter.detachView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        presenter.attachView(this)

        readArguments()
        initData()

        // In reactions mode, initData has already built the list; chat mode starts the first load,
        // or repeats a page load that was still pending.
        if (type == 2) {
            if (!isInitialized) loadMessengers()
            if (loadingMore) loadMessengers()
        }
    }

    /**
     * Read args
     */
    fun readArguments() {
        val args = arguments
        if (args != null) {
            type = args.getInt("ARGS_TYPE")
            classesId = args.getInt("ARGS_CLASSES_ID")

            // mLive is assigned here only when a session was passed in, and the status checks in
            // loadMessengers and setupRecyclerView read it.
            if (args.getParcelable<Session>("ARGS_SESSION") != null) {
                session = args.getParcelable("ARGS_SESSION")
                mLive = session?.live!!
            }
        }
    }

    /**
     * Type 1 gives the adapter the whole session; any other type gives it the messages and
     * registers this fragment as the delete listener.
     */
    fun refreshAdapter() {
        if (type == 1) {
            adapter.setupLiveInfo(requireBaseActivity(), mDataManager, session!!, type)
        } else {
            adapter.setupComments(requireBaseActivity(), mDataManager, messengers, type)
            adapter.setCommentViewHolder(this)
        }
    }

    override fun onMessengerDelete(messengerId: Int) {
        presenter.deleteMessenger(classesId, session!!.id, messengerId)
    }

    /**
     * In chat mode, every message with this id is removed, pending requests are dropped, and newer
     * messages are reloaded from the remaining last id; with ids 4, 7, 9 and 9 selected, the list
     * becomes 4, 7 and the reload starts after 7.
     */
    override fun onPageSelected(messengerId: Int) {
        if (type == 2) {
            // Matches are collected first so messengers is not changed while it is being iterated.
            val targetMessengers = ArrayList<Messenger>()
            for (messenger in messengers) {
                if (messenger.id == messengerId) {
                    targetMessengers.add(messenger)
                }
            }

            // mapTo is used only for its side effects: each match is removed and the adapter is
            // given the list again after each removal.
            targetMessengers.mapTo(ArrayList(targetMessengers.size)) {
                messengers.remove(it)
                adapter.setMessages(messengers)
            }

            presenter.clearDisposables()
            presenter.reloadMessengerChunk(classesId,
                    this.session!!.id,
                    if (messengers.isNotEmpty()) messengers.last().id else 0,
                    2)
        }
    }

    fun initData() {
        presenter.passDataManagerToView()

        if (type == 1) {
            refreshAdapter()
            setupRecyclerView()
        }
    }

    fun loadMessengers() {
        val context = requireBaseActivity()
        // Offline: the flag is cleared so a later scroll can try again.
        if (!NetworkUtils.checkNetworkAvailable(context, true, mDataManager)) {
            loadingMore = false
        } else {
            // statuses 1 to 4 reload the newest messages, status 5 pages through older ones
            when (mLive.status) {
                // First load starts from id 0; later loads ask for messages after the last loaded
                // id, always with mode 3.
                1, 2, 3, 4 -> {
                    if (!isInitialized) {
                        presenter.reloadMessengerChunk(classesId,
                                this.session!!.id,
                                0,
                                3)
                    } else {
                        presenter.reloadMessengerChunk(classesId,
                                this.session!!.id,
                                if (messengers.isNotEmpty()) messengers.last().id else 0,
                                3)
                    }
                }
                // First load gets a chunk from id 0 with mode 1; later loads pass the oldest
                // loaded id to fetch by id.
                5 -> {
                    if (!isInitialized) {
                        presenter.loadMessengerChunk(classesId,
                                this.session!!.id,
                                0,
                                1)
                    } else {
                        presenter.loadMessengerById(classesId,
                                this.session!!.id,
                                if (messengers.isNotEmpty()) messengers.first().id else 0)
                    }
                }
            }
        }
    }

    fun loadNextPage() {
        loadMessengers()
    }

    fun refreshList() {
        // The position is checked before the new list is set, so the view follows only if it was
        // already near the end.
        if (ListScrollUtils.isNearListEnd(layoutManager)) {
            adapter.setMessages(messengers)
            rvItem.scrollToLast()
        } else {
            adapter.setMessages(messengers)
        }
        loadingMore = false
    }

    /**
     * The messages go to the adapter's front only; the messengers list itself is not changed here.
     */
    fun appendMessengers(liveMessengerList: ArrayList<Messenger>) {
        if (liveMessengerList.isNotEmpty()) {
            adapter.prependMessages(liveMessengerList)
        }
        loadingMore = false
    }

    /**
     * Chat mode clears all paging state and reloads as a first load; reactions mode only rebuilds
     * the list.
     */
    fun updateSession(mSession: Session, mLive: Live) {
        this.session = mSession
        this.mLive = mLive

        if (type == 2) {
            isInitialized = false

            messengers.clear()
            adapter.setMessages(messengers)

            responseList = null
            loadingMore = false

            // Pending requests for the previous session are dropped so their results cannot mix
            // into the new list.
            presenter.clearDisposables()

            loadMessengers()
        } else {
            refreshAdapter()
            setupRecyclerView()
        }
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    fun scrollToLatest() {
        rvItem
                .scrollToLast()
    }

    fun updateLiveStatus(mLive: Live) {
        if (type == 2) {
            when (mLive.status) {
                // Active statuses reload newer messages with mode 2, which scrolls to the end.
                1, 2, 3, 4 -> {
                    presenter.clearDisposables()

                    presenter.reloadMessengerChunk(classesId,
                            this.session!!.id,
                            if (messengers.isNotEmpty()) messengers.last().id else 0,
                            2)
                }
                // Status 5 loads a chunk after the last loaded id, also with mode 2.
                5 -> {
                    if (!this::presenter.isInitialized) {
                        presenter.attachView(this)
                    }

                    presenter.clearDisposables()

                    presenter.loadMessengerChunk(classesId,
                            this.session!!.id,
                            if (messengers.isNotEmpty()) {
                                messengers.last().id
                            } else {
                                0
                            },
                            2)
                }
            }
        }
    }

    /**
     * A new layout manager is created on each call; the scroll paging listener is added only in
     * chat mode with status 5.
     */
    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(requireBaseActivity())
        rvItem.setHasFixedSize(true)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter

        if (type == 2) {
            rvItem.scrollToLast()
        }

        if (mLive.status == 5 && type == 2) {
            rvItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)

                    // Despite its name, this holds the first visible position, so 0 means the top
                    // item is showing.
                    val visibleItemCount = layoutManager.findFirstVisibleItemPosition()

                    // loads the next page once the top of the list is reached
                    if (!loadingMore && visibleItemCount == 0) {
                        // After a response, another page is requested only if next is set; before
                        // any response, one is requested unconditionally.
                        if (responseList != null) {
                            if (responseList?.next != null) {
                                @Suppress("unused")
                                val get = responseList?.next!!.toInt()
                                loadingMore = true
                                loadNextPage()
                            }
                        } else {
                            loadingMore = true
                            loadNextPage()
                        }
                    }
                }
            })
        }
    }

    fun onLiveUpdated(mLive: Live) {
        if (type == 1) {
            // Status and reaction count are copied into the session's live object before the list
            // is rebuilt from it.
            session?.live!!.status = mLive.status
            session?.live!!.count_reaction = mLive.count_reaction
            refreshAdapter()
            setupRecyclerView()
        }
    }

    override fun showList(mBaseResponseList: BaseResponseList) {
        // Kept so the scroll listener can check whether another page exists.
        this.responseList = mBaseResponseList

        val messengerList = ArrayList<Messenger>()
        val results = mBaseResponseList.results
        val gson = Gson()
        val listType = MessengerListTypeToken().type
        // The results are turned into a JSON array string and parsed by Gson into Messenger
        // objects through MessengerListTypeToken.
        val messengerString = JSONArray(results).toString()
        val messenger: Collection<Messenger> = gson.fromJson(messengerString, listType)
        messengerList.addAll(messenger)
        appendMessengers(messengerList)
    }

    override fun showMessages(liveMessengerList: ArrayList<Messenger>, mode: Int) {
        when (mode) {
            // Mode 2 appends and always scrolls to the newest message.
            2 -> {
                this.messengers.addAll(liveMessengerList)
                adapter.setMessages(messengers)
                rvItem.scrollToLast()
            }
            3 -> {
                // The position is checked before the new messages are added, and the list is
                // scrolled afterwards, so the view follows new arrivals only if it already sat
                // at the end.
                val nearEnd = ListScrollUtils.isNearListEnd(layoutManager)

                this.messengers.addAll(liveMessengerList)
                adapter.setMessages(messengers)
                if (nearEnd) {
                    rvItem.scrollToLast()
                }
            }
            // Mode 1 builds the list on the first load; later results are prepended as older
            // messages.
            1 -> {
                if (!isInitialized) {
                    this.messengers.addAll(liveMessengerList)

                    isInitialized = true
                    refreshAdapter()
                    setupRecyclerView()
                } else {
                    appendMessengers(liveMessengerList)
                }
            }
            else -> {}
        }
    }

    override fun appendMessages(liveMessengerList: ArrayList<Messenger>, mode: Int) {
        // Messages are added for every mode before the branch, including unknown modes.
        this.messengers.addAll(liveMessengerList)

        when (mode) {
            2 -> {
                adapter.setMessages(messengers)
                rvItem.scrollToLast()
            }
            3 -> {
                // The first mode 3 result builds the adapter and RecyclerView; later ones go
                // through refreshList.
                if (!isInitialized) {
                    isInitialized = true
                    refreshAdapter()
                    setupRecyclerView()
                } else {
                    refreshList()
                }
            }
            else -> {}
        }
    }

    /**
     * Despite its name, this reports an error code: it clears loadingMore and shows an alert.
     */
    override fun showProgress(error: Int) {
        loadingMore = false
        ServiceResult.onAlertError(requireBaseActivity(), error, mDataManager)
    }

    override fun hideProgress() {

    }

    override fun showContent() {
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        // Cleared so scrolling can start a new page load after the failure.
        loadingMore = false

        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    companion object {
        /**
         * The bundle keys match the ones readArguments reads.
         */
        fun newInstance(classesId: Int, mSession: Session, type: Int) : LiveMessengerFragment {
            val fragment = LiveMessengerFragment()
            val args = Bundle()
            args.putInt("ARGS_CLASSES_ID", classesId)
            args.putParcelable("ARGS_SESSION", mSession)
            args.putInt("ARGS_TYPE", type)
            fragment.arguments = args
            return fragment
        }
    }
}
