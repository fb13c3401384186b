package startup

import android.os.Trace

/**
 * Marks the app's start-up module loading as a section in the system trace.
 */
object StartupMarker {

    fun begin() {
        Trace.beginSection("startup")
    }

    /**
     * Closes the section begin() opened. Call it once per begin, on the same thread.
     */
    fun end() {
        Trace.endSection()
    }
}
