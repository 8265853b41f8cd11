/*
 * Asks for microphone access and, outside audio rooms, camera access, with one row per permission
 * that requests it through XXPermissions when tapped. The constructor picks the required
 * permissions from the room type, bindViews adapts the title and rows to it, and onCreate sets
 * each row's state from what is already held. Once every required permission is held after a
 * grant, the callback receives the permission array and the extra object and the dialog closes.
 */
package app.live.dialog;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.live2.view.LivePermissionView;
import com.dormevio.zhiyue.android.view.activity.livebase.user.UserConsole;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.util.AppLogger;
import app.util.DensityUtils;
import com.hjq.permissions.OnPermission;

import java.util.List;
import com.hjq.permissions.XXPermissions;

@NBSInstrumented
public class PermissionDialog extends LiveBaseDialog implements View.OnClickListener {

  public static final String TAG = PermissionDialog.class.getSimpleName();
  public LivePermissionView micView, cameraView;
  public ImageView closeButton;
  public TextView titleView, subtitleView;
  public final Activity activity;
  /**
   * Required set checked after each grant: audio rooms need only RECORD_AUDIO, and every other
   * case needs both RECORD_AUDIO and CAMERA.
   */
  public String[] permissions;
  public UserConsole.RoomEnum roomType;
  public PermissionCallback callback;
  /**
   * Opaque value handed back unchanged to onPermissionsGranted.
   */
  public Object extra;

  public PermissionDialog(Activity activity) {
    super(activity);
    this.activity = activity;
    // This constructor leaves roomType null, so bindViews keeps the layout's title, subtitle and
    // camera row, and show uses the 224 dp height.
    permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
  }

  @Override
  public void setListeners() {
    closeButton.setOnClickListener(this);

    cameraView.setOnClickListener(this);
    micView.setOnClickListener(this);
  }

  @Override
  public void bindViews(View rootView) {
    closeButton = findViewById(R.id.iv_close);

    titleView = findViewById(R.id.tv_title);
    subtitleView = findViewById(R.id.tv_sub_title);

    micView = findViewById(R.id.lpv_permission_mic);
    micView.setContent(activity.getResources().getString(R.string.grant_mic_permission));

    cameraView = findViewById(R.id.lpv_permission_camera);
    cameraView.setContent(activity.getResources().getString(R.string.grant_camera_permission));

    // bindViews runs from onCreate, after a constructor has set roomType; audio rooms also hide
    // the camera row and its divider.
    if (roomType == UserConsole.RoomEnum.AUDIO) {
      titleView.setText(activity.getResources().getString(R.string.grant_permission));
      subtitleView.setVisibility(View.GONE);
      cameraView.setVisibility(View.GONE);
      findViewById(R.id.view_divider_camera).setVisibility(View.GONE);
    } else if (roomType == UserConsole.RoomEnum.VIDEO) {
      titleView.setText(activity.getResources().getString(R.string.grant_permission));
      subtitleView.setVisibility(View.GONE);
    }
  }

  public final void requestPermission(final String permission) {
    XXPermissions permissionRequest = XXPermissions.with(activity);
    permissionRequest.permission(permission);
    // Results arrive in the callbacks below.
    permissionRequest.request(new OnPermission() {
      @Override
      public void hasPermission(List<String> granted, boolean isAll) {
        // Only the first granted entry decides which row is updated.
        if (Manifest.permission.CAMERA.equals(granted.get(0))) {
          cameraView.setUnauthorized();
        } else if (Manifest.permission.RECORD_AUDIO.equals(granted.get(0))) {
          micView.setUnauthorized();
        }

        // Checks the whole required set, not just this grant. For example, in a video room,
        // granting the camera while the microphone is still missing updates the row but keeps the
        // dialog open.
        if (XXPermissions.isHasPermission(activity, permissions)) {
          AppLogger.logVerbose(TAG, "all permissions has granted.");
          if (callback != null) {
            callback.onPermissionsGranted(permissions, extra);
          }
          dismiss();
        }
      }

      @Override
      public void noPermission(List<String> denied, boolean quick) {
        AppLogger.logVerbose(TAG, denied.get(0) + " has not granted!");
        // When quick is true, the user is sent to the app's permission settings and the dialog
        // closes. Otherwise only a denial toast is shown and the dialog stays open for another
        // try.
        if (quick) {
          ToastUtils.s(activity, "请到设置中开启");
          XXPermissions.gotoPermissionSettings(activity, true);
          dismiss();
        } else {
          ToastUtils.s(activity, "权限被拒绝");
        }
      }
    });
  }

  public void setCallback(PermissionCallback callback) {
    this.callback = callback;
  }

  public PermissionDialog(Activity activity, UserConsole.RoomEnum roomType, PermissionCallback callback) {
    super(activity);
    this.activity = activity;
    this.roomType = roomType;
    this.callback = callback;
    if (roomType == UserConsole.RoomEnum.AUDIO) {
      permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    } else {
      permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    }
  }

  /**
   * Same as the three-argument constructor, plus an extra value that is returned with the granted
   * callback.
   */
  public PermissionDialog(Activity activity, UserConsole.RoomEnum roomType, PermissionCallback callback, Object extra) {
    super(activity);
    this.activity = activity;
    this.roomType = roomType;
    this.callback = callback;
    this.extra = extra;
    if (roomType == UserConsole.RoomEnum.AUDIO) {
      permissions = new String[]{Manifest.permission.RECORD_AUDIO};
    } else {
      permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
    }
  }

  @Override
  public void onClick(View v) {
    NBSActionInstrumentation.onClickEventEnter(v, this);
    int id = v.getId();
    // Each row maps to a single request: the camera row asks for CAMERA and the mic row for
    // RECORD_AUDIO.
    if (id == R.id.iv_close) {
      dismiss();
    } else if (id == R.id.lpv_permission_camera) {
      requestPermission(Manifest.permission.CAMERA);
    } else if (id == R.id.lpv_permission_mic) {
      requestPermission(Manifest.permission.RECORD_AUDIO);
    }
    NBSActionInstrumentation.onClickEventExit();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // super.onCreate binds the views first, so the rows exist here.
    super.onCreate(savedInstanceState);

    // A permission already held gets setUnauthorized and a missing one gets setAuthorized, the
    // same call hasPermission makes on a grant.
    if (XXPermissions.isHasPermission(activity, Manifest.permission.CAMERA)) {
      cameraView.setUnauthorized();
    } else {
      cameraView.setAuthorized();
    }
    if (XXPermissions.isHasPermission(activity, Manifest.permission.RECORD_AUDIO)) {
      micView.setUnauthorized();
    } else {
      micView.setAuthorized();
    }
  }

  @Override
  public void show() {
    super.show();

    WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    layoutParams.width = DensityUtils.dp2px(activity, 246);
    // Audio rooms get a shorter 169 dp window because the camera row is hidden; others get 224 dp,
    // and all are 246 dp wide.
    if (roomType == UserConsole.RoomEnum.AUDIO) {
      layoutParams.height = DensityUtils.dp2px(activity, 169);
    } else {
      layoutParams.height = DensityUtils.dp2px(activity, 224);
    }
    getWindow().setAttributes(layoutParams);
  }

  @Override
  public int getLayoutId() {
    return R.layout.dialog_live_permission;
  }

  public interface PermissionCallback {
    void onPermissionsGranted(String[] permissions, Object extra);
  }
}
