/*
 * Keeps a static list of activities so they can be closed together: screens register with
 * addActivity, drop out with finishActivity, and finishAllActivity finishes every registered one
 * without a transition animation.
 */
package com.wellatro.yac.ftvideoclip;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;

public final class FtActivityManager {
    public static final FtActivityManager.Companion Companion = new FtActivityManager.Companion();
    public static ArrayList<Activity> activitys = new ArrayList<>();

    public static final class Companion {
        public final void addActivity( Activity activity) {
            activitys.add(activity);
        }

        /**
         * Only removes the entry; it does not call finish on the activity.
         */
        public final void finishActivity( Activity activity) {
            activitys.remove(activity);
        }

        public final void finishAllActivity() {
            Iterator<Activity> iterator = activitys.iterator();

            while(iterator.hasNext()) {
                Activity activity = iterator.next();
                activity.finish();
                // Passing 0, 0 suppresses the closing animation.
                activity.overridePendingTransition(0, 0);
            }

        }

        public Companion() {
        }
    }
}
