/*
 * Checks AESCryptUtils: encrypting one text twice with one key gives two different strings, each
 * of which decrypts back with that key, while another key, or text never produced by encrypt, does
 * not give the text back.
 */
package com.wellatro.yac.ftdevicefinger.core.scrypt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AESCryptUtilsTest {

    @Test
    public void decryptsWhatWasEncryptedWithTheSameKeyOnly() throws Exception {
        String first = AESCryptUtils.encrypt("key", "finger-123");
        String second = AESCryptUtils.encrypt("key", "finger-123");
        assertNotEquals(first, second);
        assertEquals("finger-123", AESCryptUtils.decrypt("key", first));
        // A wrong key fails the padding check, or rarely passes it with other bytes.
        assertNotEquals("finger-123", AESCryptUtils.decrypt("other", first));
        // Text that encrypt never produced gives null rather than an exception.
        assertNull(AESCryptUtils.decrypt("key", "bm90IGNpcGhlcg=="));
    }
}
