package com.talsazo.storage.model.response

import com.google.gson.annotations.SerializedName

/**
 * A presigned single upload: the form POST goes to url and carries every entry of fields, then
 * the file (see StorageRepositoryImpl.uploadImage).
 */
data class UploadUrlResponse(@SerializedName("url") val url: String,
                             @SerializedName("fields") val fields: Fields) {
    /**
     * Each name is the exact JSON key of the response and, per the class comment, a form field
     * sent back, so spelling and case matter.
     */
    data class Fields(@SerializedName("acl") val acl: String,
                      @SerializedName("Content-Type") val contentType: String,
                      @SerializedName("key") val key: String,
                      @SerializedName("x-amz-algorithm") val algorithm: String,
                      @SerializedName("x-amz-credential") val credential: String,
                      @SerializedName("x-amz-date") val date: String,
                      @SerializedName("policy") val policy: String,
                      @SerializedName("x-amz-signature") val signature: String)
}
