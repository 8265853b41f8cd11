/*
 * Configures Glide for the app: applyOptions sets disk and memory cache sizes, the bitmap pool and
 * the default decode format on the GlideBuilder. registerComponents routes Glide's URL image loads
 * through an OkHttp client that carries two interceptors.
 */
package cn.solrinix.zhiyue;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import app.api.request.ServerAddress;
import app.image.okhttp.OkHttpModelLoader;
import app.image.okhttp.ProgressInterceptor;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.AppGlideModule;

import java.io.File;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestOptions;

@NBSInstrumented
public class GlideModelConfig extends AppGlideModule {
    /**
     * 100 MiB: 1024 * 1024 * 100 = 104,857,600 bytes, passed to the first two disk cache
     * factories.
     */
    public int diskCacheSize = 1024 * 1024 * 100;
    /**
     * The int cast binds to maxMemory() before the division, so the result is one eighth of the
     * heap limit; for example, a 512 MiB heap gives 64 MiB.
     */
    public int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Disk Caching
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, diskCacheSize));
        builder.setDiskCache(new ExternalPreferredCacheDiskCacheFactory(context, "zhiyue/cache", diskCacheSize));

        // Memory Caching
        builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
        //   Pools
        builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));

        // Options
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_RGB_565));

        File cacheDir = context.getCacheDir();
        String dirRoot = cacheDir.getPath();
        // Computed in int arithmetic and then widened to long: 256 * 1024 * 1000 = 262,144,000
        // bytes, which stays below Integer.MAX_VALUE.
        long cacheSize = 256 * 1024 * 1000;
        // Puts the cache in the image_manager_disk_cache subfolder of the app's internal cache
        // directory, which the system may clear when storage runs low.
        DiskLruCacheFactory diskCacheFactory = new DiskLruCacheFactory(dirRoot, "image_manager_disk_cache", cacheSize);

        builder.setDiskCache(diskCacheFactory);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // 使用 okhttp3.0 负责网络请求
        OkHttpClient.Builder okHttpBuilder = new OkHttpClient.Builder();
        // Interceptors run in the order they are added, so ProgressInterceptor sees each request
        // before ServerAddress.INSTANCE does.
        okHttpBuilder.addInterceptor(new ProgressInterceptor());
        okHttpBuilder.addInterceptor(ServerAddress.INSTANCE);

        // replace removes Glide's default GlideUrl-to-InputStream loaders, so every URL image
        // request goes through the client built here.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpModelLoader.OkHttpFactory(NBSOkHttp3Instrumentation.builderInit(okHttpBuilder)));
    }

}
