/*
 * Lenient number parsing that returns 0 for null or malformed text, plus bit helpers whose bit
 * index starts at 1.
 */
package app.util;

public class NumberParser {

	public static double parseDouble(String s) {
		try {
			return Double.valueOf(s);
		} catch (Exception e) {
		}
		return 0;
	}

	public static float parseFloat(String s) {
		try {
			return Float.parseFloat(s);
		} catch (Exception e) {
		}
		return 0;
	}

	public static boolean hasBit(int flags, int bit) {
		// Bit 1 maps to value 1 and bit 3 maps to 4, so hasBit(5, 3) is true and hasBit(5, 2) is
		// false.
		int bitValue = (int) Math.pow(2, bit - 1);
		return (flags & bitValue) > 0;
	}

	public static int parseInteger(String s) {
		try {
			return Integer.valueOf(s);
		} catch (Exception e) {
		}
		return 0;
	}

	public static int parseInt(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
		}
		return 0;
	}

	public static long parseLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (Exception e) {
		}
		return 0;
	}

	public static int setBit(int flags, int bit) {
		// For example, setBit(1, 3) gives 1 | 4 = 5; a bit that is already set leaves flags
		// unchanged.
		int bitValue = (int) Math.pow(2, bit - 1);
		return flags | bitValue;
	}

}
