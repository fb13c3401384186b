package com.talsazo.storage.domain

import com.talsazo.core.base.Observable
import com.talsazo.storage.model.request.GetStorageRequest
import com.talsazo.storage.model.response.GetPreSignedUrlResponse
import kotlinx.coroutines.flow.Flow
import repository.StorageRepository

/**
 * Wraps the repository call that returns a pre-signed URL for a stored object.
 */
class GetPreSignedUrlUseCase(private val repository: StorageRepository) : Observable<GetStorageRequest, GetPreSignedUrlResponse>() {
    @Override
    override fun validateRequest(request: GetStorageRequest): GetStorageRequest {
        // No checks here, so an invalid request reaches the repository unchanged.
        return request
    }

    @Override
    override suspend fun execute(request: GetStorageRequest, forceRefresh: Boolean): Flow<GetPreSignedUrlResponse> {
        // The flow comes straight from the repository; forceRefresh has no effect.
        return repository.getPreSignedUrl(request)
    }
}
