/*
 * Checks ByteUtils' hex conversion in lower and upper case, and its big-endian reading of byte
 * arrays as numbers, first byte most significant.
 */
package com.brarolia.library.http.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ByteUtilsTest {

    @Test
    public void hexAndBigEndianNumbers() {
        byte[] bytes = {0x01, (byte) 0xab, 0x0f, (byte) 0xff};
        assertEquals("01ab0fff", ByteUtils.bytesToHex(bytes));
        assertEquals("01AB0FFF", ByteUtils.bytesToHexUpper(bytes));
        assertEquals(0x01ab0fff, ByteUtils.bytesToInt(bytes));
        assertEquals(0xab0fL, ByteUtils.bytesToLong(new byte[] {(byte) 0xab, 0x0f}));
        // A two-byte array, not four, gives 0 from bytesToInt.
        assertEquals(0, ByteUtils.bytesToInt(new byte[] {1, 2}));
    }

    @Test
    public void aHexStringWithLettersBecomesItsBytes() {
        // Upper- and lowercase hex letters are both accepted.
        assertArrayEquals(new byte[] {0x01, (byte) 0xab, 0x0f, (byte) 0xff}, ByteUtils.hexStringToBytes("01ab0fFF"));
    }

    @Test
    public void fourBytesWithTheTopBitSetGiveAPositiveLong() {
        // A top byte of 0xff would make an int negative, but the long keeps the value positive as
        // 4278190081.
        assertEquals(0xff000001L, ByteUtils.bytesToLong(new byte[] {(byte) 0xff, 0x00, 0x00, 0x01}));
    }
}
