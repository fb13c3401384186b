/*
 * Wraps storage API calls in flows. Each method builds an anonymous BaseServiceFlow whose
 * request() makes the call and whose convert() maps the result, then returns execute()'s flow.
 * Calls to the storage service pass preferences.accessToken, while uploadPart and uploadImage send
 * to a caller-given URL with no token. For a single file, fetchUploadUrl2's UploadUrlResponse
 * feeds uploadImage. For multipart uploads, uploadPart turns each part's response into a PartData
 * of ETag and part number, the type nested in the request passed to completeMultipartUpload.
 */
package app.storage

import com.talsazo.data.common.BaseServiceFlow
import com.talsazo.storage.datasource.StorageService
import com.talsazo.storage.model.request.GetStorageRequest
import com.talsazo.storage.model.request.MultipartCompleteRequest
import com.talsazo.storage.model.request.UploadUrlRequest
import com.talsazo.storage.model.response.GetPreSignedUrlResponse
import com.talsazo.storage.model.response.MultipartUploadResponse
import com.talsazo.storage.model.response.UploadUrlResponse
import kotlinx.coroutines.flow.Flow
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import preferences.AppearanceManager
import retrofit2.Response
import java.io.File

class StorageRepositoryImpl(
    private val storageService: StorageService,
    private val preferences: AppearanceManager
) : StorageRepository {
    override suspend fun fetchUploadUrl2(uploadRequest: UploadUrlRequest): Flow<UploadUrlResponse>  {
        val serviceFlow = object : BaseServiceFlow<UploadUrlResponse, UploadUrlResponse>() {
            // The token is read inside request(), so whatever value preferences holds when the
            // request runs is sent.
            override suspend fun request(): UploadUrlResponse
                    = storageService.fetchUploadUrl(
                preferences.accessToken,
                uploadRequest
            )
            // Identity conversion: the response passes through unchanged.
            override fun convert(from: UploadUrlResponse): UploadUrlResponse = from
        }
        return serviceFlow.execute()
    }

    override suspend fun fetchMultipartUploadUrl(uploadRequest: UploadUrlRequest): Flow<MultipartUploadResponse> {
        val serviceFlow = object : BaseServiceFlow<MultipartUploadResponse, MultipartUploadResponse>() {
            override suspend fun request(): MultipartUploadResponse
                    = storageService.fetchUploadMultipartUrl(
                preferences.accessToken,
                uploadRequest
            )
            // Identity conversion, as in fetchUploadUrl2.
            override fun convert(from: MultipartUploadResponse): MultipartUploadResponse = from
        }
        return serviceFlow.execute()
    }

    override suspend fun completeMultipartUpload(completeRequest: MultipartCompleteRequest): Flow<Response<Unit>> {
        val serviceFlow = object : BaseServiceFlow<Response<Unit>, Response<Unit>>() {
            override suspend fun request(): Response<Unit>
                    = storageService.fetchCompleteMultipartUrl(
                preferences.accessToken,
                completeRequest
            )
            // The whole Response<Unit> is passed through, so callers must check its HTTP status
            // themselves.
            override fun convert(from:Response<Unit>): Response<Unit> = from
        }
        return serviceFlow.execute()
    }

    override suspend fun getPreSignedUrl(storageRequest: GetStorageRequest): Flow<GetPreSignedUrlResponse> {
        val serviceFlow = object :BaseServiceFlow<GetPreSignedUrlResponse,GetPreSignedUrlResponse>(){
            override suspend fun request(): GetPreSignedUrlResponse {
                return storageService.getPreSigned(
                    preferences.accessToken,
                    storageRequest
                )
            }

            override fun convert(from: GetPreSignedUrlResponse): GetPreSignedUrlResponse {
                return from
            }

        }
        return serviceFlow.execute()
    }

    override suspend fun uploadPart(url: String, bytes: ByteArray, partNumber : Int): Flow<MultipartCompleteRequest.PartData> {
        val serviceFlow = object : BaseServiceFlow<Response<Unit>, MultipartCompleteRequest.PartData>(){
            override suspend fun request(): Response<Unit> {
                // toRequestBody() with no argument sets no media type; the bytes are sent as they
                // are.
                val byteRequestBody = bytes.toRequestBody()
                return storageService.uploadImageFromUrl(url,byteRequestBody)
            }

            override fun convert(from: Response<Unit>): MultipartCompleteRequest.PartData {
                // OkHttp header lookup ignores case, so "ETag" also matches; a missing header
                // gives a null ETag. partNumber comes from the caller, not the response, so it
                // must match the part sent to this url.
                return MultipartCompleteRequest.PartData(from.headers().get("etag"), partNumber)
            }

        }
        return serviceFlow.execute()
    }

    override suspend fun uploadImage(response: UploadUrlResponse, file: File): Flow<Response<Unit>> {
        val serviceFlow = object : BaseServiceFlow<Response<Unit>, Response<Unit>>() {
            // Builds a multipart/form-data body from the returned fields, in the shape of an S3
            // POST policy upload; S3 requires the file field last, so new fields go above it.
            override suspend fun request(): Response<Unit>
                    = storageService.uploadImage(response.url, MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("acl", response.fields.acl)
                .addFormDataPart("Content-Type", response.fields.contentType)
                .addFormDataPart("key", response.fields.key)
                .addFormDataPart("x-amz-algorithm", response.fields.algorithm)
                .addFormDataPart("x-amz-credential", response.fields.credential)
                .addFormDataPart("x-amz-date", response.fields.date)
                .addFormDataPart("policy", response.fields.policy)
                .addFormDataPart("x-amz-signature", response.fields.signature)
                .addFormDataPart(
                    "file",
                    file.name,
                    file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                )
                .build())
            // Passes the raw Response through; success or failure is left to the caller to
            // inspect.
            override fun convert(from: Response<Unit>): Response<Unit> = from
        }
        return serviceFlow.execute()
    }
}
