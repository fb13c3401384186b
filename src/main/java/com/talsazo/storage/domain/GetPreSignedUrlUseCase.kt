/*
 * Exposes the repository's pre-signed URL lookup as a UseCase: mapRequest passes the
 * GetStorageRequest through unchanged, and fetch hands it to the repository and returns the
 * repository's Flow.
 */
package com.talsazo.storage.domain

import com.talsazo.core.base.UseCase
import com.talsazo.storage.model.request.GetStorageRequest
import com.talsazo.storage.model.response.GetPreSignedUrlResponse
import kotlinx.coroutines.flow.Flow
import app.storage.StorageRepository

class GetPreSignedUrlUseCase(private val repository: StorageRepository) : UseCase<GetStorageRequest, GetPreSignedUrlResponse>() {
    @Override
    override fun mapRequest(request: GetStorageRequest): GetStorageRequest {
        return request
    }

    @Override
    override suspend fun fetch(request: GetStorageRequest, forceRefresh: Boolean): Flow<GetPreSignedUrlResponse> {
        // forceRefresh is ignored, so every fetch calls the repository.
        return repository.getPreSignedUrl(request)
    }
}
