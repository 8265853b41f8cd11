package app.filter2;

import static org.junit.Assert.assertEquals;

import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChineseLengthFilterTest {

    @Test
    public void chineseCharactersCountTwice() {
        ChineseLengthFilter filter = new ChineseLengthFilter(6);
        // "ab中" costs 4 of 6 units: one more Chinese character fits, the second does not
        CharSequence kept = filter.filter("中文", 0, 2, new SpannedString("ab中"), 3, 3);
        assertEquals("中", kept.toString());
        assertEquals("c", filter.filter("c", 0, 1, new SpannedString("ab"), 2, 2));
    }

    @Test
    public void typingOverASelectionInAFullFieldKeepsTheTypedText() {
        ChineseLengthFilter filter = new ChineseLengthFilter(6);
        // "abcdef" is full; "def" is selected and replaced by "x", leaving "abcx" at 4 of 6 units
        assertEquals("x", filter.filter("x", 0, 1, new SpannedString("abcdef"), 3, 6).toString());
    }
}
