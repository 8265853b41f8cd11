package com.wellatro.yac.ftvideoclip.videoedit.util;

import com.wellatro.yac.ftvideoclip.CameraContext;

import java.io.File;

/**
 * Where the trim strip's thumbnails go.
 */
public final class PictureUtils {

    private PictureUtils() {
    }

    /** A fresh thumbnail directory in the module's temporary directory; it is created. */
    public static String getSaveEditThumbnailDir() {
        File dir = new File(CameraContext.videoTemporaryDir, "thumb" + System.currentTimeMillis());
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Deletes a file, or a directory with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
