package com.talsazo.storage.domain

import com.talsazo.core.base.Observable
import com.talsazo.storage.model.request.UploadUrlRequest
import com.talsazo.storage.model.response.UploadUrlResponse
import kotlinx.coroutines.flow.Flow
import repository.StorageRepository

/**
 * Asks the repository for an upload URL; the response feeds UploadFileByUrlUseCase, which puts the
 * file to it.
 */
class UploadUrlUseCase(private val repository: StorageRepository) : Observable<UploadUrlRequest, UploadUrlResponse>() {
    @Override
    override fun validateRequest(request: UploadUrlRequest): UploadUrlRequest {
        return request
    }

    @Override
    override suspend fun execute(request: UploadUrlRequest, forceRefresh: Boolean): Flow<UploadUrlResponse> {
        // forceRefresh is ignored, so every call goes to the repository.
        return repository.getUploadUrl(request)
    }
}
