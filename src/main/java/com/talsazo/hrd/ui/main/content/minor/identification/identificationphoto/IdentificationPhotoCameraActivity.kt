package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.constraintlayout.widget.ConstraintLayout
import imaging.ImageUtils
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.custom.view.TextViewCustom
import con.conicle.aia.betogether.R
import java.io.File
import logging.Logger

class IdentificationPhotoCameraActivity {

    /**
     * Runs 5000 ms with 1000 ms ticks; on finishing it resets the blink counter to 0 and turns the
     * status background yellow.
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
            // Runs on the capture callback's thread; only the view changes below are moved to the
            // UI thread.
            val bitmap = ImageUtils.loadBitmap(file)

            activity.setCapturedBitmap(bitmap)

            activity.runOnUiThread {
                onPhotoSavedOnUi(activity, cameraModeType)
            }
        }

        override fun onError(exception: ImageCaptureException) {
            Logger.log("Error taking photo:$exception")
        }

        companion object {
            private fun onPhotoSavedOnUi(
                activity: IdentificationPhotoCameraActivity,
                cameraModeType: CaptureMode
            ) {
                // Marks a result as pending and clears centre detection before hiding the guide,
                // frame, controls, capture button and hint.
                activity.setWaitingResult(true)
                activity.setCenterDetected(false)
                activity.findViewById<ImageView>(ViewIds.ivCameraGuide).visibility = View.GONE

                activity.findViewById<ImageView>(ViewIds.ivCameraFrame).visibility = View.GONE
                activity.findViewById<ConstraintLayout>(ViewIds.layoutCameraControls).visibility = View.GONE
                activity.findViewById<ImageView>(ViewIds.ivCaptureButton).visibility = View.GONE
                activity.findViewById<ImageView>(ViewIds.ivCameraHint).visibility = View.GONE

                // Blink captures move to the uploading state on the next main-loop pass; other
                // modes wait 500 ms first.
                if (cameraModeType == CaptureMode.BlinkToTakePhoto) {

                    Handler(Looper.getMainLooper()).post {
                        onUploadingStateRequested(activity)
                    }

                } else {

                    Handler(Looper.getMainLooper()).postDelayed({
                        onUploadingStateRequested(activity)
                    }, 500)

                }

                // Cleared straight after scheduling, so the uploading step runs after capture is
                // already turned off.
                activity.setNeedsCapture(false)
            }
        }

    }
}
