package com.brarolia.library.api;

/** Result of an EdenApi/LockManager call: code 0 is success, else a LockErrorMessages code and its text. */
public interface OnCardStatusCallback {
    void onCardStatusCallback(int code, String message, int cardTotalNum, int cardUsedNum, byte[] cardTotalData, byte[] cardUsedData);
}
