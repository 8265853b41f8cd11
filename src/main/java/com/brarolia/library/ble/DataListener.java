package com.brarolia.library.ble;

/** A Bluetooth state listener under the name LockManager uses. */
public interface DataListener extends BluetoothStateListener {
    void onData(int code, String message);

    @Override
    default void onStateChanged(int state, String message) {
        onData(state, message);
    }
}
