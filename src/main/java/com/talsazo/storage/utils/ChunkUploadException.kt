package com.talsazo.storage.utils

/**
 * Thrown by MultipartUploadUseCase when a part upload came back without an ETag, so the multipart
 * upload cannot be completed.
 */
class ChunkUploadException : Exception("A part of the multipart upload failed")
