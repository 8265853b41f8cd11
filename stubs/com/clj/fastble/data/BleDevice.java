// Stand-in for the FastBle library (not served): no Bluetooth here; scans find nothing, connects fail.
package com.clj.fastble.data;

public class BleDevice {
    private final String name;
    private final int rssi;

    public BleDevice(String name, int rssi) {
        this.name = name;
        this.rssi = rssi;
    }

    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }
}
