/*
 * A debug settings screen for choosing which API host the app uses and toggling related flags,
 * with every choice saved in a PreferenceStore. onCreate loads the stored booleans into the
 * switches, attaches listeners that write user changes back, then checks the radio button that
 * matches the in-memory ApiUrls.apiHost. Picking a host updates that static field for the running
 * process and also stores its domain and a test-environment flag. The other overrides only wrap
 * the platform lifecycle in tracing calls.
 */
package com.dormevio.zhiyue.android.view.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.ApiHost;
import com.dormevio.zhiyue.android.view.widget.SwitchButton;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wellatro.xpage.XPage;

import app.config.ConfigKeys;
import app.config.PortalStartupUtils;
import app.api.request.ApiUrls;
import app.util.PreferenceStore;
import app.util.ToastUtils2;

import java.util.HashMap;

/**
 * API服务器地址配置
 */
@NBSInstrumented
public class ApiHostSettingActivity extends Activity {
    /**
     * Assigned in onCreate and null before it, so saveTestEnvFlag and all the listeners need
     * onCreate to have run first.
     */
    public PreferenceStore settingsStore;

    /**
     * 设置测试环境选项组是否可点击
     */
    public final void refreshGroupClickable(final RadioGroup group) {
        // Clickability depends only on PortalStartupUtils.isPortalLoaded(); the group passed in is
        // the only view this changes.
        if (PortalStartupUtils.isPortalLoaded()) {
            group.setClickable(true);
        } else {
            group.setClickable(false);
        }
    }

    /**
     * 保存当前是否为测试环境
     */
    public final void saveTestEnvFlag(final boolean isTest) {
        // Of the three host buttons, only Test passes true; Pre and Release both store false.
        settingsStore.putBoolean(ConfigKeys.switchEnvDebugKey, isTest);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and is closed by activityCreateEndIns as the last
        // step of this method.
        NBSTraceEngine.startTracing(ApiHostSettingActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apihost_setting);
        // The store must exist before the getBoolean reads below that seed the switches.
        settingsStore = new PreferenceStore(this);

        SwitchButton switchBtn = (SwitchButton) findViewById(R.id.btn_switch);
        SwitchButton switchRemote = (SwitchButton) findViewById(R.id.btn_switch_remote);
        switchRemote.setEnabled(false);
        final RadioGroup radioGroup = (RadioGroup) findViewById(R.id.radioGroup1);
        RadioButton btn_test = (RadioButton) findViewById(R.id.btn_test);
        RadioButton btn_pre = (RadioButton) findViewById(R.id.btn_pre);
        RadioButton btn_launch = (RadioButton) findViewById(R.id.btn_release);
        SwitchButton switchXbridOffline = (SwitchButton) findViewById(R.id.btn_switch_xbrid);
        SwitchButton switchXbridRemote = (SwitchButton) findViewById(R.id.btn_switch_xbrid_remote);

        // These two remote switches show stored values that default to true, but they are
        // disabled, so the user cannot change them here.
        switchRemote.setChecked(settingsStore.getBoolean(ConfigKeys.remoteSwitchDomainKey, true));
        switchXbridRemote.setChecked(settingsStore.getBoolean(ConfigKeys.remoteSwitchXbridKey, true));
        switchXbridRemote.setEnabled(false);
        switchBtn.setChecked(settingsStore.getBoolean(ConfigKeys.switchDomainKey, false));
        // The stored value is shown inverted: switchXbridKey defaults to true, which leaves this
        // switch unchecked, and checking it stores false.
        switchXbridOffline.setChecked(!settingsStore.getBoolean(ConfigKeys.switchXbridKey, true));
        refreshGroupClickable(radioGroup);

        TextView mappingFileTips = (TextView) findViewById(R.id.tv_mapping_tag_ver);
        final EditText editText = (EditText) findViewById(R.id.xbrid_url_et);
        Button btn = (Button) findViewById(R.id.xbrid_url_btn);
        // The listener is attached after setChecked on this switch, so loading the initial state
        // writes nothing back; each user toggle stores the new value and re-evaluates the radio
        // group's clickability.
        switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settingsStore.putBoolean(ConfigKeys.switchDomainKey, true);
                refreshGroupClickable(radioGroup);
            } else {
                settingsStore.putBoolean(ConfigKeys.switchDomainKey, false);
                refreshGroupClickable(radioGroup);
            }
        });

        btn_test.setOnClickListener(v -> {
            // This changes the process-wide host at once; the domain saved next is kept separately
            // in preferences.
            ApiUrls.apiHost = ApiHost.Test;
            settingsStore.putString(ConfigKeys.domainKey, ApiHost.Test.getDomain());
            saveTestEnvFlag(true);
        });

        btn_pre.setOnClickListener(v -> {
            ApiUrls.apiHost = ApiHost.Pre;
            settingsStore.putString(ConfigKeys.domainKey, ApiHost.Pre.getDomain());
            saveTestEnvFlag(false);
        });

        btn_launch.setOnClickListener(v -> {
            ApiUrls.apiHost = ApiHost.Release;
            settingsStore.putString(ConfigKeys.domainKey, ApiHost.Release.getDomain());
            saveTestEnvFlag(false);
        });

        btn.setOnClickListener(v -> {
            // The text is trimmed, so input made only of whitespace counts as empty and shows the
            // toast instead of navigating.
            String url = editText.getText().toString().trim();
            if (TextUtils.isEmpty(url)) {
                ToastUtils2.showCenteredText(ApiHostSettingActivity.this, "请输入页面地址及参数，才能进入");
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("page_url", url);
            // The entered text goes to the web view route as its page_url parameter.
            XPage.getInstance().dispatchToPage("/b/xbird_business/common_web_view", params);
        });

        // setChecked does not trigger the OnClickListeners set above, so marking the current host
        // here does not write preferences again; an apiHost outside these three cases leaves every
        // button unchecked.
        switch (ApiUrls.apiHost) {
            case Release:
                btn_launch.setChecked(true);
                break;
            case Pre:
                btn_pre.setChecked(true);
                break;
            case Test:
                btn_test.setChecked(true);
                break;
        }

        // Attached after the initial setChecked, so only user toggles write, and the value stored
        // is always the inverse of isChecked.
        switchXbridOffline.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                settingsStore.putBoolean(ConfigKeys.switchXbridKey, false);
            } else {
                settingsStore.putBoolean(ConfigKeys.switchXbridKey, true);
            }
        });

        findViewById(R.id.service_test_btn).setOnClickListener(v -> startActivity(new Intent(this, ServiceTestActivity.class)));
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The key press is recorded before default handling, and super's result is returned
        // unchanged.
        NBSActionInstrumentation.onKeyDownAction(keyCode, ApiHostSettingActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Restart and resume place begin and end tracing calls around the superclass call.
        NBSAppInstrumentation.activityRestartBeginIns(ApiHostSettingActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ApiHostSettingActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // Start and stop send the state notification before calling super.
        NBSApplicationStateMonitor.getInstance().activityStarted(ApiHostSettingActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ApiHostSettingActivity.class.getName());
        super.onStop();
    }
}
