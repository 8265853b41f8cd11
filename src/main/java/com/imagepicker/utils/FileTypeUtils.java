package com.imagepicker.utils;

import java.util.Locale;

/** Media types of the picker's files, told from their file names. */
public class FileTypeUtils {

    private static final String[] VIDEO_EXTENSIONS = {".mp4", ".3gp", ".mkv", ".mov", ".avi", ".flv", ".wmv", ".webm", ".m4v", ".ts"};

    public static boolean isVideoFileType(String path) {
        if (path == null) {
            return false;
        }
        String lower = path.toLowerCase(Locale.ROOT);
        for (String extension : VIDEO_EXTENSIONS) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
