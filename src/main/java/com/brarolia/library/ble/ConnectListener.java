package com.brarolia.library.ble;

import android.bluetooth.BluetoothDevice;

/** A ConnectCallback under the names LockManager uses. */
public interface ConnectListener extends ConnectCallback {
    void onConnectSuccess(BluetoothDevice device);

    void onConnectFailure(int code, String message);

    @Override
    default void onConnected(BluetoothDevice device) {
        onConnectSuccess(device);
    }

    @Override
    default void onFailure(int code, String message) {
        onConnectFailure(code, message);
    }
}
