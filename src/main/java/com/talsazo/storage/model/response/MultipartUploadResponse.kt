/*
 * Gson model of a multipart upload reply: an upload id and a URL list, both nullable.
 */
package com.talsazo.storage.model.response

import com.google.gson.annotations.SerializedName

data class MultipartUploadResponse(@SerializedName("upload_id") val uploadId: String?,
                            @SerializedName("url_list") val urlList: List<String>?)
