package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.dormevio.zhiyue.android.view.ayncio.ViewClipCommiter;

import app.task.TraceActionTask;
import app.track.TrackEvent;

/**
 * Sends statistics as trace actions through the model, each in its own background task: article
 * view stamps, clip views, the sign-in flow's events, feed clicks, private chats, pushes and goods
 * events. Nothing is sent before the application and its model exist; a null stamp is skipped.
 */
public class StatisticalUtil {

    public enum TraceOpL2Group {
        GRAB;

        public String getValue() {
            return name().toLowerCase();
        }
    }

    public enum TraceOpL2GroupFunc {
        NEW;

        public String getValue() {
            return name().toLowerCase();
        }
    }

    private static ZhiyueModel model() {
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        return app == null ? null : app.getZhiyueModel();
    }

    private static void send(TraceActionTask.TraceActionSource source) {
        ZhiyueModel model = model();
        if (source != null && model != null) {
            new TraceActionTask(source, model).execute();
        }
    }

    private static void send(String category, String action, String label, String source, String tag, String detail) {
        send(new TrackEvent("", category, action, label, source, tag, detail));
    }

    // ---- view-article stamps ----

    public static void commit(ViewArticleCommiter.ViewArticleStamp stamp) {
        send(stamp);
    }

    /** Sends a stamp already turned into its text (see ViewArticleCommiter.buildSearchClick). */
    public static void report(final String action) {
        if (action != null) {
            send(new TraceActionTask.TraceActionSource() {
                @Override
                public String getAction() {
                    return action;
                }
            });
        }
    }

    public static void commitClipView(ViewClipCommiter.ClipViewInfo info) {
        send(info);
    }

    // ---- sign-in and registration flow ----

    public static void commit(TrackEvent event) {
        send(event);
    }

    // ---- feed clicks: the feed, the item's position and type, the item id and the click kind ----

    public static void commitFeedClick(String feedId, String position, String type, String itemId, String clickType) {
        send("feed", clickType, itemId, feedId, type, position);
    }

    /** A click on an ad item; adGroup names the ad's group. */
    public static void commitFeedClick(String feedId, String position, String type, String itemId, String clickType,
                                       String adGroup) {
        send("feed", clickType, itemId, feedId, type, position + "," + adGroup);
    }

    // ---- private chats and conversations: who was written to, from which page ----

    public static void recordPrivateChat(String userId, String from) {
        recordPrivateChat(userId, from, null);
    }

    public static void recordPrivateChat(String userId, String from, String itemId) {
        send("chat", "private", userId, from, itemId, null);
    }

    public static void logPrivateMessage(String userId, String from, String source) {
        send("chat", "private", userId, from, null, source);
    }

    public static void recordChatSource(String taskId, String from) {
        send("chat", "source", taskId, from, null, null);
    }

    public static void logConversationClick(String targetId, String from) {
        send("chat", "conversation", targetId, from, null, null);
    }

    public static void logUserAction(String userId, String action) {
        send("user", action, userId, null, null, null);
    }

    // ---- pushes ----

    public static void pushArrived(String type, String state, String articleId, String pushType, String dsExt) {
        send(new TrackEvent("", "push", "arrived", articleId, pushType, type + "," + state, dsExt));
    }

    public static void recordPushEvent(String targetId, String from, String detail, String task) {
        send("push", "open", targetId, from, task, detail);
    }

    // ---- goods: the serial number, entrance, goods and action ids of a purchase flow ----

    public static void reportEvent(String type, String serialNum, String entranceId, String goodId, String actionId) {
        send(new TrackEvent(serialNum, "goods", actionId, goodId, entranceId, type, (String) null));
    }

    /** Reports that a function of a second-level group was used (TraceOp on the server). */
    public static void traceOp(final TraceOpL2Group group, final TraceOpL2GroupFunc func) {
        final ZhiyueModel model = model();
        if (model == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    model.traceOp(group.getValue(), func.getValue());
                } catch (Exception e) {
                    LogUtils2.e("StatisticalUtil", "traceOp failed", e);
                }
            }
        }).start();
    }
}
