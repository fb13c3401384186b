/*
 * The face analyzer runs on a single-thread executor and reports its checks through FaceListener
 * callbacks, which keep centerDetected up to date. The shared BlinkDetector reports blinks, and a
 * blink while centerDetected is set triggers takePhoto, as does the capture button. takePhoto is
 * ignored while waitingResult is set or needsCapture is cleared. ImageSaveCallback stores the
 * bitmap, switches the UI to its waiting state and posts the upload. The presenter answers through
 * the view methods: a step or result finishes the screen, while an error shows the camera again.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.constraintlayout.widget.ConstraintLayout
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.UploadPhotoIdentificationRequest
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint
import com.talsazo.hrd.data.model.response.success.identification.IdentificationManagement
import com.talsazo.hrd.data.model.response.success.identification.IdentifyStatus
import com.talsazo.hrd.data.model.response.success.identification.SendValidateStatusPhoto
import con.conicle.aia.betogether.R
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import logging.Logger

/**
 * Camera screen of the identification flow: takes a selfie (by the capture button, or by a blink
 * once the face is centred), uploads it through the presenter and hands the outcome back to the
 * screen that opened it, under request code 999.
 */
class IdentificationPhotoCameraActivity : BaseMvpActivity(), IdentificationPhotoView,
    FaceAnalyzer.FaceListener, BlinkDetector.LivenessListener {

    lateinit var presenter: IdentificationPhotoPresenter
    private lateinit var dataManager: DataManager

    /**
     * Stays HomePageIdentification when the intent has no extras.
     */
    private var cameraMode = CameraMode.HomePageIdentification
    /**
     * Comes from the checkpoint extra, or in home-page mode from the loadProgress result.
     * uploadCapturedPhoto does nothing but reopen the camera while it is null.
     */
    private var checkpoint: Checkpoint? = null
    /**
     * Sent back to the opener as "belongIn".
     */
    private var identifyType = 0
    private var isAutoLogout = false

    private var capturedBitmap: Bitmap? = null
    /**
     * waitingResult and needsCapture gate takePhoto. ImageSaveCallback sets waitingResult and
     * clears needsCapture, and showCameraAgain resets both.
     */
    private var waitingResult = false
    /**
     * Written by the FaceListener callbacks and cleared after each saved photo. onBlinkDetected
     * reads it to decide whether a blink takes the picture.
     */
    private var centerDetected = false
    private var needsCapture = true
    /**
     * Increased on each blink and set back to 0 when the capture countdown finishes.
     */
    private var blinkCounter = 0

    private val imageCapture: ImageCapture = ImageCapture.Builder().build()
    private val imageAnalysis: ImageAnalysis = ImageAnalysis.Builder().build()
    private lateinit var cameraExecutor: ExecutorService
    private lateinit var captureCountdownTimer: CaptureCountdownTimer

    override fun getLayoutId(): Int = R.layout.activity_identification_photo_camera

    /** Opens the camera screen in the given mode; the helpers' timers use it to reopen it. */
    object Navigator {
        fun open(activity: Activity, type: CameraMode) = launch(activity, type)
    }

    companion object {
        val navigator = Navigator

        fun launch(activity: Activity, type: CameraMode) {
            activity.startActivityForResult(createIntent(activity, type), 999)
        }

        /**
         * Opens the camera for a checkpoint; identifyType comes back as "belongIn". With
         * isAutoLogout true the screen cannot be left by back until the outcome is known.
         */
        fun launchWithAutoLogout(
            activity: Activity,
            type: CameraMode,
            checkpoint: Checkpoint,
            identifyType: Int,
            isAutoLogout: Boolean? = null
        ) {
            val intent = createIntent(activity, type)
            intent.putExtra("EXTRAS_CHECKPOINT", checkpoint)
            intent.putExtra("EXTRAS_IDENTIFY_TYPE", identifyType)
            intent.putExtra("EXTRAS_IS_AUTO_LOGOUT", isAutoLogout == true)
            activity.startActivityForResult(intent, 999)
        }

        private fun createIntent(activity: Activity, type: CameraMode): Intent =
            Intent(activity, IdentificationPhotoCameraActivity::class.java)
                .putExtra("EXTRAS_CAMERA_MODE", type.value)

        /**
         * Used by CaptureCountdownTimer.
         */
        private fun setBlinkCounter(activity: IdentificationPhotoCameraActivity, count: Int) {
            activity.blinkCounter = count
        }

        /**
         * Used by ImageSaveCallback once the saved photo has been shown as waiting.
         */
        private fun onUploadingStateRequested(activity: IdentificationPhotoCameraActivity) {
            activity.uploadCapturedPhoto()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        activityComponent.injectIdentificationPhotoCamera(this)
        presenter.attachView(this)
        dataManager = dataManagerUtils.dataManager

        intent.extras?.let { extras ->
            cameraMode = CameraMode.fromValue(extras.getInt("EXTRAS_CAMERA_MODE"))
            checkpoint = extras.getParcelable("EXTRAS_CHECKPOINT")
            identifyType = extras.getInt("EXTRAS_IDENTIFY_TYPE")
            // Defaults to false when the extra is missing, so back then stays allowed.
            isAutoLogout = extras.getBoolean("EXTRAS_IS_AUTO_LOGOUT")
        }
        presenter.currentStep = cameraMode

        // One thread runs both frame analysis and the image-save callbacks, so they never overlap.
        // It is shut down in onDestroy.
        cameraExecutor = Executors.newSingleThreadExecutor()
        captureCountdownTimer = CaptureCountdownTimer(this)
        // The detector is a shared instance, so onDestroy sets its listener back to null to stop
        // it holding this activity.
        BlinkDetector.INSTANCE.setListener(this)
        imageAnalysis.setAnalyzer(cameraExecutor, FaceAnalyzer(this, resources.displayMetrics.widthPixels, dataManager, this))

        findViewById<TextViewCustom>(ViewIds.tvCameraStatus).text = dataManager.getDict("press_to_identity_verification")
        findViewById<ImageView>(ViewIds.ivCaptureButton).setOnClickListener {
            takePhoto(CaptureMode.UserTakePhoto)
        }

        // The home-page flow uploads against the user's overall progress checkpoint.
        if (cameraMode == CameraMode.HomePageIdentification) {
            presenter.loadProgress { checkpoint = it }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer, the analyzer and the blink listener before shutting the executor down
        // and detaching the presenter.
        captureCountdownTimer.cancel()
        imageAnalysis.clearAnalyzer()
        BlinkDetector.INSTANCE.setListener(null)
        cameraExecutor.shutdown()
        presenter.detachView()
    }

    fun setCapturedBitmap(bitmap: Bitmap?) {
        capturedBitmap = bitmap
    }

    fun setWaitingResult(waiting: Boolean) {
        waitingResult = waiting
    }

    fun setCenterDetected(detected: Boolean) {
        centerDetected = detected
    }

    fun setNeedsCapture(needs: Boolean) {
        needsCapture = needs
    }

    private fun takePhoto(mode: CaptureMode) {
        // Example: after a save, waitingResult is true and needsCapture is false, so the button
        // and blinks are ignored until showCameraAgain resets them.
        if (waitingResult || !needsCapture) return
        // Every capture writes the same cache file, overwriting the previous photo.
        val file = File(cacheDir, "identification_photo.jpg")
        // The callback runs on cameraExecutor, which is why ImageSaveCallback switches to the UI
        // thread before touching views.
        imageCapture.takePicture(
            ImageCapture.OutputFileOptions.Builder(file).build(),
            cameraExecutor,
            ImageSaveCallback(file, this, mode)
        )
    }

    /** Sends the captured selfie: to the overall progress from the home page, else to the checkpoint. */
    private fun uploadCapturedPhoto() {
        // Copied into locals so that the null checks hold for the rest of the method even though
        // the fields are mutable.
        val bitmap = capturedBitmap
        val target = checkpoint
        if (bitmap == null || target == null) {
            showCameraAgain()
            return
        }
        findViewById<TextViewCustom>(ViewIds.tvCameraStatus).text = dataManager.getDict("started_identity_verification")
        val image = ImageUtils.toBase64(bitmap)
        if (cameraMode == CameraMode.HomePageIdentification) {
            presenter.uploadPhoto(target.id, "selfie", UploadPhotoIdentificationRequest(selfie_image = image))
        } else {
            presenter.validatePhoto(dataManager.getCSRFToken(), target.id, SendValidateStatusPhoto(image), "selfie")
        }
    }

    /** Back to taking a picture, e.g. after a rejected photo or a failed upload. */
    private fun showCameraAgain() {
        // Clearing both flags lets takePhoto run again, and dropping the bitmap keeps a later
        // upload from sending the rejected photo.
        waitingResult = false
        needsCapture = true
        capturedBitmap = null
        findViewById<ImageView>(ViewIds.ivCameraGuide).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.ivCameraFrame).visibility = View.VISIBLE
        findViewById<ConstraintLayout>(ViewIds.layoutCameraControls).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.ivCaptureButton).visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.ivCameraHint).visibility = View.VISIBLE
    }

    /**
     * Hands the outcome to the opener. Not RESULT_OK: the openers read RESULT_OK as "only reload".
     */
    private fun finishWithResult(status: IdentifyStatus?) {
        // These keys and defaults match what IdentificationPhotoActivity.onActivityResult reads
        // and passes on. The verify-step flag is true only in ContentEnroll mode.
        val data = Intent().apply {
            putExtra("onIdenPhotoFinish", true)
            putExtra("belongIn", identifyType)
            putExtra("newIdenStatus", status)
            putExtra("EXTRAS_IS_VERIFY_STEP_ID", cameraMode == CameraMode.ContentEnroll)
        }
        setResult(RESULT_FIRST_USER, data)
        finish()
    }

    /**
     * A step and a result both close the screen with the returned status; only showPhotoError and
     * showError keep it open.
     */
    override fun showPhotoStep(checkpoint: Checkpoint, status: IdentifyStatus?) {
        finishWithResult(status)
    }

    override fun showPhotoResult(checkpoint: Checkpoint, status: IdentifyStatus?) {
        finishWithResult(status)
    }

    override fun showPhotoError(checkpoint: Checkpoint, status: IdentifyStatus?) {
        findViewById<TextViewCustom>(ViewIds.tvCameraStatus).text = dataManager.getDict("identity_verification_failed")
        showCameraAgain()
    }

    /** The identification was reset: the opener reloads. */
    override fun hidePhoto() {
        setResult(RESULT_OK)
        finish()
    }

    override fun showManagement(data: IdentificationManagement) {
    }

    override fun showProgress(stringResource: Int) {
    }

    override fun hideProgress() {
    }

    override fun showContent() {
    }

    override fun showError(throwable: Throwable) {
        showCameraAgain()
    }

    override fun onFaceCountChecked(passed: Boolean) {
        // A failed face-count check clears centring, but a pass leaves it as it is. Only
        // onNosePositionChecked and onFaceAligned can set it to true.
        if (!passed) centerDetected = false
    }

    override fun onNosePositionChecked(passed: Boolean) {
        centerDetected = passed
    }

    override fun onMultipleFacesChecked(passed: Boolean) {
        if (!passed) centerDetected = false
    }

    /**
     * Only a failed check that carries a warning changes the status text, using the warning's
     * dictionary key; a pass leaves the last message on screen.
     */
    override fun onBoundsChecked(passed: Boolean, lastWarning: FaceAnalyzer.FaceWarning?) {
        if (!passed && lastWarning != null) {
            // The view is updated on the UI thread, whichever thread the analyzer reports from.
            runOnUiThread {
                findViewById<TextViewCustom>(ViewIds.tvCameraStatus).text = dataManager.getDict(lastWarning.getMessageKey())
            }
        }
    }

    override fun onFaceAligned() {
        centerDetected = true
    }

    override fun onBlinkStarted() {
        runOnUiThread { captureCountdownTimer.start() }
    }

    /** A blink takes the picture once the face is centred. */
    override fun onBlinkDetected() {
        // The counter grows on every blink, centred or not. The picture is taken only when the
        // face is centred, and takePhoto is called on the UI thread.
        blinkCounter++
        if (centerDetected) {
            runOnUiThread { takePhoto(CaptureMode.BlinkToTakePhoto) }
        }
    }

    override fun onBackPressed() {
        // With auto logout the back press is swallowed. Otherwise RESULT_OK with no data is
        // returned, which IdentificationPhotoActivity passes on as RESULT_OK.
        if (isAutoLogout) return
        setResult(RESULT_OK)
        finish()
    }

    /**
     * Runs for 5000 ms with 1000 ms ticks that are ignored. When it ends, it resets the blink
     * count and gives the status text a yellow background.
     */
    class CaptureCountdownTimer (private val activity: IdentificationPhotoCameraActivity) : CountDownTimer(5000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            setBlinkCounter(activity, 0)
            activity.findViewById<TextViewCustom>(ViewIds.tvCameraStatus).setBackgroundResource(R.drawable.bg_yellow_rad_16)
        }
    }

    class ImageSaveCallback(
        private val file: File,
        private val activity: IdentificationPhotoCameraActivity,
        private val cameraModeType: CaptureMode
    ) : ImageCapture.OnImageSavedCallback {

        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
            // Runs on cameraExecutor. The bitmap is stored before the UI step is posted, so the
            // upload posted from that step finds it.
            val bitmap = ImageUtils.loadBitmap(file)

            activity.setCapturedBitmap(bitmap)

            activity.runOnUiThread {
                onPhotoSavedOnUi(activity, cameraModeType)
            }
        }

        override fun onError(exception: ImageCaptureException) {
            // A failed capture is only logged. The flags were never changed, so the next button
            // press or blink tries again.
            Logger.log("Error taking photo:$exception")
        }

        companion object {
            private fun onPhotoSavedOnUi(
                activity: IdentificationPhotoCameraActivity,
                cameraModeType: CaptureMode
            ) {
                // Marks the screen as waiting and clears centring, then hides the guide, frame,
                // controls, capture button and hint.
                activity.setWaitingResult(true)
                activity.setCenterDetected(false)
                activity.findViewById<ImageView>(ViewIds.ivCameraGuide).visibility = View.GONE

                activity.findViewById<ImageView>(ViewIds.ivCameraFrame).visibility = View.GONE
                activity.findViewById<ConstraintLayout>(ViewIds.layoutCameraControls).visibility = View.GONE
                activity.findViewById<ImageView>(ViewIds.ivCaptureButton).visibility = View.GONE
                activity.findViewById<ImageView>(ViewIds.ivCameraHint).visibility = View.GONE

                // A blink capture uploads on the next main-loop turn, while a button capture waits
                // 500 ms first.
                if (cameraModeType == CaptureMode.BlinkToTakePhoto) {

                    Handler(Looper.getMainLooper()).post {
                        onUploadingStateRequested(activity)
                    }

                } else {

                    Handler(Looper.getMainLooper()).postDelayed({
                        onUploadingStateRequested(activity)
                    }, 500)

                }

                // This runs before either posted upload, since both are queued on the same main
                // looper, so no further capture can start in between.
                activity.setNeedsCapture(false)
            }
        }

    }
}
