/*
 * Keeps a shared, ordered list of live activities, with the oldest at index 0 and the newest (the
 * top) at the end. push appends to the list, and the finish and pop methods call finish() on
 * chosen entries and drop them from it. The lookups read positions counted from the end.
 * getInstance returns one static instance, but the constructor is public, so callers can still
 * create separate stacks.
 */
package app.danmaku;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {

    public final List<Activity> activities;

    public static final ActivityStack instance = new ActivityStack();

    public ActivityStack() {
        activities = new ArrayList<Activity>();
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public void push(Activity activity) {
        activities.add(activity);
    }

    /**
     * The contains check runs before the removal so the result tells whether the activity was
     * there. List.remove drops only the first equal entry, so an activity pushed twice stays in
     * the list once.
     */
    public boolean removeIfPresent(Activity activity) {
        boolean contains = activities.contains(activity);
        removeActivity(activity);
        return contains;
    }

    public boolean hasFixNavActivity() {
        for (Activity activity : activities) {
            // Class names must match exactly, so a subclass of FixNavActivity does not count.
            if (activity != null && activity.getClass().getName().equals(FixNavActivity.class.getName())) {
                return true;
            }

        }
        return false;
    }

    public void finishAll() {
        for (Activity activity : activities) {
            if (activity != null) {
                (activity).finish();
            }
        }
        // Entries are cleared after the loop, not inside it, because removing from the list while
        // a for-each walks it would throw.
        activities.clear();
    }


    public void finishAllExceptRoot() {
        // Walks from the top down to index 1, so each removal never shifts an index still to be
        // visited. With [A,B,C,D], D, C and B are finished and A stays. Null entries are skipped
        // and left in place.
        for (int i = activities.size() - 1; i >= 1; i--) {
            final Activity activity = activities.get(i);
            if (activity != null) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }

    public String describeActivities() {
        String names = "";
        for (Activity activity : activities) {
            // Each name ends with ';', so [A,B] gives "A;B;" and an empty stack gives "".
            names += activity.getLocalClassName() + ";";
        }
        return names;
    }

    public List<Activity> getActivities() {
        return this.activities;
    }

    public Activity getTopActivity() {
        // Returns null on an empty stack.
        if (activities != null && activities.size() > 0) {
            return activities.get(activities.size() - 1);
        }
        return null;
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** Finishes the screen on top and takes it off the stack. */
    public void popActivity() {
        Activity top = getTopActivity();
        if (top != null) {
            top.finish();
            activities.remove(top);
        }
    }

    /** Back to the first screen (the main one): every screen above it finishes. */
    public void finishOthers() {
        finishAllExceptRoot();
    }

    /** A fresh stack for the screen on top: every screen below it finishes. */
    public void reset() {
        finishAllExceptTop();
    }

    public Activity getPreviousActivity() {
        // Needs at least two entries; with [A,B,C] this returns B.
        if (activities != null && activities.size() > 1) {
            return activities.get(activities.size() - 2);
        }
        return null;
    }

    public void removeActivity(Activity activity) {
        this.activities.remove(activity);
    }

    public void finishAllExceptTop() {
        // Starts one below the top and walks down to 0. With [A,B,C], B then A are finished,
        // leaving only C.
        for (int i = activities.size() - 2; i >= 0; i--) {
            final Activity activity = activities.get(i);
            if (activity != null) {
                activity.finish();
                activities.remove(activity);
            }
        }
    }
}
