/*
 * Shows one onboard's details as a recycler list and routes taps on its slots to activity, course
 * or exam screens, following an MVP split with an injected presenter and adapter. onCreate injects
 * dependencies, attaches the presenter, reads the onboard ID from the launch extras, then calls
 * fetchData and checkConnectionAndLoad. Data comes back through view callbacks. showOnboardData
 * stores the onboard, certificate and criteria, binds them to the adapter and rebuilds the options
 * menu so that the inbox icon reflects the messenger flag. A child screen returning RESULT_OK for
 * request code 999 triggers a reload.
 */
package com.talsazo.hrd.ui.main.content.main.onboard

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.criteria.Criteria
import com.talsazo.hrd.data.model.response.success.ecertificate.ECertificate
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.model.response.success.material.Slot
import com.talsazo.hrd.data.model.response.success.messenger.Messenger
import com.talsazo.hrd.data.model.response.success.onboard.Onboard
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.main.activity.ActivityDetailActivity
import com.talsazo.hrd.ui.main.content.main.course.detail.CourseDetailActivity
import com.talsazo.hrd.ui.main.content.main.exam.detail.ExamDetailActivity
import com.talsazo.hrd.ui.main.menu.notificationmessage.message.chat.MessageChatActivity
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.SlotContentHelper
import app.dialog.ErrorDialog
import app.material.card.MaterialAdapter
import con.conicle.aia.betogether.R
import javax.inject.Inject
import kotlinx.android.synthetic.main.view_recyclerview_toolbar.*
import onboard.OnboardAdapter
import onboard.OnboardPresenter
import onboard.OnboardView
import style.setBackgroundColorHex
import logging.Logger

class OnboardActivity : BaseMvpActivity(), OnboardView, MaterialAdapter.OnChildItemClickListener {

    @Inject lateinit var presenter: OnboardPresenter
    @Inject lateinit var adapter: OnboardAdapter
    /**
     * Lateinit and assigned only in applyDataManager, so any method that reads it before that call
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataManager: DataManager
    /**
     * Created only in onPageEmpty, so showProgress() and hideProgress() work only after that call.
     */
    private lateinit var mDialogProgressCustom: ProgressDialog

    /**
     * Set in showOnboardData before bindAdapter, which reads it.
     */
    private lateinit var mOnboard: Onboard
    private var eCertificate: ECertificate? = null
    private var criteria: Criteria? = null

    /**
     * Stays 0 when neither extra supplies an ID.
     */
    private var onboardId: Int = 0
    /**
     * Starts false, so every menu item is hidden until showOnboardData sets the flag from the
     * onboard.
     */
    private var isMessenger: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come first because the presenter and adapter are lateinit and filled by
        // it.
        activityComponent.injectOnboard(this)
        presenter.attachView(this)
        // Extras are read before loading so that checkConnectionAndLoad passes the real onboardId
        // and not 0.
        readIntentExtras()
        fetchData()
        checkConnectionAndLoad()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_inbox, menu)

        // This runs again after invalidateOptionsMenu in showOnboardData, which is how the inbox
        // icon appears once isMessenger turns true.
        if (!isMessenger) {
            for (i in 0 until menu.size()) {
                menu.getItem(i).isVisible = false
            }
        }

        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            val drawable = item.icon
            //Set Contrast color
            drawable?.mutate()
            // Because of mutate above, the tint does not reach other users of the same drawable
            // resource. headerTextColor must be a string that Color.parseColor accepts, or it
            // throws.
            drawable?.setColorFilter(Color.parseColor(mDataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP)
        }

        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
            // The presenter loads the messenger for this onboard, and openMessengerRoom receives
            // the result.
            R.id.menu_inbox -> presenter.loadMessenger(onboardId)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 999 is the request code that start uses, so the list refreshes only when a screen
        // launched with that code returns RESULT_OK.
        if(requestCode == 999 && resultCode == Activity.RESULT_OK){
            checkConnectionAndLoad()
        }
    }

    override fun checkConnectionAndLoad() {
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            presenter.loadOnboardDetail(onboardId)
        }
    }

    fun readIntentExtras() {
        intent.extras?.let {
            onboardId = it.getInt("EXTRAS_ONBOARD_ID")
            // Fallback example: extras with content_id "42" and no EXTRAS_ONBOARD_ID give getInt
            // 0, so the string is parsed to 42. A non-numeric string throws NumberFormatException.
            if(onboardId == 0) {
                onboardId = it.getString("content_id")?.toInt() ?: 0
            }
        }
    }

    override fun fetchData() {
        presenter.openCertificate()
        presenter.closeView()
        presenter.showNext()
    }

    override fun initToolbar() {
        setupToolbar(toolBar, " ", mDataManager)
    }

    override fun applyDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
        toolBar.setBackgroundColorHex(mDataManager.headerBackgroundColor)
    }

    /**
     * Despite its name, this overload shows an alert through ServiceResult rather than the
     * progress dialog.
     */
    override fun showProgress(mTitle: Int) {
        ServiceResult.onAlertError(this, mTitle, mDataManager)
    }

    /**
     * The message is logged and toasted before ServiceResult handles the throwable.
     */
    override fun showError(error: Throwable) {
        Logger.log(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showEmptyView() {
        mEmptyView.showEmpty()
    }

    override fun hideEmptyView() {
        mEmptyView.showContent()
    }

    override fun showContent() {
        hideEmptyView()
    }

    override fun onPageEmpty() {
        mDialogProgressCustom = ProgressDialog(this)
    }

    /**
     * Data is stored before binding because the adapter reads these fields; eCertificate and
     * criteria may be null.
     */
    override fun showOnboardData(onboard: Onboard, eCertificate: ECertificate?, criteria: Criteria?) {
        this.mOnboard = onboard
        this.eCertificate = eCertificate
        this.criteria = criteria
        bindAdapter()
        setupRecyclerView()
        // The flag is read only after binding, and invalidateOptionsMenu makes onCreateOptionsMenu
        // reapply it.
        isMessenger = onboard.is_messenger
        invalidateOptionsMenu()
    }

    private fun bindAdapter() {
        adapter.setup(this, mDataManager, mOnboard, eCertificate, criteria)
        adapter.setSlotItemClickListener(this)
    }

    fun setupRecyclerView() {
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        mRecyclerView.adapter = adapter
    }

    override fun onChildItemClicked(classes: Classes?, course: Course?, onboard: Onboard?, mMaterial: Material, mSlot: Slot, isEnroll: Boolean?) {
        // A slot counts as unlocked only when its dependency-names text is empty. Otherwise the
        // same text becomes the body of the error dialog below.
        val isPrerequisiteFullfilled: Boolean = "" == SlotContentHelper.getDependencyNamesText(mSlot, "onboard.onboard")

        if (isPrerequisiteFullfilled) {
            // The content-type code picks the target screen, and codes other than the three listed
            // do nothing. A null content or content_type throws here.
            when (mSlot.content?.content_type!!.code) {
                "activity.activity" -> ActivityDetailActivity.start(this, mSlot.content!!.id, 0, 0, onboardId = onboard!!.id, onboardSectionId = mMaterial.id, 0, 0, 0, slotId = mSlot.id)
                "course.course" -> CourseDetailActivity.startWithSchedule(this, mSlot.content!!.id, onboardId = onboard!!.id, onboardSectionId = mMaterial.id, 0, 0)
                "exam.exam" -> {
                    // The exam opens only when the onboard's transaction allows a start. Otherwise
                    // the tap is silently ignored.
                    if (onboard!!.transaction?.is_allow_start == true) {
                        ExamDetailActivity.start(this, onboard.id, mMaterial.id, 0, 0, 0, 0, 0, examId = mSlot.content!!.id, slotId = mSlot.id, contentType = "onboard.onboard")
                    }
                }
            }
        }
        else {
            ErrorDialog(this).showErrorDialog(mDataManager.getDict("prerequisite"), SlotContentHelper.getDependencyNamesText(mSlot, "onboard.onboard"), false)
        }

    }

    override fun showProgress() {
        mDialogProgressCustom.show()
    }

    override fun hideProgress() {
        mDialogProgressCustom.dismiss()
    }

    override fun openMessengerRoom(mMessenger: Messenger) {
        // The room, its id and its name must all be non-null, or this throws.
        MessageChatActivity.start(this, mMessenger.room?.id!!, mMessenger.room!!.name!!, true)
    }

    override fun getLayoutId(): Int = R.layout.view_recyclerview_toolbar

    companion object {
        /**
         * When a fragment is passed, the result for code 999 is delivered to that fragment instead
         * of the activity.
         */
        fun start(activity: Activity, onboardId: Int, fragment: Fragment? = null) {
            val intent = Intent(activity, OnboardActivity::class.java)
            intent.putExtra("EXTRAS_ONBOARD_ID", onboardId)
            if(fragment == null)
                activity.startActivityForResult(intent, 999)
            else
                fragment.startActivityForResult(intent, 999)
        }
    }
}
