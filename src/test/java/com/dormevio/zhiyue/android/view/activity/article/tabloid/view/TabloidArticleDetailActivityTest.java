/*
 * Tests the tabloid article detail screen, started through startTabloidDetail from a plain caller
 * with a CardMetaAtom and an empty TabloidArticleBean. Each test first replaces the AsyncTask
 * executor with one that drops every task, so no detail ever loads. The screen then shows only
 * what the intent carries and what a test binds itself. One test checks that the header starts
 * faded and that the content is laid out; the other binds a one-option vote directly.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidArticleBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidItemVote;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidItemVoteOption;
import com.guanquan.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class TabloidArticleDetailActivityTest {

    /** Opened as the article jumper opens a tabloid article: the header starts faded out. */
    @Test
    public void opensWithTheArticleAtomAndFadedHeader() {
        // Tasks given to this executor never run, so the screen stays in its loading state while
        // its header and layout are checked.
        ShadowPausedAsyncTask.overrideExecutor(task -> { }); // the detail is still loading
        Article article = new Article();
        article.id = "a1";
        article.itemId = "i1";
        article.title = "小报文章";
        // cmtAble is set to 1 for this article, while the vote test leaves it unset.
        article.cmtAble = 1;
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TabloidArticleDetailActivity.startTabloidDetail(caller, new CardMetaAtom("i1", article, null, 0),
                new TabloidArticleBean(), false);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        Activity activity = Robolectric.buildActivity(TabloidArticleDetailActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(activity.isFinishing());
        // Drawable alpha runs from 0 to 255, so a value below 16 means the header background
        // starts almost fully transparent.
        assertTrue("header not faded", activity.findViewById(R.id.header).getBackground().getAlpha() < 16);
        View content = activity.findViewById(android.R.id.content);
        // A width and height above zero show that the content view was measured and laid out after
        // idling.
        assertTrue("not laid out", content.getWidth() > 0 && content.getHeight() > 0);
    }

    /** A vote with a single option (no opposing one) shows that option. */
    @Test
    public void showsAVoteWithOneOption() {
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        Article article = new Article();
        article.id = "a2";
        article.itemId = "i2";
        article.title = "小报投票";
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        TabloidArticleDetailActivity.startTabloidDetail(caller, new CardMetaAtom("i2", article, null, 0),
                new TabloidArticleBean(), false);
        TabloidArticleDetailActivity activity = Robolectric.buildActivity(TabloidArticleDetailActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();

        // The vote has only an agree option, with a count of 3. bindVote is called directly on the
        // screen, so the count shows as "3人" without any loaded detail.
        TabloidItemVoteOption yes = new TabloidItemVoteOption();
        yes.setText("支持");
        yes.setCount(3);
        TabloidItemVote vote = new TabloidItemVote();
        vote.setVoteDesc("你怎么看？");
        vote.setOptions(Collections.singletonList(yes));
        TabloidArticleBean detail = new TabloidArticleBean();
        detail.setVote(vote);
        activity.bindVote(detail);

        assertEquals("3人", activity.agreeCount.getText().toString());
    }
}
