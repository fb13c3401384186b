/*
 * Turns an HTTP status code into a reaction. A 401 or 403 clears the stored login flag and opens a
 * login screen. A 400, 404, 500 or 504 goes to HttpErrorHandler to be shown. Any other code is
 * ignored.
 */
package app.base

import android.app.Activity
import con.conicle.aia.betogether.BuildConfig
import localization.LocalizedStrings
import navigation.Navigator
import preferences.SharedPrefsStorage
import errorhandling.HttpErrorHandler
import ranges.ResponseCodeRange

class ApiErrorHandler(
    private val preferences: SharedPrefsStorage,
    private val reporter: LocalizedStrings,
    private val navigator: Navigator
) {

    companion object {
        private val SUCCESS = ResponseCodeRange(200, 299)
        private val ERROR = ResponseCodeRange(400, 500)
    }

    private val packageFlavor: String? = BuildConfig.FLAVOR

    fun handleHttpError(activity: Activity, statusCode: Int) {
        if (statusCode == 401 || statusCode == 403) {
            // Unauthorized or forbidden: drop the login state and send the user back to login
            preferences.putBoolean("access_login", false)
            // Only a 401 in the lite flavor also removes the stored domain and opens the lite
            // login. A 403, or a 401 in any other flavor, opens the regular login.
            if (statusCode == 401 && packageFlavor == "talsazoLitePackageFlavor") {
                preferences.remove("LITE_PACK_PREF_KEY_DOMAIN")
                navigator.openLiteLogin(activity)
            } else {
                navigator.openLogin(activity)
            }
        } else if (statusCode == 400 || statusCode == 404 || statusCode == 500 || statusCode == 504) {
            val errorHandler = HttpErrorHandler(activity, reporter, navigator)
            errorHandler.showHttpError(statusCode)
        }
    }
}
