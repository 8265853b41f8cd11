/*
 * Deletes a file or a whole directory tree depth first, emptying each directory before deleting
 * the directory itself.
 */
package app.resource.files;

import android.content.Context;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

public final class FileRemover {

    public final Context context;

    public final String externalDir;

    /**
     * Returns without action for a missing path. Delete results are not checked, so an entry that
     * cannot be removed also leaves its parent directory in place.
     */
    public final void deleteRecursively(File file) {
        if (!file.exists()) {
            return;
        }
        // listFiles returns null for a plain file, so a file argument skips the loop and is
        // deleted directly below.
        File[] listFiles = file.listFiles();
        if (listFiles != null) {
            for (File child : listFiles) {
                Intrinsics.checkNotNullExpressionValue(child, "file");
                if (child.isFile()) {
                    child.delete();
                } else {
                    deleteRecursively(child);
                }
            }
        }
        file.delete();
    }

    public final void delete(File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        deleteRecursively(file);
    }

    public FileRemover(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.externalDir = String.valueOf(context.getExternalFilesDir(null));
    }

    public final Context getContext() {
        return this.context;
    }
}
