package cn.solrinix.zhiyue;

import android.content.Context;

import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import app.image.okhttp.OkHttpModelLoader;
import app.image.okhttp.ProgressInterceptor;

import i.c.a.b;
import i.c.a.c;
import i.c.a.k.k.x.k_2;
import i.c.a.k.k.y.d;
import i.c.a.k.k.y.f_2;
import i.c.a.k.k.y.g_2;
import i.c.a.k.k.y.h_2;
import i.c.a.m.a;

import java.io.File;
import java.io.InputStream;

import t.a0;

@NBSInstrumented
public class GlideModelConfig extends a {
    public int diskCacheSize = 1024 * 1024 * 100;
    public int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;

    @Override
    public void a(Context context, c builder) {
        // Disk Caching
        builder.e(new g_2(context, diskCacheSize));
        builder.e(new f_2(context, "zhiyue/cache", diskCacheSize));

        // Memory Caching
        builder.f(new h_2(memoryCacheSize));
        //   Pools
        builder.b(new k_2(memoryCacheSize));

        // Options
        builder.d(new i.c.a.o.g_2().l(DecodeFormat.PREFER_ARGB_8888));
        builder.d(new i.c.a.o.g_2().l(DecodeFormat.PREFER_RGB_565));

        File cacheDir = context.getCacheDir();
        String dirRoot = cacheDir.getPath();
        long cacheSize = 256 * 1024 * 1000;
        d diskCacheFactory = new d(dirRoot, "image_manager_disk_cache", cacheSize);

        builder.e(diskCacheFactory);
    }

    @Override
    public void b(Context context, b glide, Registry registry) {
        // 使用 okhttp3.0 负责网络请求
        a0.a okHttpBuilder = new a0.a();
        okHttpBuilder.a(new ProgressInterceptor());

        registry.r(i.c.a.k.l.g_2.class, InputStream.class,
                new OkHttpModelLoader.OkHttpFactory(NBSOkHttp3Instrumentation.builderInit(okHttpBuilder)));
    }

}
