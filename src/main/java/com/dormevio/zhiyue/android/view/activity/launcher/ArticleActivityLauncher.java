package com.dormevio.zhiyue.android.view.activity.launcher;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;

import app.userhome.ArticleOpener;

/**
 * Opens an article that the jumper has loaded: ArticleOpener picks the screen and puts the card
 * and the like/share/comment flags; the jumper's other choices travel as extras of the same
 * names. With forceResult the screen is started for a result (request REQUEST_ARTICLE).
 */
public class ArticleActivityLauncher {
    public static final int REQUEST_ARTICLE = 1;

    public static void start(Activity activity, ZhiyueApplication settings, CardMetaAtom atom, boolean showReward,
                             boolean showFav, boolean showShare, boolean showCmt, boolean showAd, String clipId,
                             int from, boolean forceResult, boolean iCanCmt, int fromWhichLabel,
                             boolean needShowRepin) {
        start(activity, settings, atom, showReward, showFav, showShare, showCmt, showAd, clipId, from, forceResult,
                iCanCmt, fromWhichLabel, needShowRepin, false, false);
    }

    /** showNext and hasMore come from GotoArticleExtra. */
    public static void start(Activity activity, ZhiyueApplication settings, CardMetaAtom atom, boolean showReward,
                             boolean showFav, boolean showShare, boolean showCmt, boolean showAd, String clipId,
                             int from, boolean forceResult, boolean iCanCmt, int fromWhichLabel,
                             boolean needShowRepin, boolean showNext, boolean hasMore) {
        Intent intent = ArticleOpener.createIntent(activity, atom, showFav, showShare, false, showCmt && iCanCmt,
                false, clipId, from);
        if (intent == null) {
            return;
        }
        intent.putExtra("showReward", showReward);
        intent.putExtra("needAd", showAd);
        intent.putExtra("iCanCmt", iCanCmt);
        intent.putExtra("fromWhichLabel", fromWhichLabel);
        intent.putExtra("needShowRepin", needShowRepin);
        intent.putExtra("showNext", showNext);
        intent.putExtra("hasMore", hasMore);
        if (forceResult) {
            activity.startActivityForResult(intent, REQUEST_ARTICLE);
        } else {
            activity.startActivity(intent);
        }
    }
}
