package com.brarolia.library.ble;

import com.brarolia.library.module.Device;

/** Hears the locks a scan finds. */
public interface CartItem {
    void onDeviceFound(Device device);
}
