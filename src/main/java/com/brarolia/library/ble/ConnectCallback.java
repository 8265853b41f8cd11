package com.brarolia.library.ble;

import android.bluetooth.BluetoothDevice;

/** Hears how a connection attempt ended. */
public interface ConnectCallback {
    void onConnected(BluetoothDevice device);

    void onFailure(int code, String message);
}
