/*
 * Decides on each call whether to show a dialog asking the user to enable self-start in system
 * settings, and shows it only when every check passes. The checks run in order: target SDK of at
 * least 23, a MIUI device, at least the second qualifying call, the button never tapped, fewer
 * than three past shows, a full day since the last show, and a live activity. Show count and time
 * live in user preferences, so those limits persist across launches, while the call counter lives
 * only in memory.
 */
package app.config;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.AppLogger;
import app.util.PhoneUtils;
import app.util.SettingsNavigator;
import app.ui.widget.DialogHelper;

public class XiaomiSelfStartingWarn {
    /**
     * Starts at 1. The first qualifying call only raises it to 2, so the dialog can appear no
     * earlier than the second qualifying call in a process.
     */
    public static int resumeCount = 1;

    /**
     * Synchronized on the class, so two concurrent calls cannot both pass the count and time
     * checks before either one records a show.
     */
    public static synchronized void showSelfStartingWarn(final ZhiyueApplication zhiyueApplication, final Activity activity) {
        try {
            if (zhiyueApplication.getApplicationInfo().targetSdkVersion < 23) {
                AppLogger.logVerbose("XiaomiSelfStartingWarn", " showSelfStartingWarn targetSdkVersion < 23");
            } else {
                AppLogger.logVerbose("XiaomiSelfStartingWarn", " showSelfStartingWarn ");
                if (!PhoneUtils.isMiuiDevice()) {
                    AppLogger.logVerbose("XiaomiSelfStartingWarn", " showSelfStartingWarn not xiaomi");
                } else if (resumeCount < 2) {
                    AppLogger.logVerbose("XiaomiSelfStartingWarn", " showSelfStartingWarn applicationResumedNum:" + resumeCount);
                    resumeCount++;
                } else if (zhiyueApplication.getUserPrefs().isSelfStartingWarned()) {
                    AppLogger.logVerbose("XiaomiSelfStartingWarn", " showSelfStartingWarn 用户已经点击过“立即打开”按钮");
                } else if (zhiyueApplication.getUserPrefs().getSelfStartingWarnShowNum() >= 3) {
                    AppLogger.logVerbose("XiaomiSelfStartingWarn", " showSelfStartingWarn 最多不超过3次提醒");
                } else {
                    long lastTimeDiff = System.currentTimeMillis() - zhiyueApplication.getUserPrefs().getSelfStartingWarnLastTime();
                    AppLogger.logVerbose("XiaomiSelfStartingWarn", " showSelfStartingWarn lastTimeDiff:" + lastTimeDiff);
                    // 86400000 ms is 24 hours, so a show recorded 23 hours ago still blocks this
                    // one.
                    if (lastTimeDiff < 86400000) {
                        AppLogger.logVerbose("XiaomiSelfStartingWarn", " showSelfStartingWarn 一天之内只弹一次");
                    } else if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                        AppLogger.logVerbose("XiaomiSelfStartingWarn", " showSelfStartingWarn activity  isDestroyed");
                    } else {
                        DialogHelper.showJsApiDialog(activity, "开启通知功能", "交通、房价、本地事件早知道，请立即开启“自启动”设置", "前往设置", new DialogHelper.ClickListener() {
                            @Override // app.ui.widget.DialogHelper.ClickListener
                            public void onClick(View view) {
                                NBSActionInstrumentation.onClickEventEnter(view, this);
                                try {
                                    // The mark is set before opening settings, so the prompt stops
                                    // for good even if opening settings then throws.
                                    zhiyueApplication.getUserPrefs().markSelfStartingWarned();
                                    SettingsNavigator.openSettings(activity);
                                } catch (Exception e) {
                                    AppLogger.logWarning("XiaomiSelfStartingWarn", "showSelfStartingWarn onClick error ", e);
                                }
                                NBSActionInstrumentation.onClickEventExit();
                            }
                        });
                        // Count and time are recorded as soon as the dialog is requested, not when
                        // the user responds. Dismissing the dialog therefore still uses up one of
                        // the three shows.
                        zhiyueApplication.getUserPrefs().setSelfStartingWarnShowNum(zhiyueApplication.getUserPrefs().getSelfStartingWarnShowNum() + 1);
                        zhiyueApplication.getUserPrefs().setSelfStartingWarnLastTime(System.currentTimeMillis());
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("XiaomiSelfStartingWarn", "showSelfStartingWarn error ", e);
        }
    }
}
