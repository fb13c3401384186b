package com.talsazo.hrd.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Turns the loosely typed parts of responses (JSON text in a String field, or the parsed
 * `results` list of a list response) into model objects.
 */
object GsonHelper {
    /**
     * One Gson instance serves every call.
     */
    val gson = Gson()

    /** source is JSON text, or a value Gson has already parsed into maps and lists. */
    fun <T> fromJson(source: Any?, type: Type): T =
        if (source is String) gson.fromJson(source, type) else gson.fromJson(gson.toJsonTree(source), type)

    /**
     * The reified TypeToken keeps generic arguments, so fromJson<ArrayList<Transaction>>(results)
     * yields Transaction objects, not maps.
     */
    inline fun <reified T> fromJson(source: Any?): T = fromJson(source, object : TypeToken<T>() {}.type)
}
