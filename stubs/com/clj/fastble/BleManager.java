// Stand-in for the FastBle library (not served): no Bluetooth here; scans find nothing, connects fail.
package com.clj.fastble;

import android.app.Application;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private static final BleException NO_BLUETOOTH = new BleException(102, "Bluetooth not available");

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
    }

    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        return this;
    }

    public void initScanRule(BleScanRuleConfig config) {
    }

    public BleScanState getScanSate() {
        return BleScanState.STATE_IDLE;
    }

    /** The scan cannot start. */
    public void scan(BleScanCallback callback) {
        callback.onScanStarted(false);
    }

    public void cancelScan() {
    }

    /**
     * Always reports a failure right after the start callback, on the calling thread, whereas
     * FastBle connects over GATT and reports success or failure later.
     */
    public void connect(BleDevice device, BleGattCallback callback) {
        callback.onStartConnect();
        callback.onConnectFail(device, NO_BLUETOOTH);
    }

    /**
     * Always false here, since no connection ever succeeds.
     */
    public boolean isConnected(BleDevice device) {
        return false;
    }

    public void notify(BleDevice device, String serviceUuid, String characteristicUuid, BleNotifyCallback callback) {
        callback.onNotifyFailure(NO_BLUETOOTH);
    }

    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, BleWriteCallback callback) {
        callback.onWriteFailure(NO_BLUETOOTH);
    }

    public void disconnect(BleDevice device) {
    }

    public void disconnectAllDevice() {
    }

    public void destroy() {
    }
}
