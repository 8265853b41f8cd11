package app.core.router;

/** A screen the router opens by path; it tells the path it stands for. */
public interface WebViewHost {
    default String getPagePath() {
        return "";
    }
}
