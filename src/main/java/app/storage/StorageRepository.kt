/*
 * Declares the storage calls behind file uploads, each a suspend function returning a Flow:
 * getting a single upload URL or a multipart upload, sending a whole file or one numbered part,
 * completing the multipart upload, and getting a pre-signed URL for a storage request.
 */
package app.storage

import com.talsazo.storage.model.request.GetStorageRequest
import com.talsazo.storage.model.request.MultipartCompleteRequest
import com.talsazo.storage.model.request.UploadUrlRequest
import com.talsazo.storage.model.response.GetPreSignedUrlResponse
import com.talsazo.storage.model.response.MultipartUploadResponse
import com.talsazo.storage.model.response.UploadUrlResponse
import kotlinx.coroutines.flow.Flow
import retrofit2.Response
import java.io.File

/**
 * The storage calls the upload use cases make (implemented by StorageRepositoryImpl).
 */
interface StorageRepository {
    suspend fun fetchUploadUrl2(uploadRequest: UploadUrlRequest): Flow<UploadUrlResponse>

    suspend fun fetchMultipartUploadUrl(uploadRequest: UploadUrlRequest): Flow<MultipartUploadResponse>

    suspend fun completeMultipartUpload(completeRequest: MultipartCompleteRequest): Flow<Response<Unit>>

    suspend fun getPreSignedUrl(storageRequest: GetStorageRequest): Flow<GetPreSignedUrlResponse>

    /**
     * Returns a MultipartCompleteRequest.PartData, the type of the part entries carried by the
     * request that completeMultipartUpload takes.
     */
    suspend fun uploadPart(url: String, bytes: ByteArray, partNumber: Int): Flow<MultipartCompleteRequest.PartData>

    suspend fun uploadImage(response: UploadUrlResponse, file: File): Flow<Response<Unit>>
}
