/*
 * Runs a Bluetooth LE door-opening flow as one shared instance. The user's door grants are read
 * from a cache and then from the network, and they become a list of device ids and a map of names.
 * When the flow is enabled and authorized, it scans for devices whose advertised names match those
 * ids. A near enough match is connected, a write and a notify characteristic are found, notify is
 * turned on and a CON command is sent. Its reply carries a token used to sign an OPEN command, and
 * the OPEN reply drives the toast, notification and listener before the link is reset.
 */
package com.dormevio.zhiyue.android;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.clj.fastble.utils.BleLog;
import com.dormevio.zhiyue.android.api.model.meta.GetGranted;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.event.LoginEvent;
import app.event.LoginStateEvent;
import app.util.CacheManager2;
import app.util.HashUtils;
import app.util.ToastUtils2;
import app.task.QueryTask;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 蓝牙Ble开门
 *
 */
@NBSInstrumented
public class FastBleTask {

    /**
     * Used here only by loadGrantedInfo, to read the cache off the main thread.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public ZhiyueApplication app;
    public CacheManager2 cache;
    /**
     * Key under which fetchGrantedInfo stores the GetGranted result and loadGrantedInfo reads it
     * back.
     */
    public final String cacheKey = "qilin";

    /**
     * Ids from the grant list; they act both as the scan name filter and as the advertised names
     * accepted in onLeScan.
     */
    public List<String> deviceIds = new ArrayList<>();

    //key: deviceId 设备唯一id , value: gate 用户定义门名称
    public Map<String, String> deviceNames = new HashMap<>();

    /**
     * Latest grant data; isAuthorized checks its status and getSaltSuffix reads its salt.
     */
    public GetGranted.GrantedData grantedData;

    /**
     * The holder class is initialised on first access, so the instance is created lazily and
     * exactly once under JVM class-init rules.
     */
    public static class InstanceHolder {
        public static final FastBleTask instance = new FastBleTask();

        public static FastBleTask get2() {
            return instance;
        }
    }

    /**
     * init2 must have been called on this instance before any method that touches app or cache.
     */
    public static FastBleTask getInstance() {
        return InstanceHolder.get2();
    }

    /**
     * Called from the notify handler once the OPEN reply has been judged.
     */
    public interface OpenListener {
        void onFailure();

        void onSuccess();
    }

    public OpenListener listener;

    // 0:空闲，1:已连接，2:notify成功，3:正在连接
    public int state = 0;

    /**
     * Set in onConnectSuccess and used afterwards by notify, write and resetState.
     */
    public BleDevice device;
    /**
     * Both characteristics are filled by findCharacteristics and cleared by resetState.
     */
    public BluetoothGattCharacteristic notifyCharacteristic = null;
    public BluetoothGattCharacteristic writeCharacteristic = null;

    // 命令序列递增id
    public int sequence;
    //随机token
    public String token = "";
    //上次开门的时间
    public long lastOpenTime = 0L;

    //开门状态的开关
    public boolean enabled = false;

    /**
     * Registering makes onEventMainThread receive login events; app and cache are needed by almost
     * every other method.
     */
    public void init2(ZhiyueApplication application) {
        EventBus.getDefault().register(this);   //注册Eventbus
        this.app = application;
        this.cache = CacheManager2.getInstance(application);
    }

    /**
     * The scan is cancelled only under stopScan's conditions; because the manager is destroyed,
     * startAutoConnect calls init again before the next scan.
     */
    public void stop() {   //结束Ble扫描，调用onScanCanceled
        stopScan();
        BleManager.getInstance().disconnectAllDevice();    //Ble资源关闭
        BleManager.getInstance().destroy();
        enabled = false;
        com.clj.fastble.utils.BleLog.d("onScanCanceled");
    }

    public void setListener(OpenListener listener) {
        this.listener = listener;
    }

    /**
     * Channel used by buildNotification on API 26 and later.
     */
    public final String channelId = "cuttN1";
    public final String channelName = "蓝牙开门";

    /**
     * 重置到初始状态
     */
    public final void resetState() {
        // Returning to 0 lets onLeScan connect again, and the token is cleared so the next CON
        // starts without an old one.
        state = 0;
        if (BleManager.getInstance().isConnected(device)) {
            BleManager.getInstance().disconnect(device);
        }
        notifyCharacteristic = null;
        writeCharacteristic = null;
        token = "";
    }

    public PendingIntent contentIntent;
    public Bitmap largeIcon;
    public NotificationManager notificationManager;

    /**
     * Creates the manager, tap intent and large icon on first use; both builders read
     * contentIntent and largeIcon straight from the fields, so this must run before them.
     */
    public final NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        if (contentIntent == null) {
            //空Intent，点击通知不打开任何页面
            Intent emptyIntent = new Intent();
            // With FLAG_CANCEL_CURRENT, any existing PendingIntent with the same request code 0 is
            // cancelled before the new one is made.
            contentIntent = PendingIntent.getActivity(app, 0, emptyIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        }
        if (largeIcon == null) {
            largeIcon = NBSBitmapFactoryInstrumentation.decodeResource(app.getResources(), R.drawable.ic_launcher);
        }
        return notificationManager;
    }

    /**
     * 创建Notification Channel
     */
    public void createNotificationChannel2() {
        // 创建Notification通道
        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
        // Runs before every notification on API 26+; creating a channel with an existing id does
        // not add a second channel.
        getNotificationManager().createNotificationChannel(mChannel);
    }

    public Notification.Builder buildNotification(String title, String content) {
        // Bound to channelId, so createNotificationChannel2 must have run first; the notification
        // is dismissed when tapped.
        Notification.Builder builder = new Notification.Builder(app, channelId)   //版本较高，使用新API
                .setContentTitle(title)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(largeIcon)
                .setContentIntent(contentIntent).setAutoCancel(true);
        return builder;
    }

    public NotificationCompat.Builder buildCompatNotification(String title, String content) {
        // Used below API 26, where no channel is required.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(app);   //低版本向下兼容
        mBuilder.setContentTitle(title)  //通知栏显示的title
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(largeIcon)   //传入Bitmap大图
                .setContentIntent(contentIntent)
                .setAutoCancel(true);
        return mBuilder;
    }

    /**
     * 发射提醒通知
     */
    public void showNotification(String title, String content) {
        // Both branches post with id 1, so each new notification replaces the previous one.
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {   //判断手机版本是否高于8
            createNotificationChannel2();
            notification = buildNotification(title, content).build();
            getNotificationManager().notify(1, notification);
        } else {
            // Called only for its side effect of setting contentIntent and largeIcon before the
            // compat builder reads them.
            getNotificationManager();
            notification = buildCompatNotification(title, content).build();
            getNotificationManager().notify(1, notification);
        }
    }

    /**
     * 获取门禁信息
     */
    public void fetchGrantedInfo() {
        // query fills result.result, and the callback's handle then receives that value as its
        // result argument.
        new QueryTask<GetGranted>() {   //通过重写query方法设置Task执行的内容

            @Override  //这里的result为泛型GetGranted
            public void query(QueryTask<GetGranted>.Result result) {
                try {
                    GetGranted grantedInfo = app.getZhiyueModel().getGrantedInfo();
                    // The cache is only written on success. On an exception result.result stays
                    // null and handle() skips the update.
                    cache.put(cacheKey, grantedInfo);
                    result.result = grantedInfo;   //将结果交给回调
                } catch (Exception e) {
                    // Failures are only logged; result.result stays null, so handle does nothing.
                    BleLog.i(e.getMessage());
                }
            }
        }.setCallback(new QueryTask.QueryCallback<GetGranted>() {
            //此方法代表query方法上传result后执行
            @Override
            public void handle(Exception paramException, GetGranted result, int what) {
                // Only a result with non-null data rebuilds the device lists and tries to start
                // scanning.
                if (paramException == null && result != null && result.data != null) {
                    updateGrantedData(result.data); //返回Data，自定义类型Class

                    startAutoConnect();
                }
            }

            @Override
            public void onBegin() {
            }
        }).execute(new Void[0]);

    }

    /**
     * 从本地加载数据，然后从网络更新数据
     * 如果加载到门列表信息，就启动自动打开流程
     */
    public void loadGrantedInfo() {
        // The cache read runs on the executor, and the update is posted back to the main looper,
        // so the fields and BLE calls stay on the main thread.
        executor.submit(new Runnable() {   //线程池执行Runnable
            @Override
            public void run() {
                try {
                    // A value of another type under this key throws ClassCastException, which the
                    // catch below logs.
                    final GetGranted grantedInfo = (GetGranted) cache.get(cacheKey);
                    if (grantedInfo != null && grantedInfo.data != null) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                updateGrantedData(grantedInfo.data);
                                startAutoConnect();
                            }
                        });
                    }
                } catch (Exception e) {
                    BleLog.i(e.getMessage());
                }
            }
        });
        // Runs whether or not the cache had data, so cached grants can act at once and are later
        // replaced by the network result.
        fetchGrantedInfo();
    }

    /**
     * 是否有授权（有门列表）
     */
    public final boolean isAuthorized() {   //检查是否获取了GrantedInfo信息
        // All four checks must hold. For example, an empty user id, a status other than exactly 1,
        // or an empty deviceIds list each make this false.
        return !TextUtils.isEmpty(app.getZhiyueModel().getUserId()) && grantedData != null && grantedData.getStatus() == 1 && deviceIds.size() > 0;
    }

    /**
     * 从网络获取的数据中解析设备列表数据
     *
     * @param granted
     */
    public final void updateGrantedData(GetGranted.GrantedData granted) {   //更新GrantedInfo
        // The lists are cleared even when the new grant list is null, which leaves deviceIds empty
        // and makes isAuthorized false.
        grantedData = granted;
        List<GetGranted.Granted> grantedList = granted.getGranted();
        deviceIds.clear();
        deviceNames.clear();
        if (grantedList == null) {
            return;
        }
        // The lists are rebuilt from the new entries. Entries without a deviceId are skipped.
        for (int i = 0; i < grantedList.size(); i++) {    //更新门列表
            if (!TextUtils.isEmpty(grantedList.get(i).getDeviceId())) {
                deviceIds.add(grantedList.get(i).getDeviceId());
                // A repeated deviceId is added to deviceIds twice, and deviceNames keeps the name
                // from the last entry.
                deviceNames.put(grantedList.get(i).getDeviceId(), grantedList.get(i).getName());
            }
        }
    }

    /**
     * 自动连接流程
     * 成功授权以后，自动连接,从Eventbus里也会调用这个方法
     */
    public void startAutoConnect() {
        // getScanSate is the library's own spelling; a scan already running or finishing makes
        // this call return early.
        BleScanState scanState = BleManager.getInstance().getScanSate();
        //开关已开启、扫描空闲且已获取GrantedInfo信息时才继续
        if (!enabled || scanState != BleScanState.STATE_IDLE || !isAuthorized()) {
            return;
        }
        // The manager is set up on every start: one reconnect after 5000 ms, and 5000 ms timeouts
        // for connecting and for operations.
        BleManager.getInstance().init(app);
        BleManager.getInstance()
                .enableLog(true)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(5000)
                .setOperateTimeout(5000);

        // Scanning only begins if Bluetooth is on, the location permission is granted and, on API
        // 23+, GPS is enabled.
        checkBleAndPermissions();

    }

    /**
     * 检查蓝牙及位置权限
     */
    public final void checkBleAndPermissions() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A null adapter does not stop the flow here; only an adapter that is present but off
        // does.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            BleLog.d("请打开蓝牙");
        } else {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            List<String> permissionDeniedList = new ArrayList<>();
            // With a single permission, startBleScan runs at most once; every further granted
            // entry would start another scan.
            for (String permission : permissions) {
                int permissionCheck = ContextCompat.checkSelfPermission(app, permission);
                if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                    startBleScan();
                } else {
                    permissionDeniedList.add(permission);
                }
            }
            if (!permissionDeniedList.isEmpty()) {  //权限没开启的话打印信息
                BleLog.d("无位置权限");
            }
        }
    }

    public final void startBleScan() {
        // On API 23 and later, the scan is skipped with only a log line when the GPS provider is
        // off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean locationProviderEnabled = isGpsEnabled();
            if (!locationProviderEnabled) {
                BleLog.d("6.0以上版本需要开启gps");
                return;
            }
        }
        // initScanRule2 keeps the previous rule if deviceIds is empty, but startAutoConnect only
        // gets here when isAuthorized proved it non-empty.
        initScanRule2();
        startScan();
    }

    /**
     * 判断GPS是否开启
     */
    public final boolean isGpsEnabled() {
        // A missing LocationManager counts as GPS off.
        LocationManager locationManager = ((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        return locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 初始化扫描规则
     */
    public final void initScanRule2() {
        if (deviceIds.size() == 0) { //设备id列表获取不到即返回
            return;
        }
        // The ids are copied into an array because the scan rule builder takes names as a String
        // array.
        String[] devices = new String[deviceIds.size()];
        for (int i = 0; i < deviceIds.size(); i++) {
            devices[i] = deviceIds.get(i);
        }
        // Filters by device name only: no service UUID filter and an empty MAC.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setServiceUuids(null)
                .setDeviceName(true, devices)
                .setDeviceMac("")
                .setAutoConnect(true)
                .setScanTimeOut(216000000)     // 扫描超时时间，这里是60小时
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
    }

    /**
     * Disabling only clears the flag, which makes later startAutoConnect calls return early.
     */
    public void setEnabled(boolean enabled) {    //设置Enabled状态，并自动连接
        this.enabled = enabled;
        if (enabled) {
            startAutoConnect();
        }
    }


    /**
     * Example: sequence "5", user "+42" and salt "+s" hash the text "5+42+s" and keep its first 8
     * characters, so HashUtils.hash must return at least 8 characters.
     */
    public final String computeHash(String sequence, String user, String salt) {    //计算哈希,取其结果的前8位
        BleLog.d("getHash : " + sequence + user + salt);
        return HashUtils.hash(sequence + user + salt).substring(0, 8);
    }

    public final void startScan() {   //BLE扫描启动，并设置回调方法，扫描到设备时调用onLeScan
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
                com.clj.fastble.utils.BleLog.d("onScanStarted");
            }

            @Override
            public void onScanning(BleDevice result) {
                // Logs only the RSSI of each scan hit.
                com.clj.fastble.utils.BleLog.d(result.getRssi() + "");

            }

            @Override
            public void onLeScan(BleDevice device) {
                super.onLeScan(device);
                /*
                 * 只有当device.getName()在deviceIds中，才能有下一步操作
                 * SystemClock.uptimeMillis代表系统开机到现在运行时间，lastOpenTime为上次开门时间
                 * 当距上次开门超过30s，state为0，设备未连接且信号大于-50时连接该device
                 */
                if (deviceIds.contains(device.getName())) {
                    BleLog.d("onLeScan：" + device.getRssi());
                    // uptimeMillis keeps a 30 s cooldown after each successful open. For example,
                    // lastOpenTime 100000 and now 125000 give 25000, which is not above 30000, so
                    // the hit is ignored.
                    if (SystemClock.uptimeMillis() - lastOpenTime > 30 * 1000L) {
                        // Only an idle state lets a new connection start, so hits during
                        // connecting (3), connected (1) or notify (2) are dropped; weak signals at
                        // -50 or below are also skipped.
                        if (state == 0 && !BleManager.getInstance().isConnected(device) && device.getRssi() > -50) {
                            connectDevice(device);
                        }
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

                com.clj.fastble.utils.BleLog.d("onScanFinished");
            }
        });
    }

    public void stopScan() {   //停止Ble扫描操作
        // The scan is cancelled only when it is enabled, authorized and actually scanning.
        if (enabled && isAuthorized() && BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
            BleManager.getInstance().cancelScan();    //结束Ble扫描，调用onScanCanceled
            com.clj.fastble.utils.BleLog.d("onScanCanceled");
        }
    }

    /**
     * 连接devices
     *
     * @param device
     */
    public final void connectDevice(BleDevice device) {
        // Set before connect so that further scan hits are ignored while the attempt runs.
        state = 3;
        BleManager.getInstance().connect(device, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                com.clj.fastble.utils.BleLog.d("onStartConnect");
            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                // Back to idle, so the next close scan hit can retry.
                state = 0;
                com.clj.fastble.utils.BleLog.d("onConnectFail");
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                com.clj.fastble.utils.BleLog.d("onConnectSuccess");
                FastBleTask.this.device = device;
                // findCharacteristics runs only if the manager still reports the device as
                // connected.
                if (BleManager.getInstance().isConnected(device)) {
                    state = 1;
                    findCharacteristics(gatt);
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                // Every disconnect returns to idle; the characteristics and token are cleared only
                // by resetState.
                state = 0;
                if (isActiveDisConnected) {
                    com.clj.fastble.utils.BleLog.d("断开了");
                } else {
                    com.clj.fastble.utils.BleLog.d("连接断开");
                }
            }
        });
    }

    /**
     * Needs device and notifyCharacteristic set, as findCharacteristics does before calling this.
     */
    public final void enableNotify() {
        BleManager.getInstance().notify(
                device,
                notifyCharacteristic.getService().getUuid().toString(),
                notifyCharacteristic.getUuid().toString(),
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {
                        BleLog.d("notify success");
                        // The CON is sent only after notify is active, so its reply can arrive
                        // here.
                        state = 2;
                        sendConnectCommand();
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                        BleLog.d("notify failure: " + exception.toString());
                        // The link is dropped and no CON is sent.
                        resetState();
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // The text comes from the characteristic's current value rather than the
                        // data argument.
                        String received = new String(notifyCharacteristic.getValue());     //获取server端当前的状态
                        BleLog.d("notify received: " + received);
                        // The ack uses the current sequence; for example, after CON 5 it must
                        // contain "CON+5+OK".
                        if (received.contains(buildConnectAck())) {    //如果server端返回的值含CON+x+OK,则取出token并发送开门命令
                            String[] parts = received.split("\r\n");
                            // Example: a reply ending in "\r\n{CON+5+OKab12}" gives last line
                            // "{CON+5+OKab12}", and removing the braces gives "CON+5+OKab12".
                            String tmpToken = parts[parts.length - 1].trim().replace("{", "").replace("}", "");
                            // Cutting the 8-character ack "CON+5+OK" leaves "ab12", so the ack
                            // must start the last line.
                            token = tmpToken.substring(buildConnectAck().length());     //获取返回值中CON+x+OK之后的token
                            sendOpenCommand();
                        } else {    //处理开门结果，然后resetState
                            // Names are keyed by deviceId, which is the device's advertised name.
                            String name = deviceNames.get(device.getName());
                            // Sequence is unchanged since the CON, so the expected ack is
                            // "OPEN+5+OK" for sequence 5.
                            if (received.contains(buildOpenAck())) {    //如果server端返回的值含OPEN+x+OK
                                // Set only on an OK ack, which starts the cooldown checked in
                                // onLeScan.
                                lastOpenTime = SystemClock.uptimeMillis();    //上次开门时间更新到当前开机时间
                                if (received.contains("OK1")) {
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                    ToastUtils2.showCenteredText(app, name + " 开门成功");
                                    showNotification(name + " 开门成功", "");
                                } else {
                                    if (listener != null) {
                                        listener.onSuccess();
                                    }
                                    ToastUtils2.showCenteredText(app, name + " 开门成功");
                                    showNotification(name + " 开门成功", "");
                                }
                            } else {
                                // Any other reply, including one with a different sequence, counts
                                // as a failed open.
                                if (listener != null) {
                                    listener.onFailure();
                                }
                                ToastUtils2.showCenteredText(app, name + " 开门失败");
                                showNotification(name + "开门失败", "");
                            }
                            // Every OPEN outcome ends disconnected and idle, ready for the next
                            // scan hit.
                            resetState();
                        }
                    }
                });
    }

    /**
     * 发送开门命令
     */
    public final void sendOpenCommand() {
        // Example with sequence 5, user 42, salt s and token t: "{OPEN+5+42+" + 8 chars of
        // hash("5+42+s") + "+" + 8 chars of hash("5+42t") + "}\r\n"; the salt carries a leading
        // '+' but the token does not.
        String command = "{OPEN+" + sequence + getUserIdSuffix() + "+" + computeHash(String.valueOf(sequence),
                getUserIdSuffix(), getSaltSuffix()) + "+" + computeHash(String.valueOf(sequence),
                getUserIdSuffix(), token) + "}\r\n";
        writeData(command);
    }

    /**
     * 获取开门应答的字符串
     */
    public final String buildOpenAck() {
        return "OPEN+" + sequence + "+OK";
    }

    public final String getUserIdSuffix() {
        // A null user id becomes "+null" through string concatenation.
        String userIdSuffix = "+" + app.getZhiyueModel().getUserId();
        return userIdSuffix;

    }

    public final String getSaltSuffix() {
        // With no salt this is just "+".
        String saltSuffix = "+" + ((grantedData != null && !TextUtils.isEmpty(grantedData.getSalt())) ? grantedData.getSalt() : "");
        return saltSuffix;
    }

    /**
     * 发送连接命令
     */
    public final void sendConnectCommand() {
        // Incremented before each CON, so the first CON uses 1 and each connection gets a new
        // number that both acks must match.
        sequence++;
        String command = "{CON+" + sequence + "}\r\n";
        writeData(command);
    }

    /**
     * 获取连接应答的字符串
     */
    public final String buildConnectAck() {
        return "CON+" + sequence + "+OK";
    }

    public final void writeData(String data) {
        // Empty text is ignored; writeCharacteristic and device must already be set.
        if (TextUtils.isEmpty(data)) {
            return;
        }
        BleManager.getInstance().write(
                device,
                writeCharacteristic.getService().getUuid().toString(),
                writeCharacteristic.getUuid().toString(),
                data.getBytes(),
                new BleWriteCallback() {
                    @Override
                    public void onWriteSuccess(int current, int total, byte[] justWrite) {
                        BleLog.d("write success, current: " + "　" + current + " total: " + total + " justWrite: " + new String(justWrite));
                    }

                    @Override
                    public void onWriteFailure(BleException exception) {
                        // Write failures are only logged; no reply then arrives and the state
                        // stays where it was.
                        BleLog.d(exception.toString());
                    }
                });
    }

    /**
     * 匹配notify和write的service和character
     */
    public final void findCharacteristics(BluetoothGatt servicesGatt) {
        List<BluetoothGattService> serviceList = servicesGatt.getServices();
        for (BluetoothGattService service : serviceList) {
            // Only services whose UUID string contains this substring are searched.
            if (!service.getUuid().toString().contains("0000fff0")) {
                continue;
            }
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                // Write-without-response is checked first, so a characteristic with both
                // properties is used only for writing.
                if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) > 0) {
                    writeCharacteristic = characteristic;
                } else if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                    notifyCharacteristic = characteristic;
                }
            }
            // The fields keep values from earlier services, so this checks everything found so
            // far; with either one missing, the link is reset and the search stops.
            if (notifyCharacteristic == null || writeCharacteristic == null) {
                BleLog.d("notifyCharacteristic == " + notifyCharacteristic + "writeCharacteristic == " + writeCharacteristic);
                resetState();
                break;
            }
            // Notify is enabled for each matching service that leaves both characteristics set.
            enableNotify();
        }
        // Covers the case where no service matched: state is still 1 with a missing
        // characteristic, so the link is reset.
        if (state == 1 && (notifyCharacteristic == null || writeCharacteristic == null)) {
            resetState();
        }
    }


    /**
     * Reads the cache first and then refreshes from the network.
     */
    public void refresh() {
        loadGrantedInfo();
    }

    /**
     * Registered in init2; EventBus calls methods with this name on the main thread.
     */
    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof LoginEvent) {
            // After a login, the grants are fetched again, and scanning starts if the new data
            // authorizes it.
            fetchGrantedInfo();
        } else if (event instanceof LoginStateEvent) {
            stopScan();
            // stopScan only cancels when enabled and authorized, so this cancels any scan still
            // running regardless of those checks.
            if (BleManager.getInstance().getScanSate() == BleScanState.STATE_SCANNING) {
                BleManager.getInstance().cancelScan();
            }
            fetchGrantedInfo();
        }
    }


}
