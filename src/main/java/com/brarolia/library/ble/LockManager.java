/*
 * Gives the app one entry point for Bluetooth locks: it binds BleService, looks up each lock's
 * stored aeskey in a KeyStore, runs multi-step BLE exchanges with that key, and reports each
 * outcome through an operation-specific callback. Access events are also recorded through
 * ApiService. getInstance creates one shared LockManager and init binds the service; when the
 * connection arrives, scanning starts and InitCallback.onInit fires. Until then, the methods that
 * need bleService return early or report an error code. Card issuing keeps state across calls in
 * this order: getCardReaderPublicKey stores sessionKey, entryCardReaderMode stores cardKey, and
 * addCards fills the cardIds queue that addNextCard drains. A lock result of 0 is reported with
 * the message from LockErrorMessages; any other code and text are passed through unchanged.
 */
package com.brarolia.library.ble;

import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.brarolia.library.api.OnAddAdminCallback;
import com.brarolia.library.api.OnAddCardCallback;
import com.brarolia.library.api.OnAddCardNotifyCallback;
import com.brarolia.library.api.OnAddFingerprintNotifyCallback;
import com.brarolia.library.api.OnAddLockPasswordCallback;
import com.brarolia.library.api.OnBluetoothStateListener;
import com.brarolia.library.api.OnCalibrateTimeCallback;
import com.brarolia.library.api.OnCardStatusCallback;
import com.brarolia.library.api.OnChangeAddCardModeCallback;
import com.brarolia.library.api.OnChangeAddFingerprintManagementCallback;
import com.brarolia.library.api.OnChangeAntiLockAlarmCallback;
import com.brarolia.library.api.OnChangeElectronicLockCallback;
import com.brarolia.library.api.OnChangeNormalOpenCallback;
import com.brarolia.library.api.OnChangeOpenToneCallback;
import com.brarolia.library.api.OnChangePasswordCallback;
import com.brarolia.library.api.OnClearCardCallback;
import com.brarolia.library.api.OnConnectCallback;
import com.brarolia.library.api.OnDeleteKeyCallback;
import com.brarolia.library.api.OnDeviceScanFailedCallback;
import com.brarolia.library.api.OnDisconnectCallback;
import com.brarolia.library.api.OnEntryCardReaderModeCallback;
import com.brarolia.library.api.OnFoundDeviceListener;
import com.brarolia.library.api.OnGetCardReaderModeKeyCallback;
import com.brarolia.library.api.OnGetCardReaderPublicKeyCallback;
import com.brarolia.library.api.OnGetKeyCountCallback;
import com.brarolia.library.api.OnGetKeyInfoCallback;
import com.brarolia.library.api.OnGetLockInfoCallback;
import com.brarolia.library.api.OnGetLockLogCallback;
import com.brarolia.library.api.OnGetLockLogOverviewCallback;
import com.brarolia.library.api.OnInitCardCallback;
import com.brarolia.library.api.OnMessageConfirmCallback;
import com.brarolia.library.api.OnRestoreFactorySettingCallback;
import com.brarolia.library.api.OnStartAdvertisingCallback;
import com.brarolia.library.api.OnSyncUserKeysCallback;
import com.brarolia.library.api.OnUpdateTimeCallback;
import com.brarolia.library.api.OnUserOptParkLockCallback;
import com.brarolia.library.api.OnUserUnlockCallback;
import com.brarolia.library.http.ApiService;
import com.brarolia.library.http.ApiServiceImpl;
import com.brarolia.library.http.callback.HttpCallback;
import com.brarolia.library.http.util.ByteUtils;
import com.brarolia.library.http.model.BindDeviceModel;
import com.brarolia.library.http.model.CardIdModel;
import com.brarolia.library.http.model.CardReaderModeModel;
import com.brarolia.library.http.model.OperationKeyModel;
import com.brarolia.library.http.model.Resp;
import com.brarolia.library.http.model.Unique;
import com.brarolia.library.module.Device;
import com.brarolia.library.module.KeyInfo;
import com.brarolia.library.module.LocalKey;
import com.brarolia.library.module.LockLog;
import com.brarolia.library.service.BleService;
import com.brarolia.library.storage.DeviceTypes;
import com.brarolia.library.storage.KeyStore;
import com.brarolia.library.storage.LockErrorMessages;
import com.brarolia.library.storage.SqliteKeyStore;
import com.brarolia.library.constant.KeyConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The public fields below are state shared by every operation, and several flows read values that
 * other flows wrote. Changing how one field is set therefore affects every method that reads it.
 */
public class LockManager {

    /**
     * Replaced on every init call, even when the service is already bound. It is invoked only from
     * onServiceConnected, so it fires when a binding completes and not on later init calls.
     */
    public InitCallback listener;
    /**
     * Hex string taken from the server by getCardReaderPublicKey. entryCardReaderMode, both
     * initCard overloads and addNextCard decode it for their BLE commands, so those must run after
     * getCardReaderPublicKey has succeeded.
     */
    public String sessionKey;
    public Context context;
    /**
     * Null until onServiceConnected runs, and null again after unbindService or a lost connection.
     * Most operations test it first and then return, often without invoking their callback.
     */
    public BleService bleService;
    /**
     * Server client used for key sync, card issuing, admin binding and access records. It is
     * created once in the constructor and never replaced.
     */
    public ApiService apiService;
    /**
     * Local key table, looked up by MAC. Which MAC is used depends on the method: unlock and the
     * log calls use device.getLockMac(), while park-lock and the settings calls use the Bluetooth
     * address.
     */
    public KeyStore keyStore;
    /**
     * Holds the single instance handed out by getInstance. It is set on the first call and never
     * cleared in this class.
     */
    public static LockManager instance = null;
    /**
     * Key returned by the lock when card-reader mode is entered. It starts as an empty array;
     * clearCards and getCardStatus send it unchanged, so they depend on a successful
     * entryCardReaderMode.
     */
    public byte[] cardKey = new byte[0];
    /**
     * FIFO queue of card unique IDs. addCards appends the IDs returned by the server, and
     * addNextCard removes the head after each successful write. The whole queue is cleared on the
     * first failed write.
     */
    public ArrayList<String> cardIds = new ArrayList<>();
    public int scanMode = 1;

    /**
     * Bridges Android's bind result into this class. The binder is cast to BleService.LocalBinder,
     * so only BleService should be bound with this connection.
     */
    public ServiceConnection connection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // From here on, bleService is set, and every method that checks it will now proceed.
            bleService = ((BleService.LocalBinder) service).getService();
            // onInit runs before scanning starts, so a listener can register its scan or
            // disconnect callbacks before the first result arrives.
            if (listener != null) {
                listener.onInit();
            }

            // Scanning starts automatically once the service is bound, but only if Bluetooth is
            // enabled at that moment; see reconnect.
            reconnect();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Android calls this only when the connection is lost, not on unbindService. That is
            // why unbindService also clears the field itself.
            bleService = null;
        }

    };

    /**
     * Only builds the collaborators. Binding does not happen until init is called, so bleService
     * stays null for now.
     */
    public LockManager(Context context) {
        this.context = context;
        apiService = new ApiServiceImpl();
        // The store is built with the given Context. When the manager comes from getInstance, that
        // is whichever Context was passed on the first call.
        keyStore = new SqliteKeyStore(context);
    }

    public static LockManager getInstance(Context context) {
        // Lazy creation with no locking. The context argument only matters on the first call;
        // later calls ignore it and return the existing instance.
        if (instance == null) instance = new LockManager(context);
        return instance;
    }

    /**
     * 初始化服务
     *
     * @param listener 回调
     */
    public void init(InitCallback listener) {
        // The listener is stored before the bound check, so a later connection still reports to
        // the newest listener.
        this.listener = listener;
        // If the service is already bound, nothing else happens and onInit is not called again for
        // this listener.
        if (bleService != null) return;

        bindService();
    }


    /**
     * 扫描是否运行
     *
     * @return boolean
     */
    public boolean isReady() {
        // The service must be bound and Bluetooth enabled; if either fails, the answer is false
        // without asking the service anything.
        if (bleService == null || !bleService.isBluetoothEnabled()) {
            return false;
        }

        // The result reflects only whether a scan is currently running, not whether any lock was
        // found or connected.
        return bleService.isScanning();
    }

    /**
     * 设置扫描到的设备回调
     * @param callback callback
     */
    public void setFoundDeviceListener(OnFoundDeviceListener callback) {
        // Registered through a static setter on BleService, so this works even before the service
        // is bound. A null callback is accepted; found devices are then dropped.
        BleService.setDeviceScanListener(new CartItem() {
            @Override
            public void onDeviceFound(Device device) {
                if (callback != null) {
                    callback.foundDevice(device);
                }

            }
        });
    }

    /**
     * 设置扫描失败回调
     * @param callback 回调
     */
    public void setScanFailedCallback (OnDeviceScanFailedCallback callback) {
        // Unlike setFoundDeviceListener, this returns without registering anything while the
        // service is unbound, although the setter it calls is static.
        if (null == bleService) {
            return;
        }
        // The raw scan error code is forwarded unchanged to the caller.
        BleService.setScanFailureListener(new ScanFailureListener() {
            @Override
            public void onScanFailed(int errorCode) {
                if (null != callback) {
                    callback.deviceScanFailed(errorCode);
                }
            }
        });
    }

    /**
     * 连接设备
     *
     * @param device   扫描到的设备对象
     * @param delay    延时时间(可为 0)
     * @param callback 回调
     */
    public void connect(final Device device, long delay, final OnConnectCallback callback) {
        // Nothing is reported while unbound; the callback is simply never invoked.
        if (null == bleService) {
            return;
        }
        // The delay is handed to the service as is; a delay of 0 connects without waiting.
        bleService.connectDevice(device, delay, new ConnectCallback() {

            @Override
            public void onConnected(BluetoothDevice btDevice) {

                if (callback != null) {
                    // Reports the scanned Device object passed in, not the BluetoothDevice the
                    // service hands back, so callers get back the same object they supplied.
                    callback.connectSuccess(device);

                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {

                if (callback != null) {
                    callback.connectError(errorCode, errorMessage);
                }
            }

        });

    }

    /**
     * 连接断开后的监听
     *
     * @param disconnectCallBack 连接断开的回调事件
     */
    public void setDisconnectCallback(final OnDisconnectCallback disconnectCallBack) {

        // Replaces any previous connection listener through BleService's static setter.
        // disconnectCallBack must be non-null, because it is called without a check.
        BleService.setConnectionListener(new ConnectionListener() {
            @Override
            public void onDisconnect(Device device, int status, int newState) {
                disconnectCallBack.disconnect(device, status, newState);
            }
        });
    }

    /**
     * 设备断开连接
     *
     * @param device 扫描到的设备
     */
    public void disconnect(Device device) {
        // Silently does nothing while unbound.
        if (bleService != null) { bleService.disConnect(device);}
    }

    /**
     * 用户开锁
     *
     * @param accountId 用户id
     * @param sceneId   场景id
     * @param intro     秘钥名
     * @param device    扫描到的设备
     * @param callback  回调
     */
    public void userUnlock(final String accountId, final String sceneId, final String intro, final Device device, final OnUserUnlockCallback callback) {
        if (bleService == null) return;

        // The key is looked up by getLockMac(), not by the Bluetooth address as in the park-lock
        // methods. A missing key is reported with -19. The hex key is decoded once and reused for
        // every step.
        final LocalKey key = keyStore.findByMac(device.getLockMac());
        if (key == null) {
            if (callback != null) {
                callback.OnUserUnlockCallback(-19, LockErrorMessages.getMessage(-19), -1);
            }
            return;
        }
        final byte[] keyBytes = ByteUtils.hexStringToBytesSafe(key.getAeskey());


        // The step order depends on the device's isNeedSettingTime flag. When it is 1, a handshake
        // must succeed before the unlock request; for any other value, the request is sent first
        // and the handshake follows the query.
        if (device.isNeedSettingTime() == 1) {
            // A failure at any step stops the chain and reports that step's code and text with -1
            // as the state value.
            bleService.sendHandshakeData(keyBytes, new HandshakeCallback() {

                @Override
                public void onResult(int code, String result) {
                    if (code == 0) {
                        // The request result carries a battery value, which is kept as the
                        // fallback state for the final report.
                        bleService.sendRequest(keyBytes, new RequestCallback() {

                            @Override
                            public void onResult(int code, String result, int battery) {
                                if (code == 0) {
                                    // The query's own code is not examined. Once the query
                                    // answers, the unlock is reported as success (0).
                                    bleService.sendQuery(keyBytes, new QueryCallback() {

                                        @Override
                                        public void onResult(int code, String result, int someState) {
                                            if (callback != null) {
                                                // The reported state comes from the query unless the
                                                // query returns -1. For example, with battery 85 and
                                                // query state -1, the caller gets 85; with query
                                                // state 2, the caller gets 2.
                                                callback.OnUserUnlockCallback(0, LockErrorMessages.getMessage(0), someState == -1 ? battery : someState);
                                            }
                                        }

                                    });

                                    // The access record is sent right after the request succeeds,
                                    // in parallel with the query, and only when all three strings
                                    // are non-empty. The timestamp is in whole seconds, so 12,345
                                    // ms becomes 12.
                                    if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(sceneId) && !TextUtils.isEmpty(intro)) {
                                        apiService.recordAccess(accountId, sceneId, intro, key.getId(), System.currentTimeMillis() / 1000);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.OnUserUnlockCallback(code, result, -1);
                                    }
                                }
                            }

                        });
                    } else {
                        if (callback != null) {
                            callback.OnUserUnlockCallback(code, result, -1);
                        }
                    }
                }

            });
        } else {

            // This is the path for locks without the setting-time flag; the same key bytes are
            // used for all three steps.
            bleService.sendRequest(keyBytes, new RequestCallback() {
                @Override
                public void onResult(int code, String result, int battery) {
                    if (code == 0) {
                        bleService.sendQuery(keyBytes, new QueryCallback() {

                            @Override
                            public void onResult(int code, String result, int someState) {

                                // The trailing handshake's result is ignored. The success callback
                                // below fires right after this call and does not wait for the
                                // handshake.
                                bleService.sendHandshakeData(keyBytes, new HandshakeCallback() {

                                    @Override
                                    public void onResult(int code, String result) {
                                    }

                                });

                                if (callback != null) {
                                    callback.OnUserUnlockCallback(0, LockErrorMessages.getMessage(0), someState == -1 ? battery : someState);
                                }
                            }

                        });


                        // As in the other branch, the access is recorded as soon as the request
                        // succeeds, before the query result is known.
                        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(sceneId) && !TextUtils.isEmpty(intro)) {
                            apiService.recordAccess(accountId, sceneId, intro, key.getId(), System.currentTimeMillis() / 1000);
                        }
                    } else {
                        if (callback != null) {
                            callback.OnUserUnlockCallback(code, result, -1);
                        }
                    }
                }

            });

        }
    }

    /**
     * 用户手动开关锁
     *
     * @param userName 用户名
     * @param keyName  keyName
     * @param userId   用户id
     * @param device   扫描到的设备
     * @param callback 回调
     */
    public void userParkLock(final String userName, final String keyName, final String userId, final Device device, final OnUserOptParkLockCallback callback) {
        // Returns without calling back if unbound or if device is null. From here on,
        // device.getBluetoothDevice() must be non-null.
        if (bleService == null) { return; }
        if (null == device) {
            return;
        }
        // This key is looked up by the Bluetooth address, unlike userUnlock, which uses
        // getLockMac(); a missing key is reported as -12.
        String mac = device.getBluetoothDevice().getAddress();

        final LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            if (callback != null) {
                callback.userOptParkLockCallback(-12, LockErrorMessages.getMessage(-12), -1);
            }
            return;
        }

        // Same ordering rule as userUnlock: when the flag is 1, the handshake comes first;
        // otherwise the command goes first and the handshake comes last, with its result ignored.
        // Here the middle step is writeEncryptedCommand.
        if (device.isNeedSettingTime() == 1) {
            // The hex key is decoded again for each step rather than once up front; every step
            // receives the same bytes.
            bleService.sendHandshakeData(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new HandshakeCallback() {

                @Override
                public void onResult(int code, String result) {
                    if (code == 0) {
                        bleService.writeEncryptedCommand(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new EncryptedResultCallback() {

                            @Override
                            public void onResult(int code, String result, int someState) {
                                if (code == 0) {
                                    bleService.sendQuery(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new QueryCallback() {

                                        @Override
                                        public void onResult(int code, String result, int someState1) {
                                            if (callback != null) {
                                                // someState is the state from writeEncryptedCommand
                                                // and someState1 the state from the query. For
                                                // example, a command state of 1 and a query state of
                                                // -1 are reported as 1.
                                                callback.userOptParkLockCallback(0, LockErrorMessages.getMessage(0), someState1 == -1 ? someState : someState1);
                                            }
                                        }

                                    });
                                    // The access record is sent only after the command succeeds
                                    // and only when userName, keyName and userId are all
                                    // non-empty. These three are passed in the positions used for
                                    // accountId, sceneId and intro elsewhere.
                                    if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(userId)) {
                                        apiService.recordAccess(userName, keyName, userId, key.getId(), System.currentTimeMillis() / 1000);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.userOptParkLockCallback(code, result, -1);
                                    }
                                }
                            }

                        });
                    } else {
                        if (callback != null) {
                            callback.userOptParkLockCallback(code, result, -1);
                        }

                    }
                }

            });
        } else {
            // The command-first path. A failure here reports the command's own state value rather
            // than -1.
            bleService.writeEncryptedCommand(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new EncryptedResultCallback() {

                @Override
                public void onResult(int code, String result, int someState) {
                    if (code == 0) {
                        bleService.sendQuery(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new QueryCallback() {

                            @Override
                            public void onResult(int code, String result, int someState1) {

                                // The handshake is sent after the query answers and its result is
                                // discarded; the caller is told about success right away.
                                bleService.sendHandshakeData(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new HandshakeCallback() {

                                    @Override
                                    public void onResult(int code, String result) {}

                                });
                                if (callback != null) {
                                    callback.userOptParkLockCallback(0, LockErrorMessages.getMessage(0), someState1 == -1 ? someState : someState1);
                                }
                            }

                        });

                        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(keyName) && !TextUtils.isEmpty(userId)) {
                            apiService.recordAccess(userName, keyName, userId, key.getId(), System.currentTimeMillis() / 1000);
                        }
                    } else {
                        if (callback != null) {
                            callback.userOptParkLockCallback(code, result, someState);
                        }
                    }
                }

            });


        }
    }

    /**
     * 用户操作车位锁
     *
     * @param accountId 用户id
     * @param sceneId   场景id
     * @param intro     秘钥名
     * @param device    扫描到的设备
     * @param callback  回调
     */
    public void userOptParkLock( final String accountId, final String sceneId, final String intro, final Device device,  final OnUserOptParkLockCallback callback) {

        // Same guards and -12 missing-key report as userParkLock. The difference is the lock
        // command issued, writeParkLockCommand, and the names of the access-record fields.
        if (bleService == null) { return; }

        if (null == device) {
            return;
        }
        String mac = device.getBluetoothDevice().getAddress();

        final LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            if (callback != null) {
                callback.userOptParkLockCallback(-12, LockErrorMessages.getMessage(-12), -1);
            }
            return;
        }

        if (device.isNeedSettingTime() == 1) {
            // The handshake comes first only when isNeedSettingTime is 1; any other value takes
            // the command-first branch below.
            bleService.sendHandshakeData(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new HandshakeCallback() {

                @Override
                public void onResult(int code, String result) {
                    if (code == 0) {
                        // The state from writeParkLockCommand is kept as the fallback if the
                        // following query reports -1.
                        bleService.writeParkLockCommand(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new EncryptedResultCallback() {

                            @Override
                            public void onResult(int code, String result, int someState) {
                                if (code == 0) {
                                    bleService.sendQuery(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new QueryCallback() {

                                        @Override
                                        public void onResult(int code, String result, int someState1) {
                                            if (callback != null) {
                                                // For example, a park-lock command state of 3 and a
                                                // query state of -1 are reported as 3; a query state
                                                // of 0 is reported as 0.
                                                callback.userOptParkLockCallback(0, LockErrorMessages.getMessage(0), someState1 == -1 ? someState : someState1);
                                            }
                                        }

                                    });
                                    // The access record is made when the command succeeds, without
                                    // waiting for the query to answer.
                                    if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(sceneId) && !TextUtils.isEmpty(intro)) {
                                        apiService.recordAccess(accountId, sceneId, intro, key.getId(), System.currentTimeMillis() / 1000);
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.userOptParkLockCallback(code, result, -1);
                                    }
                                }
                            }

                        });
                    } else {
                        if (callback != null) {
                            callback.userOptParkLockCallback(code, result, -1);
                        }

                    }
                }

            });
        } else {
            // Command-first path. Unlike userParkLock, a failure here reports -1 as the state
            // value.
            bleService.writeParkLockCommand(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new EncryptedResultCallback() {

                @Override
                public void onResult(int code, String result, int someState) {
                    if (code == 0) {
                        bleService.sendQuery(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new QueryCallback() {

                            @Override
                            public void onResult(int code, String result, int someState1) {

                                // A trailing handshake whose result is ignored, mirroring the
                                // other unlock paths.
                                bleService.sendHandshakeData(ByteUtils.hexStringToBytesSafe(key.getAeskey()), new HandshakeCallback() {

                                    @Override
                                    public void onResult(int code, String result) {
                                    }

                                });
                                if (callback != null) {
                                    callback.userOptParkLockCallback(0, LockErrorMessages.getMessage(0), someState1 == -1 ? someState : someState1);
                                }
                            }

                        });

                        if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(sceneId) && !TextUtils.isEmpty(intro)) {
                            apiService.recordAccess(accountId, sceneId, intro, key.getId(), System.currentTimeMillis() / 1000);
                        }
                    } else {
                        if (callback != null) {
                            callback.userOptParkLockCallback(code, result, -1);
                        }
                    }
                }

            });


        }


    }

    /**
     * 校验时间
     *
     * @param callback 校验时间的回调
     */
    public void calibrateTime(final OnCalibrateTimeCallback callback) {

        // Uses sendHandshake, which takes no key argument, so no stored key is needed. The
        // callback must be non-null, because it is called without a check; while unbound, it is
        // never called.
        if (bleService != null) {
            bleService.sendHandshake(new HandshakeCallback() {
                @Override
                public void onResult(int code, String result) {
                    callback.calibrateTime(code, result);
                }
            });
        }
    }

    /**
     * 蓝牙状态回调
     * @param callback 回调
     */
    public void setBluetoothStateListener(final OnBluetoothStateListener callback) {
        // Registered through a static setter, so it can be set before binding. The callback must
        // be non-null.
        BleService.setDataListener(new BluetoothStateListener() {

            @Override
            public void onStateChanged(int code, String message) {

                callback.onBluetoothState(code, message);
            }

        });
    }

    /**
     * 保存秘钥
     *
     * @param keys 可以控制的锁的集合
     */
    public void saveLocalKeys(ArrayList<LocalKey> keys) {
        // Writes the given keys through the KeyStore without clearing existing entries first,
        // unlike syncUserKeys.
        keyStore.saveAll(keys);
    }

    /**
     * 获取可以控制的锁列表
     *
     * @param accountId 用户Id
     * @param status    status
     * @param appId     appId
     * @param callback  回调
     */
    public void syncUserKeys(String accountId, String status, String appId, final OnSyncUserKeysCallback callback) {
        // The server response decides what happens to the local key table; the callback only
        // receives the response code and message.
        apiService.syncKeys(accountId, status, appId, new HttpCallback<Resp<List<LocalKey>>>() {

            @Override
            public void onSuccess(Resp<List<LocalKey>> response) {
                // A null response ends processing without calling the callback.
                if (response == null) return;

                // A 403 code wipes every local key. If data is also present, the fresh keys are
                // saved just after.
                if (response.getCode() == 403) {
                    keyStore.deleteAll();
                }

                if (response.getData() != null) {
                    for (LocalKey key : response.getData()) {
                        // Each key's device type is derived from its model before saving, so
                        // stored keys carry the type the rest of the app reads.
                        key.setDeviceType(DeviceTypes.getDeviceType(key.getModel()));

                    }
                    // A non-null list fully replaces the table: delete everything, then save. An
                    // empty list therefore leaves no local keys.
                    keyStore.deleteAll();
                    keyStore.saveAll(response.getData());
                }

                // Called after any local changes, with the server's code, which may be a failure
                // code even when data was present.
                if (callback != null) {
                    callback.syncResponse(response.getCode(), response.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (callback != null) callback.syncFailed(ex);
            }

        });
    }

    /**
     * 启动广播信息
     *
     * @param callback 回调
     */
    public void startAdvertising(final OnStartAdvertisingCallback callback) {
        // Only registers the listener for broadcast results through a static setter. Broadcasts
        // themselves are started by startBroadcast in sendTimedKey. The callback must be non-null.
        BleService.setErrorListener(new BroadcastCallback() {

            @Override
            public void onSuccess() {
                callback.onStartSuccess();
            }

            @Override
            public void onFailure(String errMsg) {
                callback.onStartFailure(errMsg);
            }

            @Override
            public void onFloorMatched(int[] week) {
                // A floor match is reported to the caller as an unlock success, carrying the week
                // array.
                callback.onUnlockSuccess(week);
            }

        });
    }

    /**
     * 广播开锁数据
     *
     * @param device    设备
     * @param week      week
     * @param auto      auto
     * @param unlock    开锁标识
     * @param accountId 用户ID
     * @param sceneId   场景ID
     * @param keyName   钥匙名称
     */
    public void sendTimedKey (Device device, int[] week, boolean auto, int unlock, final String accountId, final String sceneId, final String keyName) {
        if (bleService == null) return;
        // A new broadcast is refused while one is running or during the service's cooldown;
        // nothing is reported in either case.
        if (bleService.isAdvertising() || bleService.isCooldown()) return;

        if (device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        final LocalKey key = keyStore.findByMac(mac);
        // Without a stored key for the Bluetooth address, the method returns silently; no callback
        // exists here.
        if (key == null) return;

        // auto=true selects mode 5, and false selects mode 4.
        int mode = auto ? 5 : 4;
        // The broadcast carries the key's validity window, the device's random value, the decoded
        // key and the unlock flag.
        bleService.startBroadcast(mode, week, key.getValidBegin(), key.getValidEnd(), device.getRandom(), ByteUtils.hexStringToBytesSafe(key.getAeskey()), unlock);

        // The listener is set after startBroadcast is called, and it replaces any earlier
        // broadcast listener on the service.
        bleService.setBroadcastListener(new BleService.BroadcastListener() {

            @Override
            public void onDeviceMatched() {
                // The access record is made only when the lock matches, and only when accountId,
                // sceneId and keyName are all non-empty.
                if (!TextUtils.isEmpty(accountId) && !TextUtils.isEmpty(sceneId) && !TextUtils.isEmpty(keyName)) {
                    apiService.recordAccess(accountId, sceneId, keyName, key.getId(), System.currentTimeMillis() / 1000);
                }
            }

        });
    }

    /**
     * 获取发卡秘钥
     * @param accountId 用户id
     * @param device    设备
     * @param callback  回调
     */
    public void getCardReaderPublicKey(final String accountId, final Device device, final OnGetCardReaderPublicKeyCallback callback) {
        // Guards run in a fixed order, each with its own code: -1 for unbound or empty accountId,
        // -3 for no current device, -2 for a missing device or cipherId, and -4 for a cipherId
        // that differs from the connected device's. These guard paths call the callback without a
        // null check.
        if (bleService == null || TextUtils.isEmpty(accountId)) { callback.onGetCardReaderPublicKeyCallback(-1, LockErrorMessages.getMessage(-1)); return;}
        if (bleService.getCurrentDevice() == null) { callback.onGetCardReaderPublicKeyCallback(-3, LockErrorMessages.getMessage(-3)); return;}
        if (device == null || TextUtils.isEmpty(device.getCipherId())) { callback.onGetCardReaderPublicKeyCallback(-2, LockErrorMessages.getMessage(-2)); return;}
        // The device passed in must be the one the service is currently connected to, compared by
        // cipherId.
        if (!device.getCipherId().equals(bleService.getCurrentDevice().getCipherId())) { callback.onGetCardReaderPublicKeyCallback(-4, LockErrorMessages.getMessage(-4)); return;}


        // The server is asked for the key tied to this lock's cipherId; the outcome is delivered
        // asynchronously.
        apiService.fetchCardReaderPublicKey(accountId, device.getCipherId(), new HttpCallback<Resp<OperationKeyModel>>() {

            @Override
            public void onSuccess(Resp<OperationKeyModel> response) {
                if (response.getCode() == 200) {
                    // If the returned key does not decode as hex, processing stops with no
                    // callback and sessionKey keeps its previous value.
                    if (ByteUtils.hexStringToBytesSafe(response.getData().getAeskey()) == null) return;

                    // Stores the hex string, not the decoded bytes; each later card-issuing step
                    // decodes it again.
                    sessionKey = response.getData().getAeskey();

                    if (callback != null) {
                        callback.onGetCardReaderPublicKeyCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onGetCardReaderPublicKeyCallback(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (callback != null) {
                    // Any network failure is reported as -88, not as the exception's details.
                    callback.onGetCardReaderPublicKeyCallback(-88, LockErrorMessages.getMessage(-88));
                }
            }

        });
    }


    /**
     * 进入发卡模式
     *
     * @param accountId 用户id
     * @param device    设备
     * @param callback  回调
     */
    public void entryCardReaderMode(final String accountId, final Device device, final OnEntryCardReaderModeCallback callback) {
        // Same four guards and codes as getCardReaderPublicKey. The flow then uses sessionKey, so
        // that call must have succeeded first.
        if (bleService == null || TextUtils.isEmpty(accountId)) { callback.onEntryCardReaderModeCallback(-1, LockErrorMessages.getMessage(-1)); return;}
        if (bleService.getCurrentDevice() == null) { callback.onEntryCardReaderModeCallback(-3, LockErrorMessages.getMessage(-3)); return;}
        if (device == null || TextUtils.isEmpty(device.getCipherId())) { callback.onEntryCardReaderModeCallback(-2, LockErrorMessages.getMessage(-2)); return;}
        if (!device.getCipherId().equals(bleService.getCurrentDevice().getCipherId())) { callback.onEntryCardReaderModeCallback(-4, LockErrorMessages.getMessage(-4)); return;}

        // Step 1 of 4: a handshake with the session key. Each BLE step starts only after the
        // previous one returns 0.
        bleService.sendHandshakeData(ByteUtils.hexStringToBytesSafe(sessionKey), new HandshakeCallback() {

            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    Log.i("okhttp:校验时间:", "status为0");
                    // Step 2: a result command under the same session key.
                    bleService.sendResultCommand(ByteUtils.hexStringToBytesSafe(sessionKey), new ResultCommandCallback() {

                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {

                                Log.i("okhttp:更改10s:", "status为0");

                               // Step 3: asks the lock for its card-mode key, which comes back in
                               // the key argument.
                               bleService.sendEncryptedCommand(ByteUtils.hexStringToBytesSafe(sessionKey), new EncryptedCommandCallback() {

                                    @Override
                                    public void onResult(int code, String result, byte[] key) {
                                        if (code == 0) {
                                            Log.i("okhttp:请求进入发卡模式key:", "status为0");
                                            // cardKey is stored before the server exchange in step
                                            // 4, so it is set even if that exchange fails.
                                            cardKey = key;

                                            // The callback reports the result of this step. A
                                            // failure in sendEncryptedCommand above is also
                                            // reported to the caller.
                                            getCardReaderModeKey(accountId, device.getCipherId(), key, new OnGetCardReaderModeKeyCallback() {

                                                @Override
                                                public void onGetCardReaderModeKeyCallback(int code, String result) {
                                                    if (code == 0) {
                                                        if (callback != null) {
                                                            callback.onEntryCardReaderModeCallback(code, result);
                                                        }

                                                    } else {
                                                        if (callback != null) {
                                                            callback.onEntryCardReaderModeCallback(code, result);
                                                        }
                                                    }

                                                }

                                            });

                                        } else {
                                            Log.i("okhttp:请求进入发卡模式:", "status为" + code);
                                            if (callback != null) {
                                                callback.onEntryCardReaderModeCallback(code, result);
                                            }

                                        }
                                    }

                                });
                            } else {
                                Log.i("okhttp:更改10s:", "status为" + code);
                                // Failure paths in steps 1 and 2 call the callback without a null
                                // check, unlike step 3.
                                callback.onEntryCardReaderModeCallback(code, result);
                            }
                        }

                    });

                } else {
                    Log.i("okhttp:校验时间:", "status为" + code);
                    callback.onEntryCardReaderModeCallback(code, result);
                }
            }

        });
    }


    /**
     * 获取发卡模式秘钥
     *
     * @param accountId 用户id
     * @param intro     cipherId
     * @param key       锁返回的key
     * @param callback  回调
     */
    public void getCardReaderModeKey(final String accountId, final String intro, final byte[] key, final OnGetCardReaderModeKeyCallback callback) {
        // The lock's key is sent to the server as hex, together with the cipherId, which is passed
        // here as intro.
        apiService.fetchCardReaderModeKey(accountId, intro, ByteUtils.bytesToHex(key), new HttpCallback<Resp<CardReaderModeModel>>() {

            @Override
            public void onSuccess(Resp<CardReaderModeModel> response) {
                if (response.getCode() == 200) {

                    // The server answers with a response key that is later sent to the lock.
                    final String k = response.getData().getResKey();
                    // If the response key is not valid hex, processing stops and the callback is
                    // never invoked.
                    if (ByteUtils.hexStringToBytesSafe(k) == null) return;

                    // Writes the lock's own key back first; only after the lock accepts it is the
                    // server's response key sent. bleService is used without a null check, so the
                    // service must still be bound.
                    bleService.writeCommand(key, new ResultCommandCallback() {

                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                Log.i("okhttp:更改240s:", "status为0");
                                // The final step. Its result decides whether card-reader mode is
                                // confirmed.
                                bleService.sendMessage(ByteUtils.hexStringToBytesSafe(k), new MessageCallback() {

                                    @Override
                                    public void onResult(int code, String result) {
                                        if (code == 0) {
                                            Log.i("okhttp验证发卡模式:", "status为0");
                                            if (callback != null) {
                                                callback.onGetCardReaderModeKeyCallback(0, LockErrorMessages.getMessage(0));
                                            }
                                        } else {
                                            Log.i("okhttp验证发卡模式:", "status为" + code);
                                            if (callback != null) {
                                                callback.onGetCardReaderModeKeyCallback(code, result);
                                            }
                                        }
                                    }

                                });
                            } else {
                                Log.i("okhttp:更改240s:", "status为" + code);
                                // This failure path calls the callback without a null check, while
                                // the other paths check it.
                                callback.onGetCardReaderModeKeyCallback(code, result);
                            }
                        }

                    });
                } else {
                    if (callback != null) {
                        callback.onGetCardReaderModeKeyCallback(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (callback != null) {
                    callback.onGetCardReaderModeKeyCallback(-88, LockErrorMessages.getMessage(-88));
                }
            }

        });
    }

    /**
     * 初始化门禁卡
     *
     * @param accountId 用户id
     * @param callback  回调
     */
    public void initCard(String accountId, final OnInitCardCallback callback) {
        // Silently returns while unbound; callback is not invoked.
        if (bleService == null) return;

        // A card ID is requested from the server first; the lock is written only after a 200
        // response.
        apiService.fetchCardId(accountId, new HttpCallback<Resp<CardIdModel>>() {

            @Override
            public void onSuccess(Resp<CardIdModel> response) {
                if (response.getCode() == 200) {
                    // The server's card ID string must parse as a decimal int; Integer.valueOf
                    // throws on anything else.
                    int cardId = Integer.valueOf(response.getData().getCardId());

                    // The card ID is written under the session key, so getCardReaderPublicKey must
                    // have succeeded first.
                    bleService.sendIndexedCommand(cardId, ByteUtils.hexStringToBytesSafe(sessionKey), new IndexedCommandCallback() {
                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                if (callback != null) {
                                    callback.onInitCardCallback(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (callback != null) {
                                    callback.onInitCardCallback(code, result);
                                }
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onInitCardCallback(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (callback != null) {
                    callback.onInitCardCallback(-88, LockErrorMessages.getMessage(-88));
                }
            }

        });
    }

    /**
     * 初始化门禁卡
     *
     * @param type      类型
     * @param accountId 用户id
     * @param callback  回调
     */
    public void initCard(int type, String accountId, final OnInitCardCallback callback) {
        if (bleService == null) return;

        apiService.fetchCardId(accountId, new HttpCallback<Resp<CardIdModel>>() {

            @Override
            public void onSuccess(Resp<CardIdModel> response) {
                if (response.getCode() == 200) {
                    int cardId = Integer.valueOf(response.getData().getCardId());

                    // Same as the other overload, except that type is passed to
                    // sendIndexedCommandWithLength.
                    bleService.sendIndexedCommandWithLength(cardId, ByteUtils.hexStringToBytesSafe(sessionKey), type, new IndexedCommandCallback() {
                        @Override
                        public void onResult(int code, String result) {
                            if (code == 0) {
                                if (callback != null) {
                                    callback.onInitCardCallback(0, LockErrorMessages.getMessage(0));
                                }
                            } else {
                                if (callback != null) {
                                    callback.onInitCardCallback(code, result);
                                }
                            }
                        }
                    });
                } else {
                    if (callback != null) {
                        callback.onInitCardCallback(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (callback != null) {
                    callback.onInitCardCallback(-88, LockErrorMessages.getMessage(-88));
                }
            }

        });
    }

    /**
     * 发卡
     *
     * @param accountId  账户id
     * @param device     设备
     * @param targetRoom 唯一标示符
     * @param callback   回调
     */
    public void addCards(String accountId, Device device, String[] targetRoom, final OnAddCardCallback callback) {
        // Returns silently, without a callback, when unbound or when accountId is empty.
        if (bleService == null) return;
        if (TextUtils.isEmpty(accountId)) return;

        // Joins the entries with commas; for example, {"101","102"} becomes "101,102," and then
        // "101,102". targetRoom must have at least one entry, because the trailing comma is
        // removed unconditionally.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < targetRoom.length; i++) {
            sb.append(targetRoom[i]);
            sb.append(",");
        }
        sb.deleteCharAt(sb.length() - 1);

        Log.i("MiddleLayer", "okhttp发卡targetRoom:" + sb.toString() + "");
        // device must be non-null here, because its cipherId is read without a check.
        apiService.addCards(accountId, device.getCipherId(), sb.toString(), new HttpCallback<Resp<List<Unique>>>() {
            @Override
            public void onSuccess(Resp<List<Unique>> response) {
                if (response.getCode() == 200) {
                    for (int i = 0; i < response.getData().size(); i++) {
                        // The IDs are appended to any left in the queue, so entries from an
                        // earlier unfinished batch stay ahead of these.
                        cardIds.add(response.getData().get(i).getUniqueId());
                    }
                    Log.i("MiddleLayer", "okhttp发卡:cardData=" + cardIds.size() + "");
                    // Starts the sequential write; the caller's callback is passed along for the
                    // final result.
                    addNextCard(callback);
                } else {
                    if (callback != null) {
                        callback.onAddCardCallback(response.getCode(), response.getMsg());
                    }
                }
            }

            @Override
            public void onError(Throwable ex) {
                if (callback != null) {
                    callback.onAddCardCallback(-88, LockErrorMessages.getMessage(-88));
                }
            }

        });
    }

    /**
     * 逐张写入待发的卡
     *
     * @param callback 回调
     */
    public void addNextCard(final OnAddCardCallback callback) {
        // An empty queue returns without a callback. This happens when the server sent no IDs,
        // because addCards calls this method regardless.
        if (cardIds.isEmpty()) return;

        // Writes only the head of the queue. The next card is sent only after this one succeeds,
        // so writes never overlap.
        bleService.sendKeyedCommand(ByteUtils.hexStringToBytesSafe(cardIds.get(0)), ByteUtils.hexStringToBytesSafe(sessionKey), new KeyedCommandCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    // The head is removed only on success. For example, with 3 queued IDs the
                    // callback fires once, after the third write, when the size reaches 0.
                    cardIds.remove(0);
                    Log.i("MiddleLayer", "okhttp发卡:size=" + cardIds.size() + "");
                    if (cardIds.size() == 0) {
                        if (callback != null) {
                            callback.onAddCardCallback(0, LockErrorMessages.getMessage(0));
                        }
                    } else {
                        // Recursion through the BLE callback continues the chain with the same
                        // caller callback.
                        addNextCard(callback);
                    }
                } else {
                    // On the first failure, the remaining IDs are dropped, and only that failure
                    // is reported.
                    cardIds.clear();

                    if (callback != null) {
                        callback.onAddCardCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 清空门禁卡
     *
     * @param callback 回调
     */
    public void clearCards(final OnClearCardCallback callback) {
        if (bleService == null) return;

        // Sends the card key stored by entryCardReaderMode; before that runs, cardKey is an empty
        // array.
        bleService.sendRecordData(cardKey, new RecordCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onClearCardCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onClearCardCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 获取门禁卡状态
     *
     * @param callback 回调
     */
    public void getCardStatus(final OnCardStatusCallback callback) {
        // No bound check here, so bleService must be non-null; callback must also be non-null. All
        // card totals and bitmaps are forwarded as received.
        bleService.sendIndexedData(cardKey, new ImageUploader() {
            @Override
            public void onResult(int code, String result, int cardTotalNum, int cardUsedNum, byte[] cardTotalData, byte[] cardUsedData) {
                callback.onCardStatusCallback(code, result, cardTotalNum, cardUsedNum, cardTotalData, cardUsedData);
            }
        });
    }

    public void updateTime(Device device, int time, final OnUpdateTimeCallback callback) {
        if (bleService == null || device == null) return;

        // device.getBluetoothDevice() must be non-null. The stored key is found by that Bluetooth
        // address.
        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            // A missing key is reported as -12, with the callback called without a null check.
            callback.onUpdateTimeCallback(-12, LockErrorMessages.getMessage(-12));
            return;
        }
        // Passes the key string's own bytes from getBytes(), not a hex decode; the settings
        // methods below take the key the same way.
        bleService.sendIndexedRequest(time, key.getAeskey().getBytes(), new ResultCommandCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onUpdateTimeCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onUpdateTimeCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 获取门禁信息
     *
     * @param callback 回调
     */
    public void getLockInfo(OnGetLockInfoCallback callback) {
        if (bleService == null) return;

        // Uses KeyConstants.DEFAULT_KEY rather than a stored key, so no device or key lookup is
        // needed.
        bleService.sendRawCommand(KeyConstants.DEFAULT_KEY, new RawCommandCallback() {
            @Override
            public void onResult(int code, String result, int battery, String versionName, String versionCode, int lockInterface) {
                // Battery, version and interface values are forwarded in both outcomes; only the
                // code and message differ.
                if (code == 0) {
                    if (callback != null) {
                        callback.onGetLockInfoCallback(0, LockErrorMessages.getMessage(0), battery, versionName, versionCode, lockInterface);
                    }
                } else {
                    if (callback != null) {
                        callback.onGetLockInfoCallback(code, result, battery, versionName, versionCode, lockInterface);
                    }
                }
            }
        });
    }


    /**
     * 恒开或者取消恒开
     *
     * @param device   设备
     * @param mode     true：开启恒开功能
     * @param callback 监听门禁的回调
     */
    public void changeNormalOpen(Device device, boolean mode, final OnChangeNormalOpenCallback callback) {
        // Like the other settings commands: bound and non-null device required, key found by
        // Bluetooth address, -12 when absent.
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            callback.onChangeNormalOpenCallback(-12, LockErrorMessages.getMessage(-12));
            return;
        }
        // mode=true enables the constant-open state and false cancels it; the lock's reply is
        // mapped to 0 or passed through.
        bleService.sendNormalOpenCommand(mode, key.getAeskey().getBytes(), new NormalOpenCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onChangeNormalOpenCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onChangeNormalOpenCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 激活电子锁
     *
     * @param status 状态
     */
    public void changeElectronicLock(Device device, boolean status, final OnChangeElectronicLockCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            callback.onChangeElectronicLockCallback(-12, LockErrorMessages.getMessage(-12));
            return;
        }
        // The status flag is forwarded unchanged together with the stored key's string bytes.
        bleService.sendElectronicLockCommand(status, key.getAeskey().getBytes(), new ElectronicLockCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onChangeElectronicLockCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onChangeElectronicLockCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 设置开门声音
     *
     * @param isOpen   true：打开  false：关闭
     * @param callback 监听门禁的回调
     */
    public void changeOpenTone(Device device, boolean isOpen, final OnChangeOpenToneCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            callback.onChangeOpenToneCallback(-12, LockErrorMessages.getMessage(-12));
            return;
        }
        // This overload toggles the tone with a boolean; the int overload below sets its volume.
        // Both report through OnChangeOpenToneCallback.
        bleService.sendOpenToneCommand(isOpen, key.getAeskey().getBytes(), new OpenToneCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onChangeOpenToneCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onChangeOpenToneCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 设置反锁报警
     *
     * @param isOpen   true：打开  false：关闭
     * @param callback 监听门禁的回调
     */
    public void changeAntiLockAlarm(Device device, boolean isOpen, final OnChangeAntiLockAlarmCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            callback.onChangeAntiLockAlarmCallback(-12, LockErrorMessages.getMessage(-12));
            return;
        }
        // Same lookup and reporting pattern; isOpen switches the anti-lock alarm.
        bleService.sendAntiLockAlarmCommand(isOpen, key.getAeskey().getBytes(), new AntiLockCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onChangeAntiLockAlarmCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onChangeAntiLockAlarmCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 设置开门声音音量
     *
     * @param mode     音量
     * @param callback 监听门禁的回调
     */
    public void changeOpenTone(Device device, int mode, final OnChangeOpenToneCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            callback.onChangeOpenToneCallback(-12, LockErrorMessages.getMessage(-12));
            return;
        }
        // mode is the volume level passed to the lock; its range is not checked here.
        bleService.sendOpenToneVolumeCommand(mode, key.getAeskey().getBytes(), new IndexedOpenToneCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onChangeOpenToneCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onChangeOpenToneCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 添加密码
     *
     * @param useAdminToken  true 是管理员权限， false 不是管理员权限
     * @param type           密码类型
     * @param random         random
     * @param pwd            设置的密码
     * @param callback       监听门禁的回调
     */
    public void addLockPassword(Device device, boolean useAdminToken, boolean type, boolean random, String pwd, final OnAddLockPasswordCallback callback) {
        if (bleService == null) return;

        byte[] key;

        // Admin mode uses the default key and needs no device or stored key. device may then be
        // null.
        if (useAdminToken) {
            key = KeyConstants.DEFAULT_KEY;
        } else {
            if (device == null) return;

            String mac = device.getBluetoothDevice().getAddress();

            LocalKey mKey = keyStore.findByMac(mac);
            if (mKey == null) {
                callback.onAddLockPasswordCallback(-12, LockErrorMessages.getMessage(-12), 0);
                return;
            }
            // Otherwise, the stored key for the device's Bluetooth address is used; a missing key
            // is reported as -12 with random 0.
            key = mKey.getAeskey().getBytes();
        }

        // The random value the lock returns is passed to the caller on both success and failure.
        bleService.sendNamedCommand(useAdminToken, type, random, pwd, key, new NamedCommandCallback() {
            @Override
            public void onResult(int code, String result, int random) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onAddLockPasswordCallback(0, LockErrorMessages.getMessage(0), random);
                    }
                } else {
                    if (callback != null) {
                        callback.onAddLockPasswordCallback(code, result, random);
                    }
                }
            }
        });
    }

    /**
     * 修改密码
     *
     * @param type     类型
     * @param oldPwd   旧的密码
     * @param newPwd   新的密码
     * @param callback 监听门禁的回调
     */
    public void changePassword(Device device, int type, String oldPwd, String newPwd, final OnChangePasswordCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            callback.onChangePasswordCallback(-12, LockErrorMessages.getMessage(-12));
            return;
        }
        // type, oldPwd and newPwd are forwarded unchanged; nothing here checks the passwords.
        bleService.sendTextCommand(type, oldPwd, newPwd, key.getAeskey().getBytes(), new PasswordChangeCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onChangePasswordCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onChangePasswordCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 设置添加卡的模式
     *
     * @param callback 监听门禁的回调
     */
    public void changeAddCardMode(Device device, boolean type, boolean manage, boolean unlock, boolean status,final OnChangeAddCardModeCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            callback.onChangeAddCardModeCallback(-12, LockErrorMessages.getMessage(-12));
            return;
        }
        // The four flags are forwarded as given to configure how cards are added.
        bleService.sendAddCardModeCommand(type, manage, unlock, status, key.getAeskey().getBytes(), new AddCardModeCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onChangeAddCardModeCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onChangeAddCardModeCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 设置添加指纹的模式
     *
     * @param callback 监听门禁的回调
     */
    public void changeAddFingerprintManagement(Device device, boolean type, boolean manage, boolean unlock, boolean status, final OnChangeAddFingerprintManagementCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            // A missing key is reported with cardNo 0.
            callback.onChangeAddFingerprintManagementCallback(-12, LockErrorMessages.getMessage(-12), 0);
            return;
        }
        // The same four flags as changeAddCardMode, sent with the fingerprint command. The lock's
        // cardNo is forwarded in both outcomes.
        bleService.sendFingerprintModeCommand(type, manage, unlock, status, key.getAeskey().getBytes(), new FingerprintModeCallback() {
            @Override
            public void onResult(int code, String result, int cardNo) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onChangeAddFingerprintManagementCallback(0, LockErrorMessages.getMessage(0), cardNo);
                    }
                } else {
                    if (callback != null) {
                        callback.onChangeAddFingerprintManagementCallback(code, result, cardNo);
                    }
                }
            }
        });
    }

    /**
     * 删除秘钥
     *
     * @param mode     秘钥类型
     * @param wavelet  秘钥编号
     * @param callback 监听门禁的回调
     */
    public void deleteKey(Device device, int mode, int wavelet, final OnDeleteKeyCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            callback.onDeleteKeyCallback(-12, LockErrorMessages.getMessage(-12));
            return;
        }
        // mode and wavelet select which stored credential the lock removes; both are forwarded
        // unchecked.
        bleService.sendTimedCommand(mode, wavelet, key.getAeskey().getBytes(), new TimedCommandCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onDeleteKeyCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onDeleteKeyCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 获取秘钥的数量
     *
     * @param callback 监听门禁的回调
     */
    public void getKeyCount(Device device, final OnGetKeyCountCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            // A missing key is reported with all three counts set to 0.
            callback.getKeyCountCallback(-12, LockErrorMessages.getMessage(-12), 0, 0, 0);
            return;
        }
        // Card, fingerprint and password counts come back in one reply and are forwarded in both
        // outcomes.
        bleService.sendSettingCommand(key.getAeskey().getBytes(), new QueryTask() {
            @Override
            public void onResult(int code, String result, int cardCount, int fingerPrintCount, int passWordCount) {
                if (code == 0) {
                    if (callback != null) {
                        callback.getKeyCountCallback(0, LockErrorMessages.getMessage(0), cardCount, fingerPrintCount, passWordCount);
                    }
                } else {
                    if (callback != null) {
                        callback.getKeyCountCallback(code, result, cardCount, fingerPrintCount, passWordCount);
                    }
                }
            }
        });
    }


    /**
     * 获取秘钥信息
     *
     * @param callback 监听门禁的回调
     */
    public void getKeyInfo(Device device, int mode, int wavelet, int keyType, final OnGetKeyInfoCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            // A missing key is reported with number 0 and a null list.
            callback.onGetKeyInfoCallback(-12, LockErrorMessages.getMessage(-12), 0, null);
            return;
        }
        // mode, wavelet and keyType are forwarded; the returned count and KeyInfo list reach the
        // caller unchanged.
        bleService.sendTripleIndexedCommand(mode, wavelet, keyType, key.getAeskey().getBytes(), new KeyInfoCallback() {
            @Override
            public void onResult(int code, String result, int number, List<KeyInfo> keyList) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onGetKeyInfoCallback(0, LockErrorMessages.getMessage(0), number, keyList);
                    }
                } else {
                    if (callback != null) {
                        callback.onGetKeyInfoCallback(code, result, number, keyList);
                    }
                }
            }
        });
    }

    /**
     * 恢复出厂设置
     *
     * @param callback 监听门禁的回调
     */
    public void restoreFactorySetting(Device device, final OnRestoreFactorySettingCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            callback.onRestoreFactorySettingCallback(-12, LockErrorMessages.getMessage(-12));
            return;
        }
        // Sends the reset command with the stored key; no local keys are removed here.
        bleService.sendAckCommand(key.getAeskey().getBytes(), new AckCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onRestoreFactorySettingCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onRestoreFactorySettingCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 添加指纹提示信息监听
     *
     * @param callback 监听门禁的回调
     */
    public void setAddFingerprintNotifyCallback(final OnAddFingerprintNotifyCallback callback) {
        if (bleService == null) return;

        // Replaces the service's fingerprint listener; it stays in place for later notifications
        // until replaced. Nothing is registered while unbound.
        bleService.setFingerprintListener(new AppServices() {
            @Override
            public void onResult(int code, String result, int total, int index) {
                if (code == 0) {
                    if (callback != null) {
                        // total and index are forwarded so the caller can follow enrollment
                        // progress.
                        callback.onAddFingerprintNotifyCallback(0, LockErrorMessages.getMessage(0), total, index);
                    }
                } else {
                    if (callback != null) {
                        callback.onAddFingerprintNotifyCallback(code, result, total, index);
                    }
                }
            }
        });
    }

    /**
     * 添加门禁卡提示信息监听
     *
     * @param callback 监听门禁的回调
     */
    public void setAddCardNotifyCallback(final OnAddCardNotifyCallback callback) {
        if (bleService == null) return;

        // Replaces the service's card-notify listener; only the total is passed on.
        bleService.setCardNotifyListener(new CardNotifyCallback() {
            @Override
            public void onResult(int code, String result, int total) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onAddCardNotifyCallback(0, LockErrorMessages.getMessage(0), total);
                    }
                } else {
                    if (callback != null) {
                        callback.onAddCardNotifyCallback(code, result, total);
                    }
                }
            }
        });
    }

    /**
     * 信息确认
     *
     * @param callback 监听门禁的回调
     */
    public void messageConfirm(Device device, final OnMessageConfirmCallback callback) {
        if (bleService == null || device == null) return;

        String mac = device.getBluetoothDevice().getAddress();

        LocalKey key = keyStore.findByMac(mac);
        if (key == null) {
            callback.onMessageConfirmCallback(-12, LockErrorMessages.getMessage(-12));
            return;
        }
        // Sends a status command under the stored key; the reply is mapped to 0 or passed through.
        bleService.sendStatusCommand(key.getAeskey().getBytes(), new StatusCommandCallback() {
            @Override
            public void onResult(int code, String result) {
                if (code == 0) {
                    if (callback != null) {
                        callback.onMessageConfirmCallback(0, LockErrorMessages.getMessage(0));
                    }
                } else {
                    if (callback != null) {
                        callback.onMessageConfirmCallback(code, result);
                    }
                }
            }
        });
    }

    /**
     * 获取门禁日志概述
     *
     * @param callback 监听门禁的回调
     */
    public void getLockLogOverview(Device device, final OnGetLockLogOverviewCallback callback) {
        if (bleService == null) return;
        // Keyed by getLockMac(), not the Bluetooth address. device must be non-null; an empty lock
        // MAC and a missing key both report -19 with zero counts.
        if (!TextUtils.isEmpty(device.getLockMac())){
            LocalKey key = keyStore.findByMac(device.getLockMac());
            if(key == null){
                callback.onGetLockLogOverviewCallback(-19, LockErrorMessages.getMessage(-19), 0L, 0L);
                return;
            }
            // Item and page counts are forwarded without mapping, so a success arrives with the
            // lock's own code and text.
            bleService.requestLogOverview(key.getAeskey().getBytes(), new LogOverviewCallback() {
                @Override
                public void onResult(int code, String result, long logItemCount, long logPageCount) {
                    callback.onGetLockLogOverviewCallback(code, result, logItemCount, logPageCount);
                }
            });
        }else {
            callback.onGetLockLogOverviewCallback(-19, LockErrorMessages.getMessage(-19), 0L, 0L);
        }

    }

    /**
     * 获取门禁日志
     *
     * @param startTime 时间戳
     * @param callback  监听门禁的回调
     */
    public void getLockLog(Device device, long startTime, final OnGetLockLogCallback callback) {
        if (bleService == null)return;
        // Same -19 rule as getLockLogOverview: an empty lock MAC or no stored key.
        if (!TextUtils.isEmpty(device.getLockMac())){
        LocalKey key = keyStore.findByMac(device.getLockMac());
        if (key == null) {
            callback.onGetLockLogCallback(-19, LockErrorMessages.getMessage(-19), null);
            return;
        }
        // startTime is forwarded to the lock; the LockLog reply goes to the caller unmapped.
        bleService.sendTimestampCommand(startTime, key.getAeskey().getBytes(), new TimestampCommandCallback() {
            @Override
            public void onResult(int code, String result, LockLog lockLog) {
                callback.onGetLockLogCallback(code, result, lockLog);
            }
        });

        }else{
            callback.onGetLockLogCallback(-19, LockErrorMessages.getMessage(-19), null);
        }
    }

    /**
     * 添加管理员
     *
     * @param callback 监听门禁的回调
     */
    public void addAdmin(final Device device, final String token, final String accountId, final OnAddAdminCallback callback) {
        if (device == null) return;
        if (bleService == null) return;

        // Admin binding uses the default key, because a new lock has no stored key yet.
        final byte[] key = KeyConstants.DEFAULT_KEY;

        String lockBrand = device.getLockBrand();
        // Only lockBrand "2" is handled; any other brand is reported as -5. lockBrand must be
        // non-null, because equals is called on it.
        if (lockBrand.equals("2")) {
            // The lock's reply supplies the lockInfo bytes and a state value that are both sent on
            // to the server.
            bleService.sendNamedFlagCommand(false, "", key, new NamedFlagCallback() {
                @Override
                public void onResult(int code, String result, String languagee, String idNumer, byte[] lockInfo, String accessId, int someState) {
                    if (code == 0) {

                        // The lock MAC is sent without colons, so "12:34" becomes "1234"; lockInfo
                        // is sent as hex.
                        apiService.bindDevice(accountId, device.getCipherId(), token, device.getLockMac().replace(":", ""), 0, "", 0, 0L, ByteUtils.bytesToHex(lockInfo), someState, device.getBluetoothDevice().getName(), device.getProtocolVersion(), new HttpCallback<Resp<BindDeviceModel>>() {

                            @Override
                            public void onSuccess(Resp<BindDeviceModel> response) {
                                if (response.getCode() == 200) {
                                    if (callback != null) {

                                        // On 200, the server's device ID is delivered in the
                                        // message position of the callback.
                                        callback.onAddAdminCallback(0, response.getData().getDeviceId());
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onAddAdminCallback(response.getCode(), response.getMsg());
                                    }
                                }
                            }

                            @Override
                            public void onError(Throwable ex) {
                                if (callback != null) {
                                    callback.onAddAdminCallback(-88, LockErrorMessages.getMessage(-88));
                                }
                            }

                        });
                    } else {
                        if (callback != null) {
                            callback.onAddAdminCallback(code, result);
                        }
                    }
                }
            });
        } else {
            if (callback != null) {
                callback.onAddAdminCallback(-5, LockErrorMessages.getMessage(-5));
            }
        }
    }

    public void reconnect() {
        // Scanning is started only when the service is bound and Bluetooth is on; otherwise
        // nothing happens.
        if (bleService == null || !bleService.isBluetoothEnabled()) { return; }
        bleService.startScan2();
    }

    public void cancelConnect() {
        if (bleService == null) return;

        // Stops the scan started by reconnect; it does not disconnect a device that is already
        // connected.
        bleService.stopScan2();
    }

    public boolean isDeviceNearby(Device mDevice) {
        if (mDevice == null) {
            return false;
        }

        LocalKey mKey = keyStore.findByMac(mDevice.getLockMac());
        // The device counts as nearby only if a key exists and its signal meets that key's
        // threshold. For example, -60 against a threshold of -70 gives true, while -75 gives
        // false.
        return mKey != null && mDevice.getRssi() >= mKey.getRssi();
    }

    public ArrayList<LocalKey> getLocalKeys() {
        // Returns whatever the KeyStore holds; no service binding is required.
        return keyStore.getAll();
    }

    public void clearLocalKeys() {
        // Removes every stored key; any later key-based operation then reports a missing key.
        keyStore.deleteAll();
    }

    public boolean isConnected() {
        // Reports only that the service is bound and Bluetooth is on, not whether any lock link is
        // active.
        return (null != bleService && bleService.isBluetoothEnabled());
    }

    private void bindService() {
        Intent intent = new Intent(context, BleService.class);
        // BIND_AUTO_CREATE creates the service if needed; the result arrives later in
        // connection.onServiceConnected.
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public void stopService() {
        if (bleService != null) {
            // Only stops advertising; the service stays bound and bleService stays set.
            bleService.stopAdvertising();
        }
    }

    public void unbindService() {
        if (bleService != null) {
            // The field is cleared here because an explicit unbind does not trigger
            // onServiceDisconnected. A later init will then bind again.
            context.unbindService(connection);
            bleService = null;
        }
    }
}
