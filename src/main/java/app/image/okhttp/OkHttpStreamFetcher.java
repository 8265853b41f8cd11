/*
 * Runs a synchronous OkHttp request for a GlideUrl, copying its headers, and passes Glide the body
 * stream wrapped with its content length. The stream and body are kept in fields so that cleanup
 * can close them after Glide has finished. cancel only sets a flag that is checked before the call
 * is made, so a request already under way runs to completion.
 */
package app.image.okhttp;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpStreamFetcher implements DataFetcher<InputStream> {

  private final OkHttpClient client;
  private final GlideUrl url;
  private InputStream stream;
  private ResponseBody responseBody;
  /**
   * Volatile because cancel can be called from a thread other than the one running loadData.
   */
  private volatile boolean cancelled;

  public OkHttpStreamFetcher(OkHttpClient client, GlideUrl url) {
    this.client = client;
    this.url = url;
  }

  @Override public void cleanup() {
    try {
      // Either field can still be null if loadData was cancelled or failed before reaching it; the
      // stream is closed before the body it reads from.
      if(stream != null)
      stream.close();
      if(responseBody != null)
        responseBody.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  @Override public void cancel() {
    cancelled = true;
  }

  @Override public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override public void loadData(Priority priority, final DataFetcher.DataCallback<? super InputStream> callback) {
    Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
    for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.addHeader(key, headerEntry.getValue());
    }
    Request request = requestBuilder.build();
    try {
      // A cancelled load reports null data rather than a failure.
      if (cancelled) {
        callback.onDataReady(null);
        return;
      }
      // execute blocks the calling thread until response headers arrive.
      Response response = client.newCall(request).execute();
      responseBody = response.body();
      // A non-2xx status or a missing body becomes an IOException and is reported through
      // onLoadFailed below. A non-null body stays in the field, so cleanup still closes it.
      if (!response.isSuccessful() ||
          responseBody == null) {
        throw new IOException("Request failed with code: " + response.code());
      }
      // contentLength is -1 when unknown.
      stream = ContentLengthInputStream.obtain(responseBody.byteStream(), responseBody.contentLength());
      callback.onDataReady(stream);
    } catch (IOException e) {
      e.printStackTrace();
      callback.onLoadFailed(e);
    }
  }
}
