package app.feed.holder.common;

/** Lets one click through per half second, so a double tap does not switch twice. */
public final class ClickGuard {
    public static final long MIN_INTERVAL_MS = 500;

    public static long lastClick = 0;

    private ClickGuard() {
    }

    public static synchronized boolean isClickAllowed() {
        long now = System.currentTimeMillis();
        if (now - lastClick < MIN_INTERVAL_MS) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
