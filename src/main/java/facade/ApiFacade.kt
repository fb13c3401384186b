package facade

import android.app.Activity

/**
 * What the error screens ask of the app beyond themselves: resetSession takes the user from a
 * screen whose content is gone (error 404) back to the start of the app.
 */
interface ApiFacade {
    /**
     * activity is the screen showing the error, the one the user leaves.
     */
    fun resetSession(activity: Activity)
}
