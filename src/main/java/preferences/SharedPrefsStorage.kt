/*
 * Wraps SharedPreferences with typed writes and tolerant reads. Reads that meet a value of an
 * unexpected type fall back to a default or another type instead of throwing.
 */
package preferences

import android.content.SharedPreferences
import java.util.HashMap
import logging.Logger

/**
 * Typed reads of booleans and floats go through getString, so those values are expected to be
 * stored as strings; booleans stored as booleans are read as well.
 */
class SharedPrefsStorage(private val prefs: SharedPreferences) {

    private val map = HashMap<String, Any>()

    fun putBoolean(key: String, value: Boolean) {
        putValue(key, value)
    }

    /**
     * A stored non-string makes getString throw ClassCastException; returning null lets callers
     * fall back.
     */
    private fun getStringOrNull(key: String): String? = try {
        prefs.getString(key, null)
    } catch (e: Exception) {
        null
    }

    fun remove(key: String) {
        prefs.edit().remove(key).apply()
    }

    /**
     * Picks the editor method by runtime type, and other types are stored via toString. Failures
     * are logged, not thrown.
     */
    private fun <T> putValue(key: String, value: T) {
        try {
            when (value) {
                is Boolean -> prefs.edit().putBoolean(key, value).apply()
                is Int -> prefs.edit().putInt(key, value).apply()
                is Float -> prefs.edit().putFloat(key, value).apply()
                else -> prefs.edit().putString(key, value.toString()).apply()
            }
        }catch (e: Exception){
            Logger.error("ERROR ~> : ${e.message}")
        }
    }

    /**
     * A stored "TRUE" gives true and "yes" gives false. A Boolean value fails the string read and
     * is then read natively.
     */
    fun getBoolean(key: String, default: Boolean): Boolean = getStringOrNull(key)?.toBoolean() ?: try {
        prefs.getBoolean(key, default)
    } catch (e: Exception) {
        default
    }

    fun getFloat(key: String, default: Float): Float = getStringOrNull(key)?.toFloatOrNull() ?: default

    /**
     * Not guarded, so a key holding a non-string value throws.
     */
    fun getString(key: String, defaultValue: String): String = prefs.getString(key, defaultValue) ?: defaultValue
}
