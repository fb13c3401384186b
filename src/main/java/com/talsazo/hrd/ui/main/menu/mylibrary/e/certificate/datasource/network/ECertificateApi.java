/*
 * Declares the certificate list, the two filter lookups and the upload as Retrofit calls. Because
 * each Observable carries a raw Response, non-2xx statuses arrive through onNext and callers must
 * check them. The nested defaults class offers static entry points for the filter calls, where bit
 * 0 of a mask decides the format value.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.datasource.network;

import com.talsazo.hrd.data.model.response.base.BaseContentType;
import com.talsazo.hrd.data.model.response.success.filter.Filter;

import java.util.ArrayList;
import java.util.HashMap;

import certificatemodel.ECertificateResponse;
import certificatemodel.UploadECertificateRequest;
import certificatemodel.UploadECertificateResponse;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import io.reactivex.Observable;

/**
 * Retrofit interface for certificate requests; every call returns an Observable wrapping the raw
 * Response.
 */
public interface ECertificateApi {
   /**
    * Retrofit leaves out query parameters whose value is null. page is an int, so it is always
    * sent, and filters adds any further query pairs as given.
    */
   @GET("certificate/")
   Observable<Response<ECertificateResponse>> requestECertificateInternal(@Query("type") String type, @Query("search") String search, @Query("page") int page, @QueryMap HashMap<String, Object> filters);

   @GET("filter/content-type/")
   Observable<Response<ArrayList<BaseContentType>>> requestFilterContentType(@Query("format") String format);

   @GET("filter/provider/")
   Observable<Response<ArrayList<Filter.Option>>> requestFilterProvider(@Query("format") String format);

   /**
    * The request object is sent as the HTTP body and the parsed upload response comes back inside
    * the Response.
    */
   @POST("certificate/upload/")
   Observable<Response<UploadECertificateResponse>> requestUploadECertificate(@Body UploadECertificateRequest request);

   // Default-argument helpers: bit 0 of the mask selects the "json" format.
   public static final class ECertificateApiDefaults {
      /**
       * With mask 0 the format passes through unchanged; for example, mask 0 with "xml" sends
       * "xml".
       */
      public static Observable requestFilterContentType(ECertificateApi api, String format, int mask, Object marker) {
         if (marker == null) {
            String resolvedFormat = format;
            // When bit 0 of mask is set, the format argument is ignored and "json" is sent; for
            // example mask 1 with format "xml" still requests "json".
            if ((mask & 1) != 0) {
               resolvedFormat = "json";
            }

            return api.requestFilterContentType(resolvedFormat);
         } else {
            // A non-null marker always ends here, before any request is made.
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestFilterContentType");
         }
      }

      /**
       * Only bit 0 is read, so mask 2 leaves format exactly as given.
       */
      public static Observable requestFilterProvider(ECertificateApi api, String format, int mask, Object marker) {
         if (marker == null) {
            String resolvedFormat = format;
            // Same rule as for content types: bit 0 replaces format with "json".
            if ((mask & 1) != 0) {
               resolvedFormat = "json";
            }

            return api.requestFilterProvider(resolvedFormat);
         } else {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: requestFilterProvider");
         }
      }
   }
}
