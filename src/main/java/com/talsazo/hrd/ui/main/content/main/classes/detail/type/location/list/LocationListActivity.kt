/*
 * Lists the rooms of a class passed in by intent and reports a choice back to the caller through
 * activity results. The launcher packs the class and learning-path ids into extras and starts the
 * screen with request code 999. onCreate injects and attaches the presenter, reads those extras,
 * then fills the adapter and RecyclerView from the class's room list. Bottom bars are drawn when
 * the presenter calls showClassBottom or showCheckInBottom. Results go back as an intent whose
 * requestCode extra is 101 or 102, either from the confirm dialog or relayed from a child screen.
 */
package com.talsazo.hrd.ui.main.content.main.classes.detail.type.location.list

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import con.conicle.aia.betogether.R
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog2
import com.talsazo.hrd.custom.view.ButtonCustom
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import app.classes.location.RoomAdapter
import app.classes.location.RoomPresenter
import app.classes.location.RoomView
import com.talsazo.hrd.data.remote.ServiceResult
import logging.Logger
import style.setBackgroundColorHex

class LocationListActivity : BaseMvpActivity(), RoomView, ConfirmDialog2.ConfirmListener {

    companion object Launcher {
        fun launch(activity: Activity, mClasses: Classes, isFromSchedule: Boolean, learningPathId: Int, learningPathSectionId: Int) {
            val intent = Intent(activity, LocationListActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES", mClasses)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            // The caller must handle request code 999 in its own onActivityResult, and this screen
            // checks the same number for results from its child screens.
            activity.startActivityForResult(intent, 999)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.view_recyclerview_toolbar_bottom_click
    }

    private var learningPathId: Int = 0

    private lateinit var mClasses: Classes

    private var isFromSchedule = false

    private var learningPathSectionId = 0

    private lateinit var mDataManager:
            DataManager

    lateinit var adapter:
            RoomAdapter

    lateinit var presenter:
            RoomPresenter

    /**
     * Confirm dialog option 1 returns requestCode 101 to the caller and closes the screen, while
     * other options do nothing.
     */
    override fun onOptionSelected(option: Int) {
        if (option == 1) {
            val data = Intent()
            data.putExtra("requestCode", 101)
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }

    override fun setupTheme(mDataManager: DataManager) {
        this.mDataManager = mDataManager

        findViewById<Toolbar>(ViewIds.toolBar).setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Injection must come first because presenter and adapter are lateinit fields that the
        // component fills.
        activityComponent.injectLocationList(this)

        presenter.attachView(this)

        // This must run before refreshContent, which reads mClasses, so the launching intent has
        // to carry EXTRAS_CLASSES.
        readIntentExtras()

        refreshContent()

        onViewReady()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with attachView in onCreate, so the presenter is detached when the activity is
        // destroyed.
        presenter.detachView()
    }

    fun onViewReady() {
    }

    fun readIntentExtras() {
        val extras = intent.extras ?: return
        mClasses = extras.getParcelable<Classes>("EXTRAS_CLASSES") as Classes

        isFromSchedule = extras.getBoolean("EXTRAS_IS_FROM_SCHEDULE")
        learningPathId = extras.getInt("EXTRAS_LEARNINGPATH_ID")
        learningPathSectionId = extras.getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
    }

    fun refreshContent() {
        presenter.loadRoom()

        presenter.refresh()

        // A transaction status of 0 shows the empty state. A non-zero status, or a null
        // transaction (null is not equal to 0), takes the else branch.
        if (mClasses.transaction?.status == 0) {
            presenter.showEmpty()
        } else {
            presenter.hideProgress()
        }
        setupRooms()
        setupRecyclerView()
    }

    fun setupRooms() {
        // room_list must be non-null here, because the !! throws NullPointerException otherwise.
        adapter.setData(this, mDataManager, mClasses.room_list!!)
        adapter.setViewType(999)
    }

    override fun setupToolbar() {
        val toolbar: androidx.appcompat.widget.Toolbar = findViewById(ViewIds.toolBar)

        setupToolbarWithLayout(toolbar, "", mDataManager)
    }

    override fun showClassBottom() {

        val layoutBottom = findViewById<LinearLayout>(ViewIds.layoutBottom)
        val tvNameBottom = findViewById<TextViewCustom>(ViewIds.tvNameBottom)
        val btnBottom = findViewById<ButtonCustom>(ViewIds.btnBottom)

        bindClassBottom(layoutBottom, tvNameBottom, btnBottom, mClasses, mDataManager, this)
    }

    override fun showCheckInBottom() {

        val layoutBottom = findViewById<LinearLayout>(ViewIds.layoutBottom)
        val tvNameBottom = findViewById<TextViewCustom>(ViewIds.tvNameBottom)
        val btnBottom = findViewById<ButtonCustom>(ViewIds.btnBottom)

        // Unlike the class bottom bar, the check-in bar also needs the schedule flag and
        // learning-path ids read from the extras.
        bindCheckInBottom(layoutBottom, tvNameBottom, btnBottom, mClasses, mDataManager, isFromSchedule, learningPathId, learningPathSectionId)
    }

    override fun onCancel3() {
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(this, code, mDataManager)
    }

    override fun hideProgress() {
    }

    override fun showContent() {
    }

    fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerView).adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only results from requests started with code 999 that finished with RESULT_OK are
        // handled.
        if (requestCode != 999) return
        if (resultCode != Activity.RESULT_OK) return

        val intent = Intent()

        // A missing extra defaults to 999 and null data gives null, so neither branch runs. For
        // example, a child that returns 101 makes this screen relay 101 and close, while 102 is
        // relayed but the screen stays open.
        val result = data?.getIntExtra("requestCode", 999)
        if (result == 101) {
            intent.putExtra("requestCode", 101)
            setResult(Activity.RESULT_OK, intent)
            finish()
        } else if (result == 102) {
            intent.putExtra("requestCode", 102)
            setResult(Activity.RESULT_OK, intent)
        }
    }

    override fun onBackPressed() {
        // Back always returns RESULT_OK with no data intent, so the caller receives no requestCode
        // extra.
        setResult(RESULT_OK)

        super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The toolbar home button goes through onBackPressed so it returns the same result,
            // and super is still called afterward.
            onBackPressed()
        }

        return super.onOptionsItemSelected(item)
    }
}
