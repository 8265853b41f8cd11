package app.util;

/** Names of the app's folders for logs and cached videos, under its root folder. */
public class CacheDirNames {
    public static final String LOG_DIR = "logs";
    public static final String VIDEO_DIR = "videos";
}
