package com.brarolia.library.api;

import com.brarolia.library.module.LockLog;

/** Result of an EdenApi/LockManager call: code 0 is success, else a LockErrorMessages code and its text. */
public interface OnGetLockLogCallback {
    void onGetLockLogCallback(int code, String message, LockLog lockLog);
}
