package com.brarolia.library.ble;

/** A broadcast callback under the names LockManager uses. */
public interface AdvertisingListener extends BroadcastCallback {
    void onStartSuccess();

    void onStartFailure(String message);

    void onUnlockSuccess(int[] floors);

    @Override
    default void onSuccess() {
        onStartSuccess();
    }

    @Override
    default void onFailure(String message) {
        onStartFailure(message);
    }

    @Override
    default void onFloorMatched(int[] floors) {
        onUnlockSuccess(floors);
    }
}
