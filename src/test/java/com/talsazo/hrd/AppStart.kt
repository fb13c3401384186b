package com.talsazo.hrd

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import backend.Backend
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): starts the backend stand-in on the api_url port, runs the launcher
 * activity under Robolectric, follows each screen the app opens by itself and saves a screenshot
 * of each as app/target/start/<n>-<screen>.png. It types and taps nothing.
 * Not a test (surefire runs it only when asked: -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {

    @Test
    fun start() {
        val backend = Backend.start(8089)
        try {
            val app = RuntimeEnvironment.getApplication()
            var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
            val out = File("target/start").apply { mkdirs() }
            var n = 1
            // At most 10 screens, so a pair of screens opening each other cannot loop forever.
            while (intent != null && n <= 10) {
                val screen = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
                val activity = Robolectric.buildActivity(screen, intent).setup().get()
                // Null when the screen starts nothing within 10 s, which ends the loop after this
                // screenshot.
                intent = settle(activity)
                val view = activity.window.decorView
                // Bitmap.createBitmap rejects a width or height of 0, which a view that was never
                // laid out has.
                val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                File(out, "$n-${screen.simpleName}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("start: screen $n ${screen.name}")
                n++
            }
        } finally {
            // Stops the backend even when a screen fails, so port 8089 is free for the next run.
            backend.stop()
        }
    }

    /** Runs the main looper for up to 10 s while the screen's requests finish; the next screen it starts, if any. */
    private fun settle(activity: Activity): Intent? {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Checked after every idle, so the first screen the activity starts is returned.
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }
}
