package com.brarolia.library.ble;

/** Answer of a lock query; a failure is told through onResult too. */
public interface QueryCallback {
    void onResult(int code, String result, int state);

    default void onFailure(int code, String result, int state) {
        onResult(code, result, state);
    }
}
