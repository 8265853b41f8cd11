package com.brarolia.library.storage;

import java.nio.ByteBuffer;
import java.util.UUID;

/** Byte helpers of the floor broadcast: floor bit sets, big-endian longs, UUIDs from 16 bytes. */
public class DataUtils {

    /** Whether any of the lock's executed floors is one of the target floors. */
    public static boolean containsFloor(int[] executedFloors, int[] targetFloors) {
        if (executedFloors == null || targetFloors == null) {
            return false;
        }
        for (int executed : executedFloors) {
            for (int target : targetFloors) {
                if (executed == target) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Floors 1 to 64 as a bit set of 8 bytes: floor n sets bit (n - 1), byte 0 holding floors 1-8. */
    public static byte[] floorsToBytes(int[] floors) {
        byte[] bytes = new byte[8];
        if (floors == null) {
            return bytes;
        }
        for (int floor : floors) {
            if (floor >= 1 && floor <= 64) {
                bytes[(floor - 1) / 8] |= (byte) (1 << ((floor - 1) % 8));
            }
        }
        return bytes;
    }

    /** The 8 big-endian bytes of the value. */
    public static byte[] longToBytes(long value) {
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    /** The UUID whose 128 bits are the first 16 bytes, most significant first. */
    public static UUID bytesToUuid(byte[] bytes) {
        ByteBuffer buffer = ByteBuffer.wrap(bytes, 0, 16);
        return new UUID(buffer.getLong(), buffer.getLong());
    }
}
