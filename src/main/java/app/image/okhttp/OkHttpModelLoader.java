package app.image.okhttp;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import i.c.a.k.f_2;
import i.c.a.k.l.g_2;
import i.c.a.k.l.n_2;
import i.c.a.k.l.o_2;
import i.c.a.k.l.r_2;
import i.c.a.p.d;

import java.io.InputStream;

import t.a0;

/**
 * Loader that accepts any non-null URL and pairs it with a fresh fetcher that shares one client.
 */
public class OkHttpModelLoader implements n_2<g_2, InputStream> {

  private a0 client;

  public OkHttpModelLoader(a0 client) {
    this.client = client;
  }

  @Override public a<InputStream> b(g_2 glideUrl, int width, int height, f_2 options) {
    // Each call builds a new fetcher, since a fetcher keeps its own stream and cancelled flag.
    return new a<InputStream>(new d(glideUrl), new OkHttpStreamFetcher(client, glideUrl));
  }

  @Override public boolean a(g_2 glideUrl) {
    return glideUrl != null;
  }

  @NBSInstrumented
  public static class OkHttpFactory implements o_2<g_2, InputStream> {

    private a0 client;

    public OkHttpFactory(a0 client) {
      this.client = client;
    }

    /**
     * Synchronized, so concurrent c() calls create at most one client when the factory was given
     * null.
     */
    private synchronized a0 getClient() {
      if (client == null) {
        Object defaultClientField = a0.F;
        client = NBSOkHttp3Instrumentation.init();
      }
      return client;
    }

    @Override public n_2<g_2, InputStream> c(r_2 multiFactory) {
      return new OkHttpModelLoader(getClient());
    }

    @Override public void a() { }
  }
}
