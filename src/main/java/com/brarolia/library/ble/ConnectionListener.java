package com.brarolia.library.ble;

import com.brarolia.library.module.Device;

/** Hears that the connection to a lock ended. */
public interface ConnectionListener {
    void onDisconnect(Device device, int status, int newState);

    default void onConnectionStateChange(Device device, int status, int newState) {
        onDisconnect(device, status, newState);
    }
}
