package app.image.okhttp;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import i.c.a.k.j.d;
import i.c.a.k.l.g_2;
import i.c.a.q.c;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import t.a0;
import t.b0;
import t.d0;
import t.e0;

/**
 * Streams one URL's response body to the callback. A new instance is made for each load, because
 * it holds per-request state.
 */
public class OkHttpStreamFetcher implements d<InputStream> {

  private final a0 client;
  private final g_2 url;
  private InputStream stream;
  private e0 responseBody;
  /**
   * Volatile, so a cancel() from another thread is seen by i().
   */
  private volatile boolean cancelled;

  public OkHttpStreamFetcher(a0 client, g_2 url) {
    this.client = client;
    this.url = url;
  }

  /**
   * Either field may still be null if i() returned early or failed, so each close is guarded.
   */
  @Override public void h() {
    try {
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

  @Override public Class<InputStream> g() {
    return InputStream.class;
  }

  @Override public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override public void i(Priority priority, final d.a<? super InputStream> callback) {
    b0.a requestBuilder = new b0.a().n(url.h());
    for (Map.Entry<String, String> headerEntry : url.e().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.a(key, headerEntry.getValue());
    }
    b0 request = requestBuilder.b();
    try {
      // Cancellation is checked only before the request starts. Once execute() is running,
      // cancel() has no effect on this load.
      if (cancelled) {
        callback.c(null);
        return;
      }
      d0 response = client.a(request).execute();
      // Kept in the field before the status check, so h() can close it even when the load fails.
      responseBody = response.a();
      // A failed status or a missing body is reported through callback.a as an IOException. It is
      // never delivered as a stream.
      if (!response.W() ||
          responseBody == null) {
        throw new IOException("Request failed with code: " + response.r());
      }
      stream = c.b(responseBody.byteStream(), responseBody.contentLength());
      callback.c(stream);
    } catch (IOException e) {
      e.printStackTrace();
      callback.a(e);
    }
  }
}
