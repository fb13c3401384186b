/*
 * Scans QR codes with the camera and turns each result into a returned login code, an in-app deep
 * link, or a check-in request sent through the injected presenter. onCreate injects, attaches the
 * presenter, reads launch extras into fields and builds the scanner view that onResume later
 * starts. Each decoded code is kept in scannedCode and routed by requestType and the class and
 * learning-path ids. Presenter answers return through showCheckInResult, showMessageDialog and
 * showError, and dialog callbacks then resume the preview or finish with a result. The dataManager
 * field is set only in onDataManagerReady, so dialogs and network checks depend on that call.
 */
package com.talsazo.hrd.ui.main.qrcode

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import app.checkin.CheckInPresenter
import app.checkin.CheckInView
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.CheckInSessionDialog
import com.talsazo.hrd.custom.dialog.custom.DialogListener
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.classes.CheckIn
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.PermissionUtils
import com.google.zxing.Result
import con.conicle.aia.betogether.R
import app.ui.DeepLinkHandler
import javax.inject.Inject
import logging.Logger
import scanner.QRScannerView
import style.setBackgroundColorHex

@SuppressLint("NewApi")
class QRCodeActivity : BaseMvpActivity(), CheckInView, QRScannerView.ResultHandler, DialogListener.ResultDialogListener, CheckInSessionDialog.SessionSelectListener {
    /**
     * Zero means no class was given, and handleScannedCode then falls back to a plain check-in.
     */
    private var classesId = 0
    /**
     * Stays empty unless the launch request code is 889 ("qr_login") or 890 ("qr_more"). It
     * decides whether a scan goes back to the caller and whether closing a result dialog finishes
     * the screen.
     */
    private var requestType = ""
    private var isFromSchedule = false
    private var learningPathId = 0
    private var learningPathSectionId = 0

    /**
     * Passed to startCamera. toggleFlash flips it between 0 and 1, and onResume reuses it so the
     * chosen mode survives a pause.
     */
    private var flashMode = 0

    @Inject
    lateinit var presenter: CheckInPresenter
    private lateinit var scannerView: QRScannerView

    private lateinit var dataManager: DataManager
    private lateinit var progressDialog: ProgressDialog

    override fun getLayoutId(): Int = R.layout.activity_check_in_qr

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run before attachView, because presenter is a lateinit field filled here.
        activityComponent.injectQrScan(this)
        presenter.attachView(this)

        // The fields read here must be set before any scan arrives, since handleResult and
        // handleScannedCode branch on them.
        readExtras()

        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter.detachView()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // setScanning(true) stops the camera, so it is released while paused and started again in
        // onResume.
        setScanning(true)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 2 is the request code used by checkCameraPermission.
        if (requestCode == 2) {
            // firstOrNull also covers an empty result array, such as an interrupted request, and
            // treats it as a refusal that closes the screen.
            if (grantResults.firstOrNull() != PackageManager.PERMISSION_GRANTED) {
                finish()
            } else {
                scannerView.startCamera(0)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The handler is registered again on every resume, and the camera restarts with the
        // current flashMode.
        scannerView.setResultHandler(this)
        scannerView.setSquareViewFinder(true)
        scannerView.setBorderColor(Color.WHITE)
        scannerView.setLaserEnabled(false)
        scannerView.startCamera(flashMode)
    }

    override fun handleResult(rawResult: Result?) {
        // A null result is ignored.
        if (rawResult != null) {
            scannedCode = rawResult.text.toString()
            // For a login request the raw text goes back to the caller under "qrcode", and no
            // network call is made.
            if (requestType == "qr_login") {
                val resultIntent = Intent()
                resultIntent.putExtra("qrcode", scannedCode)
                setResult(Activity.RESULT_OK, resultIntent)
                finish()
            } else {
                handleScannedCode()
            }
        }
    }

    override fun showMessageDialog(message: String) {
        DialogListener(this, dataManager).show(DialogListener.TYPE_FAILED_MESSAGE, message, this)
    }

    override fun onCancel() {
        // Resumes the preview so the user can scan again after cancelling.
        setScanning(false)
    }

    //================
    //  Listener
    //================

    override fun onConfirm(sessionSelectedList: MutableList<Int>) {
        // Nothing is sent when checkNetworkAvailable returns false. scannedCode still holds the
        // code whose sessions the dialog listed.
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            presenter.checkInMultiple(scannedCode, sessionSelectedList)
        }
    }

    override fun onClosed() {
        // Outside "qr_more" mode, closing a result dialog ends the screen with RESULT_OK and 102
        // in the "requestCode" extra. In that mode the preview resumes for another scan.
        if (requestType != "qr_more") {
            val resultIntent = Intent()
            resultIntent.putExtra("requestCode", 102)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        } else {
            setScanning(false)
        }
    }

    override fun onFailureClosed() {
        setScanning(false)
    }

    override fun resetToolbarTitle() {
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        setupToolbar(toolbar, "", dataManager)
    }

    /**
     * This is the only place dataManager is assigned. Dialogs, the network check and
     * resetToolbarTitle all read it.
     */
    override fun onDataManagerReady(dataManager: DataManager) {
        this.dataManager = dataManager
        val toolbar = findViewById<Toolbar>(ViewIds.toolBar)
        toolbar.setBackgroundColorHex(dataManager.headerBackgroundColor)
    }

    //================
    //  MVPView
    //================

    override fun createProgressDialog() {
        progressDialog = ProgressDialog(this)
    }

    override fun showProgress() {
        progressDialog.show()
    }

    override fun hideProgress() {
        progressDialog.dismiss()
    }

    override fun showContent() = hideProgress()

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        // The message is logged and toasted before the throwable is handed to ServiceResult.
        ServiceResult.onThrowableException(this, error)
    }

    override fun showProgress(errorCode: Int) {
        // This overload takes an error code and reports it through ServiceResult.onAlertError
        // using the presenter's dataManager rather than the field.
        ServiceResult.onAlertError(this, errorCode, presenter.dataManager)
    }

    //================
    //  CheckInView
    //================

    override fun showCheckInResult(checkInList: MutableList<CheckIn.CheckInList>?, type: String, message: String?) {
        // A null or empty list means a single outcome, shown as a dialog chosen by type. Any
        // unknown type falls back to the success dialog without a message.
        if (checkInList.isNullOrEmpty()) {
            when (type) {
                "already_check_in" -> DialogListener(this, dataManager).show(DialogListener.TYPE_ALREADY_CHECKED_IN, clickListener = this)
                "check_in_complete" -> DialogListener(this, dataManager).show(DialogListener.TYPE_CHECK_IN_SUCCESS, message ?: "", this)
                "already_check_out" -> DialogListener(this, dataManager).show(DialogListener.TYPE_ALREADY_CHECKED_OUT, clickListener = this)
                "check_out_complete" -> DialogListener(this, dataManager).show(DialogListener.TYPE_CHECK_OUT_SUCCESS, message ?: "", this)
                else -> DialogListener(this, dataManager).show(DialogListener.TYPE_CHECK_IN_SUCCESS, clickListener = this)
            }
        } else {
            // With several sessions the user picks some, and onConfirm sends them with
            // checkInMultiple.
            val dialog = CheckInSessionDialog(this, dataManager, checkInList)
            dialog.show(this)
        }
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, QRCodeActivity::class.java))
        }

        /**
         * Starts with request code 999 and no EXTRAS_REQUEST_CODE, so requestType stays empty and
         * scans go to check-in with the given ids.
         */
        fun startForSchedule(
            activity: Activity,
            classesId: Int,
            isFromSchedule: Boolean,
            learningPathId: Int,
            learningPathSectionId: Int
        ) {
            val intent = Intent(activity, QRCodeActivity::class.java)
            intent.putExtra("EXTRAS_CLASSES_ID", classesId)
            intent.putExtra("EXTRAS_IS_FROM_SCHEDULE", isFromSchedule)
            intent.putExtra("EXTRAS_LEARNINGPATH_ID", learningPathId)
            intent.putExtra("EXTRAS_LEARNINGPATH_SECTION_ID", learningPathSectionId)
            activity.startActivityForResult(intent, 999)
        }

        /**
         * requestCode is both stored as an extra and used for the result. 889 selects login mode,
         * 890 selects "qr_more" mode, and any other value gives only the default check-in flow.
         */
        fun startForResult(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, QRCodeActivity::class.java)
            intent.putExtra("EXTRAS_REQUEST_CODE", requestCode)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    //================
    //  Helper
    //================

    fun readExtras() {
        // Missing keys read as 0 or false, and with no extras at all the fields keep their
        // defaults. For example, start() leaves classesId at 0 and requestType empty.
        intent.extras?.run {
            classesId = getInt("EXTRAS_CLASSES_ID")
            if (getInt("EXTRAS_REQUEST_CODE") == 889) {
                requestType = "qr_login"
            } else if (getInt("EXTRAS_REQUEST_CODE") == 890) {
                requestType = "qr_more"
            }
            isFromSchedule = getBoolean("EXTRAS_IS_FROM_SCHEDULE")
            learningPathId = getInt("EXTRAS_LEARNINGPATH_ID")
            learningPathSectionId = getInt("EXTRAS_LEARNINGPATH_SECTION_ID")
        }
    }

    /**
     * Holds the latest decoded text, which onConfirm reuses for multi-session check-in.
     */
    private var scannedCode = ""

    fun initViews() {
        presenter.showCheckInStatus()
        presenter.showLoading()
        presenter.hideLoading()

        // The scanner is created in code and added to the container frame. onResume and the
        // permission callback depend on it being assigned here.
        scannerView = QRScannerView(this)
        val contentFrame = findViewById<FrameLayout>(ViewIds.container)
        contentFrame.addView(scannerView)

        checkCameraPermission()

        findViewById<ImageView>(ViewIds.flash).setOnClickListener {
            toggleFlash()
        }
    }

    fun handleScannedCode() {
        if (NetworkUtils.checkNetworkAvailable(this, true, dataManager)) {
            // Codes starting with "http" in any letter case are treated as links, and anything
            // else as a check-in code.
            if (scannedCode.startsWith("http", ignoreCase = true)) {
                // Only links pointing to the app's own host are handled in-app
                if (scannedCode.startsWith(getString(R.string.api_url).replace("api/", ""), ignoreCase = true)) {
                    val deepLinkHandler = DeepLinkHandler(this)
                    val uri = Uri.parse(scannedCode)
                    deepLinkHandler.handle(this, uri)
                } else {
                    // Other links open MainActivity with code 404 and close the scanner.
                    MainActivity.startWithCode(this, 404)
                    finish()
                }
            } else {
                if (classesId != 0) {
                    // Learning-path check-in needs all three ids non-zero. For example, classesId
                    // 5, learningPathId 3 and section 0 falls back to checkInClasses(5, code).
                    if (isFromSchedule && learningPathId != 0 && learningPathSectionId != 0) {
                        presenter.checkInLearningPathSection(learningPathId, learningPathSectionId, classesId, scannedCode)
                    } else {
                        presenter.checkInClasses(classesId, scannedCode)
                    }
                } else {
                    presenter.checkIn(scannedCode)
                }
            }
        }
    }

    fun checkCameraPermission() {
        // Request code 2 is matched in onRequestPermissionsResult. When permission is already
        // granted, the camera starts with mode 0.
        if (PermissionUtils.isCameraPermissionMissing(this)) {
            requestPermissions(arrayOf(Manifest.permission.CAMERA), 2)
        } else {
            scannerView.startCamera(0)
        }
    }

    private fun setScanning(scanning: Boolean) {
        // true stops the camera, and false resumes the preview with this activity as the result
        // handler.
        if (scanning) {
            scannerView.stopCamera()
        } else {
            scannerView.resumeCameraPreview(this)
        }
    }

    private fun toggleFlash() {
        // Flash mode takes effect only in startCamera, so the camera is stopped and restarted. For
        // example, 0 becomes 1 and the camera reopens with mode 1.
        flashMode = if (flashMode == 0) 1 else 0
        scannerView.stopCamera()
        scannerView.startCamera(flashMode)
    }
}
