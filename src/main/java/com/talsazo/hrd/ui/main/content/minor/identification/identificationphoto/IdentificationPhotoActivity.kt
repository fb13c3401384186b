/*
 * Intro screen of the photo identification: it shows the identification description and lets the
 * user accept, which opens the camera, or cancel. onCreate injects the presenter, reads the extras
 * and asks the presenter for progress and management data. The management result arrives in
 * showManagement, which renders the description and binds the buttons. The camera is opened under
 * request code 999, and its outcome is passed on to this screen's own opener from
 * onActivityResult.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.util.ConfirmButtonHelper
import con.conicle.aia.betogether.R

class IdentificationPhotoActivity : BaseMvpActivity(), IdentificationPhotoView, ConfirmButtonHelper.CountdownListener {

    /**
     * The constructor value is not kept as a property, so only the names matter: launch sends the
     * name and readIntentExtras checks it with valueOf.
     */
    enum class FromPage(value: Int) {
        CourseDetail(0),
        HomePage(1),
        Section(2),
        Material(3),
        IdenPhoto(4),
        IdentificationHelper(5)
    }

    /**
     * Read from the intent extras; when true, the cancel button stays hidden whatever the
     * store-image-login setting is.
     */
    private var acceptConsent: Boolean = false

    lateinit var presenter: IdentificationPhotoPresenter
    private lateinit var dataManager: DataManager
    private var identificationManagement: IdentificationManagement? = null

    override fun getLayoutId(): Int = R.layout.activity_identification_photo

    companion object {
        /**
         * Uses request code 999, the same code the camera screen is opened with, and sends the
         * from-page by name rather than by ordinal.
         */
        fun launch(
            activity: Activity,
            acceptConsent: Boolean,
            fromType: FromPage
        ) {
            val intent = Intent(activity, IdentificationPhotoActivity::class.java)
            intent.putExtra("EXTRAS_ACCEPT_CONSENT", acceptConsent)
            intent.putExtra("EXTRAS_FROM_TYPE", fromType.name)
            activity.startActivityForResult(intent, 999)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The presenter is a lateinit field filled by injection, so injection has to come before
        // attachView or the access throws.
        activityComponent.injectIdentificationPhoto(this)
        presenter.attachView(this)

        // Has to be set before any presenter result or the options menu reads it, since
        // setupButtons and onCreateOptionsMenu both use it.
        dataManager = dataManagerUtils.dataManager

        readIntentExtras()
        loadIdentificationData()

    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the attachView call in onCreate.
        presenter.detachView()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_approval_result, menu)
        for (i in 0 until menu.size()) {
            val icon: Drawable? = menu.getItem(i).icon
            // mutate gives this menu item its own drawable state, so the colour filter does not
            // reach other users of the same icon. parseColor throws if the stored header colour
            // cannot be parsed.
            icon?.mutate()
            icon?.setColorFilter(Color.parseColor(dataManager.getHeaderTextColor()), PorterDuff.Mode.SRC_ATOP)
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow is routed to onBackPressed, which is empty here, so it does not leave
            // the screen.
            android.R.id.home -> onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun showProgress(msg: Int) {
    }

    override fun hideProgress() {

    }

    override fun showError(error: Throwable) {
    }

    override fun showManagement(
        identificationManagement: IdentificationManagement
    ) {
        // Each management result replaces the stored one and rebuilds both the description and the
        // buttons.
        this.identificationManagement = identificationManagement
        refreshContent()
    }

    fun refreshContent() {
        showDescription()
        setupButtons()
    }

    fun readIntentExtras() {
        intent.extras?.let { extras ->
            acceptConsent = extras.getBoolean("EXTRAS_ACCEPT_CONSENT")

            // A missing extra falls back to HomePage.
            val fromType = extras.getString("EXTRAS_FROM_TYPE")?: FromPage.HomePage.name
            // Only validates the value; an unknown name throws
            FromPage.valueOf(fromType)
        }

    }

    fun loadIdentificationData() {
        // The progress callback is empty; this screen only waits for the management result through
        // showManagement.
        presenter.loadProgress {
        }

        presenter.loadIdentificationManagement()
    }

    private fun showDescription() {
        // JavaScript and DOM storage are turned on for the description HTML, with wide-viewport,
        // overview-mode and zoom settings applied to it as well.
        findViewById<WebView>(ViewIds.wvDescription).apply {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true
            settings.builtInZoomControls = true
            settings.displayZoomControls = true
            // The description is prefixed with a style block that scales images to the view width
            // and breaks long words, then loaded with an empty base URL.
            loadDataWithBaseURL("", "<style>img{display: inline;height: auto;max-width: 100%; align-items: center;} body{word-break: break-all;}</style>" + identificationManagement?.description, "text/html", "UTF-8", "")
        }
    }


    fun setupButtons() {
        // Binds the confirm button in HomePageIdentification mode. The helper is handed this
        // activity, whose onCountdownFinished is empty.
        ConfirmButtonHelper.bindConfirmButton(
            this,
            dataManager,
            findViewById(ViewIds.btnConfirmProgress),
            findViewById(ViewIds.tvConfirmBtn),
            findViewById(ViewIds.progressBar),
            0,
            1,
            type = CameraMode.HomePageIdentification,
            0,
            false,
            null
        )

        ConfirmButtonHelper.updateConfirmButtonState(
            true,
            dataManager,
            findViewById(ViewIds.btnConfirmProgress),
            findViewById(ViewIds.tvConfirmBtn),
            findViewById(ViewIds.progressBar)
        )

        findViewById<TextView>(ViewIds.tvCancelBtn).apply {
            text = dataManager.getDict("cancel")
        }

        // Visibility: without accepted consent, cancel is shown only when store-image login is
        // enabled. For example, consent false and the setting false gives cancel GONE. Confirm is
        // VISIBLE in every branch.
        if (!acceptConsent) {
            if (dataManager.getIdentificationStoreImageLoginIsEnabled()) {
                findViewById<TextViewCustom>(ViewIds.tvCancelBtn).visibility = View.VISIBLE
                findViewById<TextViewCustom>(ViewIds.tvConfirmBtn).visibility = View.VISIBLE
            } else {
                findViewById<TextViewCustom>(ViewIds.tvCancelBtn).visibility = View.GONE
                findViewById<TextViewCustom>(ViewIds.tvConfirmBtn).visibility = View.VISIBLE
            }
        } else {
            findViewById<TextViewCustom>(ViewIds.tvCancelBtn).visibility = View.GONE
            findViewById<TextViewCustom>(ViewIds.tvConfirmBtn).visibility = View.VISIBLE
        }

        // Cancel reports status false, stops the helper's timer and finishes without setting a
        // result, so the opener gets the default canceled result.
        findViewById<TextViewCustom>(ViewIds.tvCancelBtn).setOnClickListener {
            presenter.acceptStatus(status = false, callSuccess = {})
            ConfirmButtonHelper.cancelTimer()
            finish()
        }

        // Confirm reports status true, stops the timer and opens the camera. This screen stays
        // open until the camera's result arrives in onActivityResult.
        findViewById<ConstraintLayout>(ViewIds.btnConfirmProgress).setOnClickListener {
            presenter.acceptStatus(status = true, callSuccess = {})
            ConfirmButtonHelper.cancelTimer()
            IdentificationPhotoCameraActivity.launch(this, CameraMode.HomePageIdentification)
        }

    }

    override fun onCountdownFinished(updatedDuration: Int) {

    }

    override fun showPhotoStep(
        checkpoint: Checkpoint,
        status: IdentifyStatus?
    ) {
    }

    override fun showPhotoResult(
        checkpoint: Checkpoint,
        newIdenStatus: IdentifyStatus
    ) {

    }

    override fun showPhotoError(checkpoint: Checkpoint, status: IdentifyStatus?) {
    }

    override fun hidePhoto() {

    }

    override fun showContent() {
    }

    override fun onActivityResult(requestCode: Int,
                                  resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)

        // Only results for request code 999 are handled; the camera's extras are copied to a fresh
        // intent and passed on with the camera's result code.
        if (requestCode == 999) {
            intent?.let {
                // Missing extras default to: status null, finished false, belongIn 0, verify-step
                // true.
                val newStatus = it.getParcelableExtra<IdentifyStatus?>("newIdenStatus")
                val isIdenFinished = it.getBooleanExtra("onIdenPhotoFinish", false)
                val belongTo = it.getIntExtra("belongIn", 0)
                val isVerifyStepId =  it.getBooleanExtra("EXTRAS_IS_VERIFY_STEP_ID", true)

                val intent1= Intent().apply {
                    putExtra("onIdenPhotoFinish", isIdenFinished)
                    putExtra("belongIn", belongTo)
                    putExtra("newIdenStatus", newStatus)
                    putExtra("EXTRAS_IS_VERIFY_STEP_ID", isVerifyStepId)
                }

                // The camera's finishWithResult uses RESULT_FIRST_USER, and that code is passed on
                // unchanged, so the opener can tell a finished identification from a plain reload.
                setResult(resultCode, intent1)
                finish()

            }?: run {
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    /**
     * Empty, so the system back press and the up arrow both leave the screen open. The screen only
     * closes through cancel or the camera's result.
     */
    override fun onBackPressed() {
    }

}
