/*
 * Gson model of the filter_update object nested in PublicUploadResponse, holding three strings.
 */
package com.talsazo.storage.model.response

import com.google.gson.annotations.SerializedName

data class FilterUpdate(
    @SerializedName("category") val category: String,
    @SerializedName("instructor") val instructor: String,
    @SerializedName("provider") val provider: String
)
