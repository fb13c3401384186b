/*
 * Gson-serialized input file string and its name, keyed input_file and file_name.
 */
package com.talsazo.storage.model.request

import com.google.gson.annotations.SerializedName

data class UploadFileCertificateRequest(
    @SerializedName("input_file")
    val inputFile: String,
    @SerializedName("file_name")
    val fileName: String
)
