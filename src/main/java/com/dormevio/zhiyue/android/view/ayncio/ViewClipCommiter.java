package com.dormevio.zhiyue.android.view.ayncio;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;

import org.json.JSONException;
import org.json.JSONObject;

import app.task.TraceActionTask;

/**
 * Views of a clip (channel) opened from one of the menus; sent as a trace action.
 */
public class ViewClipCommiter {

    public enum ClipLoc {
        DISTRICT_MENU, GROUP_MENU, STREET_MENU;

        public String getValue() {
            return name().toLowerCase();
        }
    }

    public static class ClipViewInfo implements TraceActionTask.TraceActionSource {
        public final ClipLoc loc;
        public final ClipMeta clip;

        public ClipViewInfo(ClipLoc loc, ClipMeta clip) {
            this.loc = loc;
            this.clip = clip;
        }

        @Override
        public String getAction() {
            JSONObject json = new JSONObject();
            try {
                json.put("entry", "clipView");
                json.put("loc", loc.getValue());
                json.put("clipId", clip == null || clip.getId() == null ? "" : clip.getId());
                json.put("clipType", clip == null ? 0 : clip.getType());
            } catch (JSONException ignored) {
                // put() only fails on non-finite numbers, which never occur here
            }
            return json.toString();
        }
    }
}
