/*
 * Gson model of one certificate record: its URL, names, creation time, upload type and id.
 */
package com.talsazo.storage.model.response

import com.google.gson.annotations.SerializedName

/**
 * datetimeCreate is kept as a raw string, with no date parsing.
 */
data class CertificateResponse(
    @SerializedName("certificate_url") val certificateUrl: String,
    @SerializedName("content_name") val contentName: String,
    @SerializedName("datetime_create") val datetimeCreate: String,
    @SerializedName("external_upload_type") val externalUploadType: Int,
    @SerializedName("file_name") val fileName: String,
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String
)
