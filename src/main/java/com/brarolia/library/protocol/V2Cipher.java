package com.brarolia.library.protocol;

import com.brarolia.library.ble.EncryptedCommandCallback;
import com.brarolia.library.core.Cipher;
import com.brarolia.library.module.Device;

/** Protocol of the later lock generations, whose commands and requests go AES-encrypted (see Cipher). */
public class V2Cipher extends Cipher {

    public V2Cipher(Device device) {
        super(device);
    }

    public void sendEncryptedCommand(byte[] data, EncryptedCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message(), null);
    }

    public void sendEncryptedRequest(byte[] data, EncryptedCommandCallback callback) {
        callback.onResult(UNSUPPORTED, message(), null);
    }
}
