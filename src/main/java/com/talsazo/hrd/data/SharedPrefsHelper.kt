/*
 * Wraps a SharedPreferences instance with typed get and put pairs for String, Int, Float and
 * Boolean, plus a put for string lists. Each write opens its own editor and calls apply(), which
 * updates the in-memory values at once and writes them to disk in the background.
 */
package com.talsazo.hrd.data

import android.content.SharedPreferences
import com.google.gson.Gson

class SharedPrefsHelper(private val sharedPreferences: SharedPreferences) {

    fun deleteSavedData(key: String) {
        sharedPreferences.edit().remove(key).apply()
    }

    /**
     * Returns the stored string, or the given default when the key is absent; a null result
     * becomes an empty string.
     */
    operator fun get(key: String, default: String): String =
        sharedPreferences.getString(key, default) ?: ""

    fun put(key: String, value: String) {
        sharedPreferences.edit().putString(key, value).apply()
    }
    operator fun get(key: String, default: Int): Int =
        sharedPreferences.getInt(key, default)

    fun put(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }
    operator fun get(key: String, default: Float): Float =
        sharedPreferences.getFloat(key, default)

    fun put(key: String, value: Float) {
        sharedPreferences.edit().putFloat(key, value).apply()
    }
    operator fun get(key: String, default: Boolean): Boolean =
        sharedPreferences.getBoolean(key, default)

    fun put(key: String, value: Boolean) {
        sharedPreferences.edit().putBoolean(key, value).apply()
    }

    /**
     * The list is stored as its Gson JSON array text, so it reads back as a String under the same
     * key.
     */
    fun put(key: String, value: List<String>) {
        val json = Gson().toJson(value)
        sharedPreferences.edit().putString(key, json).apply()
    }
}
