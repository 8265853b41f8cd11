/*
 * Requests the permissions named in its launching intent and reports the outcome to a callback
 * that PermissionsUtil.helper holds under the intent's "key". onCreate reads the extras and sets
 * permissionPending. The next onResume then either reports a grant at once or starts a request and
 * clears the flag: a runtime dialog with code 64, or special-permission settings with requestCode
 * 10. Results return through onRequestPermissionsResult or onActivityResult, which call onGranted
 * or onDenied; both take the callback and finish the activity. The NBS calls only record lifecycle
 * and key timing.
 */
package com.wellatro.yac.pm.appupdate.permission;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.permission.PermissionCallback;
import app.permission.helper.PermissionHelper;

import java.io.Serializable;
import java.util.Arrays;

@NBSInstrumented
public final class PermissionActivity extends AppCompatActivity {

    //待权限标记
    public boolean permissionPending;
    /**
     * Stays null until onCreate reads the "permission" extra.
     */
    public String[] permissions = null;
    public String permissionKey;
    public boolean showTip;
    /**
     * Uses the default help title and permission name when the intent carries no "tip" extra.
     */
    public PermissionsUtil.TipInfo tipInfo;
    public final String helpTitle = "帮助";
    public final String permissionName = "某项权限";
    /**
     * Used only for the special-permission settings round trip; runtime requests use 64.
     */
    public final int requestCode = 10;

    //开始请求权限
    private void requestPermissions(String[] permissions) {
        // Code 64 must match the check in onRequestPermissionsResult, or every answer is treated
        // as a denial.
        ActivityCompat.requestPermissions(this, permissions, 64);
    }

    //全权限通过
    public final void onGranted() {
        // Fetches the callback stored under permissionKey; if there is none, the activity still
        // finishes without notifying anyone.
        PermissionCallback callback = PermissionsUtil.helper.takeCallback(this.permissionKey);
        if (callback != null) {
            callback.permissionGranted(this.permissions);
        }
        finish();
    }

    //权限被拒绝
    public final void onDenied() {
        PermissionCallback callback = PermissionsUtil.helper.takeCallback(this.permissionKey);
        if (callback != null) {
            callback.permissionDenied(this.permissions);
        }
        finish();
    }

    public final void showDeniedTip() {
        StringBuffer stringBuffer = new StringBuffer();
        // When tipInfo is null, StringBuffer appends the text "null" in place of the title or
        // name; onCreate sets tipInfo whenever the activity gets past its extras check.
        stringBuffer.append(this.tipInfo != null ? this.tipInfo.getHelpTitle() : null)
                .append("被禁止")
                .append(this.tipInfo != null ? this.tipInfo.getPermissionName() : null)
                .append(",")
                .append("可在系统设置中修改相关权限。");
        Toast.makeText(getApplicationContext(), stringBuffer.toString(), Toast.LENGTH_LONG).show();
    }

    //来自跳转app权限设置页后的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With requestCode 10, RESULT_OK or a fresh check of the special permission counts as
        // granted. Any other result reports a denial.
        if (requestCode == this.requestCode
                && (resultCode == RESULT_OK || PermissionHelper.isSpecialPermissionGranted(this))) {
            this.onGranted();
        } else {
            this.onDenied();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(PermissionActivity.class.getName());
        super.onCreate(savedInstanceState);

        // Without a "permission" extra there is nothing to request, so the activity finishes at
        // once, but it still closes the create trace before returning.
        if (this.getIntent() == null || !this.getIntent().hasExtra("permission")) {
            this.finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }

        //请求权限
        this.permissionPending = true;
        this.permissions = this.getIntent().getStringArrayExtra("permission");
        this.permissionKey = this.getIntent().getStringExtra("key");
        // The tip is shown by default when the extra is absent.
        this.showTip = this.getIntent().getBooleanExtra("showTip", true);
        Serializable serializable = this.getIntent().getSerializableExtra("tip");
        if (serializable == null) {
            serializable = new PermissionsUtil.TipInfo(this.helpTitle, this.permissionName);
        }
        // A "tip" extra of any type other than TipInfo makes this cast throw.
        this.tipInfo = (PermissionsUtil.TipInfo) serializable;
        NBSAppInstrumentation.activityCreateEndIns();
    }

    //移除回调
    @Override
    public void onDestroy() {
        // Takes the callback again so it is not left registered when the activity ends without a
        // result, for example on back press.
        PermissionsUtil.helper.takeCallback(this.permissionKey);
        super.onDestroy();
    }

    //来自权限请求的回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A grant needs all three checks: request code 64, every grant result granted, and a fresh
        // check confirming the permissions are held; anything else, including an empty result from
        // a cancelled dialog, goes to a denial branch.
        if (requestCode == 64
                && PermissionsUtil.helper.allGranted(Arrays.copyOf(grantResults, grantResults.length))
                && PermissionsUtil.helper.hasPermissions(this, permissions)) {
            this.onGranted();
        } else if (this.showTip) {
            //一次性不再询问或者拒绝权限时引导设置权限
            this.showDeniedTip();
            this.onDenied();
        } else {
            this.onDenied();
        }
    }

    //重条件的权限,直接判断是否完全赋予,没有,跳转系统设置
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(PermissionActivity.class.getName());
        super.onResume();
        // The flag alternates across resumes. onCreate sets it true, the first resume acts and
        // sets it false, and the resume after the dialog or settings screen closes only sets it
        // back to true, leaving the decision to the result callbacks.
        if (this.permissionPending) {
            // permissions must be non-null here, because both Boolean results are unboxed in the
            // conditions.
            Boolean special = this.permissions != null ? PermissionHelper.isSpecialPermission(this.permissions) : null;
            if (!special) {
                Boolean granted = this.permissions != null ? PermissionsUtil.helper.hasPermissions(this, this.permissions) : null;
                if (granted) {
                    this.onGranted();
                } else {
                    String[] requested = this.permissions;
                    this.requestPermissions(requested);
                    this.permissionPending = false;
                }
            } else if (PermissionHelper.isSpecialPermissionGranted(this)) {
                this.onGranted();
            } else {
                // The settings result comes back to onActivityResult with requestCode 10.
                PermissionHelper.requestSpecialPermission(this, this.requestCode);
                this.permissionPending = false;
            }
        } else {
            this.permissionPending = true;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, PermissionActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(PermissionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(PermissionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(PermissionActivity.class.getName());
        super.onStop();
    }
}
