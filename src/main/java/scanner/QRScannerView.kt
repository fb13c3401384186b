/*
 * Hosts the deprecated android.hardware.Camera API inside a FrameLayout, with a SurfaceView for
 * the preview under a FinderView overlay. startCamera opens the camera. Once the surface exists,
 * either at once or later via surfaceCreated, startPreview applies the torch setting and registers
 * this view as the preview callback. Frames reach onPreviewFrame, which decodes only while the
 * decoding flag is set. Only stopCamera releases the camera, so the host has to call it to free
 * the device.
 */
package scanner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader

/**
 * Camera preview that reads QR codes. startCamera(flashMode) opens the back camera (flash torch on
 * when flashMode is 1), each preview frame is decoded with ZXing's QRCodeReader, and the first
 * code found goes to the ResultHandler; decoding then pauses until resumeCameraPreview. Without a
 * camera (none on the device, or permission missing) the view shows only its frame.
 */
@Suppress("DEPRECATION")
class QRScannerView(context: Context) : FrameLayout(context), SurfaceHolder.Callback, Camera.PreviewCallback {

    interface ResultHandler {
        fun handleResult(rawResult: Result?)
    }

    private val surfaceView = SurfaceView(context)
    private val finderView = FinderView(context)
    private val reader = QRCodeReader()
    private var resultHandler: ResultHandler? = null
    private var camera: Camera? = null
    private var flashMode = 0
    /**
     * Gate checked at the top of onPreviewFrame. It is set by startCamera and resumeCameraPreview,
     * and cleared by stopCamera and by a successful decode.
     */
    private var decoding = false

    init {
        addView(surfaceView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(finderView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        surfaceView.holder.addCallback(this)
    }

    fun setResultHandler(handler: ResultHandler?) {
        resultHandler = handler
    }

    fun setSquareViewFinder(square: Boolean) {
        finderView.square = square
        finderView.invalidate()
    }

    fun setBorderColor(color: Int) {
        finderView.borderPaint.color = color
        finderView.invalidate()
    }

    fun setLaserEnabled(enabled: Boolean) {
        finderView.laser = enabled
        finderView.invalidate()
    }

    fun startCamera(flashMode: Int) {
        this.flashMode = flashMode
        // A second call while the camera is open only updates flashMode. The new value takes
        // effect at the next startPreview, for example after the surface is recreated.
        if (camera != null) return
        camera = try {
            // Camera.open() returns null when the device has no back camera and throws
            // RuntimeException when it cannot connect. Either way camera stays null, and
            // startPreview then returns at once.
            Camera.open()
        } catch (e: RuntimeException) {
            null
        }
        decoding = true
        // If the surface does not exist yet, surfaceCreated starts the preview instead, so either
        // order of these two events works.
        if (surfaceView.holder.surface?.isValid == true) startPreview()
    }

    fun stopCamera() {
        decoding = false
        camera?.let {
            // The callback is detached before release, so no frame is delivered to onPreviewFrame
            // for a released camera.
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    fun resumeCameraPreview(handler: ResultHandler?) {
        resultHandler = handler
        decoding = true
        // Needed after every successful decode, because onPreviewFrame detaches the callback when
        // it finds a code.
        camera?.setPreviewCallback(this)
    }

    private fun startPreview() {
        val cam = camera ?: return
        try {
            val params = cam.parameters
            // The torch is set only when the camera lists it as supported; otherwise flashMode has
            // no effect.
            if (params.supportedFlashModes?.contains(Camera.Parameters.FLASH_MODE_TORCH) == true) {
                params.flashMode = if (flashMode == 1) Camera.Parameters.FLASH_MODE_TORCH else Camera.Parameters.FLASH_MODE_OFF
                cam.parameters = params
            }
            cam.setPreviewDisplay(surfaceView.holder)
            cam.setPreviewCallback(this)
            cam.startPreview()
        } catch (e: Exception) {
            // Any failure while configuring or starting the preview releases the camera, leaving
            // only the finder frame on screen.
            stopCamera()
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        startPreview()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        // Keeps the camera open, so surfaceCreated restarts the preview on the same camera when
        // the surface comes back.
        camera?.stopPreview()
    }

    override fun onPreviewFrame(data: ByteArray?, cam: Camera?) {
        if (!decoding || data == null || cam == null) return
        val size = cam.parameters.previewSize
        // Wraps the Y (luminance) plane of the whole frame, from offset 0,0 at full preview size.
        // The default NV21 preview format begins with that plane, which is all the binarizer
        // needs.
        val source = PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false)
        val result = try {
            reader.decode(BinaryBitmap(HybridBinarizer(source)))
        } catch (e: ReaderException) {
            null
        } finally {
            // Clears the reader's state whether decode returned a result or threw a
            // ReaderException.
            reader.reset()
        }
        if (result != null) {
            // The flag is cleared and the callback removed before the handler runs, so frames
            // already queued are ignored.
            decoding = false
            cam.setPreviewCallback(null)
            resultHandler?.handleResult(result)
        }
    }

    /** The frame drawn over the preview: a border around the scan area, and the laser line. */
    private class FinderView(context: Context) : View(context) {
        var square = false
        var laser = true
        val borderPaint = Paint().apply {
            color = Color.WHITE
            style = Paint.Style.STROKE
            strokeWidth = 6f
        }
        private val laserPaint = Paint().apply { color = Color.RED }

        override fun onDraw(canvas: Canvas) {
            // Example for a 1000x1600 view: w = 700 and h = 640 (700 when square). That gives left
            // = 150 and top = 480 (450 when square), which centres the box.
            val w = width * 0.7f
            val h = if (square) w else height * 0.4f
            val left = (width - w) / 2
            val top = (height - h) / 2
            canvas.drawRect(left, top, left + w, top + h, borderPaint)
            // The laser is a red bar 4 px tall spanning the box's width at its vertical middle.
            if (laser) canvas.drawRect(left, top + h / 2 - 2, left + w, top + h / 2 + 2, laserPaint)
        }
    }
}
