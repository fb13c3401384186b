/*
 * Shows a room's instructors in a RecyclerView and opens a chat with the one tapped, acting as the
 * view side of an MVP pair with MessengerPresenter. onCreate injects dependencies, attaches the
 * presenter, reads the room id from the launching intent, asks the presenter to prepare its list,
 * empty and retry states, and requests that room's instructors when the network check passes. The
 * presenter answers through showInstructors, which fills the adapter and wires the list. A tap
 * goes back to the presenter by position, and openChatRoom then launches MessageChatActivity.
 * mDataManager arrives through onDataManagerReady and is read by the toolbar, the network check
 * and the error alert.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message.instructor

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.util.NetworkUtils
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import logging.Logger
import app.messaging.InstructorAdapter
import app.messaging.MessengerView
import app.messaging.MessengerPresenter
import style.setBackgroundColorHex

class MessageInstructorActivity : BaseMvpActivity(), MessengerView,
    InstructorAdapter.OnInstructorClickListener {
    companion object {
        /**
         * Stores room_id under the same "EXTRAS_ROOM_ID" key that readIntentExtras reads, so the
         * two keys must stay identical.
         */
        fun start(activity: Activity, room_id: Int) {
            val intent = Intent(activity, MessageInstructorActivity::class.java)
            intent.putExtra("EXTRAS_ROOM_ID", room_id)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    @Inject
    lateinit var presenter: MessengerPresenter

    @Inject
    lateinit var adapter: InstructorAdapter

    private lateinit var mDialogProgressCustom: ProgressDialog

    private lateinit var mDataManager: DataManager
    private lateinit var layoutManager: LinearLayoutManager
    /**
     * Set only by showInstructors; calling loadInstructors before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mInstructorList: ArrayList<Instructor>

    /**
     * Stays 0 when the intent has no extras, and Bundle.getInt also returns 0 for a missing key.
     */
    private var room_id = 0

    override fun onDataManagerReady(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    /**
     * Adapter
     */
    fun loadInstructors() {
        // The activity registers itself as click listener, so taps come back through
        // onInstructorClick.
        adapter.setData(this, mDataManager, mInstructorList)
        adapter.setClickListener(this)
    }

    fun setupRecyclerView() {
        // Runs on every showInstructors call, so each new list gets a fresh layout manager and the
        // adapter is attached again.
        layoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = adapter
    }


    /**
     * Retrieved Data
     */
    fun readIntentExtras() {
        intent.extras?.run {
            room_id = getInt("EXTRAS_ROOM_ID")
        }
    }

    override fun showInstructors(mInstructorList: ArrayList<Instructor>) {
        this.mInstructorList = mInstructorList
        loadInstructors()
        setupRecyclerView()
    }


    override fun onInstructorClick(position: Int) {
        // Only the position is passed; the presenter resolves it and may answer through
        // openChatRoom.
        presenter.requestMemberMessenger(position)
    }


    /**
     * Presenter
     */
    fun fetchInstructors() {
        // Reads mDataManager, so onDataManagerReady must have run before onCreate reaches this
        // call; without network the request is skipped.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            presenter.requestInstructorMessenger(room_id)
        }
    }

    override fun openChatRoom(mMesenger: Messenger) {
        // The messenger must carry a room with non-null id and name, otherwise the !! throws
        // NullPointerException.
        val room_id = mMesenger.room!!.id!!
        val room_name = mMesenger.room!!.name!!
        MessageChatActivity.start(this, room_id, room_name)
    }


    fun initData() {
        presenter.showInstructorList()
        presenter.showEmptyState()
        presenter.showRetryState()
    }

    /**
     * View
     */
    override fun setupToolbar() {
        val dict = mDataManager.getDict("menu_instructor")
        setupToolbar(toolBar, dict, mDataManager)
    }


    override fun initProgressDialog() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    override fun showProgress() {
        // Needs initProgressDialog to have run first, since the dialog is lateinit.
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }

    fun showLoading() {
        vEmpty?.showEmpty()
    }


    override fun showContent() {
        vEmpty?.showContent()
    }

    override fun showError(error: Throwable) {
        // A null message becomes the text "null" through toString(), both in the log and the
        // toast.
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    /**
     * @param code : error code
     */
    override fun showProgress(code: Int) {
        // Hands the error code to ServiceResult.onAlertError together with mDataManager; the
        // progress dialog is not touched.
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun onCreate(mSavedInstanceState: Bundle?) {
        super.onCreate(mSavedInstanceState)
        activityComponent.injectMessageInstructor(this)
        presenter.attachView(this)

        // Must run before fetchInstructors so the request uses the intent's room id instead of 0.
        readIntentExtras()
        initData()
        fetchInstructors()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with attachView in onCreate.
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Home closes the activity, and the call still falls through to super.
            supportFinishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }


}
