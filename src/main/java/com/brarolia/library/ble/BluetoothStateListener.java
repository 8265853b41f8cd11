package com.brarolia.library.ble;

/** Hears Bluetooth being switched on or off. */
public interface BluetoothStateListener {
    void onStateChanged(int state, String message);
}
