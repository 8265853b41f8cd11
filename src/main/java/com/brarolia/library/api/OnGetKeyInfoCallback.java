package com.brarolia.library.api;

import com.brarolia.library.module.KeyInfo;

import java.util.List;

/** Result of an EdenApi/LockManager call: code 0 is success, else a LockErrorMessages code and its text. */
public interface OnGetKeyInfoCallback {
    void onGetKeyInfoCallback(int code, String message, int number, List<KeyInfo> keyList);
}
