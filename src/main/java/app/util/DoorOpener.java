/*
 * Runs one door-opening attempt whose state sits in static fields. openDoor stores the activity
 * (weakly), the door id and the callback, then checks location permission and GPS (API 23+ only)
 * before openDoorByMode chooses either the server path or the Bluetooth path. The system Bluetooth
 * and location settings screens hand control back through onActivityResult with request codes 4221
 * and 4321. The Bluetooth path sets an 8 s timeout with message 1 on timeoutHandler, which the BLE
 * listener, the timeout itself or clearState cancels. openDoor must run first, because it creates
 * timeoutHandler, which openDoorBle, onActivityResult and clearState use without a null check.
 */
package app.util;

import app.task.QueryTask;
import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.clj.fastble.utils.BleLog;
import com.dormevio.zhiyue.android.FastBleTask;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.GetOpenTheDoor;

import app.task.ImageUploadTask2;
import app.ui.widget.DialogHelper;
import app.permission.PermissionCallback;
import app.permission.PermissionRequest;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 开门管理
 */

public class DoorOpener {
    /**
     * Receives the result of the server path and of setup failures in openDoor; clearState sets it
     * to null.
     */
    public static DoorCallback callback;
    /**
     * Door id that openDoorRemote sends to the server through getDoorId; clearState resets it to
     * an empty string.
     */
    public static String doorId;
    /**
     * Held weakly so that the static field does not keep a finished activity in memory.
     */
    public static WeakReference<Activity> activityRef;
    /**
     * Created lazily in openDoor with timeoutCallback, on the Looper of the thread that first
     * calls openDoor.
     */
    public static Handler timeoutHandler;//超时
    /**
     * Handles only message 1, the Bluetooth timeout, sent 8 s after auto-connect starts. If
     * neither BLE listener callback removes it first, this stops the scan, shows the timeout toast
     * and clears all state.
     */
    public static Handler.Callback timeoutCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 1:
                        FastBleTask.getInstance().stopScan();
                        ToastUtils2.showCenteredText(getActivity(), "已超时，开门失败");
                        finish();
                        break;
                    default:
                        break;
                }
            }

            // Returning true marks every message as handled, including unknown ones.
            return true;
        }
    };

    /**
     * Ends the current attempt by dropping the stored activity, callback and door id and
     * cancelling any pending timeout.
     */
    public static void finish() {
        clearState();
    }

    public static Handler getTimeoutHandler() {
        return timeoutHandler;
    }


    public static DoorCallback getCallback() {
        return callback;
    }

    public static String getDoorId() {
        return doorId;
    }
    /**
     * Called once location permission is granted, and leads into the same GPS check as the
     * already-granted path.
     */
    public static void ensureGpsEnabled(final Activity activity) {
        // 开启gps
        checkGpsThenOpen(activity);
    }

    /**
     * If Bluetooth is already on, starts auto-connect and arms the timeout. If not, asks the
     * system to turn it on with request code 4221, and onActivityResult picks up from there.
     */
    public static void openDoorBle(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            ToastUtils2.showCenteredText(activity, "正在开门中...");
            FastBleTask.getInstance().startAutoConnect();
            //计时8s
            timeoutHandler.sendEmptyMessageDelayed(1, 8 * 1000);
        } else {
            // 开启蓝牙
            Intent enableBtIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, 4221);
        }
    }

    /**
     * Counts only the GPS provider, so network-only location reports false. A null activity or a
     * missing location service also gives false.
     */
    public static boolean isGpsEnabled(Activity activity) {
        if (activity == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * First step after openDoor: a granted permission goes straight to the GPS check, and
     * otherwise the permission is requested asynchronously.
     */
    public static void checkLocationPermission(final Activity activity) {
        if (activity == null) {
            return;
        }
        if (PermissionRequest.isGranted(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            checkGpsThenOpen(activity);
        } else {
            PermissionRequest request = PermissionRequest.with(activity);
            request.permission(Manifest.permission.ACCESS_FINE_LOCATION);
            request.request(new PermissionCallback() {
                @Override
                public void hasPermission(List<String> granted, boolean isAllGranted) {
                    ensureGpsEnabled(activity);
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    // The settings dialog appears only when quick is true; any other denial ends
                    // the attempt without feedback or a callback.
                    if (quick) {
                        DialogHelper.showTwoButtonDialog(activity,
                                LayoutInflater.from(activity),
                                "申请权限",
                                "“开门”需要您的定位权限\n如果不允许，你将无法使用开门功能",
                                "去开启", new DialogHelper.ClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PermissionRequest.openAppSettings(activity, false);
                                    }
                                }, new DialogHelper.ClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Toast.makeText(activity, "打开定位权限失败", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                }
            });
        }
    }

    /**
     * Reads the activity stored by openDoor; get() returns null once that activity has been
     * garbage-collected.
     */
    public static Activity getActivity() {
        return activityRef.get();
    }

    /**
     * Must be forwarded from the hosting activity's onActivityResult. resultCode is never read,
     * because the GPS and Bluetooth state are checked again directly.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 4321) {
            // Example: the user comes back from location settings with GPS on, on API 23 or newer,
            // and the attempt goes on to openDoorByMode.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && isGpsEnabled(getActivity())) {
                openDoorByMode(getActivity());
            } else {
                ToastUtils2.showCenteredText(getActivity(), "GPS定位功能未开启，无法为您开门");
            }
        } else if (requestCode == 4221) {
            // Repeats the enabled branch of openDoorBle, so the timeout is armed the same way
            // after the user turns Bluetooth on.
            if (BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                ToastUtils2.showCenteredText(getActivity(), "正在开门中...");
                FastBleTask.getInstance().startAutoConnect();
                //计时8s
                timeoutHandler.sendEmptyMessageDelayed(1, 8 * 1000);
            } else {
                ToastUtils2.showCenteredText(getActivity(), "蓝牙功能未开启，无法为您开门");
            }
        }
    }

    /**
     * On devices below API 23 the GPS check is skipped and opening starts at once.
     */
    public static void checkGpsThenOpen(final Activity activity) {
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && !isGpsEnabled(activity)) {
            DialogHelper.showTwoButtonDialog(activity,
                    LayoutInflater.from(activity),
                    "提示",
                    "“开门”需要打开您的GPS定位功能。",
                    "前往设置", new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            // Request code 4321 sends the return from settings to
                            // onActivityResult, which checks GPS again.
                            activity.startActivityForResult(intent, 4321);
                        }
                    }, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(activity, "打开GPS定位失败", Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            // 开门
            openDoorByMode(activity);
        }
    }

    /**
     * Entry point. Any exception thrown during setup or during the synchronous permission and GPS
     * steps is turned into onFailure("开门失败") on the stored callback.
     */
    public static void openDoor(final Activity activity, final String doorId, int relatedType, final DoorCallback callback) {
        try {
            if (timeoutHandler == null) {
                timeoutHandler = new Handler(timeoutCallback);
            }
            // Cancels a timeout left over from an earlier attempt so that it cannot end this new
            // one.
            timeoutHandler.removeMessages(1);
            activityRef = new WeakReference<>(activity);
            DoorOpener.callback = callback;
            DoorOpener.doorId = doorId;
            //开门结果监听
            FastBleTask.getInstance().setListener(new FastBleTask.OpenListener() {
                @Override
                public void onFailure() {
                    //停止计时
                    getTimeoutHandler().removeMessages(1);
                }

                @Override
                public void onSuccess() {
                    //停止计时
                    getTimeoutHandler().removeMessages(1);
                }
            });
            // Passes the activity through the weak reference just set, so the activity that was
            // stored is the one used.
            checkLocationPermission(getActivity());
        } catch (Exception e) {
            if (getCallback() != null) {
                getCallback().onFailure("开门失败");
            }
        }
    }

    /**
     * Gets a location fix, then sends the door id and a "longitude,latitude" string to the server;
     * for example, longitude 116.4 and latitude 39.9 give "116.4,39.9". A null location does
     * nothing and calls no callback, and this path arms no timeout.
     */
    public static void openDoorRemote(final Activity activity) {
        if (activity == null) {
            return;
        }
        AmapLocator locator = AmapLocator.getInstance();
        locator.setCallback(new AmapLocator.LocationCallback() {
            @Override
            public void onLocationChanged(final AMapLocation location) {
                if (location != null) {
                    new ImageUploadTask2<GetOpenTheDoor>() {

                        @Override
                        public void query(ImageUploadTask2<GetOpenTheDoor>.ImageUploadResult holder) {
                            // Errors are only logged, so holder.data can stay null, and handle
                            // reports that as a failure.
                            try {
                                holder.data = ZhiyueApplication.getInstance().getZhiyueModel().openTheDoor(getDoorId(), location.getLongitude() + "," + location.getLatitude());
                            } catch (Exception e) {
                                BleLog.i(e.getMessage());
                            }
                        }
                    }.setCallback(new QueryTask.QueryCallback<GetOpenTheDoor>() {
                        @Override
                        public void handle(Exception error, GetOpenTheDoor value, int cacheResult) {
                            // A task error, a missing response or a missing data part all count as
                            // failure, with the generic message.
                            if (error != null || value == null || value.data == null) {
                                if (getCallback() != null) {
                                    getCallback().onFailure("开门失败");
                                }
                            } else {
                                if (getCallback() != null) {
                                    // Code 0 means the door opened. Any other code passes the
                                    // server's own message to onFailure.
                                    if (value.data.getCode() == 0) {
                                        FastBleTask.getInstance().stopScan();
                                        getCallback().onSuccess();
                                    } else {
                                        getCallback().onFailure(value.data.getMessage());
                                    }
                                }
                            }
                            // Runs after every server result, success or failure, even when no
                            // callback is set, so the stored state is always cleared.
                            finish();
                        }

                        @Override
                        public void onBegin() {
                            ToastUtils2.showCenteredText(activity, "正在开门中...");
                        }
                    }).execute();
                }
            }
        });
        locator.startLocation(activity);
    }

    /**
     * Needs timeoutHandler to exist, which means openDoor must have run at least once.
     */
    public static void clearState() {
        activityRef = null;
        callback = null;
        doorId = "";
        timeoutHandler.removeMessages(1);
    }

    /**
     * A user whose info allows remote opening gets the server path. A missing application instance
     * or missing user info falls back to Bluetooth.
     */
    public static void openDoorByMode(final Activity activity) {
        if (activity == null) {
            return;
        }
        //判断开启蓝牙或者远程特权
        if (ZhiyueApplication.getInstance() != null && ZhiyueApplication.getInstance().getUserInfo() != null && ZhiyueApplication.getInstance().getUserInfo().canOpenDoorRemotely()) {
            openDoorRemote(activity);
        } else {
            openDoorBle(activity);
        }
    }

    /**
     * In this class, onSuccess is called only by the server path; onFailure comes from the server
     * path and from exceptions during openDoor setup.
     */
    public interface DoorCallback {
        void onSuccess();

        void onFailure(String reason);
    }
}
