package com.talsazo.hrd.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray

/** Reads the untyped `results` of a list response into a typed list. */
object JsonUtils {
    /**
     * The results are serialised back to JSON and read by Gson as T, so T must be a list type
     * whose items match the response rows.
     */
    inline fun <reified T> fromJsonArray(results: List<Any>?): T =
        Gson().fromJson(JSONArray(results ?: emptyList<Any>()).toString(), object : TypeToken<T>() {}.type)
}
