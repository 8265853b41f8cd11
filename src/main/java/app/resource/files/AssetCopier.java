package app.resource.files;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Intrinsics;

import xupdate.upgrade.PathResolver;

/**
 * Copies files and asset trees into paths given relative to the app's external files directory.
 */
public final class AssetCopier {

    public final Context context;
    public final String externalFilesDir;

    /**
     * Prefixes a relative path with the external files directory, e.g. "a/b" becomes
     * "<externalFilesDir>/a/b".
     */
    public final String ext(String str) {
        Intrinsics.checkNotNullParameter(str, "$this$ext");
        return this.externalFilesDir + '/' + str;
    }

    public static final void access$copyRecursively(AssetCopier copier, File file, File file2) throws IOException {
        copier.copyRecursively(file, file2);
    }

    /**
     * Mirrors the children of file into file2, recursing into subdirectories; file2 must already
     * exist.
     */
    public final void copyRecursively(File file, File file2) throws IOException {
        for (File file3 : file.listFiles()) {
            // The destination entry keeps the source entry's name.
            File file4 = new File(file2.getAbsolutePath(), file3.getName());
            Intrinsics.checkNotNullExpressionValue(file3, "file");
            if (file3.isFile()) {
                copyFile(file3, file4);
            } else {
                // An existing destination directory is reused, not cleared.
                if (!file4.exists() && !file4.mkdir()) {
                    return;
                }
                copyRecursively(file3, file4);
            }
        }
    }

    /**
     * Copies one file byte for byte, overwriting destFile; its parent directory must already
     * exist.
     */
    public final void copyFile(File file, File file2) throws IOException {
        Intrinsics.checkNotNullParameter(file, "srcFile");
        Intrinsics.checkNotNullParameter(file2, "destFile");
        try (FileInputStream fileInputStream = new FileInputStream(file);
             FileOutputStream fileOutputStream = new FileOutputStream(file2)) {
            ByteStreamsKt.copyTo(fileInputStream, fileOutputStream, 8192);
        }
    }

    public AssetCopier(Context context2) {
        Intrinsics.checkNotNullParameter(context2, "context");
        this.context = context2;
        // If no external directory is available, getExternalFilesDir returns null and the prefix
        // becomes the text "null".
        this.externalFilesDir = String.valueOf(context2.getExternalFilesDir(null));
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Copies a path under the external files directory to another target path, both given relative
     * to that directory.
     */
    public final class FileEntryCopier {
        public final String fileRoot;

        public FileEntryCopier(String str) {
            Intrinsics.checkNotNullParameter(str, "root");
            this.fileRoot = str;
        }

        public final void copyToTarget(String str) {
            Intrinsics.checkNotNullParameter(str, "targets");
            String ext = AssetCopier.this.ext(str);
            try {
                // A single file goes to the File that PathResolver returns for the target; a null
                // result skips the copy.
                if (new File(AssetCopier.this.ext(this.fileRoot)).isFile()) {
                    File target = new PathResolver(ext).resolve();
                    if (target != null) {
                        AssetCopier.this.copyFile(new File(AssetCopier.this.ext(this.fileRoot)), target);
                    }
                } else {
                    // list() is null when the path is missing or unreadable, and then nothing is
                    // copied.
                    String[] list = new File(AssetCopier.this.ext(this.fileRoot)).list();
                    if (list == null) {
                        return;
                    }
                    if (list.length == 0) {
                        // An empty directory is copied as an empty target directory.
                        new File(ext).mkdirs();
                    } else {
                        // A non-empty directory is merged into the target directory.
                        AssetCopier.access$copyRecursively(AssetCopier.this, new File(AssetCopier.this.ext(this.fileRoot)), new File(ext));
                    }
                }
            } catch (Exception e) {
                // Failures are only printed, so the caller gets no signal.
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies an asset path, whether a file or a folder, to a target under the external files
     * directory.
     */
    public final class AssetDirCopier {
        public final String assetRoot;

        public AssetDirCopier(String str) {
            Intrinsics.checkNotNullParameter(str, "root");
            this.assetRoot = str;
        }

        public final void copyFromAssets(String str) {
            Intrinsics.checkNotNullParameter(str, "targets");
            String ext = AssetCopier.this.ext(str);
            try {
                // The code treats an empty listing as a plain file and any non-empty listing as a
                // folder.
                String[] list = AssetCopier.this.getContext().getAssets().list(this.assetRoot);
                if (list == null) {
                    return;
                }
                if (list.length == 0) {
                    try (InputStream open = AssetCopier.this.getContext().getAssets().open(this.assetRoot)) {
                        Intrinsics.checkNotNullExpressionValue(open, "context.assets.open(this.root)");
                        // An existing target file is overwritten.
                        try (FileOutputStream fileOutputStream = new FileOutputStream(new File(ext))) {
                            ByteStreamsKt.copyTo(open, fileOutputStream, 8192);
                        }
                    }
                    return;
                }
                for (String str2 : list) {
                    // The target directory is created before each child copy, so a child file's
                    // output stream has a parent to write into.
                    new File(ext).mkdirs();
                    // Both paths grow in step: root "www", target "main" and child "a.js" copy
                    // asset "www/a.js" to "<externalFilesDir>/main/a.js".
                    new AssetDirCopier(this.assetRoot + "/" + str2).copyFromAssets(str + "/" + str2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
