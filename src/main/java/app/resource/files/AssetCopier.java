/*
 * Copies files into the app's external files directory, either from another place under that
 * directory or from the APK's bundled assets. The inner copiers take relative paths, and ext
 * prefixes each one with the external files directory before it is used. FileEntryCopier copies a
 * single file through PathResolver, or a directory tree through copyRecursively and copyFile.
 * AssetDirCopier walks the asset tree itself and treats any asset path with no listed children as
 * a file to stream out. Both inner copiers catch every Exception and only print its stack trace,
 * so their callers get no failure signal.
 */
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

public final class AssetCopier {

    public final Context context;
    /**
     * String form of getExternalFilesDir(null), taken once at construction; if that call returns
     * null, the field holds the text "null".
     */
    public final String externalFilesDir;

    /**
     * Joins the base and the path with a slash, so ext("a/b") gives "<externalFilesDir>/a/b"; an
     * empty path leaves a trailing slash.
     */
    public final String ext(String relativePath) {
        Intrinsics.checkNotNullParameter(relativePath, "$this$ext");
        return this.externalFilesDir + '/' + relativePath;
    }

    /**
     * Static forwarder that FileEntryCopier uses to reach copyRecursively.
     */
    public static final void access$copyRecursively(AssetCopier copier, File sourceDir, File destDir) throws IOException {
        copier.copyRecursively(sourceDir, destDir);
    }

    /**
     * Mirrors the children of sourceDir into destDir, recursing into subdirectories; destDir must already
     * exist.
     */
    public final void copyRecursively(File sourceDir, File destDir) throws IOException {
        // Files are byte-copied over any destination file with the same name, and directories are
        // created on demand. If mkdir fails, this level returns and its remaining children are
        // skipped, while the caller's level carries on.
        for (File child : sourceDir.listFiles()) {
            File destChild = new File(destDir.getAbsolutePath(), child.getName());
            Intrinsics.checkNotNullExpressionValue(child, "file");
            if (child.isFile()) {
                copyFile(child, destChild);
            } else {
                if (!destChild.exists() && !destChild.mkdir()) {
                    return;
                }
                copyRecursively(child, destChild);
            }
        }
    }

    /**
     * Streams srcFile into destFile in 8192-byte chunks, creating or truncating destFile.
     * Try-with-resources closes both streams even when the copy throws, and the IOException
     * reaches the caller.
     */
    public final void copyFile(File srcFile, File destFile) throws IOException {
        Intrinsics.checkNotNullParameter(srcFile, "srcFile");
        Intrinsics.checkNotNullParameter(destFile, "destFile");
        try (FileInputStream fileInputStream = new FileInputStream(srcFile);
             FileOutputStream fileOutputStream = new FileOutputStream(destFile)) {
            ByteStreamsKt.copyTo(fileInputStream, fileOutputStream, 8192);
        }
    }

    public AssetCopier(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.externalFilesDir = String.valueOf(context.getExternalFilesDir(null));
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Copies one entry, named relative to the external files directory, to a target that is also
     * relative to it.
     */
    public final class FileEntryCopier {
        public final String fileRoot;

        public FileEntryCopier(String root) {
            Intrinsics.checkNotNullParameter(root, "root");
            this.fileRoot = root;
        }

        public final void copyToTarget(String targets) {
            Intrinsics.checkNotNullParameter(targets, "targets");
            String targetPath = AssetCopier.this.ext(targets);
            try {
                // A regular file goes to the File that PathResolver resolves for the target path;
                // if the resolver gives null, nothing is copied.
                if (new File(AssetCopier.this.ext(this.fileRoot)).isFile()) {
                    File target = new PathResolver(targetPath).resolve();
                    if (target != null) {
                        AssetCopier.this.copyFile(new File(AssetCopier.this.ext(this.fileRoot)), target);
                    }
                } else {
                    String[] children = new File(AssetCopier.this.ext(this.fileRoot)).list();
                    // File.list returns null when the source is missing or is not a readable
                    // directory, so nothing is copied in that case.
                    if (children == null) {
                        return;
                    }
                    if (children.length == 0) {
                        // An empty directory is copied as an empty target directory.
                        new File(targetPath).mkdirs();
                    } else {
                        // A non-empty directory is mirrored child by child into targetPath.
                        AssetCopier.access$copyRecursively(AssetCopier.this, new File(AssetCopier.this.ext(this.fileRoot)), new File(targetPath));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies an asset path, either a file or a directory, out of the APK assets to a target
     * relative to the external files directory.
     */
    public final class AssetDirCopier {
        public final String assetRoot;

        public AssetDirCopier(String root) {
            Intrinsics.checkNotNullParameter(root, "root");
            this.assetRoot = root;
        }

        public final void copyFromAssets(String targets) {
            Intrinsics.checkNotNullParameter(targets, "targets");
            String targetPath = AssetCopier.this.ext(targets);
            try {
                // AssetManager.list returns an empty array for a file asset, and that is how this
                // method tells files from directories.
                String[] children = AssetCopier.this.getContext().getAssets().list(this.assetRoot);
                if (children == null) {
                    return;
                }
                if (children.length == 0) {
                    // Leaf asset: opens it as a stream and writes it to targetPath, closing both
                    // streams on exit.
                    try (InputStream input = AssetCopier.this.getContext().getAssets().open(this.assetRoot)) {
                        Intrinsics.checkNotNullExpressionValue(input, "context.assets.open(this.root)");
                        try (FileOutputStream fileOutputStream = new FileOutputStream(new File(targetPath))) {
                            ByteStreamsKt.copyTo(input, fileOutputStream, 8192);
                        }
                    }
                    return;
                }
                for (String child : children) {
                    // Creates targetPath before each recursive call, so a child file has a parent
                    // directory to be written into; mkdirs on an existing directory does nothing.
                    new File(targetPath).mkdirs();
                    // Recurses with both paths extended by the child name. For example, root "www"
                    // with child "js" copies asset "www/js" to targets + "/js".
                    new AssetDirCopier(this.assetRoot + "/" + child).copyFromAssets(targets + "/" + child);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
