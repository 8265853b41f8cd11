package com.brarolia.library.ble;

/** Hears that a scan could not start. */
public interface ScanFailureListener {
    void onScanFailed(int errorCode);
}
