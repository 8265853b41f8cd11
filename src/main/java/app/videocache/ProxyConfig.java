/*
 * Holds the settings of a video cache proxy: cache directory, file name generator, disk usage
 * policy, header injector, evictor and playlist extensions. Builder fills every setting with a
 * default derived from the given Context. Only the evictor can be replaced before build passes the
 * references into a new ProxyConfig. The config shares those objects with the Builder, so one
 * Builder built twice yields configs holding the same instances, including the same extensions
 * list.
 */
package app.videocache;

import android.content.Context;

import com.app.videocache.file.DefaultNameGenerator;
import com.app.videocache.file.DiskUsage;
import com.app.videocache.file.NameGenerator;
import com.app.videocache.file.SizeLimitedDiskUsage;
import com.app.videocache.storage.SourceInfoStorage;
import com.app.videocache.storage.SourceInfoStorageFactory;
import com.app.videocache.videocache.HeaderInjector;

import java.io.File;
import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ProxyConfig {

    public File cacheDir;
    public NameGenerator nameGenerator;
    public DiskUsage diskUsage;
    public HeaderInjector headerInjector;
    public CacheEvictor evictor;
    public ArrayList<String> extensions;

    // sourceInfoStorage is accepted but not kept
    public ProxyConfig(File cacheDir, NameGenerator nameGenerator, DiskUsage diskUsage, SourceInfoStorage sourceInfoStorage,
                       HeaderInjector headerInjector, CacheEvictor evictor, ArrayList<String> extensions) {
        // Stored as given, without null checks.
        this.cacheDir = cacheDir;
        this.nameGenerator = nameGenerator;
        this.diskUsage = diskUsage;
        this.headerInjector = headerInjector;
        this.evictor = evictor;
        this.extensions = extensions;
    }

    /**
     * Getters return the fields directly. Because the fields are public, callers may also change
     * them after build.
     */
    public final ArrayList<String> getExtensions() {
        return extensions;
    }

    public final File getCacheDir() {
        return cacheDir;
    }

    public final DiskUsage getDiskUsage() {
        return diskUsage;
    }

    public final NameGenerator getNameGenerator() {
        return nameGenerator;
    }

    public final HeaderInjector getHeaderInjector() {
        return headerInjector;
    }

    public final CacheEvictor getEvictor() {
        return evictor;
    }

    public static final class Builder {

        /**
         * Only the context takes part in equals and hashCode below.
         */
        public final Context context;
        public final long maxCacheSize;
        public File cacheDir;
        public NameGenerator nameGenerator;
        public DiskUsage diskUsage;
        public SourceInfoStorage sourceInfoStorage;
        public HeaderInjector headerInjector;
        public CacheEvictor evictor;
        public ArrayList<String> extensions;

        public Builder(Context context) {
            Intrinsics.checkNotNullParameter(context, "context");
            this.context = context;
            // 1024 * 1024 * 1024 is 1,073,741,824 bytes. It is computed in int, which fits because
            // 2^30 is below Integer.MAX_VALUE, and then widened to long.
            this.maxCacheSize = 1024 * 1024 * 1024;
            // The application context, not the given one, is used for the cache directory and
            // source info storage.
            this.cacheDir = StorageUtil.Companion.getCacheDirectory(context.getApplicationContext());
            this.nameGenerator = new DefaultNameGenerator();
            this.diskUsage = new SizeLimitedDiskUsage(maxCacheSize);
            this.sourceInfoStorage = SourceInfoStorageFactory.create(context.getApplicationContext());
            this.headerInjector = new com.app.videocache.videocache.AssetsDataSink();
            // 300 * 1024 = 307,200. SizeEvictor answers true once the first value passed to update
            // reaches this.
            this.evictor = new SizeEvictor(300 * 1024);
            // A new mutable list for each Builder, holding "m3u8" and "m3u".
            this.extensions = CollectionsKt.arrayListOf("m3u8", "m3u");
        }

        public final ProxyConfig build() {
            return new ProxyConfig(cacheDir, nameGenerator, diskUsage, sourceInfoStorage, headerInjector, evictor, extensions);
        }

        /**
         * Throws if given null, and returns this for chaining.
         */
        public final Builder setEvictor(CacheEvictor videoCache) {
            Intrinsics.checkNotNullParameter(videoCache, "videoCache");
            evictor = videoCache;
            return this;
        }

        public final Context getContext() {
            return context;
        }

        /**
         * Two Builders are equal when their contexts are equal, even if setEvictor gave them
         * different evictors.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Builder)) {
                return false;
            }
            Builder builder = (Builder)other;
            return Intrinsics.areEqual(this.context, builder.context);
        }

        public int hashCode() {
            Context context = this.context;
            return context != null ? context.hashCode() : 0;
        }

        public String toString() {
            return "Builder(context=" + this.context + ")";
        }
    }
}
