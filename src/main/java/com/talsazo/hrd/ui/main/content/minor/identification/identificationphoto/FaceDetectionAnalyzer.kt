/*
 * Runs ML Kit face detection on each camera frame and tells the listener once faceless frames have
 * gone on for five seconds. The first frame with no face starts a countdown, and any frame with a
 * face cancels it. A frame whose detection failed changes nothing. When the countdown ends it is
 * cleared, so the next faceless frame starts a new one.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.os.CountDownTimer
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions

class FaceDetectionAnalyzer(private val listener: FaceDetectionListener) : ImageAnalysis.Analyzer {
    private val faceDetectorOptions = FaceDetectorOptions.Builder()
        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
        .setContourMode(2)
        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
        .build()

    /**
     * Null whenever no countdown is running; startCountdown creates one only while this is null,
     * so repeated faceless frames keep the running countdown.
     */
    private var countdownTimer: CountDownTimer? = null

    private fun startCountdown() {
        if (countdownTimer == null) {
            countdownTimer = object : CountDownTimer(5000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    listener.onCountdownFinished()
                    // Clearing the field lets a later faceless frame start a fresh countdown.
                    stopCountdown()
                }
            }.start()
        }
    }

    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image ?: return

        val image = InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees)
        // A new detector is made for each frame and closed when that frame's result arrives.
        val detector = FaceDetection.getClient(faceDetectorOptions)

        detector.process(image)
            .addOnCompleteListener { task ->
                mediaImage.close()
                // The frame is closed whatever the outcome, so CameraX can deliver the next one.
                imageProxy.close()
                detector.close()
                // task.result throws if detection failed, so a failed frame returns here and
                // never reaches onFacesDetected.
                if (!task.isSuccessful) return@addOnCompleteListener
                val faces = task.result
                onFacesDetected(faces.isNotEmpty())

            }

    }

    private fun onFacesDetected(facesDetected: Boolean) {

        if (facesDetected) {
            stopCountdown()
        } else {
            startCountdown()
        }
    }

    fun stopCountdown() {
        countdownTimer?.cancel()
        countdownTimer = null
    }

    interface FaceDetectionListener {
        fun onCountdownFinished()
    }
}
