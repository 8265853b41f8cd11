/*
 * Checks that hash returns an MD5 digest as 32 lowercase hex characters, and that null input still
 * yields a digest.
 */
package app.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HashUtilsTest {

    @Test
    public void md5AsLowerCaseHex() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.hash("abc"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", HashUtils.hash(null));
    }
}
