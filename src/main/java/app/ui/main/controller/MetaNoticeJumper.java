/*
 * Redirects an activity once it starts, following the push notice carried in its MainMeta if there
 * is one and otherwise the meta's URL. Each jump is posted with a short delay on a Handler bound
 * to the calling thread's looper. The jump then writes the meta back into the activity's intent as
 * JSON under MAIN_META.
 */
package app.ui.main.controller;

import android.app.Activity;
import android.os.Handler;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.view.activity.article.ArticleActivityFrame;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;

import app.feed.holder.FeedItemMarker;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.meta.parser.MetaParser;
import app.task.VendorLoader;
import app.userhome.DraftNavigator;
import app.util.StringUtils;
import app.util.TraceLog;

public class MetaNoticeJumper {

    public final Activity activity;
    public final MainMeta meta;
    public VendorLoader.AdminGateCallback listener;
    public MetaParser client;


    /**
     * A new MetaParser is created for each instance and handed to every PushJumper this object
     * builds.
     */
    public MetaNoticeJumper(MainMeta meta, Activity activity, ArticleActivityFrame.Callback frameCallback, FeedItemMarker feedMarker, VendorLoader.AdminGateCallback listener) {
        this.meta = meta;
        this.client = new MetaParser(new JsonParser());
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * 通知跳转到相应的页面
     */
    public void jumpOnStart() {
        // 先按推送消息跳转，没有推送消息时再按 url 跳转
        if (!jumpByNotice()) {
            jumpByUrl();
        }

    }


    /**
     * 把 meta 中的数据放到界面的 intent 中
     */
    public void attachCurrentMeta() {
        attachMetaToIntent(activity, meta);
    }

    /**
     * Writes the extra only when the meta has a non-blank URL or a push object. prepare runs
     * before serialization, and a serialization failure is swallowed, leaving the intent
     * unchanged.
     */
    public static void attachMetaToIntent(Activity activity, MainMeta meta) {
        if (!StringUtils.isBlank(meta.getUrl()) || (meta.getPushVO() != null)) {
            meta.prepare();
            try {
                String json = JsonWriter.toJson(meta);
                activity.getIntent().putExtra("MAIN_META", json);

            } catch (JsonFormaterException e) {
            }
        }
    }


    /**
     * Returns true as soon as the delayed navigation is scheduled, not when it completes; with a
     * null meta or no URL it schedules nothing.
     */
    public final boolean jumpByUrl() {
        if (meta != null && StringUtils.hasText(meta.getUrl())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    DraftNavigator.navigate(activity);
                    attachCurrentMeta();
                }
            }, 200);
            return true;
        }
        return false;
    }


    public final boolean jumpByNotice() {
        if (meta != null && meta.getPushVO() != null) {
            TraceLog.log("11、tryJumpToNotice");
            final ZhiyueApplication application = (ZhiyueApplication) activity.getApplication();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // PushJumper is abstract, so an empty anonymous subclass is created to route
                    // the notice by its type.
                    PushJumper jumper = new PushJumper(client, activity, application, listener) {
                    };
                    jumper.jumpByType(meta.getPushVO());
                    attachCurrentMeta();
                }
            }, 10);
            return true;
        } else {
            if (meta == null) {
                TraceLog.log("12、tryJumpToNotice metaData is null");
            } else {
                TraceLog.log("13、tryJumpToNotice metaData.getPushV0 is null");
            }

        }
        return false;
    }


}
