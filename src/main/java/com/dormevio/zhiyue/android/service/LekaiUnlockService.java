/*
 * Runs a Bluetooth door-lock flow on top of the EdenApi SDK. A start command initializes the SDK,
 * and once init succeeds the user's keys are synced with the account id and token read from the
 * logged-in user in onCreate. The found-device listener sorts each scanned lock by version,
 * records ordinary locks in lockDevices and foundMacs, saves those seen within the last hour to
 * user prefs as JSON, and then tries to unlock them. Unlocks are throttled per Bluetooth address
 * through lastUnlockTimes, and each unlock callback uploads a log through a QueryTask. Bluetooth
 * on/off and disconnect events restart scanning and are passed on to stateCallback.
 */
package com.dormevio.zhiyue.android.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.model.meta.unlock.LockDevices;
import com.google.gson.Gson;
import com.brarolia.library.EdenApi;
import com.brarolia.library.api.OnBluetoothStateListener;
import com.brarolia.library.api.OnDisconnectCallback;
import com.brarolia.library.api.OnFoundDeviceListener;
import com.brarolia.library.api.OnInitSuccessCallback;
import com.brarolia.library.api.OnSyncUserKeysCallback;
import com.brarolia.library.api.OnUserUnlockCallback;
import com.brarolia.library.module.Device;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.task.QueryTask;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class LekaiUnlockService extends Service {

    public final String TAG ="LekaiUnlockService";

    /**
     * mEdenApi的初始化状态
     */
    public boolean initialized = false;
    /**
     * eden api
     */
    public EdenApi edenApi;

    /**
     * Account credentials read from the current user in onCreate; while null, syncUserKeys and
     * unlockDevice return without doing anything.
     */
    public VoAsInfo asInfo;
    /**
     * 蓝牙状态回调接口
     */
    public BluetoothStateCallback stateCallback;

    /**
     * 自定义 IBinder
     */
    public class LocalBinder extends Binder {
    }

    /**
     * One entry per ordinary lock address, in the order first found; nothing here removes entries,
     * and each entry's time is when it was last refreshed.
     */
    public List<LockDevices> lockDevices = new ArrayList<>();
    /**
     * Addresses already in lockDevices, used as the duplicate check before a new entry is added,
     * so the two lists grow together.
     */
    public List<String> foundMacs = new ArrayList<>();
    /**
     * Keyed by Bluetooth address. A time is written when an unlock starts and again when its
     * callback fires.
     */
    public HashMap<String, Long> lastUnlockTimes = new HashMap<>();

    public LekaiUnlockService() {
        new LocalBinder();
    }

    /**
     * 保存最近一小时内扫描到的开锁设备信息
     *
     */
    public final synchronized void saveRecentLockDevices() {
      // The method is synchronized on the service, so two saves cannot interleave their filtering
      // and prefs writes.
      try {
          AppLogger.logVerbose(TAG, "addLockDevices");
          // Filters into a copy, so the in-memory list keeps every device while prefs get only the
          // recent ones.
          List<LockDevices> tempDevices = new ArrayList<>();
          for(LockDevices device:lockDevices){
              AppLogger.logVerbose(TAG, "addLockDevices Device: "
                      + " Mac : "+device.getMac()
              +"    Cipher_id : "+device.getCipher_id()
              +"  Protocol_version : "+device.getProtocol_version()
              +"  Model : "+device.getModel()
              +"  time : "+device.getTime()
              +"  currentTimeMillis : "+System.currentTimeMillis());
              // Keeps devices refreshed within one hour (60*60*1000 = 3,600,000 ms); for example
              // one stamped 59 minutes ago is saved and one stamped 61 minutes ago is dropped.
              if(System.currentTimeMillis()-device.getTime()<60*60*1000){
                  tempDevices.add(device);
              }
          }
          Gson mGson = new Gson();
          String json = NBSGsonInstrumentation.toJson(mGson,tempDevices);
          AppLogger.logVerbose(TAG, "addLockDevices json : " + json);
          // Overwrites the whole stored value each time, so prefs hold the latest filtered
          // snapshot.
          ZhiyueApplication.getInstance().getUserPrefs().setLockDevices(json);
      }catch (Exception e){
          AppLogger.logWarning(TAG, "addLockDevices error ", e);
      }
    }
    /**
     * Eden SDK 回调接口，用于监听是否扫描到门锁
     */
    public void registerFoundDeviceListener() {
        try {
            // Does nothing if the SDK is absent; initEdenApi calls this last, after its other
            // callbacks are set.
            if (edenApi != null) {
                edenApi.setOnFoundDeviceListener(new OnFoundDeviceListener() {
                    @Override
                    public void foundDevice(Device device) {

                        // Version "2" devices are only logged, under the park-lock label in the
                        // log text; they are never recorded or unlocked.
                        if("2".equals(device.getLockVersion())){
                            AppLogger.logVerbose(TAG, "foundDevice LOCK_VERSION_PARK_LOCK"+device.getLockMac());
                        }else if("5".equals(device.getLockVersion())){
                            // Version "5" replaces the model's stored card reader only when none
                            // is stored or its lock MAC differs, so repeat scans of the same
                            // reader leave it unchanged.
                            if(ZhiyueApplication.getInstance().getZhiyueModel().getDeviceLekai_cardreader()==null
                                    || !device.getLockMac().equals(ZhiyueApplication.getInstance().getZhiyueModel().getDeviceLekai_cardreader().getLockMac())){
                                AppLogger.logVerbose(TAG, "foundDevice LOCK_VERSION_CARDREADER"+device.getLockMac());
                                ZhiyueApplication.getInstance().getZhiyueModel().setDeviceLekai_cardreader(device);
                            }
                        }else{
                            // Any other version is an ordinary lock: a new address is added to
                            // both lists with the current time and saved at once.
                            if(!foundMacs.contains(device.getLockMac())){
                                AppLogger.logVerbose(TAG, "foundDevice add mDevices " +" deviceMac: "+device.getLockMac());
                                foundMacs.add(device.getLockMac());
                                LockDevices lockDevice = new LockDevices();
                                lockDevice.setMac(device.getLockMac());
                                lockDevice.setCipher_id(device.getCipherId());
                                lockDevice.setProtocol_version(device.getProtocolVersion());
                                lockDevice.setModel(device.getBluetoothDevice().getName());
                                lockDevice.setTime(System.currentTimeMillis());
                                lockDevices.add(lockDevice);
                                saveRecentLockDevices();
                            }else{
                                // A known address is refreshed at most once per five minutes
                                // (5*60*1000 = 300,000 ms): seen again after 200 s nothing
                                // changes, after 310 s its time is reset and prefs are rewritten.
                                for(LockDevices lockDevice:lockDevices){
                                    if(lockDevice.getMac().equals(device.getLockMac())){
                                        if(System.currentTimeMillis() - lockDevice.getTime()>5*60*1000) {
                                            AppLogger.logVerbose(TAG, "foundDevice update mDevices " +" deviceMac: "+device.getLockMac());
                                            lockDevice.setTime(System.currentTimeMillis());
                                            saveRecentLockDevices();
                                        }
                                    }
                                }
                            }
                            // Unlock is attempted on every sighting of an ordinary lock, new or
                            // known; unlockDevice applies its own 10-second throttle.
                            unlockDevice(device);
                        }
                    }
                });
            }
        }catch (Exception e){
            AppLogger.logWarning(TAG, "foundDevice error ", e);
        }

    }

    /**
     * 初始化 EdenApi
     */
    public synchronized void initEdenApi() {
        try {
            AppLogger.logVerbose(TAG, "initEdenApi");
            ZhiyueApplication app = (ZhiyueApplication) getApplication();
            // Takes the SDK instance held by the application; if there is none, the method returns
            // before any callback is set and initialized stays false.
            edenApi = ZhiyueApplication.getEdenApi();
            if(edenApi==null){
                AppLogger.logVerbose(TAG, "initEdenApi is null");
                return;
            }

            // Empties the persisted device list before init, so prefs then hold only devices saved
            // during this run.
            ZhiyueApplication.getInstance().getUserPrefs().setLockDevices("");

            // Init completes through its callback: initialized is set and keys are synced only
            // when initSuccess runs, and the sync passes no result callback.
            edenApi.init(new OnInitSuccessCallback() {
                @Override
                public void initSuccess() {
                    AppLogger.logVerbose(TAG, " mEdenApi initSuccess");
                    initialized = true;
                    syncUserKeys(null);
                }
            });
            // After a connection drops, scanning restarts so locks can be found again.
            edenApi.setOnDisconnectCallback(new OnDisconnectCallback() {
                @Override
                public void disconnect(Device device, int status, int newState) {
                    edenApi.startScanDevice();
                    AppLogger.logVerbose(TAG, "setOnDisconnectCallback disconnect");
                }
            });
            edenApi.setOnBluetoothStateCallback(new OnBluetoothStateListener() {
                @Override
                public void onBluetoothState(int state, String message) {
                    AppLogger.logVerbose(TAG, "setOnBluetoothStateCallback onBluetoothState i:" + state + "  s;" + message);
                    // Bluetooth turning on notifies the listener and restarts scanning; turning
                    // off only notifies it; other states are just logged.
                    if (state == BluetoothAdapter.STATE_ON) {
                        if (stateCallback != null) {
                            stateCallback.onBluetoothOn();
                        }
                        edenApi.startScanDevice();

                    } else if (state == BluetoothAdapter.STATE_OFF) {
                        if (stateCallback != null) {
                            stateCallback.onBluetoothOff();
                        }
                    }
                }
            });
            registerFoundDeviceListener();
        }catch (Exception e){
            AppLogger.logWarning(TAG, "initEdenApi error ", e);
        }
    }

    /**
     * 关闭蓝牙扫描
     */
    public void stopScanning() {
        if(edenApi!=null) {
            edenApi.stopScanDevice();
        }
    }

    /**
     * 同步钥匙信息
     */
    public void syncUserKeys(OnSyncUserKeysCallback callback) {
        try {
            AppLogger.logVerbose(TAG, "syncUserKeys");
            // Needs both the SDK and credentials; with either missing the sync is skipped and the
            // given callback is not invoked here.
            if (edenApi == null || asInfo == null) {
                return;
            }
            edenApi.syncUserKeys(asInfo.getAccId(), asInfo.getToken(), callback);
        }catch (Exception e){
            AppLogger.logWarning(TAG, "syncUserKeys error ", e);
        }
    }

    /**
     * 用扫描到的 device 对象调用 EdenApi 的开锁接口进行开锁，
     * 同一设备 10 秒内不重复开锁
     *
     * @param device 目标设备
     */
    public void unlockDevice(Device device) {
        try {
            if (edenApi == null || asInfo == null) {
                return;
            }
            String address = device.getBluetoothDevice().getAddress();
            // containsKey is checked first because get returns null for an unseen address and
            // unboxing it would throw. Example: a stamp at 100,000 ms and a scan at 108,000 ms
            // give 8,000 < 10,000, so the unlock is skipped.
            if (lastUnlockTimes.containsKey(address) && (System.currentTimeMillis() - lastUnlockTimes.get(address)) < 10 * 1000) {
                return;
            }
            AppLogger.logVerbose(TAG, "unlockDevice " + "AccId： " + asInfo.getAccId() + "    device:" + address);
            // Stamped before the call, so further sightings of the same address during the next 10
            // seconds are ignored while this unlock runs.
            lastUnlockTimes.put(address, System.currentTimeMillis());

            edenApi.unlock(device, asInfo.getAccId(), asInfo.getToken(), 5000L, new OnUserUnlockCallback() {
                @Override
                public void OnUserUnlockCallback(int code, String message, int battery) {
                    AppLogger.logVerbose(TAG, "unlockDevice OnUserUnlockCallback i:" + code + "  s:" + message + "  i1:" + battery);
                    // Stamped again when the result arrives, so the 10-second window restarts
                    // then; with a start at 0 s and a callback at 3 s, a scan at 12 s is still
                    // skipped (12 − 3 = 9 s).
                    lastUnlockTimes.put(address, System.currentTimeMillis());
                    // Hops to the main looper before uploading, whatever thread the SDK delivers
                    // the callback on.
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            AppLogger.logVerbose(TAG, "开锁成功");
                            // The log type is the device's cipher id and the content is the
                            // reported battery value as a string.
                            uploadAsLog2(device.getCipherId(), String.valueOf(battery));
                        }
                    });
                }
            });
        }catch (Exception e){
            AppLogger.logWarning(TAG, "unlockDevice error ", e);
        }
    }

    /**
     * 记录开锁日志
     */
    public final void uploadAsLog2(final String type, final String content) {
        // The query stores the model's upload result; the callback logs a warning when the query
        // threw or returned null and a verbose line otherwise.
        new QueryTask<String>() {
            public void query(QueryTask<String>.Result result) throws Exception {
                result.result = ZhiyueApplication.getInstance().getZhiyueModel().uploadAsLog(type, content, System.currentTimeMillis());
            }
        }.setCallback(new QueryTask.QueryCallback<String>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception ex, String result, int action) {
                if (ex != null || result == null) {
                    AppLogger.logWarning(TAG, "uploadAsLog error result : " + result, ex);
                } else {
                    AppLogger.logVerbose(TAG, "uploadAsLog succeed ");
                }
            }
        }).execute();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            AppLogger.logVerbose(TAG, "onCreate");
            ZhiyueApplication app = (ZhiyueApplication) getApplication();
            // Without a logged-in user asInfo stays null, so no keys are synced and no lock is
            // unlocked.
            if(app.getZhiyueModel().getUser()!=null){
                asInfo = app.getZhiyueModel().getUser().getAsInfo();
            }
        }catch (Exception e){
            AppLogger.logWarning(TAG, "onCreate error ", e);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops scanning before unbinding the SDK's BLE service.
            if (edenApi != null) {
                stopScanning();
                edenApi.unbindBleService();
            }
        }catch (Exception e){
            AppLogger.logWarning(TAG, "onDestroy error ", e);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            AppLogger.logVerbose(TAG, "onStartCommand " + " isStarted : " + initialized);
            // Init repeats only until the success callback sets initialized; start commands that
            // arrive before that call initEdenApi again.
            if (!initialized) {
                initEdenApi();
            }
        }catch (Exception e){
            AppLogger.logWarning(TAG, "onStartCommand error ", e);
        }
        // START_STICKY asks the system to recreate the service after it is killed and call
        // onStartCommand again, with a null intent.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven by start commands.
        return null;
    }

    /**
     * Set through stateCallback and invoked from the SDK's Bluetooth state listener when the
     * adapter turns on or off.
     */
    public interface BluetoothStateCallback {
        /**
         * 蓝牙被开启
         */
        void onBluetoothOn();

        /**
         * 蓝牙被关闭
         */
        void onBluetoothOff();
    }

}
