/*
 * Checks each camera frame for a well-placed face by running an ML Kit object detector and a face
 * detector on the same image at the same time, and reports the outcome through FaceListener
 * callbacks. Object results drive only the face-count check. Face results go to onFacesDetected,
 * which checks face count, a smoothed face width against targetWidth, the nose position against
 * the frame centre and, when blink validation is enabled in DataManager, feeds an averaged
 * eye-open probability to BlinkDetector. faceWidths keeps the smoothing window between frames and
 * is emptied whenever a frame has no faces. The frame is released only after both detector tasks
 * finish.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.util.DisplayHelper
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.face.Face
import com.google.mlkit.vision.face.FaceDetection
import com.google.mlkit.vision.face.FaceDetectorOptions
import com.google.mlkit.vision.face.FaceLandmark
import com.google.mlkit.vision.objects.ObjectDetection
import com.google.mlkit.vision.objects.defaults.ObjectDetectorOptions
import logging.Logger

/**
 * targetWidth is compared with the bounding-box width scaled by 1.3, so it must be in the same
 * pixel units as the detector's boxes.
 */
class FaceAnalyzer(private val context: Context, private val targetWidth: Int,
private val dataManager: DataManager, var faceListener: FaceListener) : ImageAnalysis.Analyzer{
    /**
     * The multiple-faces, bounds and nose callbacks fire once per detected face, so one frame can
     * trigger each of them several times.
     */
    interface FaceListener {
        fun onFaceCountChecked(passed: Boolean)
        fun onNosePositionChecked(passed: Boolean)
        fun onMultipleFacesChecked(passed: Boolean)
        fun onBoundsChecked(passed: Boolean, lastWarning: FaceWarning?)
        fun onFaceAligned()
    }

    /**
     * Holds at most five recent in-range widths, oldest first; the list is replaced on each change
     * rather than mutated.
     */
    private var faceWidths = listOf<Float>()


    enum class FaceWarning {
        FACE_OUT_OF_BOUND;

        fun getMessageKey(): String {
            return when (this) {
                FACE_OUT_OF_BOUND -> "warning_put_your_face_frame"
            }
        }
    }
    /**
     * x and y are half the media image's width and height, taken in analyze before rotation is
     * applied.
     */
    private fun onFacesDetected(
        x: Int?, y: Int?,
        faces: List<Face>
    ) {
        // With no faces, the blink state and width history are reset and no face callbacks fire
        // for this frame.
        if (faces.isEmpty()) {
            BlinkDetector.INSTANCE.clear()
            faceWidths = listOf()
            return
        }

        for (face in faces) {
            if (faces.size > 1) {
                faceListener.onMultipleFacesChecked(true)
            } else {
                faceListener.onMultipleFacesChecked(false)
            }

            val bound: Rect = face.boundingBox
            // Example: a 200 px box is recorded as 260, and the returned value is the average of
            // the whole window, not 260.
            val faceWidth = recordFaceWidth(bound.width() * 1.3f)
            val displayHelper = DisplayHelper(context)
            val gap = displayHelper.dpToPx(60)
            // Tolerance is ±25. With targetWidth 300, averages from 275 to 325 pass.
            val isFaceInsideBound = faceWidth in (targetWidth - 25.0)..(targetWidth + 25.0)
            if (isFaceInsideBound) {
                Logger.log("-- Face In Bound(Pass) : $faceWidth")
                faceListener.onBoundsChecked(true, null)
            } else {
                Logger.log("-- Face In Bound(Fail) : $faceWidth")
                faceListener.onBoundsChecked(false, FaceWarning.FACE_OUT_OF_BOUND)
            }
            // If the landmark is missing, no nose callback fires for this face.
            val noseLandmark:FaceLandmark? = face.getLandmark(6)
            noseLandmark?.let {
                val noseCenterPosition = it.position
                // Half the media image width is checked against the nose's y, half its height against the nose's x
                if (x!! - 80 <= noseCenterPosition.y && noseCenterPosition.y <= x + 80) {
                    if (y!! - 45 <= noseCenterPosition.x && noseCenterPosition.x <= y + 45) {
                        // onFaceAligned fires here only when blink validation is disabled.
                        if (!dataManager.idenValidateBlinkIsEnable) {
                            faceListener.onFaceAligned()
                        }
                        faceListener.onNosePositionChecked(true)
                    } else {
                        faceListener.onNosePositionChecked(false)
                    }
                } else {
                    faceListener.onNosePositionChecked(false)
                }
            }

            if (dataManager.idenValidateBlinkIsEnable) {
                val leftEyeOpenProb = face.rightEyeOpenProbability ?: 0f
                val rightEyeOpenProb = face.leftEyeOpenProbability ?: 0f
                // The average is taken only when both probabilities exist, so the 0f defaults
                // above never reach BlinkDetector.
                if (face.leftEyeOpenProbability != null && face.rightEyeOpenProbability != null) {
                    val averageEyeOpenProb = (rightEyeOpenProb + leftEyeOpenProb) / 2
                    Logger.log("eye open :$averageEyeOpenProb")
                    BlinkDetector.INSTANCE.detectBlink(averageEyeOpenProb)
                }
            }
        }
    }

    /**
     * Returns 0.0 when no width has been kept yet, which fails the bounds check for any
     * targetWidth above 25.
     */
    private fun averageFaceWidth(): Double {
        return if (faceWidths.isNotEmpty()) faceWidths.average() else 0.0
    }

    /**
     * Widths outside 100..500 are not stored, but the current average is still returned. Example:
     * the window [200,210,220,230,240] plus 250 becomes [210,220,230,240,250] with an average of
     * 230.
     */
    private fun recordFaceWidth(width: Float): Double {
        if (width in 100.0..500.0) {
            if (faceWidths.size >= 5) {
                // Remove the oldest value and append the new one
                if (faceWidths.isNotEmpty()) {
                    faceWidths = faceWidths.drop(1)
                }
                faceWidths = faceWidths + width
            } else {
                faceWidths = faceWidths + width
            }
        }
        return averageFaceWidth()
    }

    @SuppressLint("UnsafeOptInUsageError")
    override fun analyze(imageProxy: ImageProxy) {
        val mediaImage = imageProxy.image ?: return
        // The frame centre is the target for the nose check.
        val x = mediaImage.width / 2
        val y = mediaImage.height / 2

        val image: InputImage =
            InputImage.fromMediaImage(
                mediaImage,
                imageProxy.imageInfo.rotationDegrees
            )
        // Both detectors are created per frame and closed in their own completion listeners.
        val options =
            FaceDetectorOptions.Builder()
                .setLandmarkMode(2)
                .setContourMode(2)
                .setClassificationMode(2)
                .build()
        val detector = FaceDetection.getClient(options)

        val opts = ObjectDetectorOptions.Builder()
            .setDetectorMode(1)
            .enableClassification().build()

        val objectDetector = ObjectDetection.getClient(opts)
        // Each detector is closed when its own task completes, and the image only once both are done.
        val objectTask = objectDetector.process(image).addOnCompleteListener {
            objectDetector.close()
        }.addOnSuccessListener {
            if (it.isEmpty()) {
                faceListener.onFaceCountChecked(false)
            } else {
                faceListener.onFaceCountChecked(true)
            }
        }

        val faceTask = detector.process(image).addOnCompleteListener {
            detector.close()
        }.addOnSuccessListener { faces ->
            onFacesDetected(x, y, faces)
        }

        // whenAllComplete finishes whether each task succeeds or fails, so the frame is always
        // released. ImageAnalysis delivers no further frames until the proxy is closed.
        Tasks.whenAllComplete(objectTask, faceTask).addOnCompleteListener {
            mediaImage.close()
            imageProxy.close()
        }

    }
}
