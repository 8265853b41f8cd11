/*
 * Turns a comment input bar into comment uploads: the constructor wires the view's touch,
 * editor-action and submit listeners to this controller, and each submit checks login, a blacklist
 * and an optional ready gate before building a draft from currentReplyMeta. Text typed in the
 * editor goes to DraftUploadService, while text or audio from the submit listener goes through a
 * DraftUploadTask whose results reach commentCallback. After a submit the reply target returns to
 * defaultReplyMeta, so a reply begun with beginReply lasts for one send. The host Activity and the
 * view's public fields are shared with the view and read directly.
 */
package app.comment.input;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.article.Reward;
import com.dormevio.zhiyue.android.model.meta.draft.AudioCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoPreviewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleQuestionAnswersActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoCommentActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.guanquan.R;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.Tracer;
import app.util.ToastUtils2;
import app.grab.ui.TaskScoreDialog;
import app.task.VendorLoader;
import app.task.DraftUploadTask;
import app.json.JsonWriter;
import emoticon.span.Emoticon;
import app.event.CpcStickyEvent;
import net.jalvovia.callback.ResponseCallback;

import io.rong.eventbus.EventBus;

import org.apache.http.HttpException;

/**
 * Controls the comment input bar:
 * - default reply state
 * - current reply state
 * - login validation
 * - text/audio draft submission
 * - reward handling
 * - callback suppression while not ready
 */
public class CommentInputController {

    /**
     * Cast from the input view's context, so the view must be created with an Activity context or
     * the constructor throws.
     */
    public final Activity activity;
    public final int requestCode;
    /**
     * Read only by applySupplementMode, where it decides whether the bar's root is hidden after a
     * send.
     */
    public final boolean allowSupplement;
    public final ZhiyueModel zhiyueModel;
    /**
     * Reply target restored after every submit that gets past the ready gate.
     */
    public final ReplyMeta defaultReplyMeta;

    /**
     * When non-null and not ready, every submit path returns before doing anything; null means no
     * gating.
     */
    public GatedCallback readyGate;
    public CommentInputView inputView;

    /**
     * Stamped by checkLogin on each anonymous attempt and compared by the delayed runnable posted
     * there.
     */
    public long lastActionTime = 0L;
    /**
     * Its fields are read directly when drafts are built, so it must be non-null whenever a submit
     * runs; the constructor sets it to the default.
     */
    public ReplyMeta currentReplyMeta = null;
    /**
     * Passed unchanged to commentCallback with each upload result.
     */
    public ArticleComment replyComment;
    public CommentCallback commentCallback = null;

    /**
     * Sent with drafts from the submit listener and from sendAudioComment; the editor-action draft
     * uses the constructor without a comment type.
     */
    public String commentType = CommentDraft.COMMENT_TYPE_ARTICLE;
    /**
     * Set to 0 by onTextSubmit and 1 by onAudioSubmit.
     */
    public int inputMode = 0;
    /**
     * Read through getAreaIdOf inside send(), which runs later, so setAreaId calls made before the
     * upload runs still apply.
     */
    public String areaId = "0";
    public String entry = "";

    public boolean supplementMode = false;
    public boolean hintHidden = false;

    // --- last recorded audio, set by the submit listener ---
    public String audioPath;
    /**
     * Converted to a string with "" + audioDuration when the audio draft is built.
     */
    public long audioDuration;
    public String audioId;
    /**
     * Set to false by the delayed runnable in checkLogin once no newer login attempt follows.
     */
    public boolean sendPending;

    /**
     * Also requires the application object to be a ZhiyueApplication, since the model is taken
     * from it.
     */
    public CommentInputController(
            CommentInputView inputView,
            int requestCode,
            boolean allowSupplement,
            ReplyMeta defaultReplyMeta
    ) {
        this.activity = (Activity) inputView.getContext();
        this.inputView = inputView;
        this.requestCode = requestCode;
        this.allowSupplement = allowSupplement;
        this.zhiyueModel = ((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel();
        this.defaultReplyMeta = defaultReplyMeta;

        // Touch listeners consume events; the editor action submits a text comment;
        // the submit listener routes audio and text comments.
        View.OnTouchListener consumeTouch = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };

        this.inputView.setInputTouchListener(consumeTouch);
        this.inputView.setExtraTouchListener(consumeTouch);

        // Checks run in this order: login, blacklist, ready gate, then the action id; any failed
        // check except the action id returns true and the event counts as handled.
        this.inputView.setEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (checkLogin()) {
                    boolean blocked = VendorLoader.checkBlacklist(
                            zhiyueModel.getUser(),
                            activity
                    );
                    if (blocked) {
                        return true;
                    }

                    if (readyGate != null && !readyGate.isReady()) {
                        return true;
                    }

                    // 4 and 6 are the IME send and done action ids.
                    if (actionId == 4 || actionId == 6) {
                        String text = v.getText().toString();
                        if (StringUtils.hasText(text)) {
                            // Uploaded through DraftUploadService and not a DraftUploadTask, so
                            // commentCallback is not called for comments sent this way.
                            Draft draft = new TextCommentDraft(
                                    System.currentTimeMillis(),
                                    currentReplyMeta.articleId,
                                    currentReplyMeta.itemId,
                                    currentReplyMeta.commentId,
                                    text,
                                    false,
                                    0
                            );
                            draft.setAreaId(getAreaIdOf(CommentInputController.this));
                            DraftUploadService.upload(activity, draft, false);
                            // Reset only after a successful dispatch; empty text leaves the
                            // current reply target in place.
                            currentReplyMeta = defaultReplyMeta;
                            return true;
                        }

                        ToastUtils2.showCenteredText(activity, "评论内容不能为空");
                    }
                }

                // Reached after a failed login check, an empty text, or any other action id, so
                // the editor keeps its default handling.
                return false;
            }
        });

        this.inputView.setCommentListener(new CommentInputView.CommentSubmitListener() {
            @Override
            public void onAudioSubmit(String path, long duration, String audioId) {
                audioPath = path;
                audioDuration = duration;
                CommentInputController.this.audioId = audioId;
                inputMode = 1;
                sendAudioComment();
            }

            @Override
            public void onTextSubmit(String text) {
                inputMode = 0;

                // Here the gate is checked before the blacklist, the reverse of the editor-action
                // path.
                if (checkLogin()) {
                    if (readyGate != null && !readyGate.isReady()) {
                        return;
                    }

                    boolean blocked = VendorLoader.checkBlacklist(
                            zhiyueModel.getUser(),
                            activity
                    );
                    if (!blocked) {
                        final TextCommentDraft draft = new TextCommentDraft(
                                System.currentTimeMillis(),
                                currentReplyMeta.articleId,
                                currentReplyMeta.itemId,
                                currentReplyMeta.commentId,
                                text,
                                false,
                                0,
                                commentType
                        );
                        draft.setEntry(getEntry());

                        ZhiyueApplication app = (ZhiyueApplication) activity.getApplicationContext();
                        new DraftUploadTask(
                                zhiyueModel,
                                draft,
                                activity,
                                app.getDraftManager(),
                                (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE),
                                false,
                                app.getDeviceInfo(),
                                new DraftUploadTask.DraftUploadListener() {
                                    @Override
                                    public ActionMessage send() throws HttpException, DataParserException {
                                        TextCommentDraft textDraft = draft;
                                        return zhiyueModel.commentArticle(
                                                textDraft.getArticleId(),
                                                textDraft.getArticleItemId(),
                                                textDraft.getCommentId(),
                                                textDraft.getPostText(),
                                                textDraft.isShare(),
                                                "",
                                                textDraft.getCommentType(),
                                                getAreaIdOf(CommentInputController.this),
                                                textDraft.getEntry()
                                        );
                                    }

                                    @Override
                                    public void onFinished(boolean success, ActionMessage message) {
                                        if (commentCallback != null) {
                                            commentCallback.onCommentResult(replyComment, message, success);
                                        }
                                    }
                                }
                        ).execute(new Void[0]);
                    }
                }

                // Also runs after a failed login or a blacklist block, but not after the ready
                // gate returns early.
                applySupplementMode(false);
                postCpcState();
                currentReplyMeta = defaultReplyMeta;
            }
        });

        this.currentReplyMeta = defaultReplyMeta;
    }

    /**
     * commentType is set after this(...) returns, and the listeners read the field only at submit
     * time, so they see this value.
     */
    public CommentInputController(
            CommentInputView inputView,
            int requestCode,
            boolean allowSupplement,
            ReplyMeta defaultReplyMeta,
            String commentType
    ) {
        this(inputView, requestCode, allowSupplement, defaultReplyMeta);
        this.commentType = commentType;
    }

    /**
     * Static form of getAreaId, used by the anonymous listeners to read the controller's current
     * area id.
     */
    public static String getAreaIdOf(CommentInputController controller) {
        return controller.areaId;
    }

    /**
     * Reply target: the name replied to and the article, item and comment ids.
     */
    public static class ReplyMeta {
        public final String replyName;
        public final String articleId;
        public final String commentId;
        public final String itemId;

        public ReplyMeta(String replyName, String articleId, String commentId, String itemId) {
            this.replyName = replyName;
            this.articleId = articleId;
            this.commentId = commentId;
            this.itemId = itemId;
        }

        public String getArticleId() { return articleId; }
        public String getItemId() { return itemId; }
        public String getCommentId() { return commentId; }
        public String getReplyName() { return replyName; }
    }

    /**
     * Always ready and ignores results, so used as readyGate it never blocks a submit.
     */
    public static class NoOpCallback implements GatedCallback {
        @Override
        public void onCommentResult(ArticleComment replyComment, ActionMessage result, boolean success) {
        }

        @Override
        public boolean isReady() {
            return true;
        }
    }

    /**
     * Adds a readiness check, so the same object can gate submits and receive results.
     */
    public interface GatedCallback extends CommentCallback {
        boolean isReady();
    }

    public interface CommentCallback {
        void onCommentResult(ArticleComment replyComment, ActionMessage result, boolean success);
    }

    public void setReplyComment(ArticleComment replyComment) {
        this.replyComment = replyComment;
    }

    public void setInputVisible(boolean visible) {
        inputView.setInputVisible(visible);
    }

    /**
     * Hides the root only when supplement is allowed and false is passed. Every caller here passes
     * false, so after a send the bar is hidden if allowSupplement is true and shown otherwise.
     */
    public void applySupplementMode(boolean supplementMode) {
        if (this.allowSupplement && !supplementMode) {
            inputView.setRootVisible(supplementMode);
        } else {
            inputView.setRootVisible(true);
        }
    }

    /**
     * Shows the score dialog only for the three forum and video hosts and only while the activity
     * is not finishing. reward must be non-null because its exp and score are read.
     */
    public void showRewardToast(Reward reward) {
        if (activity != null && !activity.isFinishing()) {
            if (activity instanceof ArticleForumActivity
                    || activity instanceof ArticleForumNewActivity
                    || activity instanceof VideoCommentActivity) {

                TaskScoreDialog dialog = new TaskScoreDialog(activity, null);
                dialog.showScoreDialog(
                        "评论成功",
                        "经验+",
                        reward.getExp(),
                        "积分+",
                        reward.getScore()
                );
            }
        }
    }

    /**
     * Builds an m4a draft from the audio fields stored by onAudioSubmit. Checks run as login,
     * ready gate, then blacklist, and upload starts only if the draft reports its file valid.
     */
    public void sendAudioComment() {
        if (checkLogin()) {
            if (readyGate != null && !readyGate.isReady()) {
                return;
            }
            boolean blocked = VendorLoader.checkBlacklist(
                    zhiyueModel.getUser(),
                    activity
            );
            if (!blocked) {
                final AudioCommentDraft audioDraft = new AudioCommentDraft(
                        System.currentTimeMillis(),
                        currentReplyMeta.articleId,
                        currentReplyMeta.itemId,
                        currentReplyMeta.commentId,
                        audioId,
                        "m4a",
                        audioPath,
                        "" + audioDuration,
                        0,
                        commentType
                );
                audioDraft.setEntry(getEntry());

                if (audioDraft.isFileValid()) {
                    ZhiyueApplication app = (ZhiyueApplication) activity.getApplicationContext();
                    new DraftUploadTask(
                            zhiyueModel,
                            audioDraft,
                            activity,
                            app.getDraftManager(),
                            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE),
                            false,
                            app.getDeviceInfo(),
                            new DraftUploadTask.DraftUploadListener() {
                                @Override
                                public ActionMessage send() throws HttpException, DataParserException {
                                    // A null result becomes code -1. Otherwise the result is code
                                    // 0 with the comment's reward and the comment attached. A JSON
                                    // serialisation failure is swallowed, and the message is still
                                    // returned without its extra.
                                    ArticleComment uploadedComment = zhiyueModel.uploadAudio(
                                            audioDraft.getAudioFile(),
                                            audioDraft.getCommentType(),
                                            audioDraft.getDuration(),
                                            audioDraft.getArticleId(),
                                            audioDraft.getCommentId(),
                                            audioDraft.getPostText(),
                                            getAreaIdOf(CommentInputController.this),
                                            audioDraft.getEntry()
                                    );

                                    ActionMessage message;
                                    if (uploadedComment == null) {
                                        message = new ActionMessage(-1, "上传失败");
                                    } else {
                                        message = new ActionMessage(0, "上传成功", uploadedComment.getReward());
                                        message.setArticleComment(uploadedComment);
                                        try {
                                            message.setExtra(JsonWriter.toJson(uploadedComment));
                                        } catch (Exception ignored) {
                                        }
                                    }
                                    return message;
                                }

                                @Override
                                public void onFinished(boolean success, ActionMessage message) {
                                    if (commentCallback != null) {
                                        commentCallback.onCommentResult(replyComment, message, success);
                                    }

                                    // The message must be non-null here. A non-null reward with
                                    // message text opens the score dialog; otherwise a code of 0
                                    // shows the plain success toast.
                                    if (message.getMessage() != null && message.getReward() != null) {
                                        showRewardToast(message.getReward());
                                    } else if (message.getCode() == 0) {
                                        ToastUtils2.showCenteredText(activity, "上传成功");
                                    }
                                }
                            }
                    ).execute(new Void[0]);
                } else if (activity != null) {
                    // Four host types get the invalid-file toast through showToast with explicit
                    // placement arguments; other hosts get the centered form.
                    if (activity instanceof ArticleForumNewActivity
                            || activity instanceof OrderCommentsActivity
                            || activity instanceof ArticleForumActivity
                            || activity instanceof VideoCommentActivity) {
                        ToastUtils2.showToast(
                                activity,
                                activity.getString(R.string.audio_file_invalid),
                                17,
                                0,
                                0
                        );
                    } else {
                        ToastUtils2.showCenteredText(
                                activity,
                                activity.getString(R.string.audio_file_invalid)
                        );
                    }
                }

                audioDraft.setAreaId(getAreaId());
            }
        }

        // Reached after login failure or a blacklist block as well; only a gate that is not ready
        // returns before these resets.
        applySupplementMode(false);
        postCpcState();
        currentReplyMeta = defaultReplyMeta;
    }

    /**
     * Anonymous users skip the blacklist check. A blocked user still has replyMeta stored as the
     * current target, but false is returned and no input is shown.
     */
    public boolean beginReply(ReplyMeta replyMeta) {
        Tracer.beginTrace("CommentInputViewController_beginReplyMeta");

        boolean blocked = !zhiyueModel.isUserAnonymous()
                && VendorLoader.checkBlacklist(zhiyueModel.getUser(), activity);

        if (blocked) {
            currentReplyMeta = replyMeta;
            return false;
        }

        // Only these hosts force the input row visible before it is shown.
        if (activity instanceof ArticleForumNewActivity
                || activity instanceof ArticleForumActivity
                || activity instanceof TougaoPreviewActivity
                || activity instanceof ArticleQuestionAnswersActivity
                || activity instanceof VideoCommentActivity) {
            inputView.setInputVisible(true);
        }

        currentReplyMeta = replyMeta;

        // In this host the view must be a MessageCenterCommentInputView, or the cast throws.
        if (activity instanceof VipMessageCenterActivity) {
            ((MessageCenterCommentInputView) inputView).showCommentInput(replyMeta.replyName);
        } else {
            inputView.showCommentInput(replyMeta.replyName);
        }

        Tracer.endTrace("CommentInputViewController_beginReplyMeta");

        // Hide the switch when replying to the current user.
        if (inputView != null && inputView.originalSwitchLayout != null) {
            // A substring match: a replyName of "Reply Anna" hides the switch for a user named
            // "Anna".
            if (replyMeta.replyName != null
                    && zhiyueModel.getUser() != null
                    && zhiyueModel.getUser().getName() != null
                    && replyMeta.replyName.contains(zhiyueModel.getUser().getName())) {
                inputView.originalSwitchLayout.setVisibility(View.GONE);
            } else {
                inputView.originalSwitchLayout.setVisibility(View.VISIBLE);
            }
        }

        return true;
    }

    /**
     * Checks the same conditions as checkLogin, but opens no login or bind screens. It is true
     * only for a signed-in, non-anonymous user who is bound or for whom binding is optional.
     */
    public boolean ensureUserCanComment() {
        User user = zhiyueModel.getUser();
        if (user == null || user.isAnonymous()) {
            return false;
        }

        if (user.isBinded() || ZhiyueApplication.getInstance().isBindingOptional()) {
            isSupplementAllowed();
            return true;
        }

        return false;
    }

    public String getAreaId() {
        return areaId;
    }

    public ReplyMeta getDefaultReplyMeta() {
        return defaultReplyMeta;
    }

    public String getEntry() {
        return entry;
    }

    public ReplyMeta getCurrentReplyMeta() {
        return currentReplyMeta;
    }

    public void onInputChanged(boolean ignored) {
    }

    public boolean isReplyingToDefault() {
        return currentReplyMeta == defaultReplyMeta;
    }

    public boolean isSupplementMode() {
        return supplementMode;
    }

    public boolean isSupplementAllowed() {
        return false;
    }

    /**
     * Three outcomes: an anonymous or missing user opens login and gets false, an unbound user
     * with required binding opens phone binding and gets false, and anyone else gets true.
     */
    public boolean checkLogin() {
        User user = zhiyueModel.getUser();
        if (user == null || user.isAnonymous()) {
            lastActionTime = System.currentTimeMillis();

            // Clears sendPending if no further action followed within 800 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (System.currentTimeMillis() > lastActionTime + 800L) {
                        sendPending = false;
                    }
                }
            }, 1000L);

            ToastUtils2.showCenteredText(activity, "必须先登录才能评论");

            String extra;
            // The trace extra is "articleId,commentId" when a comment id has text, for example
            // "12,34"; the article id alone when there is a target without one; and "0" with no
            // target.
            if (getCurrentReplyMeta() != null && StringUtils.hasText(getCurrentReplyMeta().getCommentId())) {
                extra = getCurrentReplyMeta().getArticleId() + "," + getCurrentReplyMeta().commentId;
            } else if (getCurrentReplyMeta() != null) {
                extra = getCurrentReplyMeta().getArticleId();
            } else {
                extra = "0";
            }

            // The binding-optional flag is what the login screen receives.
            boolean bound = ZhiyueApplication.getInstance().isBindingOptional();

            VipLoginActivity.startForResult(
                    activity,
                    bound,
                    requestCode,
                    TraceActionCommiterBuilder.buildTrace(
                            "",
                            TraceActionCommiterBuilder.RegEntryType.COMMENT.getValue(),
                            extra,
                            null,
                            String.valueOf(requestCode)
                    )
            );
            return false;
        }

        // Binding is enforced only when the application does not make it optional.
        if (!ZhiyueApplication.getInstance().isBindingOptional() && !user.isBinded()) {
            VipBindPhoneActivity.startForResult(activity, requestCode, null, "bind");
            return false;
        }

        return true;
    }

    public void insertItem(Emoticon emoticon) {
        inputView.setEmotionCallback(emoticon);
    }

    public void setExtraView(View view) {
        inputView.resetEmotionInput(view);
    }

    /**
     * Reports an ad state only when a sticky CpcStickyEvent exists and its item id equals the
     * current target's. A null itemId on the target throws inside the try and is only logged.
     */
    public void postCpcState() {
        try {
            CpcStickyEvent stickyEvent = EventBus.getDefault().getStickyEvent(CpcStickyEvent.class);
            if (stickyEvent == null) {
                AppLogger.logVerbose("CommentInputViewController", "postCpcState cpcParameters is null");
                return;
            }

            AppLogger.logVerbose(
                    "CommentInputViewController",
                    "postCpcState cpcParameters  AdId : " + stickyEvent.getAdId()
                            + "   ArticleId: " + stickyEvent.getArticleId()
                            + "    ItemId: " + stickyEvent.getItemId()
            );

            if (currentReplyMeta == null) {
                AppLogger.logVerbose("CommentInputViewController", "postCpcState replyMeta is null ");
                return;
            }

            AppLogger.logVerbose(
                    "CommentInputViewController",
                    "postCpcState replyMeta  ArticleId: " + currentReplyMeta.getArticleId()
                            + "    ItemId: " + currentReplyMeta.getItemId()
            );

            if (currentReplyMeta.getItemId().equals(stickyEvent.getItemId())) {
                sendCpcState(stickyEvent.getAdId(), stickyEvent.getClipId(), "article");
            }
        } catch (Exception e) {
            AppLogger.logWarning("CommentInputViewController", "postCpcState error ", e);
        }
    }

    /**
     * Sends state "1" through the model only when adId has text; postCpcState passes "article" as
     * the entry.
     */
    public void sendCpcState(String adId, String clipId, String entry) {
        AppLogger.logVerbose(
                "CommentInputViewController",
                "postCpcState adId ： " + adId + "   clipId: " + clipId + "   entry： " + entry
        );

        if (StringUtils.hasText(adId)) {
            zhiyueModel.dataCpcState(activity, adId, clipId, "1", entry, new ResponseCallback<>());
        }
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setCommentCallback(CommentCallback commentCallback) {
        this.commentCallback = commentCallback;
    }

    /**
     * originalCheckBox is read without a null check, so the view must have it.
     */
    public void setCheckboxChecked(boolean checked) {
        inputView.originalCheckBox.setChecked(checked);
    }

    /**
     * Controls the toolbar's visibility on the view.
     */
    public void setSendEnabled(boolean enabled) {
        inputView.setToolbarVisible(enabled);
    }

    public void setReadyGate(GatedCallback readyGate) {
        this.readyGate = readyGate;
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    /**
     * Passes the value to the view's setMaxLength.
     */
    public void setInputType(int maxLength) {
        inputView.setMaxLength(maxLength);
    }

    /**
     * Unlike beginReply, originalSwitchLayout is not null-checked here. hintHidden records which
     * state was applied.
     */
    public void updateHintVisibility(boolean requireSupplement) {
        if (requireSupplement) {
            inputView.originalSwitchLayout.setVisibility(View.GONE);
            hintHidden = true;
        } else {
            inputView.originalSwitchLayout.setVisibility(View.VISIBLE);
            hintHidden = false;
        }
    }

    /**
     * Mirrors the flag into the view's replyToOwner field and swaps the switch label between its
     * two texts when the label exists.
     */
    public void setSupplementMode(boolean supplementMode) {
        this.supplementMode = supplementMode;
        inputView.replyToOwner = supplementMode;

        if (inputView.originalSwitchText != null) {
            if (supplementMode) {
                inputView.originalSwitchText.setText("补充到原文");
            } else {
                inputView.originalSwitchText.setText("私信发送");
            }
        }
    }

    /**
     * Overrides the target for the next submit only; each submit that gets past the ready gate
     * restores the default.
     */
    public void setCurrentReplyMeta(ReplyMeta replyMeta) {
        this.currentReplyMeta = replyMeta;
    }
}
