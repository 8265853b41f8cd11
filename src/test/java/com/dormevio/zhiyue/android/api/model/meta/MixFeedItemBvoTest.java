/*
 * Checks that a feed item's getArticleId finds the tapped entry of a multi-entry card by matching
 * the clicked item id against each entry's itemId and returning that entry's id. The entries can
 * sit in a MultiArticleBvo or directly in the item's own article list.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The article a tap on one entry of a multi-article card reports and opens. */
@RunWith(RobolectricTestRunner.class)
public class MixFeedItemBvoTest {

    /**
     * Builds a bare article detail that carries only the two identifiers the lookup compares and
     * returns.
     */
    static VoArticleDetail article(String id, String itemId) {
        VoArticleDetail a = new VoArticleDetail();
        a.id = id;
        a.itemId = itemId;
        return a;
    }

    @Test
    public void theTappedEntryOfAMultiArticleCardIsReported() {
        MultiArticleBvo multi = new MultiArticleBvo();
        multi.setArticles(new ArrayList<>(Arrays.asList(article("a1", "i1"), article("a2", "i2"))));
        MixFeedItemBvo item = new MixFeedItemBvo();
        item.setMultiArticle(multi);
        item.setMultiArticleClickItemId("i2");

        // The click id i2 matches the second entry, so its id a2 is expected and not the first
        // entry's a1.
        assertEquals("a2", item.getArticleId());
    }

    @Test
    public void theTappedEntryOfAMultiQuestionCardIsReported() {
        // MultiQAHolderView's card keeps its entries in articles
        MixFeedItemBvo item = new MixFeedItemBvo();
        item.setArticles(new ArrayList<>(Arrays.asList(article("q1", "i1"), article("q2", "i2"))));
        item.setMultiArticleClickItemId("i2");

        // No MultiArticleBvo is set here, so the match must come from the item's own article list.
        assertEquals("q2", item.getArticleId());
    }
}
