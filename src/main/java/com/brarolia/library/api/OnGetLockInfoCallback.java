package com.brarolia.library.api;

/** Result of an EdenApi/LockManager call: code 0 is success, else a LockErrorMessages code and its text. */
public interface OnGetLockInfoCallback {
    void onGetLockInfoCallback(int code, String message, int battery, String versionName, String versionCode, int lockInterface);
}
