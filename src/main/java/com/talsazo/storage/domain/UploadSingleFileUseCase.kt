package com.talsazo.storage.domain

import com.talsazo.core.base.UseCase
import com.talsazo.storage.model.request.UploadUrlRequest
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import app.storage.StorageRepository
import retrofit2.Response

class UploadSingleFileUseCase(
    private val repository: StorageRepository
) : UseCase<Pair<UploadUrlRequest, File?>, Response<Unit>>() {
    override fun mapRequest(request: Pair<UploadUrlRequest, File?>): Pair<UploadUrlRequest, File?> {
        // The cast does not check the file, since generic types are erased at runtime. A null file
        // passes through here and is skipped in fetch.
        return request as Pair<UploadUrlRequest, File>
    }

    override suspend fun fetch(
        requestBody: Pair<UploadUrlRequest, File?>,
        isError: Boolean
    ): Flow<Response<Unit>> {
        // channelFlow is used so that send can be called from inside the nested collect blocks.
        return channelFlow {
            // Each upload URL the repository emits starts one upload of the same file. Every
            // response from it is forwarded in order.
            repository.fetchUploadUrl2(requestBody.first).collect {
                // Nothing is uploaded when no file is attached
                val file = requestBody.second ?: return@collect
                repository.uploadImage(
                    it, file
                ).collect {
                    send(it)
                }
            }
        }
    }
}
