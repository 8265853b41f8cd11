package app.activity;

import android.app.Activity;

import java.lang.ref.WeakReference;

import app.danmaku.ActivityStack;

/**
 * Knows the screen in front: the one that said it is active, else the top of the activity stack.
 */
public class DStackActivityManager {
    public static final DStackActivityManager instance = new DStackActivityManager();

    public WeakReference<Activity> active;

    public static DStackActivityManager getInstance() {
        return instance;
    }

    public void setActivityActive(Activity activity) {
        active = new WeakReference<>(activity);
    }

    public Activity getTopActivity() {
        Activity activity = active == null ? null : active.get();
        if (activity == null || activity.isFinishing()) {
            return ActivityStack.getInstance().getTopActivity();
        }
        return activity;
    }
}
