/*
 * Checks the search screen a channel opens. The hint stands in for an empty query, and typed words
 * are trimmed. Each search starts the square search result screen with the keyword and clip id,
 * then closes the search screen. A searched word is kept and listed first in history the next time
 * the screen opens.
 */
package com.dormevio.zhiyue.android.view.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.SquareSearchResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The search screen a channel opens from its search box. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class NewSearchActivityTest {

    /**
     * Opens the screen through NewSearchActivity.start from a bare host activity, then builds it
     * from the intent that call started, so the real extras are used.
     */
    private static NewSearchActivity open(String hint) {
        Activity channel = Robolectric.buildActivity(Activity.class).setup().get();
        NewSearchActivity.start(channel, "clip1", hint);
        Intent intent = shadowOf(channel).getNextStartedActivity();
        return Robolectric.buildActivity(NewSearchActivity.class, intent).setup().get();
    }

    @Test
    public void searchWithEmptyBoxSearchesTheHintAndKeepsItInHistory() {
        NewSearchActivity search = open("美食");
        assertEquals("美食", search.searchInput.getHint().toString());

        search.searchButton.performClick();

        Intent result = shadowOf(search).getNextStartedActivity();
        assertEquals(SquareSearchResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("美食", result.getStringExtra(SquareSearchResultActivity.EXTRA_KEYWORD));
        assertEquals("clip1", result.getStringExtra(SquareSearchResultActivity.EXTRA_CLIP_ID));
        assertTrue(search.isFinishing());

        // The second screen opens with an empty hint and must show history holding the word
        // searched above as its first item.
        NewSearchActivity again = open("");
        assertEquals(View.VISIBLE, again.historyLayout.getVisibility());
        assertEquals("美食", again.historyAdapter.getItem(0));
    }

    @Test
    public void typedWordsAreSearchedTrimmed() {
        NewSearchActivity search = open("美食");
        // Leading and trailing spaces are expected to be dropped: "  火锅 " is sent as "火锅".
        search.searchInput.setText("  火锅 ");
        search.searchButton.performClick();
        assertEquals("火锅", shadowOf(search).getNextStartedActivity()
                .getStringExtra(SquareSearchResultActivity.EXTRA_KEYWORD));
    }
}
