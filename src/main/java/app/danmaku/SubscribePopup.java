/*
 * Shows a full-width popup near the bottom of the screen that asks the user to subscribe to a
 * column, and logs show, close and subscribe events. The constructor inflates the layout and
 * configures the window. showPopup logs the show event, wires both buttons, then sizes and places
 * the window by superiorCode, and stores the show time per column (and user) in SharedPreferences.
 * Tapping subscribe hides the popup and runs a QueryTask calling saveSubscribe, then shows a
 * success dialog or a toast. The three log methods share the eventInfo, source and clipData
 * fields, which resetData rebuilds on each call.
 */
package app.danmaku;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.WelvivoResult;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import com.dormevio.zhiyue.android.utils.DisplayUtils;
import app.task.QueryTask;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.ScreenUtils;
import app.util.StringUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 订阅弹窗：可取消的弹窗（底部）
 */
@NBSInstrumented
public class SubscribePopup extends android.widget.PopupWindow {
    /**
     * Set by initViews; hidePopup dismisses only while this is non-null.
     */
    public View rootView = null;
    public TextView contentView, subscribeButton;
    public ImageView closeButton;

    /**
     * showPopup casts this to Activity to find the decor view and status bar height, so it must be
     * an Activity for the popup to appear.
     */
    public Context context = null;

    /**
     * Filled in setupWindow from the application; recordShowTime and the subscribe request read
     * it.
     */
    public ZhiyueModel model;

    /**
     * Created lazily and set to null again by hidePopup; each log method and showPopup recreate it
     * when missing.
     */
    public Gson gson;
    /**
     * Scratch beans for the event being logged, replaced by resetData before each use.
     */
    public EventInfoBean eventInfo;
    public EiDataBean clipData;
    public EiSourceBean source;

    public SubscribePopup(Context mContext) {
        context = mContext;
        initViews();
    }

    /**
     * Static helpers that let the anonymous click listeners below reach this popup's methods and
     * fields.
     */
    public static void trackClose(SubscribePopup popup, String clipId) {
        popup.logCloseEvent(clipId);
    }

    public static void trackSubscribe(SubscribePopup popup, String clipId) {
        popup.logSubscribeEvent(clipId);
    }

    public static Context getContext(SubscribePopup popup) {
        return popup.context;
    }

    public static ZhiyueModel getModel(SubscribePopup popup) {
        return popup.model;
    }

    public final void setupWindow(View view) {
        // The model is fetched here, during construction, so it is ready before any show or log
        // call.
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        this.setContentView(view);
        this.setBackgroundDrawable(new ColorDrawable());// 背景透明
        this.setOutsideTouchable(false);
        // The popup does not take focus and ignores outside touches, so the screen underneath
        // keeps its own input.
        this.setFocusable(false);
        this.setTouchable(true);
    }

    public final void initViews() {
        // Inflated with a null parent, so it is not attached anywhere until setContentView in
        // setupWindow.
        rootView = LayoutInflater.from(context).inflate(
                R.layout.layout_subscribe_popview, null);
        closeButton = (ImageView) rootView.findViewById(R.id.img_close_pop);
        contentView = (TextView) rootView
                .findViewById(R.id.text_subscribe_clip_content);
        subscribeButton = (TextView) rootView
                .findViewById(R.id.text_btn_subscribe);
        this.setupWindow(rootView);
    }

    /**
     * 记录订阅弹窗显示时间
     */
    public final void recordShowTime(String id) {
        long time = new Date().getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // The time is stored as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
        String nowTime = sdf.format(time);
        //首先获取上个记录
        SharedPreferences sharedPreferences = context.getSharedPreferences("SaveMap", Context.MODE_PRIVATE);
        SharedPreferences.Editor sp = null;
        // If no preferences object is returned, the editor stays null and is still passed to
        // setMapFromSp.
        if (sharedPreferences != null) {
            sp = sharedPreferences.edit();
        }
        Map<String, String> map = ZhiyueModel.getMapFromSp("subscribePopLastShowTime", sharedPreferences);
        // The key is the column id, plus "_" and the user id when a user with a non-blank id
        // exists. For example, column "42" and user "7" give "42_7". A null id becomes "null".
        String clipId = "" + id;
        if (model.getUser() != null && StringUtils.hasText(model.getUser().getId())) {
            clipId = clipId + "_" + model.getUser().getId();
        }
        // The map written back keeps every other key and holds this key with the current time,
        // whether or not a map was stored before.
        if (map != null) {
            Iterator<Map.Entry<String, String>> iterator = map.entrySet().iterator();
            while (iterator.hasNext()) {
                if (clipId.equals(iterator.next().getKey()))
                    iterator.remove();
            }
            map.put(clipId, nowTime);
        } else {
            map = new HashMap<String, String>();
            map.put(clipId, nowTime);
        }
        ZhiyueModel.setMapFromSp("subscribePopLastShowTime", map, sp);
    }

    /**
     * All three log methods send event type "900037" on page "columnSubPop" under log id "10017".
     * They differ only in the first argument: "2" for show, "13" for subscribe, "1" for close.
     * Close also sets ce to "close".
     */
    public final void logShowEvent(String id) {
        if (gson == null) {
            gson = new Gson();
        }
        resetData();
        eventInfo.setT("900037");//订阅弹窗
        source.setPage("columnSubPop");//所在页面
        clipData.setClipId(id);
        eventInfo.setS(source);
        eventInfo.setD(clipData);
        UserActionLogger userActionLogger = new UserActionLogger();
        String eventInfoTxt = "";
        if (gson instanceof Gson) {
            eventInfoTxt = NBSGsonInstrumentation.toJson(gson, eventInfo);
        } else {
            eventInfoTxt = gson.toJson(eventInfo);
        }
        userActionLogger.commitOriginLogWithType("2", "10017", eventInfoTxt);
    }

    public final void logSubscribeEvent(String id) {
        if (gson == null) {
            gson = new Gson();
        }
        // Rebuilding the beans here keeps values from an earlier event, such as ce="close", out of
        // this one.
        resetData();
        eventInfo.setT("900037");//订阅弹窗
        source.setPage("columnSubPop");//所在页面
        clipData.setClipId(id);
        eventInfo.setS(source);
        eventInfo.setD(clipData);
        UserActionLogger userActionLogger = new UserActionLogger();
        String eventInfoTxt = "";
        if (gson instanceof Gson) {
            eventInfoTxt = NBSGsonInstrumentation.toJson(gson, eventInfo);
        } else {
            eventInfoTxt = gson.toJson(eventInfo);
        }
        userActionLogger.commitOriginLogWithType("13", "10017", eventInfoTxt);
    }

    public final void logCloseEvent(String id) {
        if (gson == null) {
            gson = new Gson();
        }
        resetData();
        eventInfo.setT("900037");//订阅弹窗
        source.setPage("columnSubPop");//所在页面
        source.setCe("close");
        clipData.setClipId(id);
        eventInfo.setS(source);
        eventInfo.setD(clipData);
        UserActionLogger userActionLogger = new UserActionLogger();
        String eventInfoTxt = "";
        if (gson instanceof Gson) {
            eventInfoTxt = NBSGsonInstrumentation.toJson(gson, eventInfo);
        } else {
            eventInfoTxt = gson.toJson(eventInfo);
        }
        userActionLogger.commitOriginLogWithType("1", "10017", eventInfoTxt);
    }

    /**
     * Each call replaces all three beans with new empty instances.
     */
    public final void resetData() {
        clipData = null;
        clipData = new EiDataBean();
        source = null;
        source = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
    }

    public void hidePopup() {
        // Dismisses only while showing. Any exception from dismiss is logged as a warning instead
        // of being thrown.
        try {
            if (isShowing() && rootView != null) {
                gson = null;
                dismiss();
            }
        } catch (Exception e) {
            AppLogger.logWarning("SubscribePop",
                    "hidePopupWindow error ", e);
        }
    }

    /**
     * 添加数据
     */
    public void showPopup(String clipName, String clipId, int superiorCode) {
        // gson is created before the blank check. A blank name or id returns before anything is
        // logged or shown.
        if (gson == null) {
            gson = new Gson();
        }
        if (StringUtils.isBlank(clipName) || StringUtils.isBlank(clipId))
            return;

        try {
            // The show event is logged before the window appears, so it is sent even if showing
            // fails further down.
            logShowEvent(clipId);
            if (closeButton != null) {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        hidePopup();
                        // The popup is hidden before the close event is logged.
                        trackClose(SubscribePopup.this, clipId);
                        NBSActionInstrumentation.onClickEventExit();
                    }

                });
            }
            if (contentView != null) {
                contentView.setText("订阅" + clipName + "栏目，及时收到最新动态哦");
            }
            if (subscribeButton != null) {
                subscribeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        hidePopup();
                        trackSubscribe(SubscribePopup.this, clipId);
                        // query runs saveSubscribe for this column. An HttpException becomes
                        // holder.error. A DataParserException is only printed and leaves both
                        // result and error unset, so handle receives no error and no data and does
                        // nothing.
                        new QueryTask<WelvivoResult>() {
                            @Override
                            public void query(
                                    QueryTask<WelvivoResult>.Result holder) throws Exception {
                                try {
                                    holder.result = getModel(SubscribePopup.this).saveSubscribe(clipId);
                                } catch (HttpException e) {
                                    holder.error = e;
                                    e.printStackTrace();
                                } catch (DataParserException e) {
                                    e.printStackTrace();
                                }
                            }
                        }.setCallback(new QueryTask.QueryCallback() {
                            @Override
                            public void onBegin() {

                            }

                            @Override
                            public void handle(Exception e, Object data, int superiorCode) {
                                if (e == null && data != null) {
                                    WelvivoResult result = (WelvivoResult) data;
                                    if (result.getCode() == 0) {
                                        DialogHelper.showSubscribeSuccessDialog(getContext(SubscribePopup.this), clipName, new DialogHelper.DismissListener() {
                                            @Override
                                            public void onDismiss() {

                                            }
                                        });
                                    } else {
                                        if (StringUtils.hasText(result.getMessage())) {
                                            Toast.makeText(getContext(SubscribePopup.this), "" + result.getMessage(), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(getContext(SubscribePopup.this), "订阅失败", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                            }
                        }).execute();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });
            }

            // Full screen width by 70dp high.
            setWidth(DisplayUtils.getScreenSize(context)[0]);
            setHeight(DensityUtils.dp2px(context, 70));
            Activity activity = (Activity) context;
            int statusBarHeight = ScreenUtils.getStatusBarHeight(activity);
            // The bottom offset is 70dp for superiorCode 3, 60dp for 2 and 20dp otherwise, each
            // plus the status bar height. For example, at density 3 with a 72px status bar, code 2
            // gives 180 + 72 = 252px.
            if (superiorCode == 3) {
                showAtLocation(activity
                        .getWindow().getDecorView(), Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 70) + statusBarHeight);
            } else if (superiorCode == 2) {
                showAtLocation(activity
                        .getWindow().getDecorView(), Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 60) + statusBarHeight);
            } else {
                showAtLocation(activity
                        .getWindow().getDecorView(), Gravity.BOTTOM, 0, DensityUtils.dp2px(context, 20) + statusBarHeight);
            }
            //记录此时显示时间
            recordShowTime(clipId);

        } catch (Exception e) {
            // Any exception above, including a failed Activity cast, is logged at info level and
            // the popup is not shown.
            AppLogger.logInfo("SubscribePop",
                    "订阅弹窗 error:" + e);
        }

    }
}
