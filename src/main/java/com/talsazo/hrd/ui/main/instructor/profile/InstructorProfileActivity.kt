/*
 * Shows one instructor's profile, using an id from the launching Intent and a presenter that fills
 * the screen through the view callbacks. onCreate injects dependencies, attaches the presenter,
 * reads the id and runs the setup calls. It then requests the profile only if the network check
 * passes, and onDestroy detaches the presenter. Loading states are shown on an EmptyView. Errors
 * are logged, shown as a toast and passed to ServiceResult, and error status codes arrive through
 * showProgress.
 */
package com.talsazo.hrd.ui.main.instructor.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.ui.UrlClickMovementMethod
import com.talsazo.hrd.R
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.NetworkUtils
import com.santalu.emptyview.EmptyView
import javax.inject.Inject
import style.loadImageWithDefaultIcon
import style.setBackgroundColorHex
import style.setTextColorHex
import instructor.InstructorProfilePresenter
import instructor.InstructorProfileView
import logging.Logger

class InstructorProfileActivity : BaseMvpActivity(), InstructorProfileView {

    /**
     * Stays 0 when the Intent has no id extra, and that 0 is then sent to loadProfile unchanged.
     */
    private var instructorId: Int = 0

    @Inject
    lateinit var presenter: InstructorProfilePresenter
    /**
     * Filled by injection in onCreate, and applyTheme replaces it with the instance it receives.
     */
    @Inject
    lateinit var mDataManager: DataManager

    companion object {
        fun start(activity: Activity, instructorId: Int) {
            val intent = Intent(activity, InstructorProfileActivity::class.java)
            // This key must match the one that readIntentExtras reads back.
            intent.putExtra("EXTRAS_INSTRUCTOR_ID", instructorId)
            activity.startActivity(intent)
        }
    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(this, error)
    }

    override fun showLoading() {
        // Loading switches the EmptyView to its empty state, and hideLoading switches it back to
        // content. If the view is missing, the safe call skips it.
        findViewById<EmptyView>(R.id.emptyview)?.showEmpty()
    }

    override fun hideLoading() {
        findViewById<EmptyView>(R.id.emptyview)?.showContent()
    }

    // The presenter's request hooks drive the same EmptyView states as showLoading / hideLoading.
    override fun hideProgress() {
        showLoading()
    }

    override fun showContent() {
        hideLoading()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before attachView and the setup calls because they read the lateinit
        // fields, and reading one before it is set throws.
        activityComponent.injectInstructorProfile(this)
        presenter.attachView(this)
        // The id has to be read before loadProfileIfConnected, which sends it.
        readIntentExtras()
        // The three setup calls run without a network check; only the profile-by-id request is gated
        // on connectivity.
        loadData()
        loadProfileIfConnected()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun getLayoutId(): Int {
        return con.talsazo.aia.betogether.R.layout.activity_instructor_profile
    }

    fun loadData() {
        presenter.openProfile()
        presenter.setupToolbar()
        presenter.showProfileTitle()
    }

    fun readIntentExtras() {
        intent.apply {
            // Reads the activity's own Intent. getInt returns 0 for a missing key, and a null
            // extras bundle falls back to 0 through the elvis.
            instructorId = intent?.extras?.getInt("EXTRAS_INSTRUCTOR_ID") ?: 0
        }
    }

    fun loadProfileIfConnected() {
        // Without a connection no request is made, and the screen keeps whatever the setup calls
        // showed.
        if (NetworkUtils.checkNetworkAvailable(this, true, mDataManager)) {
            presenter.loadProfile(instructorId)
        }
    }

    override fun applyTheme(mDataManager: DataManager) {
        // Keeps the passed DataManager, so later reads in setupToolbar and showProfileTitle use
        // this instance.
        this.mDataManager = mDataManager
        val toolbar = findViewById<Toolbar>(R.id.toolBar)
        toolbar.setBackgroundColorHex(mDataManager.getHeaderBackgroundColor())

        val profileName: TextViewCustom = findViewById(R.id.tvName)
        profileName.setTextColorHex(mDataManager.getBlackColor())

        val position: TextViewCustom = findViewById(R.id.tvPosition)
        position.setTextColorHex(mDataManager.getBlackColor())

        val contact: TextViewCustom = findViewById(R.id.tvContact)
        contact.setTextColorHex(mDataManager.getBlackColor())

        val profile: TextViewCustom = findViewById(R.id.tvProfile)
        profile.setTextColorHex(mDataManager.getBlackColor())

        val profileTitle: TextViewCustom = findViewById(R.id.tvTitleProfile)
        profileTitle.setTextColorHex(mDataManager.getBlackColor())
    }

    override fun setupToolbar() {
        // Looks up the toolbar inside the included toolbar layout and gives it a single space as
        // its title.
        val toolbar = findViewById<View>(R.id.includeToolBar).findViewById<Toolbar>(R.id.toolBar)
        setupToolbar(toolbar, " ", mDataManager)
    }

    override fun showProfileTitle() {
        // Takes the title text from the DataManager dictionary under the key profile.
        findViewById<TextViewCustom>(R.id.tvTitleProfile).text = mDataManager.getDict("profile")
    }

    override fun showProfile(mInstructorProfile: InstructorProfile) {
        val imgInstructor = findViewById<ImageView>(R.id.imgInstructor)
        imgInstructor.loadImageWithDefaultIcon(mInstructorProfile.image)
        findViewById<TextViewCustom>(R.id.tvName).text = mInstructorProfile.name
        findViewById<TextViewCustom>(R.id.tvPosition).text = mInstructorProfile.position
        findViewById<TextViewCustom>(R.id.tvContact).text = mInstructorProfile.contact
        findViewById<TextViewCustom>(R.id.tvProfile).text = mInstructorProfile.overview

        // A URL clicked in the overview text opens in WebviewActivity instead of using the default
        // link handling.
        findViewById<TextViewCustom>(R.id.tvProfile).movementMethod = object : UrlClickMovementMethod() {
            override fun onUrlClick(url: String) {
                WebviewActivity.start(this@InstructorProfileActivity, url)
            }
        }

    }

    override fun showProgress(int: Int) {
        // Passes the status code, with the presenter's DataManager, to ServiceResult.onAlertError.
        ServiceResult.onAlertError(this, int, presenter.mDataManager)
    }
}
