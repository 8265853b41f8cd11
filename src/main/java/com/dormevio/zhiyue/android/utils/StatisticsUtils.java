package com.dormevio.zhiyue.android.utils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.track.TrackEvent;

/**
 * Named statistics events with JSON properties, sent like the other trace actions
 * (see {@link StatisticalUtil}).
 */
public class StatisticsUtils {

    /** Events defined by the app itself rather than by the statistics service. */
    public static class Custom {
        public static final String CATEGORY = "custom";

        /**
         * Sends the event: its properties become the detail (their "page" the label and
         * "from_id" the source), the extra JSON the extra info. A blank name is skipped.
         */
        public static void track(String eventName, JSONObject properties, JSONObject extra) {
            if (eventName == null || eventName.trim().isEmpty()) {
                return;
            }
            StatisticalUtil.commit(event(eventName, properties, extra));
        }

        static TrackEvent event(String eventName, JSONObject properties, JSONObject extra) {
            JSONObject props = properties == null ? new JSONObject() : properties;
            List<String> tags = new ArrayList<>();
            return new TrackEvent("", CATEGORY, eventName, props.optString("page", ""),
                    props.optString("from_id", ""), tags, props.toString(),
                    extra == null ? null : extra.toString());
        }
    }
}
