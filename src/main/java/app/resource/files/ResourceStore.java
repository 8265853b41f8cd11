/*
 * Resolves paths under a named subdirectory of the app's external files or external cache
 * directory, and reads text or JSON files from there. Every path goes through resolvePath, which
 * joins the base directory, dirRoot and the relative path with slashes. FileJsonReader is an inner
 * class bound to one store, so each reader resolves its path against that store's base and root.
 */
package app.resource.files;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ResourceStore {

    /**
     * String form of the chosen external directory; it is the text "null" when Android returned no
     * directory.
     */
    public final String baseDir;

    public final Context context;
    public final String dirRoot;

    public static final String access$resolvePath(ResourceStore store, String path) {
        return store.resolvePath(path);
    }

    /**
     * For example, baseDir "/ext", dirRoot "www" and path "config.json" give
     * "/ext/www/config.json".
     */
    public final String resolvePath(String path) {
        return this.baseDir + '/' + this.dirRoot + '/' + path;
    }

    public final String resolveRelativePath(String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        return resolvePath(path);
    }

    /**
     * The empty path leaves a trailing slash, as in "/ext/www/", unlike basePath.
     */
    public final String rootPath() {
        return resolvePath("");
    }

    public final String basePath() {
        return this.baseDir + '/' + this.dirRoot;
    }

    public final Context getContext() {
        return this.context;
    }

    public final class FileJsonReader {
        public final String path;

        public FileJsonReader(String path) {
            Intrinsics.checkNotNullParameter(path, "path");
            this.path = path;
        }

        /**
         * Returns null when the file is missing or unreadable. Malformed JSON raises a
         * JSONException, which is passed on unchanged.
         */
        public final JSONObject readJson() {
            try {
                String text = readText();
                return text != null ? new JSONObject(text) : null;
            } catch (Throwable thrown) {
                throw rethrow(thrown);
            }
        }

        // Passes any throwable on unchanged without declaring it.
        @SuppressWarnings("unchecked")
        private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }

        /**
         * Lines are appended without separators, so line breaks are dropped; JSON ignores them,
         * but other multi-line text comes back joined.
         */
        public final String readText() {
            StringBuilder sb = new StringBuilder();
            try {
                String filePath = ResourceStore.access$resolvePath(ResourceStore.this, this.path);
                if (!new File(filePath).exists()) {
                    return null;
                }
                BufferedReader bufferedReader = new BufferedReader(new FileReader(filePath));
                while (true) {
                    String line = bufferedReader.readLine();
                    if (line != null) {
                        sb.append(line);
                    } else {
                        bufferedReader.close();
                        return sb.toString();
                    }
                }
            } catch (Exception unused) {
                // Any read error gives null, the same result as a missing file.
                return null;
            }
        }
    }

    public ResourceStore(Context context, String dirRoot, boolean useCacheDir) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dirRoot, "dirRoot");
        this.context = context;
        this.dirRoot = dirRoot;
        // With useCacheDir true, the base is getExternalCacheDir(); otherwise it is
        // getExternalFilesDir(null).
        this.baseDir = useCacheDir ? String.valueOf(context.getExternalCacheDir()) : String.valueOf(context.getExternalFilesDir(null));
    }

    /**
     * Default-argument bridge: when bit 4 of mask is set, useCacheDir was omitted and defaults to false.
     */
    public ResourceStore(Context context, String dirRoot, boolean useCacheDir, int mask, DefaultConstructorMarker defaultConstructorMarker) {
        // For example, mask 4 with useCacheDir true still passes false.
        this(context, dirRoot, (mask & 4) != 0 ? false : useCacheDir);
    }
}
