/*
 * Extends the base comment input with a photo panel, an optional replacement reply button and
 * per-reply drafts stored through audioHelper. The constructor binds the emoticon, photo and @
 * buttons, choosing where to find them by the host activity's type. Opening the emoticon panel
 * closes the photo panel and, in some hosts, the voice panel, swapping each icon. showCommentInput
 * calls loadDraft, which restores a stored draft or deletes it when it is older than two days or
 * empty; saveDraft and deleteDraft write the same store. Drafts are keyed by replyTag as user id,
 * extra3 as type, and article and comment ids.
 */
package app.comment.input;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.model.meta.article.AtUser;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;
import com.dormevio.zhiyue.android.view.activity.neighbor.MyInteractionActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoCommentActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.db.model.CommentDraft2;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ViewUtils;

import java.util.List;

/**
 * 评论输入框 - 新版本
 */
public class CommentInputView2 extends CommentInputView {

    /**
     * Row inside morePanel that holds attached image views; clearImages and resetInput with
     * clearImage set empty it.
     */
    public LinearLayout imageHolder;

    /**
     * Photo panel, shown here only by toggleAlbumPanel(true) and hidden when the emoticon panel
     * opens, when hideEmoticonPanel runs or when the keyboard hides.
     */
    public final View morePanel;

    public final View takePhotoView;

    public final View selectPhotoView;

    /**
     * Set by showPhotoOptions and cleared by hidePhotoOptions; while true, hideEmoticonPanel
     * leaves originalCheckBox as it is.
     */
    public boolean photoPanelVisible = false;

    public Button cueButton;

    /**
     * Last draft read by loadDraft; it keeps its previous value when the lookup throws.
     */
    public CommentDraft2 draft;
    /**
     * When set, it replaces the post_comment button in setPostEnabled and setReplyClickListener,
     * and it stops resetInput from clearing the typed text.
     */
    public Button replyButton;
    /**
     * Called by loadDraft only after restoring a draft whose comment id is "0".
     */
    public CommentInputView2.TextChangeListener textChangeListener;


    public interface TextChangeListener {
        void onTextChanged(CharSequence text);
    }

    /** Replaces the send button's click handler. */
    public void setOnSendClickListener(View.OnClickListener listener) {
        // Binds the inherited postButton directly, whereas setReplyClickListener looks up
        // post_comment and prefers replyButton.
        postButton.setOnClickListener(listener);
    }

    /**
     * 构造函数
     */
    public CommentInputView2(View rootView, String placeholder,
                             RelativeLayout toolbarHolder, RelativeLayout emoticonPanelHolder,
                             View voicePanelHolder, EmoticonTextEdit.Callback emoticonHandler,
                             String replyTag, String extra1, String extra2, String extra3) {
        // The listeners bound below read context, emoticonPanel, voicePanel and commentEdit
        // inherited from the base view.
        super(rootView, placeholder, toolbarHolder, emoticonPanelHolder, voicePanelHolder, emoticonHandler,
                replyTag, extra1, extra2, extra3);

        this.morePanel = rootView.findViewById(R.id.comment_more_input_panel);
        this.cueButton = (Button) rootView.findViewById(R.id.cue_number);
        this.atEditText = (EmoticonTextEdit) rootView.findViewById(cn.jzvd.R.id.text);

        // These host activities take the emoticon button and the photo buttons from rootView, and
        // their emoticon toggle also closes the voice panel. All other hosts bind from toolbarLayout
        // and morePanel. Both branches must assign takePhotoView and selectPhotoView, because they
        // are final.
        if (context instanceof ArticleForumNewActivity ||
                context instanceof VipMessageCenterActivity ||
                context instanceof MyInteractionActivity ||
                context instanceof OrderCommentsActivity ||
                context instanceof CommentActivity ||
                context instanceof ArticleForumActivity ||
                context instanceof TougaoPreviewActivity ||
                context instanceof ArticleQuestionAnswersActivity ||
                context instanceof VideoCommentActivity) {
            rootView.findViewById(R.id.btn_open_emoticon).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Opening the emoticon panel closes the photo panel, hides the soft keyboard
                    // and closes the voice panel, updating each icon; tapping again only closes
                    // the emoticon panel.
                    if (emoticonPanel.getVisibility() == View.GONE) {
                        emoticonPanel.setVisibility(View.VISIBLE);
                        // Icon views are looked up on every click and may be absent from a layout,
                        // hence the null checks.
                        if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                            ((ImageView) rootView.findViewById(R.id.ico_comment_emoji)).setImageResource(R.drawable.comment_switch_emoji_selected);
                        }
                        morePanel.setVisibility(View.GONE);
                        if ((ImageView) rootView.findViewById(R.id.ico_comment_album) != null) {
                            ((ImageView) rootView.findViewById(R.id.ico_comment_album)).setImageResource(R.drawable.comment_switch_album_unselect);
                        }
                        ViewUtils.setSoftInputHidden(commentEdit, context, true);
                        voicePanel.setVisibility(View.GONE);
                        if ((ImageView) rootView.findViewById(R.id.img_switch_voice) != null) {
                            ((ImageView) rootView.findViewById(R.id.img_switch_voice)).setImageResource(R.drawable.comment_switch_voice_unselect);
                        }
                    } else {
                        emoticonPanel.setVisibility(View.GONE);
                        if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                            ((ImageView) rootView.findViewById(R.id.ico_comment_emoji)).setImageResource(R.drawable.comment_switch_emoji_unselect);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            takePhotoView = rootView.findViewById(R.id.btn_take_photo);
            selectPhotoView = rootView.findViewById(R.id.btn_select_photo);
        } else {
            // Same toggle as above, except the voice panel and its icon are left untouched.
            toolbarLayout.findViewById(R.id.btn_open_emoticon).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (emoticonPanel.getVisibility() == View.GONE) {
                        emoticonPanel.setVisibility(View.VISIBLE);
                        if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                            ((ImageView) rootView.findViewById(R.id.ico_comment_emoji)).setImageResource(R.drawable.comment_switch_emoji_selected);
                        }
                        morePanel.setVisibility(View.GONE);
                        if ((ImageView) rootView.findViewById(R.id.ico_comment_album) != null) {
                            ((ImageView) rootView.findViewById(R.id.ico_comment_album)).setImageResource(R.drawable.comment_switch_album_unselect);
                        }
                        ViewUtils.setSoftInputHidden(commentEdit, context, true);
                    } else {
                        emoticonPanel.setVisibility(View.GONE);
                        if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                            ((ImageView) rootView.findViewById(R.id.ico_comment_emoji)).setImageResource(R.drawable.comment_switch_emoji_unselect);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            takePhotoView = morePanel.findViewById(R.id.btn_take_photo);
            selectPhotoView = morePanel.findViewById(R.id.btn_select_photo);
        }
        // Both branches take the image row from morePanel.
        imageHolder = (LinearLayout) morePanel.findViewById(R.id.post_img_holder);

        // The @ button is optional in the layout; tapping it appends a literal "@" to atEditText
        // and closes an open emoticon panel.
        if (rootView.findViewById(R.id.btn_open_at) != null) {
            rootView.findViewById(R.id.btn_open_at).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    atEditText.append("@");
                    if (emoticonPanel.getVisibility() == View.VISIBLE) {
                        emoticonPanel.setVisibility(View.GONE);
                        if ((ImageView) rootView.findViewById(R.id.ico_comment_emoji) != null) {
                            ((ImageView) rootView.findViewById(R.id.ico_comment_emoji)).setImageResource(R.drawable.comment_switch_emoji_unselect);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
    }

    /**
     * 保存草稿
     */
    public void saveDraft(CommentDraft2 draft) {
        // Looks up a stored draft by user, type, article and comment id. An existing draft is
        // replaced only when its text differs, so saving unchanged text writes nothing, and a
        // missing draft is inserted.
        CommentDraft2 localDraft = audioHelper.queryComment(
                draft.getUserId(), draft.getType(), draft.getArticleId(), draft.getCommentId());
        if (localDraft != null) {
            if (!StringUtils.nullSafeEquals(localDraft.getCommentText(), draft.getCommentText())) {
                audioHelper.replaceComment(draft);
            }
        } else {
            audioHelper.insert(draft);
        }
    }

    /**
     * 显示图片选择面板
     */
    public void showPhotoOptions() {
        // The buttons are looked up under rootView on each call rather than through the
        // takePhotoView and selectPhotoView fields.
        photoPanelVisible = true;
        rootView.findViewById(R.id.btn_select_photo).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.btn_take_photo).setVisibility(View.VISIBLE);
    }

    /**
     * 重置输入框
     */
    public void resetInput(boolean clearImage, String newPlaceholder) {
        // With a reply button attached, the typed text is kept; otherwise it is cleared.
        if (replyButton == null)
            commentEdit.setText("");
        commentEdit.setEnabled(true);
        // A placeholder without text falls back to the owner-reply hint in forum, video and
        // question-answer hosts, and to the post-reply hint in all other hosts.
        if (StringUtils.hasText(newPlaceholder)) {
            commentEdit.setHint(newPlaceholder);
        } else {
            if (context instanceof ArticleForumNewActivity ||
                    context instanceof ArticleForumActivity ||
                    context instanceof VideoCommentActivity ||
                    context instanceof ArticleQuestionAnswersActivity) {
                commentEdit.setHint(context.getString(R.string.hint_reply_owner));
            } else {
                commentEdit.setHint(context.getString(R.string.hint_reply_post));
            }
        }
        // Clearing images also closes the panels through hideEmoticonPanel.
        if (clearImage) {
            imageHolder.removeAllViews();
            hideEmoticonPanel();
        }
    }

    /**
     * 清空图片
     */
    public void clearImages() {
        // Removes only the attached images; the text, hint and panels stay as they are.
        imageHolder.removeAllViews();
    }

    /**
     * 删除草稿
     */
    public void deleteDraft(String userId, String articleId, String commentId) {
        // The lookup uses the draft type held in extra3, but the removal call is keyed only by
        // user, article and comment id.
        CommentDraft2 localDraft = audioHelper.queryComment(userId, extra3, articleId, commentId);
        // Nothing is removed when no draft matches the type held in extra3.
        if (localDraft != null) {
            audioHelper.deleteComment(userId, articleId, commentId);
        }
    }

    /**
     * 设置评论按钮可用状态
     */
    public void setPostEnabled(boolean enabled) {
        // Targets replyButton when set, else the post_comment button found under rootView.
        Button postButton = (Button) rootView.findViewById(R.id.post_comment);
        if (replyButton != null)
            postButton = replyButton;
        if (enabled) {
            postButton.setEnabled(true);
        } else {
            postButton.setEnabled(false);
        }
    }

    public void loadDraft() {
        //读取草稿
        try {
            // VipMessageCenterActivity keys drafts by getArticleId() and getCommentId(); other
            // hosts use extra1 and extra2, which setTargetId and setSourceId update. replyTag
            // fills the user id slot and extra3 the type.
            if (context instanceof VipMessageCenterActivity)
                draft = audioHelper.queryComment(replyTag, extra3, getArticleId(), getCommentId());
            else
                draft = audioHelper.queryComment(replyTag, extra3, extra1, extra2);
        } catch (Exception e) {
            // A failed lookup is only logged, and the restore below still runs on whatever draft
            // holds.
            AppLogger.logVerbose("CommentInputViewV2", "Exception e：" + e);
        }

        // A draft without a timestamp is ignored, leaving the edit field as it is.
        if (draft != null && StringUtils.hasText(draft.getTimeStamp())) {
            long currTimeStamp = System.currentTimeMillis();
            try {
                // A timestamp that does not parse as a long throws here, and the whole restore is
                // skipped.
                long localTimeStamp = Long.parseLong(draft.getTimeStamp());
                // Drafts expire after two days: 2*24*60*60*1000 = 172,800,000 ms, so a draft
                // stamped at t is deleted once now >= t + 172,800,000; one saved 49 hours ago is
                // deleted, one saved 47 hours ago is restored.
                if (currTimeStamp >= localTimeStamp + 2 * 24 * 60 * 60 * 1000) {
                    if (context instanceof VipMessageCenterActivity)
                        deleteDraft(replyTag, getArticleId(), getCommentId());
                    else
                        deleteDraft(replyTag, extra1, extra2);
                } else {
                    String text = draft.getCommentText();
                    if (StringUtils.hasText(text)) {
                        // Restores the text with its @-mentions and puts the cursor after the last
                        // character.
                        commentEdit.setText(text, draft.getAtUsers());
                        commentEdit.setSelection(text.length());
                        // The listener receives the restored text only for drafts whose comment id
                        // is "0".
                        if (StringUtils.nullSafeEquals(draft.getCommentId(), "0")
                                && textChangeListener != null) {
                            textChangeListener.onTextChanged(commentEdit.getText());
                        }
                    } else {
                        // A stored draft with no text is deleted, and the field is cleared to
                        // match.
                        commentEdit.setText("");
                        if (context instanceof VipMessageCenterActivity)
                            deleteDraft(replyTag, getArticleId(), getCommentId());
                        else
                            deleteDraft(replyTag, extra1, extra2);
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 获取纯文本
     * 删除表情后
     */
    public String getPlainText() {
        return commentEdit.getPlainText();
    }

    /**
     * 获取AtUsers
     */
    public List<AtUser> getAtUsers() {
        return commentEdit.getAtUsers();
    }

    /**
     * 获取文本
     */
    public String getText() {
        return commentEdit.getText().toString();
    }

    /**
     * 隐藏图片选择面板
     */
    public void hidePhotoOptions() {
        photoPanelVisible = false;
        // Like showPhotoOptions, this acts on the buttons found under rootView.
        rootView.findViewById(R.id.btn_select_photo).setVisibility(View.GONE);
        rootView.findViewById(R.id.btn_take_photo).setVisibility(View.GONE);
    }

    /**
     * 设置回复目标id
     */
    public void setTargetId(String targetId) {
        // For hosts other than VipMessageCenterActivity, extra1 is the article key loadDraft uses,
        // so changing it changes which draft is read.
        this.extra1 = targetId;
    }

    /**
     * 设置回复源id
     */
    public void setSourceId(String sourceId) {
        // extra2 is the comment key loadDraft uses for hosts other than VipMessageCenterActivity.
        this.extra2 = sourceId;
    }


    /**
     * 设置输入变化监听
     */
    public void setTextChangeListener(CommentInputView2.TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    /**
     * 切换图片选择面板
     */
    public void toggleAlbumPanel(boolean show) {
        // Shows or hides only morePanel and flips the album icon; the emoticon and voice panels
        // keep their state.
        if (show) {
            morePanel.setVisibility(View.VISIBLE);
            if ((ImageView) rootView.findViewById(R.id.ico_comment_album) != null) {
                ((ImageView) rootView.findViewById(R.id.ico_comment_album)).setImageResource(R.drawable.comment_switch_album_selected);
            }
        } else {
            morePanel.setVisibility(View.GONE);
            if ((ImageView) rootView.findViewById(R.id.ico_comment_album) != null) {
                ((ImageView) rootView.findViewById(R.id.ico_comment_album)).setImageResource(R.drawable.comment_switch_album_unselect);
            }
        }
    }

    /**
     * 设置评论监听
     */
    public void setReplyClickListener(View.OnClickListener listener) {
        // Same target choice as setPostEnabled: replyButton when set, else post_comment.
        Button postButton = ((Button) rootView.findViewById(R.id.post_comment));
        if (replyButton != null)
            postButton = replyButton;
        postButton.setOnClickListener(listener);
    }

    /**
     * 设置回复按钮
     */
    public void setReplyButton(View button) {
        // The cast requires a Button; any other View type throws ClassCastException here.
        this.replyButton = (Button) button;
    }

    @Override
    public void showCommentInput(String replyTip) {
        // A reply tip with text replaces the hint and clears the field, then loadDraft may refill
        // it, so a stored draft's text ends up in the field.
        super.showCommentInput(replyTip);
        if (StringUtils.hasText(replyTip)) {
            commentEdit.setHint(replyTip);
            commentEdit.setText("");
            commentEdit.setSelection(0);
        }
        loadDraft();
    }

    @Override
    public void hideEmoticonPanel() {
        // Besides the base behaviour, this also closes the photo panel and, in the listed hosts,
        // the voice panel, resetting both icons.
        super.hideEmoticonPanel();
        morePanel.setVisibility(View.GONE);
        if ((ImageView) rootView.findViewById(R.id.ico_comment_album) != null) {
            ((ImageView) rootView.findViewById(R.id.ico_comment_album)).setImageResource(R.drawable.comment_switch_album_unselect);
        }
        if (voicePanel != null && (context instanceof ArticleForumNewActivity || context instanceof OrderCommentsActivity ||
                context instanceof CommentActivity || context instanceof TougaoPreviewActivity ||
                context instanceof ArticleForumActivity || context instanceof ArticleQuestionAnswersActivity)
                || context instanceof VideoCommentActivity) {
            voicePanel.setVisibility(View.GONE);
            if ((ImageView) rootView.findViewById(R.id.img_switch_voice) != null) {
                ((ImageView) rootView.findViewById(R.id.img_switch_voice)).setImageResource(R.drawable.comment_switch_voice_unselect);
            }
        }
        // originalCheckBox is unchecked only while the photo options are hidden.
        if (originalCheckBox != null && !photoPanelVisible) {
            originalCheckBox.setChecked(false);
        }
    }

    @Override
    public void onKeyboardHidden() {
        // Keyboard hiding also closes the photo panel and resets its icon.
        super.onKeyboardHidden();
        morePanel.setVisibility(View.GONE);
        if ((ImageView) rootView.findViewById(R.id.ico_comment_album) != null) {
            ((ImageView) rootView.findViewById(R.id.ico_comment_album)).setImageResource(R.drawable.comment_switch_album_unselect);
        }
    }
}
