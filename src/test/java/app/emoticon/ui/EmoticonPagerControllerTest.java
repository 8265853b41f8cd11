/*
 * Opens CommentNativeInputActivity through its start helper by relaunching it from the intent
 * captured on the calling activity's shadow, then checks the emoticon panel. After the emoticon
 * button is clicked and the main looper is idled, the panel must be visible with three pages and
 * three dots. Tapping the fifth cell of the first page must type that emoticon's code into the
 * text field. A second test checks that the panel's backspace removes a whole emoticon code.
 */
package app.emoticon.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.input.CommentNativeInputActivity;
import com.guanquan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The comment input's emoticon panel: the emoticons in pages of 21 with a dot each; one tapped goes into the text. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class EmoticonPagerControllerTest {

    @Test
    public void theEmoticonButtonOpensThePagesAndATappedEmoticonIsTyped() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // The start call only has to fire an intent. The next line picks that intent up from the
        // page's shadow and builds the input activity from it.
        CommentNativeInputActivity.start(page, 434, true, false, false, true, 1, 9);
        CommentNativeInputActivity input = Robolectric.buildActivity(CommentNativeInputActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();

        input.findViewById(R.id.btn_open_emoticon).performClick();
        // Idling the main looper runs any work the click posted to the main thread before the
        // panel is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, input.findViewById(R.id.comment_emoticon_input_panel).getVisibility());
        ViewPager pager = (ViewPager) input.findViewById(R.id.emotis_pager);
        // Three pages of at most 21 emoticons each means the set holds between 43 and 63
        // emoticons.
        assertEquals(3, pager.getAdapter().getCount());
        // The navigation holds one dot per page, so its child count matches the adapter's page
        // count.
        assertEquals(3, ((LinearLayout) input.findViewById(R.id.emotis_nav)).getChildCount());
        GridView grid = (GridView) pager.getChildAt(0).findViewById(R.id.emotion_grid);
        // Position and id 4 are the fifth cell of the first page.
        grid.performItemClick(grid.getChildAt(4), 4, 4);
        assertEquals("[酷]", ((EditText) input.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void thePanelsBackspaceDeletesTheTypedEmoticon() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        CommentNativeInputActivity.start(page, 434, true, false, false, true, 1, 9);
        CommentNativeInputActivity input = Robolectric.buildActivity(CommentNativeInputActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        EditText text = (EditText) input.findViewById(R.id.text);
        text.setText("好的[酷]");
        // The cursor is put at the end, so backspace acts on the trailing emoticon.
        text.setSelection(text.length());

        input.findViewById(R.id.btn_open_emoticon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        input.findViewById(R.id.btn_emotion_backspace).performClick();

        // One backspace removes the whole three-character code [酷], not just its closing bracket,
        // leaving the text before it untouched.
        assertEquals("好的", text.getText().toString());
    }
}
