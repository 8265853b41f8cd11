package app.danmaku;

import android.app.Activity;

/** The screen in front, from the activity stack. */
public class ActivityManager {
    public static final ActivityManager instance = new ActivityManager();

    public static ActivityManager getInstance() {
        return instance;
    }

    public Activity getTopActivity() {
        return ActivityStack.getInstance().getTopActivity();
    }
}
