package app.userhome;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

import app.json.JsonWriter;
import app.util.AppLogger;

/**
 * Opens a list page (a clip, a category, a tag...) described by a MainMeta in the main frame
 * screen, which reads the meta back from MAIN_META; and keeps a page's meta across recreation.
 */
public class MainPageLauncher {

    public static final String EXTRA_META = "MAIN_META";
    public static final String EXTRA_REFRESH_CLIP_TYPE = "refreshClipType";

    /** refreshClipType: the page reloads the clip's type when it opens. */
    public static void launch(Context context, MainMeta meta, boolean refreshClipType) {
        try {
            Intent intent = new Intent(context, MainFrameActivity.class);
            intent.putExtra(EXTRA_META, JsonWriter.toJson(meta));
            intent.putExtra(EXTRA_REFRESH_CLIP_TYPE, refreshClipType);
            context.startActivity(intent);
        } catch (Exception e) {
            AppLogger.logWarning("MainPageLauncher", "launch error ", e);
        }
    }

    public static void start(Context context, MainMeta meta) {
        launch(context, meta, false);
    }

    public static void open(Context context, MainMeta meta) {
        launch(context, meta, false);
    }

    public static void saveMeta(MainMeta meta, Bundle outState) {
        if (meta == null || outState == null) {
            return;
        }
        try {
            outState.putString(EXTRA_META, JsonWriter.toJson(meta));
        } catch (Exception e) {
            AppLogger.logWarning("MainPageLauncher", "saveMeta error ", e);
        }
    }
}
