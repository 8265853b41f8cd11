/*
 * Shows one tabloid article as a vertical comment list. The list header holds the head image, the
 * title, the article body or its summary, and a two-option vote. It also has a comment input bar
 * and a title bar that fades in as the list scrolls. Startup reads the passed bean and article,
 * builds every view in initView, then calls loadTabloidDetail; on success that binds the vote,
 * stores the fetched bean in detailBean and calls reloadComments. The first result of
 * reloadComments attaches the header and footer through bindComments and bindHeader.
 * commentsNextCursor is shared by the refresh, reload and load-more paths, and share, vote and
 * comment actions call the model asynchronously and patch local counts when they succeed.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComments;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.article.ArticleActivityView;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidArticleBean;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidItemVote;
import com.dormevio.zhiyue.android.view.activity.article.tabloid.bean.TabloidItemVoteOption;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemLongClickListener;

import app.notify.ArticleDataLoader;
import app.filter.ImageLoader2;
import app.article.action.LikeButtonView;
import app.tabloid.comment.CommentAdapter;
import app.ui.gifrefresh.GifRefreshHeader;
import app.userhome.WebPageLauncher;
import app.task.QueryTask;
import app.task.SocialTasks;
import app.ui.widget.CommentInputController;
import app.ui.widget.DialogHelper;
import app.util.DensityUtils;
import app.util.StringUtils;
import emoticon.span.Emoticon;
import app.emoticon.ui.EmoticonGridFragment;
import app.json.JsonParser;
import app.share.ShareItem;
import app.share.ShareItemList;
import app.share.ShareTarget;
import app.share.ShareTargetList;
import app.share.ShareToSNSAction;

import java.util.List;
import java.util.Map;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildClickListener;
import cn.bingoogolapple.androidcommon.adapter.BGAOnItemChildLongClickListener;

/**
 * 小报文章详情页
 */
@NBSInstrumented
public class TabloidArticleDetailActivity extends ArticleActivityView implements EmoticonGridFragment.OnEmoticonClickListener,
        EmotionInputFragment.OnBackspaceClickListener, BGARefreshLayout.BGARefreshLayoutDelegate, BGAOnRVItemClickListener, BGAOnRVItemLongClickListener,
        BGAOnItemChildClickListener, BGAOnItemChildLongClickListener, EmoticonTextEdit.Callback,
        CommentInputController.SubmitRequestListener,
        CommentInputController.CommentResultListener,
        CommentInputController.KeyboardListener {

    /**
     * Footer child shown once the list has at least one comment; it is swapped with
     * emptyFooterView in bindComments and in onCommentResult.
     */
    public View footerPerchView;
    /**
     * Footer child shown instead of footerPerchView when the first comment load returns an empty
     * list.
     */
    public View emptyFooterView;
    /**
     * Inflated in initView and added to the adapter's footer wrapper by bindComments on the first
     * comment load; both footer children are looked up inside it.
     */
    public View footerView;
    /**
     * Inflated in initView with no parent; most header widgets (image, title, vote, summary,
     * retract text) are found inside it, and bindComments adds it to the adapter as the list
     * header.
     */
    public View headerView;
    /**
     * Title bar whose background alpha is driven by the scroll listener and put back to its start
     * value by resetHeaderStyle.
     */
    public RelativeLayout headerLayout;
    public View headerLine;
    public ImageView shareButton;
    public ImageButton finishButton;
    public BGARefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    /**
     * Builds the share payload and, as a side effect, installs a listener on shareManager that
     * records a successful share with the server. The precondition is that article is non-null,
     * because the else branch reads it without a check; the share button handler tests this first.
     */
    public final ShareInfo buildShareInfo() {
        List<ImageInfo> imageInfos;
        ShareInfo shareInfo;
        // With a social-share block present, its title, description, URL and images are used;
        // otherwise the fields come from the article itself.
        if (article != null && article.getSocialShare() != null) {
            imageInfos = ShareInfo.toImageInfos(article.getSocialShare().getImage());
            shareInfo = new ArticleShareInfo("", article.getSocialShare().getTitle(), // title
                    article.getId(), article.getItemId(), article.getSocialShare().getDesc(), // desc
                    getShareImageIndex(),
                    article.getSocialShare().getUrl(), // url
                    imageInfos, null, application.getAppParams().getShareExtra());
        } else {
            // Fallback path: the images come from the article content and the title may be
            // synthesized below.
            imageInfos = article.getContent().getImageInfos();
            String title = article.getTitle();
            // For category 11 every title gets the app-name suffix. For other categories the
            // suffix is added only when the title is blank and has to be synthesized, so a
            // non-blank title stays unchanged.
            if (article.getCat() == 11) {
                // A blank title becomes the creator's name plus a fixed suffix, or a fixed admin
                // label when there is no creator, and then the app name is appended.
                if (StringUtils.isBlank(title)) {
                    if (article.getCreator() != null) {
                        title = article.getCreator().getName() + "的动态";
                        title = title + "——" + application.getAppName();
                    } else {
                        title = "管理员的动态";
                        title = title + "——" + application.getAppName();
                    }
                } else {
                    title = title + "——" + application.getAppName();
                }
            } else {
                // Same synthesis as above, but here a non-blank title is kept exactly as the
                // article has it.
                if (StringUtils.isBlank(title)) {
                    if (article.getCreator() != null) {
                        title = article.getCreator().getName() + "的动态";
                        title = title + "——" + application.getAppName();
                    } else {
                        title = "管理员的动态";
                        title = title + "——" + application.getAppName();
                    }
                }
            }
            shareInfo = new ArticleShareInfo("", title, // title
                    article.getId(), article.getItemId(), article.getShareText(), // desc
                    getShareImageIndex(),
                    article.getShareUrl(), // url
                    imageInfos, null, application.getAppParams().getShareExtra());
        }
        // With no images the share URL stays unset; only a non-empty list gets an image URL.
        if (imageInfos == null || imageInfos.isEmpty()) {
        } else {
            // getShareImageIndex returns 0 here, so the first image is always chosen, and the
            // non-empty check above keeps this get in range.
            ImageInfo imageInfo = imageInfos.get(this.getShareImageIndex());
            shareInfo.setImageUrl(imageFetcher.getImageUrl(imageInfo.getImageId(),
                    (ImageInfo) imageInfo));
        }
        // The listener is replaced on every call, so only the payload built last reports
        // successes.
        shareManager.setListener(new ShareItemList.Listener() {
            @Override
            public void onSuccess(final ShareTarget target) {
                // Records the share against the chosen target; the result is checked in handle
                // below.
                new SocialTasks(zhiyueModel).shareArticleWithSource(target.getTargetId(), "", target.getTargetName(), target.getTargetType(), null, 1, new QueryTask.QueryCallback<ActionMessage>() {
                    @Override
                    public void onBegin() {

                    }

                    @Override
                    public void handle(Exception exception, ActionMessage result, int id) {
                        // The local share count changes only when the request raised no exception,
                        // returned a message with code 0, and the article and its stat are still
                        // present.
                        if (exception == null && result != null && result.getCode() == 0
                                && article != null && article.getStat() != null) {
                            // Removes this article's id from shareManager before bumping the
                            // displayed share count by one.
                            shareManager.remove(article.getId());
                            article.getStat().setShareCount(article.getStat().getShareCount() + 1);
                        }
                    }
                }, source);
            }

            @Override
            public void onFailure(ShareTarget target) {

            }

            @Override
            public void onCancel(ShareTarget target) {

            }
        });
        // The source is attached last, after both branches have built the payload.
        shareInfo.setSource(this.source);
        return shareInfo;
    }


    /**
     * Content web view looked up from the header in initView.
     */
    public WebView contentWebView;


    /**
     * Bean passed in by startTabloidDetail; it supplies the tabloid item id, article id, head
     * image and title, and it is the vote data until the detail fetch stores detailBean.
     */
    public TabloidArticleBean articleBean;

    /**
     * Bean returned by loadTabloidDetail. It is assigned before reloadComments runs, so bindHeader
     * then binds the vote from it instead of from articleBean.
     */
    private TabloidArticleBean detailBean;

    public Button linkButton;

    public CommentAdapter commentAdapter;

    /**
     * Paging cursor for comments. An empty string asks for the first page;
     * onBGARefreshLayoutBeginRefreshing resets it, each non-empty page replaces it, and "-1" or
     * empty stops load-more.
     */
    public String commentsNextCursor;
    /**
     * True from initActivity until the first comment result is handled, so the header and footer
     * are attached only once.
     */
    public boolean firstLoad;
    public ImageView headerImage;
    public TextView headerTitle;
    public TextView summaryText;
    public TextView retractText;
    public LinearLayout retractAndVoteLayout;
    public RelativeLayout voteLayout;
    public TextView voteTitle;
    public LinearLayout agreeLayout;
    public Button agreeButton;
    public TextView agreeCount;
    public LinearLayout againstLayout;
    public TextView backText;
    public ProgressBar loadingProgress;
    public Button againstButton;
    public TextView againstCount;
    public LinearLayout signUpEntry;
    public String articleId;
    public CuttInputView commentInputView;
    public CommentInputController inputPresenter;
    public ShareItemList shareManager;
    /**
     * Accumulated vertical scroll in pixels, built up from onScrolled deltas and zeroed by
     * resetHeaderStyle.
     */
    public int scrollOffset;
    /**
     * Scroll distance, 127dp converted to pixels, at which the title bar becomes fully opaque and
     * switches to dark icons.
     */
    public int headerThreshold;
    /**
     * Background drawable of the title bar; its alpha is changed in place as the list scrolls.
     */
    public Drawable headerBackground;

    /**
     * Opens this screen for a feed atom. The like, share, comment and link flags come from the
     * atom's article, and the atom is registered with ZhiyueBundle so that put's return value
     * travels in the intent. The bean goes in as a Serializable, and commentFirst is carried under
     * the jump key that reloadComments reads.
     */
    public static void startTabloidDetail(Activity act, CardMetaAtom atom,
                                          TabloidArticleBean data, boolean commentFirst) {
        boolean hasHref = atom.getArticle().getHref() == 1;
        boolean needLike = atom.getArticle().getLikeAble() == 1;
        // Sharing is enabled for any non-zero value, while like, comment and link need exactly 1.
        boolean needShare = atom.getArticle().getShare() != 0;
        boolean needComment = atom.getArticle().getCmtAble() == 1;
        Intent intent = new Intent(act, TabloidArticleDetailActivity.class);

        intent.putExtra("title", atom.getArticle().getTitle());
        intent.putExtra("showLink", hasHref);
        intent.putExtra("needLike", needLike);
        intent.putExtra("needShare", needShare);
        intent.putExtra("needComment", needComment);
        intent.putExtra("needAd", false);
        intent.putExtra("needMore", true);
        intent.putExtra("isTrade", false);
        // The generic comment-first extra is always false; the caller's flag is passed only
        // through TABLOID_ARTICLE_JUMP_COMMENT below.
        intent.putExtra("commentFirst", false);

        intent.putExtra("atom", ZhiyueBundle.getInstance().put(atom));
        intent.putExtra("TABLOID_ARTICLE_DATA", data);
        intent.putExtra("TABLOID_ARTICLE_JUMP_COMMENT", commentFirst);
        act.startActivity(intent);
    }

    /**
     * Returns false, so the long click is not consumed and the default handling goes on.
     */
    @Override
    public boolean onRVItemLongClick(ViewGroup container, View itemView, int position) {
        return false;
    }

    /**
     * Also returns false, leaving child long clicks unconsumed.
     */
    @Override
    public boolean onItemChildLongClick(ViewGroup container, View itemView, int position) {
        return false;
    }

    @Override
    public void onItemChildClick(ViewGroup container, View itemView, int position) {

    }

    /**
     * Background of the thin line under the title bar; its alpha always moves together with
     * headerBackground.
     */
    public Drawable headerLineBackgroundDraw;

    @Override
    public void onRVItemClick(final ViewGroup container, View itemView, int position) {


    }

    /**
     * Opens the input for a top-level comment on the article: an empty hint, parent id "0", and
     * the top flag set when the article's creator is the logged-in user.
     */
    @Override
    public void onSubmitRequested() {
        String commentHint = "";
        boolean commentIsTop = article.getCreator() != null
                && zhiyueModel.isMe(article.getCreator().getUserId());
        inputPresenter.beginComment(CommentInputController.CommentTarget.createCommentTarget(commentHint, article.getId(), article.getItemId(), "0", commentIsTop));

    }

    public CommentInputController getInputPresenter() {
        return inputPresenter;
    }

    @Override
    public void onBack() {
        // Leaving the input panel discards the current text and panel state.
        inputPresenter.clearInput();
    }

    /**
     * Clears the input after the base finish. The null check is needed because initActivity can
     * call finish before initView has created inputPresenter.
     */
    @Override
    public void finish() {
        super.finish();

        if (inputPresenter != null) {
            inputPresenter.clearInput();
        }
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible, int keyboardOffset, int keyboardSize) {
        if (!visible) {
            inputPresenter.resetPanels();
        }
    }

    /**
     * Fetches the next comment page from commentsNextCursor and appends it.
     * onBGARefreshLayoutBeginLoadingMore calls it only when the cursor is non-empty and not "-1".
     */
    public final void loadMoreComments() {
        zhiyueModel.getTabloidArticleComments(String.valueOf(articleBean.getArticleId()), commentsNextCursor, "", new QueryTask.QueryCallback<ArticleComments>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception e, ArticleComments result, int id) {
                // Both refresh indicators are stopped first, so the spinner ends on success,
                // failure or an empty page alike.
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                // An error is reported only when no result came back; an error that arrives with a
                // result falls through to the checks below.
                if (e != null && result == null) {
                    showToast("获取数据失败" + e.getMessage());
                    return;
                }

                // An empty or missing page appends nothing and keeps the old cursor.
                if (result != null
                        && result.getItems() != null
                        && result.getItems().size() > 0) {
                    commentAdapter.addMoreData(result.getItems());
                    commentsNextCursor = result.getNext();
                }
            }
        });
    }

    /**
     * Returning true tells the refresh layout a load is running. With no usable cursor it ends
     * load-more at once and returns false, so paging stops.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: cursor "abc" triggers a load, while "" or "-1" ends paging.
        if (StringUtils.hasText(commentsNextCursor)
                && !StringUtils.nullSafeEquals(commentsNextCursor, "-1")) {
            loadMoreComments();
            return true;
        } else {
            refreshLayout.endLoadingMore();
            return false;
        }

    }

    /**
     * 刷新整个评论列表
     */
    public final void reloadComments() {
        // Same request as loadMoreComments, but the page replaces the adapter data. It runs after
        // each successful detail load, with the cursor reset to empty on pull-to-refresh.
        zhiyueModel.getTabloidArticleComments(String.valueOf(articleBean.getArticleId()), commentsNextCursor, "", new QueryTask.QueryCallback<ArticleComments>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception e, ArticleComments result, int id) {
                refreshLayout.endRefreshing();
                refreshLayout.endLoadingMore();

                if (e != null && result == null) {
                    showToast("获取数据失败" + e.getMessage());
                    return;
                }

                // A result with an empty item list keeps both the old rows and the old cursor, but
                // still reaches the first-load block below.
                if (result != null) {

                    if (result.getItems() != null && result.getItems().size() > 0) {
                        commentAdapter.setData(result.getItems());
                        commentsNextCursor = result.getNext();
                    }

                    // The first result attaches the header and footer, even when there are no
                    // comments, so the empty footer can be shown.
                    if (firstLoad) {
                        bindComments(result.getItems());
                        commentAdapter.notifyDataSetChangedWrapper();
                        if (firstLoad) {
                            if (getIntent() != null) {
                                if (getIntent().getBooleanExtra("TABLOID_ARTICLE_JUMP_COMMENT", false)) {
                                    // When the caller asked to jump to comments, the scroll waits
                                    // 1500 ms so the header content can lay out first. It then
                                    // scrolls by the top of child index 1, which brings the row
                                    // after the header to the top of the list.
                                    recyclerView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // With only the header laid out there is nothing to
                                            // scroll to, so nothing happens.
                                            if (recyclerView.getChildCount() > 1) {
                                                View itemView = recyclerView.getChildAt(1);
                                                int top = itemView.getTop();
                                                recyclerView.scrollBy(0, top);
                                            }
                                        }
                                    }, 1500);
                                }
                            }
                        }
                        // Cleared so later refreshes only replace the data and never add the
                        // header and footer again.
                        firstLoad = false;
                    }
                }
            }
        });
    }

    /**
     * Loads the full tabloid detail on a background query and routes the outcome in the callback.
     * It runs at startup and on every pull-to-refresh.
     */
    public final void loadTabloidDetail() {
        new QueryTask<TabloidArticleBean>() {
            @Override
            public void query(QueryTask<TabloidArticleBean>.Result holder) throws Exception {
                try {
                    // The detail is fetched as raw text by tabloid item id, which is not the
                    // article id, and then parsed into a bean.
                    String result = zhiyueModel.getTabloidArticleDetail(String.valueOf(articleBean.getTabloidItemId()));
                    holder.result = new ArticleDataLoader(zhiyueModel).parseTabloidArticle(result);
                } catch (Exception e) {
                    // The error is stored instead of thrown; the callback only sees a null result
                    // in that case.
                    holder.error = e;
                }
            }
        }.setCallback(
                new QueryTask.QueryCallback<TabloidArticleBean>() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception e, TabloidArticleBean result, int id) {
                        refreshLayout.endRefreshing();
                        refreshLayout.endLoadingMore();
                        // Code 0 with an article continues loading. Code 1 or a null result opens
                        // the empty-article screen and closes this one. Any other code only stops
                        // the spinners.
                        if (result != null) {
                            if (result.getResult() == 0
                                    && result.getArticle() != null) {
                                // The vote is bound and detailBean is stored before
                                // reloadComments, so the later bindHeader sees the fetched bean.
                                bindVote(result);
                                detailBean = result;
                                reloadComments();
                            } else if (result.getResult() == 1) {
                                TabloidArticleEmptyActivity.start(getActivity(), articleId);
                                finish();
                            }
                        } else {
                            TabloidArticleEmptyActivity.start(getActivity(), articleId);
                            finish();
                        }
                    }
                }).execute();
    }

    /**
     * Puts the title bar back to its top-of-list look: white icons, light text color and alpha 8
     * on both backgrounds. scrollOffset is zeroed so the next onScrolled deltas count from the
     * top.
     */
    public final void resetHeaderStyle() {
        headerBackground.setAlpha(8);
        shareButton.setImageResource(R.drawable.ico_tabloid_article_share_white);
        headerLineBackgroundDraw.setAlpha(8);
        finishButton.setImageResource(R.drawable.ico_tabloid_article_back_white);
        backText.setTextColor(getResources().getColor(R.color.iOS7_i__district));
        scrollOffset = 0;
    }

    /**
     * Runs once, on the first comment result. It binds the header content, attaches the header and
     * footer, and picks the footer state and the collapsed or full body view.
     */
    public final void bindComments(List<ArticleComment> comments) {
        bindHeader();
        commentAdapter.addHeaderView(headerView);
        commentAdapter.addFooterView(footerView);
        // The footer gets an explicit full-screen width, because it was inflated without a parent.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp.width = DensityUtils.getScreenWidth(getActivity());
        footerView.setLayoutParams(lp);
        // A null list changes neither footer child; an empty list shows the empty footer, and a
        // non-empty list shows the perch footer.
        if (comments != null && comments.size() == 0) {
            footerPerchView.setVisibility(View.GONE);
            emptyFooterView.setVisibility(View.VISIBLE);
        }

        if (comments != null && comments.size() > 0) {
            footerPerchView.setVisibility(View.VISIBLE);
            emptyFooterView.setVisibility(View.GONE);
        }
        // Comment input hint is refreshed with the flag false.
        inputPresenter.updateHint(false);

        // When a summary exists, the body starts collapsed: the summary and the expand text show
        // and the content view and link are hidden. Without a summary the content shows and there
        // is nothing to toggle.
        if (StringUtils.hasText(article.getSummary())) {
            contentHolder.contentView.setVisibility(View.GONE);
            summaryText.setVisibility(View.VISIBLE);
            summaryText.setText(article.getSummary());
            linkButton.setVisibility(View.GONE);
            retractText.setVisibility(View.VISIBLE);
            retractText.setSelected(false);
            retractText.setText("点击查看全文");
        } else {
            contentHolder.contentView.setVisibility(View.VISIBLE);
            summaryText.setVisibility(View.GONE);
            retractText.setVisibility(View.GONE);
        }
    }

    /**
     * Binds at most the first two vote options. Index 0 drives the agree button and index 1 the
     * against button, and any further options are ignored. With no options the whole vote block is
     * hidden. Separately, the fixed entry is shown from the bean's article whenever it has one.
     */
    public final void bindVote(TabloidArticleBean data) {
        if (data.getVote() != null
                && data.getVote().getOptions() != null
                && data.getVote().getOptions().size() > 0) {
            TabloidItemVote vote = data.getVote();
            voteTitle.setText(vote.getVoteDesc());
            List<TabloidItemVoteOption> options = vote.getOptions();
            for (int i = 0; i < options.size(); i++) {
                TabloidItemVoteOption option = options.get(i);
                if (i == 0 && option != null) {
                    final TabloidItemVoteOption finalOption = option;
                    // The opposite option may be missing when only one option exists, so it is
                    // null-checked in the click handler.
                    final TabloidItemVoteOption opposeOption = i + 1 < options.size() ? options.get(i + 1) : null;
                    agreeButton.setText(finalOption.getText());
                    agreeCount.setText(finalOption.getCount() + "人");
                    // A voted option gets the grey background; an unvoted agree option gets the
                    // colored one.
                    if (finalOption.isVoted()) {
                        agreeButton.setBackgroundResource(R.drawable.shape_c_4);
                    } else {
                        agreeButton.setBackgroundResource(R.drawable.shape_2dd4ae_4);
                    }
                    agreeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Only one vote is allowed across the pair: a local voted flag on
                            // either option blocks a new request.
                            if (finalOption.isVoted()) {
                                showToast("您已经投过票了");
                            } else if (opposeOption != null && opposeOption.isVoted()) {
                                showToast("您已经投过票了");
                            } else {
                                // The button is disabled while the request runs, so repeated taps
                                // send only one vote; the callback re-enables it on every path.
                                agreeButton.setEnabled(false);
                                agreeButton.setClickable(false);
                                zhiyueModel.toTabloidArticleVote(String.valueOf(finalOption.getOptionId()), new QueryTask.QueryCallback<ActionMessage>() {
                                    @Override
                                    public void onBegin() {

                                    }

                                    @Override
                                    public void handle(Exception e, ActionMessage result, int id) {
                                        agreeButton.setEnabled(true);
                                        agreeButton.setClickable(true);

                                        // A failure is shown only when the request raised an error
                                        // and returned nothing.
                                        if (e != null && result == null) {
                                            showToast("投票失败" + e.getMessage());
                                            return;
                                        }

                                        if (result != null) {
                                            // A non-zero code shows the server's message and
                                            // leaves the local state unchanged.
                                            if (result.getCode() != 0) {
                                                showToast(result.getMessage());
                                                return;
                                            }
                                            if (result.getCode() == 0) {
                                                showToast("投票成功");
                                                // On success the option is marked voted and its
                                                // count is raised locally, for example from 12 to
                                                // 13, without re-fetching the vote.
                                                finalOption.setVoted(true);
                                                finalOption.setCount(finalOption.getCount() + 1);
                                                agreeCount.setText(finalOption.getCount() + "人");
                                                agreeButton.setBackgroundResource(R.drawable.shape_c_4);

                                            }
                                        }
                                    }
                                });
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else if (i == 1 && option != null) {
                    final TabloidItemVoteOption finalOption = option;
                    againstButton.setText(option.getText());
                    againstCount.setText(finalOption.getCount() + "人");
                    // Index 1 always has index 0 before it, so this opposite option is read
                    // without a bounds check, though it may still be null.
                    final TabloidItemVoteOption opposeOption = options.get(i - 1);
                    if (finalOption.isVoted()) {
                        againstButton.setBackgroundResource(R.drawable.shape_c_4);
                    } else {
                        // An unvoted against option gets a different background from the agree
                        // button.
                        againstButton.setBackgroundResource(R.drawable.shape_f0_4);
                    }
                    againstButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (finalOption.isVoted()) {
                                showToast("您已经投过票了");
                            } else if (opposeOption.isVoted()) {
                                showToast("您已经投过票了");
                            } else {
                                againstButton.setEnabled(false);
                                againstButton.setClickable(false);
                                zhiyueModel.toTabloidArticleVote(String.valueOf(finalOption.getOptionId()), new QueryTask.QueryCallback<ActionMessage>() {
                                    @Override
                                    public void onBegin() {

                                    }

                                    @Override
                                    public void handle(Exception e, ActionMessage result, int id) {
                                        againstButton.setEnabled(true);
                                        againstButton.setClickable(true);

                                        if (e != null && result == null) {
                                            showToast("投票失败" + e.getMessage());
                                            return;
                                        }
                                        if (result != null) {
                                            if (result.getCode() != 0) {
                                                showToast(result.getMessage());
                                                return;
                                            }
                                            if (result.getCode() == 0) {
                                                showToast("投票成功");
                                                finalOption.setVoted(true);
                                                finalOption.setCount(finalOption.getCount() + 1);
                                                againstCount.setText(finalOption.getCount() + "人");
                                                againstButton.setBackgroundResource(R.drawable.shape_c_4);
                                            }
                                        }
                                    }
                                });
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
        } else {
            // Hides the vote block when there is no vote or no option.
            voteLayout.setVisibility(View.GONE);
        }
        // The fixed entry is shown from the bean's article, whatever the vote state.
        if (data != null) {
            if (data.getArticle() != null) {
                ArticleBvo articleBvo = data.getArticle();
                showFixEntry(findViewById(R.id.article_root), articleBvo.getFixImage(), articleBvo.getFixLink());
            }
        }
    }

    /**
     * Sizes and fills the list header and binds the article body and vote. It is called from
     * bindComments before the header is attached to the adapter.
     */
    public final void bindHeader() {
        // The head image keeps a 750:254 ratio over the screen width. With integer math, a 1080 px
        // screen gives 1080*254/750 = 365 px high.
        int headerImageHeight = DensityUtils.screenWidth * 254 / 750;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.screenWidth, headerImageHeight);
        headerImage.setLayoutParams(params);
        ImageLoader2.getInstance().displayImage(articleBean.getHeadImage(), headerImage);
        headerTitle.setText(articleBean.getTitle());
        contentHolder.bindContent(article, article.getContent());
        // Prefers the fetched detail bean and falls back to the bean passed in through the intent.
        bindVote(detailBean != null ? detailBean : articleBean);
        // The content view is made non-focusable, so it does not take focus inside the list.
        contentHolder.contentView.setFocusable(false);
        contentHolder.contentView.setFocusableInTouchMode(false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Layout params for a recycler row, since the header was inflated without a parent.
        headerView.setLayoutParams(lp);

    }

    /**
     * Adds a comment that was just posted without reloading. The server's extra JSON is parsed
     * into a comment, stamped with the current user, and inserted locally. Parse failures are
     * caught and printed, and the input is cleared only after a successful parse attempt.
     */
    @Override
    public void onCommentResult(ActionMessage result, boolean sent) {
        if (sent && result != null && StringUtils.hasText(result.getExtra())) {
            try {
                ArticleComment comment = JsonParser.parseObjectDefault(
                        result.getExtra(), ArticleComment.class);
                if (comment != null) {
                    comment.setUser(new UserInfo(zhiyueModel.getUser()));
                    // With three or more items, the new comment is inserted at data index 3;
                    // otherwise it is appended. For example, a count of 5 places it fourth, and a
                    // count of 1 appends it at position 1.
                    if (commentAdapter.getItemCount() >= 3) {
                        commentAdapter.addItem(3, comment);
                    } else {
                        // The first comment on an empty list switches the footer from its empty
                        // state to the perch state.
                        if (commentAdapter.getItemCount() == 0) {
                            footerPerchView.setVisibility(View.VISIBLE);
                            emptyFooterView.setVisibility(View.GONE);
                        }
                        commentAdapter.addItem(commentAdapter.getData().size(), comment);
                    }
                    // A reply, meaning a parent id that is present and not "0", also tells the
                    // adapter to update the parent comment.
                    if (StringUtils.hasText(comment.getParentCommentId()) && !StringUtils.nullSafeEquals(comment.getParentCommentId(), "0")) {
                        commentAdapter.onReplyAdded(comment.getParentCommentId());
                    }
                }
                // Reached only when parsing did not throw, even if it returned null.
                inputPresenter.clearInput();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Inflates the header and footer, looks up every widget, and wires the adapter, refresh
     * layout, input controller, scroll listener and click handlers. It must run before
     * loadTabloidDetail, because the callbacks use refreshLayout, commentAdapter and the header
     * widgets.
     */
    public final void initView() {
        headerView = getLayoutInflater().inflate(R.layout.activity_tabloid_detail_item_header, null);
        footerView = getLayoutInflater().inflate(R.layout.activity_tabloid_detail_item_footer, null);
        emptyFooterView = footerView.findViewById(R.id.layout_footer_empty);
        footerPerchView = footerView.findViewById(R.id.layout_footer_perch);
        bindHeaderView(headerView);
        finishButton = findViewById(R.id.header_finish);
        refreshLayout = findViewById(R.id.refreshLayout);
        findViewById(R.id.btn_header_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        backText = findViewById(R.id.tv_header_back);

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        // The adapter is tied to this article's id and item id and uses the tabloid comment row
        // layout.
        commentAdapter = new CommentAdapter(getActivity(), article.getId(), article.getItemId(), recyclerView, R.layout.item_activity_tabloid_article_detail_comment_list);
        commentAdapter.setOnRVItemClickListener(this);
        commentAdapter.setOnRVItemLongClickListener(this);
        commentAdapter.setOnItemChildClickListener(this);
        commentAdapter.setOnItemChildLongClickListener(this);

        // The recycler gets the header/footer wrapper rather than the bare adapter, so the header
        // view takes position 0 and child index 1 is the first comment row.
        recyclerView.setAdapter(commentAdapter.getHeaderAndFooterAdapter());
        refreshLayout.setDelegate(this);
        refreshLayout.setRefreshViewHolder(new GifRefreshHeader(this, true));

        headerLayout = findViewById(R.id.header);
        headerLine = findViewById(R.id.header_line);
        shareButton = findViewById(R.id.header_share);
        commentInputView = findViewById(R.id.comment_input_view);
        // The input controller is built over the bottom input view, with this activity as its
        // submit listener.
        inputPresenter = new CommentInputController(getActivity(), commentInputView, 2, this, true);
        inputPresenter.setHint("我有话要讲!");
        inputPresenter.setAttachmentVisible(false);
        inputPresenter.setActionListener(this);
        inputPresenter.setResultListener(this);
        inputPresenter.setEmoticonCallback(this);
        inputPresenter.addLayoutListener(this);
        // An area id is passed only when the feed item and its area description both exist.
        if (mixFeedItem != null && mixFeedItem.getAreaDesc() != null) {
            inputPresenter.setAreaId(mixFeedItem.getAreaDesc().getAreaId());
        }
        inputPresenter.setEntry(entry);

        headerImage = headerView.findViewById(R.id.img_article_detail_list_header);
        headerTitle = headerView.findViewById(R.id.title_article_detail_list_header);

        loadingProgress = headerView.findViewById(R.id.article_content_loading);
        contentWebView = headerView.findViewById(R.id.article_content_field);
        linkButton = headerView.findViewById(R.id.article_link_btn);
        summaryText = headerView.findViewById(R.id.article_content_summary);
        signUpEntry = headerView.findViewById(R.id.ll_fain_sign_up_entry);

        retractAndVoteLayout = headerView.findViewById(R.id.layout_retract_and_vote);
        voteLayout = headerView.findViewById(R.id.layout_vote_article_detail_list_header);
        voteTitle = headerView.findViewById(R.id.title_vote_article_detail_list_header);
        agreeLayout = headerView.findViewById(R.id.layout_agree_item_paper_list);
        agreeButton = headerView.findViewById(R.id.btn_agree_item_paper_list);
        agreeCount = headerView.findViewById(R.id.count_agree_users_item_paper);
        againstLayout = headerView.findViewById(R.id.layout_against_item_paper_list);
        againstButton = headerView.findViewById(R.id.btn_against_item_paper_list);
        againstCount = headerView.findViewById(R.id.count_against_users_item_paper);
        retractText = headerView.findViewById(R.id.text_retract_article_detail_list_header);
        // 127dp converted to pixels; for example 381 px at density 3.
        headerThreshold = DensityUtils.dp2px(getActivity(), 127);
        headerBackground = headerLayout.getBackground();
        headerLineBackgroundDraw = headerLine.getBackground();
        // Applies the initial title bar look, which needs headerBackground and
        // headerLineBackgroundDraw to be read just above.
        resetHeaderStyle();
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The share dialog opens only when an article is loaded, which is the precondition
                // buildShareInfo needs.
                if (article != null) {
                    ShareInfo shareInfo = buildShareInfo();
                    List<ShareItem> uxShareTargets = new ShareTargetList(getActivity()).getUxShareTargets();
                    DialogHelper.showShareListWithSequence(application, getActivity(), layoutInflater, uxShareTargets, shareInfo,
                            0, new ShareToSNSAction.ActionResultListener() {
                            @Override
                            public void onAction(ActionMessage ret) {
                                if (ret != null) {
                                    ret.getReward();
                                }
                                if (article != null && article.getStat() != null) {
                                    // The share count is raised locally after the dialog action,
                                    // whatever the returned message says.
                                    article.getStat().setShareCount(article.getStat().getShareCount() + 1);
                                }
                            }
                        }, null, 1, false, "", article.getSocialShare() != null ? article.getSocialShare().getWeiboDesc() : article.getWeiboShareText());
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        retractText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Selected means expanded. Both directions stop any running scroll, go back to the
                // top and restart the header fade.
                if (retractText.isSelected()) {
                    summaryText.setVisibility(View.VISIBLE);
                    contentHolder.contentView.setVisibility(View.GONE);
                    linkButton.setVisibility(View.GONE);
                    retractText.setSelected(false);
                    retractText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, R.drawable.ico_btn_retract_no);
                    retractText.setText("点击查看全文");
                    recyclerView.scrollToPosition(0);
                    resetHeaderStyle();
                } else {
                    summaryText.setVisibility(View.GONE);
                    contentHolder.contentView.setVisibility(View.VISIBLE);
                    // The link button reappears on expand only when the intent enabled links.
                    if (showLink) {
                        linkButton.setVisibility(View.VISIBLE);
                    }
                    retractText.setText("点击收回全文");
                    retractText.setSelected(true);
                    retractText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ico_btn_retracted, 0, 0);
                    resetHeaderStyle();
                    recyclerView.stopScroll();
                    recyclerView.scrollToPosition(0);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Tapping the summary expands it just like the retract text, and leaves that text in its
        // selected, expanded state.
        summaryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                summaryText.setVisibility(View.GONE);
                contentHolder.contentView.setVisibility(View.VISIBLE);
                retractText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ico_btn_retracted, 0, 0);
                if (showLink) {
                    linkButton.setVisibility(View.VISIBLE);
                }
                retractText.setSelected(true);
                retractText.setText("点击收回全文");
                recyclerView.scrollToPosition(0);
                resetHeaderStyle();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // A restored draft is put back into the input with the cursor placed after it.
        inputPresenter.setDraftListener(
                new CommentInputController.DraftTextListener() {

                    @Override
                    public void onTextSaved(String text) {

                        inputPresenter.setInputTextAndCursor(text);
                    }

                });

        // Tracks list scrolling to dismiss the input and to fade the title bar.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Dragging or flinging the list clears the comment input; idle does nothing.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        inputPresenter.clearInput();
                        break;
                    case RecyclerView.SCROLL_STATE_IDLE:
                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        inputPresenter.clearInput();
                        break;

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int trigger = 0;
                // The offset is a running sum of deltas, so it is only accurate while nothing else
                // moves the list; the expand/collapse handlers zero it through resetHeaderStyle
                // when they jump to the top.
                scrollOffset += dy;
                // Past the threshold the bar is fully opaque with dark icons. Below it, alpha
                // grows linearly from 5% to 100%. For example, with a threshold of 381 px: offset
                // 0 gives (0*0.95+0.05)*255 = 12, and offset 190 gives (0.4987*0.95+0.05)*255 ≈
                // 133.
                if (scrollOffset > headerThreshold) {
                    trigger = 255;
                    shareButton.setImageResource(R.drawable.ico_article_header_share);
                    finishButton.setImageResource(R.drawable.ico_tabloid_article_back_black);
                    backText.setTextColor(getResources().getColor(R.color.iOS7_a__district));
                } else {
                    // 标题栏背景随滚动从 5% 渐变到完全不透明
                    trigger = (int) ((scrollOffset * 1.0f / headerThreshold * 0.95 + 0.05) * 255.0);
                    shareButton.setImageResource(R.drawable.ico_tabloid_article_share_white);
                    finishButton.setImageResource(R.drawable.ico_tabloid_article_back_white);
                    backText.setTextColor(getResources().getColor(R.color.iOS7_i__district));
                }
                // The title bar and its line always get the same alpha.
                headerBackground.setAlpha(trigger);
                headerLineBackgroundDraw.setAlpha(trigger);

            }
        });
        // Touching the article body clears the input. Returning false lets the touch continue to
        // the content view.
        contentHolder.contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    inputPresenter.clearInput();
                }
                return false;
            }
        });
        // Tapping the area around the expand text and vote also clears the input.
        retractAndVoteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                inputPresenter.clearInput();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Startup order: the layout is set first, then the bean and article are read, and the screen
     * closes if either is missing. After that come initView, the first-load flag, the share
     * manager, and finally the detail request, which needs all of them.
     */
    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        setContentView(R.layout.activity_paper_article_detail);
        super.initBaseLayout(false);
        if (getIntent() != null) {
            articleBean = (TabloidArticleBean) getIntent().getSerializableExtra("TABLOID_ARTICLE_DATA");
            // The article comes from the atom held by the base class, not from the passed bean.
            article = articleAtom.getArticle();
        }
        // The method returns right after finish, so no view is created and no request is sent.
        if (articleBean == null || article == null) {
            finish();
            return;
        }
        initView();
        firstLoad = true;
        shareManager = new ShareItemList();
        articleId = article.getId();
        loadTabloidDetail();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 with RESULT_OK brings back a map of comment like changes, which the
        // adapter applies to its rows.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                        Map likeChangeMap = (Map) data.getSerializableExtra("TABLOID_TALK_COMMENT_LIKE_CHANGED");
                        commentAdapter.applyLikeChanges(likeChangeMap);
                }
            }
        }
        // Codes 501 and 502 are forwarded to the input controller.
        if (requestCode == 501 || requestCode == 502) {
            inputPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onEmoticonBackspaceClicked(View view) {
        inputPresenter.deleteEmoticon();
    }

    public void onFinishClick(View view) {
        finish();
    }

    /**
     * Opens the article's share URL in a web page, titled from the atom; it does nothing when the
     * atom is missing.
     */
    public void onLinkClick(View view) {
        if (articleAtom == null) {
            return;
        }

        WebPageLauncher.openUrl(getActivity(), articleAtom.getArticleTitle(), articleAtom.getArticle().getShareUrl(), false,
                true, null, true);
    }

    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        inputPresenter.insertEmoticon(emoticon);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting the cursor makes the reload after the detail fetch start at the first comment
        // page.
        commentsNextCursor = "";
        loadTabloidDetail();
    }

    /**
     * The lifecycle overrides below wrap the super calls with instrumentation begin and end hooks;
     * the screen's own setup happens in initActivity.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(TabloidArticleDetailActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TabloidArticleDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TabloidArticleDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TabloidArticleDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TabloidArticleDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TabloidArticleDetailActivity.class.getName());
        super.onStop();
    }

    /**
     * Always 0, so buildShareInfo uses the first image of the share list.
     */
    @Override
    public int getShareImageIndex() {
        return 0;
    }

    /**
     * Returns null, so this screen provides no like button view to the base class.
     */
    @Override
    public LikeButtonView getLikeView() {
        return null;
    }
}
