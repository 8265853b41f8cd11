/*
 * Checks that parseType reads a number from text that has a leading space, returns -1 for text
 * that is not a number or is null, and returns an int argument unchanged.
 */
package app.notify;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MessageTypeUtilsTest {

    @Test
    public void typeTextIsParsedAndBadTextGivesMinusOne() {
        assertEquals(3, MessageTypeUtils.parseType(" 3"));
        assertEquals(-1, MessageTypeUtils.parseType("msg"));
        // The cast sends the call to the String overload.
        assertEquals(-1, MessageTypeUtils.parseType((String) null));
        assertEquals(8, MessageTypeUtils.parseType(8));
    }
}
