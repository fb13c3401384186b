/*
 * Gson-mapped request body asking for an upload URL for one file path.
 */
package com.talsazo.storage.model.request

import com.talsazo.storage.model.ACL
import com.google.gson.annotations.SerializedName

/**
 * acl defaults to ACL.Private's value; partTotal is the only var, starting at 0.
 */
data class UploadUrlRequest(@SerializedName("acl") val acl: String? = ACL.Private.value,
                            @SerializedName("content_type") val contentType: String? = null,
                            @SerializedName("part_total") var partTotal: Int = 0,
                            @SerializedName("expiry") val expiry: Int? = null,
                            @SerializedName("file_path") val filePath: String?,)
