package com.brarolia.library.ble;

import com.brarolia.library.module.LockLog;

/** Answer of a lock command: code 0 is success, else a LockErrorMessages code and its text. */
public interface TimestampCommandCallback {
    void onResult(int code, String result, LockLog lockLog);
}
