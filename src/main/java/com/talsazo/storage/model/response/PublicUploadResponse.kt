/*
 * Gson model of a server reply with an id, name, code, uuid, string update timestamps and a nested
 * FilterUpdate.
 */
package com.talsazo.storage.model.response

import com.google.gson.annotations.SerializedName

/**
 * dictDatetimeUpdate is typed Any, so Gson fills it with a generic string, number, map or list.
 */
data class PublicUploadResponse(
    @SerializedName("api") val api: String,
    @SerializedName("config_datetime_update") val configDatetimeUpdate: String,
    @SerializedName("datetime_update") val datetimeUpdate: String,
    @SerializedName("dict_datetime_update") val dictDatetimeUpdate: Any,
    @SerializedName("filter_update") val filterUpdate: FilterUpdate,
    @SerializedName("uuid") val uuid: String,
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("code") val code: String
)
