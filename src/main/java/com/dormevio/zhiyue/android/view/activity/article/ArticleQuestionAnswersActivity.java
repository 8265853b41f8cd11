/*
 * Shows a question-style article with its answers as a scrolling list: a header view holding the
 * question, author card, helper avatars, share row and sort switch sits above a comment list, with
 * a footer that switches between action buttons and an answer input. onCreateImpl reads the
 * article from cardMetaAtom, builds the header and input in initHeaderViews, creates the comment
 * list, then binds either a cached detail or the result of loadArticle through setArticleData. The
 * fields article, creator, stat and userStat are reassigned together whenever a fresher article
 * arrives, and later handlers read them. Posting an answer goes through commentController, which
 * blocks users who are not warm until a WarmUserEvent arrives over EventBus. On finish, the flags
 * resultChanged, commented and agreeChanged decide which result code and extras the caller
 * receives.
 */
package com.dormevio.zhiyue.android.view.activity.article;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.NormalActionMessageData;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.NormalActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoUserMe;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.redPacket.RedPacketData;
import app.db.model.CommentDraft2;
import com.dormevio.zhiyue.android.event.WarmUserEvent;
import app.filter.ImageLoader2;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.ArticleStat;
import com.dormevio.zhiyue.android.model.meta.article.Reward;
import com.dormevio.zhiyue.android.model.meta.article.UserStat;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.user.User;
import app.device.ClipboardHelper;
import app.ui.widget.BaseDialog;
import app.ui.widget.DialogHelper;
import app.ui.widget.DingSuccessDialog;
import app.comment.LinkJumper;
import app.article.comment.AvatarRecyclerAdapter;
import app.article.comment.NetworkErrorView;
import app.article.comment.UserCardHolder;
import app.article.action.LikeButtonView;
import app.forum.comment.PostCommentController;
import app.forum.comment.RefreshCallback;
import app.forum.comment.ReplyCallback;
import app.comment.input.CommentInputController;
import app.comment.input.CommentInputController2;
import app.comment.input.CommentInputView2;
import app.comment.list.CommentAdapter;
import app.comment.list.CommentListController;
import app.article.creator.OptionDialog;
import app.article.creator.OptionItem;
import app.userhome.ArticleOpener;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.userhome.WebPageLauncher;
import app.grab.ui.TaskScoreDialog;
import app.task.ImageUploadTask2;
import app.task.SocialTasks;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.Tracer;
import app.util.Versioned;
import app.util.ViewUtils;
import app.util.voice.VoicePlayerManager;
import emoticon.span.Emoticon;
import app.emoticon.ui.EmoticonGridFragment;
import app.image.cache.ImageWorker;
import app.json.JsonParser;
import app.json.JsonWriter;
import app.share.ShareItem;
import app.share.ShareItemList;
import app.share.ShareTarget;
import app.share.ShareTargetList;
import app.share.ShareToSNSAction;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.InformActivity;
import com.dormevio.zhiyue.android.view.activity.community.ArticleShareInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareInfo;
import com.dormevio.zhiyue.android.view.activity.help.HelpArticleUsersActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.DragView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.dormevio.zhiyue.android.view.widget.SwitchTextButtonView;
import com.guanquan.R;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements emoticon clicks, emoticon backspace and comment-row touch callbacks, so the emoticon
 * panel and the comment adapter can drive the shared comment input and footer.
 */
@Versioned(4)
@NBSInstrumented
public class ArticleQuestionAnswersActivity extends ArticleActivityView implements
        EmoticonGridFragment.OnEmoticonClickListener, EmotionInputFragment.OnBackspaceClickListener,
        CommentAdapter.TouchListener {

    /**
     * Id of the comment being answered; it is empty while the answer targets the question itself.
     * onReply sets it, resetReplyState clears it, and it is stored as the placeholder of every
     * draft pushed on save, restore or finish.
     */
    public String replyCommentId = "";
    /**
     * Runs the delayed fine scroll in scrollToCommentList; that runnable and onDestroy both clear
     * its queue.
     */
    public Handler handler = new Handler();
    public TextView titleView;

    public ReplyListener replyListener;
    public CommentCountListener commentCountListener;
    public ArticleStat stat;
    public UserInfo creator;
    public UserStat userStat;
    /**
     * headerView is inflated without a parent in initHeaderViews and passed to the superclass and
     * the comment list; most header lookups go through it.
     */
    public ViewGroup footer;
    public View headerView;

    public User currentUser;
    /**
     * false orders answers by the default order (loader order 3), true by time (order 0);
     * initHeaderViews forces true when the intent names a target comment, and the sort switch
     * flips it.
     */
    public boolean sortByTime = false;
    public View footerButtons;
    public AvatarRecyclerAdapter helpUsersBinder;
    public CommentInputController2 commentController;
    public CommentInputView2 commentInput;
    public ViewGroup helpUsersContainer;
    public LinearLayout helpUsersLayout;
    public View helpUsersMore;
    public DragView shareButton;
    public NetworkErrorView loadFailedHelper;

    public UserCardHolder headerUserInfoView;
    public UserCardHolder footerUserInfoView;
    public View redPacketView;
    public ViewStub belowHeaderStub;
    /**
     * Set in onCreateImpl when the link or intent points at a comment; the article's load-finished
     * listener then scrolls to the list, and scrollToCommentList clears it so the scroll happens
     * once.
     */
    public boolean scrollToComment = false;

    /**
     * Created in onCreateImpl before any article is bound; the comment callback, sort switch,
     * reload and scroll helpers all call into it.
     */
    public CommentListController commentList;
    public ShareItemList shareSnsManager;
    /**
     * Action code returned by the help-info request in loadHelpInfo; stays 0 until that request
     * succeeds with data.
     */
    public int helpCount;
    /**
     * Custom link passed to the share dialog by doShare; setShareDetails keeps it only when it
     * starts with http, and the share button and shareArticle reset it to empty.
     */
    public String shareLink;
    /**
     * Highlighted custom text for the share dialog; a non-empty value turns on the dialog's
     * custom-text flag in doShare.
     */
    public CharSequence shareText;
    public Button followButton;
    /**
     * Local copy of the follow flag: updateFollowButton sets it from the article, and a successful
     * follow request flips it between 0 and 1 without writing back to the article.
     */
    public int followState;

    /**
     * Created in onCreateImpl and stopped in onPause.
     */
    public VoicePlayerManager pageTimer;

    /**
     * Result flags read by finish: resultChanged wins and reports code 2; otherwise commented
     * reports 5 with the article id; otherwise agreeChanged reports 6 with the agree count.
     */
    public boolean resultChanged = false;
    public boolean commented = false;

    /**
     * Flipped on every sort switch change, so an odd number of switches leaves it true and
     * onDestroy saves the reverse-order state, while two switches cancel out and skip the save.
     */
    public boolean commentLoading = false;
    public boolean agreeChanged = false;

    /**
     * Dismissed in finish and when request code 52 returns, if it is showing.
     */
    public BaseDialog dialog;

    /**
     * The agree-type red packet (source type 2) whose notice was last shown.
     */
    public RedPacketData redPacket;
    /**
     * Comment id from the opening intent; a non-empty value makes sortByTime true and schedules a
     * jump to the list after binding.
     */
    public String targetCommentId;

    /**
     * Shows or hides the header share row and its three targets from the model's share options and
     * ShareTargetList. A failure reading the options logs a warning and returns with the row
     * untouched; a missing model or an empty options string also returns early. A null options
     * string turns on all three targets regardless of ShareTargetList. Each enabled target gets
     * its container shown and a click that calls shareViaSns with matching flags; disabled targets
     * keep the visibility the layout gave them.
     */
    public final void setupShareOptions() {
        final ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
        String shareOptions;
        try {
            shareOptions = model == null ? null : model.getShareOptions();
        } catch (Exception e) {
            AppLogger.logWarning("ArticleQuestionAnswersActivity", "setupShareOptions error ", e);
            return;
        }
        if (model == null || "".equals(shareOptions)) {
            return;
        }

        boolean weixinEnabled = ShareTargetList.isEnabled("wx");
        boolean weixinTimelineEnabled = ShareTargetList.isEnabled("wxpyq");
        boolean qqEnabled = ShareTargetList.isEnabled("qq");

        // Null options override the three per-target checks above.
        if (shareOptions == null) {
            weixinEnabled = true;
            weixinTimelineEnabled = true;
            qqEnabled = true;
        }

        // With no target enabled the whole row is hidden and no listeners are attached.
        if (!weixinEnabled && !weixinTimelineEnabled && !qqEnabled) {
            headerView.findViewById(R.id.ll_fain_share).setVisibility(View.GONE);
            return;
        }

        headerView.findViewById(R.id.ll_fain_share).setVisibility(View.VISIBLE);

        if (weixinEnabled) {
            headerView.findViewById(R.id.ll_fain_WX_container).setVisibility(View.VISIBLE);
            // Wechat session target: both flags false, so shareViaSns takes the
            // shareToWechat(false) path.
            headerView.findViewById(R.id.ll_fain_WX).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The enter and exit calls bracket the handler for click
                            // instrumentation; the same pair wraps most click listeners in this
                            // class.
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            shareViaSns(false, false);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
        }

        if (weixinTimelineEnabled) {
            headerView.findViewById(R.id.ll_fain_WXPY_container).setVisibility(View.VISIBLE);
            // Timeline target: the first flag true selects shareToWechat(true).
            headerView.findViewById(R.id.ll_fain_WXPY).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    shareViaSns(true, false);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        if (qqEnabled) {
            headerView.findViewById(R.id.ll_fain_qq_container).setVisibility(View.VISIBLE);
            // QQ target: the second flag true takes the shareToQq branch whatever the first flag
            // is.
            headerView.findViewById(R.id.ll_fain_qq).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    shareViaSns(false, true);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Shares straight to one target without the share dialog. A missing article meta or one with
     * share value 0 shows a toast and stops. The built ShareInfo is tagged with SHARE_START as its
     * source, which the listener registered in buildShareInfo checks before logging a finished
     * share. The result listener logs completion, bumps the local share count and, when the server
     * sent a reward, shows a reward dialog.
     */
    public final void shareViaSns(boolean weixinTimline, boolean qq) {
        if (getArticleMeta() == null || getArticleMeta().getShare() == 0) {
            ToastUtils2.showCenteredText(this, "本帖暂不支持分享");
            return;
        }

        final String shareTarget = qq ? "" : weixinTimline ? ""
                : "";
        new UserActionLogger().commitView(UserActionLogger.InteractionType.SHARE,
                UserActionLogger.EventName.SHARE_START, shareTarget, UserActionLogger.PositionType.EMPTY, "",
                getTrackId(), "");
        ShareInfo info = buildShareInfo();
        info.setSource(UserActionLogger.EventName.SHARE_START);
        ShareToSNSAction action = new ShareToSNSAction(getActivity(), application, info,
                0, new ShareToSNSAction.ActionResultListener() {

            @Override
            public void onAction(ActionMessage actionMessage) {
                new UserActionLogger().commitView(UserActionLogger.InteractionType.SHARE,
                        UserActionLogger.EventName.SHARE_DONE, shareTarget,
                        UserActionLogger.PositionType.EMPTY, "", getTrackId(), "");
                // The count changes locally only, on whatever stat object the article holds now.
                if (article != null && article.getStat() != null) {
                    article.getStat().setShareCount(
                            article.getStat().getShareCount() + 1);
                }
                if (actionMessage != null) {
                    Reward reward = actionMessage.getReward();
                    if (reward != null) {
                        User user = zhiyueModel.getUser();
                        // Anonymous users get the simpler share-success dialog; other users get
                        // the task score dialog with the same exp and score.
                        if (user != null && user.isAnonymous()) {
                            DialogHelper.showShareSuccessDialog(
                                    ArticleQuestionAnswersActivity.this, "",
                                    reward.getExp(), reward.getScore());
                        } else {
                            new TaskScoreDialog(
                                    ArticleQuestionAnswersActivity.this, null).showScoreDialog(
                                    "", "", reward.getExp(), "",
                                    reward.getScore());
                        }
                    }
                }
            }
        }, null, 0, null);

        // qq takes precedence: both (false, true) and (true, true) go to QQ.
        if (qq) {
            action.shareToQq();
        } else {
            action.shareToWechat(weixinTimline);
        }
    }

    /**
     * Opens the share list dialog for the current article and does nothing when article is null.
     * Share value 0 shows a toast instead. shareText and shareLink are passed through, and the
     * Weibo text comes from the social-share description when a social share exists, else from the
     * article's Weibo share text. Afterwards the keyboard and the emoticon panel are hidden.
     */
    public final void doShare() {
        if (article != null) {
            trackEvent("", "5");
            if (article.getShare() == 0) {
                ToastUtils2.showCenteredText(this, "本帖暂不支持分享");
                return;
            }

            final ShareInfo shareInfo = buildShareInfo();

            // The target list is created on first use and reused on later shares.
            if (shareTargetList == null) {
                shareTargetList = new ShareTargetList(getActivity());
            }

            final List<ShareItem> shareItemList = shareTargetList
                    .getUxShareTargets();

            DialogHelper.showShareListWithOptions(application, getActivity(),
                    shareRoot, shareItemList, shareInfo, 0,
                    new ShareToSNSAction.ActionResultListener() {

                        @Override
                        public void onAction(ActionMessage actionMessage) {

                            if (actionMessage != null) {
                                Reward reward = actionMessage.getReward();
                                if (reward != null) {
                                    User user = zhiyueModel.getUser();
                                    if (user != null && user.isAnonymous()) {
                                        DialogHelper.showShareSuccessDialog(
                                                ArticleQuestionAnswersActivity.this,
                                                "", reward.getExp(),
                                                reward.getScore());
                                    } else {
                                        new TaskScoreDialog(
                                                ArticleQuestionAnswersActivity.this,
                                                null).showScoreDialog(
                                                "", "",
                                                reward.getExp(), "",
                                                reward.getScore());
                                    }
                                }
                            }
                            // The share count rises on every callback from the dialog, whether or
                            // not a reward came back.
                            if (article != null && article.getStat() != null) {
                                article.getStat().setShareCount(
                                        article.getStat().getShareCount() + 1);
                            }
                        }
                    }, null, 1, !TextUtils.isEmpty(shareText), shareText,
                    shareLink, article.getSocialShare() != null ? article
                            .getSocialShare().getWeiboDesc() : article
                            .getWeiboShareText());

            ViewUtils.setSoftInputHidden(
                    findViewById(cn.jzvd.R.id.text),
                    this, true);

            commentInput.hideEmoticonPanel();
        }
    }

    /**
     * Returns true only when the current user's warm flag equals "1"; any other value, including
     * null, gives false. The readiness gate built in initHeaderViews uses it to decide whether an
     * answer may be sent.
     */
    public final boolean isWarmUser(){
        if( !"1".equals(zhiyueModel.getUser().getIsWarmUser())){
            return false;
        }
        return true;
    }

    /**
     * Prepares the floating share button and the custom share text. When shareText, shareUrl and
     * imageUrl all have text, the first occurrence of shareUrl and the last occurrence of imageUrl
     * in shareText get a color span, and an occurrence not found (index -1) is skipped. The button
     * image and the tap behavior are set up separately below, each only when its own input has
     * text.
     */
    public void setShareDetails(String shareMemo, String linkUrl,
                                String linkTitle, String shareUrl, String imageUrl, String shareText,
                                String shareLink) {
        this.shareLink = "";
        if (StringUtils.hasText(shareLink) && shareLink.startsWith("http")) {
            this.shareLink = shareLink;
        }

        // 处理分享标题
        if (StringUtils.hasText(shareText)
                && StringUtils.hasText(shareUrl)
                && StringUtils.hasText(imageUrl)) {
            SpannableString spannableString = new SpannableString(shareText);
            int startIdx = shareText.indexOf(shareUrl);
            if (startIdx != -1)
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), startIdx, startIdx + shareUrl.length(), 0);
            startIdx = shareText.lastIndexOf(imageUrl);
            if (startIdx != -1)
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("")), startIdx, startIdx + imageUrl.length(), 0);
            this.shareText = spannableString;
        }

        if (StringUtils.hasText(shareMemo)) {
            // Glide loads the image asynchronously and hands the bitmap to this target on the main
            // thread; the button stays hidden until a bitmap with non-zero size arrives.
            Glide.with(this).asBitmap()
                    .load(shareMemo).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource == null) {
                        return;
                    }

                    int width = resource.getWidth();
                    int height = resource.getHeight();
                    if (width != 0 && height != 0) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareButton
                                .getLayoutParams();
                        // Pixel sizes are halved and then read as dp: a 200x120 bitmap gives a
                        // button of 100dp by 60dp.
                        layoutParams.width = DensityUtils.dp2px(ArticleQuestionAnswersActivity.this, width / 2);
                        layoutParams.height = DensityUtils.dp2px(ArticleQuestionAnswersActivity.this, height / 2);
                        shareButton.setImageBitmap(resource);
                        shareButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
        if (StringUtils.hasText(linkUrl)) {
            // A touch listener rather than a click listener, so the drag view still receives the
            // events; returning false below leaves them unconsumed.
            shareButton.setOnTouchListener(new View.OnTouchListener() {
                private long downTime = 0;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downTime = System.currentTimeMillis();
                            break;
                        case MotionEvent.ACTION_UP:
                            // A down-up pair shorter than 200 ms counts as a tap; longer presses
                            // such as drags do nothing here. Example: down at t=1000 and up at
                            // t=1150 gives 150 ms, a tap.
                            if (System.currentTimeMillis() - downTime < 200) {
                                // The value toBodyShare opens the share dialog through
                                // shareArticle; any other link opens through LinkJumper with
                                // linkTitle.
                                if (StringUtils.nullSafeEquals(linkUrl, "toBodyShare")) {
                                    shareArticle();
                                } else {
                                    LinkBvo linkBvo = new LinkBvo(linkUrl,
                                            linkTitle);
                                    LinkJumper.jump(
                                            ArticleQuestionAnswersActivity.this,
                                            linkBvo);
                                }
                            }
                            break;
                    }
                    return false;
                }

            });
            shareButton.setClickable(true);
        }
    }

    /**
     * Shows the footer action buttons (the false case of setFooterVisible), which also hides the
     * keyboard and emoticon panel.
     */
    public final void showFooter() {
        setFooterVisible(false);
    }

    /**
     * The flag means the input is in use: true hides the footer buttons so the answer input is
     * uncovered, false shows the buttons again and hides both the keyboard and the emoticon panel.
     */
    public void setFooterVisible(boolean tag) {

        if (tag) {
            footerButtons.setVisibility(View.GONE);
        } else {
            footerButtons.setVisibility(View.VISIBLE);

            ViewUtils.setSoftInputHidden(
                    footerButtons, getActivity(),
                    true);
            commentInput.hideEmoticonPanel();
        }
    }

    /**
     * Wires the footer once the article is bound: the text listener does nothing, the panel is
     * closed, and the help button resets the input before going through the login and phone checks
     * in checkLoginAndAnswer. Supplement mode is on when the current user created the article and
     * off otherwise; the switch button is made visible in both cases. A null article or creator
     * leaves the mode as it was.
     */
    public final void setupFooterActions() {
        commentController.setListener(new CommentInputView2.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence text) { }
        });
        commentController.dismissPanel();

        findViewById(R.id.btn_aqaa_do_help).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        commentInput.resetInput(true, null);
                        checkLoginAndAnswer();
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

        if (article != null && article.getCreator() != null) {
            if (zhiyueModel.isMe((article.getCreator().getUserId()))) {
                commentController.setSupplementMode(true);

                findViewById(R.id.btn_switch_to_original).setVisibility(View.VISIBLE);
            } else {
                commentController.setSupplementMode(false);

                findViewById(R.id.btn_switch_to_original).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Entry for the floating share button's toBodyShare link. A null article only clears shareLink
     * and shareText; share value 0 shows a toast; otherwise doShare runs with whatever share
     * details are set.
     */
    public final void shareArticle() {
        if (article == null) {
            shareLink = "";
            shareText = "";
        } else if (article.getShare() == 0) {
            ToastUtils2.showCenteredText(this, "本帖暂不支持分享");
            return;
        } else {
            doShare();
        }
    }

    /**
     * Moves the list to position 2, then after 500 ms corrects the offset. The delayed step clears
     * the handler queue, drops scrollToComment and resets loaderId in both the activity and the
     * list, so later loads show comments again. When the first visible child's bottom lies above
     * the target offset (43dp plus the user-info bar height), the list scrolls by the negative
     * difference. Example: bottom 300px and target 400px give smoothScrollBy(-100).
     */
    public void scrollToCommentList() {
        final ListView listView = (ListView) ((LoadMoreListView) findViewById(R.id.list)).getListView();
        commentList.scrollToPosition(2);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handler.removeCallbacksAndMessages(null);
                scrollToComment = false;
                loaderId = 0L;
                commentList.setLoaderId(0L);
                int baseFromTab = listView.getChildAt(0).getBottom();
                int height = findViewById(R.id.rl_aqi_user_info).getMeasuredHeight();
                int targetOffsset = DensityUtils.dp2px(ArticleQuestionAnswersActivity.this, 43) + height;
                if (baseFromTab < targetOffsset) {
                    int distance = baseFromTab - targetOffsset;
                    listView.smoothScrollBy(distance, 0);
                }

            }
        }, 500);
    }

    /**
     * Binds a loaded article into the header and, when stats are present, into the footer and
     * comment input. It runs after each successful load and on the cache path in onCreateImpl, so
     * everything it wires is re-wired each time. A non-null bundle restores the commented flag,
     * draft images and reply target saved by onSaveInstanceState; the callers shown here pass
     * null. It also regenerates the local CSS file and schedules a scroll when the intent names a
     * target comment.
     */
    public void setArticleData(Bundle savedInstanceState) {
        Tracer.beginTrace("ArticleForumActivity_setArticleData");
        articleView.bindContent(article,
                article.getContent());
        setTitleView();

        // Edit time 0 means never edited; otherwise the relative time is shown. The label is not
        // hidden again if a later load returns 0.
        if (article.getEditTime() != 0){
            headerView.findViewById(R.id.tv_last_edit_time).setVisibility(View.VISIBLE);
            ((TextView)headerView.findViewById(R.id.tv_last_edit_time)).setText(""+DateUtils.formatRelativeTime(article.getEditTime()));
        }

        if (article != null) {
            showFixEntry(findViewById(R.id.article_root), article.getFixImage(),
                    article.getFixLink());
        }

        //设置地址
        if(StringUtils.hasText(article.getAddress())){
            ((TextView) headerView.findViewById(R.id.tv_subject_address)).setText(article.getAddress());
            headerView.findViewById(R.id.tv_subject_address).setVisibility(View.VISIBLE);
        }

        // Helper avatars come from the comment block; a null block hides the helper row.
        showHelpUsers(article.getCmts() != null ? article.getCmts().getHelpUsers() : null);

        // Hides the load-failure view now that content is bound.
        loadFailedHelper.updateState(View.GONE, false);

        // The author card, footer actions, sort switch and comment callback need both stat and
        // userStat; without them only the header parts above are bound.
        if (stat != null && userStat != null) {
            bindAuthorInfo();
            commentController.updateHintVisibility(true);

            // With a target comment id the list jumps to position 2 after 1500 ms.
            if (!TextUtils.isEmpty(targetCommentId)) {
                headerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        commentList.scrollToPosition(2);
                    }
                }, 1500);
            }
            setupFooterActions();
            setupSortSwitch();
            // Any exception while restoring is swallowed, so a bad bundle leaves the rest of the
            // state as it was.
            if (savedInstanceState != null) {
                try {
                    commented = savedInstanceState.getBoolean("bundle_commented", false);
                    final String prefillImages = savedInstanceState
                            .getString("bundle_comment_images");
                    if (StringUtils.hasText(prefillImages)) {
                        // Draft images are stored as JSON by onSaveInstanceState; a parse that
                        // yields null leaves the controller's images alone.
                        final List<ImageDraftImpl> images = JsonParser.parseListDefault(
                                prefillImages, ImageDraftImpl.class);
                        if (images != null) {
                            commentController.setDraftImages(images);
                            commentController.setReplyCommentFlag(true);
                        }
                    }

                    // comment id
                    String commentId = savedInstanceState
                            .getString("bundle_comment_id");
                    // A saved comment id means a reply to an answer was in progress; the reply
                    // meta is rebuilt with the saved reply name.
                    if (StringUtils.hasText(commentId)) {
                        // 回复评论
                        String replyName = savedInstanceState
                                .getString("bundle_comment_reseved_text");
                        commentController
                                .setCurrentReplyMeta(new CommentInputController.ReplyMeta(
                                        replyName, article.getId(),
                                        commentId, article.getItemId()));
                    }
                } catch (Exception e) {

                }
            }

            // Called by the input controller after a post. bCmt true means a comment was created:
            // the count rises by one, a reward of type 1 shows a success dialog with the amount
            // (for example "+5"), and the list is updated. In every case the reply flag and input
            // are cleared, the server message is toasted and the footer buttons come back.
            commentController.setCommentCallback(new CommentInputController.CommentCallback() {

                @Override
                public void onCommentResult(ArticleComment cmt, final ActionMessage message, boolean bCmt) {
                    commented = true;
                    if (bCmt) {
                        if (stat != null) {
                            int commentCount = stat.getCommentCount() + 1;
                            cardMetaAtom.getArticle().getStat().setCommentCount(commentCount);
                        }
                        if (message.getReward() != null && message.getReward().getType() == 1) {
                            DingSuccessDialog.newInstance("+" + message.getReward().getNum()).show(
                                    getSupportFragmentManager(),
                                    "HelpAnswerSuccessDialogFragment");
                        }
                        CommentBvo c = message.getCommentBvo();
                        ArticleComment comment = null;
                        // Only top-level comments (blank parent id) are converted here and
                        // credited to the current user.
                        if (c != null && StringUtils.isBlank(c.getParentCommentId())) {
                            comment = ArticleBuilder.transform(c);
                            comment.setUser(new UserInfo(currentUser));
                        }
                        // A parent id that has text and is not "0" marks a reply, which goes under
                        // its parent. Otherwise time order with a built comment adds it directly,
                        // time order without one reloads the article, and the default order loads
                        // the next page.
                        if (c != null && StringUtils.hasText(c.getParentCommentId()) && !StringUtils.nullSafeEquals("0", c.getParentCommentId())) {
                            commentList.addReply(c);
                        } else {
                            if (comment != null && sortByTime) {
                                commentList.addComment(comment);
                            } else if (sortByTime) {
                                loadArticle();
                            } else {
                                commentList.loadNextPage();
                            }
                        }
                    }

                    commentController.setReplyCommentFlag(false);
                    commentInput.clearInput();

                    ToastUtils2.showCenteredText(getActivity(), message.getMessage());

                    setFooterVisible(false);
                }
            });
        }

        // An I/O failure writing the CSS file is printed and ignored; binding goes on.
        try {
            application.getZhiyueModel().genLocalCssFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 检查有没有评论id
        if (ArticleOpener.hasTargetComment(getIntent())) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    commentList.scrollToPosition(2);
                }
            }, 2000);
        }

        Tracer.endTrace("ArticleForumActivity_setArticleData");
    }

    /**
     * Rebuilds the helper avatar row from scratch on each non-empty call. Avatars are 32dp round
     * images with a 5dp right gap, and the last list index gets 27dp instead, so with three users
     * the gaps are 5, 5 and 27dp. Null entries are skipped without shifting that index check.
     * Missing avatar URLs fall back to the default avatar drawable. Tapping any avatar or the more
     * view opens the helper list for the article; a null or empty list hides the container.
     */
    public final void showHelpUsers(List<VoUserMe> helpUsers) {
        int width = DensityUtils.dp2px(getActivity(), 32), margin = DensityUtils.dp2px(getActivity(), 5);
        if (helpUsers != null && helpUsers.size() > 0) {
            helpUsersLayout.removeAllViews();
            for (int i = 0; i < helpUsers.size(); i++) {
                VoUserMe user = helpUsers.get(i);

                if (user != null) {
                    RoundImageView imageView = new RoundImageView(getActivity());
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    imageView.setType(0);
                    if (i == helpUsers.size() - 1) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                        lp.setMargins(0, 0, DensityUtils.dp2px(getActivity(), 27), 0);
                        imageView.setLayoutParams(lp);
                    } else {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, width);
                        lp.setMargins(0, 0, margin, 0);
                        imageView.setLayoutParams(lp);
                    }
                    if (StringUtils.hasText(user.getAvatar())) {
                        ImageLoader2.getInstance().displayWideImage(user.getAvatar(), imageView);
                    } else {
                        imageView.setImageResource(R.drawable.default_avatar_ios7);
                    }
                    helpUsersLayout.addView(imageView);

                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            HelpArticleUsersActivity.launch(getActivity(),
                                    article.getId());
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }
            helpUsersContainer.setVisibility(View.VISIBLE);
            helpUsersMore.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    HelpArticleUsersActivity.launch(getActivity(),
                            article.getId());
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            helpUsersContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a one-line notice under the header for red packets the user can still earn. The stub
     * is inflated on first use and reused, and the notice starts hidden on every call. Source type
     * 1 shows the follow text when the current user is not the creator and does not follow yet;
     * type 2 shows the agree text when the user has not agreed and remembers that packet. When
     * both apply, the combined text replaces the single ones. A null or empty list leaves the view
     * as it was.
     */
    public final void showRedPacketNotice(List<RedPacketData> redPackets) {
        if (redPackets != null && redPackets.size() > 0) {
            belowHeaderStub.setLayoutResource(R.layout.layout_notice_follow_red_packet_in_article);
            if (redPacketView == null) {
                redPacketView = belowHeaderStub.inflate();
            }
            // Fixes the notice at 40dp high across the full width.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getActivity(), 40));
            redPacketView.setLayoutParams(lp);
            TextView noticeText = (TextView) redPacketView.findViewById(R.id.text_red_packet_in_follow);
            ImageButton closeButton = (ImageButton) redPacketView.findViewById(R.id.btn_cancel_notice_follow_red_packet);
            redPacketView.setVisibility(View.GONE);
            boolean followNotice = false;
            boolean agreeNotice = false;
            for (RedPacketData data : redPackets) {
                if (data.getSourceType() == 1) {
                    if (!StringUtils.nullSafeEquals(creator.getUserId(), zhiyueModel.getUserId())) {
                        if (creator != null && creator.getFollowing() == 0) {
                            redPacketView.setVisibility(View.VISIBLE);
                            noticeText.setText(getString(R.string.text_notice_follow_red_packet));
                            followNotice = true;
                        }
                    }
                    continue;
                }
                if (data.getSourceType() == 2) {
                    if (userStat != null && !userStat.isAgreed()) {
                        redPacketView.setVisibility(View.VISIBLE);
                        redPacket = data;
                        noticeText.setText(getString(R.string.text_notice_agree_red_packet));
                        agreeNotice = true;
                    }
                }
            }
            if (followNotice && agreeNotice) {
                noticeText.setText(getString(R.string.text_notice_follow_and_agree_red_packet));
            }
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    redPacketView.setVisibility(View.GONE);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * Asks the server whether this item has red packets and shows the notice when the reply's
     * result is 0 with a non-null list; a null response is ignored.
     */
    public final void checkRedPacket() {
        userStat.isAgreed();
        zhiyueModel.isHaveRedPacket(this, 1, article.getItemId(), new ResponseCallback<RedPacketActionMessage>() {
            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);
                if (hr != null) {
                    RedPacketActionMessage actionMessage = (RedPacketActionMessage) hr.getData();
                    if (actionMessage.getResult() == 0 && actionMessage.getData() != null) {
                        List<RedPacketData> data = actionMessage.getData();
                        showRedPacketNotice(data);
                    }
                }
            }

            @Override
            public Class<RedPacketActionMessage> parserResultBean() {
                return RedPacketActionMessage.class;
            }
        });
    }

    /**
     * Bolds the whole title and makes a tap open the more menu; a blank title hides the view.
     */
    public final void setTitleView(){

        if (StringUtils.hasText(article.getTitle())) {
            SpannableStringBuilder builder = new SpannableStringBuilder(article.getTitle());
            builder.setSpan(new StyleSpan(Typeface.BOLD), 0, article.getTitle().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(builder);
            titleView.setVisibility(View.VISIBLE);
            titleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    openMoreMenu();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            titleView.setVisibility(View.GONE);
        }

    }

    /**
     * Fills the header and footer user cards with the creator and the relative article time, and
     * makes both open the creator's home page with clip, item and article ids attached. The red
     * packet check runs only when creator and user stats exist and the user either does not follow
     * or has not agreed. With no creator both cards show an admin placeholder built from string
     * resources and a built-in drawable reference, with no click handler.
     */
    public final void bindAuthorInfo() {
        if (creator != null && userStat != null) {
            if (creator.getFollowing() == 0 || !userStat.isAgreed()) {
                checkRedPacket();
            }
        }
        if (creator != null) {
            headerUserInfoView.bind(creator, DateUtils.formatRelativeTime(article.getArticleTime()));
            headerView.findViewById(R.id.rl_aqi_user_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Logs the avatar click with the creator id before opening the profile; the
                    // footer card's listener below does the same.
                    new UserActionLogger().commitView(UserActionLogger.ClickType.CLICK,
                            UserActionLogger.EventName.USER_AVATAR, getTrackId(), UserActionLogger.PositionType.HEAD,
                            UserActionLogger.ViewType.PROFILE, creator.getUserId(), "");
                    UserProfileParams params = new UserProfileParams(creator.getUserId());
                    if (article != null) {
                        params.setClipId(article.getClipId());
                        params.setItemId(article.getItemId());
                        params.setArticleId(article.getId());
                    }
                    PersonalHomeIntents.openUserHomeForItem(getActivity(), creator.getUserId(), creator.getAvatar(), creator.getName(), false, article.getItemId(), params);
                    trackEvent("themeHeader", "1");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            footerUserInfoView.bind(creator, DateUtils.formatRelativeTime(article.getArticleTime()));

            findViewById(R.id.user_info).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    new UserActionLogger().commitView(
                            UserActionLogger.ClickType.CLICK,
                            UserActionLogger.EventName.USER_AVATAR, getTrackId(),
                            UserActionLogger.PositionType.HEAD,
                            UserActionLogger.ViewType.PROFILE,
                            creator.getUserId(), "");
                    UserProfileParams params = new UserProfileParams(creator.getUserId());
                    if (article != null) {
                        params.setClipId(article.getClipId());
                        params.setItemId(article.getItemId());
                        params.setArticleId(article.getId());
                    }
                    PersonalHomeIntents.openUserHomeForItem(getActivity(), creator.getUserId(),
                            creator.getAvatar(), creator.getName(), false,
                            article.getItemId(), params);
                    trackEvent("themeHeader", "1");
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            UserInfo info = new UserInfo();
            info.setName(getString(R.string.admin_name));
            info.setAvatar("drawable://2131231682");
            info.setRoleTitle(getString(R.string.admin_name));
            headerUserInfoView.bind(info, DateUtils.formatRelativeTime(article.getArticleTime()));
            footerUserInfoView.bind(info, DateUtils.formatRelativeTime(article.getArticleTime()));
        }
    }

    /**
     * Set true when a load begins in loadArticle's onBegin.
     */
    public boolean loading = false;

    /**
     * Must run before initHeaderViews, whose updateFollowButton call writes to followButton.
     */
    public final void findFollowButton() {
        followButton = (Button) findViewById(R.id.btn_header_right_0);
    }

    /**
     * State 1 selects the default order and any other state time order; the list reloads with
     * loader order 3 or 0 to match, the article's saved reverse state is reset, and commentLoading
     * is toggled. Example: switching to time and back leaves commentLoading false, so onDestroy
     * skips saving.
     */
    public final void setupSortSwitch() {
        SwitchTextButtonView switchTextButtonView = (SwitchTextButtonView) headerView.findViewById(R.id.stbv_aiq_sort_answers);
        switchTextButtonView.setLabels("", "");
        switchTextButtonView.setOnStateChangedListener(new SwitchTextButtonView.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state, String text) {
                AppLogger.logVerbose("ArticleQuestionAnswersActivity",
                        "SwitchTextButtonView onChanged  state: " + state + "   text: " + text);
                if (state == 1) {
                    sortByTime = false;
                } else {
                    sortByTime = true;
                }
                commentList.reload(null, sortByTime ? 0 : 3, 1);
                zhiyueModel.getMyArticleReverseManager().resetArticleReverse(getArticleMeta().getId());
                // 排序切换后，销毁时需要保存排序状态
                commentLoading = !commentLoading;
            }
        });
    }

    // 重新加载文章
    public final void loadArticle() {
        // Fetches the article with the current sort order and rebinds everything on success.
        // Results arriving while the activity is finishing are dropped. Errors and null results
        // show a message, and the failure view appears only when the article had no content yet,
        // so a failed refresh keeps old content on screen. On success article, creator, stat and
        // userStat are replaced, setArticleData rebinds the page, and the comment block is shown
        // only when loaderId is 0, which scrollToCommentList resets.
        QueryTask.QueryCallback callback = new QueryTask.QueryCallback<Article>() {
            @Override
            public void handle(Exception e, Article loaded, int niceImgCompress) {

                Tracer.beginTrace("ArticleForumActivity_reFresh");

                if (getActivity().isFinishing()) {
                    return;
                }

                articleView.setLoading(false);
                commentList.finishLoadMore();

                if (e != null) {
                    showToast(e.getMessage());
                    if (article.isContentEmpty()) {
                        loadFailedHelper.updateState(View.VISIBLE, false);
                    }
                    return;
                }

                if (loaded == null) {
                    showNoticeRes(R.string.load_data_failed);
                    if (article.isContentEmpty()) {
                        loadFailedHelper.updateState(View.VISIBLE, false);
                    }

                    return;
                }

                // When article is non-null the loaded one replaces it and the follow button is
                // refreshed from it; cardMetaAtom gets the loaded article either way.
                if (article != null) {
                    article = loaded;
                    updateFollowButton();
                    loaded.setPin(article.getPin());
                }

                cardMetaAtom.setArticle(loaded);

                creator = loaded.getCreator();
                stat = loaded.getStat();
                userStat = loaded.getUserStat();
                articleView.bindContent(loaded, loaded.getContent());
                setArticleData(null);
                if (loaderId == 0L) {
                    commentList.showBvos(loaded.getCmts());
                }
                Tracer.endTrace("ArticleForumActivity_reFresh");

            }

            // Marks loading and shows the loading state before the request runs.
            @Override
            public void onBegin() {
                loading = true;
                articleView.setLoading(true);
                commentList.setAdapterFlag(true);
            }
        };

        // Loader order 0 for time sorting and 3 otherwise, matching the order the comment list was
        // built with.
        if (sortByTime) {
            articleLoader.loadArticle(article.getItemId(),
                    true, 0, callback);
        } else {
            articleLoader.loadArticle(article.getItemId(),
                    true, 3, callback);
        }
    }

    /**
     * Builds a three-item menu whose tags are 0, 1 and 3. Tag 0 starts an answer only when the
     * footer buttons are visible, meaning the input is not already open; tag 1 copies the title
     * and toasts; tag 3 opens the report screen for the item with type 3.
     */
    public final void openMoreMenu() {
        List<OptionItem> optionItems = new ArrayList<OptionItem>();
        OptionItem item_1 = new OptionItem("", 0);
        OptionItem item_3 = new OptionItem("", 1);
        OptionItem item_2 = new OptionItem("", 3);

        optionItems.add(item_1);
        optionItems.add(item_3);
        optionItems.add(item_2);
        OptionDialog.show(this, optionItems,
                new OptionDialog.ItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        Integer tag = (Integer) view.getTag();

                        if (tag == 0) {
                            if (footerButtons.getVisibility() ==
                                    View.VISIBLE) {
                                checkLoginAndAnswer();
                            }
                        } else if (tag == 3) {
                            InformActivity.start(getActivity(),
                                    article.getItemId(), 3);
                        } else if (tag == 1) {
                            new ClipboardHelper(
                                    ArticleQuestionAnswersActivity.this)
                                    .copyToClipboard(article.getTitle());
                            ToastUtils2.showResource(
                                    ArticleQuestionAnswersActivity.this,
                                    R.string.copy_success);
                        }
                    }
                });
    }

    /**
     * Gate for answering: a missing or anonymous user goes to login, a user without a bound phone
     * goes to phone binding, and only a bound user reaches resetReplyState, which opens the input.
     */
    public final void checkLoginAndAnswer() {
        User user = zhiyueModel.getUser();
        if (user == null || user.isAnonymous()) {
            VipLoginActivity.launchLogin(getActivity(), false);
            return;
        }
        if (!user.isBinded()) {
            VipBindPhoneActivity.start(getActivity(), null, "bind");
            return;
        }
        resetReplyState();
    }

    /**
     * Opens the input for a fresh answer to the question: hides the footer buttons, resets any
     * reply target to the default, clears replyCommentId and sets placeholder "0", reapplies
     * supplement mode for the creator, and makes the default reply meta current.
     */
    public void resetReplyState() {

        setFooterVisible(true);
        if (!commentController.isReplyingToDefault()) {
            commentController.resetReplyState();
        }
        commentController.setPlaceholder("0");
        replyCommentId = "";
        if (article != null && article.getCreator() != null) {
            if (zhiyueModel.isMe((article.getCreator().getUserId()))) {
                commentController.setSupplementMode(true);

                findViewById(R.id.btn_switch_to_original).setVisibility(View.VISIBLE);
            } else {
                commentController.setSupplementMode(false);

                findViewById(R.id.btn_switch_to_original).setVisibility(View.VISIBLE);
            }
        }
        commentController.setCurrentReplyMeta(commentController.getDefaultReplyMeta());
    }

    /**
     * Syncs followButton and followState from the article. Only 1 counts as following; every other
     * value counts as not following and is written back as 0, so a value of 2 becomes 0.
     */
    public final void updateFollowButton() {
        followState = article.getFollow();
        if (followState == 1) {
            followButton.setText("");
            followButton.setTextColor(getResources().getColor(
                    R.color.iOS7_b));
            article.setFollow(1);

        } else {
            followButton.setText("");
            followButton.setTextColor(getResources().getColor(
                    R.color.iOS7_h0__district));
            article.setFollow(0);
        }
    }

    /**
     * Handles a comment removed from the list: marks the page commented so finish reports it, and
     * lowers the count by one, clamped at zero (count 0 gives -1, stored as 0). When no comments
     * remain, the all-comments label is hidden. Nothing happens when stat is null.
     */
    public class CommentCountListener implements RefreshCallback {

        @Override
        public void onRefresh2() {
            commented = true;
            if (stat != null) {
                int commentCount = stat.getCommentCount() - 1;
                cardMetaAtom.getArticle().getStat().setCommentCount(commentCount > 0 ? commentCount : 0);
                if (!commentList.hasComments()) {
                    findViewById(R.id.lay_all_comment_tag)
                            .setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Turns a tap on an answer into a reply to that answer.
     */
    public class ReplyListener implements ReplyCallback {
        @Override
        public void onReply(String itemId, String cmtContent) {

            commentInput.resetInput(true, null);

            String content = "";
            // Text longer than 10 characters is cut to its first 10 followed by "..", so a
            // 14-character text keeps 10 of them; shorter text is used whole.
            content += cmtContent.length() > 10 ? cmtContent.substring(0, 10) + ".." : cmtContent;

            setFooterVisible(true);
            commentInput.setSourceId(itemId);
            replyCommentId = itemId;
            final CommentInputController.ReplyMeta
                    replyMeta = new CommentInputController.ReplyMeta(
                    "" + content + "", article.getId(), itemId, article.getItemId());

            // The reply meta is both begun and stored as current, so onSaveInstanceState can save
            // its comment id and name.
            commentController.beginReply(replyMeta);
            commentController.setCurrentReplyMeta(replyMeta);
        }

        @Override
        public void onCommentClick(ArticleComment comment) {

        }
    }

    /**
     * Builds the ShareInfo used by both share paths. A social-share block on the article supplies
     * title, description, URL and images; otherwise the content images and article title are used,
     * with fallbacks built from the creator name or an admin label plus the app name. The image at
     * getImageIndex sets the share image URL when images exist. It also registers a success
     * listener on the share manager that logs and reports the share. The else branch reads article
     * without a null check, so callers need a non-null article.
     */
    public final ShareInfo buildShareInfo() {
        List<ImageInfo> images;
        int imageIndex = getImageIndex();
        ShareInfo shareInfo;

        if (article != null && article.getSocialShare() != null) {
            images = ShareInfo.toImageInfos(article.getSocialShare().getImage());
            shareInfo = new ArticleShareInfo("", article
                    .getSocialShare().getTitle(), article.getId(), article.getItemId(), article
                    .getSocialShare().getDesc(), imageIndex, article
                    .getSocialShare().getUrl(), images, null, application
                    .getAppConfig().getAppId());
        } else {
            images = article.getContent().getImageInfos();
            String title = article.getTitle();

            // Category 11 appends a dash separator and the app name to a non-blank title, while
            // other categories keep a non-blank title as is; a blank title gets the same fallback
            // in both.
            if (article.getCat() == 11) {
                if (StringUtils.isBlank(title)) {
                    final UserInfo userInfo = article.getCreator();
                    if (userInfo != null) {
                        title = userInfo.getName() + ""
                                + application.getAppName();
                    } else {
                        title = "管理员的动态——" + application.getAppName();
                    }
                } else {
                    title = title + "——"
                            + application.getAppName();
                }
            } else {
                if (StringUtils.isBlank(title)) {
                    final UserInfo userInfo = article.getCreator();
                    if (userInfo != null) {
                        title = userInfo.getName() + ""
                                + application.getAppName();
                    } else {
                        title = "管理员的动态——" + application.getAppName();
                    }
                }
            }
            shareInfo = new ArticleShareInfo("", title, article.getId(), article
                    .getItemId(), article.getShareText(), imageIndex, article.getShareUrl(),
                    images, null, application.getAppConfig().getAppId());
        }

        if (images != null && !images.isEmpty()) {
            // getImageIndex returns 0, so with at least one image this is the first image.
            ImageInfo imageInfo = images.get(imageIndex);
            shareInfo.setImageUrl(
                    imageFetcher
                            .getImageUrl(
                                    imageInfo.getImageId(),
                                    imageInfo));
        }

        // onSuccess logs a finished share only when the share began in shareViaSns, whose info
        // carries SHARE_START as its source; the share is then reported to the server, and a reply
        // with code 0 removes the article from the manager and bumps the local share count.
        shareSnsManager.setListener(new ShareItemList.Listener() {
            @Override
            public void onSuccess(ShareTarget item) {
                String shareFrom = item.getShareFrom();
                String shareTarget = "4".equals(item.getType()) ? "2_4"
                        : "1_3";
                if (UserActionLogger.EventName.SHARE_START.equals(shareFrom)) {
                    new UserActionLogger().commitView(
                            UserActionLogger.InteractionType.SHARE,
                            UserActionLogger.EventName.SHARE_DONE, shareTarget,
                            UserActionLogger.PositionType.EMPTY, "", getTrackId(), "");
                }

                new SocialTasks(zhiyueModel).shareArticleWithSource(item.getArticleId(), "", item.getType(), item.getChannel(), null, 1,
                        new QueryTask.QueryCallback<ActionMessage>() {

                            @Override
                            public void handle(Exception e,
                                               ActionMessage result,
                                               int niceImgCompress) {
                                if (e == null && result != null
                                        && result.getCode() == 0) {
                                    if (article != null
                                            && article.getStat() != null) {
                                        shareSnsManager
                                                .remove(
                                                        article.getId());
                                        article.getStat().setShareCount(
                                                article.getStat()
                                                        .getShareCount() + 1);
                                    }
                                }
                            }

                            @Override
                            public void onBegin() {

                            }
                        }, taskCallback);
            }

            @Override
            public void onCancel(ShareTarget item) {

            }

            @Override
            public void onFailure(ShareTarget item) {

            }
        });
        // The same taskCallback is attached to the info and to the server report above.
        shareInfo.setTaskCallback(taskCallback);
        return shareInfo;
    }

    /**
     * Reloads any saved comment draft into the input and resets both screenHeight and
     * maxReadHeight to the current screen height, so read depth is measured afresh after every
     * resume.
     */
    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ArticleQuestionAnswersActivity.class.getName());
        super.onResume();
        if(commentInput != null) {
            commentInput.loadDraft();
        }

        DensityUtils.dp2px(getActivity(), 80);
        maxReadHeight = screenHeight = DensityUtils.getScreenHeight(getActivity(), false);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    /**
     * Unregisters from EventBus, which the readiness gate may have registered, and drops pending
     * runnables on handler before the superclass tears down. Image memory in the article root and
     * header is then recycled. When commentLoading is true, the reverse-order state is saved on a
     * background task.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();

        ImageWorker.recycleViewTree(findViewById(R.id.article_root));
        ImageWorker.recycleViewTree(headerView);
        if (commentLoading) {
            new ImageUploadTask2<Boolean>() {
                @Override
                public void query(ImageUploadTask2<Boolean>.ImageUploadResult callback) throws Exception {
                    zhiyueModel.getMyArticleReverseManager().saveMyArticleReverse();
                }
            }.execute();
        }
    }

    /**
     * Inserts the tapped emoticon into the comment input.
     */
    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        commentController.insertItem(emoticon);
    }

    /**
     * Hands the backspace view to the controller.
     */
    @Override
    public void onEmoticonBackspaceClicked(View v) {
        commentController.setExtraView(v);
    }

    /**
     * Saves the input text, the commented flag, draft images as JSON and the reply target's
     * comment id and name under the keys that onCreateImpl and setArticleData read back. Non-blank
     * text is also pushed into a draft keyed by the current user, the article and replyCommentId.
     * Everything after the superclass call sits in one try with an empty catch, so a failure stops
     * saving at that point without any error.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putString("bundle_comment_state", ((EditText) findViewById(cn.jzvd.R.id.text)).getText().toString());

            outState.putBoolean("bundle_commented", commented);

            if (commentController != null && commentController.getDraftImages() != null
                    && commentController.getDraftImages().size() > 0) {
                outState.putString("bundle_comment_images",
                        JsonWriter.toJson(commentController.getDraftImages()));
            }
            CommentInputController.ReplyMeta rm = commentController.getCurrentReplyMeta();
            if (rm != null && StringUtils.hasText(rm.getCommentId())) {
                outState.putString("bundle_comment_id", rm.getCommentId());
                outState.putString("bundle_comment_reseved_text", rm.getReplyName());
            }

            String cmtTxt = ((TextView) findViewById(cn.jzvd.R.id.text)).getText().toString().trim();
            if (StringUtils.hasText(cmtTxt)) {
                commentController.setPlaceholder(replyCommentId);
                commentController.setReplyTarget(zhiyueModel.getUserId());
                commentController.pushDraftToView(new CommentDraft2(zhiyueModel.getUserId(), "", article.getId(), replyCommentId, cmtTxt, "" + System.currentTimeMillis()));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Pushes any restored non-blank input text into a draft, in the same form onSaveInstanceState
     * and finish use.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String cmtTxt = (((TextView) findViewById(cn.jzvd.R.id.text)).getText().toString().trim());
        if (StringUtils.hasText(cmtTxt)) {
            commentController.setPlaceholder(replyCommentId);
            commentController.setReplyTarget(zhiyueModel.getUserId());
            commentController.pushDraftToView(new CommentDraft2(zhiyueModel.getUserId(), "", article.getId(), replyCommentId, cmtTxt, "" + System.currentTimeMillis()));
        }
    }

    /**
     * Before closing it hides the keyboard, recycles list images, sets the result, saves non-blank
     * input as a draft and dismisses any open dialog. Result codes follow the flag precedence:
     * resultChanged gives 2 with no data; else commented gives 5 with the article id and, when
     * agreeChanged, the agree count and state; else agreeChanged alone gives 6 with those two
     * extras. With no flag set no result is set here.
     */
    @Override
    public void finish() {
        AppLogger.logVerbose("ArticleQuestionAnswersActivity", "finish()");

        ViewUtils.setSoftInputHidden(findViewById(
                cn.jzvd.R.id.text), getActivity(),
                true);

        ImageWorker.recycleViewTree(findViewById(R.id.list));

        if (resultChanged) {
            setResult(2);
        } else if (commented) {
            Intent intent = new Intent();
            intent.putExtra("ARTICLE_ID", getArticleMeta().getId());
            if (agreeChanged) {
                intent.putExtra("ARTICLE_AGREED_COUNT", article.getStat().getAgrees());
                intent.putExtra("ARTICLE_IS_AGREE", article.getUserStat().isAgreed());
            }
            setResult(5, intent);
        } else if (agreeChanged) {
            Intent intent = new Intent();
            intent.putExtra("ARTICLE_AGREED_COUNT", article.getStat().getAgrees());
            intent.putExtra("ARTICLE_IS_AGREE", article.getUserStat().isAgreed());
            setResult(6, intent);
        }
        String cmtTxt = "";
        // The input view may already be gone, so its text is read only when it exists.
        if (findViewById(cn.jzvd.R.id.text) != null)
            cmtTxt = (((TextView) findViewById(cn.jzvd.R.id.text)).getText().toString().trim());
        if (StringUtils.hasText(cmtTxt)) {
            if (commentController != null) {
                commentController.setPlaceholder(replyCommentId);
                commentController.setReplyTarget(zhiyueModel.getUserId());
                commentController.pushDraftToView(new CommentDraft2(zhiyueModel.getUserId(), "", article.getId(), replyCommentId, cmtTxt, "" + System.currentTimeMillis()));
            }
        }

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        super.finish();
    }

    /**
     * Layout click handler that closes the page.
     */
    public void onFinishClick(View v) {
        finish();
    }

    /**
     * Opens the article's share URL in the in-app web page; does nothing while cardMetaAtom is
     * null.
     */
    public void onLinkClick(View v) {
        if (cardMetaAtom == null) {
            return;
        }
        WebPageLauncher.open(getActivity(),
                cardMetaAtom.getArticleTitle(), cardMetaAtom.getArticle().getShareUrl(), false, true, null, true);
    }

    /**
     * Hides the keyboard and stops pageTimer.
     */
    @Override
    public void onPause() {
        AppLogger.logVerbose("ArticleQuestionAnswersActivity", "onPause()");
        super.onPause();

        ViewUtils.setSoftInputHidden(findViewById(cn.jzvd.R.id.text), this, true);

        if (pageTimer != null) {
            pageTimer.stop();
        }
    }

    /**
     * The lifecycle overrides from here to onRestart only report to the performance
     * instrumentation around the superclass calls.
     */
    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ArticleQuestionAnswersActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ArticleQuestionAnswersActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ArticleQuestionAnswersActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ArticleQuestionAnswersActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ArticleQuestionAnswersActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    /**
     * Returns 0 until initHeaderViews has inflated the header.
     */
    @Override
    public int getHeaderHeight() {
        return headerView == null ? 0 : headerView.getHeight();
    }

    /**
     * Selects the first image for buildShareInfo.
     */
    @Override
    public int getImageIndex() {
        return 0;
    }

    /**
     * Dispatches results by request code. 1 to 3 are share results; 11 is the controller's code
     * from initHeaderViews and sends the answer when the result is 1; 21 and 22, also given to the
     * controller, go back to it; 9 with RESULT_OK bumps the share count; 50 reloads the article; 5
     * is ignored; 52 dismisses the dialog and sends on RESULT_OK.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
            case 2:
            case 3:
                handleShareResult(requestCode, resultCode, data, getArticleMeta());
                break;
            case 11:
                if (resultCode == 1) {
                    commentController.onSendClick();
                }
                break;
            case 21:
            case 22: {
                commentController.onActivityResult(requestCode, resultCode, data);
                break;
            }
            case 9: {
                if (resultCode == Activity.RESULT_OK) {
                    if (article != null && article.getStat() != null) {
                        article.getStat().setShareCount(
                                article.getStat().getShareCount() + 1);
                    }
                }
                break;
            }
            case 50:
                loadArticle();
                break;
            case 5:
                break;
            case 52:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if (resultCode == Activity.RESULT_OK) {
                    commentController.onSendClick();
                }
                break;
        }
    }


    /**
     * Setup after the superclass work. A missing cardMetaAtom shows an error notice and stops
     * before any layout is set. Otherwise it decides whether to scroll to comments, sets the
     * layout, copies the article parts into fields, builds header and input, then creates the
     * comment list with the sort order chosen in initHeaderViews. A cached detail for the item is
     * bound at once; without one loadArticle fetches it. Help info is requested last.
     */
    @Override
    public void onCreateImpl(Bundle savedInstanceState) {
        Tracer.beginTrace("ArticleForumActivity_onCreateImpl");
        super.onCreateImpl(savedInstanceState);


        if (cardMetaAtom == null) {
            showNoticeRes(R.string.error_article_data);
            return;
        }

        // The link's comment flag, a non-zero target comment id, or a target comment in the intent
        // each ask for a scroll to the comment list once content loads.
        if ((cardMetaAtom.linkParam != null && (cardMetaAtom.linkParam.toComment || cardMetaAtom.linkParam.atCommentId != 0))
                || ArticleOpener.hasTargetComment(getIntent())) {
            scrollToComment = true;
            if (cardMetaAtom.linkParam != null) {//只用一次
                cardMetaAtom.linkParam.toComment = false;
            }

        }

        setContentView(R.layout.article_question_and_answers);
        super.setSlideEnabled(false);
        article = cardMetaAtom.getArticle();
        stat = article.getStat();
        creator = article.getCreator();
        userStat = article.getUserStat();
        String cmtState = "";
        if (savedInstanceState != null) {
            cmtState = savedInstanceState.getString("bundle_comment_state");
        }

        Tracer.beginTrace("ArticleForumActivity_init_view");
        findFollowButton();
        initHeaderViews(cmtState);
        Tracer.endTrace("ArticleForumActivity_init_view");

        pageTimer = new VoicePlayerManager();

        shareSnsManager = zhiyueModel.getShareSNSManager();

        replyListener = new ReplyListener();
        commentCountListener = new CommentCountListener();


        // sortByTime was set in initHeaderViews just above, so a target comment in the intent
        // opens the list in time order (0) instead of the default (3). The list's refresh listener
        // reloads the whole article, not only the comments.
        commentList = new CommentListController(this,
                (LoadMoreListView) findViewById(R.id.list), headerView,
                article.getId(), article.getCreator(),
                replyListener, commentCountListener, sortByTime ? 0 : 3, 1, "",
                getString(R.string.forum_no_more_comment), article.getCmts(), true, article.getItemId(),
                creator == null ? null : creator.getUserId(), !article.isClientContribItem(), new CommentListController.RefreshListener() {

            @Override
            public void onRefresh() {
                loadArticle();
            }

        }, this, ArticleOpener.getTargetCommentId(getIntent()), article.getCmts() == null ? null : article.getCmts().getUsedCommentId());
        // The list starts with the inherited loaderId; scrollToCommentList later resets both to 0.
        commentList.setLoaderId(loaderId);
        commentList.setLoadListener(new PostCommentController.ScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                try {
                    int headerTop = 0;
                    if (headerView != null) {
                        int[] loc = new int[2];
                        headerView.getLocationOnScreen(loc);
                        headerTop = Math.abs(loc[1]);
                    }
                    // 记录浏览到的最大高度
                    int readHeight = headerTop + screenHeight;
                    if (readHeight > maxReadHeight) {
                        maxReadHeight = readHeight;
                    }
                } catch (Exception e) {
                    AppLogger.logWarning("ArticleQuestionAnswersActivity", "forumPostController onScroll error ", e);
                }
            }
        });

        boolean cache = false;
        if (article != null) {
            // A cached detail is bound immediately with the same steps loadArticle's callback
            // performs, and no network load follows.
            Article detail = ZhiyueApplication.getInstance().getZhiyueModel().getArticleDetailCache().getArticle(article
                    .getItemId());
            if (detail != null) {
                AppLogger.logVerbose("ArticleQuestionAnswersActivity", "ArticleForumActivity  articleDetailCache != null ");
                cache = true;
                article = detail;
                updateFollowButton();
                cardMetaAtom.setArticle(article);
                creator = article.getCreator();
                stat = article.getStat();
                userStat = article.getUserStat();
                articleView.bindContent(article,
                        article.getContent());
                setArticleData(null);
            }
        }

        if (!cache) {
            loadArticle();
        }

        loadHelpInfo();
        Tracer.endTrace("ArticleForumActivity_onCreateImpl");
    }


    /**
     * Builds header, footer and input, then wires touch, focus, share and follow handlers. Order
     * matters: the header is inflated before the superclass and the user cards use it,
     * targetCommentId sets sortByTime before onCreateImpl builds the comment list, addFooterView
     * fills footer before the record views are looked up in it, and setupShareOptions runs last
     * once headerView exists.
     */
    public final void initHeaderViews(String cmtState) {
        headerView = getLayoutInflater().inflate(R.layout.article_item_question, null);
        shareButton = ((DragView) findViewById(R.id.img_btn_share_sorce));
        helpUsersContainer = (ViewGroup) headerView.findViewById(R.id.ll_aiq_help_user);

        super.initHeaderView(headerView);
        titleView = (TextView) headerView.findViewById(R.id.tv_aiq_title);
        helpUsersLayout = (LinearLayout) headerView.findViewById(R.id.ll_aiq_help_users_root);
        helpUsersMore = headerView.findViewById(R.id.ll_aiq_all_share);
        helpUsersBinder = new AvatarRecyclerAdapter(getActivity());

        helpUsersBinder.setArticleId(article.getId());

        loadFailedHelper = new NetworkErrorView((ViewStub) findViewById(R.id.article_load_failed_stub),
                new NetworkErrorView.RetryListener() {
                    @Override
                    public void onRetry() {
                        loadArticle();
                        loadFailedHelper.updateState(View.VISIBLE, true);
                    }
                });

        headerUserInfoView = new UserCardHolder(headerView.findViewById(R.id.rl_aqi_user_info), getActivity());
        // The footer card uses the same view id but looks it up in the activity layout instead of
        // the header.
        footerUserInfoView = new UserCardHolder(findViewById(R.id.rl_aqi_user_info), getActivity());

        belowHeaderStub = (ViewStub) findViewById(R.id.below_header_content);

        currentUser = zhiyueModel.getUser();
        if (article != null && currentUser != null && !currentUser.isAdmin() && creator != null) {
            boolean isCreator = StringUtils.nullSafeEquals(currentUser.getId(), creator.getUserId());
        }

        if (currentUser != null && creator != null) {
            boolean isCreator = StringUtils.nullSafeEquals(currentUser.getId(), creator.getUserId());
        }

        // A target comment from the intent switches to time order; otherwise the default order is
        // used.
        targetCommentId = ArticleOpener.getTargetCommentId(getIntent());
        if (!TextUtils.isEmpty(targetCommentId)) {
            sortByTime = true;
        } else {
            sortByTime = false;
        }

        footer = (ViewGroup) findViewById(R.id.footer);

        addFooterView();


        footerButtons = findViewById(R.id.ll_aqaa_footer_btn);

        RelativeLayout startRecord = (RelativeLayout) footer
                .findViewById(R.id.lay_start_record);
        RelativeLayout cancelRecord = (RelativeLayout) footer
                .findViewById(R.id.lay_cancel_record);
        View postBg = findViewById(R.id.voice_post_bg);
        // onBack hides the input, removes focus from the text field and brings the footer buttons
        // back.
        commentInput = new CommentInputView2(footer, cmtState, startRecord, cancelRecord, postBg, new EmoticonTextEdit.Callback() {
            @Override
            public void onBack() {
                commentController.setInputVisible(false);
                findViewById(cn.jzvd.R.id.text).setFocusable(false);
                showFooter();
            }
        }, zhiyueModel.getUserId(), article.getId(), "0", "article");
        commentInput.setPostButtonSize(DensityUtils.dp2px(this, 50), DensityUtils.dp2px(this, 30));

        commentInput.resetInput(true, null);


        // Request codes 11, 21 and 22 given here are the ones onActivityResult routes back to this
        // controller. The default reply meta has no comment id, so answers go to the article
        // itself.
        commentController = new CommentInputController2(this, commentInput, 11, false,
                new CommentInputController.ReplyMeta("", article.getId(), null, article.getItemId()), 21, 22, null);
        // Blocks sending for users who are not warm: the activity registers for WarmUserEvent, the
        // footer buttons return, an explanation screen opens and false is returned. When a
        // WarmUserEvent with warmUser true arrives, onEventMainThread clicks post again and
        // unregisters. Warm users fall through to the default readiness check.
        commentController.setReadyGate(new CommentInputController.NoOpCallback() {
            @Override
            public boolean isReady() {
                if (!isWarmUser()) {
                    if (!EventBus.getDefault().isRegistered(ArticleQuestionAnswersActivity.this)) {
                        EventBus.getDefault().register(ArticleQuestionAnswersActivity.this);
                    }
                    setFooterVisible(false);
                    WhatICanDoActivity.startWithDesc(ArticleQuestionAnswersActivity.this, 162, "");
                    return false;
                }
                return super.isReady();
            }
        });
        // A press on the header while the buttons are hidden brings them back; returning false
        // lets the touch go on to other handlers.
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (footerButtons.getVisibility() == View.GONE) {
                        showFooter();
                    }
                }
                return false;
            }
        });

        articleView.contentView.setFocusable(true);
        articleView.contentView.setFocusableInTouchMode(true);
        articleView.contentView.requestFocus();
        // While the content view has focus the window pans for the keyboard, otherwise it resizes;
        // both modes keep the keyboard hidden on entry.
        articleView.contentView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                } else {
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                }
            }
        });

        articleView.contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (footerButtons.getVisibility() == View.GONE) {
                        showFooter();
                    }
                }
                return false;
            }
        });

        // The footer share button clears the custom link and text, so the dialog uses the
        // article's own share data.
        findViewById(R.id.btn_aqaa_share).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                shareLink = "";
                shareText = "";
                doShare();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        if (article != null) {
            updateFollowButton();
            // A follower must confirm before unfollowing, while a non-follower follows at once.
            // Both send the current followState and, when the response succeeds with code 0, flip
            // the button text, color and followState locally.
            followButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (followState == 1) {
                        DialogHelper.showOneButtonDialog(ArticleQuestionAnswersActivity.this, (LayoutInflater) ArticleQuestionAnswersActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE), "确定要取消关注吗?", "", "",
                                true, new DialogHelper.ClickListener() {

                                    @Override
                                    public void onClick(
                                            View selfDialogView) {
                                        NBSActionInstrumentation.onClickEventEnter(selfDialogView, this);
                                        trackEvent("", "8");
                                        zhiyueModel.helpUserFollow(ArticleQuestionAnswersActivity.this, article
                                                .getItemId(), followState,
                                                new ResponseCallback() {

                                                    @Override
                                                    public void onResponse(HttpResponse hr)
                                                            throws IOException {
                                                        super.onResponse(hr);
                                                        if (hr.isSuccess()) {
                                                            ActionMessage actionMessage = (ActionMessage) hr.getData();
                                                            if (actionMessage != null && actionMessage.getCode() == 0) {
                                                                ToastUtils2.showCenteredText(ArticleQuestionAnswersActivity.this, "取消关注成功");
                                                                if (followState == 1) {
                                                                    followButton.setText("");
                                                                    followButton.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
                                                                    followState = 0;
                                                                } else {
                                                                    followButton.setText("");
                                                                    followButton.setTextColor(getResources().getColor(R.color.iOS7_b));
                                                                    followState = 1;
                                                                }
                                                            }
                                                        }
                                                    }

                                                    @Override
                                                    public Class parserResultBean() {
                                                        return ActionMessage.class;
                                                    }
                                                });
                                        NBSActionInstrumentation.onClickEventExit();
                                    }
                                });
                    } else {
                        trackEvent("", "7");
                        zhiyueModel.helpUserFollow(ArticleQuestionAnswersActivity.this, article
                                .getItemId(), followState,
                                new ResponseCallback() {

                                    @Override
                                    public void onResponse(
                                            HttpResponse hr)
                                            throws IOException {
                                        super.onResponse(hr);
                                        if (hr.isSuccess()) {
                                            ActionMessage actionMessage = (ActionMessage) hr
                                                    .getData();
                                            if (actionMessage != null
                                                    && actionMessage
                                                    .getCode() == 0) {
                                                ToastUtils2.showCenteredText(
                                                        ArticleQuestionAnswersActivity.this,
                                                        "");
                                                if (followState == 1) {
                                                    followButton
                                                            .setText("");
                                                    followButton
                                                            .setTextColor(
                                                                    getResources()
                                                                            .getColor(
                                                                                    R.color.iOS7_h0__district));
                                                    followState = 0;
                                                } else {
                                                    followButton
                                                            .setText("");
                                                    followButton
                                                            .setTextColor(
                                                                    getResources()
                                                                            .getColor(
                                                                                    R.color.iOS7_b));
                                                    followState = 1;
                                                }
                                            }
                                        }
                                    }

                                    @Override
                                    public Class parserResultBean() {
                                        return ActionMessage.class;
                                    }
                                });
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }

        // Runs the comment scroll once content finishes loading, if onCreateImpl asked for it.
        articleView.setOnLoadFinishedListener(new ArticleActivityView.OnLoadFinishedListener() {

            @Override
            public void onLoadFinished() {
                if (scrollToComment) {
                    scrollToCommentList();
                }

            }
        });

        // 设置分享按钮

        setupShareOptions();

    }


    /**
     * Replaces the footer's children with the comment-item layout; the record views and the input
     * are looked up inside it afterwards.
     */
    public void addFooterView() {
        footer.removeAllViews();
        View footerView = getLayoutInflater().inflate(
                R.layout.help_article_footer_comment_item, null);
        footer.addView(footerView);

    }

    /**
     * Supplies no like helper for this page.
     */
    @Override
    public LikeButtonView getCommentHelper() {
        return null;
    }

    /**
     * Fetches help info and stores its action code in helpCount; a failed response or missing data
     * leaves helpCount unchanged.
     */
    public final void loadHelpInfo() {
        zhiyueModel.getHelpInfo(this, new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse hr) throws IOException {
                super.onResponse(hr);
                if (hr.isSuccess()) {
                    NormalActionMessage actionMessage = (NormalActionMessage) hr.getData();
                    if (actionMessage != null) {
                        NormalActionMessageData data = actionMessage.getData();
                        if (data != null) {
                            helpCount = data.getActionCode();
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return NormalActionMessage.class;
            }
        });
    }

    /**
     * A touch on a comment row brings back hidden footer buttons.
     */
    @Override
    public void onTouchDown() {
        if (footerButtons.getVisibility() == View.GONE) {
            showFooter();
        }
    }

    /**
     * The handlers for the other EventBus delivery modes do nothing; of the four, only the
     * main-thread one acts.
     */
    public void onEvent(Object event) {
    }

    public void onEventAsync(Object event) {
    }

    public void onEventBackgroundThread(Object event) {
    }

    /**
     * Completes the send that the readiness gate blocked: a WarmUserEvent with warmUser true
     * clicks the post button and unregisters, so later events are not received; other events are
     * ignored.
     */
    public void onEventMainThread(Object event) {
        if (event != null && event instanceof WarmUserEvent) {
            WarmUserEvent warmUserEvent = (WarmUserEvent) event;
            if (warmUserEvent.warmUser) {
                commentInput.postButton.performClick();
                EventBus.getDefault().unregister(this);
            }
        }
    }
}
