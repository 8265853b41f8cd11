package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.userfollow.MixFeedClickMeta;

/**
 * Rows of the comment-style feeds (topics, clips, job lists): picks a row's layout by its item's
 * type (topic posts, plain posts) and keeps on a row view the listeners the row reports to.
 */
public class CommentHelper {

    /** A view of a row (follow button, avatar, ...) was tapped; viewId names it. */
    public interface FeedItemListener {
        void onItemViewClick(MixFeedItemBvo item, int viewId, View view, MixFeedClickMeta meta);
    }

    /** A row's article was tapped. */
    public interface ArticleClickListener {
        void onArticleClick(MixFeedItemBvo item);
    }

    /** A row's item was deleted by its author. */
    public interface ItemDeleteListener {
        void removeItem(MixFeedItemBvo item);
    }

    /** A row's item is to leave the list. */
    public interface FeedRemoveCallback {
        void onRemove(MixFeedItemBvo item);
    }

    /** The item a share turned out to be gone on the server. */
    public interface ShareCallback {
        void onKill(MixFeedItemBvo item);
    }

    /** Told of the actions taken from a row's action panel. */
    public interface ActionListener {
        void onItemAction(MixFeedItemBvo item, View view);
    }

    /** How the rows of one list act: on, in a topic, its sort and the page it is on. */
    public static class ActionHandler {
        private boolean enabled;
        private boolean topicMode;
        private String sort;
        private int pageType;

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setTopicMode(boolean topicMode) {
            this.topicMode = topicMode;
        }

        public boolean isTopicMode() {
            return topicMode;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getSort() {
            return sort;
        }

        public void setPageType(int pageType) {
            this.pageType = pageType;
        }

        public int getPageType() {
            return pageType;
        }

        /** Whether the article screen offers to pin the article again: in an active topic list. */
        public boolean needShowRepin() {
            return enabled && topicMode;
        }
    }

    private final Activity activity;
    private final ArticleHandler articleHandler;
    private final ActionListener actionListener;
    private final ShareCallback shareCallback;

    public CommentHelper(Activity activity) {
        this(activity, null, null, null);
    }

    public CommentHelper(Activity activity, ArticleHandler articleHandler, ActionListener actionListener,
                         ShareCallback shareCallback) {
        this.activity = activity;
        this.articleHandler = articleHandler;
        this.actionListener = actionListener;
        this.shareCallback = shareCallback;
    }

    private static boolean isTopicPost(MixFeedItemBvo item) {
        String type = item.getType();
        return MixFeedItemBvo.MIX_FEED_ITEM_TYPE_SUBJECT_ARTICLE.equals(type)
                || MixFeedItemBvo.MIX_FEED_ITEM_TYPE_SUBJECT.equals(type)
                || MixFeedItemBvo.MIX_FEED_ITEM_TYPE_NEW_FEED_SUBJECT.equals(type);
    }

    /** The row layout of an item: topic posts, plain posts, or the row of an unknown item. */
    public static int getLayoutId(MixFeedItemBvo item) {
        if (item == null || item.getType() == null) {
            return R.layout.feed_item_invalid;
        }
        if (isTopicPost(item)) {
            return R.layout.layout_item_list_subject;
        }
        if (item.getArticle() != null) {
            return R.layout.layout_item_list_posts;
        }
        return R.layout.feed_item_invalid;
    }

    /** commentStyle is kept for the callers: the comment-style lists show every row so. */
    public static int getLayoutId(MixFeedItemBvo item, boolean commentStyle) {
        return getLayoutId(item);
    }

    /** Puts the listeners the row's holder reports taps to on the row view. */
    public CommentHelper setListeners(View row, FeedItemListener topBar, ArticleClickListener bottomBar) {
        row.setTag(R.id.comment_helper_top_bar, topBar);
        row.setTag(R.id.comment_helper_bottom_bar, bottomBar);
        return this;
    }

    public CommentHelper setDeleteListener(View row, ItemDeleteListener listener) {
        row.setTag(R.id.comment_helper_remove, listener);
        return this;
    }

    public CommentHelper setRemoveListener(View row, FeedRemoveCallback listener) {
        row.setTag(R.id.comment_helper_remove, listener);
        return this;
    }

    public static FeedItemListener getFeedItemListener(View row) {
        Object tag = row == null ? null : row.getTag(R.id.comment_helper_top_bar);
        return tag instanceof FeedItemListener ? (FeedItemListener) tag : null;
    }

    public static ArticleClickListener getArticleClickListener(View row) {
        Object tag = row == null ? null : row.getTag(R.id.comment_helper_bottom_bar);
        return tag instanceof ArticleClickListener ? (ArticleClickListener) tag : null;
    }

    public static FeedItemListener findTopBar(View row) {
        return getFeedItemListener(row);
    }

    public static ArticleClickListener findBottomBar(View row) {
        return getArticleClickListener(row);
    }

    /**
     * Shows an article's promotion tags (comma separated) as small labels at the start of layout;
     * labels of an earlier bind are replaced. position is where in layout they go.
     */
    public static void showCpcTags(Context context, ViewGroup layout, String cpcTags, int position) {
        if (layout == null) {
            return;
        }
        for (int i = layout.getChildCount() - 1; i >= 0; i--) {
            if ("cpcTag".equals(layout.getChildAt(i).getTag())) {
                layout.removeViewAt(i);
            }
        }
        if (TextUtils.isEmpty(cpcTags)) {
            return;
        }
        int index = Math.min(Math.max(position, 0), layout.getChildCount());
        for (String tag : cpcTags.split(",")) {
            if (TextUtils.isEmpty(tag.trim())) {
                continue;
            }
            TextView label = new TextView(context);
            label.setTag("cpcTag");
            label.setText(tag.trim());
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            layout.addView(label, index++);
        }
    }
}
