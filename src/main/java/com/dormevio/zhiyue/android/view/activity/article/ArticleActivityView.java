package com.dormevio.zhiyue.android.view.activity.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.api.model.meta.FixLink;
import com.dormevio.zhiyue.android.view.widget.FloatFixView;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.article.action.LikeButtonView;
import app.share.ShareTargetList;
import app.task.UserActionLogger;
import app.userhome.ArticleOpener;
import app.util.ArticleJumper;

import java.util.List;

/**
 * Base of the article screens. It reads what ArticleOpener put in the intent (the card under
 * "atom", showLink, source, entry, taskCallback), keeps the article, its loader and the share
 * helpers, and shows the article body in a web view (the content holder) placed in the screen's
 * header. Screens set their layout in onCreateImpl or initActivity.
 */
public abstract class ArticleActivityView extends ZhiyueSlideActivity {

    /** Told when the article body has been drawn. */
    public interface OnLoadFinishedListener {
        void onLoadFinished();
    }

    public ZhiyueApplication application;
    public ZhiyueModel zhiyueModel;
    public CardMetaAtom cardMetaAtom;
    public CardMetaAtom articleAtom;
    public Article article;
    public MixFeedItemBvo mixFeedItem;
    public ContentHolder articleView;
    public ContentHolder contentHolder;
    public ArticleJumper articleLoader;
    public ArticleContentTransform imageFetcher;
    public long loaderId;
    public int screenHeight;
    public int maxReadHeight;
    public LayoutInflater layoutInflater;
    public LayoutInflater shareRoot;
    public ShareTargetList shareTargetList;
    public String taskCallback;
    public String entry;
    public String source;
    public boolean showLink;
    private boolean extrasRead;

    @Override
    public void initOnCreate(Bundle savedInstanceState) {
        super.initOnCreate(savedInstanceState);
        readExtras();
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        readExtras();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        if (!isFinishing()) {
            onCreateImpl(savedInstanceState);
        }
    }

    /** Where a screen builds itself once the intent has been read. */
    public void onCreateImpl(Bundle savedInstanceState) {
        readExtras();
    }

    /** Reads the intent once, whichever hook runs first. */
    public final void readExtras() {
        if (extrasRead) {
            return;
        }
        extrasRead = true;
        application = ZhiyueApplication.getInstance();
        zhiyueModel = application.getZhiyueModel();
        layoutInflater = getLayoutInflater();
        shareRoot = layoutInflater;
        imageFetcher = application.getHtmlParser();
        articleLoader = new ArticleJumper(this);
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        maxReadHeight = screenHeight;
        Intent intent = getIntent();
        cardMetaAtom = ArticleOpener.getAtom(intent);
        articleAtom = cardMetaAtom;
        if (cardMetaAtom != null) {
            article = cardMetaAtom.getArticle();
            mixFeedItem = cardMetaAtom.getMixFeedItemBvo();
        }
        if (intent != null) {
            showLink = intent.getBooleanExtra("showLink", false);
            source = intent.getStringExtra("source");
            taskCallback = intent.getStringExtra("taskCallback");
            // The opener puts the list's stat entry as a number; the comment input wants text.
            Object entryExtra = intent.getExtras() == null ? null : intent.getExtras().get("entry");
            entry = entryExtra == null ? null : String.valueOf(entryExtra);
        }
    }

    /** Puts the content holder into the screen's header view. */
    public void initHeaderView(View headerView) {
        bindHeaderView(headerView);
    }

    public void bindHeaderView(View headerView) {
        if (contentHolder == null || contentHolder.root != headerView) {
            contentHolder = new ContentHolder(this, headerView);
            articleView = contentHolder;
        }
    }

    /** Wires the layout's header (back and title); the title is the intent's when withTitle. */
    public void initBaseLayout(boolean withTitle) {
        initHeader();
        String title = getIntent() == null ? null : getIntent().getStringExtra("title");
        if (withTitle && !TextUtils.isEmpty(title)) {
            setHeaderTitle(title);
        }
    }

    /**
     * Shows the article's floating entry (its fix image, opening the fix link) over the anchor
     * view; nothing is shown without a link or image.
     */
    public void showFixEntry(View anchor, String fixImage, FixLink fixLink) {
        if (fixLink == null || TextUtils.isEmpty(fixImage)) {
            return;
        }
        if (fixEntryView == null) {
            fixEntryView = new FloatFixView(this);
            fixEntryView.setPage("ARTICLE_PAGE");
            fixEntryView.attachToTop(anchor, 190, true);
        }
        fixEntryView.loadImage(fixImage, fixLink.getType() == null ? "" : fixLink.getType(),
                fixLink.getId() == null ? "" : fixLink.getId());
    }

    public FloatFixView fixEntryView;

    public Article getArticleMeta() {
        return article;
    }

    /** The id the stat events of this screen carry: the article's item id. */
    public String getTrackId() {
        return article == null || article.getItemId() == null ? "" : article.getItemId();
    }

    public void trackEvent(String name, String type) {
        new UserActionLogger().commitClick(type, "", "article", name, getTrackId(), "", "", "");
    }

    public void showNoticeRes(int messageRes) {
        showToast(getString(messageRes));
    }

    public int getHeaderHeight() {
        return 0;
    }

    public int getImageIndex() {
        return 0;
    }

    public int getShareImageIndex() {
        return getImageIndex();
    }

    public LikeButtonView getCommentHelper() {
        return null;
    }

    public LikeButtonView getLikeView() {
        return getCommentHelper();
    }

    /** What a share of this article sends: its title, text, link and the chosen image. */
    public ShareInfo buildShareInfo() {
        List<ImageInfo> images = article.getContent() == null ? null : article.getContent().getImageInfos();
        int imageIndex = getShareImageIndex();
        ShareInfo shareInfo = new ArticleShareInfo("", article.getTitle(), article.getId(), article.getItemId(),
                article.getShareText(), imageIndex, article.getShareUrl(), images, null,
                application.getAppConfig().getShareSource());
        if (images != null && imageIndex < images.size()) {
            ImageInfo imageInfo = images.get(imageIndex);
            shareInfo.setImageUrl(imageFetcher.getImageUrl(imageInfo.getImageId(), imageInfo));
        }
        shareInfo.setSource(source);
        shareInfo.setTaskCallback(taskCallback);
        return shareInfo;
    }

    /** Ends a share that went through another screen (bind, share and done are requests 1 to 3). */
    public void handleShareResult(int requestCode, int resultCode, Intent data, Article meta) {
        if (meta == null) {
            return;
        }
        ShareAction.handleResult(requestCode, resultCode, data, this, buildShareInfo(), 1, 2, 3);
    }

    /**
     * The article body in a web view: the one with id article_content_field in the header, else
     * one added to the header. The body is the article's text followed by its images.
     */
    public static class ContentHolder {
        public final ArticleActivityView activity;
        public final View root;
        public final WebView contentView;
        public OnLoadFinishedListener onLoadFinishedListener;

        public ContentHolder(ArticleActivityView activity, View root) {
            this.activity = activity;
            this.root = root;
            View field = root == null ? null : root.findViewById(R.id.article_content_field);
            if (field instanceof WebView) {
                contentView = (WebView) field;
            } else {
                contentView = new WebView(activity);
                if (root instanceof ViewGroup) {
                    ((ViewGroup) root).addView(contentView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
            contentView.getSettings().setDefaultTextEncodingName("UTF-8");
            contentView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (onLoadFinishedListener != null) {
                        onLoadFinishedListener.onLoadFinished();
                    }
                }
            });
        }

        public void setOnLoadFinishedListener(OnLoadFinishedListener listener) {
            this.onLoadFinishedListener = listener;
        }

        public void setLoading(boolean loading) {
            activity.addLoadingShade(loading);
        }

        public void bindContent(Article article, ArticleContent content) {
            if (article == null) {
                return;
            }
            contentView.loadDataWithBaseURL(ApiUrls.siteBase(), toHtml(article, content, activity.imageFetcher),
                    "text/html", "UTF-8", null);
        }

        static String toHtml(Article article, ArticleContent content, ArticleContentTransform transform) {
            StringBuilder html = new StringBuilder("<html><head><meta name=\"viewport\" content=\"width=device-width\">"
                    + "<style>img{max-width:100%;height:auto;}</style></head><body>");
            String text = TextUtils.isEmpty(article.getDesc()) ? article.getSummary() : article.getDesc();
            if (!TextUtils.isEmpty(text)) {
                html.append("<p>").append(TextUtils.htmlEncode(text).replace("\n", "<br/>")).append("</p>");
            }
            List<ImageInfo> images = content == null ? null : content.getImageInfos();
            if (images != null && transform != null) {
                for (ImageInfo image : images) {
                    String url = transform.getImageUrl(image.getImageId(), image);
                    if (url != null) {
                        html.append("<p><img src=\"").append(TextUtils.htmlEncode(url)).append("\"/></p>");
                    }
                }
            }
            return html.append("</body></html>").toString();
        }
    }
}
