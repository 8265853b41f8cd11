/*
 * Shows an external web link in a JsWebView as an article page, with a footer bar for like, share
 * and comment. initOnCreate reads the "extLink" extra, lets the parent class build the shared
 * article state, and then configures and loads the web view. bindViews wires the like and share
 * buttons to state the parent class holds, such as article, articleCard and the red packet fields.
 * addFooterView registers this activity as a global layout listener so onGlobalLayout can keep the
 * web view above the footer. onDestroy removes that listener and tears the web view down.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.AgreeUser;
import com.dormevio.zhiyue.android.api.model.meta.LikeResult;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.jsapi.JsApiController;
import com.dormevio.zhiyue.android.view.widget.JsWebView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wellatro.xarc.xbrid.XBrid;

import app.danmaku.ActivityStack;
import app.article.action.ArticleLikeAction;
import app.article.action.LikeButtonView;
import app.task.UserActionLogger;
import app.util.ArticleJumper;
import app.util.RedPacketDialog;
import app.util.StringUtils;
import app.util.ViewUtils;

import java.util.List;

@NBSInstrumented
public class ArticleLinkActivity extends ArticleForumActivity implements ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Assigned in initOnCreate and set back to null in onDestroy. onGlobalLayout uses it without a
     * null check, so the layout listener has to be removed before this is cleared, which is the
     * order onDestroy follows.
     */
    public JsWebView webView;

    /**
     * Read from the web view in setupWebView. onResume and onDestroy check it for null because
     * initOnCreate can finish the activity before it is ever set.
     */
    public JsApiController jsApiController;

    /**
     * The share button calls this while the article is still loading; it only shows a toast.
     */
    public static void showShareHint(ArticleLinkActivity act, String hint) {
        act.showToast(hint);
    }

    /**
     * The like button calls this while the article is still loading; it only shows a toast.
     */
    public static void showLikeHint(ArticleLinkActivity act, String hint) {
        act.showToast(hint);
    }

    @Override
    public void initImmersionBar() {
        // On devices without dark status bar text support, immersionBar stays unset and the status
        // bar is left unchanged.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    public void setCommentCount(int count) {
        // A count of zero or less hides the badge instead of showing "0"; positive counts are
        // shown through StringUtils.formatCount.
        if (0 < count) {
            ((TextView) findViewById(R.id.tv_affii_comment_count)).setText(StringUtils.formatCount(count));
            ((TextView) findViewById(R.id.tv_affii_comment_count)).setVisibility(View.VISIBLE);
        } else {
            ((TextView) findViewById(R.id.tv_affii_comment_count)).setVisibility(View.GONE);
        }
    }

    @Override
    public void initLayout() {
        setContentView(R.layout.article_link_activity);
    }

    @Override
    public void reportShareClick() {
        // Each report method builds a new UserActionLogger for every event.
        new UserActionLogger().commitIframe(UserActionLogger.InteractionType.SHARE);
    }

    @Override
    public void reportLikeState(boolean isLike) {
        // The like state is sent as a type flag: 1 for liked, 0 for unliked.
        new UserActionLogger().commitIframeWithType(UserActionLogger.InteractionType.AGREE, isLike ? 1 : 0);
    }

    @Override
    public void reportCommentClick() {
        new UserActionLogger().commitIframe(UserActionLogger.InteractionType.COMMENT);
    }

    /**
     * Must run after webView is bound, because its first step reads the controller from that view.
     * Cookies are accepted through the process-wide CookieManager.
     */
    public final void setupWebView() {
        jsApiController = webView.getJsApiController();
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Clearing the background colour and its alpha lets the layout behind the web view show
        // through while the page is blank.
        webView.setBackgroundColor(Color.TRANSPARENT);
        if (webView.getBackground() != null)
            webView.getBackground().setAlpha(0);
        // Every callback defers to JsWebViewClient, so page start and finish, SSL errors and URL
        // interception behave as in the base client.
        webView.setWebViewClient(new JsWebView.JsWebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

        });

        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the page brings back a hidden comment bar. Returning false passes the
                // event on to the web view, so scrolling and clicks still work.
                if (event.getAction() == MotionEvent.ACTION_DOWN && commentBar.getVisibility() == View.GONE) {
                    showCommentBar();
                }
                return false;
            }
        });

    }

    @Override
    public void bindViews() {
        likeIcon = (ImageView) findViewById(R.id.btn__to_like);
        // LikeButtonView wraps the like container, icon and count label together with the two
        // like-state drawables.
        likeButton = new LikeButtonView(findViewById(R.id.lay_like_view), likeIcon, (TextView) findViewById(R.id.count_article_like),
                R.drawable.article_details_zan_up, R.drawable.article_details_zan_down, false);
        findViewById(R.id.lay_share_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // isLoadingArticle comes from the parent class. While it is true, both the share
                // and like buttons show a hint instead of acting.
                if (isLoadingArticle) {
                    showShareHint(ArticleLinkActivity.this, "正在获取文章请稍后");
                } else {
                    // The soft keyboard is hidden before refreshArticle runs.
                    ViewUtils.setSoftInputHidden(v, v.getContext(), true);
                    refreshArticle();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        shareCountView = (TextView) findViewById(R.id.lay_share_view).findViewById(R.id.count_article_share);
        findViewById(R.id.lay_like_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (isLoadingArticle) {
                    showLikeHint(ArticleLinkActivity.this, "正在获取文章请稍后");
                } else {
                    // The like view stays unclickable until onLikeResult makes it clickable again,
                    // so a second tap cannot start another request while one is pending.
                    v.setClickable(false);
                    requestLike(getActivity(), new ArticleLikeAction.LikeListener() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onLikeResult(boolean isLike, LikeResult result, Article article) {
                            v.setClickable(true);
                            reportLikeState(isLike);
                            // The agree-user list is read before the count is updated, and
                            // refreshAgreeUsers gets that list with the new count from the server
                            // result.
                            List<AgreeUser> users = ArticleLinkActivity.this.article.getAgreeUsers();
                            agreeChanged = true;

                            // In this callback, "article" alone is the result parameter, while
                            // ArticleLinkActivity.this.article is the page's copy. The liked flag
                            // is written to that copy and to articleCard so both agree.
                            ArticleLinkActivity.this.article.getUserStat().agreed = isLike;
                            articleCard.getUserStat().agreed = isLike;
                            ArticleLinkActivity.this.article.getStat().setAgrees(
                                    article.getStat().getAgrees());
                            refreshAgreeUsers(users, article.getStat().getAgrees());

                            // 如果是点赞并有对应红包，则显示
                            if (isLike && redPacketData != null && !redPacketShown) {
                                redPacketShown = true;
                                userIdForRecord = currentUser.getId();
                                if (redPacketView != null) {
                                    redPacketView.setVisibility(View.GONE);
                                }
                                new RedPacketDialog(getActivity()).show(redPacketData);
                            }
                        }
                    });
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void addFooterView() {
        // Clearing the container first means repeated calls leave exactly one footer.
        footerContainer.removeAllViews();
        View footerView = getLayoutInflater().inflate(R.layout.article_link_footer_normal, null);
        footerContainer.addView(footerView);
        // The listener is attached to the footer's view tree; onDestroy removes it from that same
        // tree.
        footerContainer.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onDestroy() {
        // The whole teardown sits in a try block whose exceptions are ignored, so super.onDestroy
        // still runs.
        try {
            if (footerContainer != null) {
                footerContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }

            if (webView != null) {
                // The web view is detached from its parent before it is stopped and destroyed.
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.removeAllViews();
                webView.getSettings().setBuiltInZoomControls(true);
                webView.stopLoading();
                webView.destroy();
                // Nulling the field lets the null checks in this method and elsewhere see that the
                // view is gone.
                webView = null;
            }

            if (jsApiController != null) {
                jsApiController.onPause();
            }

            releaseResources();
        } catch (Exception ignored) {

        }
        super.onDestroy();
    }

    // Keeps the web view above the footer whatever height the footer takes
    @Override
    public void onGlobalLayout() {
        // Runs on every layout pass and replaces the web view's layout params each time. Example:
        // a 120 px footer gives the web view a 120 px bottom margin, so its content ends at the
        // footer's top edge.
        int height = footerContainer.getHeight();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = height;
        webView.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ArticleLinkActivity.class.getName());
        super.onResume();
        if (jsApiController != null) {
            jsApiController.onResume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ArticleLinkActivity.class.getName());
        super.onStop();
        // Once this page stops, an ArticleForumActivity just below it on the stack is told it is
        // being returned to. The instanceof check also rejects null.
        Activity previousActivity = ActivityStack.getInstance().getPreviousActivity();
        if (null != previousActivity && previousActivity instanceof ArticleForumActivity) {
            ((ArticleForumActivity) previousActivity).onReturnToArticle();
        }
    }

    @Override
    public void onViewVisibilityChanged(boolean isVisible, View view) {
        super.onViewVisibilityChanged(isVisible, view);
        // After the parent class handles the visibility change, the binder target is cleared.
        oneKeyBinder.setTarget(null);
    }

    /**
     * Tapping the comment area closes this page and leads to comments. If the previous activity is
     * an ArticleForumActivity, it is asked to show its comment bar; otherwise the article is
     * opened anew with toComment set.
     */
    public View.OnClickListener commentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (commentBar.getVisibility() == View.GONE) {
                showCommentBar();
            }
            Activity previousActivity = ActivityStack.getInstance().getPreviousActivity();
            if (null != previousActivity && previousActivity instanceof ArticleForumActivity) {
                ((ArticleForumActivity) previousActivity).setCommentBarVisible(true);
            } else {
                CardMetaAtom.LinkParam param = new CardMetaAtom.LinkParam();
                param.toComment = true;
                new ArticleJumper(ArticleLinkActivity.this, param).openArticleObject(article);
            }
            finish();
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    @Override
    public void initOnCreate(Bundle savedInstanceState) {
        // A blank link finishes the activity before the parent class sets anything up, so no views
        // or web view exist afterwards.
        String extLink = getIntent().getStringExtra("extLink");

        if (StringUtils.isBlank(extLink)) {
            finish();
            return;
        }

        super.initOnCreate(savedInstanceState);
        webView = (JsWebView) findViewById(R.id.jwv_ala);
        // The view returned by XBrid.obtainView replaces the inflated one, so setupWebView and
        // loadUrl act on the returned instance.
        webView = (JsWebView) XBrid.getInstance().obtainView(this, "ArticleLinkActivity", webView);
        setupWebView();
        // The first request carries the app-wide web headers.
        webView.loadUrl(extLink, ZhiyueApplication.getInstance().getWebHeaders());
        findViewById(R.id.rr_affii_comment_view).setOnClickListener(commentClickListener);
    }

    @Override
    public void onPostLoadHook() {
    }

    /**
     * Empty; onDestroy calls it last inside its try block.
     */
    public final void releaseResources() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing hooks bracket each lifecycle callback in this class: begin calls run before
        // super and end calls run after it.
        NBSTraceEngine.startTracing(ArticleLinkActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ArticleLinkActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ArticleLinkActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ArticleLinkActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

}
