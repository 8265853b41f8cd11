/*
 * Checks that NumberParser turns malformed or null text into zero, and that its bit helpers number
 * bits from one.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class NumberParserTest {

    @Test
    public void malformedInputParsesToZero() {
        assertEquals(42, NumberParser.parseInt("42"));
        assertEquals(0, NumberParser.parseInt("4x2"));
        assertEquals(0L, NumberParser.parseLong(null));
        assertEquals(2.5, NumberParser.parseDouble("2.5"), 0);
    }

    @Test
    public void bitsAreNumberedFromOne() {
        // Bit 3, counting from one, is the value 4, which is 1 shifted left by 2.
        assertEquals(4, NumberParser.setBit(0, 3));
        // 5 is binary 101, so bits 1 and 3 are set and bit 2 is not.
        assertTrue(NumberParser.hasBit(5, 3));
        assertFalse(NumberParser.hasBit(5, 2));
    }
}
