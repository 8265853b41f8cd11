/*
 * Shows a vertical, page-by-page video feed: it reads an atom from the launching intent, takes the
 * starting item and its feed source from that atom, and displays each feed item as one full-screen
 * page of a RecyclerView. initActivity builds the screen in a fixed order (views, data, first
 * item, pager, listeners), and later work goes through shared fields such as currentItem,
 * articleBvo, feedItems and currentIndex. Settling on a page binds that page's article, stops
 * every player, starts the new page's video and may request more items. Share, comment input and
 * the comment panel always act on the article bound last. Lifecycle and event-bus callbacks pause
 * or resume only the player at currentIndex.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.OrientationHelper;

import cn.jzvd.JZVideoPlayerCustom;
import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.AreaDesc;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.ArticleStatBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.Reward;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareAction;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.event.ArticleRefreshEvent;
import app.event.FollowChangeEvent;
import app.event.LoginEvent;
import app.event.VideoPlayEvent;
import app.userhome.ArticleOpener;
import app.comment.input.CommentInputController;
import app.grab.ui.TaskScoreDialog;
import app.comment.panel.CommentPanel;
import app.comment.panel.KeyboardWatcher;
import app.comment.panel.VideoActionListener;
import app.comment.panel.VideoFeedAdapter;
import app.comment.panel.VideoFeedSource;
import app.comment.panel.VideoRecordListener;
import app.task.ImageUploadTask2;
import app.task.QueryTask;
import app.task.SocialTasks;
import app.ui.widget.DialogHelper;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;
import app.share.ShareItem;
import app.share.ShareItemList;
import app.share.ShareTarget;
import app.share.ShareTargetList;
import app.share.ShareToSNSAction;

import io.rong.eventbus.EventBus;

import java.util.List;

// 播放列表界面
@NBSInstrumented
public class VideoListShowActivity extends VideoCommentActivity {

    /**
     * Builds a launch intent that carries the long under the key "atom". initActivity gets its
     * atom through ArticleOpener.getAtom on the intent, and it shows a toast and finishes when
     * that returns null.
     */
    public static Intent createIntent(Context context, long atom) {
        Intent it = new Intent(context, VideoListShowActivity.class);
        it.putExtra("atom", atom);
        return it;
    }

    /**
     * Set once in initActivity. It supplies the link parameters and the starting item, and
     * initData reads it again on each polling run.
     */
    public CardMetaAtom atom;
    /**
     * Becomes an empty string when the link parameter is absent or empty. It is passed to the
     * share info and to the server share report.
     */
    public String shareEntry;
    public String commentEntry;// 评论入口标识
    public String entry;
    public String subEntry;
    public String entryId;
    public TopicListBean subject; // 话题
    /**
     * Article of the current item, or null. When present, its creator decides whether comment
     * input uses supplement mode.
     */
    public VoArticleDetail articleDetail;
    /**
     * Article that share, comment and count updates act on. bindItem sets it from the item's
     * detail or from its topic.
     */
    public ArticleBvo articleBvo;
    public ZhiyueApplication app;
    public ZhiyueModel model;
    public ShareItemList shareManager;
    public ShareTargetList shareDialog;
    public UserInfo creator;
    public String areaId;
    /**
     * Taken from feedProvider and replaced after each successful load. Its indices match the pager
     * pages, so onProgress reads the item for a page with get(newPosition).
     */
    public List<MixFeedItemBvo> feedItems;
    /**
     * Index of the starting item within the feed. It is used for the first scroll and as the page
     * restored by onCancel.
     */
    public int position;
    public VideoFeedSource feedProvider;
    /**
     * Item count after the last successful load. It starts at 0, so the first load's result is
     * never treated as the end.
     */
    public int feedCount;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * loadRunnable runs on that thread.
     */
    public Handler handler = new Handler();
    public MixFeedItemBvo currentItem;
    public CustomRecyclerView recyclerView;
    public LinearLayout footerContainer;// 评论框 相关
    public ViewPagerLayoutManager layoutManager;
    public VideoFeedAdapter adapter;
    public VideoActionListener.StatListener pageListener;// 页面状态的监听
    public ProgressBar progressBar;// 第一次加载时的loding
    public RelativeLayout commentLayout;// 评论框
    public LayoutInflater inflater;
    public CharSequence shareContent;
    public String shareFrom;
    public KeyboardWatcher presenter;// 键盘监听器
    public KeyboardWatcher.KeyboardListener presenterListener;// 键盘监听器
    public LinearLayout commentListView;// 评论列表
    public CommentPanel commentPanel;// 评论列表
    public ArticleContentTransform contentTransform;
    /**
     * Polls every 200 ms until the feed source has items. It re-posts itself before checking, so
     * the loop continues unless a branch removes it. Runs with loadAttempts 0 through 20 increment
     * the count and call initData, which does not queue another copy because the count is no
     * longer 0. On the 22nd run, about 4.2 s after the first, a failure toast shows and polling
     * stops. When initData finds items it hides the spinner, and the next run hands them to the
     * adapter and stops.
     */
    public Runnable loadRunnable = new Runnable() {
        @Override
        public void run() {
            handler.postDelayed(this, 200);
            if (null != feedItems && feedItems.size() > 0) {
                adapter.setData(feedItems);
                handler.removeCallbacks(loadRunnable);
            } else if (loadAttempts > 20) {
                Toast.makeText(getActivity(), "获取数据失败", Toast.LENGTH_LONG).show();
                handler.removeCallbacks(loadRunnable);
            } else {
                loadAttempts++;
                initData();
            }

        }
    };
    /**
     * -1 means no page has been bound yet, so the first onProgress, even for page 0, passes the
     * repeat guard.
     */
    public int currentIndex = -1;
    public int loadAttempts;
    /**
     * True while a load is outstanding; it keeps onProgress from starting a second one.
     */
    public boolean loading = false;
    /**
     * Cleared once a load returns no more items than the previous one. After that, loadMore only
     * shows a toast.
     */
    public boolean hasMore = true;

    /**
     * Looks up the laid-out page at currentIndex and returns its player detail view. It returns
     * null when the pager is not built yet, the page is not laid out (for example while
     * currentIndex is -1), or the view under that id has another type. Every caller skips its work
     * on null.
     */
    public VideoDetailView getCurrentVideoView() {
        if (null != layoutManager) {
            View currentView = layoutManager.findViewByPosition(currentIndex);
            if (null != currentView) {
                View view = currentView.findViewById(R.id.item_video_player);
                if (null != view && view instanceof VideoDetailView) {
                    return (VideoDetailView) view;
                }
            }
        }
        return null;
    }

    /**
     * Needs atom to be non-null and progressBar to exist, so initView must run first. It finishes
     * the activity when the atom has no item or the item has no feed source. Otherwise it records
     * the starting position and the current items, and it either hides the spinner or starts
     * polling.
     */
    public final void initData() {
        CardMetaAtom.LinkParam linkParam = atom.linkParam;
        if (linkParam != null) {
            this.shareEntry = linkParam.shareEntry;
            this.commentEntry = linkParam.commentEntry;
            this.entry = linkParam.entry;
            this.subEntry = linkParam.subEntry;
            this.entryId = linkParam.entryId;
        }
        // Missing entries become empty strings so later share and comment calls never receive null
        // for them.
        if (TextUtils.isEmpty(shareEntry)) {
            shareEntry = "";
        }
        if (TextUtils.isEmpty(commentEntry)) {
            commentEntry = "";
        }
        // The item carries both its index in the feed and the feed source, so the whole list is
        // rebuilt from this one object.
        currentItem = atom.getMixFeedItemBvo();
        if (currentItem == null) {
            finish();
            return;
        }
        feedProvider = currentItem.vli;
        if (null == feedProvider) {
            finish();
            return;
        }
        position = currentItem.position;
        feedItems = feedProvider.getItems();
        // With no items yet and no polling under way, polling starts from a zero attempt count.
        // Any earlier pending run is removed first, so only one copy is ever queued.
        if (null == feedItems || feedItems.size() == 0) {
            if (loadAttempts == 0) {
                loadAttempts = 0;
                handler.removeCallbacks(loadRunnable);
                handler.post(loadRunnable);
            }
        } else {
            // The spinner is hidden only when items exist at this moment; otherwise it stays until
            // a polling run finds them.
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the comment footer for the current article from just its id and item id, through
     * the base class's attachCommentFooter. bindItem calls it each time a new article is bound, so
     * a posted comment goes to the page on screen.
     */
    public final void initCommentPanel() {// 初始化列表
        Article article = new Article();
        article.setId(articleBvo.getId());
        article.setItemId(articleBvo.getItemId());
        // 开启评论框
        attachCommentFooter(footerContainer, currentItem, article, commentEntry,
                new CommentPostListener() {
                    @Override
                    public void onCommentPosted(ArticleComment comment, boolean isOK) {
                        // Only a successful post raises the comment count, signals the page that
                        // opened the input through pageListener.onStart, and passes the comment to
                        // the panel if the panel is open.
                        if (isOK) {
                            ArticleStatBvo stat = articleBvo.getStat();
                            stat.setComments(stat.getComments() + 1);
                            pageListener.onStart();
                            if (null != commentPanel && commentPanel.isShowing()) {
                                commentPanel.showNewComment(comment);
                            }
                        }
                        // Runs for failed posts too, so the input overlay and keyboard always
                        // close after an attempt.
                        commentLayout.setVisibility(View.GONE);
                        hideKeyboard();
                    }
                });
    }

    /**
     * Needs feedItems and feedProvider from initData, because the page callback indexes the list
     * and reports pages to the source. It creates the adapter that initActivity fills right after
     * this call.
     */
    public final void initPager() {// 初始化列表
        recyclerView.setActivity(this);
        layoutManager = new ViewPagerLayoutManager(this, OrientationHelper.VERTICAL);
        layoutManager.setPageListener(new VideoRecordListener() {
            @Override// 每一次滑动都会触发
            public void onProgress(int newPosition, boolean isIdle) {
                if (newPosition == currentIndex) {// 防止多次初始化
                    return;
                }
                // Order matters here. The item is bound and the index updated before playback,
                // because playCurrentVideo finds its player by currentIndex. Releasing all players
                // first means only the new page plays. Example: moving from page 3 to page 4 binds
                // item 4, sets the index to 4, stops page 3 and starts page 4.
                bindItem(feedItems.get(newPosition));
                currentIndex = newPosition;
                recyclerView.setPostion(currentIndex);
                Jzvd.releaseAllVideos();
                playCurrentVideo(true);
                feedProvider.setPage(newPosition);
                // Runs each time the scroll settles on a new page and no load is pending, not only
                // on the last page. Once hasMore is false, every such settle shows the
                // end-of-content toast.
                if (isIdle && !loading) {
                    loadMore();
                }
            }

            @Override
            public void onCancel() {
                currentIndex = position;
                recyclerView.setPostion(currentIndex);
                playCurrentVideo(true);
            }

            @Override
            public void onResult(boolean isDown, int position) {
            }
        });

        adapter = new VideoFeedAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Each action stores the triggering page's StatListener in pageListener. Later count
        // changes (a posted comment, a counted share) then notify the page where the action
        // started.
        adapter.setVideoListener(new VideoActionListener() {
            @Override
            public void onShare(StatListener listener) {
                pageListener = listener;
                share();
            }

            @Override
            public void onSendComment(StatListener listener) {
                pageListener = listener;
                commentLayout.setVisibility(View.VISIBLE);
                footerContainer.setVisibility(View.VISIBLE);
                // Supplement mode is set from the detail creator, then set again from articleBvo's
                // creator after input opens. Whichever check runs last decides the mode.
                if (articleDetail != null && articleDetail.getCreator() != null) {
                    if (model.isMe(articleDetail.getCreator().getUserId())) {
                        commentPresenter.setSupplementMode(true);
                    } else {
                        commentPresenter.setSupplementMode(false);
                    }
                }
                // The refresh is posted as a sticky event, so subscribers that register after this
                // point still receive it.
                EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
                EventBus.getDefault().postSticky(new ArticleRefreshEvent(true, false, -1));
                // The third argument is "0" here, whereas onCommentSelected passes the chosen
                // comment's id.
                CommentInputController.ReplyMeta meta = new CommentInputController.ReplyMeta("优质评论将会被优先展示", articleBvo.getId(), "0", articleBvo.getItemId());
                commentPresenter.beginReply(meta);
                JZVideoPlayerCustom.setCommentInputStatus(true);
                if (articleBvo != null && articleBvo.getCreator() != null) {
                    if (model.isMe(articleBvo.getCreator().getUserId())) {
                        commentPresenter.setSupplementMode(true);
                    } else {
                        commentPresenter.setSupplementMode(false);
                    }
                }
            }

            @Override
            public void onComment(StatListener listener) {
                pageListener = listener;
                // The panel is built once with its listener. Later opens only point it at the
                // current article's id, so it follows page changes without being rebuilt.
                if (null == commentPanel) {
                    // inputHelper, commentPresenter, voiceRecordPresenter and replyId are members
                    // inherited from VideoCommentActivity.
                    commentPanel = new CommentPanel(VideoListShowActivity.this, commentListView, articleBvo.getId(), inputHelper, "", new CommentPanel.CommentPanelListener() {
                        @Override
                        public void onWriteCommentClick() {
                            // Anonymous users are sent to login for a result instead of getting
                            // the input box.
                            if (model.isUserAnonymous()) {
                                VipLoginActivity.startForResult(getActivity(), FixNavActivity.LOGIN_REQUEST);
                            } else {
                                if (articleDetail != null && articleDetail.getCreator() != null) {
                                    if (model.isMe(articleDetail.getCreator().getUserId())) {
                                        commentPresenter.setSupplementMode(true);
                                    } else {
                                        commentPresenter.setSupplementMode(false);
                                    }
                                }
                                EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
                                EventBus.getDefault().postSticky(new ArticleRefreshEvent(true, false, -1));
                                CommentInputController.ReplyMeta meta = new CommentInputController.ReplyMeta("优质评论将会被优先展示", articleBvo.getId(), "0", articleBvo.getItemId());
                                commentPresenter.beginReply(meta);
                                commentLayout.setVisibility(View.VISIBLE);
                                footerContainer.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onCommentSelected(ArticleComment articleComment) {
                            String replyId = articleComment.getId();
                            UserInfo user = articleComment.getUser();
                            String userName = user.getName();
                            // Example: a 13-character name keeps its first 10 characters plus
                            // "..", and the prompt becomes "回复 " + that + "：". Names of 10
                            // characters or fewer are used whole.
                            int maxLen = 10;
                            if (userName.length() > maxLen) {
                                // 取 maxLen 个字符
                                userName = userName.substring(0, maxLen) + "..";
                            }
                            String prompt = "回复 " + userName + "：";
                            // The earlier reply state is reset before the new target is stored in
                            // the voice recorder, the replyId field and the reply meta.
                            commentPresenter.resetReplyState();
                            voiceRecordPresenter.setSourceId(replyId);
                            VideoListShowActivity.this.replyId = replyId;
                            EventBus.getDefault().removeStickyEvent(ArticleRefreshEvent.class);
                            EventBus.getDefault().postSticky(new ArticleRefreshEvent(true, false, -1));
                            CommentInputController.ReplyMeta meta = new CommentInputController.ReplyMeta(prompt, articleBvo.getId(), replyId, articleBvo.getItemId());
                            commentPresenter.setCurrentReplyMeta(meta);
                            commentPresenter.beginReply(meta);
                            commentLayout.setVisibility(View.VISIBLE);
                            footerContainer.setVisibility(View.VISIBLE);
                        }
                    });
                } else {
                    commentPanel.setArticleId(articleBvo.getId());
                }
                commentPanel.show();
                JZVideoPlayerCustom.setCommentDialogStatus(true);
            }
        });

        // When a video finishes, the pager moves to the next page, which fires onProgress and
        // starts that page's video.
        adapter.setAutoCompletionListener(new Jzvd.OnAutoCompletionListener() {
            @Override
            public void onAutoCompletion() {
                if (null != layoutManager) {
                    layoutManager.scrollToNextPage();
                }
            }
        });
    }

    /**
     * Does nothing but show a toast once hasMore is false. The success callback is ignored while
     * the activity is finishing.
     */
    public final void loadMore() {
        if (!hasMore) {
            Toast.makeText(this, "没有更多内容了", Toast.LENGTH_SHORT).show();
            return;
        }
        loading = true;
        feedProvider.load(new VideoFeedSource.LoadCallback() {
            @Override
            public void success() {
                if (isFinishing()) {
                    return;
                }
                loading = false;
                feedItems = feedProvider.getItems();
                int size = feedItems.size();
                // Example: feedCount starts at 0, so a first result of 10 items only records 10. A
                // later result still at 10 marks the end, while a result of 20 records 20 and
                // keeps loading enabled.
                if (size == feedCount) {
                    hasMore = false;
                    Toast.makeText(VideoListShowActivity.this, "没有更多内容了", Toast.LENGTH_SHORT).show();
                }
                // The adapter gets the list even when the size did not change.
                adapter.setData(feedItems);
                feedCount = feedItems.size();
            }
        });
    }

    /**
     * Calls onEnd on the page listener stored by the last share or comment action. It does nothing
     * before any such action.
     */
    public void notifyListener() {
        if (null != pageListener) {
            pageListener.onEnd();
        }
    }

    /**
     * Does nothing when no article is bound, and stops with a toast when the article's share value
     * is 0. The target list dialog is created on first use and reused. A successful share raises
     * the share count, refreshes the page, and shows either a claim dialog for anonymous users or
     * a score dialog for others when the server returned a reward. The last argument is the
     * social-share Weibo text when a social-share block exists, otherwise the article's own Weibo
     * text.
     */
    public final void share() {
        if (articleBvo != null) {
            if (articleBvo.getShare() == 0) {
                ToastUtils2.showCenteredText(this, "本帖暂不支持分享");
                return;
            }
            ShareInfo shareInfo = createShareInfo();
            if (null == shareDialog) {
                shareDialog = new ShareTargetList(getActivity());
            }
            List<ShareItem> shareItems = shareDialog.getUxShareTargets();
            ShareToSNSAction.ActionResultListener actionResultListener = new ShareToSNSAction.ActionResultListener() {
                @Override
                public void onAction(ActionMessage actionMessage) {
                    if (null != articleBvo && null != articleBvo.getStat()) {
                        articleBvo.getStat().setShares(articleBvo.getStat().getShares() + 1);
                        notifyListener();
                    }
                    if (actionMessage != null) {
                        Reward reward = actionMessage.getReward();
                        if (reward != null) {
                            User user = model.getUser();
                            if (user != null && user.isAnonymous()) {
                                DialogHelper.showShareSuccessDialog(VideoListShowActivity.this, "立即领取", reward.getExp(), reward.getScore());
                            } else {
                                TaskScoreDialog taskScoreDialog = new TaskScoreDialog(VideoListShowActivity.this, null);
                                taskScoreDialog.showScoreDialog("分享成功", "经验+", reward.getExp(), "积分+", reward.getScore());
                            }
                        }
                    }
                }
            };
            DialogHelper.showShareListWithOptions(app, getActivity(), inflater, shareItems, shareInfo, 0, actionResultListener, null, 1, !TextUtils.isEmpty(shareContent), shareContent, shareFrom, articleBvo.getSocialShare() != null ? articleBvo.getSocialShare().getWeiboDesc() : articleBvo.getWeiboShareText());
        }
    }

    /**
     * Needs a bound article, because it reads articleBvo without a null check. It rebuilds share
     * info from the article's own title, text and link, ignoring any social-share block, and uses
     * the image at getImageIndex. It passes request codes 1, 2 and 3, the same codes
     * onActivityResult routes here.
     */
    public void handleShareResult(int requestCode, int resultCode, Intent data) {// 处理分享到其他界面的事件
        List<ImageInfo> images = articleBvo.getImages();
        ShareInfo shareInfo = new ArticleShareInfo("", articleBvo.getTitle(), articleBvo.getId(), articleBvo.getItemId(), articleBvo.getShareText(), getImageIndex(), articleBvo.getCuttURL(), images, null, app.getAppConfig().getShareConfig());
        if (null != images && !images.isEmpty()) {
            ImageInfo imageInfo = images.get(getImageIndex());
            shareInfo.setImageUrl(contentTransform.getImageUrl(imageInfo.getImageId(), imageInfo));
        }
        ShareAction.onShareResult(requestCode, resultCode, data, getActivity(), shareInfo, 1, 2, 3);
    }

    /**
     * Finds the player inside the page at currentIndex by the videoView id. It does nothing when
     * the pager is missing, the page is not laid out, or the view has another type.
     */
    public void playCurrentVideo(boolean start) {// 开启播放
        if (null != layoutManager) {
            View currentView = layoutManager.findViewByPosition(currentIndex);
            if (null != currentView) {
                View view = currentView.findViewById(R.id.videoView);
                if (null != view && view instanceof JZVideoPlayerCustom) {
                    int visibility = ((JZVideoPlayerCustom) view).startButton.getVisibility();
                    // play() is called with start true only while the start button shows, and with start
                    // false only while it is hidden. The same call therefore starts a stopped
                    // player or stops a running one, and each request is a no-op when the player
                    // is already in that state.
                    if (start && visibility == View.VISIBLE) {
                        ((JZVideoPlayerCustom) view).play();
                    } else if (!start && visibility != View.VISIBLE) {
                        ((JZVideoPlayerCustom) view).play();
                    }
                }
            }
        }
    }

    /**
     * Stores the item even when it is null, so currentItem always matches the last bind request.
     * areaId changes only when the item has an area, and otherwise keeps the previous one.
     */
    public final void bindItem(MixFeedItemBvo item) {
        this.currentItem = item;
        if (null == currentItem) {
            return;
        }
        subject = currentItem.getSubject();
        articleDetail = currentItem.getArticle();
        if (articleDetail != null) {
            // Article detail is preferred over the topic's article. When neither exists, articleBvo,
            // creator and areaId keep the previous item's values and the comment footer is not
            // rebuilt.
            articleBvo = articleDetail;
        } else if (subject != null && subject.getArticleBvo() != null) {
            articleBvo = subject.getArticleBvo();
        } else {
            return;
        }
        creator = articleBvo.getCreator();

        AreaDesc areaDesc = currentItem.getAreaDesc();
        if (null != areaDesc) {
            areaId = areaDesc.getAreaId();
        }
        initCommentPanel();
    }

    /**
     * The keyboard watcher and its listener are created only once, even if this method runs again;
     * both listener callbacks are empty. The two click handlers are attached on every call.
     */
    public final void initListener() {
        // 键盘控制
        if (null == presenter) {
            presenter = new KeyboardWatcher(this);
            presenterListener = new KeyboardWatcher.KeyboardListener() {
                @Override
                public void onKeyboardShown(int statusBarHeight) {
                }

                @Override
                public void onKeyboardHidden(int statusBarHeight) {
                }
            };
            presenter.setListener(presenterListener);
        }
        // 评论框的显示
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ViewUtils.hideKeyboard(VideoListShowActivity.this);
                commentLayout.setVisibility(View.GONE);
                hideKeyboard();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        //评论界面
        commentListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ViewUtils.hideKeyboard(VideoListShowActivity.this);
                if (null != commentPanel) {
                    commentPanel.dismiss();
                    JZVideoPlayerCustom.setCommentDialogStatus(false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Must run after setContentView and before initData, which hides progressBar. The spinner
     * starts visible and stays until items exist.
     */
    public final void initView() {
        recyclerView = (CustomRecyclerView) findViewById(R.id.recyclerView);
        footerContainer = (LinearLayout) findViewById(R.id.footer_view);
        commentLayout = (RelativeLayout) findViewById(R.id.avd_rl_comment);// 评论框
        commentListView = (LinearLayout) findViewById(R.id.ll_comment_list);//评论列表的容器
        progressBar = (ProgressBar) findViewById(R.id.video_progress_bar);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Codes 1 to 3 are share results, code 5 is ignored, and code 9 with RESULT_OK counts one
        // more share and refreshes the page. Any other code reaches only the superclass.
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                handleShareResult(requestCode, resultCode, data);
                break;
            case 5:
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != articleBvo && null != articleBvo.getStat()) {
                        articleBvo.getStat().setShares(articleBvo.getStat().getShares() + 1);
                        notifyListener();
                    }
                }
                break;
        }
    }

    /**
     * The player's backPress returns true when it handled back itself, and then the activity stays
     * open.
     */
    @Override
    public void onBackPressed() {
        if (!JZVideoPlayerCustom.backPress()) {
            super.onBackPressed();
        }
    }

    /**
     * Removing loadRunnable stops polling from calling initData on a destroyed activity. Players
     * and the keyboard watcher are released before the superclass teardown.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        handler.removeCallbacks(loadRunnable);
        Jzvd.releaseAllVideos();
        if (presenter != null) {
            presenter.stop();
            presenter = null;
        }
        super.onDestroy();
    }

    /**
     * Receives every event type on the main thread, following EventBus's onEventMainThread naming,
     * and dispatches by type. Each branch affects only the current page's view and skips it when
     * that view is not laid out.
     */
    public void onEventMainThread(Object event) {
        if (event == null) {
            return;
        }
        if (event instanceof LoginEvent) {
            VideoDetailView videoView = getCurrentVideoView();
            if (null != videoView) {
                videoView.updateFollowButton();
            }
        } else if (event instanceof FollowChangeEvent) {
            // The follow state from the event is passed to the view as it is.
            int uid = ((FollowChangeEvent) event).getFollowState();
            VideoDetailView videoView = getCurrentVideoView();
            if (null != videoView) {
                videoView.setFollow(uid);
            }

        } else if (event instanceof VideoPlayEvent) {
            // State 0 pauses the current video; any other state resumes it.
            if (((VideoPlayEvent) event).state == 0) {
                playCurrentVideo(false);
            } else {
                playCurrentVideo(true);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VideoListShowActivity.class.getName());
        // Back first closes the input overlay, or else the comment panel, and consumes the key.
        // Only when neither is open does the key reach the default handling that leads to
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 评论框
            if (null != commentLayout && commentLayout.getVisibility() == View.VISIBLE) {
                commentLayout.setVisibility(View.GONE);
                hideKeyboard();
                return true;
            } else if (null != commentPanel && commentPanel.isShowing()) {// 评论界面
                commentPanel.dismiss();
                JZVideoPlayerCustom.setCommentDialogStatus(false);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing here means only the page on screen needs to restart in onResume.
        playCurrentVideo(false);
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoListShowActivity.class.getName());
        super.onResume();
        // Follow and collect state can change while another screen is on top, so the current page
        // refreshes both on each resume.
        playCurrentVideo(true);
        VideoDetailView videoView = getCurrentVideoView();
        if (null != videoView) {
            videoView.updateFollowButton();
            videoView.setCollect();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);

        // The activity registers on the event bus only after this check passes.
        atom = ArticleOpener.getAtom(getIntent());
        if (atom == null) {
            showToast("文章数据不完整");
            finish();
            return;
        }
        EventBus.getDefault().register(this);
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();
        shareManager = model.getShareSNSManager();
        contentTransform = app.getHtmlParser();
        inflater = getLayoutInflater();
        // The order below is required: the layout must exist before initView, initView before
        // initData, and initData before bindItem, which needs currentItem. initPager must run
        // before the adapter is filled, because it creates the adapter. The scroll and the layout
        // manager both start at the item's position.
        setContentView(R.layout.activity_video_list_show);
        initView();
        initData();
        bindItem(currentItem);
        initPager();
        initListener();
        adapter.setData(feedItems);
        recyclerView.scrollToPosition(position);
        layoutManager.setCurrentPosition(position);
        setFrameOption(false);
    }

    /**
     * Prefers the article's social-share block for title, text, link and image. Otherwise it uses
     * the article's own fields and derives a title. It also attaches a share-success listener that
     * reports the share to the server. Callers must ensure articleBvo is non-null, because the
     * fallback branch reads it directly.
     */
    public final ShareInfo createShareInfo() {
        ShareInfo shareInfo;
        List<ImageInfo> images;
        if (articleBvo != null && articleBvo.getSocialShare() != null) {
            images = ShareInfo.toImageInfos(articleBvo.getSocialShare().getImage());
            shareInfo = new ArticleShareInfo(
                    "",
                    articleBvo.getSocialShare().getTitle(),
                    articleBvo.getId(),
                    articleBvo.getItemId(),
                    articleBvo.getSocialShare().getDesc(),
                    getImageIndex(),
                    articleBvo.getSocialShare().getUrl(),
                    images, null, app.getAppConfig().getShareConfig());
        } else {
            images = articleBvo.getImages();

            String title = articleBvo.getTitle();
            // Example with app name A: a category 11 article titled T becomes "T——A", while other
            // categories keep "T". A blank title in either case becomes the creator's name +
            // "的动态——A", or "管理员的动态——A" when there is no creator.
            if (articleBvo.getCat() == 11) {

                if (StringUtils.isBlank(title)) {
                    if (articleBvo.getCreator() != null) {
                        title = articleBvo.getCreator().getName() + "的动态——" + app.getAppName();
                    } else {
                        title = "管理员" + "的动态——" + app.getAppName();
                    }
                } else {
                    title = title + "——" + app.getAppName();
                }
            } else {
                if (StringUtils.isBlank(title)) {
                    if (articleBvo.getCreator() != null) {
                        title = articleBvo.getCreator().getName() + "的动态——" + app.getAppName();
                    } else {
                        title = "管理员" + "的动态——" + app.getAppName();
                    }
                }
            }
            shareInfo = new ArticleShareInfo("", title, articleBvo.getId(), articleBvo.getItemId(), articleBvo.getShareText(), getImageIndex(), articleBvo.getCuttURL(), images, null, app.getAppConfig().getShareConfig());
        }
        // Only the image at getImageIndex, which is always 0, is turned into the share image URL
        // through contentTransform.
        if (null != images && !images.isEmpty()) {
            ImageInfo imageInfo = images.get(getImageIndex());
            shareInfo.setImageUrl(contentTransform.getImageUrl(imageInfo.getImageId(), imageInfo));
        }
        this.shareManager.setListener(new ShareItemList.Listener() {
            @Override
            public void onCancel(ShareTarget shareTarget) {

            }

            // Reports the share to the server with shareEntry and areaId. Only a response with no
            // error and code 0 removes the article id from the share manager, raises the count,
            // and may show a reward dialog.
            @Override
            public void onSuccess(ShareTarget shareTarget) {
                SocialTasks task = new SocialTasks(model);
                task.shareArticle(shareTarget.getPlatform(), "",
                        shareTarget.getContent(), shareTarget.getUrl(), null,
                        1, shareEntry, new QueryTask.QueryCallback<ActionMessage>() {
                            @Override
                            public void handle(Exception e, ActionMessage msg, int pos) {
                                if (null == e && msg != null && msg.getCode() == 0) {
                                    if (articleBvo != null && articleBvo.getStat() != null) {
                                        shareManager.remove(articleBvo.getId());
                                        articleBvo.getStat().setShares(
                                                articleBvo.getStat().getShares() + 1);
                                        notifyListener();
                                    }
                                    if (msg != null) {
                                        Reward reward = msg.getReward();
                                        if (reward != null) {
                                            User user = model.getUser();
                                            if (user != null && user.isAnonymous()) {
                                                DialogHelper.showShareSuccessDialog(VideoListShowActivity.this, "立即领取", reward.getExp(), reward.getScore());
                                            } else {
                                                TaskScoreDialog taskScoreDialog = new TaskScoreDialog(VideoListShowActivity.this, null);
                                                taskScoreDialog.showScoreDialog("分享成功", "经验+", reward.getExp(), "积分+", reward.getScore());
                                            }
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onBegin() {

                            }
                        }, areaId);
            }

            @Override
            public void onFailure(ShareTarget shareTarget) {

            }
        });
        // An area id is attached only when the model is in city mode and the current item carries
        // an area.
        if (currentItem != null && model.isCity()) {
            // 文章所属的地区information
            AreaDesc areaDesc = currentItem.getAreaDesc();
            if (areaDesc != null) {
                shareInfo.setAreaId(areaDesc.getAreaId());
            }
        }
        shareInfo.setShareEntry(shareEntry);
        return shareInfo;
    }

    /**
     * Always returns 0, so share info and share results always use the first image.
     */
    public int getImageIndex() {// 获取选择的图片
        return 0;
    }

    /**
     * This override and the lifecycle overrides below only wrap the superclass calls with tracing
     * hooks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(VideoListShowActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoListShowActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoListShowActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoListShowActivity.class.getName());
        super.onStop();
    }
}
