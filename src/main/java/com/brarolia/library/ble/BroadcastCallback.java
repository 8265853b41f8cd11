package com.brarolia.library.ble;

/** Hears how a floor broadcast went. */
public interface BroadcastCallback {
    void onSuccess();

    void onFailure(String message);

    void onFloorMatched(int[] floors);
}
