/*
 * Retrofit interface for a storage backend. The four POST calls under storage/ carry an
 * Authorization header and return presigned upload, multipart and access responses or complete a
 * multipart upload. The remaining methods take their target through @Url, which Retrofit uses in
 * place of a relative path. Download calls stream the body instead of buffering it.
 */
package com.talsazo.storage.datasource;

import com.talsazo.storage.model.request.GetStorageRequest;
import com.talsazo.storage.model.request.MultipartCompleteRequest;
import com.talsazo.storage.model.request.UploadUrlRequest;
import com.talsazo.storage.model.response.GetPreSignedUrlResponse;
import com.talsazo.storage.model.response.MultipartUploadResponse;
import com.talsazo.storage.model.response.UploadUrlResponse;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import io.reactivex.Observable;

interface StorageService {

    /**
     * The token is sent verbatim as the Authorization header, so any scheme prefix must already be
     * part of the string. Because this returns the parsed body, a non-2xx reply throws
     * HttpException.
     */
    @POST("storage/get-presigned-upload")
    suspend fun fetchUploadUrl(
        @Header("Authorization") token: String,
        @Body body: UploadUrlRequest
    ): UploadUrlResponse

    @POST("storage/multipart-get-presigned-upload")
    suspend fun fetchUploadMultipartUrl(
        @Header("Authorization") token: String,
        @Body body: UploadUrlRequest
    ): MultipartUploadResponse

    /**
     * Returning Response<Unit> means a non-2xx status arrives as a Response rather than an
     * exception, so callers must check isSuccessful.
     */
    @POST("storage/multipart-complete-upload")
    suspend fun fetchCompleteMultipartUrl(
        @Header("Authorization") token: String,
        @Body body: MultipartCompleteRequest
    ): Response<Unit>

    @POST("storage/get-presigned")
    suspend fun getPreSigned(
        @Header("Authorization") token: String,
        @Body body: GetStorageRequest
    ): GetPreSignedUrlResponse

    @POST
    suspend fun uploadImage(
        @Url url: String,
        @Body body: RequestBody
    ) : Response<Unit>


    /**
     * Differs from uploadImage only in sending PUT instead of POST.
     */
    @PUT
    suspend fun uploadImageFromUrl(
        @Url url: String,
        @Body body: RequestBody
    ) : Response<Unit>

    @GET
    @Streaming
    fun callDownloadFile(
        @Url url: String
    ): Observable<Response<ResponseBody>>

    /**
     * Coroutine counterpart of callDownloadFile, with the same rule about reading and closing the
     * streamed body.
     */
    @GET
    @Streaming
    suspend fun fetchDownloadFile(
        @Url url: String
    ): Response<ResponseBody>
}
