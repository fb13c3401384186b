/*
 * Chooses an upload path by file size: fetch reads the length of the optional File and hands the
 * whole request, unchanged, to either the multipart or the single-file use case, returning that
 * use case's Flow.
 */
package com.talsazo.storage.domain

import com.talsazo.core.base.UseCase
import com.talsazo.storage.model.request.UploadUrlRequest
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import java.io.File

class UploadFileUseCase(private  val uploadSingleFileUseCase: UploadSingleFileUseCase, private val uploadMultipartFileUseCase: MultipartUploadUseCase) : UseCase<Pair<UploadUrlRequest, File?>, Response<Unit>>() {

    override fun mapRequest(request: Pair<UploadUrlRequest, File?>): Pair<UploadUrlRequest, File?> {
        return request
    }

    override suspend fun fetch(request: Pair<UploadUrlRequest, File?>, forceRefresh: Boolean): Flow<Response<Unit>> {
        // Files larger than 50 MB go through the multipart upload
        val fileSize = request.second?.length() ?: 0L
        // The limit is 52,428,800 bytes, and a file of exactly that size still takes the single
        // upload; a null file counts as 0 bytes, as does a missing file under File.length().
        return  if(fileSize > 50 * 1024 * 1024) {
            uploadMultipartFileUseCase.execute(request)
        }else {
            uploadSingleFileUseCase.execute(request)
        }
    }

}
