/*
 * Gson-serialized data pairing a nullable upload id and file path with a list of numbered parts.
 */
package com.talsazo.storage.model.request

import com.google.gson.annotations.SerializedName

data class MultipartCompleteRequest(
    @SerializedName("upload_id")
    val uploadId: String?,
    @SerializedName("part_data")
    val partData: List<PartData>,
    @SerializedName("file_path")
    val filePath: String?
) {
    /**
     * One part entry, written under the capitalized ETag and PartNumber keys.
     */
    data class PartData(
        @SerializedName("ETag")
        val eTag: String?,
        @SerializedName("PartNumber")
        val partNumber: Int
    )
}
