package app.grab.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.badge2.IconNumUtils;

/**
 * Checks for new messages while the app runs: once started, it brings the unread chat count on
 * the launcher icon up to date right away and then every interval, on the main thread, until
 * stopped (as on sign-out).
 */
public class NewMessageChecker {

    public static final long DEFAULT_INTERVAL_MS = 60_000L;

    public final Context context;
    public final long intervalMs;
    public final Handler handler;
    public boolean running;

    public final Runnable check = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            checkNow();
            handler.postDelayed(this, intervalMs);
        }
    };

    public NewMessageChecker(Context context) {
        this(context, DEFAULT_INTERVAL_MS);
    }

    public NewMessageChecker(Context context, long intervalMs) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.intervalMs = intervalMs;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public synchronized boolean isTimerRunning() {
        return running;
    }

    /** Starts checking (a running timer is left as it is). */
    public synchronized void startTimer() {
        if (running) {
            return;
        }
        running = true;
        handler.post(check);
    }

    public synchronized void stopTimer() {
        running = false;
        handler.removeCallbacks(check);
    }

    /** One check: the launcher badge follows the chat's unread count. */
    public void checkNow() {
        IconNumUtils.syncUnreadCount(context);
    }
}
