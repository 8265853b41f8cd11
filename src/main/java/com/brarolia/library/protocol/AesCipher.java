package com.brarolia.library.protocol;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/** AES of the floor broadcast: 16-byte blocks, ECB, no padding, a 16-byte key. */
public class AesCipher {

    public static byte[] encrypt(byte[] data, byte[] key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
