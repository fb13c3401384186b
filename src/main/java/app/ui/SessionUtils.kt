/*
 * Session helpers: read the device ANDROID_ID, take the session id from response cookies and store
 * it, and build a fade transition that leaves the system bars out.
 */
package app.ui

import android.content.Context
import android.provider.Settings
import android.transition.Fade
import android.transition.Transition
import com.talsazo.hrd.data.DataManager
import okhttp3.Headers

object SessionUtils {

    fun getAndroidId(context: Context): String = Settings.System.getString(context.contentResolver, Settings.Secure.ANDROID_ID)

    fun extractSessionId(response: Headers, dataManager: DataManager): String {
        // Throws if no Set-Cookie header exists; for "sessionid=abc; Path=/" it saves and returns
        // "abc", otherwise it returns "".
        response.toMultimap()["Set-Cookie"]!!.asSequence().filter { it.contains("sessionid") }.forEach {
            it.split(";").filter { it.contains("sessionid") }.forEach {
                it.trim()
                val sessionId = it.split("=")[1]
                dataManager.saveSessionId(sessionId)
                return sessionId
            }
        }
        return ""
    }

    fun createFadeTransition() : Transition {
        val fade = Fade()
        // Excluding the bars keeps them from fading with the content.
        fade.excludeTarget(android.R.id.navigationBarBackground, true)
        fade.excludeTarget(android.R.id.statusBarBackground, true)
        return fade
    }
}
