/*
 * Sends a File to the target described by an UploadUrlResponse: the caller supplies both as a
 * Pair, mapRequest keeps the pair unchanged, and fetch splits it for the repository's uploadImage.
 */
package com.talsazo.storage.domain

import com.talsazo.core.base.UseCase
import com.talsazo.storage.model.response.UploadUrlResponse
import kotlinx.coroutines.flow.Flow
import app.storage.StorageRepository
import retrofit2.Response
import java.io.File

class UploadFileByUrlUseCase(private val repository: StorageRepository) : UseCase<Pair<UploadUrlResponse, File>, Response<Unit>>() {
    override fun mapRequest(request: Pair<UploadUrlResponse, File>): Pair<UploadUrlResponse, File> {
        return request
    }

    override suspend fun fetch(request: Pair<UploadUrlResponse, File>, forceRefresh: Boolean): Flow<Response<Unit>> {
        // first is the UploadUrlResponse and second is the File; forceRefresh is not used.
        return repository.uploadImage(request.first, request.second)
    }
}
