package com.brarolia.library.api;

import com.brarolia.library.module.Device;

/** Result of an EdenApi/LockManager call: code 0 is success, else a LockErrorMessages code and its text. */
public interface OnDisconnectCallback {
    void disconnect(Device device, int status, int newState);
}
