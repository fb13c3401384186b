package com.talsazo.hrd.util

import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.success.filter.Filter

/**
 * Turns the selections a filter screen hands back ("filter_data": lists of picked types or
 * options, plain values) into query parameters: a list becomes its ids joined with commas
 * ("3,7"), any other value its string form. Null values and empty lists are left out.
 */
object FilterParamsMapper {

    /**
     * JvmStatic lets Java callers write FilterParamsMapper.toFilterMap without INSTANCE.
     */
    @JvmStatic
    fun toFilterMap(filter: Map<String, Any?>): HashMap<String, Any?> {
        val params = HashMap<String, Any?>()
        for ((key, value) in filter) {
            when (value) {
                // Null values give no parameter at all, not an empty one.
                null -> {}
                is Collection<*> -> if (value.isNotEmpty()) params[key] = value.joinToString(",") { queryValue(it) }
                else -> params[key] = value.toString()
            }
        }
        return params
    }

    /**
     * Types contribute their id and options their value. Trailing commas are trimmed from
     * OptionFilter values, e.g. ["5,", "6"] gives "5,6", not "5,,6".
     */
    private fun queryValue(item: Any?): String = when (item) {
        is BaseContentType -> item.id.toString()
        is Filter.Option -> item.value.toString()
        is Filter.OptionFilter -> item.value.trimEnd(',')
        else -> item.toString()
    }
}
