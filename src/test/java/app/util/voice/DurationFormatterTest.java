/*
 * Checks that format yields whole seconds: the text 12.6 rounds up to 13, while text that is not a
 * number and negative values give 0.
 */
package app.util.voice;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DurationFormatterTest {

    @Test
    public void secondsFromNumberOrText() {
        assertEquals(12, DurationFormatter.format(12));
        assertEquals(13, DurationFormatter.format("12.6"));
        assertEquals(0, DurationFormatter.format("n/a"));
        assertEquals(0, DurationFormatter.format(-4));
    }
}
