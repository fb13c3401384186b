/*
 * Fetches upload URL details for an UploadUrlRequest: mapRequest passes the request through
 * unchanged, and fetch returns the Flow from the repository's fetchUploadUrl2.
 */
package com.talsazo.storage.domain

import com.talsazo.core.base.UseCase
import com.talsazo.storage.model.request.UploadUrlRequest
import com.talsazo.storage.model.response.UploadUrlResponse
import kotlinx.coroutines.flow.Flow
import app.storage.StorageRepository

class UploadUrlUseCase(private val repository: StorageRepository) : UseCase<UploadUrlRequest, UploadUrlResponse>() {
    @Override
    override fun mapRequest(request: UploadUrlRequest): UploadUrlRequest {
        return request
    }

    @Override
    override suspend fun fetch(request: UploadUrlRequest, forceRefresh: Boolean): Flow<UploadUrlResponse> {
        // forceRefresh has no effect, so each fetch goes to the repository.
        return repository.fetchUploadUrl2(request)
    }
}
