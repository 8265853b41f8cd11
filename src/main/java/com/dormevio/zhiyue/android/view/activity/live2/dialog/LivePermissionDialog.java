/*
 * Dialog that asks for the microphone permission and, outside audio mode, the camera permission.
 * The constructor sets the permissions array from the room mode, and initView hides the camera row
 * for audio rooms. onCreate marks each row from the permissions already held. Tapping a row
 * requests just that permission. PermissionResultCallback then updates the row, and once every
 * entry of the array is held it reports onAllGranted with permissions and extra and dismisses.
 * show sizes the window after the dialog is shown.
 */
package com.dormevio.zhiyue.android.view.activity.live2.dialog;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.view.activity.live2.view.LivePermissionView;
import com.dormevio.zhiyue.android.view.activity.livebase.callback.LiveRoomOperator;
import com.hjq.permissions.XXPermissions;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class LivePermissionDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Log tag read by PermissionResultCallback.
     */
    static final String TAG = "o";
    private ImageView closeView;
    private TextView titleView;
    private TextView subTitleView;
    PermissionCallback callback;
    LivePermissionView cameraPermissionView;
    LivePermissionView micPermissionView;
    /**
     * Permissions that must all be held before onAllGranted fires: RECORD_AUDIO alone for AUDIO
     * mode, and RECORD_AUDIO plus CAMERA for any other mode, including a null mode.
     */
    String[] permissions;
    final Activity mContext;
    private LiveRoomOperator.RoomType mode;
    /**
     * Value handed back unchanged through onAllGranted; it stays null unless the four-argument
     * constructor is used.
     */
    Object extra;

    /**
     * Has no mode and no callback, so both permissions are required and the layout's own title
     * text stays. Nothing is told of a grant until setCallback is called.
     */
    public LivePermissionDialog(Activity context) {
        super(context);
        mContext = context;
        permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    }

    public LivePermissionDialog(Activity context, LiveRoomOperator.RoomType mode, PermissionCallback callback) {
        super(context);
        mContext = context;
        this.mode = mode;
        this.callback = callback;
        if (mode == LiveRoomOperator.RoomType.AUDIO) {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        } else {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        }
    }

    public LivePermissionDialog(Activity context, LiveRoomOperator.RoomType mode, PermissionCallback callback, Object extra) {
        super(context);
        mContext = context;
        this.mode = mode;
        this.callback = callback;
        this.extra = extra;
        if (mode == LiveRoomOperator.RoomType.AUDIO) {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        } else {
            permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // cameraPermissionView and micPermissionView are assigned in initView, so they must be set
        // by the time super.onCreate returns.
        super.onCreate(savedInstanceState);
        // setAuthorized marks a permission that is already held. PermissionResultCallback
        // uses the same call after a grant.
        if (XXPermissions.isHasPermission(mContext, Manifest.permission.CAMERA)) {
            cameraPermissionView.setAuthorized();
        } else {
            cameraPermissionView.setUnauthorized();
        }
        if (XXPermissions.isHasPermission(mContext, Manifest.permission.RECORD_AUDIO)) {
            micPermissionView.setAuthorized();
        } else {
            micPermissionView.setUnauthorized();
        }
    }

    @Override
    public void initView(View view) {
        closeView = (ImageView) findViewById(R.id.iv_close);

        titleView = findViewById(R.id.tv_title);
        subTitleView = findViewById(R.id.tv_sub_title);
        micPermissionView = findViewById(R.id.lpv_permission_mic);
        micPermissionView.setContent(mContext.getResources().getString(R.string.grant_mic_permission));
        cameraPermissionView = findViewById(R.id.lpv_permission_camera);
        cameraPermissionView.setContent(mContext.getResources().getString(R.string.grant_camera_permission));
        // Audio rooms need no camera, so its row and divider are hidden. A null mode matches
        // neither branch and keeps the layout's texts.
        if (mode == LiveRoomOperator.RoomType.AUDIO) {
            titleView.setText(mContext.getResources().getString(R.string.grant_permission));
            subTitleView.setVisibility(View.GONE);
            cameraPermissionView.setVisibility(View.GONE);
            findViewById(R.id.view_divider_camera).setVisibility(View.GONE);
        } else if (mode == LiveRoomOperator.RoomType.VIDEO) {
            titleView.setText(mContext.getResources().getString(R.string.grant_permission));
            subTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {
        closeView.setOnClickListener(this);
        cameraPermissionView.setOnClickListener(this);
        micPermissionView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        final int i = v.getId();
        if (i == R.id.iv_close) {
            dismiss();
        } else if (i == R.id.lpv_permission_camera) {
            // Each row asks only for its own permission; the check against the full array happens
            // in PermissionResultCallback.
            requestPermission(Manifest.permission.CAMERA);
        } else if (i == R.id.lpv_permission_mic) {
            requestPermission(Manifest.permission.RECORD_AUDIO);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private void requestPermission(String permission) {
        // Each request gets a fresh PermissionResultCallback tied to this dialog, so it can update
        // rows, call callback and dismiss.
        XXPermissions.with(mContext)
                .permission(permission).request(new PermissionResultCallback(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_live_permission;
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(). Sizes go through DisplayUtils.dp2px,
        // and the height is smaller in audio mode because the camera row is hidden.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = DisplayUtils.dp2px(mContext, 246);
        if (mode == LiveRoomOperator.RoomType.AUDIO) {
            params.height = DisplayUtils.dp2px(mContext, 169);
        } else {
            params.height = DisplayUtils.dp2px(mContext, 224);
        }
        getWindow().setAttributes(params);
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Called once all of permissions are held, with the same array and extra the dialog was built
     * with.
     */
    public interface PermissionCallback {
        void onAllGranted(String[] permissions, Object extra);
    }
}
