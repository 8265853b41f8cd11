/*
 * A Glide model loader that fetches GlideUrl models through an OkHttp client, building an
 * OkHttpStreamFetcher for each request. The nested factory hands the same client to every loader
 * it builds and creates that client lazily through NBSOkHttp3Instrumentation.init when it was
 * given null.
 */
package app.image.okhttp;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;

import java.io.InputStream;

import okhttp3.OkHttpClient;

public class OkHttpModelLoader implements ModelLoader<GlideUrl, InputStream> {

  private OkHttpClient client;

  public OkHttpModelLoader(OkHttpClient client) {
    this.client = client;
  }

  @Override public LoadData<InputStream> buildLoadData(GlideUrl glideUrl, int width, int height, Options options) {
    // The cache key is the GlideUrl alone, so width, height and options do not change it.
    return new LoadData<InputStream>(new ObjectKey(glideUrl), new OkHttpStreamFetcher(client, glideUrl));
  }

  @Override public boolean handles(GlideUrl glideUrl) {
    // Any non-null URL is accepted.
    return glideUrl != null;
  }

  @NBSInstrumented
  public static class OkHttpFactory implements ModelLoaderFactory<GlideUrl, InputStream> {

    private OkHttpClient client;

    public OkHttpFactory(OkHttpClient client) {
      this.client = client;
    }

    /**
     * Synchronized so that concurrent build calls create at most one client.
     */
    private synchronized OkHttpClient getClient() {
      if (client == null) {
        Object defaultClientField = OkHttpClient.Companion;
        client = NBSOkHttp3Instrumentation.init();
      }
      return client;
    }

    @Override public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
      return new OkHttpModelLoader(getClient());
    }

    /**
     * Nothing is released here; the client stays with the factory.
     */
    @Override public void teardown() { }
  }
}
