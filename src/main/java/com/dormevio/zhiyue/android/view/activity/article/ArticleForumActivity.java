/*
 * Builds the article screen in code, loads the article again as it opens, and keeps its views in
 * step with the result. initOnCreate runs a fixed order: layout, footer bar, click wiring, a first
 * bind from the card in the intent, watching of the bar's visibility, then the reload, whose
 * callback rebinds and calls onPostLoadHook. The isLoadingArticle flag is set for the length of
 * each load. The like and share clicks refuse to act while it is set, and onReturnToArticle skips
 * its reload. Comments are posted through an upload task, and a successful post triggers another
 * load.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import app.task.QueryTask;
import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.job.ModifyJobSummary;
import com.guanquan.R;

import app.article.action.ArticleLikeAction;
import app.article.action.LikeButtonView;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.List;

/**
 * The article screen: title and author over the article body, the hot comments below it, and a
 * bar at the bottom with like, share and comment. The article is reloaded when the screen opens;
 * sharing waits until no load is running. Screens built on it (the link screen) replace the
 * layout (initLayout), the bar (addFooterView) and its wiring (bindViews).
 */
public class ArticleForumActivity extends ArticleActivityView {
    public ImageView likeIcon;
    public LikeButtonView likeButton;
    public TextView shareCountView;
    public TextView commentCountView;
    public TextView titleView;
    public TextView creatorView;
    public TextView agreeUsersView;
    public LinearLayout hotCommentsView;
    public Button applyButton;
    public ViewGroup footerContainer;
    public View commentBar;
    public View redPacketView;
    public Article articleCard;
    public RedPacketData redPacketData;
    public User currentUser;
    public String userIdForRecord;
    /**
     * True from the start of loadArticle until its callback runs, on success or failure; the like
     * and share clicks show a wait toast meanwhile.
     */
    public boolean isLoadingArticle;
    public boolean agreeChanged;
    public boolean redPacketShown;
    /**
     * Watches footerContainer from initOnCreate until onDestroy and reports its changes to
     * onViewVisibilityChanged.
     */
    public final VisibilityWatcher oneKeyBinder = new VisibilityWatcher();

    @Override
    public void initOnCreate(Bundle savedInstanceState) {
        // The super call reads the intent, so zhiyueModel, article and cardMetaAtom are set before
        // they are used below.
        super.initOnCreate(savedInstanceState);
        currentUser = zhiyueModel.getUser();
        // initLayout already sets footerContainer. The lookup and the bare FrameLayout below only
        // matter for a subclass layout that leaves it null, and the bare one is not added to any
        // layout here.
        initLayout();
        if (footerContainer == null) {
            // A layout set by a subclass's initLayout brings its own footer slot.
            footerContainer = (ViewGroup) findViewById(R.id.footer);
        }
        if (footerContainer == null) {
            footerContainer = new FrameLayout(this);
        }
        addFooterView();
        bindViews();
        // article is only set from the card, so a non-null article means cardMetaAtom is non-null
        // when it is read on the next line. Without an article the screen closes after a toast.
        if (article == null) {
            showNoticeRes(R.string.error_article_data);
            finish();
            return;
        }
        articleCard = cardMetaAtom.getArticle();
        // The first bind shows the card's copy at once; loadArticle then replaces it with the
        // fetched one.
        bindArticle();
        oneKeyBinder.setTarget(footerContainer);
        loadArticle();
    }

    /** The layout in code: header, scrolling article, the bar at the bottom. */
    public void initLayout() {
        RelativeLayout root = new RelativeLayout(this);
        root.setBackgroundColor(Color.WHITE);
        int pad = dp(12);
        LinearLayout header = new LinearLayout(this);
        // Ids are generated so the scroll view's BELOW and ABOVE rules can point at the header and
        // the footer.
        header.setId(View.generateViewId());
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setPadding(pad, pad, pad, pad);
        TextView back = new TextView(this);
        back.setText("\u2039");
        back.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
        back.setOnClickListener(v -> finish());
        header.addView(back);
        root.addView(header, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        footerContainer = new FrameLayout(this);
        footerContainer.setId(View.generateViewId());
        RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The footer is pinned to the bottom, and the scroll view fills the space between header
        // and footer.
        footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        root.addView(footerContainer, footerParams);

        LinearLayout body = new LinearLayout(this);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(pad, 0, pad, pad);
        titleView = new TextView(this);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setTextColor(Color.BLACK);
        body.addView(titleView);
        creatorView = new TextView(this);
        creatorView.setPadding(0, pad / 2, 0, pad / 2);
        body.addView(creatorView);
        // No article_content_field exists in this body, so the ContentHolder adds its own web view
        // here. That puts the article body after the title and author and before the likers and
        // hot comments.
        initHeaderView(body);
        agreeUsersView = new TextView(this);
        agreeUsersView.setPadding(0, pad, 0, 0);
        body.addView(agreeUsersView);
        hotCommentsView = new LinearLayout(this);
        hotCommentsView.setOrientation(LinearLayout.VERTICAL);
        body.addView(hotCommentsView);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(body);
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        scrollParams.addRule(RelativeLayout.BELOW, header.getId());
        scrollParams.addRule(RelativeLayout.ABOVE, footerContainer.getId());
        root.addView(scroll, scrollParams);
        setContentView(root);
    }

    /** The bar: apply (job articles), like, share, comment; and the comment input under it. */
    public void addFooterView() {
        // Cleared first so that a second call replaces the bar instead of stacking another one.
        footerContainer.removeAllViews();
        LinearLayout bar = new LinearLayout(this);
        bar.setOrientation(LinearLayout.VERTICAL);
        LinearLayout actions = new LinearLayout(this);
        actions.setGravity(Gravity.CENTER_VERTICAL);
        actions.setPadding(dp(12), dp(8), dp(12), dp(8));
        applyButton = new Button(this);
        applyButton.setVisibility(View.GONE);
        actions.addView(applyButton);
        LinearLayout likeView = new LinearLayout(this);
        likeView.setGravity(Gravity.CENTER_VERTICAL);
        likeIcon = new ImageView(this);
        likeView.addView(likeIcon, new LinearLayout.LayoutParams(dp(24), dp(24)));
        TextView likeCount = new TextView(this);
        likeView.addView(likeCount);
        // Like, share and comment each get width 0 and weight 1, so they split equally the row
        // width left after the apply button.
        actions.addView(likeView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        likeButton = new LikeButtonView(likeView, likeIcon, likeCount,
                R.drawable.article_details_zan_up, R.drawable.article_details_zan_down, false);
        shareCountView = new TextView(this);
        actions.addView(shareCountView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        commentCountView = new TextView(this);
        actions.addView(commentCountView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(actions);

        LinearLayout input = new LinearLayout(this);
        // The comment input starts hidden, and the comment count toggles it.
        input.setVisibility(View.GONE);
        EditText text = new EditText(this);
        text.setHint("评论");
        input.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button send = new Button(this);
        send.setText("发送");
        // The lambda captures this EditText, so postComment reads and clears the same field.
        send.setOnClickListener(v -> postComment(text));
        input.addView(send);
        bar.addView(input);
        commentBar = input;
        footerContainer.addView(bar);
    }

    public void bindViews() {
        likeButton.getIcon().setOnClickListener(v -> {
            if (isLoadingArticle) {
                showToast("正在获取文章请稍后");
                return;
            }
            // Clicks stay off until onLikeResult turns them back on, so a second tap cannot start
            // another toggle while one is pending.
            v.setClickable(false);
            requestLike(this, new ArticleLikeAction.LikeListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onLikeResult(boolean liked, com.dormevio.zhiyue.android.api.model.meta.LikeResult result, Article liker) {
                    v.setClickable(true);
                    reportLikeState(liked);
                    agreeChanged = true;
                    // The likers and count are redrawn from article, the object passed to the like
                    // action; with no stat they are left as they were.
                    if (article.getStat() != null) {
                        refreshAgreeUsers(article.getAgreeUsers(), article.getStat().getAgrees());
                    }
                }
            });
        });
        shareCountView.setText("分享");
        // Sharing goes through refreshArticle and is refused while a load runs, so a share uses
        // the loaded link and text.
        shareCountView.setOnClickListener(v -> {
            if (isLoadingArticle) {
                showToast("正在获取文章请稍后");
            } else {
                refreshArticle();
            }
        });
        commentCountView.setOnClickListener(v -> {
            reportCommentClick();
            // Toggles the input: when it is visible it is hidden, otherwise it is shown.
            setCommentBarVisible(commentBar.getVisibility() != View.VISIBLE);
        });
    }

    /** Title, author, counts and body of the article as it stands. */
    public void bindArticle() {
        // Each view is null-checked because a subclass layout may not create it.
        if (titleView != null) {
            titleView.setText(article.getTitle());
        }
        if (creatorView != null && article.getCreator() != null) {
            creatorView.setText(article.getCreator().getName());
        }
        if (contentHolder != null) {
            contentHolder.bindContent(article, article.getContent());
        }
        // Counts and likers are only drawn when the article has stats.
        if (article.getStat() != null) {
            setCommentCount(article.getStat().getCommentCount());
            refreshAgreeUsers(article.getAgreeUsers(), article.getStat().getAgrees());
        }
        if (article.getCmts() != null) {
            showHotComments(hotOf(article));
        }
    }

    static List<ArticleComment> hotOf(Article article) {
        // Returns null when there are no comments or no hot ones; showHotComments then just clears
        // the list.
        return article.getCmts() == null || article.getCmts().getHot() == null ? null
                : ArticleBuilder.transform(article.getCmts().getHot());
    }

    /** Reloads the article; the screen's data follows the loaded one. */
    public void loadArticle() {
        isLoadingArticle = true;
        // The flag is set before the request, so clicks made before onBegin are already blocked.
        articleLoader.loadArticle(article.getItemId(), false, 0, new QueryTask.QueryCallback<Article>() {
            @Override
            public void onBegin() {
                contentHolderLoading(true);
            }

            @Override
            public void handle(Exception e, Article loaded, int count) {
                // Cleared first, even on failure or when the screen is closing, so the like and
                // share clicks work again.
                isLoadingArticle = false;
                contentHolderLoading(false);
                // A closing screen is not touched any further.
                if (isFinishing()) {
                    return;
                }
                // On failure the article already shown stays, and a toast tells the user.
                if (e != null || loaded == null) {
                    showNoticeRes(R.string.load_data_failed);
                    return;
                }
                article = loaded;
                // The card is updated too, so later readers of cardMetaAtom see the loaded
                // article.
                cardMetaAtom.setArticle(loaded);
                bindArticle();
                onPostLoadHook();
            }
        });
    }

    /**
     * Both paths end in the activity's loading shade, since ContentHolder.setLoading calls
     * addLoadingShade on its activity.
     */
    final void contentHolderLoading(boolean loading) {
        if (contentHolder != null) {
            contentHolder.setLoading(loading);
        } else {
            addLoadingShade(loading);
        }
    }

    /** Runs after each load of the article. */
    public void onPostLoadHook() {
    }

    /** Shares the article as just reloaded, so the share counts and link are current. */
    public void refreshArticle() {
        // A share value of 0 turns sharing off for this post.
        if (article.getShare() == 0) {
            ToastUtils2.showCenteredText(this, "本帖暂不支持分享");
            return;
        }
        reportShareClick();
        // The target list is built once and reused by later shares.
        if (shareTargetList == null) {
            shareTargetList = new app.share.ShareTargetList(this);
        }
        app.ui.widget.DialogHelper.showShareListWithOptions(application, this, shareRoot,
                shareTargetList.getUxShareTargets(), buildShareInfo(), 0, actionMessage -> {
                    // On a share result the stat's share count is raised by one in memory; the
                    // share label keeps its fixed text.
                    if (article.getStat() != null) {
                        article.getStat().setShareCount(article.getStat().getShareCount() + 1);
                    }
                }, null, 1, false, null, null, null);
    }

    public void requestLike(Activity activity, ArticleLikeAction.LikeListener listener) {
        // A new action is made on each tap. It toggles the current article and passes the source
        // read from the intent.
        new ArticleLikeAction(activity, zhiyueModel, likeButton, listener).toggleLike(article, source);
    }

    /** The like count and, when known, who liked. */
    public void refreshAgreeUsers(List<AgreeUser> users, int count) {
        if (likeButton != null) {
            // The count is set even when there is no likers view.
            likeButton.updateCount(count);
        }
        if (agreeUsersView == null) {
            return;
        }
        // Names are joined with 、, so users A and B give A、B. With null or no users the text is
        // empty and the view is hidden.
        StringBuilder names = new StringBuilder();
        if (users != null) {
            for (AgreeUser user : users) {
                if (names.length() > 0) {
                    names.append("、");
                }
                names.append(user.getName());
            }
        }
        agreeUsersView.setText(names);
        agreeUsersView.setVisibility(names.length() == 0 ? View.GONE : View.VISIBLE);
    }

    public void setCommentCount(int count) {
        if (commentCountView != null) {
            // A positive count is appended to the label through StringUtils.formatCount; zero or
            // less shows the bare 评论.
            commentCountView.setText(0 < count ? "评论 " + StringUtils.formatCount(count) : "评论");
        }
    }

    public void showCommentBar() {
        commentBar.setVisibility(View.VISIBLE);
    }

    public void setCommentBarVisible(boolean visible) {
        commentBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void postComment(EditText text) {
        // Blank or whitespace-only input is dropped without a message.
        String comment = text.getText().toString().trim();
        if (comment.length() == 0) {
            return;
        }
        // The user is read again here because they may have logged in after the screen opened.
        // Anonymous users are sent to login, and their text stays in the field.
        currentUser = zhiyueModel.getUser();
        if (currentUser == null || currentUser.isAnonymous()) {
            com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity.start(this);
            return;
        }
        new ImageUploadTask2<ActionMessage>() {
            @Override
            public void query(ImageUploadResult result) throws Exception {
                // Runs inside the upload task; its result arrives as message in the callback
                // below.
                result.data = application.apiService.commentArticle(article.getItemId(), comment, "", "", false,
                        "", "", "", "", "", 0, "");
            }
        }.setCallback(new QueryTask.QueryCallback<ActionMessage>() {
            @Override
            public void handle(Exception e, ActionMessage message, int count) {
                // A non-zero code counts as failure. The server's message is shown when there is
                // one, otherwise the generic load-failed text.
                if (e != null || message == null || message.getCode() != 0) {
                    showToast(message != null && !TextUtils.isEmpty(message.getMessage()) ? message.getMessage()
                            : getString(R.string.load_data_failed));
                    return;
                }
                // On success the input is cleared and hidden, and the article is loaded again so
                // the counts and hot comments are fetched anew.
                text.setText("");
                setCommentBarVisible(false);
                loadArticle();
            }
        }).execute();
    }

    public void setHotComments(List<ArticleComment> comments) {
        showHotComments(comments);
    }

    public void updateHotComments(List<ArticleComment> comments) {
        showHotComments(comments);
    }

    /** The hot comments under the article: name and text of each. */
    public void showHotComments(List<ArticleComment> comments) {
        if (hotCommentsView == null) {
            return;
        }
        // Old rows are removed first, so each call replaces the list.
        hotCommentsView.removeAllViews();
        if (comments == null) {
            return;
        }
        for (ArticleComment comment : comments) {
            TextView row = new TextView(this);
            row.setPadding(0, dp(6), 0, dp(6));
            row.setText(comment.getUserName() + "：" + comment.getText());
            hotCommentsView.addView(row);
        }
    }

    /** Called when the screen above it closes and this one shows again: the article is reloaded. */
    public void onReturnToArticle() {
        // Skipped while a load runs, which keeps two loads from overlapping.
        if (!isLoadingArticle && article != null) {
            loadArticle();
        }
    }

    /** From the page's apply script: flag shows the apply button, extra is its label. */
    public void updateApplyButton(boolean flag, String extra) {
        if (applyButton == null) {
            return;
        }
        applyButton.setVisibility(flag ? View.VISIBLE : View.GONE);
        // An empty label falls back to 申请, and the click listener is set again on each call.
        applyButton.setText(TextUtils.isEmpty(extra) ? "申请" : extra);
        applyButton.setOnClickListener(v -> ModifyJobSummary.start(this, "article"));
    }

    /** A stat event of this article screen: eventName, its type and the author card's source. */
    public void commitAction(String eventName, String type, String sourceType) {
        // Same event shape as trackEvent, but with the source type filled in instead of left
        // empty.
        new UserActionLogger().commitClick(type, "", "article", eventName, getTrackId(), sourceType, "", "");
    }

    /**
     * Each report sends a fixed event name and type code through trackEvent.
     */
    public void reportShareClick() {
        trackEvent("share", "5");
    }

    public void reportLikeState(boolean isLike) {
        trackEvent("like", isLike ? "1" : "0");
    }

    public void reportCommentClick() {
        trackEvent("comment", "7");
    }

    /** When the watched bar comes on screen, its counts are brought up to date. */
    public void onViewVisibilityChanged(boolean isVisible, View view) {
        // Only a change to visible acts; the comment count is redrawn from the article's stat.
        if (isVisible && article != null && article.getStat() != null) {
            setCommentCount(article.getStat().getCommentCount());
        }
    }

    @Override
    public void onDestroy() {
        // Detaching the watcher first stops layout callbacks from reaching a destroyed screen.
        oneKeyBinder.setTarget(null);
        super.onDestroy();
    }

    final int dp(int value) {
        // Converts dp to pixels with the screen density and truncates the result; at density 2.0,
        // 12 gives 24.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Watches one view and tells the screen when it comes on or goes off screen. */
    public class VisibilityWatcher implements ViewTreeObserver.OnGlobalLayoutListener {
        View target;
        /**
         * The last state reported. It starts false, so the first layout in which the target shows
         * reports true.
         */
        boolean visible;

        public void setTarget(View view) {
            if (target != null) {
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            target = view;
            // Reset for the new target, so its state is reported afresh.
            visible = false;
            if (view != null) {
                view.getViewTreeObserver().addOnGlobalLayoutListener(this);
            }
        }

        @Override
        public void onGlobalLayout() {
            // Visible means shown, with the view and all its parents visible, and with some
            // height; a zero-height bar counts as off screen.
            boolean nowVisible = target != null && target.isShown() && target.getHeight() > 0;
            // Only changes are reported, not every layout pass.
            if (nowVisible != visible) {
                visible = nowVisible;
                onViewVisibilityChanged(nowVisible, target);
            }
        }
    }
}
