package app.videocache;

import android.content.Context;

import java.io.File;

/**
 * Where the video cache keeps its files: "video-cache" in the app's external cache directory, or
 * in its internal cache directory when no external storage is available.
 */
public final class StorageUtil {

    public static final Companion Companion = new Companion();

    public static final class Companion {

        public Companion() {
        }

        public final File getCacheDirectory(Context context) {
            File base = context.getExternalCacheDir();
            if (base == null) {
                base = context.getCacheDir();
            }
            File dir = new File(base, "video-cache");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir;
        }
    }
}
