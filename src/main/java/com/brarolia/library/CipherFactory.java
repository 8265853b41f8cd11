package com.brarolia.library;

import com.brarolia.library.core.Cipher;
import com.brarolia.library.module.Device;
import com.brarolia.library.protocol.V1Cipher;
import com.brarolia.library.protocol.V2Cipher;

/** The protocol of a device: V1 for protocol version "1" (or none given), V2 for the later ones. */
public class CipherFactory {

    public static Cipher createCipher(Device device) {
        String version = device.getProtocolVersion();
        if (version == null || version.isEmpty() || "1".equals(version)) {
            return new V1Cipher(device);
        }
        return new V2Cipher(device);
    }
}
