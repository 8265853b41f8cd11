/*
 * Shows a small feedback popup over the top activity. When it is tapped, it stores the screenshot
 * path and the current user's request details locally, posts the path as a sticky event and opens
 * the user's suggestion page. The constructor inflates the layout and sets up the window;
 * showPopView sizes, logs and shows the popup and wires the tap; hidePopView dismisses it. Showing
 * and tapping each send a usage event built by resetEventData and one of the two report methods,
 * sharing the lazily created serialiser in gson. The page name in both the saved data and the
 * events comes from a reflective lookup of the first activity that is not paused.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.UserInfoToJsApi;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.sqlite.model.DBLocalData;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.eventbus.EventBus;

import app.db2.LocalDataDao;
import app.event.ImageSelectedEvent;
import app.danmaku.ActivityStack;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

@NBSInstrumented
public class FeedbackPopView extends PopupWindow {
    /**
     * Root of the inflated layout; hidePopView only dismisses while this is set.
     */
    public View contentView = null;
    /**
     * Tappable bar inside contentView; if the layout lacks it, findViewById gives null and the
     * popup shows with no tap action.
     */
    public View feedbackBar = null;
    public Context context = null;
    /**
     * Same string as the storage key saveScreenshotData uses for the preview path; traceInfoKey
     * likewise matches the key for the serialised user details.
     */
    public final String previewKey = "feedbackScreenshotPreviewKey";
    public final String traceInfoKey = "feedbackScreenshotTraceInfo";
    /**
     * Filled in setupPopup from the application object and read for user and request details;
     * submitScreenshot expects it to be set.
     */
    public ZhiyueModel model = null;
    /**
     * Created on first use by a report or save and then shared; hidePopView drops it so the next
     * use builds a new one.
     */
    public Gson gson = null;
    /**
     * Rebuilt by resetEventData before each report, so no field of an earlier event carries over.
     */
    public EiSourceBean source = null;
    public EventInfoBean eventInfo = null;

    public FeedbackPopView(Context context) {
        this.context = context;
        initViews();
    }

    /**
     * Runs once from the constructor; setupPopup must come after inflation because it installs
     * contentView as the popup's content.
     */
    public final void initViews() {
        this.contentView = LayoutInflater.from(this.context).inflate(R.layout.layout_feedback_popview, null);
        this.feedbackBar = this.contentView.findViewById(R.id.lin_feedback);
        setupPopup(this.contentView);
    }

    public final void onPopupShown() {
    }

    public final void setupPopup(View contentView) {
        this.model = ZhiyueApplication.getInstance().getZhiyueModel();
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable());
        // Outside touches do not dismiss the popup, and because it is not focusable the page
        // underneath keeps key input.
        setOutsideTouchable(false);
        setFocusable(false);
        setTouchable(true);
    }

    /**
     * The click listener captures filePath, so a later tap submits the path from the most recent
     * call. Any exception, for example from a null top activity, is logged rather than thrown.
     */
    public void showPopView(final String filePath) {
        try {
            // Fixed size of 74 by 40 dp, converted to pixels for the current density before
            // showing.
            setWidth(DensityUtils.dp2px(this.context, 74.0f));
            setHeight(DensityUtils.dp2px(this.context, 40.0f));
            // The show event is reported on every call, before the tap listener is attached.
            reportSecondaryEvent();
            onPopupShown();
            if (this.feedbackBar != null) {
                this.feedbackBar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // A tap logs the tap event first and then submits; the popup is not
                        // dismissed here.
                        FeedbackPopView.this.reportPrimaryEvent();
                        FeedbackPopView.this.submitScreenshot(filePath);
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }
            // Anchored to the top activity's decor view with no offset.
            showAtLocation(ActivityStack.getInstance().getTopActivity().getWindow().getDecorView(), 21, 0, 0);
        } catch (Exception e) {
            AppLogger.logWarning("FeedBackPopView", "showPopView error ", e);
        }
    }

    /**
     * Does nothing if the popup is not showing; dropping gson here makes the next report build a
     * fresh serialiser.
     */
    public void hidePopView() {
        try {
            if (isShowing() && this.contentView != null) {
                this.gson = null;
                dismiss();
            }
        } catch (Exception e) {
            AppLogger.logWarning("FeedBackPopView", "hidePopupWindow error ", e);
        }
    }

    /**
     * The stored preview value is filePath behind a fixed URL-style prefix, while the sticky event
     * carries the bare path. Removing the old sticky event first means a subscriber that registers
     * later sees only this screenshot. The browser opens only when the user, their admin URLs and
     * a suggestion URL with text are all present; otherwise the data is saved and the event
     * posted, but nothing is opened.
     */
    public final void submitScreenshot(String filePath) {
        saveScreenshotData("http://android_local_img_key" + filePath);
        EventBus.getDefault().removeStickyEvent(ImageSelectedEvent.class);
        EventBus.getDefault().postSticky(new ImageSelectedEvent(filePath));
        if (this.model.getUser() == null || this.model.getUser().getAdminUrls() == null || !StringUtils.hasText(this.model.getUser().getAdminUrls().getSuggest_url())) {
            return;
        }
        SimpleBorwser.startBrowserWithFileAccess(this.context, "", this.model.getUser().getAdminUrls().getSuggest_url(), true);
    }

    /**
     * The preview row is saved on every call, but the user details row only when both the model
     * and a user exist.
     */
    public final void saveScreenshotData(String dataPreFixed) {
        LocalDataDao localDataDao = new LocalDataDao(this.context);
        localDataDao.save(new DBLocalData("feedbackScreenshotPreviewKey", dataPreFixed));
        UserInfoToJsApi userInfoToJsApi = new UserInfoToJsApi();
        if (this.model != null && this.model.getUser() != null) {
            User user = this.model.getUser();
            userInfoToJsApi.setUserId(user.getId());
            userInfoToJsApi.setName(user.getName());
            userInfoToJsApi.setAvatar(user.getAvatar());
            userInfoToJsApi.setPhone(user.getPhone());
            userInfoToJsApi.setToken(ZhiyueApplication.getInstance().getUserPrefs().getUserToken());
            userInfoToJsApi.setUserAgent(this.model.getUserAgent());
            userInfoToJsApi.setVer(this.model.getVer());
            userInfoToJsApi.setApp(this.model.getApp());
            userInfoToJsApi.setAppVersion(this.model.getAppVersionNum());
            userInfoToJsApi.setDevice(this.model.getDevice());
            userInfoToJsApi.setFtdf(this.model.getFtdf());
            userInfoToJsApi.setPkg(this.model.getPkg());
            try {
                userInfoToJsApi.setXdigest(this.model.getXdigest());
            } catch (Exception e) {
                // Saved without the digest when it cannot be had.
                AppLogger.logThrowable("FeedBackPopView", e);
            }
            userInfoToJsApi.setFrom_entry("feedbackScreenShot");
            Activity activity = getForegroundActivity();
            // An empty page name is stored when no running activity is found.
            userInfoToJsApi.setFrom_page((activity == null || activity.getComponentName() == null) ? "" : activity.getComponentName().getClassName());
            if (this.gson == null) {
                this.gson = new Gson();
            }
            AppLogger.logVerbose("FeedBackPopView", "userInfoToJsApi : saved");
            Gson gson2 = this.gson;
            // Stored as one JSON string under the same key as traceInfoKey.
            localDataDao.save(new DBLocalData("feedbackScreenshotTraceInfo", !(gson2 instanceof Gson) ? gson2.toJson(userInfoToJsApi) : NBSGsonInstrumentation.toJson(gson2, userInfoToJsApi)));
        }
    }

    // Returns the first activity record that is not paused, read from ActivityThread by reflection.
    public static Activity getForegroundActivity() {
        try {
            Class<?> activityThreadClass = Class.forName("android.app.ActivityThread");
            // The static currentActivityThread is invoked with a null receiver to get the
            // process's ActivityThread, whose mActivities map holds one record per activity.
            Object activityThread = activityThreadClass.getMethod("currentActivityThread", new Class[0]).invoke(null, new Object[0]);
            Field activitiesField = activityThreadClass.getDeclaredField("mActivities");
            activitiesField.setAccessible(true);
            Map activities = (Map) activitiesField.get(activityThread);
            // Returns on the first record whose paused flag is false in the map's iteration order,
            // so with several unpaused records that order decides which one is returned.
            for (Object record : activities.values()) {
                Class<?> recordClass = record.getClass();
                Field pausedField = recordClass.getDeclaredField("paused");
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(record)) {
                    Field activityField = recordClass.getDeclaredField("activity");
                    activityField.setAccessible(true);
                    Activity activity = (Activity) activityField.get(record);
                    return activity;
                }
            }
            // Null when every record is paused or the map is empty.
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
            return null;
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
            return null;
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
            return null;
        } catch (NoSuchFieldException e5) {
            e5.printStackTrace();
            return null;
        }
    }

    /**
     * Replaces source and eventInfo with new empty beans, so each report method fills every field
     * from scratch.
     */
    public final void resetEventData() {
        new EiDataBean();
        this.source = null;
        this.source = new EiSourceBean();
        this.eventInfo = null;
        this.eventInfo = new EventInfoBean();
    }

    /**
     * Reports the tap; it differs from reportSecondaryEvent only in the first argument to
     * commitOriginLogWithType.
     */
    public final void reportPrimaryEvent() {
        resetEventData();
        this.source.setCe("feedbackScreenShot");
        this.source.setFrom_entry("feedbackScreenShot");
        Activity activity = getForegroundActivity();
        this.source.setFrom_page((activity == null || activity.getComponentName() == null) ? "" : activity.getComponentName().getClassName());
        this.eventInfo.setS(this.source);
        this.eventInfo.setT("900035");
        if (this.gson == null) {
            this.gson = new Gson();
        }
        UserActionLogger action = new UserActionLogger();
        Gson gson = this.gson;
        action.commitOriginLogWithType("1", "10021", !(gson instanceof Gson) ? gson.toJson(this.eventInfo) : NBSGsonInstrumentation.toJson(gson, this.eventInfo));
    }

    /**
     * Reports the popup being shown, called from showPopView; the event body is built exactly as
     * in reportPrimaryEvent.
     */
    public final void reportSecondaryEvent() {
        resetEventData();
        this.source.setCe("feedbackScreenShot");
        this.source.setFrom_entry("feedbackScreenShot");
        Activity activity = getForegroundActivity();
        this.source.setFrom_page((activity == null || activity.getComponentName() == null) ? "" : activity.getComponentName().getClassName());
        this.eventInfo.setS(this.source);
        this.eventInfo.setT("900035");
        if (this.gson == null) {
            this.gson = new Gson();
        }
        UserActionLogger action = new UserActionLogger();
        Gson gson = this.gson;
        action.commitOriginLogWithType("2", "10021", !(gson instanceof Gson) ? gson.toJson(this.eventInfo) : NBSGsonInstrumentation.toJson(gson, this.eventInfo));
    }
}
