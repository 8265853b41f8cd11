/*
 * Shows an in-app notification popup over the top activity when the user's notice settings, a
 * 24-hour mute window and a list of allowed screens permit it. show checks the settings on the
 * calling thread and then switches to the UI thread. There, it keeps one shared NotifyPopView and
 * a main-looper Handler in static fields. A first popup is shown and hidden again after 5 seconds.
 * If a popup object already exists, it is hidden and the same meta is passed to show again after
 * 200 ms, which repeats every check.
 */
package app.ui.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import app.danmaku.ActivityStack;
import app.nav.pages.NavPages;
import app.util.AppLogger;
import app.util.UserPrefs;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.PopMeta;
import com.dormevio.zhiyue.android.view.activity.SearchResultActivity;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.dating.DatingMainActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceSplashActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoMainActivity;

import java.util.ArrayList;
import java.util.LinkedList;

public class PopViewManager {
    /**
     * Created lazily on the main looper. A message with what == 100 hides the current popup if it
     * is showing.
     */
    private static Handler handler;
    /**
     * Filled by initActivities; canShow reads it and must run after show has called
     * initActivities.
     */
    private static ArrayList<Class> popActivities;

    static {
        new LinkedList<>();
    }

    public static Handler getHandler() {
        return handler;
    }

    public static Handler setHandler(Handler handler) {
        PopViewManager.handler = handler;
        return handler;
    }

    /**
     * Auto-hiding on message 100 does not clear this field, so the next show call still takes the
     * replace path.
     */
    private static NotifyPopView popView;

    public static NotifyPopView getPopView() {
        return popView;
    }

    public static NotifyPopView setPopView(NotifyPopView popView) {
        PopViewManager.popView = popView;
        return popView;
    }

    /**
     * The task that reposts a delayed show; it is kept only so the most recent one can be read
     * back.
     */
    private static PopShowTask pendingTask;

    public static PopShowTask getPendingTask() {
        return pendingTask;
    }

    public static PopShowTask setPendingTask(PopShowTask pendingTask) {
        PopViewManager.pendingTask = pendingTask;
        return pendingTask;
    }

    static class PopShowTask implements Runnable {
        private PopMeta meta;

        public PopShowTask(PopMeta meta) {
            this.meta = meta;
        }

        @Override
        public void run() {
            // Calls show again, so every setting and screen check is repeated at the moment of the
            // delayed post.
            show(meta);
        }
    }

    private static boolean canShow(Activity topActivity, PopMeta meta, boolean ignore) {
        if (topActivity == null || topActivity.isFinishing()) return false;
        // An active 24-hour mute blocks the popup even on an allowed screen.
        if (ignore) return false;
        // The top activity must be an instance of a listed class; subclasses match too.
        for (int i = 0; i < popActivities.size(); i++) {
            Class cls = popActivities.get(i);
            if (cls.isAssignableFrom(topActivity.getClass())) {
                // On a FixNavActivity whose current page is the one isFixNavDistrict checks,
                // messages flagged isFromRongyun are not shown, but other popups are.
                if (FixNavActivity.class.isAssignableFrom(cls)) {
                    FixNavActivity fixNavActivity = (FixNavActivity) topActivity;
                    if (isFixNavDistrict(fixNavActivity)) {
                        boolean fromRongyun = meta.isFromRongyun;
                        if (fromRongyun) {
                            return false;
                        }
                    }
                    return true;
                }
                return true;
            }
        }
        return false;
    }

    private static boolean isFixNavDistrict(FixNavActivity fixNavActivity) {
        NavPages pages = fixNavActivity.getNavPages();
        if (pages != null) {
            int currentIndex = pages.getCurrentIndex();
            // True only when the current index is 3; any other index, or no nav pages, gives
            // false.
            if (currentIndex != 31 && currentIndex == 3) {
                return true;
            }
        }
        return false;
    }

    /**
     * The list and the cached prefs and model are set together on the first call only. show also
     * fills prefs and model on its own if they are still null.
     */
    protected static void initActivities() {
        if (popActivities == null) {
            popActivities = new ArrayList<>();
            popActivities.add(FixNavActivity.class);
            popActivities.add(VipMessageCenterActivity.class);
            popActivities.add(MainFrameActivity.class);
            popActivities.add(ArticleForumActivity.class);
            popActivities.add(ServiceSplashActivity.class);
            popActivities.add(SearchResultActivity.class);
            popActivities.add(SimpleBorwser.class);
            popActivities.add(WelvivoMainActivity.class);
            popActivities.add(DatingMainActivity.class);

            settings = ZhiyueApplication.getInstance().getUserPrefs();
            model = ZhiyueApplication.getInstance().getZhiyueModel();
        }
    }

    private static UserPrefs settings;
    private static ZhiyueModel model;

    public static void show(final PopMeta meta) {
        initActivities();
        if (model == null) {
            model = ZhiyueApplication.getInstance().getZhiyueModel();
        }
        if (settings == null) {
            settings = ZhiyueApplication.getInstance().getUserPrefs();
        }
        // The in-app popup switch defaults to on when it has never been saved. This check reads
        // the user id from the prefs, while the checks below use the model's.
        boolean isOnPop = settings.isNoticeSetting(settings.getUserId(), "appin", Boolean.TRUE);
        if (!isOnPop) return;
        final Activity topActivity = ActivityStack.getInstance().getTopActivity();
        // isFromRongyun picks which setting must be on: the msg setting when the flag is set, the
        // reply setting otherwise.
        if (!meta.isFromRongyun) {
            boolean isOnNotification = settings.isNoticeSettingOn(model.getUserId(), "reply");
            if (!isOnNotification) return;
        } else {
            boolean isOnNotification = settings.isNoticeSettingOn(model.getUserId(), "msg");
            if (!isOnNotification) return;
        }
        // The stored value is a start time in milliseconds. A blank value skips the mute check
        // entirely.
        String isOnIn24 = settings.getNoticeSetting(model.getUserId(), "24hourtag");
        boolean ignore = false;
        if (!TextUtils.isEmpty(isOnIn24)) {
            // Once 24 hours (86,400,000 ms) have passed, the mute flag and its timestamp are
            // cleared, so this popup is not ignored. For example, a timestamp set 25 hours ago
            // resets both.
            long iset = System.currentTimeMillis() - Long.valueOf(isOnIn24);
            if (iset >= 1000 * 60 * 60 * 24) {
                settings.setNoticeSetting(model.getUserId(), "24hour", false);
                settings.setNoticeSettingValue(model.getUserId(), "24hourtag", "");
            } else {
                // Within the window, the saved 24hour flag decides whether this popup is ignored.
                ignore = settings.isNoticeSettingOn(model.getUserId(), "24hour");
            }
        }
        if (!canShow(topActivity, meta, ignore)) return;
        // Posting to the top activity's UI thread lets the popup view be built and shown from any
        // calling thread.
        topActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    if (getHandler() == null) {
                        setHandler(new Handler(Looper.getMainLooper()) {
                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                if (msg.what == 100) {
                                    if (getPopView() != null && getPopView().isShowing()) {
                                        getPopView().hide();
                                    }
                                }
                            }
                        });
                    }
                    // With no popup object, one is created for the current top activity, shown,
                    // and set to hide after 5000 ms.
                    if (getPopView() == null) {
                        NotifyPopView notifyPopView = new NotifyPopView(topActivity);
                        setPopView(notifyPopView);
                        notifyPopView.show(meta);
                        getHandler().sendEmptyMessageDelayed(100, 5000);
                    } else {
                        // The pending auto-hide is cancelled before the old popup is dropped, so
                        // it cannot hide the replacement early.
                        getHandler().removeMessages(100);
                        getPopView().hide();
                        setPopView(null);
                        setPendingTask(null);
                        // The delayed task runs show with a null popup field, so the new popup is
                        // created against whichever activity is on top after the 200 ms delay.
                        setPendingTask(new PopShowTask(meta));
                        getHandler().postDelayed(getPendingTask(), 200);
                    }
                } catch (Exception e) {
                    // Any failure while building or scheduling the popup is logged and not
                    // rethrown from the UI-thread task.
                    AppLogger.logWarning("PopViewManager", "PopViewManager show handler.postDelayed error", e);
                }
            }
        });
    }

}
