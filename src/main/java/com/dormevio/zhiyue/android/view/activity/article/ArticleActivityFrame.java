package com.dormevio.zhiyue.android.view.activity.article;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * Base of the screens that show one article: they tell which article (target id) they show and
 * the tracking info it was opened with, which the article's web page scripts report with.
 */
public abstract class ArticleActivityFrame extends ZhiyueSlideActivity {

    /** The id of the article shown. */
    public abstract String getTargetId();

    /** The tracking info the article was opened with. */
    public abstract String getLogInfo();

    /** A list of articles inside a frame: refresh and visibility events of the frame. */
    public interface Callback {
        void setRefreshing(boolean refreshing);

        void onFinish(boolean success, boolean cache);

        void onRefresh();

        void scrollToTop();

        void setVisibleToUser(boolean visibleToUser);
    }

    /** Opens the article of a feed card. */
    public interface GotoArticleHandler {
        void gotoArticle(CardMetaAtom atom);
    }

    /** Opens the article of a feed card. */
    public interface ArticleJumper {
        void gotoArticle(CardMetaAtom atom);
    }
}
