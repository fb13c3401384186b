/*
 * Builds a RecyclerView screen under a toolbar whose colors and title come from DataManager, as
 * the view side of an MVP pair with MessageListPresenter. onCreate injects, attaches the presenter
 * and runs initData, which asks the presenter for rooms and groups and then binds the adapter and
 * list. The data manager comes in through setDataManager, which also colors the toolbar. The
 * adapter, the toolbar title, the error alert and the tinted search menu all read it afterward.
 */
package com.talsazo.hrd.ui.main.menu.notificationmessage.message.list

import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import app.messages.MessageListAdapter
import app.messages.MessageListPresenter
import app.messages.MessageListView
import style.setBackgroundColorHex

class MessageListActivity : BaseMvpActivity(), MessageListView {
    companion object

    @Inject
    lateinit var presenter: MessageListPresenter

    @Inject
    lateinit var adapter: MessageListAdapter

    /**
     * Assigned only in setDataManager; showEmptyState, bindAdapter, showProgress(code) and
     * onCreateOptionsMenu read it, so each throws UninitializedPropertyAccessException if it runs
     * before that.
     */
    private lateinit var mDataManager: DataManager

    private lateinit var layoutManager: LinearLayoutManager

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar
    }

    override fun setDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())
    }

    override fun showEmptyState() {
        // Titles the toolbar from the "new_message" dictionary entry.
        val dict = mDataManager.getDict("new_message")
        setupToolbar(toolBar, dict, mDataManager)
    }

    /**
     * Adapter
     */
    fun bindAdapter() {
        adapter.setup(this, mDataManager)
    }

    fun setupRecyclerView() {
        layoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = layoutManager
        recyclerview.adapter = adapter
    }

    /**
     * Presenter
     */
    fun initData() {
        presenter.loadRooms()
        presenter.loadGroups()
        // setup needs mDataManager, so setDataManager (from loadRooms) must have run first.
        bindAdapter()
        setupRecyclerView()
    }


    /**
     * Activity
     */
    override fun onCreate(mSavedInstanceState: Bundle?) {
        super.onCreate(mSavedInstanceState)
        activityComponent.injectMessageList(this)
        presenter.attachView(this)

        initData()
    }

    override fun showError(error: Throwable) {
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress(code: Int) {
        // Hands the error code to ServiceResult.onAlertError; no progress indicator is shown here.
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun hideProgress() {}

    override fun showContent() {}

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            supportFinishAfterTransition()
        }
        return super.onOptionsItemSelected(item)
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_search, menu)
        // Throws NullPointerException if a null menu is passed in.
        val size = menu!!.size()
        (0 until size).forEach { i ->
            val drawable = menu.getItem(i).icon
            // mutate gives this icon its own drawable state, so the color filter does not spread
            // to other uses of the same resource.
            drawable?.mutate()
            // Color.parseColor throws IllegalArgumentException when the header text color is not a
            // valid color string; SRC_ATOP keeps the icon's shape and replaces its color.
            drawable?.setColorFilter(
                Color.parseColor(mDataManager.getHeaderTextColor()),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        // Returning true keeps the inflated menu shown.
        return true
    }
}
