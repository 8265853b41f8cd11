package com.dormevio.zhiyue.android.view.activity.articleinfo;

import app.article.creator.JsonUtils2;

/**
 * Turns tracking event infos and chat message extras to and from JSON, with the app's Gson.
 */
public class EventInfoSerializer {

    public static String toJson(Object eventInfo) {
        return JsonUtils2.toJson(eventInfo);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return JsonUtils2.fromJson(json, type);
    }

    public static boolean isJson(String content) {
        return JsonUtils2.isJson(content);
    }
}
