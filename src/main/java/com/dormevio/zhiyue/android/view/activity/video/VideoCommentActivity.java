/*
 * Hosts the comment footer that video screens place under their content, with its emoticon, voice,
 * image and reply input, and keeps unsent text across pauses, state saves and exit. A subclass
 * calls attachCommentFooter first; it inflates the footer, finds the fake keyboard and edit views,
 * and builds the controller that every later method uses. Taps on the placeholder edit open a
 * fresh reply through openCommentBox, while touches elsewhere and the back callback collapse the
 * input through resetCommentInput. Picker and send results come back through onActivityResult
 * under request codes 11, 21 and 22. Non-blank text is pushed as a draft when state is saved or
 * restored and on finish.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.R;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.widget.MentionEditText;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.db.model.CommentDraft2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;
import emoticon.span.Emoticon;
import app.emoticon.ui.EmoticonGridFragment;
import app.json.JsonWriter;
import app.util.voice.VoicePlayerManager;
import app.comment.input.CommentInputController;
import app.comment.input.CommentInputController2;
import app.comment.input.CommentInputView2;
import app.forum.comment.list.CommentListAdapter2.OnLoadMoreListener;

public abstract class VideoCommentActivity extends ZhiyueSlideActivity implements EmoticonGridFragment.OnEmoticonClickListener, EmotionInputFragment.OnBackspaceClickListener, OnLoadMoreListener {

    public ZhiyueModel zhiyueModel;
    public Article article;
    public ViewGroup commentContainer;
    public MixFeedItemBvo mixFeedItem;
    public CommentInputController2 commentPresenter;
    public CommentInputView2 voiceRecordPresenter;
    public View commentKeyboard;
    public EmoticonTextEdit commentEdit;
    /**
     * Empty means no specific comment is the reply target. resetCommentInput only restores the
     * placeholder text or hint when this holds "0".
     */
    public String replyId = "";
    public View footerView;
    /**
     * Created with the activity and never replaced here. onPause pauses it so voice playback stops
     * when the screen leaves the foreground.
     */
    public VoicePlayerManager inputHelper = new VoicePlayerManager();
    //评论了
    public boolean commented = false;

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Cached once, so the static getZhiyueModel and the draft and callback code can read the
        // current user without going back to the application.
        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard for the real input field, so it is not left open over the next
        // screen.
        ViewUtils.setSoftInputHidden(findViewById(R.id.text), this, true);
        if (inputHelper != null) {
            inputHelper.pause();
        }
    }

    @Override
    public void onEmoticonClick(Emoticon emoticon) {
        commentPresenter.insertItem(emoticon);
    }

    @Override
    public void onEmoticonBackspaceClicked(View v) {
        commentPresenter.setExtraView(v);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // These codes are the ones passed to CommentInputController2 in attachCommentFooter: 11
        // for send and 21 or 22 for the two image pickers.
        super.onActivityResult(requestCode, resultCode, data);
        // request codes handed to the comment controller in attachCommentFooter
        switch (requestCode) {
            case 11:
                commentPresenter.onSendClick();
                break;
            case 21:
            case 22: {
                // A result code of 0 is Activity.RESULT_CANCELED. A cancelled pick with no draft
                // images goes to the onEmptyPickResult hook instead of the controller, while a
                // cancel that still has images keeps the normal path.
                if (resultCode == 0) {
                    if (commentPresenter.getDraftImages() == null || commentPresenter.getDraftImages().size() == 0) {
                        onEmptyPickResult();
                    } else {
                        commentPresenter.onActivityResult(requestCode, resultCode, data);
                    }
                } else {
                    commentPresenter.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Depends on attachCommentFooter having set commentKeyboard and commentPresenter, and ends any
     * reply in progress as well as hiding the input.
     */
    public void hideKeyboard() {
        this.commentKeyboard.setVisibility(View.GONE);
        ViewUtils.setSoftInputHidden(commentKeyboard, getActivity(), true);
        commentPresenter.onCancelReply();
    }

    /**
     * Collapses the input panel. When replyId is "0", non-blank text typed in the real field is
     * copied back to the placeholder edit so the footer still shows it; blank text clears the
     * placeholder and shows the reply-to-owner hint. The container is hidden last in every case.
     */
    public final void resetCommentInput() {
        hideKeyboard();
        if (StringUtils.nullSafeEquals(this.replyId, "0")) {
            String text = ((EmoticonTextEdit) this.findViewById(R.id.text)).getText().toString();
            if (StringUtils.hasText(text.trim())) {
                commentEdit.setText(text);
            } else {
                commentEdit.setText("");
                commentEdit.setHint(getString(com.guanquan.R.string.hint_reply_owner));
            }
        }
        this.commentContainer.setVisibility(View.GONE);
    }

    /**
     * Keeps the placeholder edit mirroring the controller's text and starts with the panel
     * dismissed, so the first tap opens it through openCommentBox.
     */
    public final void bindCommentListeners() {
        commentPresenter.setListener(new CommentInputView2.TextChangeListener() {
            @Override
            public void onTextChanged(CharSequence s) {
                commentEdit.setText(s);
            }
        });

        commentPresenter.dismissPanel();

        commentEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                openCommentBox();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Always opens a reply to the default target, never to a comment. Any other reply target is
     * reset, the placeholder becomes "0" and replyId is cleared before beginReply gets the default
     * metadata.
     */
    public void openCommentBox() {
        hideKeyboard();
        if (!commentPresenter.isReplyingToDefault()) {
            // 重置评论状态
            this.commentPresenter.resetReplyState();
        }
        this.commentPresenter.setPlaceholder("0");
        this.replyId = "";
        this.commentPresenter.beginReply(commentPresenter.getDefaultReplyMeta());
    }

    /**
     * Receives the comment built from the server response after a post succeeds. The comment may
     * be null when the response carries neither form.
     */
    public interface CommentPostListener {
        public void onCommentPosted( ArticleComment comment, boolean isReserve);
    }


    /**
     * Saves the typed text, the commented flag, the draft images as JSON when there is at least
     * one, and the reply target's comment id and name when one is set. Any exception in this block
     * is caught and dropped, so a missing view or presenter does not stop the state save.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putString("bundle_comment_state",
                    ((EditText) findViewById(R.id.text)).getText().toString());
            outState.putBoolean("bundle_commented", commented);

            if (commentPresenter != null
                    && commentPresenter.getDraftImages() != null
                    && commentPresenter.getDraftImages().size() > 0) {
                outState.putString("bundle_comment_images",
                        JsonWriter.toJson(commentPresenter.getDraftImages()));
            }

            CommentInputController.ReplyMeta replyMeta = commentPresenter.getCurrentReplyMeta();
            if (replyMeta != null && StringUtils.hasText(replyMeta.getCommentId())) {
                outState.putString("bundle_comment_id", replyMeta.getCommentId());
                outState.putString("bundle_comment_reseved_text", replyMeta.getReplyName());
            }
            String text = ((TextView) findViewById(R.id.text)).getText()
                    .toString();
            // Only text that is not blank after trimming becomes a draft. The draft is keyed by
            // the current user, the article id and replyId, and carries the current time in
            // milliseconds as a string plus the mentioned users.
            if (StringUtils.hasText(text.trim())) {
                commentPresenter.setPlaceholder(this.replyId);
                commentPresenter.setReplyTarget(zhiyueModel.getUserId());
                commentPresenter.pushDraftToView(new CommentDraft2(zhiyueModel.getUserId(), "",
                        article.getId(), this.replyId, text, "" + System.currentTimeMillis(), ((MentionEditText) findViewById(R.id.text)).getAtUsers()));
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Like onSaveInstanceState, this needs commentPresenter and article already set by
        // attachCommentFooter, since neither is null-checked here.
        String text = ((TextView) findViewById(R.id.text)).getText().toString();
        if (StringUtils.hasText(text.trim())) {
            commentPresenter.setPlaceholder(this.replyId);
            commentPresenter.setReplyTarget(zhiyueModel.getUserId());
            commentPresenter.pushDraftToView(new CommentDraft2(zhiyueModel.getUserId(), "",
                    article.getId(), this.replyId, text, "" + System.currentTimeMillis(), ((MentionEditText) findViewById(R.id.text)).getAtUsers()));
        }
    }

    /**
     * Pushes any unsent non-blank text to the draft before the activity closes. Unlike the
     * state-save path, it checks that the field exists and that the presenter was created, so it
     * also works when the footer was never attached.
     */
    @Override
    public void finish() {
        ViewUtils.setSoftInputHidden(findViewById(R.id.text), getActivity(), true);
        String text = "";
        if (findViewById(R.id.text) != null) {
            text = ((TextView) findViewById(R.id.text)).getText().toString();
        }
        if (StringUtils.hasText(text.trim()) && commentPresenter != null) {
            commentPresenter.setPlaceholder(this.replyId);
            commentPresenter.setReplyTarget(zhiyueModel.getUserId());
            commentPresenter.pushDraftToView(new CommentDraft2(zhiyueModel.getUserId(), "",
                    article.getId(), this.replyId, text, "" + System.currentTimeMillis(), ((MentionEditText) findViewById(R.id.text)).getAtUsers()));
        }
        super.finish();
    }

    /** The comment panels page their own lists; the screen itself has no more rows to load. */
    @Override
    public void onLoadMore() {
    }

    /**
     * Collapses the input only while the fake keyboard is hidden. When the fake keyboard is
     * showing, touches leave the input as it is.
     */
    @Override
    public void onTouchDown() {
        if (this.commentKeyboard.getVisibility() == View.GONE) {
            resetCommentInput();
        }
    }

    /**
     * Must run before any other input method, because it sets article, commentKeyboard,
     * commentEdit, voiceRecordPresenter and commentPresenter. It may be called again for another
     * item: the container is emptied first and the single inflated footer is reused, so the footer
     * is never added twice.
     */
    public void attachCommentFooter(ViewGroup commentContainer, MixFeedItemBvo mixFeedItem, final Article article, String text, final CommentPostListener listener) {
        this.commentContainer = commentContainer;
        this.mixFeedItem = mixFeedItem;
        this.article = article;
        commentContainer.removeAllViews();
        if (footerView == null) {
            footerView = this.getLayoutInflater().inflate(com.guanquan.R.layout.article_forum_footer_normal, null);
        }
        commentContainer.addView(this.footerView);
        ((EditText) commentContainer.findViewById(R.id.text)).setText("");
        commentKeyboard = commentContainer.findViewById(com.guanquan.R.id.false_comment_keyboard);
        commentEdit = (EmoticonTextEdit) commentContainer.findViewById(com.guanquan.R.id.false_text);
        commentKeyboard.setVisibility(View.GONE);
        RelativeLayout lay_start_record = (RelativeLayout) commentContainer.findViewById(com.guanquan.R.id.lay_start_record);
        RelativeLayout lay_cancel_record = (RelativeLayout) commentContainer.findViewById(com.guanquan.R.id.lay_cancel_record);
        // Looked up in the whole activity rather than in the container, so the voice background
        // can sit outside the footer.
        View voice_record_bg = findViewById(com.guanquan.R.id.voice_post_bg);
        voiceRecordPresenter = new CommentInputView2(commentContainer, "", lay_start_record, lay_cancel_record,
                voice_record_bg, new EmoticonTextEdit.Callback() {
            @Override
            public void onBack() {
                resetCommentInput();
            }
        }, zhiyueModel.getUserId(), article.getId(), "0", "article");
        // Request codes 11, 21 and 22 given here must match the cases in onActivityResult. The
        // default reply metadata targets the article itself, with no comment id.
        commentPresenter = new CommentInputController2(this, voiceRecordPresenter,
                11, false,
                new CommentInputController.ReplyMeta("", article.getId(), null, article.getItemId()), 21, 22, null);
        if (mixFeedItem != null && mixFeedItem.getAreaDesc() != null) {
            String areaId = mixFeedItem.getAreaDesc().getAreaId();
            commentPresenter.setAreaId(areaId);
        }
        commentPresenter.setEntry(text);
        bindCommentListeners();
        commentPresenter.setCommentCallback(new CommentInputController.CommentCallback() {
            @Override
            public void onCommentResult(ArticleComment comment, ActionMessage message,
                                        boolean isReserve) {
                // Prefers the CommentBvo form of the response and falls back to the ArticleComment
                // it carries. Either way the author is set to the current user before the listener
                // sees it.
                ArticleComment localComment = null;
                CommentBvo commentBvo = message.getCommentBvo();
                if (commentBvo != null) {
                    localComment = ArticleBuilder.transform(commentBvo);
                    if (localComment != null) {
                        localComment.setUser(new UserInfo(getZhiyueModel(VideoCommentActivity.this).getUser()));
                    }
                } else {
                    localComment = message.getArticleComment();
                    if (localComment != null) {
                        localComment.setUser(new UserInfo(getZhiyueModel(VideoCommentActivity.this).getUser()));
                    }
                }
                commented = true;
                // Clears the reply flag and the attached images, so the next comment starts empty.
                commentPresenter.setReplyCommentFlag(false);
                voiceRecordPresenter.clearImages();
                ToastUtils2.showCenteredText(getActivity(), message.getMessage());
                if (listener != null) {
                    listener.onCommentPosted(localComment, isReserve);
                }
            }
        });
    }

    public void onEmptyPickResult() {
    }

    /**
     * Static accessor used from the anonymous callback, which must reach the model of this
     * particular activity.
     */
    public static ZhiyueModel getZhiyueModel(VideoCommentActivity activity) {
        return activity.zhiyueModel;
    }

    public static void resetCommentInputOf(VideoCommentActivity activity) {
        activity.resetCommentInput();
    }
}
