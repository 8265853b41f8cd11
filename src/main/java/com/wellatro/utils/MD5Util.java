/*
 * Hashes text with MD5 and writes the 16-byte digest out as upper-case hex.
 */
package com.wellatro.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Util {

    private MD5Util() {
    }

    /**
     * 32-character upper-case hex MD5 of the UTF-8 bytes of {@code text}.
     */
    public static String md5Encrypt32Upper(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0–255, so -1 prints as "FF". %02X pads to
                // two digits, e.g. 10 becomes "0A".
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms must support MD5, so this is rethrown unchecked and callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }
}
