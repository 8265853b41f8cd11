package com.brarolia.library.ble;

/** Answer of a lock command: code 0 is success, else a LockErrorMessages code and its text. */
public interface DataCommandCallback {
    void onResult(int code, String result);
}
