/*
 * Shows one chat room's messages in a RecyclerView and lets the user send new ones, acting as the
 * view that MessengerPresenter reports back to. On creation it reads the room id and name from the
 * intent extras and asks the presenter to load instructors. Results come back through
 * onMessagesLoaded, where loadType chooses between prepending older history (1), appending (2),
 * and a first full load or refresh (3). That callback, the scroll listener and the send button
 * share messageList, isCheckInAllowed and the paging flags, and sending stays blocked until a
 * type-3 load has set isCheckInAllowed. After each non-empty batch, the date-header and
 * sender-display flags are recomputed over the whole list.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.messenger.Message
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.instructor.MessageInstructorActivity
import com.talsazo.hrd.util.DateTimeUtil
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_message_chat.*
import logging.Logger
import messenger.MessageAdapter
import messenger.MessengerPresenter
import messenger.MessengerView
import style.scrollToLast
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setImageTintRes

class MessageChatActivity : BaseMvpActivity(), MessengerView {

    @Inject
    lateinit var presenter: MessengerPresenter
    @Inject
    lateinit var adapter: MessageAdapter

    /**
     * Created in setupRecyclerView and read by its scroll listener, so it is only usable after the
     * first type-3 load.
     */
    private lateinit var layoutManager: LinearLayoutManager

    private lateinit var dataManager: DataManager
    /**
     * Replaced wholesale by the first type-3 result and appended to afterwards; its first and last
     * ids drive paging and sending.
     */
    private lateinit var messageList: ArrayList<Message>
    private lateinit var instructorList: ArrayList<Instructor>
    /**
     * Filled from intent extras in args(); getInt yields 0 when the extra is absent.
     */
    private var roomId: Int = 0
    private var groupName: String = ""
    /**
     * Set by the scroll listener before requesting an older page and cleared when the type-1
     * result arrives, so only one older-page request is in flight at a time.
     */
    private var isLoading: Boolean = false
    /**
     * Becomes true once an older-page request returns nothing, which stops further paging for the
     * life of the activity.
     */
    private var isEmptyList: Boolean = false

    /**
     * Updated on every scroll; decides whether new messages scroll into view or only raise the
     * "latest message" banner.
     */
    private var isAtBottom: Boolean = false
    /**
     * Lets onResume tell a return from pause apart from the first resume after onCreate.
     */
    private var isPaused: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_message_chat

    /**
     * Requests messages older than the current first one as loadType 1; requires messageList to be
     * non-empty.
     */
    private fun loadMoreMessages(){
        presenter.loadOlderMessages(roomId, messageList.first().id, 1)
    }

    /**
     * Keeps the DataManager, which the toolbar, text, menu, send-icon and network-check code all
     * read later.
     */
    override fun onDataManagerReady(mDataManager: DataManager) {
        this.dataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
        tvLatestMessage.setBackgroundTintHex(mDataManager.primaryColor)
    }

    override fun updateToolbar() {
        setupToolbarWithLayout(toolBar, groupName, dataManager)
    }

    override fun updateTexts() {
        edtChat.hint = "${dataManager.getDict("type_message")}..."

        tv_messageChatEmptyMessage.text = dataManager.getDict("no_messages")
        tv_messageChatEmptyMessageDesc.text = dataManager.getDict("no_messages_desc")
        tvLatestMessage.text = dataManager.getDict("latest_message")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectMessageChat(this)
        presenter.attachView(this)
        args()
        loadInitialData()
        requestMessages()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_message_chat, menu)

        // When instructor rooms are enabled, the menu stays hidden until the type-3 load has
        // stored a non-empty instructor list and invalidateOptionsMenu rebuilds the menu; when
        // they are disabled, the menu is always hidden.
        if (::dataManager.isInitialized && dataManager.messengerContentIsCreateInstructorRoom) {
            if (!::instructorList.isInitialized || instructorList.isEmpty()) {
                for (i in 0 until menu.size()) {
                    menu.getItem(i).isVisible = false
                }
            }
        } else if (::dataManager.isInitialized && !dataManager.messengerContentIsCreateInstructorRoom) {
            for (i in 0 until menu.size()) {
                menu.getItem(i).isVisible = false
            }
        }
        for (i in 0 until menu.size()) {
            val drawable = menu.getItem(i).icon
            if (drawable != null) {
                // mutate() gives this icon its own drawable state, so the color filter does not
                // spread to other users of the same resource.
                drawable.mutate()
            }
            if (drawable != null) drawable.setColorFilter(Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_OK)
                supportFinishAfterTransition()
            }
            // Opens the instructor screen for this room; the event still goes on to the
            // superclass.
            R.id.menu_instructor -> MessageInstructorActivity.start(this, roomId)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        isPaused = true
        // Drops pending presenter work so no results arrive while the screen is in the background.
        presenter.clearDisposables()
    }

    override fun onResume() {
        super.onResume()
        if (isPaused) {
            isPaused = false
            presenter.clearDisposables()
            // Resetting the flag makes the next type-3 result take the first-load branch, which
            // replaces the list, rebinds the adapter and sets up the RecyclerView again.
            isCheckInAllowed = false
            presenter.loadNewerMessages(roomId, null, 3)
        }
    }

    /**
     * Marks the first message of each day. groupingBy keeps the order in which keys are first met,
     * so for a list ordered by date with days A,A,B,B,B,C the counts are 2,3,1, and positions 0, 2
     * and 5 get flagged.
     */
    private fun markDateHeaders() {
        val byDayList =
                messageList.groupingBy { DateTimeUtil.formatDisplayDate(DateTimeUtil.normalizeDateTime(it.datetime_create)) }.eachCount().values
        var position = 0
        byDayList.map { size ->
            messageList[position].isDateHeader = true
            position += size
        }
    }

    /**
     * Flags a message to show its sender when it starts the list, when the sender email changes,
     * or when the group id changes; for emails a,a,b, indexes 0 and 2 are flagged. Flags are only
     * ever set here, never cleared.
     */
    private fun updateDisplayFlags() {
        for (i in messageList.indices) {
            if (i == 0) {
                messageList[i].isShowDisplay = true
            } else if (messageList[i - 1].account.email != messageList[i].account.email) {
                messageList[i].isShowDisplay = true
            } else if (messageList[i - 1].group?.id != messageList[i].group?.id) {
                messageList[i].isShowDisplay = true
            }
        }
    }

    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this@MessageChatActivity, error)
    }

    fun bindAdapter() {
        adapter.setup(this, dataManager, messageList)
    }

    override fun hideProgress() {
        // Despite the method name, this switches the state view to its empty layout.
        vg_messageChatEmptyState?.showEmpty()
    }

    override fun showContent() {
        vg_messageChatEmptyState?.showContent()
    }

    fun args() {
        // The group name falls back to an empty string when the extra is missing.
        intent.extras?.let {
            roomId = it.getInt("EXTRAS_ROOM_ID")
            groupName = it.getString("EXTRAS_GROUP_NAME") ?: ""
        }
    }

    override fun onMessagesLoaded(mMessageList: ArrayList<Message>, mInstructorList: ArrayList<Instructor>, loadType: Int) {
        when (loadType) {
            1 -> {
                if (!mMessageList.isEmpty()) {
                    // The old first message may no longer start its day once older messages are
                    // placed before it, so its header flag is cleared; the flags are recomputed
                    // from messageList below.
                    messageList.first().isDateHeader = false
                    adapter.prependMessages(mMessageList)
                } else {
                    isEmptyList = true
                }
                isLoading = false
            }
            2 -> {
                messageList.addAll(mMessageList)
                adapter.setMessages(messageList)
                rvItem.scrollToLast()
            }
            3 -> {
                // The first type-3 result after creation or after a resume sets up the whole
                // screen; later ones only append.
                if (!isCheckInAllowed) {
                    isCheckInAllowed = true
                    instructorList = mInstructorList
                    invalidateOptionsMenu()
                    messageList = mMessageList
                    bindAdapter()
                    setupRecyclerView()
                } else {
                    messageList.addAll(mMessageList)
                    adapter.setMessages(messageList)

                    if (isAtBottom) {
                        rvItem.scrollToLast()
                    } else if (!mMessageList.isEmpty()) {
                        tvLatestMessage.visibility = View.VISIBLE
                        tvLatestMessage.setOnClickListener {
                            rvItem.scrollToLast()
                        }
                    }
                }
            }
        }

        // A batch that comes back empty onto a non-empty list leaves the headers and visibility
        // unchanged.
        if (!messageList.isEmpty() && !mMessageList.isEmpty()) {
            markDateHeaders()
            updateDisplayFlags()
            rl_messageChatEmpty.visibility = View.GONE
            rvItem.visibility = View.VISIBLE
        } else if (messageList.isEmpty()) {
            rl_messageChatEmpty.visibility = View.VISIBLE
            rvItem.visibility = View.GONE
        }
    }

    fun requestMessages() {
        // The presenter is only called when a network is available; checkNetworkAvailable receives
        // true and the dataManager.
        if (NetworkUtils.checkNetworkAvailable(this@MessageChatActivity, true, dataManager))
            presenter.loadInstructors(roomId)
    }

    override fun showProgress(errorCode: Int) {
        // Despite the method name, this shows an error alert for the given code.
        ServiceResult.onAlertError(this, errorCode, dataManager)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        rvItem.layoutManager = layoutManager
        rvItem.adapter = adapter
        rvItem.scrollToLast() // Always display latest message

        rvItem.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val firstItemIndex = layoutManager.findFirstVisibleItemPosition()

                // Check if user is viewing the bottom of the list
                isAtBottom = !recyclerView.canScrollVertically(1)
                if (isAtBottom) {
                    iv_messageChatDown.visibility = View.GONE
                    tvLatestMessage.visibility = View.GONE
                } else {
                    iv_messageChatDown.visibility = View.VISIBLE
                    iv_messageChatDown.setOnClickListener {
                        rvItem.scrollToLast()
                    }
                }

                // Detect scroll to top of the list to intercept and load more items
                if (!isLoading && firstItemIndex == 0 && !isEmptyList) {
                    isLoading = true
                    loadMoreMessages()
                }
            }
        })

        edtChat.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                // The send icon is black while the field is empty and uses the primary color once
                // there is text.
                if (editable.toString().isEmpty())
                    iconSend.setImageTintRes(R.color.black)
                else
                    iconSend.setImageTintHex(dataManager.primaryColor)
            }
        })

        iconSend.setOnClickListener {
            if (edtChat.text.toString().isNotEmpty() && isCheckInAllowed) {
                // The last message id is sent with the post, or null when the room has no messages
                // yet.
                val messageId = if (messageList.isEmpty()) null else messageList.last().id
                presenter.postComment(roomId, messageId, 0, edtChat.text.toString(), null)
                edtChat.setText("")

                KeyboardUtil.hideKeyboard(this, edtChat)
            }
        }
    }

    fun loadInitialData() {
        presenter.showInstructorDialog()
        presenter.showEmptyState()
        presenter.showRetry()
    }

    companion object Starter {
        fun start(activity: Activity, roomId: Int, groupName: String, plainStart: Boolean = false) {
            val intent = Intent(activity, MessageChatActivity::class.java)
            intent.putExtra("EXTRAS_ROOM_ID", roomId)
            intent.putExtra("EXTRAS_GROUP_NAME", groupName)
            if (plainStart) {
                activity.startActivity(intent)
            } else {
                // Unless plainStart is set, the caller is started for a result; this screen sets
                // RESULT_OK on home and back.
                activity.startActivityForResult(intent, 999)
            }
        }
    }
}
