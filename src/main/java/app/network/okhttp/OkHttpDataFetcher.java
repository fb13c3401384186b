/*
 * Streams an image body for Glide over OkHttp. loadData builds a request from the GlideUrl's
 * address and headers, keeps the callback and enqueues the call through the Firebase Performance
 * wrapper, so the request runs on OkHttp's threads. OkHttp then calls onResponse or onFailure,
 * which hand a stream or an error to the stored callback. Glide may call cancel from another
 * thread while the call runs, and cleanup afterwards closes the stream and body and drops the
 * callback.
 */
package app.network.okhttp;

import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import com.bumptech.glide.load.model.GlideUrl;

/**
 * A data fetcher that uses the okhttp3 networking library to fetch a stream.
 */
public class OkHttpDataFetcher implements DataFetcher<InputStream>, Callback {
  private final Call.Factory callFactory;      ///< the call factory which is used for make call
  private final GlideUrl glideUrl;        ///< url to load
  private InputStream stream;             ///< an inputStream to read response body data
  private ResponseBody responseBody;              ///< the response body
  private volatile Call call;              ///< the engine call
  private DataFetcher.DataCallback<? super InputStream> callback; ///< the callback

  public OkHttpDataFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
    this.callFactory = callFactory;
    this.glideUrl = glideUrl;
  }

  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public void cleanup() {
    // An IOException on close is ignored so the response body below is still closed.
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // ignored
    }
    if (responseBody != null) {
      responseBody.close();
    }
    callback = null;
  }

  @Override
  public void cancel() {
    // The volatile field is read once into a local, so the null check and the cancel use the same
    // call even if loadData replaces it meanwhile.
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override
  public void loadData(Priority priority, final DataFetcher.DataCallback<? super InputStream> callback) {
    // Every header from the GlideUrl is added with addHeader, which keeps repeated names instead
    // of replacing them.
    Request.Builder requestBuilder = new Request.Builder().url(glideUrl.toStringUrl());
    for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.addHeader(key, headerEntry.getValue());
    }
    Request request = requestBuilder.build();
    // Stored before the call is enqueued, because onResponse or onFailure may run on another
    // thread as soon as it starts.
    this.callback = callback;

    call = callFactory.newCall(request);
    // Enqueues asynchronously through the Firebase Performance wrapper so the request is timed;
    // this method returns at once.
    FirebasePerfOkHttpClient.enqueue(call, this);
  }

  @Override
  public void onFailure(Call call, IOException e) {
    // Logs only when the OkHttpFetcher tag is enabled at DEBUG level.
    if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
      Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
    }

    callback.onLoadFailed(e);
  }

  @Override
  public void onResponse(Call call, Response response) {
    // Kept in a field even on failure, so cleanup can close the body.
    responseBody = response.body();
    if (response.isSuccessful()) {
      // checkNotNull throws if a successful response has no body; the content length, which may be
      // -1 when unknown, lets the wrapped stream check the bytes it reads.
      long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
      stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
      callback.onDataReady(stream);
    } else {
      // A non-success status, such as 404, becomes an HttpException carrying the response message
      // and code.
      callback.onLoadFailed(new HttpException(response.message(), response.code()));
    }
  }
}
