package com.brarolia.library.api;

/** Result of an EdenApi/LockManager call: code 0 is success, else a LockErrorMessages code and its text. */
public interface OnStartAdvertisingCallback {
    void onStartSuccess();

    void onStartFailure(String message);

    void onUnlockSuccess(int[] floors);
}
