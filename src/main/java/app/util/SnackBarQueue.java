/*
 * Shows queued notifications one at a time as snack popups on the top activity. enqueue adds under
 * the queue's lock and starts a background worker only when the queue goes from empty to one item.
 * That worker repeatedly shows the head, sleeps for the float time if it was shown, then removes
 * it, until the queue is empty. Whether an item shows depends on a bitmask from a Versioned
 * annotation ANDed with the bit for the item's type.
 */
package app.util;

import android.app.Activity;
import android.os.SystemClock;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.im.NotifyDataMeta;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;

import app.danmaku.ActivityStack;
import app.nav.pages.NavPages;
import app.article.creator.SubscribePopupController;

import java.util.ArrayList;

public class SnackBarQueue {
    public static String TAG = "SnackPop";
    public SnackPopupWindow popup;
    public ArrayList<NotifyDataMeta> queue = new ArrayList<NotifyDataMeta>();

    public SnackBarQueue() {}

    //获得悬浮窗延迟时间
    public static long getFloatTime2() {
        long defaultFloatTime = 5000L;
        try {
            ZhiyueApplication application = ZhiyueApplication.getInstance();
            long floatTime = application.getZhiyueModel().getFloatTime();
            AppLogger.logVerbose(TAG, "getFlotTime floatTime : " + floatTime);
            if (floatTime > 0) {
                return floatTime;
            }
        } catch (Exception e) {
            AppLogger.logWarning(TAG, "getFlotTime error : ", e);
        }
        return defaultFloatTime;
    }

    public void enqueue(NotifyDataMeta notify) {
        if (notify == null) { return; }

        boolean startWorker;
        synchronized (queue) {
            queue.add(notify);
            // The head stays in the list while it is shown, so a size of 1 means no worker is
            // running; later items join the running worker.
            startWorker = queue.size() == 1;
        }

        if (startWorker) {
            Thread thread = new Thread(new Runnable() {

                @Override
                public void run() {
                    boolean more = true;
                    while (more) {
                        // Items that are not shown are removed without waiting.
                        if (showNextFromQueue()) {
                            SystemClock.sleep(getFloatTime2());
                        }
                        synchronized (queue) {
                            queue.remove(0);
                            more = !queue.isEmpty();
                        }
                    }
                }
            });

            thread.start();
        }
    }

    /**
     * Peeks at the head without removing it, since the worker removes it. Returns true once a
     * popup has been posted to the UI thread.
     */
    public final boolean showNextFromQueue() {
        final NotifyDataMeta meta;
        synchronized (queue) {
            if (queue.size() == 0) { return false; }

            meta = queue.get(0);
        }

        if (meta == null) { return false; }

        final Activity activity = ActivityStack.getInstance().getTopActivity();

        if (activity == null) { return false; }

        if (activity.getWindow() == null) { return false; }

        if (activity.getWindow().getDecorView() == null) { return false; }

        String type = meta.getShowType();

        if (StringUtils.isBlank(type)) { return false; }

        // In a FixNavActivity the current page's annotation is used, or the activity's when there
        // is no page, and a missing annotation defaults to 2. In other activities a missing
        // annotation leaves -1, so nothing shows.
        Versioned versioned = null;
        int versioned_val = -1;
        if (activity instanceof FixNavActivity) {
            NavPages navPages = ((FixNavActivity) activity).getNavPages();
            SubscribePopupController page = null;
            if (navPages != null) {
                page = navPages.getCurrentPage();
            }

            if (page == null) {
                versioned = activity.getClass().getAnnotation(Versioned.class);
            } else {
                versioned = page.getClass().getAnnotation(Versioned.class);
            }

            if (versioned == null) {
                versioned_val = 2;
            } else {
                versioned_val = versioned.value();
            }
        } else {
            versioned = activity.getClass().getAnnotation(Versioned.class);

            if (versioned != null) {
                versioned_val = versioned.value();
            }
        }

        // For example, type "article" (4) with mask 6 gives 6 & 4 = 4, so it shows; a mask of 0
        // matches no type.
        if (versioned_val >= 0 && ((versioned_val & (typeToFlag(type))) != 0)) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (activity == null) { return; }

                    if (activity.isFinishing()) { return; }

                    // The popup is skipped if the activity has finished or been destroyed by the
                    // time this runs. The method has already returned true, so the worker still
                    // waits the full time.
                    if (activity.isDestroyed()) { return; }

                    // The field holds only the most recently shown popup.
                    popup = new SnackPopupWindow(activity);
                    popup.show(activity.getWindow().getDecorView(), meta, 0);

                }
            });

            return true;
        }

        return false;
    }

    /**
     * Each known type maps to one bit, and "all" sets all six (1+2+4+8+16+32 = 63). A blank or
     * unknown type gives 0, which never matches a mask.
     */
    public static int typeToFlag(String type) {
        if (StringUtils.isBlank(type)) { return 0; }

        switch (type) {
            case "home":
                return 1;
            case "clip":
                return 2;
            case "article":
                return 4;
            case "chat":
                return 8;
            case "me":
                return 16;
            case "profile":
                return 32;
            case "all":
                return 63;
        }

        return 0;
    }

}
