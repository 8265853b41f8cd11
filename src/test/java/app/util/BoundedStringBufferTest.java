/*
 * Checks the limit of BoundedStringBuffer with a limit of 10. An append starting below the limit
 * is kept whole even past it: 8 plus 5 gives 13 characters. The next append is then refused.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BoundedStringBufferTest {

    @Test
    public void appendCrossingTheLimitCompletesAndTheNextIsRejected() {
        BoundedStringBuffer buffer = new BoundedStringBuffer(10, true);
        assertTrue(buffer.tryAppend("12345678"));
        assertTrue(buffer.tryAppend("abcde"));
        assertFalse(buffer.tryAppend("x"));
        assertEquals("12345678abcde", buffer.buffer.toString());
    }
}
