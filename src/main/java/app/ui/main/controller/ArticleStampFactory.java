/*
 * Builds the article-view stamps that record which article was opened from which kind of list, and
 * serves as the base for article list frames. Both static builders shift the position past the
 * banners for non-top items and reject a blank article id or a missing parent. They then pick a
 * stamp factory from the parent's data type, and differ only in the non-top clip branch, where the
 * source-aware variant forwards a source string. The abstract methods and no-op hooks are the
 * frame callbacks that subclasses fill in.
 */
package app.ui.main.controller;

import android.os.Bundle;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.article.ArticleActivityFrame;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;

import app.util.StringUtils;

/**
 * Base for article list frames. Subclasses must supply the refreshing state, finish, visibility
 * handling and the opening of a tapped item; onRefresh, scrolling and the lifecycle hooks default
 * to no-ops.
 */
public abstract class ArticleStampFactory implements ArticleActivityFrame.Callback {

    /**
     * Returns null when the article id is blank, the parent is null or its data type has no
     * branch, so callers must accept a null stamp. Top items keep their raw position; other items
     * are counted from after the banners.
     */
    public static ViewArticleCommiter.ViewArticleStamp buildStamp(String articleId, MainMeta parent,
            boolean isTop, int bannerCount, int position, ViewArticleCommiter.CatType catType) {
        if (!isTop) {
            // For example, position 5 with 2 banners above it becomes 3, so stamp positions index
            // only the non-banner rows.
            position = position - bannerCount;
        }
        if (StringUtils.isBlank(articleId) || parent == null) {
            return null;
        }
        switch (parent.dataType) {
        case USER_FEED:
            if (isTop) {
                return ViewArticleCommiter.topFeedStamp(ViewArticleCommiter.ArticleClip.FEED, articleId, position, catType);
            } else {
                return ViewArticleCommiter.feedStamp(ViewArticleCommiter.ArticleClip.FEED, articleId, position, catType);
            }
        case CLIP_FEED:
            if (isTop) {
                return ViewArticleCommiter.topClipStamp(parent.getClipId(), articleId, position, catType);
            } else {
                return ViewArticleCommiter.clipStamp(parent.getClipId(), articleId, position, catType);
            }
        case MYLIKE_FEED:
            // Like-list entries ignore isTop: pinned and ordinary rows get the same other-entry
            // stamp and differ only in how their position was adjusted.
            return ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.MY_LIKE, articleId, position, catType);
        case CUTT_USER_DATA_LIKE:
            return ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.USER_LIKE, articleId, position, catType);
        case CUTT_USER_DATA_POST:
            // Chooses MY_POST when StringUtils.equalsIgnoreSuffix reports a match for the
            // logged-in user's id, the parent's clip id and the position; otherwise the post list
            // is stamped as another user's.
            if (StringUtils.equalsIgnoreSuffix(ZhiyueApplication.getInstance().getZhiyueModel().getUserId(), parent.clipId, position)) {
                return ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.MY_POST, articleId, position, catType);
            } else {
                return ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.USER_POST, articleId, position, catType);
            }
        default:
            return null;
        }
    }

    /**
     * Same as buildStamp, except that a non-top item in a clip feed gets a stamp carrying the
     * given source; every other branch ignores source.
     */
    public static ViewArticleCommiter.ViewArticleStamp buildStampWithSource(String articleId, MainMeta parent,
                                               boolean isTop, int bannerCount, int position, ViewArticleCommiter.CatType catType, String source) {
        if (!isTop) {
            position = position - bannerCount;
        }
        if (StringUtils.isBlank(articleId) || parent == null) {
            return null;
        }
        switch (parent.dataType) {
            case USER_FEED:
                if (isTop) {
                    return ViewArticleCommiter.topFeedStamp(ViewArticleCommiter.ArticleClip.FEED, articleId, position, catType);
                } else {
                    return ViewArticleCommiter.feedStamp(ViewArticleCommiter.ArticleClip.FEED, articleId, position, catType);
                }
            case CLIP_FEED:
                if (isTop) {
                    return ViewArticleCommiter.topClipStamp(parent.getClipId(), articleId, position, catType);
                } else {
                    return ViewArticleCommiter.clipStampWithSource(parent.getClipId(), articleId, position, catType,source);
                }
            case MYLIKE_FEED:
                return ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.MY_LIKE, articleId, position, catType);
            case CUTT_USER_DATA_LIKE:
                return ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.USER_LIKE, articleId, position, catType);
            case CUTT_USER_DATA_POST:
                if (StringUtils.equalsIgnoreSuffix(ZhiyueApplication.getInstance().getZhiyueModel().getUserId(), parent.clipId, position)) {
                    return ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.MY_POST, articleId, position, catType);
                } else {
                    return ViewArticleCommiter.otherEntryStamp(ViewArticleCommiter.OtherEntry.USER_POST, articleId, position, catType);
                }
            default:
                return null;
        }
    }


    public abstract void setRefreshing(boolean refreshing);

    public abstract void onFinish(boolean success, boolean cache);

    public void onRefresh() {
    }

    public void scrollToTop() {
    }

    /** Opens the article (or page) of an item tapped in this frame's list. */
    public abstract void openArticle(CardMetaAtom atom);

    public void onBack() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    /**
     * Receives the saved state bundle; the default ignores it, so a subclass that needs its state
     * back must override this.
     */
    public void onRestore(Bundle myState) {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public abstract void setVisibleToUser(boolean visibleToUser);

    public void onDestroy() {
    }

}
