package app.media.util;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/** Tells picked media files apart by their file name extension (case ignored). */
public class FileTypeUtils {

    private static final Set<String> VIDEO = new HashSet<>(Arrays.asList(
            "mp4", "3gp", "3g2", "mov", "avi", "mkv", "flv", "wmv", "m4v", "webm", "ts", "mpg", "mpeg"));
    private static final Set<String> IMAGE = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic", "heif"));

    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static boolean isVideo(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isVideoPath(String path) {
        return isVideo(path);
    }

    public static boolean isImageFile(String path) {
        return IMAGE.contains(extension(path));
    }
}
