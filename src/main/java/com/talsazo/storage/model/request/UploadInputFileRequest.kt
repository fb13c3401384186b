/*
 * Gson-serialized input file string and its name, keyed input_file and input_filename.
 */
package com.talsazo.storage.model.request

import com.google.gson.annotations.SerializedName

data class UploadInputFileRequest(
    @SerializedName("input_file")
    val inputFile: String,
    @SerializedName("input_filename")
    val inputFilename: String
)
