/*
 * Checks the app's InputFilter factories by calling filter directly, as if text were typed at the
 * end of an existing field. The length filter must cut the input to the room that is left and
 * report the limit. The character filters must drop any disallowed characters, and return null
 * when every character is allowed.
 */
package com.wellatro.bcommon.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.InputFilter;
import android.text.SpannedString;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InputFilterUtilTest {

    /**
     * Passes dstart == dend == existing.length(), which is an insertion at the end with nothing
     * replaced.
     */
    private static CharSequence type(InputFilter filter, String input, String existing) {
        return filter.filter(input, 0, input.length(), new SpannedString(existing), existing.length(), existing.length());
    }

    @Test
    public void lengthFilterCutsAndReportsTheOverrun() {
        final int[] reported = {0};
        InputFilter filter = InputFilterUtil.INSTANCE.getLengthFilter(4, maxLength -> reported[0] = maxLength);
        // "cd" plus "ab" is 4 characters, exactly the limit, so the filter returns null to keep
        // the input as typed, and the callback stays silent.
        assertNull(type(filter, "ab", "cd"));
        assertEquals(0, reported[0]);
        // "cde" plus "ab" would be 5, so only 4 - 3 = 1 character fits, "a" is kept, and the
        // callback receives the limit 4.
        assertEquals("a", type(filter, "ab", "cde").toString());
        assertEquals(4, reported[0]);
    }

    @Test
    public void characterFiltersDropWhatTheyDoNotAllow() {
        assertEquals("12X", type(InputFilterUtil.INSTANCE.getIDCardNumberFilter(), "1a2X", "").toString());
        // Null means the input passes unchanged, while the next line shows the dash and space
        // removed.
        assertNull(type(InputFilterUtil.INSTANCE.getPhoneNumberFilter(), "138", ""));
        assertEquals("138", type(InputFilterUtil.INSTANCE.getPhoneNumberFilter(), "1-3 8", "").toString());
        assertEquals("张三·李", type(InputFilterUtil.INSTANCE.getRealNameFilter(), "张三·李4", "").toString());
        // The emoji is a surrogate pair, and both of its halves must be dropped, leaving "ab".
        assertEquals("ab", type(InputFilterUtil.INSTANCE.getEmojiFilter(), "a\uD83D\uDE00b", "").toString());
        assertEquals("商店（北京）", type(InputFilterUtil.INSTANCE.getRegistrationNameFilter(), "商店（北京）!", "").toString());
    }
}
