/*
 * Checks the floor bit set and the big-endian conversions of DataUtils.
 */
package com.brarolia.library.storage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.UUID;

public class DataUtilsTest {

    @Test
    public void floorsBecomeABitSetAndAreMatched() {
        byte[] bits = DataUtils.floorsToBytes(new int[]{1, 9, 64, 0, 65});
        // Floor n sets bit n-1, counting from the low bit of byte 0. So 1 gives byte 0 the value
        // 1, 9 gives byte 1 the value 1, and 64 sets the top bit of byte 7. Floors 0 and 65 fall
        // outside the range and set nothing.
        assertArrayEquals(new byte[]{1, 1, 0, 0, 0, 0, 0, (byte) 0x80}, bits);
        assertTrue(DataUtils.containsFloor(new int[]{3, 9}, new int[]{9}));
        assertFalse(DataUtils.containsFloor(new int[]{3}, new int[]{9}));
        // A null floor list matches nothing instead of throwing.
        assertFalse(DataUtils.containsFloor(null, new int[]{9}));
    }

    @Test
    public void longsAndUuidsAreBigEndian() {
        // 258 is 0x0102, so the last two of the eight bytes are 1 and 2.
        assertArrayEquals(new byte[]{0, 0, 0, 0, 0, 0, 1, 2}, DataUtils.longToBytes(258));
        byte[] raw = new byte[16];
        raw[0] = 0x12;
        raw[15] = 0x34;
        // Byte 0 leads the UUID text and byte 15 ends it.
        assertEquals(UUID.fromString("12000000-0000-0000-0000-000000000034"), DataUtils.bytesToUuid(raw));
    }
}
