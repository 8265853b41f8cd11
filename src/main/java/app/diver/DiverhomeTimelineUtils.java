package app.diver;

import com.dormevio.zhiyue.android.model.ZhiyueModel;

import org.json.JSONObject;

import java.util.Map;

import app.task.UserActionLogger;
import app.util.AppLogger;

/**
 * Records that the user opened an item of the home timeline: the item's log identity (the keys the
 * server put on it) goes to the action log with the user's id. Items without an identity are not
 * recorded.
 */
public final class DiverhomeTimelineUtils {

    public static final String LOG_TYPE = "diverhome_timeline";

    private DiverhomeTimelineUtils() {
    }

    public static void record(Map<String, Object> logIdentify, ZhiyueModel model) {
        if (logIdentify == null || logIdentify.isEmpty()) {
            return;
        }
        try {
            JSONObject json = new JSONObject(logIdentify);
            if (model != null) {
                json.put("userId", model.getUserId());
            }
            new UserActionLogger().commitOriginLog(LOG_TYPE, json.toString());
        } catch (Exception e) {
            AppLogger.logWarning("DiverhomeTimelineUtils", "record error", e);
        }
    }
}
