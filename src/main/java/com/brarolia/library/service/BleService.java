/*
 * Runs as a bound Android service that scans for BLE lock devices, opens a GATT connection to one
 * of them, and sends an encrypted, non-connectable advertisement that describes target floors.
 * Scanning runs on a background HandlerThread that restarts the scan every six seconds. Connection
 * timeouts and the five-second advertising and cooldown resets run on the main-thread handler.
 * connectDevice builds a Cipher for the chosen device, and from then on GATT events and every send
 * method are forwarded to that handler, so the send methods need connectDevice to have run first.
 * Results reach callers through static listener fields and per-call callbacks, while the
 * connecting, connected, gattReady and scanning flags decide which operations proceed.
 */
package com.brarolia.library.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.ParcelUuid;
import android.util.Log;
import android.widget.Toast;

import com.brarolia.library.CipherFactory;
import com.brarolia.library.ble.AckCallback;
import com.brarolia.library.ble.AppServices;
import com.brarolia.library.ble.BluetoothStateListener;
import com.brarolia.library.ble.BroadcastCallback;
import com.brarolia.library.ble.CartItem;
import com.brarolia.library.ble.CharWidthCallback;
import com.brarolia.library.ble.CommandCallback;
import com.brarolia.library.ble.ConnectCallback;
import com.brarolia.library.ble.ConnectionListener;
import com.brarolia.library.ble.DataCommandCallback;
import com.brarolia.library.ble.DualFlagCommandCallback;
import com.brarolia.library.ble.EnableCallback;
import com.brarolia.library.ble.EncryptedCommandCallback;
import com.brarolia.library.ble.EncryptedWidthCallback;
import com.brarolia.library.ble.IndexedCommandCallback;
import com.brarolia.library.ble.InfoCallback;
import com.brarolia.library.ble.KeyLevelCallback;
import com.brarolia.library.ble.KeyedCommandCallback;
import com.brarolia.library.ble.LevelCallback;
import com.brarolia.library.ble.MessageCallback;
import com.brarolia.library.ble.NamedFlagCallback;
import com.brarolia.library.ble.OptionCallback;
import com.brarolia.library.ble.PacketCallback;
import com.brarolia.library.ble.QuadFlagCallback;
import com.brarolia.library.ble.QuadOptionCallback;
import com.brarolia.library.ble.QueryCallback;
import com.brarolia.library.ble.QueryTask;
import com.brarolia.library.ble.RawCommandCallback;
import com.brarolia.library.ble.ResultCommandCallback;
import com.brarolia.library.ble.ScanFailureListener;
import com.brarolia.library.ble.StatusCommandCallback;
import com.brarolia.library.ble.SwitchCallback;
import com.brarolia.library.ble.TimedCommandCallback;
import com.brarolia.library.ble.TimestampCommandCallback;
import com.brarolia.library.ble.ToggleCallback;
import com.brarolia.library.ble.TriByteCommandCallback;
import com.brarolia.library.ble.TwoByteCommandCallback;
import com.brarolia.library.ble.AddCardModeCallback;
import com.brarolia.library.ble.AntiLockCallback;
import com.brarolia.library.ble.CardNotifyCallback;
import com.brarolia.library.ble.ElectronicLockCallback;
import com.brarolia.library.ble.EncryptedResultCallback;
import com.brarolia.library.ble.FingerprintModeCallback;
import com.brarolia.library.ble.HandshakeCallback;
import com.brarolia.library.ble.ImageUploader;
import com.brarolia.library.ble.IndexedOpenToneCallback;
import com.brarolia.library.ble.KeyInfoCallback;
import com.brarolia.library.ble.LogOverviewCallback;
import com.brarolia.library.ble.NamedCommandCallback;
import com.brarolia.library.ble.NormalOpenCallback;
import com.brarolia.library.ble.OpenToneCallback;
import com.brarolia.library.ble.PasswordChangeCallback;
import com.brarolia.library.ble.RecordCallback;
import com.brarolia.library.ble.RequestCallback;
import com.brarolia.library.config.Config2;
import com.brarolia.library.core.Cipher;
import com.brarolia.library.http.util.ByteUtils;
import com.brarolia.library.module.Device;
import com.brarolia.library.protocol.AesCipher;
import com.brarolia.library.protocol.V1Cipher;
import com.brarolia.library.protocol.V2Cipher;
import com.brarolia.library.storage.DataUtils;
import com.brarolia.library.storage.LockErrorMessages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Clients get the instance by binding and calling LocalBinder.getService. onCreate must have run
 * first, so that the handlers, adapter and scan objects exist before any scan, connect or
 * broadcast method is used.
 */
public class BleService extends Service {

    public static final boolean debugEnabled = Config2.DEBUG;

    // 广播启动成功后为 true，5 秒后或停止广播时为 false
    public boolean advertising = false;
    // 楼层匹配后为 true，5 秒后复位
    public boolean cooldown = false;
    /**
     * Counts descriptor writes during connection setup. resetState and connectDevice set it to 0,
     * onDescriptorWrite raises it, and onDescriptorWrite sets it back to 0 after the second write
     * completes the connection.
     */
    public int subscriptionStep = -1;

    /**
     * Holds the floors of the current broadcast, set by startBroadcast. handleDetectedDevice
     * ignores every detection while this is null or empty, so floor matching only works after a
     * broadcast has been started.
     */
    public int[] floors;
    /**
     * workHandler runs on handlerThread and carries only the repeating scan. mainHandler is bound
     * to the thread that ran onCreate and carries the connect timeout and the five-second flag
     * resets.
     */
    public Handler workHandler;
    public Handler mainHandler;
    public HandlerThread handlerThread;

    public BluetoothAdapter bluetoothAdapter;
    public BluetoothLeScanner scanner;
    public ScanCallback scanCallback;
    public List<ScanFilter> scanFilters;
    public ScanSettings scanSettings;
    /**
     * This field is static, so one listener receives scan results for every instance. The scan
     * callback returns early while it is null, and that also stops scan-driven floor matching.
     */
    public static CartItem deviceScanListener;

    /**
     * device is the lock being connected or last connected, and bluetoothDevice is the adapter's
     * handle for its MAC. connectDevice replaces both, and onDestroy clears them.
     */
    public BluetoothDevice bluetoothDevice;
    public BluetoothGatt bluetoothGatt;
    public Device device;
    /**
     * CipherFactory creates a new one in each connectDevice call. Command methods and GATT events
     * are forwarded to it, so it stays null until the first connect.
     */
    public Cipher protocolHandler;
    public ConnectCallback connectCallback;
    /**
     * connecting is true from connectDevice until a disconnect. connected becomes true only after
     * the second descriptor write. gattReady follows the GATT link state, and disConnect uses it
     * to choose how to tear down.
     */
    public boolean connecting;
    public boolean connected;
    public boolean gattReady;
    public boolean scanning;

    /**
     * These static listeners are shared by all instances and stay set until replaced. Each use
     * checks for null, and passing null to a setter stops those notifications.
     */
    public static ConnectionListener connectionListener;
    public static ScanFailureListener scanFailureListener;
    public static BluetoothStateListener dataListener;
    public static BroadcastCallback errorListener;
    public BluetoothStateReceiver stateReceiver;
    public BluetoothLeAdvertiser advertiser;
    /**
     * onBind always returns this same binder, so every bound client reaches this one service
     * object.
     */
    public LocalBinder binder = new LocalBinder();
    public AdvertiseResultCallback advertiseCallback;
    public BroadcastListener broadcastListener;
    /**
     * These are kept here so connectDevice can give them to each new protocol handler. The setters
     * at the end of the class also push them into the current handler.
     */
    public AppServices fingerprintListener;
    public CardNotifyCallback cardNotifyListener;
    /**
     * handleDetectedDevice calls this when a detected device's executed floor matches the
     * broadcast floors outside the cooldown period.
     */
    public interface BroadcastListener {
        void onDeviceMatched();
    }
    /**
     * Bound clients in the same process use this binder to get direct access to the service object
     * and call its public methods.
     */
    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }
    public void setBroadcastListener(BroadcastListener listener) {
        this.broadcastListener = listener;
    }
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The thread must be started before its looper is used to build workHandler, which the
        // scan loop posts to.
        handlerThread = new HandlerThread("handler_thread");
        handlerThread.start();
        workHandler = new Handler(handlerThread.getLooper());
        // A Handler made without arguments binds to the calling thread's looper. Here that is the
        // thread running the service's lifecycle callbacks.
        mainHandler = new Handler();
        // resetState has to run before initBle, because it creates the stateReceiver that initBle
        // registers.
        resetState();
        initBle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any open GATT client is closed directly here rather than through disConnect, so no
        // connect callback or connection listener is notified on destroy.
        bluetoothDevice = null;
        device = null;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            bluetoothGatt = null;
        }
        // quitSafely still delivers messages that are already due, while stopScan2 removes the
        // pending scan restart and stops any active platform scan.
        handlerThread.quitSafely();
        stopScan2();
        try {
            unregisterReceiver(stateReceiver);
        } catch (IllegalArgumentException e) {
            // 蓝牙初始化未完成时接收器未注册
        }
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    /**
     * Called once from onCreate. It leaves the flags as they are for a service with no scan or
     * connection, and it creates a fresh, unregistered state receiver.
     */
    private void resetState() {
        subscriptionStep = 0;
        connecting = false;
        connected = false;
        gattReady = false;
        scanning = false;
        stateReceiver = new BluetoothStateReceiver();
    }

    /**
     * Either unsupported check shows a toast and returns early, leaving the adapter, advertiser or
     * receiver unset. isBluetoothEnabled and disConnect then treat a null adapter as not enabled
     * or not initialized.
     */
    private void initBle() {
        Log.i("BleService", "initializesBle: 蓝牙初始化");
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(this, "Ble is not supported", Toast.LENGTH_SHORT).show();
            return;
        }
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // initScanCallback is only called from here, on API 21 and above. On older releases the
        // scanner, filters, settings and scan callback all stay null.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            initScanCallback();
        }

        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not supported", Toast.LENGTH_SHORT).show();
            return;
        }
        // This can be null when the adapter cannot advertise. startBroadcast fetches it again and
        // reports a failure if it is still null.
        this.advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        this.advertiseCallback = new AdvertiseResultCallback();

        IntentFilter intentFilter = new IntentFilter();
        // Only the adapter's state-change broadcast is registered. BluetoothStateReceiver then
        // picks out the on and off states.
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, intentFilter);
    }

    private void initScanCallback() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.i("BleService", "initScanCallback:mBluetoothAdapter.isEnabled " + bluetoothAdapter.isEnabled());
            // getBluetoothLeScanner returns null while Bluetooth is off. That is why stopScan2 and
            // scanRunnable fetch it again before they use it.
            scanner = bluetoothAdapter.getBluetoothLeScanner();
            Log.i("BleService", "initScanCallback:mBluetoothLeScanner " + scanner);
            scanFilters = new ArrayList<ScanFilter>();
            // The platform reports a result when it matches any filter in the list, so devices
            // advertising either of these two service UUIDs get through.
            scanFilters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("0000fff0-0000-1000-8000-00805f9b34fb"))
                    .build());
            scanFilters.add(new ScanFilter.Builder()
                    .setServiceUuid(ParcelUuid.fromString("00001910-0000-1000-8000-00805f9b34fb"))
                    .build());
            // Low-latency mode scans continuously, which gives the fastest discovery at the
            // highest power cost.
            scanSettings = new ScanSettings.Builder()
                    .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                    .build();
            scanCallback = new ScanCallback() {
                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    // Results for which Device.newInstance returns null are dropped. Only lock
                    // brands "2" and "0" reach the listener, and of those only lock version "4" is
                    // also checked against the broadcast floors.
                    if (deviceScanListener != null) {
                        Device device = Device.newInstance(result);
                        if (device != null && (device.getLockBrand().equals("2") || device.getLockBrand().equals("0"))) {
                            deviceScanListener.onDeviceFound(device);
                            if ("4".equals(device.getLockVersion())) {
                                handleDetectedDevice(device);
                            }
                        }
                    }
                }

                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                }

                @Override
                public void onScanFailed(int errorCode) {
                    super.onScanFailed(errorCode);
                    Log.e("BleService", "onScanFailed: " + errorCode);
                    if (scanFailureListener != null) {
                        scanFailureListener.onScanFailed(errorCode);
                    }
                }
            };
        }
    }

    /**
     * Returns true during the 5 seconds after advertising started successfully,
     * until the flag is reset by the timer or by {@link #stopAdvertising()}.
     *
     * @return true    if advertising was started within the last 5 seconds
     * @return false   otherwise
     */
    public boolean isAdvertising() {
        return advertising;
    }
    /**
     * 匹配到楼层后的 5 秒内为 true，期间不再处理新的匹配。
     *
     * @return true    when in cooldown period where no action should be taken on matched broadcast
     * @return false   when not in cooldown period
     */
    public boolean isCooldown() {
        return cooldown;
    }
    /**
     * 停止 SDK 当前的 BLE 广播。
     */
    public void stopAdvertising() {
        // The flag is cleared before the null check, so it drops even when there is no advertiser
        // or callback to stop.
        advertising = false;
        if (advertiser != null && advertiseCallback != null) {
            advertiser.stopAdvertising(advertiseCallback);
        }
    }

    /**
     * Only STATE_OFF and STATE_ON are forwarded, each with the message LockErrorMessages gives for
     * that state. The turning-on and turning-off states are ignored. On STATE_OFF the scan loop is
     * also stopped, so startScan2 must be called again after Bluetooth comes back.
     */
    public class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // -1 is the fallback when the extra is missing, and it matches neither branch.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
            if (state == BluetoothAdapter.STATE_OFF) {
                if (dataListener != null) {
                    dataListener.onStateChanged(state, LockErrorMessages.getMessage(state));
                }
                stopScan2();
            } else if (state == BluetoothAdapter.STATE_ON) {
                if (dataListener != null) {
                    dataListener.onStateChanged(state, LockErrorMessages.getMessage(state));
                }
            }
        }
    }

    public boolean isScanning() {
        return scanning;
    }

    /**
     * This is ignored while a scan loop is already running or a connection is in progress.
     * Otherwise the loop starts on workHandler at once and repeats until stopScan2 or a connect
     * ends it.
     */
    public void startScan2() {
        if (!scanning && !connecting) {
            workHandler.postDelayed(scanRunnable, 0);
            scanning = true;
        }
    }

    /**
     * The flag is cleared first so that startScan2 can start again. The platform stopScan call is
     * skipped while the adapter is off, but the queued restart is always removed.
     */
    public void stopScan2() {
        scanning = false;
        if (isBluetoothEnabled()) {
            // The scanner can be null if Bluetooth was off when initScanCallback ran, so it is
            // fetched again here before stopScan is called.
            if (scanner == null) {
                scanner = bluetoothAdapter.getBluetoothLeScanner();
                Log.i("BleService", "停止扫描时mBluetoothLeScanner为空，重新创建");
            }
            scanner.stopScan(scanCallback);
        }
        workHandler.removeCallbacks(scanRunnable);
    }

    /**
     * Each run stops and then restarts the platform scan with the stored filters and settings,
     * then reschedules itself 6000 ms later, so a scan is restarted about every six seconds. Once
     * connecting is true, a run neither scans nor reschedules, which ends the loop until
     * startScan2 is called again.
     */
    public Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isConnecting(BleService.this)) {
                Log.i("BleService", "mBluetoothLeScanner:" + getScanner(BleService.this));
                if (isBluetoothEnabled()) {
                    if (getScanner(BleService.this) == null) {
                        setScanner(BleService.this, getBluetoothAdapter(BleService.this).getBluetoothLeScanner());
                        Log.i("BleService", "开始扫描时mBluetoothLeScanner为空，重新创建");
                    }
                    // Stopping first keeps the same callback from being registered for a second
                    // scan, which the platform reports through onScanFailed.
                    getScanner(BleService.this).stopScan(getScanCallback(BleService.this));
                    getScanner(BleService.this).startScan(getScanFilters(BleService.this), getScanSettings(BleService.this), getScanCallback(BleService.this));
                }
                // The run is rescheduled even when Bluetooth is off, so the loop keeps polling and
                // resumes scanning on the first run after the adapter is back on.
                getWorkHandler(BleService.this).postDelayed(this, 6000);
            }
        }
    };

    /**
     * Reports the outcome of startBroadcast through the static errorListener. A successful start
     * also sets advertising for five seconds.
     */
    public class AdvertiseResultCallback extends AdvertiseCallback {

        private AdvertiseResultCallback() {
        }

        @Override
        public void onStartFailure(int errorCode) {
            super.onStartFailure(errorCode);
            String errorMsg;
            // Each listed platform error code maps to a fixed message for errorListener.onFailure.
            // Any other code becomes the generic unknown-error message.
            switch (errorCode) {
                case 1:
                    errorMsg = "广播数据超出范围";
                    break;
                case 2:
                    errorMsg = "广播数据为空";
                    break;
                case 3:
                    errorMsg = "广播已开启";
                    break;
                case 4:
                    errorMsg = "内部错误";
                    break;
                case 5:
                    errorMsg = "该设备不支持";
                    break;
                default:
                    errorMsg = "未知错误";
            }
            if (getErrorListener() != null) {
                getErrorListener().onFailure(errorMsg);
            }
        }

        @Override
        public void onStartSuccess(AdvertiseSettings settingsInEffect) {
            super.onStartSuccess(settingsInEffect);
            // The reset runs 5000 ms later on mainHandler whatever duration was passed to
            // startBroadcast. Each success posts its own reset, and stopAdvertising can clear the
            // flag earlier.
            advertising = true;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    advertising = false;
                }
            }, 5000);
            if (BleService.getErrorListener() != null) {
                BleService.getErrorListener().onSuccess();
            }
        }
    }

    /**
     * This static entry point lets callers holding a service reference run the same floor matching
     * that the scan callback applies to version "4" devices.
     */
    public static void notifyDeviceDetected(BleService service, Device device) {
        service.handleDetectedDevice(device);
    }

    /**
     * The guards run in order: there is nothing to match without a device or target floors, and
     * while cooldown is set every detection is dropped. On a match, cooldown is set and cleared
     * 5000 ms later, advertising stops, and both the instance listener and the static
     * errorListener are told. For example, a match at t=0 s blocks matches at 2 s and 4.9 s, and
     * the next accepted match can come after 5 s.
     */
    private void handleDetectedDevice(Device device) {
        if (device == null) return;
        if (floors == null || floors.length < 1) return;
        if (cooldown) return;

        // Whether a detection matches is decided entirely by DataUtils.containsFloor, given the
        // device's executed floor and the stored floors array.
        boolean matched = DataUtils.containsFloor(device.getExecutedFloor(), floors);
        if (matched) {
            cooldown = true;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    cooldown = false;
                }
            }, 5000);
            stopAdvertising();
            if (broadcastListener != null) {
                broadcastListener.onDeviceMatched();
            }
            if (BleService.errorListener != null) {
                BleService.errorListener.onFloorMatched(device.getExecutedFloor());
            }
        }
    }

    /**
     * A missing adapter counts as disabled, so callers on hardware without Bluetooth take their
     * Bluetooth-off path.
     */
    public boolean isBluetoothEnabled() {
        if (bluetoothAdapter != null) {
            return bluetoothAdapter.isEnabled();
        } else {
            return false;
        }
    }

    public Device getCurrentDevice() {
        return device;
    }

    /**
     * Returns at once if an attempt is already in progress. Otherwise it stops scanning, resets
     * the subscription counter and flags, and builds a new protocol handler before opening GATT,
     * because the GATT callbacks forward events to that handler. autoConnect is false, so the
     * platform attempts a direct connection.
     */
    public void connectDevice(final Device device, final long timeout, ConnectCallback connectCallback) {
        if (connecting) return;

        stopScan2();
        subscriptionStep = 0;
        connecting = true;
        gattReady = false;

        // getRemoteDevice throws IllegalArgumentException for a MAC string that is not a valid
        // Bluetooth address.
        bluetoothDevice = bluetoothAdapter.getRemoteDevice(device.getLockMac());
        this.device = device;
        protocolHandler = CipherFactory.createCipher(device);
        // The stored listeners are copied into each new handler, so notifications keep reaching
        // the same listeners across reconnects.
        protocolHandler.fingerprintListener = fingerprintListener;
        protocolHandler.cardNotifyListener = cardNotifyListener;
        this.connectCallback = connectCallback;

        bluetoothGatt = bluetoothDevice.connectGatt(this, false, gattCallback);

        Log.i("BleService", "connectDevice: 正在连接....");
        // A timeout of 0 means no timeout. Otherwise connectTimeoutRunnable fires timeout
        // milliseconds after the outer runnable runs on mainHandler, unless the second descriptor
        // write or a disconnect removes it first.
        if (timeout != 0) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainHandler.postDelayed(connectTimeoutRunnable, timeout);
                }
            }, 0);
        }
    }

    /**
     * On timeout, disConnect either asks an established link to drop or, before the link is up,
     * cleans up and reports the failure itself.
     */
    public Runnable connectTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            Log.i("BleService", "连接设备超时");
            disConnect(getDevice(BleService.this));
        }
    };

    /**
     * These platform GATT callbacks reach service state through the static accessors at the end of
     * the class rather than through the fields directly.
     */
    public BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i("BleService", "onConnectionStateChange: status  " + status);
            // 仅在全部连接步骤完成后断开时不报告连接失败
            boolean connectFailed = true;
            // STATE_CONNECTED only means the link is up. Services are discovered next, and the
            // connection counts as complete only when onDescriptorWrite sees its second write.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                Log.i("BleService", "onConnectionStateChange: 连接成功");
                getBluetoothGatt(BleService.this).discoverServices();
                setGattReady(BleService.this, true);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                Log.i("BleService", "onConnectionStateChange: 断开连接");
                // The protocol handler hears of the drop before the flags are cleared and the
                // listeners are called.
                getProtocolHandler(BleService.this).onDisconnected();
                setGattReady(BleService.this, false);
                // Example: a drop after the second descriptor write finds connecting and connected
                // both true, so no failure is reported. A drop during setup or after a timeout
                // finds connected false and calls onFailure with -87. A drop while connecting is
                // already false also counts as failed.
                if (isConnecting(BleService.this)) {
                    if (!isConnected(BleService.this)) {
                        Log.i("BleService", "未完成所有连接操作，连接失败或超时");
                    } else {
                        connectFailed = false;
                    }
                } else {
                    Log.i("BleService", "错误的isConnecting状态");
                }
                setConnecting(BleService.this, false);
                setConnected(BleService.this, false);
                if (connectFailed) {
                    if (getConnectCallback(BleService.this) != null) {
                        getConnectCallback(BleService.this).onFailure(-87, LockErrorMessages.getMessage(-87));
                    }
                }
                // The pending timeout is removed so it cannot fire during a later connection
                // attempt.
                if (getConnectTimeoutRunnable(BleService.this) != null) {
                    getMainHandler(BleService.this).removeCallbacks(getConnectTimeoutRunnable(BleService.this));
                }
                // The connection listener gets the raw platform status and the new state after the
                // flags have been cleared.
                if (getConnectionListener() != null) {
                    getConnectionListener().onConnectionStateChange(getDevice(BleService.this), status, newState);
                }
                // Closing releases the GATT client. When the field is already null, the callback's
                // own gatt object is closed instead.
                if (getBluetoothGatt(BleService.this) != null) {
                    getBluetoothGatt(BleService.this).disconnect();
                    getBluetoothGatt(BleService.this).close();
                    setBluetoothGatt(BleService.this, null);
                } else {
                    Log.i("BleService", "mBluetoothGatt为空");
                    gatt.disconnect();
                    gatt.close();
                }
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
            gatt.readCharacteristic(descriptor.getCharacteristic());
            subscriptionStep = subscriptionStep + 1;
            if (subscriptionStep == 1) {
                ((V1Cipher) getProtocolHandler(BleService.this)).onFirstDescriptorWrite(gatt);
            }
            if (subscriptionStep == 2) {
                Log.i("BleService", "第二次订阅成功");
                if (getConnectCallback(BleService.this) != null && !isConnected(BleService.this)) {
                    if (getConnectTimeoutRunnable(BleService.this) != null) {
                        getMainHandler(BleService.this).removeCallbacks(getConnectTimeoutRunnable(BleService.this));
                    }
                    Log.i("BleService", "onDescriptorWrite: onDescriptorWrite .... CONNECT FINISH");
                    getConnectCallback(BleService.this).onConnected(getBluetoothDevice(BleService.this));
                }
                setConnected(BleService.this, true);
                subscriptionStep = 0;
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            // The characteristic's current value is passed along with the characteristic itself to
            // the protocol handler, which handles every notification.
            byte[] value = characteristic.getValue();
            getProtocolHandler(BleService.this).onCharacteristicChanged(characteristic, value);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.i("BleService", "onCharacteristicWrite: BLE 写入结果" + status);
            // Only V1Cipher handlers are told when a write completes. Other handlers get no
            // write-completion call from here, and status is only logged.
            if (getProtocolHandler(BleService.this) instanceof V1Cipher) {
                ((V1Cipher) getProtocolHandler(BleService.this)).onCharacteristicWrite();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Log.i("BleService", "onServicesDiscovered: 发现服务");
            // The discovered services go straight to the protocol handler. Nothing else in this
            // class reacts to discovery.
            getProtocolHandler(BleService.this).onServicesDiscovered(gatt);
        }
    };

    /**
     * Does nothing without an adapter and a GATT client, or when neither connecting nor connected
     * is true. With the link up, it only requests a disconnect and leaves cleanup and callbacks to
     * onConnectionStateChange. Before the link is up, it cleans up itself: it removes the timeout,
     * clears the flags, closes the client, reports -87 to the connect callback, and gives the
     * connection listener 0 for both status and state.
     */
    public void disConnect(final Device device) {
        if (bluetoothAdapter == null || bluetoothGatt == null) {
            Log.i("BleService", "断开连接失败：BluetoothAdapter not initialized");
            return;
        }
        if (!connecting && !connected) {
            return;
        }
        Log.i("BleService", "disConnect: 断开或取消蓝牙连接");
        if (gattReady) {
            bluetoothGatt.disconnect();
        } else {
            Log.i("BleService", "尚未连接上设备");
            mainHandler.removeCallbacks(connectTimeoutRunnable);
            connecting = false;
            connected = false;
            if (bluetoothGatt != null) {
                bluetoothGatt.disconnect();
                bluetoothGatt.close();
                bluetoothGatt = null;
            }
            if (connectCallback != null) {
                connectCallback.onFailure(-87, LockErrorMessages.getMessage(-87));
            }
            if (connectionListener != null) {
                // The device passed in is reported as given, which may differ from the stored
                // device.
                connectionListener.onConnectionStateChange(device, 0, 0);
            }
        }
    }

    /**
     * The static setters replace the single listener that all instances share. The getters let the
     * anonymous callbacks read these listeners.
     */
    public static void setDeviceScanListener(CartItem listener) {
        deviceScanListener = listener;
    }

    public static ConnectionListener getConnectionListener() {
        return connectionListener;
    }

    public static void setConnectionListener(ConnectionListener listener) {
        connectionListener = listener;
    }

    public static void setScanFailureListener(ScanFailureListener listener) {
        scanFailureListener = listener;
    }

    public static CartItem getDeviceScanListener() {
        return deviceScanListener;
    }

    public static ScanFailureListener getScanFailureListener() {
        return scanFailureListener;
    }

    public static BluetoothStateListener getDataListener() {
        return dataListener;
    }

    public static void setDataListener(BluetoothStateListener listener) {
        dataListener = listener;
    }

    /**
     * Stores the target floors, builds a 16-byte plaintext, and encrypts it with AesCipher using
     * the slice of mac from index 16 to 32 as the key. The result is advertised as the last of
     * four service UUIDs, after a fixed one and two made from mac bytes 0 to 3. duration becomes
     * the advertising timeout, and the outcome arrives through AdvertiseResultCallback and
     * errorListener.
     */
    public void startBroadcast(int jsoneyFloorVal, int[] targetFloors, long validAfter, long timeSpan, byte[] rawFloors, byte[] mac, int duration) {
        // The floors are stored before any check, so floor matching uses them even if encryption
        // or advertising fails later in this method.
        floors = targetFloors;
        byte[] macPart1 = Arrays.copyOfRange(mac, 0, 2);
        byte[] macPart2 = Arrays.copyOfRange(mac, 2, 4);

        // 广播明文：1字节帧头 + 1字节参数 + 8字节楼层 + 2字节生效时间 + 2字节结束时间 + 2字节附加数据
        byte[] plainData = new byte[16];
        plainData[0] = 0x04;
        // The cast keeps only the low 8 bits of jsoneyFloorVal.
        plainData[1] = (byte) jsoneyFloorVal;
        // Exactly 8 bytes are copied, so floorsToBytes must return at least 8 or arraycopy throws.
        byte[] floorsData = DataUtils.floorsToBytes(targetFloors);
        System.arraycopy(floorsData, 0, plainData, 2, 8);
        // 时间为以秒为单位的 unix 时间戳
        long COMMON_START_TIME = 1483200000L; // 参考起始时间
        long COMMON_PERIOD = 6 * 60 * 60; // 21600 6小时为单位时间
        long time = 0;
        // Example: a validAfter 43200 s after COMMON_START_TIME gives 43200 / 21600 = 2 periods,
        // and 30000 s truncates to 1. Any validAfter before COMMON_START_TIME gives 0.
        if (validAfter >= COMMON_START_TIME) {
            time = validAfter - COMMON_START_TIME;
        }
        time = time / COMMON_PERIOD;
        byte[] startTimeData = DataUtils.longToBytes(time);
        // Only bytes 6 and 7 of the array from longToBytes are kept, which is 2 bytes of the
        // period count.
        System.arraycopy(startTimeData, 6, plainData, 10, 2);
        // 末尾时间
        if (timeSpan > 0) {
            // timeSpan is treated as an absolute end timestamp, and the field counts 6-hour
            // periods from the rounded-down start, rounding up. Example: time 2 gives startOffset
            // 43200. A timeSpan 50000 s after COMMON_START_TIME gives endOffset 50000 and
            // remaining 6800, and since 6800 % 21600 > 0 the field becomes 0 + 1 = 1. An end at or
            // before the start gives 0.
            long startOffset = COMMON_PERIOD * time;
            long endOffset = timeSpan - COMMON_START_TIME;
            long remaining = 0;
            if (endOffset > 0 && endOffset > startOffset) {
                remaining = endOffset - startOffset;
            }
            long remainder = remaining % COMMON_PERIOD;
            if (remainder > 0) {
                remaining = remaining / COMMON_PERIOD + 1;
            } else {
                remaining = remaining / COMMON_PERIOD;
            }
            byte[] spanData = DataUtils.longToBytes(remaining);
            System.arraycopy(spanData, 6, plainData, 12, 2);
        } else { // 未设置结束时间
            byte[] fff = {(byte) 0xff, (byte) 0xff};
            System.arraycopy(fff, 0, plainData, 12, 2);
        }
        // The last two plaintext bytes are the first two bytes of rawFloors, so rawFloors needs at
        // least 2 bytes.
        System.arraycopy(rawFloors, 0, plainData, 14, 2);

        byte[] dataToSend;
        // Any exception thrown while the key is sliced or the data is encrypted is reported as a
        // broadcast encryption failure, and nothing is advertised.
        try {
            byte[] keyPrefix = Arrays.copyOfRange(mac, 16, 32);
            dataToSend = AesCipher.encrypt(plainData, keyPrefix);
        } catch (Exception e) {
            if (BleService.errorListener != null) {
                BleService.errorListener.onFailure("广播数据加密失败");
            }
            return;
        }

        // These strings use the Bluetooth base UUID, so the first three carry a 16-bit value each.
        // Two mac bytes become four uppercase hex digits: for example, 0x12 0x34 gives
        // 00001234-0000-1000-8000-00805F9B34FB. The fourth UUID is built from the encrypted bytes
        // by DataUtils.bytesToUuid.
        UUID uuid4953 = UUID.fromString("00004953-0000-1000-8000-00805F9B34FB");
        UUID uuidMacPart1 = UUID.fromString("0000" + ByteUtils.bytesToHexUpper(macPart1) + "-0000-1000-8000-00805F9B34FB");
        UUID uuidMacPart2 = UUID.fromString("0000" + ByteUtils.bytesToHexUpper(macPart2) + "-0000-1000-8000-00805F9B34FB");
        UUID uuidFinal = DataUtils.bytesToUuid(dataToSend);
        // The device name and TX power are left out, so the packet holds only the four service
        // UUIDs.
        AdvertiseData advertisementData = new AdvertiseData.Builder()
                .setIncludeDeviceName(false)
                .setIncludeTxPowerLevel(false)
                .addServiceUuid(new ParcelUuid(uuid4953))
                .addServiceUuid(new ParcelUuid(uuidMacPart1))
                .addServiceUuid(new ParcelUuid(uuidMacPart2))
                .addServiceUuid(new ParcelUuid(uuidFinal))
                .build();
        // This check runs after the data is built, so encryption still happens when Bluetooth
        // turns out to be off. Only the failure message is sent in that case.
        if (!bluetoothAdapter.isEnabled()) {
            if (BleService.errorListener != null) {
                BleService.errorListener.onFailure("设备蓝牙未开启");
            }
            return;
        }
        // The advertiser is fetched again because initBle may have got null for it.
        if (advertiser == null) {
            advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
        }
        if (advertiser != null) {
            // The advertisement is non-connectable, low-latency and high-power. duration is the
            // platform's advertising timeout in milliseconds, separate from the fixed five-second
            // advertising flag.
            AdvertiseSettings advertiseSettings = new AdvertiseSettings.Builder()
                    .setAdvertiseMode(AdvertiseSettings.ADVERTISE_MODE_LOW_LATENCY)
                    .setTxPowerLevel(AdvertiseSettings.ADVERTISE_TX_POWER_HIGH)
                    .setTimeout(duration)
                    .setConnectable(false)
                    .build();
            advertiser.startAdvertising(advertiseSettings, advertisementData, advertiseCallback);
        } else {
            if (BleService.errorListener != null) {
                BleService.errorListener.onFailure("该设备不支持BLE广播");
            }
        }
    }

    public static void setErrorListener(BroadcastCallback listener) {
        errorListener = listener;
    }

    /**
     * Forwards the command to the current protocol handler. Like most send methods here, it needs
     * connectDevice to have created that handler.
     */
    public void sendCommand(byte[] data, CommandCallback bleCallback) {
        protocolHandler.sendCommand(data, bleCallback);
    }

    /**
     * Only V2Cipher handlers take this command. With any other handler the call returns without
     * invoking the callback.
     */
    public void sendEncryptedCommand(byte[] data, EncryptedCommandCallback bleCallback) {
        if (protocolHandler instanceof V2Cipher) {
            ((V2Cipher) protocolHandler).sendEncryptedCommand(data, bleCallback);
        }
    }

    /**
     * Forwards to V2Cipher the same way as sendEncryptedCommand, and does nothing for any other
     * handler type.
     */
    public void sendEncryptedRequest(byte[] data, EncryptedCommandCallback bleCallback) {
        if (protocolHandler instanceof V2Cipher) {
            ((V2Cipher) protocolHandler).sendEncryptedRequest(data, bleCallback);
        }
    }

    /**
     * These static accessors let the anonymous runnables and GATT callback read and change fields
     * through an explicit service reference. Each setter returns the value it stored.
     */
    public static Handler getWorkHandler(BleService service) {
        return service.workHandler;
    }
    public static boolean isConnected(BleService service) {
        return service.connected;
    }
    public static boolean isConnecting(BleService service) {
        return service.connecting;
    }
    public static Device getDevice(BleService service) {
        return service.device;
    }
    public static BluetoothDevice getBluetoothDevice(BleService service) {
        return service.bluetoothDevice;
    }
    public static BluetoothGatt setBluetoothGatt(BleService service, BluetoothGatt gatt) {
        service.bluetoothGatt = gatt;
        return gatt;
    }
    public static boolean setGattReady(BleService service, boolean ready) {
        service.gattReady = ready;
        return ready;
    }
    public static boolean setConnecting(BleService service, boolean connecting) {
        service.connecting = connecting;
        return connecting;
    }
    public static boolean setAdvertising(BleService service, boolean advertising) {
        service.advertising = advertising;
        return advertising;
    }
    public static boolean setCooldown(BleService service, boolean cooldown) {
        service.cooldown = cooldown;
        return cooldown;
    }
    public static boolean setConnected(BleService service, boolean connected) {
        service.connected = connected;
        return connected;
    }
    public static BroadcastCallback getErrorListener() {
        return errorListener;
    }
    public static BluetoothAdapter getBluetoothAdapter(BleService service) {
        return service.bluetoothAdapter;
    }
    public static BluetoothLeScanner getScanner(BleService service) {
        return service.scanner;
    }
    public static BluetoothLeScanner setScanner(BleService service, BluetoothLeScanner scanner) {
        service.scanner = scanner;
        return scanner;
    }


    public static Handler getMainHandler(BleService service) {
        return service.mainHandler;
    }
    public static BluetoothGatt getBluetoothGatt(BleService service) {
        return service.bluetoothGatt;
    }
    public static Cipher getProtocolHandler(BleService service) {
        return service.protocolHandler;
    }
    public static ScanCallback getScanCallback(BleService service) {
        return service.scanCallback;
    }
    public static List getScanFilters(BleService service) {
        return service.scanFilters;
    }
    public static ScanSettings getScanSettings(BleService service) {
        return service.scanSettings;
    }
    public static Runnable getConnectTimeoutRunnable(BleService service) {
        return service.connectTimeoutRunnable;
    }
    public static ConnectCallback getConnectCallback(BleService service) {
        return service.connectCallback;
    }
    /**
     * This and the methods below pass their arguments and callback unchanged to the protocol
     * handler, so command framing, encryption and result parsing belong to whichever Cipher
     * connectDevice created.
     */
    public void sendAckCommand(byte[] data, AckCallback callback) {
        protocolHandler.sendAckCommand(data, callback);
    }

    public void sendTriByteCommand(int requestId, int first, int second, byte[] data, TriByteCommandCallback callback) {
        protocolHandler.sendTriByteCommand(requestId, first, second, data, callback);
    }

    public void sendToggleCommand(boolean alphaFlag, byte[] data, ToggleCallback callback) {
        protocolHandler.sendToggleCommand(alphaFlag, data, callback);
    }

    public void sendSwitchCommand(boolean alphaFlag, byte[] data, SwitchCallback callback) {
        protocolHandler.sendSwitchCommand(alphaFlag, data, callback);
    }

    public void sendEnableCommand(boolean alphaFlag, byte[] data, EnableCallback callback) {
        protocolHandler.sendEnableCommand(alphaFlag, data, callback);
    }

    public void sendOptionCommand(boolean alphaFlag, byte[] data, OptionCallback callback) {
        protocolHandler.sendOptionCommand(alphaFlag, data, callback);
    }

    public void sendTwoByteCommand(int requestId, byte[] data, TwoByteCommandCallback callback) {
        protocolHandler.sendTwoByteCommand(requestId, data, callback);
    }

    public void sendDualFlagCommand(boolean f1, boolean f2, boolean f3, String ieee, byte[] data, DualFlagCommandCallback callback) {
        protocolHandler.sendDualFlagCommand(f1, f2, f3, ieee, data, callback);
    }

    public void sendCharWidthCommand(int width, String text, String padChar, byte[] data, CharWidthCallback callback) {
        protocolHandler.sendCharWidthCommand(width, text, padChar, data, callback);
    }

    public void sendQuadFlagCommand(boolean f1, boolean f2, boolean f3, boolean f4, byte[] data, QuadFlagCallback callback) {
        protocolHandler.sendQuadFlagCommand(f1, f2, f3, f4, data, callback);
    }

    public void sendQuadOptionCommand(boolean f1, boolean f2, boolean f3, boolean f4, byte[] data, QuadOptionCallback callback) {
        protocolHandler.sendQuadOptionCommand(f1, f2, f3, f4, data, callback);
    }

    public void sendAppServices(AppServices bleCallback) {
        protocolHandler.sendAppServices(bleCallback);
    }

    public void sendCallback(InfoCallback bleCallback) {
        protocolHandler.sendCallback(bleCallback);
    }

    /**
     * Only V1Cipher handlers take queries. With any other handler the callback fails at once with
     * code -1 and that code's message.
     */
    public void sendQuery(byte[] data, QueryCallback bleCallback) {
        if (protocolHandler instanceof V1Cipher) {
            ((V1Cipher) protocolHandler).sendQuery(data, bleCallback);
        } else {
            bleCallback.onFailure(-1, LockErrorMessages.getMessage(-1), -1);
        }
    }

    public void sendStatusCommand(byte[] data, StatusCommandCallback callback) {
        protocolHandler.sendStatusCommand(data, callback);
    }

    public void sendResultCommand(byte[] data, ResultCommandCallback callback) {
        protocolHandler.sendResultCommand(data, callback);
    }

    public void sendTimestampCommand(long timestamp, byte[] data, TimestampCommandCallback callback) {
        protocolHandler.sendTimestampCommand(timestamp, data, callback);
    }

    public void sendEncryptedWidth(byte[] data, EncryptedWidthCallback callback) {
        protocolHandler.sendEncryptedWidth(data, callback);
    }

    public void sendKeyLevel(byte[] data, KeyLevelCallback callback) {
        protocolHandler.sendKeyLevel(data, callback);
    }

    public void sendMoreLevel(byte[] data, LevelCallback callback) {
        protocolHandler.sendMoreLevel(data, callback);
    }

    public void requestMoreLevel(LevelCallback callback) {
        protocolHandler.requestMoreLevel(callback);
    }

    public void sendDataCommand(byte[] data, DataCommandCallback callback) {
        protocolHandler.sendDataCommand(data, callback);
    }

    public void sendDataRequest(byte[] data, DataCommandCallback callback) {
        protocolHandler.sendDataRequest(data, callback);
    }

    public void sendIndexedDataCommand(int requestId, byte[] data, DataCommandCallback callback) {
        protocolHandler.sendIndexedDataCommand(requestId, data, callback);
    }

    public void sendKeyedCommand(byte[] data, byte[] key, KeyedCommandCallback callback) {
        protocolHandler.sendKeyedCommand(data, key, callback);
    }

    public void sendIndexedCommand(int requestId, byte[] data, IndexedCommandCallback callback) {
        protocolHandler.sendIndexedCommand(requestId, data, callback);
    }

    public void sendIndexedCommandWithIndex(int requestId, byte[] data, int index, IndexedCommandCallback callback) {
        protocolHandler.sendIndexedCommandWithIndex(requestId, data, index, callback);
    }

    public void sendSettingCommand(byte[] data, QueryTask bleCallback) {
        protocolHandler.sendSettingCommand(data, bleCallback);
    }

    public void sendTimedCommand(int requestId, int first, byte[] data, TimedCommandCallback callback) {
        protocolHandler.sendTimedCommand(requestId, first, data, callback);
    }

    public void sendPacket(byte[] data, PacketCallback callback) {
        protocolHandler.sendPacket(data, callback);
    }

    public void sendRawCommand(byte[] data, RawCommandCallback bleCallback) {
        protocolHandler.sendRawCommand(data, bleCallback);
    }

    public void sendMessage(byte[] data, MessageCallback bleCallback) {
        protocolHandler.sendMessage(data, bleCallback);
    }

    public void sendNamedFlagCommand(boolean f1, String ieee, byte[] data, NamedFlagCallback callback) {
        protocolHandler.sendNamedFlagCommand(f1, ieee, data, callback);
    }


    /**
     * The commands below also go to protocolHandler, so they too need a connected device.
     */
    public void sendHandshakeData(byte[] key, HandshakeCallback callback) {
        protocolHandler.sendHandshakeData(key, callback);
    }

    public void sendHandshake(HandshakeCallback callback) {
        protocolHandler.sendHandshake(callback);
    }

    public void sendRequest(byte[] key, RequestCallback callback) {
        protocolHandler.sendRequest(key, callback);
    }

    public void writeEncryptedCommand(byte[] key, EncryptedResultCallback callback) {
        protocolHandler.writeEncryptedCommand(key, callback);
    }

    public void writeParkLockCommand(byte[] key, EncryptedResultCallback callback) {
        protocolHandler.writeParkLockCommand(key, callback);
    }

    public void writeCommand(byte[] key, ResultCommandCallback callback) {
        protocolHandler.writeCommand(key, callback);
    }

    public void sendIndexedCommandWithLength(int cardId, byte[] key, int length, IndexedCommandCallback callback) {
        protocolHandler.sendIndexedCommandWithLength(cardId, key, length, callback);
    }

    public void sendRecordData(byte[] data, RecordCallback callback) {
        protocolHandler.sendRecordData(data, callback);
    }

    public void sendIndexedData(byte[] data, ImageUploader callback) {
        protocolHandler.sendIndexedData(data, callback);
    }

    public void sendIndexedRequest(int time, byte[] key, ResultCommandCallback callback) {
        protocolHandler.sendIndexedRequest(time, key, callback);
    }

    public void sendNormalOpenCommand(boolean mode, byte[] key, NormalOpenCallback callback) {
        protocolHandler.sendNormalOpenCommand(mode, key, callback);
    }

    public void sendElectronicLockCommand(boolean status, byte[] key, ElectronicLockCallback callback) {
        protocolHandler.sendElectronicLockCommand(status, key, callback);
    }

    public void sendOpenToneCommand(boolean open, byte[] key, OpenToneCallback callback) {
        protocolHandler.sendOpenToneCommand(open, key, callback);
    }

    public void sendAntiLockAlarmCommand(boolean open, byte[] key, AntiLockCallback callback) {
        protocolHandler.sendAntiLockAlarmCommand(open, key, callback);
    }

    public void sendOpenToneVolumeCommand(int mode, byte[] key, IndexedOpenToneCallback callback) {
        protocolHandler.sendOpenToneVolumeCommand(mode, key, callback);
    }

    public void sendNamedCommand(boolean useAdminToken, boolean type, boolean random, String password, byte[] key, NamedCommandCallback callback) {
        protocolHandler.sendNamedCommand(useAdminToken, type, random, password, key, callback);
    }

    public void sendTextCommand(int type, String oldPassword, String newPassword, byte[] key, PasswordChangeCallback callback) {
        protocolHandler.sendTextCommand(type, oldPassword, newPassword, key, callback);
    }

    public void sendAddCardModeCommand(boolean type, boolean manage, boolean unlock, boolean status, byte[] key, AddCardModeCallback callback) {
        protocolHandler.sendAddCardModeCommand(type, manage, unlock, status, key, callback);
    }

    public void sendFingerprintModeCommand(boolean type, boolean manage, boolean unlock, boolean status, byte[] key, FingerprintModeCallback callback) {
        protocolHandler.sendFingerprintModeCommand(type, manage, unlock, status, key, callback);
    }

    public void sendTripleIndexedCommand(int mode, int wavelet, int keyType, byte[] key, KeyInfoCallback callback) {
        protocolHandler.sendTripleIndexedCommand(mode, wavelet, keyType, key, callback);
    }

    public void requestLogOverview(byte[] key, LogOverviewCallback callback) {
        protocolHandler.requestLogOverview(key, callback);
    }

    /** Listeners of the card reader's notifications on fingerprints and cards being added. */
    public void setFingerprintListener(AppServices listener) {
        // The listener is stored for future connections and also pushed into the current handler,
        // so a connection already in progress uses it right away.
        fingerprintListener = listener;
        if (protocolHandler != null) {
            protocolHandler.fingerprintListener = listener;
        }
    }

    /**
     * Uses the same store-and-propagate pattern as setFingerprintListener, so the card listener
     * survives reconnects and takes effect on a live connection.
     */
    public void setCardNotifyListener(CardNotifyCallback listener) {
        cardNotifyListener = listener;
        if (protocolHandler != null) {
            protocolHandler.cardNotifyListener = listener;
        }
    }

}
