/*
 * Static helpers that convert between byte arrays and text: lower- and upper-case hex, 8-bit
 * binary, comma-separated hex and decimal digit strings. They also decode short byte arrays
 * big-endian into int or long. The two hex parsers treat edge cases differently: hexStringToBytes
 * returns null for empty input and throws on bad digits. hexStringToBytesSafe returns an empty
 * array for empty or bad input and hands comma-separated text to parseBytes.
 */
package com.brarolia.library.http.util;

import android.text.TextUtils;

public class ByteUtils {

    /**
     * Null yields an empty string; otherwise each byte becomes two lower-case hex digits, so
     * {0x0A, (byte) 0xFF} gives "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes == null) {
            return "";
        } else {
            for (int i = 0; i < bytes.length; ++i) {
                // Masking with 255 turns the signed byte into 0..255; without it, -1 would print
                // as ffffffff.
                String hex = Integer.toHexString(bytes[i] & 255);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }

                builder.append(hex);
            }

            return builder.toString();
        }
    }

    /**
     * Same encoding as bytesToHex, upper-cased at the end, so the same input gives "0AFF".
     */
    public static String bytesToHexUpper(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        if (bytes == null) {
            return "";
        } else {
            for (int i = 0; i < bytes.length; ++i) {
                String hex = Integer.toHexString(bytes[i] & 255);
                if (hex.length() == 1) {
                    hex = "0" + hex;
                }

                builder.append(hex);
            }

            return builder.toString().toUpperCase();
        }
    }


    /**
     * Decodes exactly four bytes big-endian, so {0, 0, 1, 2} gives 258. Any other length returns
     * 0, and a first byte of 0x80 or more gives a negative int.
     */
    public static int bytesToInt(byte[] input) {
        return input.length == 4 ? (input[0] & 255) << 24 | (input[1] & 255) << 16 | (input[2] & 255) << 8 | input[3] & 255 : 0;
    }

    /**
     * Decodes one to four bytes big-endian as an unsigned value; a length of 0 or above 4 returns
     * 0.
     */
    public static long bytesToLong(byte[] input) {
        if (input.length == 4) {
            // Casting the first byte to long before the 24-bit shift keeps the result positive, so
            // {(byte) 0xFF, 0, 0, 0} gives 4278190080.
            return (long) (input[0] & 255) << 24 | (input[1] & 255) << 16 | (input[2] & 255) << 8 | (input[3] & 255);
        } else if (input.length == 3) {
            return (long) ((input[0] & 255) << 16 | (input[1] & 255) << 8 | input[2] & 255);
        } else if (input.length == 2) {
            return (long) ((input[0] & 255) << 8 | input[1] & 255);
        } else {
            return input.length == 1 ? (long) (input[0] & 255) : 0L;
        }
    }

    /**
     * Writes each byte as eight bits, most significant first, so {5, (byte) 0x80} gives
     * "0000010110000000"; a null array throws.
     */
    public static String bytesToBinaryString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < bytes.length; ++i) {
            String binary = Long.toString((long) (bytes[i] & 255), 2);
            if (binary.length() < 8) {
                int padded = 0;

                for (int padding = 8 - binary.length(); padded < padding; ++padded) {
                    builder.append(0);
                }
            }

            builder.append(binary);
        }

        return builder.toString();
    }


    /**
     * Null or empty input returns null; with an odd length the last character is ignored, because
     * only length / 2 pairs are read.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString != null && hexString.length() != 0) {
            byte[] result = new byte[hexString.length() / 2];
            byte[] chars = hexString.getBytes();

            for (int i = 0; i < chars.length / 2; ++i) {
                // A character that is not a hex digit makes Byte.decode throw
                // NumberFormatException, which reaches the caller.
                result[i] = combineHexDigits(chars[i * 2], chars[i * 2 + 1]);
            }

            return result;
        } else {
            return null;
        }
    }

    // Each character is parsed with Byte.decode as a hex digit; the first becomes the high nibble.
    public static byte combineHexDigits(byte b1, byte b0) {
        byte high = Byte.decode("0x" + new String(new byte[]{b1})).byteValue();
        byte low = Byte.decode("0x" + new String(new byte[]{b0})).byteValue();
        // low is 0..15 and the shifted high nibble has no low bits set, so XOR acts as OR: '1' and
        // 'a' give 16 ^ 10 = 26.
        return (byte) (high << 4 ^ low);
    }

    // Comma-separated hex values, or otherwise one byte per digit character.
    public static byte[] parseBytes(String text) {
        if (TextUtils.isEmpty(text)) {
            return new byte[0];
        } else  {
            // Each part is parsed in base 16 and cut to its low 8 bits, so "1A,ff" gives {26, -1}.
            // A part containing spaces, or an empty part between commas, throws
            // NumberFormatException.
            if (text.contains(",")) {
                String[] parts = text.split(",");
                int count = parts.length;
                byte[] result = new byte[count];

                for(int i = 0; i < count; ++i) {
                    result[i] = Integer.valueOf(parts[i], 16).byteValue();
                }

                return result;
            }

            byte[] chars = text.getBytes();
            byte[] digits = new byte[chars.length];

            for(int i = 0; i < chars.length; ++i) {
                // Subtracting 48 ('0') maps "123" to {1, 2, 3}; non-digit characters are not
                // rejected, so 'A' becomes 17.
                digits[i] = (byte) (chars[i] - 48);
            }

            return digits;
        }
    }

    /**
     * Joins the three decimal forms with no separator, so (1, 2, 3) gives "123" and (-1, 0, 5)
     * gives "-105".
     */
    public static String concatInts(int first,int second,int third){
        StringBuffer buffer = new StringBuffer();
        buffer.append(String.valueOf(first));
        buffer.append(String.valueOf(second));
        buffer.append(String.valueOf(third));
        return  buffer.toString();
    }

    /**
     * Null or empty input returns an empty array. Text containing a comma goes to parseBytes,
     * outside the try block, so its exceptions reach the caller.
     */
    public static byte[] hexStringToBytesSafe(String hexString) {
        if (hexString != null && !hexString.equals("")) {
            if (hexString.contains(",")) {
                return ByteUtils.parseBytes(hexString);
            }

            // With an odd length the last character is dropped, so "abc" yields the single byte
            // 0xAB.
            int count = hexString.length() / 2;
            char[] chars = hexString.toCharArray();
            byte[] result = new byte[count];

            try {
                for(int i = 0; i < count; ++i) {
                    // Each character is looked up in upper case, which makes parsing
                    // case-insensitive, so "0aFF" gives {10, -1}.
                    int high = "0123456789ABCDEF".indexOf(String.valueOf(chars[i * 2]).toUpperCase());
                    int low = "0123456789ABCDEF".indexOf(String.valueOf(chars[i * 2 + 1]).toUpperCase());
                    // One invalid character discards everything parsed so far and returns an empty
                    // array.
                    if (high == -1 || low == -1) {
                        return new byte[0];
                    }

                    result[i] = (byte) (high << 4 | low);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        } else {
            return new byte[0];
        }
    }

    /**
     * Only strings of 4 or 8 characters are decoded; null and any other length return 0.
     * Characters other than 0 and 1 make parseInt throw.
     */
    public static byte binaryStringToByte(String binaryString) {
        if (binaryString == null) {
            return 0;
        } else {
            int length = binaryString.length();
            // An 8-character string that does not start with '0' is read as two's complement by
            // subtracting 256, so "11111111" gives -1 and "10000000" gives -128. A 4-character
            // string gives 0..15.
            return length != 4 && length != 8 ? 0 : (byte)(length == 8 ? (binaryString.charAt(0) == 48 ? Integer.parseInt(binaryString, 2) : Integer.parseInt(binaryString, 2) - 256) : Integer.parseInt(binaryString, 2));
        }
    }
}
