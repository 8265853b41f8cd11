package com.brarolia.library.ble;

/** Told when the BLE service is bound. */
public interface InitCallback {
    void onInit();
}
