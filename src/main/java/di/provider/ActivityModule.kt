package di.provider

import android.app.Activity

/**
 * The screen an activity component is built for.
 */
class ActivityModule(val activity: Activity)
