/*
 * Camera screen that reads a SceneConfig from its launch intent and closes at once if none is
 * there. It then locks the orientation from the scene's aspect ratio, builds a CameraFragment and
 * attaches it only once the video permissions are in place. Later intents delivered to the running
 * activity can ask the fragment to re-record a clip, or can store a cancel flag in CameraContext
 * and close the screen. Back presses go to the fragment. The create, start, restart, resume and
 * stop callbacks also report to a tracing agent.
 */
package com.wellatro.yac.ftvideoclip.ui.camera;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wellatro.yac.ftvideoclip.CameraContext;
import com.wellatro.yac.ftvideoclip.R;
import com.wellatro.yac.ftvideoclip.template.SceneConfig;

@NBSInstrumented
public final class CameraActivity extends AppCompatActivity {

    /**
     * Intent extra keys read in onNewIntent. A missing RERECORD_INDEX reads as -1, which means no
     * re-record, and missing flags read as false.
     */
    public static final String RERECORD_INDEX = "RERECORD_INDEX";
    public static final String CANCEL = "cancel";
    public static final String FINISH = "FINISH";

    /**
     * Key of the parcelable SceneConfig extra that onCreate requires.
     */
    public static final String CAMERA_CONFIG = "CAMERA_CONFIG";
    private static final String FRAGMENT_DIALOG = "dialog";
    public static final Companion Companion = new Companion(null);

    public NBSTraceUnit _nbs_trace;
    /**
     * Left null when onCreate exits early. Package-private so the property reference class can
     * assign it.
     */
    CameraFragment cameraFragment;
    private SceneConfig sceneConfig;

    /**
     * Returns the fragment, or throws Kotlin's uninitialized-property exception when it is null.
     */
    public static final CameraFragment access$getCameraFragment$p(CameraActivity activity) {
        CameraFragment cameraFragment = activity.cameraFragment;
        if (cameraFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraFragment");
        }
        return cameraFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super so that the create trace covers the whole method.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        SceneConfig sceneConfig = null;
        if (intent != null) {
            sceneConfig = (SceneConfig) intent.getParcelableExtra(CAMERA_CONFIG);
        }
        // Each exit path from onCreate closes the create trace, including this early return.
        if (sceneConfig == null) {
            Toast.makeText(this, "视频参数异常", Toast.LENGTH_SHORT).show();
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        this.sceneConfig = sceneConfig;
        // For example, a 9:16 scene
        // gives 0.5625 and locks portrait, while 16:9 or 1:1 locks landscape.
        int orientation = isPortrait() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        // Orientation is requested before the layout is set and before any fragment is attached.
        setRequestedOrientation(orientation);
        // The fragment is only created here. It joins the layout later, in replaceFragment, once
        // permissions allow.
        cameraFragment = CameraFragment.Companion.newInstance(sceneConfig);
        setContentView(R.layout.activity_camera);
        initPermission();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Square scenes (ratio exactly 1) count as landscape. A zero height ratio gives Infinity or
     * NaN, neither of which is below 1, so it is also treated as landscape.
     */
    private final boolean isPortrait() {
        SceneConfig sceneConfig = this.sceneConfig;
        if (sceneConfig == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sceneConfig");
        }
        float width = sceneConfig.getWidthRatio();
        SceneConfig sceneConfig2 = this.sceneConfig;
        if (sceneConfig2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("sceneConfig");
        }
        float ratio = width / sceneConfig2.getHeightRatio();
        if (ratio < 1) {
            return true;
        } else {
            return false;
        }
    }

    private final void replaceFragment() {
        CameraFragment cameraFragment = this.cameraFragment;
        if (cameraFragment == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cameraFragment");
        }
        // commitAllowingStateLoss lets this run from the permission callback even after the
        // activity state has been saved, without throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, cameraFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With a null intent, all three values are null and nothing below runs.
        Integer index = intent != null ? Integer.valueOf(intent.getIntExtra(RERECORD_INDEX, -1)) : null;
        Boolean finish = intent != null ? Boolean.valueOf(intent.getBooleanExtra(FINISH, false)) : null;
        Boolean cancel = intent != null ? Boolean.valueOf(intent.getBooleanExtra(CANCEL, false)) : null;
        if (index != null && index.intValue() != -1) {
            CameraFragment cameraFragment = this.cameraFragment;
            if (cameraFragment == null) {
                Intrinsics.throwUninitializedPropertyAccessException("cameraFragment");
            }
            // A re-record request is handled before the finish flag, so one intent can trigger
            // both.
            cameraFragment.onRerecord(index);
        }
        if (finish != null && finish.booleanValue()) {
            // Cancel comes from the same non-null intent as finish, so it is never null here.
            Intrinsics.checkNotNull(cancel);
            CameraContext.INSTANCE.setCancel(cancel);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Once a fragment exists, the fragment alone handles back. The default back only runs when
        // onCreate exited without a config.
        if (cameraFragment != null) {
            cameraFragment.onBackPressed();
        }else {
            super.onBackPressed();
        }
    }

    private final void initPermission() {
        int versionSdk = Build.VERSION.SDK_INT;
        // Below API 23 permissions are granted at install time, so the fragment is attached
        // directly. On API 23 and up, all VIDEO_PERMISSIONS are requested with code 1 if any one
        // is missing.
        if (versionSdk < Build.VERSION_CODES.M) {
            replaceFragment();
        } else if (shouldShowRequestPermission(Constants.getVIDEO_PERMISSIONS())) {
            requestPermissions(Constants.getVIDEO_PERMISSIONS(), 1);
        } else {
            replaceFragment();
        }
    }

    // True when at least one of the given permissions is not granted yet.
    private final boolean shouldShowRequestPermission(String[] permissions) {
        boolean shouldShow = false;
        for (String permission : permissions) {
            boolean denied = checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED;
            if (denied) {
                shouldShow = true;
                break;
            }
        }
        return shouldShow;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // Code 1 matches the request in initPermission. A result array whose length differs, such
        // as the empty array delivered when the request is interrupted, is treated as a refusal.
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (grantResults.length != Constants.getVIDEO_PERMISSIONS().length) {
            String message = this.getString(R.string.permission_request);
            Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.permission_request)");
            ErrorDialog.Companion.newInstance(message).show(this.getSupportFragmentManager(), "dialog");
        } else {
            boolean allGranted = true;
            int length = grantResults.length;

            // Stops at the first denied permission, so the error dialog appears once. The fragment
            // is never attached unless every result is granted.
            for (int index = 0; index < length; ++index) {
                if (grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                    String message = this.getString(R.string.permission_request);
                    Intrinsics.checkExpressionValueIsNotNull(message, "getString(R.string.permission_request)");
                    ErrorDialog.Companion.newInstance(message).show(this.getSupportFragmentManager(), "dialog");
                    allGranted = false;
                    break;
                }
            }

            if (allGranted) {
                replaceFragment();
            }
        }
    }

    /**
     * Adds nothing to the default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Holds no members. The marker constructor only forwards to the private one.
     */
    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    protected void onRestart() {
        // Each lifecycle hook marks its start before super and its end after it. onStop only
        // reports the stop, before super.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
