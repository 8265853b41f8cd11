package com.brarolia.library.ble;

import com.brarolia.library.module.Device;

/** A scan listener (CartItem) under the name LockManager uses. */
public interface DeviceScanListener extends CartItem {
    void onFound(Device device);

    @Override
    default void onDeviceFound(Device device) {
        onFound(device);
    }
}
