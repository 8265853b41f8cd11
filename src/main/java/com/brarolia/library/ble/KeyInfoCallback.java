package com.brarolia.library.ble;

import com.brarolia.library.module.KeyInfo;

import java.util.List;

/** Answer of a lock command: code 0 is success, else a LockErrorMessages code and its text. */
public interface KeyInfoCallback {
    void onResult(int code, String result, int number, List<KeyInfo> keyList);
}
