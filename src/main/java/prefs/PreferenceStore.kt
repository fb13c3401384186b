package prefs

import android.content.SharedPreferences

/**
 * Typed reads of the app's preferences for the network setup (the login flag, a stored domain).
 */
class PreferenceStore(private val preferences: SharedPreferences) {

    fun getBoolean(key: String, default: Boolean): Boolean = preferences.getBoolean(key, default)

    /**
     * The platform getString is nullable. The elvis turns any null into default, so callers always
     * get a non-null String.
     */
    fun getString(key: String, default: String): String = preferences.getString(key, default) ?: default
}
