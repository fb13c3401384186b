/*
 * Wraps a single nullable image string, which callers must pass explicitly.
 */
package com.talsazo.hrd.data.model.request

data class UploadUgcImageUploadRequest(
    val image: String?
)
