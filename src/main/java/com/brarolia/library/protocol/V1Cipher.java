package com.brarolia.library.protocol;

import android.bluetooth.BluetoothGatt;

import com.brarolia.library.ble.QueryCallback;
import com.brarolia.library.core.Cipher;
import com.brarolia.library.module.Device;

/**
 * Protocol of the first lock generation: the subscription goes on after the first descriptor
 * write, writes are acknowledged one by one, and the lock can be queried. Queries answer like
 * every command of the stand-in protocol (see Cipher).
 */
public class V1Cipher extends Cipher {

    public int pendingWrites;

    public V1Cipher(Device device) {
        super(device);
    }

    public void onFirstDescriptorWrite(BluetoothGatt gatt) {
        this.gatt = gatt;
    }

    public void onCharacteristicWrite() {
        if (pendingWrites > 0) {
            pendingWrites--;
        }
    }

    public void sendQuery(byte[] data, QueryCallback callback) {
        callback.onResult(UNSUPPORTED, message(), -1);
    }
}
