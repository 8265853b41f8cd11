/*
 * Checks that backspace at the end of the text removes a closing bracket that follows plain
 * characters as a single character, rather than treating it as the end of an emoticon token.
 */
package com.dormevio.zhiyue.android.utils.emoticon.input;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The delete key of the emoticon panel. */
@RunWith(RobolectricTestRunner.class)
public class EmotionInputFragmentTest {

    @Test
    public void aTypedBracketAfterAnEmoticonLosesOnlyItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText edit = new EditText(activity);
        // A bracketed emoticon token, two plain characters and then a stray closing bracket, with
        // the cursor placed at the end.
        edit.setText("[微笑]好的]");
        edit.setSelection(edit.length());

        EmotionInputFragment.backspace(edit);

        assertEquals("[微笑]好的", edit.getText().toString());
    }
}
