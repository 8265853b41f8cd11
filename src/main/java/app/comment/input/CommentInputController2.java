/*
 * Controls a comment input bar: it wires an image/video picker to a CommentInputView2, builds a
 * TextImageCommentDraft from the typed text and picked media, and posts it through DraftUploadTask
 * or VideoDraftUploader. A send click leads through showSupplementDialog to beginReply, which
 * checks the input and the user and then picks one of three upload paths: a callback path, a video
 * path, or a text/image path. Each path's finish handler re-enables posting, resets the input,
 * deletes the stored draft through reportMeta and shows a reward or success toast. The fields
 * currentReplyMeta, hintHidden, retryCount, toastView and the four event beans are shared across
 * these calls. The report methods rebuild those beans from the sticky CommentEvent before each
 * log.
 */
package app.comment.input;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.jzvd.JZVideoPlayerCustom;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoCommentActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.db.model.CommentDraft2;
import app.draft.upload.ImageBatchUploader;
import app.draft.upload.VideoDraftUploader;
import app.event.CommentEvent;
import app.image.upload.BaseImageSelector;
import app.image.upload.ImageUploadController2;
import app.task.DraftUploadTask;
import app.task.UserActionLogger;
import app.task.VendorLoader;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.PermissionUtils2;
import app.util.StringUtils;
import app.util.Tracer;
import app.util.ToastUtils2;
import app.util.ViewUtils;

import androidx.core.app.NotificationManagerCompat;

import io.rong.eventbus.EventBus;

import java.util.List;

import org.apache.http.HttpException;

/**
 * @Description: Edit评论
 */
@NBSInstrumented
public class CommentInputController2 extends CommentInputController {

    /**
     * Holds the media picked for the pending comment. beginReply reads its list into the draft,
     * and the list is cleared after a successful post, after an empty cancel reset, and before a
     * camera result is applied.
     */
    public ImageUploadController2 mediaPicker;
    /**
     * Counts callback-path uploads that have started but not finished. beginReply increments it
     * before starting a task and that task's onFinished decrements it, which caps such uploads at
     * three in flight.
     */
    public int retryCount = 0;
    /**
     * Compared against requestCode in onActivityResult, so only results from the picker's own
     * camera launch are handled as a captured photo.
     */
    public int cameraRequestCode;
    /**
     * The gallery counterpart of cameraRequestCode. Results with any other code are ignored by
     * onActivityResult.
     */
    public int albumRequestCode;
    /**
     * When non-null, beginReply takes the callback path: it fires onReplyReady and runs one
     * DraftUploadTask that uploads images and then grabs or comments. When null, it chooses
     * between the video path and the text/image path.
     */
    public CommentInputCallback callback;
    /**
     * Looked up in beginReply only when no callback is set. It is made visible when an upload
     * starts and invisible in every finish or failure handler.
     */
    public View toastView;//发送中的toast

    /**
     * Passes the shared settings to the base controller, then builds the media picker around the
     * view's photo buttons and image holder. The send listener is installed last, so a send click
     * always starts in text mode.
     */
    public CommentInputController2(ZhiyueActivity activity, final CommentInputView2 view, int commentType, boolean supplement, final ReplyMeta defaultReplyMeta, int albumRequestCode, int cameraRequestCode, String entry, CommentInputCallback callback) {
        super(view, commentType, supplement, defaultReplyMeta, entry);
        this.albumRequestCode = albumRequestCode;
        this.cameraRequestCode = cameraRequestCode;
        this.callback = callback;
        // The application object supplies the device info and image request manager that the
        // picker and the upload tasks need.
        ZhiyueApplication zhiyueApplication = (ZhiyueApplication) activity.getApplication();
        // Thumbnails are sized at 85dp converted to pixels for this device. The listeners below
        // keep the badge and panels in step with the selection.
        mediaPicker = new ImageUploadController2(activity, zhiyueApplication.getDeviceInfo(), zhiyueApplication.getImageRequestManager(), view.takePhotoView, view.selectPhotoView, view.imageHolder, DensityUtils.dp2px(activity, 85.0F), 9,
                false, albumRequestCode, cameraRequestCode,
                new BaseImageSelector.SelectionListener() {
                    @Override
                    public void onCountChanged(int countMax, int total) {
                        // With a non-empty selection the badge shows the count; for example, three
                        // picked images show "3". At zero the badge and the more panel are hidden
                        // and the album icon goes back to its unselected image.
                        if (total > 0) {
                            view.cueButton.setText(total + "");
                            view.cueButton.setVisibility(View.VISIBLE);
                        } else {
                            view.cueButton.setVisibility(View.GONE);
                            view.morePanel.setVisibility(View.GONE);
                            // The icon is looked up again on every call and only updated when the
                            // layout contains it.
                            if ((ImageView) view.rootView.findViewById(R.id.ico_comment_album) != null) {
                                ((ImageView) view.rootView.findViewById(R.id.ico_comment_album)).setImageResource(R.drawable.comment_switch_album_unselect);
                            }
                        }
                    }
                },
                new ImageUploadController2.ClickCallback() {
                    @Override
                    public void onClick2(View view2) {
                        // The more panel opens only when media is already selected. Tapping with
                        // nothing picked just closes the other panels.
                        if (mediaPicker.getImages().size() > 0) {
                            view.morePanel.setVisibility(View.VISIBLE);
                            if ((ImageView) view.rootView.findViewById(R.id.ico_comment_album) != null) {
                                ((ImageView) view.rootView.findViewById(R.id.ico_comment_album)).setImageResource(R.drawable.comment_switch_album_selected);
                            }
                        }
                        // Closing the emoji and voice panels and resetting their icons keeps only
                        // the album panel open at a time.
                        view.emoticonPanel.setVisibility(View.GONE);
                        if ((ImageView) view.rootView.findViewById(R.id.ico_comment_emoji) != null) {
                            ((ImageView) view.rootView.findViewById(R.id.ico_comment_emoji)).setImageResource(R.drawable.comment_switch_emoji_unselect);
                        }
                        view.voicePanel.setVisibility(View.GONE);
                        if ((ImageView) view.rootView.findViewById(R.id.img_switch_voice) != null) {
                            ((ImageView) view.rootView.findViewById(R.id.img_switch_voice)).setImageResource(R.drawable.comment_switch_voice_unselect);
                        }
                        // Hiding the keyboard last stops it from covering the panel just opened.
                        ViewUtils.setSoftInputHidden(view.commentEdit, CommentInputController2.this.activity, true);
                    }
                }, view.morePanel);
        // Routes send clicks through ShowInputClickListener, which forces text mode before the
        // supplement check.
        view.setOnSendClickListener(new ShowInputClickListener());
    }


    /**
     * Hands the draft to the view, which stores it.
     */
    public void pushDraftToView(CommentDraft2 commentDraft2) {
        ((CommentInputView2) inputView).saveDraft(commentDraft2);
    }

    /**
     * These four beans are shared by reportTextCommentDraft and reportVideoCommentDraft.
     * resetMetaBeans replaces them before each report so that fields from an earlier report are
     * not sent again.
     */
    public EiDataBean dataBean;
    public EiSourceBean sourceBean;
    public EventInfoBean eventInfoBean;
    public EiSTBean stBean;

    /**
     * Replaces all four beans with new, empty instances. The report methods call it first, so each
     * logged event starts from default values.
     */
    public final void resetMetaBeans() {
        dataBean = null;
        dataBean = new EiDataBean();
        sourceBean = null;
        sourceBean = new EiSourceBean();
        eventInfoBean = null;
        eventInfoBean = new EventInfoBean();
        stBean = null;
        stBean = new EiSTBean();
    }


    /**
     * Clears the text and the picked media and restores the default reply target, so the next send
     * goes to the default article or comment.
     */
    public void resetReplyState() {
        if (inputView instanceof CommentInputView2) {
            ((CommentInputView2) inputView).resetInput(true, "");
        }
        mediaPicker.clearImages(false);
        currentReplyMeta = defaultReplyMeta;
    }

    /**
     * Deletes the draft the view has stored under these three keys. It runs after each successful
     * post and when a reply is cancelled with nothing typed.
     */
    public void reportMeta(String articleId, String itemId, String commentId) {
        ((CommentInputView2) inputView).deleteDraft(articleId, itemId, commentId);
    }

    /**
     * Loads the stored draft back into the view.
     */
    public void dismissPanel() {
        ((CommentInputView2) inputView).loadDraft();
    }

    /**
     * Returns the picker's current list as it stands.
     */
    public List<ImageDraftImpl> getDraftImages() {
        return mediaPicker.getImages();
    }


    /**
     * Does nothing unless ensureUserCanComment passes. Input mode 0 goes through the text path,
     * and any other mode sends the recorded audio.
     */
    public void onSendClick() {
        if (ensureUserCanComment()) {
            if (inputMode == 0) {
                showSupplementDialog();//文本评论弹窗
            } else {
                sendAudioComment();//语音评论
            }
        }
    }

    /**
     * Handles only the two picker request codes; every other result is left to the caller.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == cameraRequestCode || requestCode == albumRequestCode) {
            if (requestCode == cameraRequestCode && resultCode == Activity.RESULT_OK) {// 拍照返回时先清空已选图片
                mediaPicker.clearImages(false);
            }
            // This runs after the camera clear, so the photo just captured is added to an empty
            // selection instead of being removed with the old one.
            mediaPicker.onActivityResult(requestCode, resultCode, data);
            List<ImageDraftImpl> images = mediaPicker.getImages();
            // After a result that leaves media selected, the album panel opens and the emoji and
            // voice panels close, matching the state a tap on the album button gives.
            if (images != null && images.size() > 0) {
                if (inputView instanceof CommentInputView2) {
                    ((CommentInputView2) inputView).toggleAlbumPanel(true);
                    inputView.emoticonPanel.setVisibility(View.GONE);
                    if ((ImageView) inputView.rootView.findViewById(R.id.ico_comment_emoji) != null) {
                        ((ImageView) inputView.rootView.findViewById(R.id.ico_comment_emoji)).setImageResource(R.drawable.comment_switch_emoji_unselect);
                    }
                    inputView.voicePanel.setVisibility(View.GONE);
                    if ((ImageView) inputView.rootView.findViewById(R.id.img_switch_voice) != null) {
                        ((ImageView) inputView.rootView.findViewById(R.id.img_switch_voice)).setImageResource(R.drawable.comment_switch_voice_unselect);
                    }
                }
            }
        }
    }

    /**
     * 取消回复
     */
    public void onCancelReply() {
        // Tells the video player the comment input is closed before the draft is handled.
        JZVideoPlayerCustom.setCommentInputStatus(false);
        Tracer.beginTrace("CommentInputViewV2Controller_onCancelReplyComment");
        if (inputView instanceof CommentInputView2) {
            CommentInputView2 view2 = (CommentInputView2) inputView;
            String text = view2.getText();
            List<ImageDraftImpl> images = mediaPicker.getImages();
            // With no text and no media, nothing is worth keeping: the input is reset, any stored
            // draft for the current keys is deleted, and the reply target goes back to the
            // default.
            if (StringUtils.isBlank(text) && (images == null || images.size() == 0)) {
                view2.resetInput(true, "");
                reportMeta(view2.replyTag, view2.extra1, view2.extra2);
                currentReplyMeta = defaultReplyMeta;
            } else {
                // Otherwise the typed text and @-users are saved under the view's reply keys with
                // the current time in milliseconds as a string. The draft can then be restored
                // with dismissPanel.
                CommentDraft2 commentDraft2 = new CommentDraft2(view2.replyTag, view2.extra3, view2.extra1, view2.extra2, view2.getText(), System.currentTimeMillis() + "", view2.getAtUsers());
                view2.saveDraft(commentDraft2);
                view2.hideEmoticonPanel();
                // On these four activity types the input bar is also hidden after the draft is
                // saved.
                if (activity instanceof ArticleForumNewActivity
                        || activity instanceof ArticleForumActivity
                        || activity instanceof TougaoPreviewActivity
                        || activity instanceof ArticleQuestionAnswersActivity
                        ) {
                    inputView.setInputVisible(false);
                }
            }
        }
        // Posting is disabled on these five activity types whichever branch ran above, even when
        // the view is not a CommentInputView2.
        if (activity instanceof ArticleForumNewActivity
                || activity instanceof ArticleForumActivity
                || activity instanceof TougaoPreviewActivity
                || activity instanceof ArticleQuestionAnswersActivity
                || activity instanceof VideoCommentActivity) {
            setSendEnabled(false);
        }
        Tracer.endTrace("CommentInputViewV2Controller_onCancelReplyComment");
    }

    /**
     * Logs a posted text/image comment only when a sticky CommentEvent exists and its source is 55
     * or 66. Any other source logs nothing. The two branches differ only in the cc value, "c_l"
     * versus "clist".
     */
    public final void reportTextCommentDraft(TextImageCommentDraft textImageCommentDraft, String imgurl) {
        CommentEvent event = EventBus.getDefault().getStickyEvent(CommentEvent.class);
        if (event == null)
            return;
        if (event.getFrom() == 55) {
            // Fresh beans stop the video flag or text from an earlier report from carrying into
            // this event.
            resetMetaBeans();
            sourceBean.setbType("0000");
            sourceBean.setClipId(event.getClipId());
            sourceBean.setItemId(textImageCommentDraft.getArticleItemId());
            sourceBean.setReply(textImageCommentDraft.getCommentId());
            sourceBean.setSbId(event.getSbId());
            sourceBean.setTab(event.getTab());
            sourceBean.setCc("c_l");
            dataBean.setC(textImageCommentDraft.getPostText());
            // The image flag is set only when the joined upload string is non-empty. With no
            // images, for example, the field stays unset.
            if (!TextUtils.isEmpty(imgurl)) {
                dataBean.setImg("1");
            }
            dataBean.setItemType(event.getItemType());
            eventInfoBean.setD(dataBean);
            eventInfoBean.setS(sourceBean);
            stBean.setCom("6");
            eventInfoBean.setSt(stBean);
            // The event is serialized with Gson through the instrumentation wrapper and committed
            // as an origin log under "10009".
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLog("10009", NBSGsonInstrumentation.toJson(gson, eventInfoBean));
        } else if (event.getFrom() == 66) {
            resetMetaBeans();
            sourceBean.setbType("0000");
            sourceBean.setClipId(event.getClipId());
            sourceBean.setItemId(textImageCommentDraft.getArticleItemId());
            sourceBean.setReply(textImageCommentDraft.getCommentId());
            sourceBean.setSbId(event.getSbId());
            sourceBean.setTab(event.getTab());
            sourceBean.setCc("clist");
            dataBean.setC(textImageCommentDraft.getPostText());
            if (!TextUtils.isEmpty(imgurl)) {
                dataBean.setImg("1");
            }
            dataBean.setItemType(event.getItemType());
            eventInfoBean.setD(dataBean);
            eventInfoBean.setS(sourceBean);
            stBean.setCom("6");
            eventInfoBean.setSt(stBean);
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLog("10009", NBSGsonInstrumentation.toJson(gson, eventInfoBean));
        }
    }

    /**
     * Video counterpart of reportTextCommentDraft, with the same source gating. It sets the video
     * flag instead of the image flag.
     */
    public final void reportVideoCommentDraft(TextImageCommentDraft textImageCommentDraft, String videoUrl) {
        CommentEvent event = EventBus.getDefault().getStickyEvent(CommentEvent.class);
        if (event == null)
            return;
        if (event.getFrom() == 55) {
            resetMetaBeans();
            sourceBean.setbType("0000");
            sourceBean.setClipId(event.getClipId());
            sourceBean.setItemId(textImageCommentDraft.getArticleItemId());
            sourceBean.setReply(textImageCommentDraft.getCommentId());
            sourceBean.setSbId(event.getSbId());
            sourceBean.setTab(event.getTab());
            sourceBean.setCc("c_l");
            dataBean.setC(textImageCommentDraft.getPostText());
            // The caller passes the media id here, and that id has already been checked to be
            // non-empty, so the flag is set on this path.
            if (!TextUtils.isEmpty(videoUrl)) {
                dataBean.setVideo("1");
            }
            dataBean.setItemType(event.getItemType());
            eventInfoBean.setD(dataBean);
            eventInfoBean.setS(sourceBean);
            stBean.setCom("6");
            eventInfoBean.setSt(stBean);
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLog("10009", NBSGsonInstrumentation.toJson(gson, eventInfoBean));
        } else if (event.getFrom() == 66) {
            // Same as the source 55 branch apart from cc "clist".
            resetMetaBeans();
            sourceBean.setbType("0000");
            sourceBean.setClipId(event.getClipId());
            sourceBean.setItemId(textImageCommentDraft.getArticleItemId());
            sourceBean.setReply(textImageCommentDraft.getCommentId());
            sourceBean.setSbId(event.getSbId());
            sourceBean.setTab(event.getTab());
            sourceBean.setCc("clist");
            dataBean.setC(textImageCommentDraft.getPostText());
            if (!TextUtils.isEmpty(videoUrl)) {
                dataBean.setVideo("1");
            }
            dataBean.setItemType(event.getItemType());
            eventInfoBean.setD(dataBean);
            eventInfoBean.setS(sourceBean);
            stBean.setCom("6");
            eventInfoBean.setSt(stBean);
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLog("10009", NBSGsonInstrumentation.toJson(gson, eventInfoBean));
        }
    }

    /**
     * Sets the text shown in the input field.
     */
    public void setInputText(String text) {
        inputView.setInputText(text);
    }

    /**
     * Stores the tag in extra2. That field is the third key used when a draft is saved in
     * onCancelReply or deleted after a post.
     */
    public void setPlaceholder(String tag) {
        inputView.extra2 = tag;
    }


    /**
     * This listener also receives an empty string after a successful post when the view's draft
     * has comment id "0".
     */
    public void setListener(CommentInputView2.TextChangeListener listener) {
        ((CommentInputView2) inputView).setTextChangeListener(listener);
    }


    /**
     * replyTag is the first key for saving and deleting drafts, so changing it switches which
     * stored draft the input reads and clears.
     */
    public void setReplyTarget(String tag) {
        inputView.replyTag = tag;
    }

    /**
     * Replaces the whole selection, and the picker's count listener updates the badge.
     */
    public void setDraftImages(List<ImageDraftImpl> images) {
        mediaPicker.replaceImages(images);
    }


    /**
     * Passes the flag to the view's setPasswordProtected.
     */
    public void setEnabledState(boolean enabled) {
        inputView.setPasswordProtected(enabled);
    }


    /**
     * Opens or closes the album panel when the view is a CommentInputView2, and does nothing
     * otherwise.
     */
    public void setReplyCommentFlag(boolean flag) {
        if (inputView instanceof CommentInputView2) {
            ((CommentInputView2) inputView).toggleAlbumPanel(flag);
        }

    }

    /**
     * While this reply button is visible, a callback-path send calls commentGrab instead of
     * commentArticle. The send listener is installed again as well.
     */
    public void setupInputViews(View replyButton) {
        ((CommentInputView2) inputView).setReplyButton(replyButton);
        ((CommentInputView2) inputView).setOnSendClickListener(new ShowInputClickListener());
    }

    /**
     * Swapping the callback at run time changes which upload path the next beginReply takes.
     */
    public void setCallback(CommentInputCallback callback) {
        this.callback = callback;
    }

    /**
     * onReplyReady runs in beginReply after the empty, login, gate and blacklist checks pass and
     * before the draft is built.
     */
    public interface CommentInputCallback {
        void onReplyReady();
    }

    /**
     * Same as the main constructor, with CommentDraft.COMMENT_TYPE_ARTICLE passed as the entry.
     */
    public CommentInputController2(ZhiyueActivity activity, CommentInputView2 inputView, int commentType, boolean isQuery, ReplyMeta defaultReplyMeta, int photoRequest, int takePhotoRequest, CommentInputCallback callback) {
        this(activity, inputView, commentType, isQuery, defaultReplyMeta, photoRequest, takePhotoRequest, CommentDraft.COMMENT_TYPE_ARTICLE, callback);

    }

    /**
     * The tip appears only if it has never been shown, supplement mode is on, the text is longer
     * than 15 characters (16 qualifies, 15 does not), the hint is not hidden and the original box
     * is unchecked. Either answer still posts.
     */
    public final void showSupplementDialog() {
        String content = ((CommentInputView2) inputView).getText();
        if (!ZhiyueApplication.getInstance().getUserPrefs().isSupplementTipShown() && isSupplementMode() && StringUtils.hasText(content) && content.length() > 15 && !hintHidden && !inputView.isOriginalChecked()) {

            DialogHelper.showToggleDialog(activity, LayoutInflater.from(activity), "提示", "可将刚刚精彩内容补充到原文，让更多人看到",
                    "是", "否", false, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Agreeing sets hintHidden, which makes the draft msgType 1 and resets
                            // the input with the "补充内容" text after the upload.
                            hintHidden = true;
                            beginReply();
                        }
                    }, new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Declining posts as usual without changing hintHidden.
                            beginReply();
                        }
                    });
            // The tip is marked shown as soon as the dialog opens, so it does not appear again
            // even if the user dismisses it.
            ZhiyueApplication.getInstance().getUserPrefs().markSupplementTipShown();
        } else {
            beginReply();
        }
    }

    /**
     * Validates the input, builds the draft, and starts one upload path. Any path that gets past
     * the login checks then resets the supplement state, the reply target and the keyboard.
     */
    public final void beginReply() {
        Tracer.beginTrace("CommentInputViewV2Controller_beginReplyMeta");
        String content = ((CommentInputView2) inputView).getText();
        List<ImageDraftImpl> images = mediaPicker.getImages();
        // A comment needs either text or at least one media item. Otherwise a toast is shown and
        // nothing else runs, including the reset at the end.
        if (StringUtils.isBlank(content) && (images == null || images.size() == 0)) {
            ToastUtils2.showCenteredText(activity, "评论内容不能为空");
            return;
        }
        // Without a login the method stops here, so the reply target and keyboard are left as they
        // are.
        if (!checkLogin()) {
            return;
        }
        // readyGate is optional. When it is present and reports not ready, the send is dropped
        // without a message.
        if ((readyGate != null) && !readyGate.isReady())
            return;

        // On the callback path a blacklisted user returns here, before onReplyReady, and the reset
        // at the end is skipped.
        if (callback != null) {
            if (!checkLogin() || (checkLogin() && VendorLoader.checkBlacklist(zhiyueModel.getUser(), activity))) {
                return;
            }
            ((CommentInputView2) inputView).setPostEnabled(true);
            callback.onReplyReady();
        } else {
            ((CommentInputView2) inputView).setPostEnabled(false);
        }
        // Ids come from currentReplyMeta, so a reply set up earlier posts under that comment. The
        // creation time is the current epoch milliseconds.
        final TextImageCommentDraft draft = new TextImageCommentDraft(System.currentTimeMillis(), currentReplyMeta.articleId, currentReplyMeta.itemId, currentReplyMeta.commentId, content, images, 0, commentType);
        draft.setAreaId(getAreaId());
        draft.setEntry(getEntry());
        // The view's plain text supplies the @-user ids sent with the comment.
        draft.setAtUserIds(((CommentInputView2) inputView).getPlainText());
        // Message type: a hidden hint gives 1. Otherwise a checked original box gives 1 in
        // supplement mode and 2 outside it, and an unchecked box leaves the draft's default. For
        // example, no hint, box checked and not in supplement mode gives 2.
        if (hintHidden) {
            draft.setMsgType(1);
        } else {
            if (inputView.isOriginalChecked()) {
                if (isSupplementMode()) {
                    draft.setMsgType(1);
                } else {
                    draft.setMsgType(2);
                }
            }
        }
        // Checked again for both paths. A blocked user gets a toast and no upload, but the reset
        // at the end still runs.
        boolean checkBlacklist = VendorLoader.checkBlacklist(zhiyueModel.getUser(), activity);
        if (checkBlacklist) {
            ToastUtils2.showResource(activity, R.string.forum_comment_blocked_post_failed);
        } else {
            final ZhiyueApplication zhiyueApplication = (ZhiyueApplication) activity.getApplicationContext();
            // Only without a callback is posting disabled and the sending toast looked up in the
            // activity layout. The callback path uses whatever toastView already holds.
            if (callback == null) {
                ((CommentInputView2) inputView).setPostEnabled(false);
                toastView = activity.findViewById(R.id.tv_afn_toast);
            }
            if (toastView != null) {
                toastView.setVisibility(View.VISIBLE);
            }
            // Caps callback-path uploads: with three unfinished, a fourth send raises the count to
            // 4, takes the else branch and drops back to 3 without uploading.
            if (callback != null) {
                if (++retryCount <= 3) {
                    new DraftUploadTask(zhiyueModel, draft, activity, zhiyueApplication.getDraftManager(), (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE), false, true, zhiyueApplication.getDeviceInfo(), new DraftUploadTask.DraftUploadListener() {

                        @Override
                        public ActionMessage send() throws HttpException, DataParserException {
                            ImageBatchUploader imageUploader;
                            imageUploader = new ImageBatchUploader();
                            // Images are uploaded first. A non-null message means that step failed
                            // and is returned as the result, so no comment is posted.
                            ActionMessage errorMessage = imageUploader.uploadJoinedBySemicolon(zhiyueModel, draft.getImages());
                            if (errorMessage != null) {
                                return errorMessage;
                            }

                            // A visible reply button turns the send into commentGrab on the
                            // article id. Otherwise the comment goes out with the joined image
                            // results.
                            if (((CommentInputView2) inputView).replyButton != null && ((CommentInputView2) inputView).replyButton.getVisibility() == View.VISIBLE) {
                                return zhiyueModel.commentGrab(draft.getArticleId());
                            } else {
                                return zhiyueModel.commentArticle(draft.getArticleId(), draft.getArticleItemId(),
                                        draft.getCommentId(), draft.getPostText(),
                                        false, imageUploader.joinedMessages,
                                        draft.getCommentType(), getAreaId(), draft.getEntry(), draft.getAtUserIds(), draft.getMsgType());
                            }
                        }

                        @Override
                        public void onFinished(boolean success, ActionMessage resultMessage) {
                            try {
                                // Releases this upload's slot in the retryCount cap before
                                // anything else can throw.
                                retryCount--;
                                ((CommentInputView2) inputView).setPostEnabled(true);
                                if (toastView != null) {
                                    toastView.setVisibility(View.INVISIBLE);
                                }
                                ((CommentInputView2) inputView).resetInput(success, hintHidden ? "补充内容" : "");
                                if (success) {
                                    mediaPicker.clearImages(false);
                                    // The text listener is cleared only for a top-level draft,
                                    // whose comment id is "0".
                                    if (((CommentInputView2) inputView).textChangeListener != null && StringUtils.nullSafeEquals(((CommentInputView2) inputView).draft.commentId, "0")) {
                                        ((CommentInputView2) inputView).textChangeListener.onTextChanged("");
                                    }
                                    //用户中心会话消息
                                    if (activity instanceof VipMessageCenterActivity) {
                                        reportMeta(inputView.replyTag, inputView.getArticleId(), inputView.getCommentId());
                                    } else {
                                        reportMeta(inputView.replyTag, inputView.extra1, inputView.extra2);
                                    }
                                    // This path shows the reward toast only when both message and
                                    // reward are set, and otherwise falls back to the success
                                    // toast when the code is 0. It does not call handleReward.
                                    if (resultMessage.getMessage() != null && resultMessage.getReward() != null) {
                                        showRewardToast(resultMessage.getReward());
                                    } else if (resultMessage.getCode() == 0) {
                                        ToastUtils2.showCenteredText(activity, "上传成功");
                                    }
                                }
                                if (commentCallback != null) {
                                    commentCallback.onCommentResult(replyComment, resultMessage, success);
                                }
                            } catch (Exception e) {
                                // Any exception while updating the UI is logged and ignored, so a
                                // failure here does not reach the task.
                                AppLogger.logWarning("CommentInputViewController", "DraftUploaderTask 1 onPostExecute error ", e);
                            }
                        }
                    }).execute();
                } else {
                    // Undoes the increment from the check, so the dropped send takes no slot.
                    retryCount--;
                }
            } else {
                // A first item whose type is not IMAGE marks the draft as video. Only that first
                // item is uploaded on this path.
                if (draft.getImages() != null && draft.getImages().size() != 0 && draft.getImages().get(0).getType() != ImageDraftImpl.TYPE.IMAGE) {//说明是视频
                    // The uploader sends the file first. Its success callback then posts the
                    // comment with the returned media reference.
                    VideoDraftUploader uploader = new VideoDraftUploader(activity, draft.getImages().get(0), new VideoDraftUploader.UploadCallback() {
                        @Override
                        public void fail(String msg) {
                            AppLogger.logVerbose("CommentInputViewController", "upload fail:" + msg);
                            // The view changes are posted with runOnUiThread so they run on the UI
                            // thread whatever thread reports the failure.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ((CommentInputView2) inputView).setPostEnabled(true);
                                    if (toastView != null) {
                                        toastView.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                            // A non-empty message shows a retry toast. An empty one stops the
                            // video upload service without a toast. The success handler passes a
                            // non-empty message, so its failures show the toast.
                            if (!TextUtils.isEmpty(msg)) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils2.showToast(activity, "提交失败，请重试", Gravity.CENTER, 0, 0);
                                    }
                                });
                            } else {
                                VideoDraftUploadService.stopService(activity);
                            }
                        }

                        @Override
                        public void progress(String type, double v) {
                            // Progress is only logged; the UI shows just the sending toast.
                            AppLogger.logVerbose("CommentInputViewController", "upload progress:" + type + "   v:" + v);
                        }

                        @Override
                        public void success(String path, String medioId, String mediaUrl) {
                            // The comment is posted only when both path and media id are
                            // non-empty. Otherwise it is handled as a failed upload, re-enabling
                            // posting. The server gets the media as "mediaId|path", for example
                            // "m1|/v/a.mp4".
                            if (!TextUtils.isEmpty(path) && !TextUtils.isEmpty(medioId)) {
                                // The comment post is started from a new thread, and exceptions
                                // thrown while creating or starting the task are printed and
                                // dropped.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            new DraftUploadTask(zhiyueModel, draft, activity, zhiyueApplication.getDraftManager(), (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE), false, zhiyueApplication.getDeviceInfo(), new DraftUploadTask.DraftUploadListener() {

                                                @Override
                                                public ActionMessage send() throws HttpException, DataParserException {
                                                    ActionMessage resultMessage = null;
                                                    // No image string is sent because the media is
                                                    // already uploaded. The reference is appended as the
                                                    // last argument.
                                                    resultMessage = zhiyueModel.commentArticle(draft.getArticleId(), draft.getArticleItemId(), draft.getCommentId(), draft.getPostText(), false, "", draft.getCommentType(), draft.getAreaId(), draft.getEntry(), draft.getAtUserIds(), draft.getMsgType(), medioId + "|" + path);
                                                    // The media id stands in for the video URL, so the
                                                    // video flag is set in the logged event.
                                                    reportVideoCommentDraft(draft, medioId);
                                                    return resultMessage;
                                                }

                                                @Override
                                                public void onFinished(boolean success, ActionMessage resultMessage) {
                                                    try {
                                                        ((CommentInputView2) inputView).setPostEnabled(true);
                                                        if (toastView != null) {
                                                            toastView.setVisibility(View.INVISIBLE);
                                                        }
                                                        ((CommentInputView2) inputView).resetInput(success, hintHidden ? "补充内容" : "");
                                                        if (success) {
                                                            mediaPicker.clearImages(false);
                                                            if (((CommentInputView2) inputView).textChangeListener != null && StringUtils.nullSafeEquals(((CommentInputView2) inputView).draft.commentId, "0")) {
                                                                ((CommentInputView2) inputView).textChangeListener.onTextChanged("");
                                                            }
                                                            //用户中心会话消息
                                                            if (activity instanceof VipMessageCenterActivity) {
                                                                reportMeta(inputView.replyTag, inputView.getArticleId(), inputView.getCommentId());
                                                            } else {
                                                                reportMeta(inputView.replyTag, inputView.extra1, inputView.extra2);
                                                            }
                                                            // Reward and toast handling go through handleReward,
                                                            // which may show the notification prompt instead.
                                                            handleReward(resultMessage);
                                                        }
                                                        if (commentCallback != null) {
                                                            commentCallback.onCommentResult(replyComment, resultMessage, success);
                                                        }
                                                    } catch (Exception e) {
                                                        // Exceptions during UI updates are logged under the
                                                        // same tag as the text path.
                                                        AppLogger.logWarning("CommentInputViewController", "DraftUploaderTask 2 onPostExecute error ", e);
                                                    }
                                                }
                                            }).execute();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            } else {
                                fail("empty path or media id");
                            }
                        }
                    });
                    // The upload starts only after all callbacks are in place.
                    uploader.upload();
                } else {// 用户已登录且不是黑名单
                    // Text or image comment without a callback: images are uploaded, then the
                    // comment is posted and logged.
                    new DraftUploadTask(zhiyueModel, draft, activity, zhiyueApplication.getDraftManager(), (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE), false, zhiyueApplication.getDeviceInfo(), new DraftUploadTask.DraftUploadListener() {

                        // Holds the last result of send, whether an upload error or the comment
                        // response.
                        public ActionMessage resultMessage = null;
                        public ImageBatchUploader imageUploader;

                        @Override
                        public ActionMessage send() throws HttpException, DataParserException {
                            // Created once per listener, so a repeated send on the same task
                            // reuses one uploader.
                            if (imageUploader == null) {
                                imageUploader = new ImageBatchUploader();
                            }
                            // The joined image results feed both the comment request and the image
                            // flag in the report.
                            ActionMessage errorMessage = imageUploader.uploadJoinedBySemicolon(zhiyueModel, draft.getImages());
                            resultMessage = errorMessage;
                            // An upload error is returned as it is and the comment is not sent.
                            if (errorMessage != null) {
                                return resultMessage;
                            }
                            resultMessage = zhiyueModel.commentArticle(draft.getArticleId(), draft.getArticleItemId(), draft.getCommentId(), draft.getPostText(), false, imageUploader.joinedMessages, draft.getCommentType(), draft.getAreaId(), draft.getEntry(), draft.getAtUserIds(), draft.getMsgType());
                            // Logged only after commentArticle returns. An exception from the
                            // request skips the report.
                            reportTextCommentDraft(draft, imageUploader.joinedMessages);
                            return resultMessage;
                        }

                        @Override
                        public void onFinished(boolean success, ActionMessage resultMessage) {
                            try {
                                ((CommentInputView2) inputView).setPostEnabled(true);
                                if (toastView != null) {
                                    toastView.setVisibility(View.INVISIBLE);
                                }
                                ((CommentInputView2) inputView).resetInput(success, hintHidden ? "补充内容" : "");
                                if (success) {
                                    mediaPicker.clearImages(false);
                                    if (((CommentInputView2) inputView).textChangeListener != null && StringUtils.nullSafeEquals(((CommentInputView2) inputView).draft.commentId, "0")) {
                                        ((CommentInputView2) inputView).textChangeListener.onTextChanged("");
                                    }
                                    //用户中心会话消息
                                    if (activity instanceof VipMessageCenterActivity) {
                                        reportMeta(inputView.replyTag, inputView.getArticleId(), inputView.getCommentId());
                                    } else {
                                        reportMeta(inputView.replyTag, inputView.extra1, inputView.extra2);
                                    }
                                    // Shows the reward, success or notification prompt for this
                                    // result.
                                    handleReward(resultMessage);
                                }
                                if (commentCallback != null) {
                                    commentCallback.onCommentResult(replyComment, resultMessage, success);
                                }
                            } catch (Exception e) {
                                // Logs any exception from the UI updates so the task is not
                                // affected.
                                AppLogger.logWarning("CommentInputViewController", "DraftUploaderTask 2 onPostExecute error ", e);
                            }
                        }
                    }).execute();
                }
            }
        }
        // Runs on every path past the login checks, including blocked and capped ones. It resets
        // the reply target and hides the keyboard, in the base controller's reset order.
        applySupplementMode(false);
        // Updates the base controller's state through postCpcState before the reply target is
        // restored.
        postCpcState();
        currentReplyMeta = defaultReplyMeta;
        ViewUtils.setSoftInputHidden(inputView.commentEdit, activity, true);
        Tracer.endTrace("CommentInputViewV2Controller_beginReplyMeta");
    }

    /**
     * For events from source 55, when notifications are off and zhiyueModel allows a popup, it
     * shows a notification prompt in place of the toast. Every other case shows the reward toast,
     * or the success toast when the code is 0.
     */
    public final void handleReward(ActionMessage resultMessage) {
        CommentEvent commentEvent = EventBus.getDefault().getStickyEvent(CommentEvent.class);
        if (commentEvent != null && commentEvent.getFrom() == 55) {
            if (!NotificationManagerCompat.from(activity).areNotificationsEnabled() && zhiyueModel.isCanShowPop()) {
                // The popup time is saved and a commit is sent before the dialog appears, whether
                // or not the user answers.
                zhiyueModel.saveShowPopTime();
                zhiyueModel.onNotifyCommit("", "2", "2");
                int score = 0;
                if (resultMessage.getReward() != null) {
                    // The reward's exp string is parsed as an int, so "5" gives 5. A non-numeric
                    // value makes parseInt throw, and the callers' try blocks catch and log it.
                    score = Integer.parseInt(resultMessage.getReward().getExp());
                }
                DialogHelper.showNotificationDialog(activity, 2, score, new DialogHelper.ClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Confirming commits the open action and takes the user to the
                                // notification settings.
                                zhiyueModel.onNotifyCommit("notificationPopupOpen", "2", "1");
                                PermissionUtils2.openNotificationSettings(activity);
                            }

                        }

                        , new DialogHelper.DismissListener() {
                            @Override
                            public void onDismiss() {
                                // Dismissing commits the close action only.
                                zhiyueModel.onNotifyCommit("notificationPopupClose", "2", "1");
                            }
                        });

            } else {
                if (resultMessage.getReward() != null) {
                    showRewardToast(resultMessage.getReward());
                } else if (resultMessage.getCode() == 0) {
                    ToastUtils2.showCenteredText(activity, "上传成功");
                }
            }
        } else {
            if (resultMessage.getReward() != null) {
                showRewardToast(resultMessage.getReward());
            } else if (resultMessage.getCode() == 0) {
                ToastUtils2.showCenteredText(activity, "上传成功");
            }
        }
    }

    /**
     * Used by the send button. Its click sets text mode and goes straight to showSupplementDialog
     * without the ensureUserCanComment check in onSendClick.
     */
    @NBSInstrumented
    public class ShowInputClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            inputMode = 0;
            showSupplementDialog();
        }
    }
}
