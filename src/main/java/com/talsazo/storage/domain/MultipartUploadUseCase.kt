/*
 * Uploads a file in parts. It reads the file into byte chunks of at most 5242880 bytes and counts
 * them in the request's partTotal. It then asks the repository for upload URLs and sends each
 * chunk to the URL at the same index, with a 1-based part number. The combined part results are
 * filtered to those with an eTag. When every URL produced a tagged part, the upload id, parts and
 * file path complete the upload, and its responses are emitted. A null file ends the flow without
 * emitting anything.
 */
package com.talsazo.storage.domain

import com.talsazo.core.base.UseCase
import com.talsazo.storage.model.request.MultipartCompleteRequest
import com.talsazo.storage.model.request.MultipartCompleteRequest.PartData
import com.talsazo.storage.model.request.UploadUrlRequest
import com.talsazo.storage.utils.ChunkUploadException
import java.io.File
import java.io.FileInputStream
import kotlin.math.abs
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import app.storage.StorageRepository
import retrofit2.Response

class MultipartUploadUseCase(
    private val repository: StorageRepository
) : UseCase<Pair<UploadUrlRequest, File?>, Response<Unit>>() {

    override fun mapRequest(request: Pair<UploadUrlRequest, File?>): Pair<UploadUrlRequest, File?> = request

    override suspend fun fetch(
        requestBody: Pair<UploadUrlRequest, File?>,
        immediate: Boolean
    ): Flow<Response<Unit>> = channelFlow {
        val file = requestBody.second ?: return@channelFlow


        val bufferArray = ArrayList<ByteArray>()
        val partDataList = ArrayList<PartData>()

        FileInputStream(file).use { fis ->
            var rTotal = 0L
            // Split the file into chunks of at most 5 MB, one per upload part
            while (true) {
                // Each buffer holds the bytes still unread, capped at 5242880; a 12000000-byte
                // file gives chunks of 5242880, 5242880 and 1514240 bytes.
                val bs =
                    ByteArray(if ((file.length() - rTotal) > 5242880) 5242880 else abs(
                        (file.length() - rTotal).toInt()
                    ))
                val ret = fis.read(bs)
                if (ret == -1 || (ret == 0 && rTotal > 0)) break
                rTotal += 5242880
                // partTotal has to be final before the URL fetch, because that fetch is sent this
                // same request object.
                requestBody.first.partTotal++
                bufferArray.add(bs)
            }
        }

        repository.fetchMultipartUploadUrl(requestBody.first).collect { response ->

            val urlArr = response.urlList ?: return@collect
            // The index pairs each URL with its chunk, so the URL list must not be longer than
            // bufferArray.
            urlArr.mapIndexed { index, s ->
                repository.uploadPart(s, bufferArray[index], index + 1)
            }?.run {

                // Once every part upload has reported, complete the multipart upload
                combine(this) { it }.collectLatest { partDataArray ->
                    partDataArray.forEach { partData ->
                        if (partData.eTag != null) partDataList.add(partData)
                    }

                    // Any part without an eTag leaves the count short, and the upload stops with
                    // ChunkUploadException before completion is requested.
                    if (partDataList.size != urlArr.size) throw ChunkUploadException()

                    val multipartRequest = MultipartCompleteRequest(
                        response.uploadId,
                        partDataList,
                        requestBody.first.filePath
                    )

                    repository.completeMultipartUpload(multipartRequest)
                        .collect {
                            // send is used here because the emission happens inside nested
                            // collectors within channelFlow.
                            send(it)
                        }
                }

            }
        }
    }


}
