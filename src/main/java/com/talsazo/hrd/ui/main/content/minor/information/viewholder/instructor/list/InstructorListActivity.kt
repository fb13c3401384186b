/*
 * Shows the instructors handed over by start() in a two-column grid. onCreate injects
 * dependencies, copies the instructors out of the intent, then attaches the presenter and calls
 * loadData. attachData styles the toolbar from the DataManager, binds the adapter to that same
 * list and chooses between the empty state and the content. Tapping an instructor opens the detail
 * screen by its id. Errors are logged and then passed to ServiceResult.
 */
package com.talsazo.hrd.ui.main.content.minor.information.viewholder.instructor.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.presenter.HomePresenter
import app.presenter.InstructorView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.instructor.detail.InstructorDetailActivity
import com.talsazo.hrd.ui.main.instructor.list.InstructorListAdapter
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import logging.Logger
import style.setBackgroundColorHex

/**
 * All instructors of one content (the "see more" of a content's instructor section), in a grid;
 * a tap opens the instructor's detail.
 */
class InstructorListActivity : BaseMvpActivity(), InstructorView,
    InstructorListAdapter.OnInstructorClickListener {

    lateinit var presenter: HomePresenter
    lateinit var adapter: InstructorListAdapter

    /**
     * Filled once in onCreate from the intent extra and handed to the adapter in attachData. When
     * the extra is missing it stays empty, and attachData then shows the empty state.
     */
    private var instructors: ArrayList<Instructor?> = arrayListOf()

    companion object {
        private const val EXTRAS_INSTRUCTORS = "EXTRAS_INSTRUCTORS"

        fun start(activity: Activity, instructors: ArrayList<Instructor>) {
            val intent = Intent(activity, InstructorListActivity::class.java)
            intent.putParcelableArrayListExtra(EXTRAS_INSTRUCTORS, instructors)
            activity.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectInstructorList(this)
        // A missing extra leaves the list empty instead of failing.
        intent.getParcelableArrayListExtra<Instructor>(EXTRAS_INSTRUCTORS)?.let { instructors.addAll(it) }
        presenter.attachView(this)
        presenter.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow acts like Back, and the call still falls through to super.
        if (item.itemId == android.R.id.home) onBackPressed()
        return super.onOptionsItemSelected(item)
    }

    override fun attachData(dataManager: DataManager) {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        toolbar.setBackgroundColorHex(dataManager.headerBackgroundColor)
        setupToolbar(toolbar, dataManager.getDict("instructor.instructor"), dataManager)

        // The list's size is passed as the count, next to the list itself.
        adapter.setup(this, dataManager, instructors, instructors.size, true, false)
        adapter.setClickListener(this)
        val recyclerView = findViewById<RecyclerView>(ViewIds.rvItem)
        val layoutManager = GridLayoutManager(this, 2)
        // The count header spans the whole row.
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Example: position 0 takes both columns, positions 1 and 2 share the next row, and 3
            // and 4 share the row after that.
            override fun getSpanSize(position: Int) = if (position == 0) 2 else 1
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // With no instructors the presenter is asked to show the empty state; otherwise the grid
        // is revealed directly.
        if (instructors.isEmpty()) presenter.showEmptyState() else showContent()
    }

    override fun onInstructorImageClick(instructor: Instructor, imv: View) {
        InstructorDetailActivity.startActivity(this, instructor.id)
    }

    override fun hideLoading() {
        // This switches the EmptyView to its empty page, not to the grid; only showContent reveals
        // the list.
        findViewById<EmptyView>(ViewIds.emptyView)?.showEmpty()
    }

    override fun showContent() {
        findViewById<EmptyView>(ViewIds.emptyView)?.showContent()
    }

    override fun hideProgress() {
    }

    override fun showProgress(stringResource: Int) {
    }

    override fun showError(throwable: Throwable) {
        // The message is logged first, then ServiceResult handles the throwable itself.
        Logger.error(throwable.message.toString())
        ServiceResult.onThrowableException(this, throwable)
    }
}
