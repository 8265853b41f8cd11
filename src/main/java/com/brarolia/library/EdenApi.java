/*
 * Most methods forward directly to the LockManager from LockManager.getInstance, so listeners set
 * here act on that instance. accountId is written by syncUserKeys and read by entryCardReaderMode,
 * addCard, initCardPartly and initCard. Those calls pass null until a sync has been started.
 * unlock and cardStatus do not read the field.
 */
package com.brarolia.library;

import android.content.Context;

import com.brarolia.library.api.OnAddCardCallback;
import com.brarolia.library.api.OnBluetoothStateListener;
import com.brarolia.library.api.OnCardStatusCallback;
import com.brarolia.library.api.OnConnectCallback;
import com.brarolia.library.api.OnDisconnectCallback;
import com.brarolia.library.api.OnEntryCardReaderModeCallback;
import com.brarolia.library.api.OnFoundDeviceListener;
import com.brarolia.library.api.OnInitCardCallback;
import com.brarolia.library.api.OnInitSuccessCallback;
import com.brarolia.library.api.OnSyncUserKeysCallback;
import com.brarolia.library.api.OnUserUnlockCallback;
import com.brarolia.library.ble.InitCallback;
import com.brarolia.library.ble.LockManager;
import com.brarolia.library.module.Device;

/**
 * The lock library as the app uses it, over LockManager: binding the BLE service, scanning,
 * connecting, unlocking, the user's keys and the card reader. The account of the last key sync is
 * the one card operations act for.
 */
public class EdenApi {

    public final LockManager lockManager;
    public String accountId;

    public EdenApi(Context context) {
        lockManager = LockManager.getInstance(context);
    }

    public void init(final OnInitSuccessCallback callback) {
        // A null callback is allowed, and onInit then does nothing.
        lockManager.init(new InitCallback() {
            @Override
            public void onInit() {
                if (callback != null) {
                    callback.initSuccess();
                }
            }
        });
    }

    public void setOnFoundDeviceListener(OnFoundDeviceListener listener) {
        lockManager.setFoundDeviceListener(listener);
    }

    public void setOnDisconnectCallback(OnDisconnectCallback callback) {
        lockManager.setDisconnectCallback(callback);
    }

    public void setOnBluetoothStateCallback(OnBluetoothStateListener listener) {
        lockManager.setBluetoothStateListener(listener);
    }

    /**
     * No separate scan is started here: scanning maps to reconnect, and stopping it maps to
     * cancelConnect.
     */
    public void startScanDevice() {
        lockManager.reconnect();
    }

    public void stopScanDevice() {
        lockManager.cancelConnect();
    }

    /** Replaces the stored keys with the account's keys; the account becomes the current one. */
    public void syncUserKeys(String accountId, String token, OnSyncUserKeysCallback callback) {
        // The account is stored before the sync completes, so card calls made meanwhile already
        // use it, even if the sync later fails.
        this.accountId = accountId;
        lockManager.syncUserKeys(accountId, "", token, callback);
    }

    public void connectDevice(Device device, long timeout, OnConnectCallback callback) {
        lockManager.connect(device, timeout, callback);
    }

    public void disConnect(Device device) {
        lockManager.disconnect(device);
    }

    /** Connects to the lock (within timeout ms) and unlocks it with the account's stored key. */
    public void unlock(final Device device, final String accountId, final String token, long timeout,
                       final OnUserUnlockCallback callback) {
        // Unlocking is a chain in which userUnlock is called only after the connect succeeds. It
        // uses the accountId and token passed here and does not change the stored field.
        lockManager.connect(device, timeout, new OnConnectCallback() {
            @Override
            public void connectSuccess(Device connected) {
                // The MAC and device come from the device passed in, not from the one the connect
                // callback reports.
                lockManager.userUnlock(accountId, token, device.getLockMac(), device, callback);
            }

            @Override
            public void connectError(int code, String message) {
                if (callback != null) {
                    // A failed connect is reported with its own code and message and -1 as the
                    // third value. A null callback is skipped.
                    callback.OnUserUnlockCallback(code, message, -1);
                }
            }
        });
    }

    public void unbindBleService() {
        lockManager.unbindService();
    }

    public void entryCardReaderMode(Device device, OnEntryCardReaderModeCallback callback) {
        // Like addCard and both initCard methods, this acts for the account of the last
        // syncUserKeys call.
        lockManager.entryCardReaderMode(accountId, device, callback);
    }

    public void addCard(Device device, String[] roomIds, OnAddCardCallback callback) {
        lockManager.addCards(accountId, device, roomIds, callback);
    }

    /** Initialises only the given sector of the card. */
    public void initCardPartly(int sector, OnInitCardCallback callback) {
        // initCard below passes no sector, unlike this call.
        lockManager.initCard(sector, accountId, callback);
    }

    public void initCard(OnInitCardCallback callback) {
        lockManager.initCard(accountId, callback);
    }

    public void cardStatus(OnCardStatusCallback callback) {
        lockManager.getCardStatus(callback);
    }

}
