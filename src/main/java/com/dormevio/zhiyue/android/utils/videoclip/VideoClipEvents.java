/*
 * Holds video-clip tracking state in static fields and turns source and data beans into one JSON
 * event for ActionTracker, always passing the fixed code "10013". setFrom, setClip and setSceneId
 * must run before any event that should carry those values, because each send reads the fields at
 * that moment. Both send methods fill in the caller's beans before wrapping them.
 */
package com.dormevio.zhiyue.android.utils.videoclip;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.view.action.ActionTracker;
import com.google.gson.Gson;
import com.wellatro.yac.ftvideoclip.listener.EditVideoAction;
import com.wellatro.yac.ftvideoclip.listener.SceneAction;

public class VideoClipEvents {

    private static String from;
    private static String clipId;
    private static String themeId;

    /**
     * Shared instances handed to the video-clip library; they build their events through the send
     * methods below.
     */
    public static EditVideoAction editVideoAction = new EditVideoActionImpl();
    public static SceneAction sceneAction = new SceneActionImpl();

    public static void setFrom(String from) {
        VideoClipEvents.from = from;
    }

    public static void setClip(String clip) {
        VideoClipEvents.clipId = clip;
    }

    public static String setSceneId(String themeId) {
        VideoClipEvents.themeId = themeId;
        return VideoClipEvents.themeId;
    }

    public static void sendEvent(String ee, EiSourceBean s, EiDataBean d) {
        // Writes the current clip id into the caller's data bean, replacing whatever value it
        // held.
        d.setClipId(clipId);
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setD(d);
        eventInfoBean.setS(s);
        eventInfoBean.setT("");

        Gson gson = new Gson();
        String json = gson.toJson(eventInfoBean);
        new ActionTracker().logOriginalSource(ee, "10013", json);
    }

    public static void sendEventWithFrom(String ee, EiSourceBean s, EiDataBean d) {
        s.setFrom(from);
        d.setClipId(clipId);
        EventInfoBean eventInfoBean = new EventInfoBean();
        eventInfoBean.setD(d);
        eventInfoBean.setS(s);
        eventInfoBean.setT("");

        Gson gson = new Gson();
        String json = gson.toJson(eventInfoBean);
        new ActionTracker().logOriginalSource(ee, "10013", json);
    }

    public static void reportThemeEvent() {
        // Sends nothing until setSceneId has stored a non-empty theme id.
        if (TextUtils.isEmpty(themeId)) {
            return;
        }
        EiSourceBean s = new EiSourceBean();
        s.setPage("");
        s.setCe("");
        EiDataBean d = new EiDataBean();
        d.setThemeId(themeId);
        sendEventWithFrom("1", s, d);
    }

}
