/*
 * Runs a comment input bar. It switches the emoticon, image and voice panels and the soft
 * keyboard, and it builds text, text-with-image/video and audio drafts, which it uploads through
 * DraftUploadTask. Each send path first checks for a logged-in, phone-bound user and then checks
 * the blacklist. The constructor fills the shared public fields, calls applyInputMode to bind
 * listeners for inputMode, and creates the ImageUploadController2 that holds the selected images.
 * Typed text is cached per article/group/subject in CommentDao: beginComment restores it,
 * submitComment saves or deletes it, and a successful send deletes it. The host activity must
 * forward picker results to onActivityResult.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSTBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.draft.AudioCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.service.draft.DraftUploadService;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.utils.DataStatistics.TraceActionCommiterBuilder;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.db2.CommentDao;
import app.db.model.CommentDraft2;
import app.device.DeviceInfo;
import app.draft.upload.ImageBatchUploader;
import app.draft.upload.VideoDraftUploader;
import app.event.CommentEvent;
import app.event.SendStateEvent;
import app.image.upload.BaseImageSelector;
import app.image.upload.ImageUploadController2;
import app.task.DraftUploadTask;
import app.task.UserActionLogger;
import app.task.VendorLoader;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.ViewUtils;
import app.util.audio.BaseAudioRecorder;
import emoticon.span.Emoticon;
import app.json.JsonWriter;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.util.List;

import org.apache.http.HttpException;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

/**
 * Every field is public and shared with the inner listener classes, so any of them may read or
 * change UI state while an upload is still running.
 */
@NBSInstrumented
public class CommentInputController {

    /**
     * Receives the recorded file path, the recorder's duration and the trimmed text from the box.
     * It is invoked from the max-duration listener and from the record button's ACTION_UP.
     */
    public interface AudioCommentCallback {
        void onAudioRecorded(String audioFilePath, long duration, String commentText);
    }

    /**
     * Invoked from each upload task's onFinished with the server's ActionMessage and a success
     * flag. Most send paths call it on failure as well as on success.
     */
    public interface CommentResultListener {
        void onCommentResult(ActionMessage actionMessage, boolean success);
    }

    /**
     * Receives restored draft text from loadCachedDraft when the cached commentId is "0". It
     * receives an empty string after a successful send when subjectId is "0".
     */
    public interface DraftTextListener {
        void onTextSaved(String text);
    }

    /**
     * addLayoutListener passes the visible frame height as the third argument, and it fires only
     * when visibility flips.
     */
    public interface KeyboardListener {
        void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight, int screenHeight);
    }

    /**
     * Called by SendClickListener just before it starts an upload on the external sendButton path.
     */
    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Fired when the placeholder falseText is tapped, which is bound only in inputMode 2.
     */
    public interface SubmitRequestListener {
        void onSubmitRequested();
    }

    /**
     * Turns a finished recording into an AudioCommentDraft. It sends the draft only after the user
     * passes the login and blacklist gate and the recorded file checks out as valid.
     */
    public class AudioCommentHandler implements AudioCommentCallback {
        @Override
        public void onAudioRecorded(String audioFilePath, long duration, String commentText) {
            // ensureLoggedIn may already have opened the login or phone-binding screen. This line
            // only returns the bar to its audioMode visibility.
            if (!ensureLoggedIn() || VendorLoader.checkBlacklist(model.getUser(), activity)) {
                setInputVisible(audioMode);
                return;
            }
            // The ids are read from commentTarget when the recording finishes, so a target changed
            // by beginComment meanwhile is used. A duration of 5 becomes the string "5".
            final AudioCommentDraft draft = new AudioCommentDraft(System.currentTimeMillis(), commentTarget.articleId, commentTarget.articleItemId, commentTarget.commentId, commentText, "m4a", audioFilePath, duration + "", 0, commentType);
            draft.setAreaId(getAreaId());
            draft.setEntry(getEntry());
            // An invalid file produces only a toast and is never uploaded. Gravity value 17 is
            // Gravity.CENTER, so both toast styles appear centred.
            if (!draft.isFileValid()) {
                if (activity != null) {
                    if (activity instanceof ArticleForumNewActivity || activity instanceof OrderCommentsActivity || (activity instanceof ArticleForumActivity)) {
                        ToastUtils2.showToast(activity, activity.getString(R.string.audio_file_invalid), 17, 0, 0);
                    } else {
                        ToastUtils2.showCenteredText(activity, activity.getString(R.string.audio_file_invalid));
                    }
                }
            } else {
                // The task calls send() to do the network work and then onFinished with its
                // result.
                new DraftUploadTask(model, draft, activity, application.getDraftManager(),
                        (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE), false, application.getDeviceInfo(),
                        new DraftUploadTask.DraftUploadListener() {

                            // A null ArticleComment is mapped to code -1. Otherwise the code is 0
                            // and the comment is serialized into extra. If serialization fails,
                            // extra stays unset but the code stays 0.
                            public ActionMessage send() throws HttpException, DataParserException {
                                ArticleComment uploadAudio = model.uploadAudio(draft.getAudioFile(), draft.getCommentType(), draft.getDuration(), draft.getArticleId(), draft.getCommentId(), draft.getPostText(), areaId, draft.getEntry());
                                ActionMessage actionMessage;
                                if (uploadAudio == null) {
                                    actionMessage = new ActionMessage(-1, "上传失败");
                                } else {
                                    actionMessage = new ActionMessage(0, "上传成功");
                                    try {
                                        actionMessage.setExtra(JsonWriter.toJson(uploadAudio));
                                    } catch (Exception exception) {
                                        exception.printStackTrace();
                                    }
                                }
                                return actionMessage;
                            }

                            // Unlike the text senders, this callback resets the bar whether or not
                            // the upload succeeded. Mode 1 clears or hides the bar, and mode 2
                            // goes back to the placeholder audio bar.
                            public void onFinished(boolean success, ActionMessage actionMessage) {
                                if (resultListener != null) {
                                    resultListener.onCommentResult(actionMessage, success);
                                }
                                if (inputMode == 1) {
                                    if (audioMode) {
                                        clearInput();
                                    } else {
                                        setInputVisible(false);
                                    }
                                } else if (inputMode == 2) {
                                    showAudioPanel();
                                }
                            }
                        }).execute(new Void[0]);
            }
            // Runs right after the task is started or the toast is shown, without waiting for the
            // upload. Bar visibility therefore follows audioMode at once.
            setInputVisible(audioMode);
        }
    }

    /**
     * Each instance records into its own file, named by the millisecond time of construction. One
     * instance lives in each record-button listener binding.
     */
    public class AudioRecorder extends BaseAudioRecorder {

        class RecordStateListener implements BaseAudioRecorder.AudioRecorderListener {
            RecordStateListener() {
            }

            public void onError(String msg) {
                // Stops the recorder, hides the recording overlay and shows msg.
                handleRecordError(AudioRecorder.this, msg);
            }

            /**
             * When the length limit is hit, the recording is handed to audioCallback before
             * stop(). The later ACTION_UP then sees isStopped() and does not send the file a
             * second time.
             */
            public void onMaxDurationReached() {
                ToastUtils2.showCenteredText(activity, "达到最大录音长度60s");
                inputView.startRecordLayout.setVisibility(View.INVISIBLE);
                inputView.cancelRecordLayout.setVisibility(View.INVISIBLE);
                if (!AudioRecorder.this.isStopped()) {
                    // The duration is read before stop(), so it reflects the full length recorded.
                    long duration = AudioRecorder.this.getDuration();
                    if (audioCallback != null) {
                        String comment = inputView.commentText.getText().toString().trim();
                        audioCallback.onAudioRecorded(AudioRecorder.this.filePath, duration, comment);
                        setInputTextAndCursor("");
                    }
                    AudioRecorder.this.stop();
                }
            }
        }

        public AudioRecorder(File audioDir) {
            // For audioDir "/a" and a creation time of 1234, the file path is "/a/1234".
            super(audioDir + File.separator + System.currentTimeMillis());
            setListener(new RecordStateListener());
        }


    }

    /**
     * An immutable description of what a comment replies to. The short constructor uses an empty
     * hint and articleId, a null item id and commentId "0".
     */
    public static class CommentTarget {
        public final String hint;
        public final String articleId;
        public final String commentId;
        public final String articleItemId;
        public final boolean publicMode;

        public CommentTarget(String hint, String articleId, String articleItemId, String commentId, boolean publicMode) {
            this.hint = hint;
            this.articleId = articleId;
            this.commentId = commentId;
            this.articleItemId = articleItemId;
            this.publicMode = publicMode;
        }

        public static CommentTarget createCommentTarget(String hint, String articleId, String articleItemId, String commentId, boolean publicMode) {
            return new CommentTarget(hint, articleId, articleItemId, commentId, publicMode);
        }

        public String getArticleId() {
            return this.articleId;
        }

        public String getCommentId() {
            return this.commentId;
        }

        public String getHint() {
            return this.hint;
        }

        public boolean isPublicMode() {
            return this.publicMode;
        }
    }

    @NBSInstrumented
    public class CommentClickListener implements View.OnClickListener {
        public CommentClickListener() {
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (inputView.voicePanel.getVisibility() == View.GONE) {
                inputView.commentKeyboard.setVisibility(View.VISIBLE);
                showMediaPanel();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    }

    /**
     * Every view the controller touches is reached through this object, so it must be set before
     * any method runs.
     */
    public CuttInputView inputView;
    public EmoticonTextEdit.Callback emoticonCallback;
    public Activity activity;
    /**
     * The Y coordinate of the ACTION_DOWN that started recording. Later Y values are measured
     * against it to detect the slide-to-cancel gesture.
     */
    public float touchStartY;
    /**
     * Set by ensureLoggedIn and cleared about a second later. While it is true, touch handlers
     * skip their extra login check, so one touch does not open the login screen again.
     */
    public boolean pendingLogin = false;
    /**
     * The time of the latest login prompt, used to decide whether the delayed reset should clear
     * pendingLogin.
     */
    public long loginPromptTime = 0;
    /**
     * The vertical slide distance, in touch-event pixels, beyond which a recording counts as
     * cancelled.
     */
    public float touchThreshold = 150.0f;
    /**
     * Found lazily in SendClickListener and hidden again when the upload ends or fails.
     */
    public View tipView;
    public CommentTarget commentTarget;
    public String commentType = CommentDraft.COMMENT_TYPE_ARTICLE;
    /**
     * Counts uploads in flight on the external sendButton path, which lets SendClickListener cap
     * concurrency.
     */
    public int pendingUploads = 0;
    public ZhiyueModel model;
    public ImageUploadController2 imageManager;
    public ZhiyueApplication application;
    /**
     * Passed to the login and phone-binding activities so the host can tell their results apart.
     */
    public int requestCode;
    public AudioCommentCallback audioCallback;
    /**
     * Compared in onActivityResult. The defaults are 501 for images and 502 for video.
     */
    public int imageRequestCode;
    public int videoRequestCode;
    public boolean keyboardVisible = false;
    public String groupId;
    public String subjectId;
    public String itemId;
    public String articleId;
    /**
     * The last draft read by loadCachedDraft.
     */
    public CommentDraft2 cachedComment;
    public CommentDao commentCache;
    public boolean audioMode;
    public InputMethodManager inputMethodManager;
    public RefreshListener refreshListener;
    /**
     * Copied onto every draft. It stays "0" unless setAreaId is called.
     */
    public String areaId = "0";
    /**
     * These four beans build one analytics event. resetEiData replaces them before each report.
     */
    public EventInfoBean eventInfo;
    public EiSTBean eiSt;
    public EiSourceBean eiSource;
    public EiDataBean eiData;
    public CommentResultListener resultListener;
    public SubmitRequestListener actionListener;
    public String entry = "";
    /**
     * When true, the forward checkbox is labelled as a supplement to the original post and swaps
     * the editor hint while it is checked.
     */
    public boolean replyMode = false;
    /**
     * An optional external send button. When it is set, it replaces inputView.postCommentButton
     * and routes sends through the capped DraftUploadTask path.
     */
    public Button sendButton;
    public DraftTextListener draftListener;
    /**
     * Mode 1 is the normal bar and mode 2 the audio-style bar with a placeholder. Mode 3 binds no
     * listeners.
     */
    public int inputMode;
    /**
     * The hint that was showing before the forward checkbox replaced it, restored when the box is
     * unchecked.
     */
    public String savedHint;
    public String logTag = "CuttInputViewController";

    /**
     * Uses inputMode 1 and the default request codes and target.
     */
    public CommentInputController(Activity activity, CuttInputView inputView, EmoticonTextEdit.Callback emoticonCallback, boolean audioMode) {
        this(activity, inputView, 1, emoticonCallback, audioMode);
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setEmoticonCallback(EmoticonTextEdit.Callback emoticonCallback) {
        // Applies the callback to the editor only. The emoticonCallback field keeps its old value,
        // and bindListeners re-applies that field.
        inputView.commentText.setCallBack(emoticonCallback);
    }

    public void setEntry(String entry) {
        this.entry = entry;
    }

    /**
     * Changes the placeholder falseText, not the real editor's hint.
     */
    public void setHint(String hang) {
        inputView.falseText.setHint(hang);
    }

    public void setActionListener(SubmitRequestListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The new list replaces any earlier selection rather than adding to it.
     */
    public void addImages(List<ImageDraftImpl> imageDraft) {
        imageManager.replaceImages(imageDraft);
        showImagePanel();
    }

    /**
     * The box is unchecked before replyMode changes. If it was checked, its listener runs under
     * the old replyMode value.
     */
    public void setReplyMode(boolean replyMode) {
        inputView.switchToSmsCheckBox.setChecked(false);
        this.replyMode = replyMode;
        if (this.replyMode) {
            inputView.switchToSmsText.setText("补充到原文");
        } else {
            inputView.switchToSmsText.setText("私信发送");
        }
    }

    public void setResultListener(CommentResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * An assigned sendButton takes the place of postCommentButton from here on, so both this
     * method and setSendButtonEnabled act on it.
     */
    public void setSendClickListener(View.OnClickListener sendClick) {
        if (sendButton != null) {
            inputView.postCommentButton = sendButton;
        }
        inputView.postCommentButton.setOnClickListener(sendClick);
    }

    /**
     * Empty or null text is ignored, so existing text is never wiped through this method.
     */
    public void setInputText(String text) {
        if (StringUtils.hasText(text)) {
            inputView.commentText.setText(text);
        }
    }

    public void setPendingLogin(boolean pendingLogin) {
        this.pendingLogin = pendingLogin;
    }

    /**
     * text must not be null. The cursor is placed after the last character.
     */
    public void setInputTextAndCursor(String text) {
        inputView.commentText.setText(text);
        inputView.commentText.setSelection(text.length());
    }

    public void setInputVisible(boolean visible) {
        if (visible) {
            inputView.setVisibility(View.VISIBLE);
        } else {
            inputView.setVisibility(View.GONE);
        }
    }

    public void setAttachmentVisible(boolean visible) {
        // Toggles only the textCountComment view.
        inputView.textCountComment.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Clears the text only when no external sendButton is set, and it keeps the selected images.
     * It closes all panels and hides the keyboard.
     */
    public void clearInput() {
        updateHint(false);
        resetPanels();
        ViewUtils.setSoftInputHidden(inputView.commentText, activity, true);
    }

    /**
     * Does nothing when the placeholder bar is already showing. Otherwise it swaps normalInput for
     * falseCommentKeyboard and hides the keyboard.
     */
    public void showAudioPanel() {
        if (inputView.falseCommentKeyboard.getVisibility() != View.VISIBLE) {
            updateHint(false);
            resetPanels();
            inputView.normalInput.setVisibility(View.GONE);
            inputView.falseCommentKeyboard.setVisibility(View.VISIBLE);
            ViewUtils.setSoftInputHidden(inputView.commentText, activity, true);
        }
    }

    /**
     * The three panels are mutually exclusive, and each icon's selected state mirrors its panel.
     * This method shows the emoticon panel and hides the keyboard.
     */
    public final void showEmoticonPanel() {
        if (inputView.voicePanel.getVisibility() == View.VISIBLE) {
            inputView.voicePanel.setVisibility(View.GONE);
            inputView.switchVoiceImage.setSelected(false);
        }
        if (inputView.moreInputPanel.getVisibility() == View.VISIBLE) {
            inputView.moreInputPanel.setVisibility(View.GONE);
            inputView.albumIcon.setSelected(false);
        }
        if (inputView.emoticonInputPanel.getVisibility() == View.GONE) {
            inputView.emoticonInputPanel.setVisibility(View.VISIBLE);
            inputView.emojiIcon.setSelected(true);
        }
        ViewUtils.setSoftInputHidden(inputView.commentText, activity, true);
    }

    /**
     * Shows the image panel but, unlike the other panel methods, leaves the keyboard alone. The
     * camera icon is always deselected here.
     */
    public final void showImagePanel() {
        if (inputView.emoticonInputPanel.getVisibility() == View.VISIBLE) {
            inputView.emoticonInputPanel.setVisibility(View.GONE);
            inputView.emojiIcon.setSelected(false);
        }
        if (inputView.voicePanel.getVisibility() == View.VISIBLE) {
            inputView.voicePanel.setVisibility(View.GONE);
            inputView.switchVoiceImage.setSelected(false);
        }
        if (inputView.moreInputPanel.getVisibility() == View.GONE) {
            inputView.moreInputPanel.setVisibility(View.VISIBLE);
            inputView.albumIcon.setSelected(true);
        }
        inputView.cameraIcon.setSelected(false);
    }

    /**
     * New beans are created so that no field from an earlier report carries over into the next
     * one.
     */
    public final void resetEiData() {
        eiData = null;
        eiData = new EiDataBean();
        eiSource = null;
        eiSource = new EiSourceBean();
        eventInfo = null;
        eventInfo = new EventInfoBean();
        eiSt = null;
        eiSt = new EiSTBean();
    }

    /**
     * Shows the voice panel by the same exclusive-panel rule and hides the keyboard.
     */
    public final void showMediaPanel() {
        if (inputView.emoticonInputPanel.getVisibility() == View.VISIBLE) {
            inputView.emoticonInputPanel.setVisibility(View.GONE);
            inputView.emojiIcon.setSelected(false);
        }
        if (inputView.moreInputPanel.getVisibility() == View.VISIBLE) {
            inputView.moreInputPanel.setVisibility(View.GONE);
            inputView.albumIcon.setSelected(false);
        }
        if (inputView.voicePanel.getVisibility() == View.GONE) {
            inputView.voicePanel.setVisibility(View.VISIBLE);
            inputView.switchVoiceImage.setSelected(true);
        }
        ViewUtils.setSoftInputHidden(inputView.commentText, activity, true);
    }

    /**
     * Clears the text only when no external sendButton exists. The hint depends on the activity
     * type. With clearImages true, it removes both the thumbnails and the manager's images.
     */
    public void updateHint(boolean clearImages) {
        if (sendButton == null) {
            inputView.commentText.setText("");
        }
        inputView.commentText.setEnabled(true);
        if ((activity instanceof ArticleForumNewActivity) || (activity instanceof ArticleForumActivity)) {
            inputView.commentText.setHint(activity.getString(R.string.hint_reply_owner));
        } else {
            inputView.commentText.setHint(activity.getString(R.string.hint_reply_post));
        }
        if (clearImages) {
            inputView.postImageHolder.removeAllViews();
            imageManager.clearImages(false);
        }
    }

    /**
     * Returns false when the checkbox view is absent.
     */
    public boolean isForwardChecked() {
        return inputView.switchToSmsCheckBox != null ? inputView.switchToSmsCheckBox.isChecked() : false;
    }

    /**
     * Clears the manager first, then removes the thumbnail views.
     */
    public void clearImages(boolean clearImages) {
        imageManager.clearImages(clearImages);
        inputView.postImageHolder.removeAllViews();
    }

    /**
     * Does nothing while any panel icon is selected. In mode 1 with audioMode, it clears the bar.
     * Otherwise, an active sticky SendStateEvent clears the bar and is deactivated. Without one,
     * empty text hides the bar, and non-empty text only collapses panels and the keyboard, keeping
     * the text.
     */
    public void onInputButtonClick() {
        if (!(inputView.switchVoiceImage.isSelected() || inputView.emojiIcon.isSelected() || inputView.albumIcon.isSelected() || inputView.cameraIcon.isSelected())) {
            if (inputMode == 1) {
                if (audioMode) {
                    clearInput();
                } else {
                    SendStateEvent sendStateEvent = EventBus.getDefault().getStickyEvent(SendStateEvent.class);
                    if (sendStateEvent == null || !sendStateEvent.isActive()) {
                        if (TextUtils.isEmpty(inputView.commentText.getText())) {
                            setInputVisible(false);
                        } else {
                            resetPanels();
                            ViewUtils.setSoftInputHidden(inputView.commentText, activity, true);
                        }
                    } else {
                        clearInput();
                        sendStateEvent.setActive(false);
                    }
                }
            } else if (inputMode == 2) {
                showAudioPanel();
            }
        }
    }

    /**
     * Looks the row up with type "article" and deletes it only if it exists, so calling this with
     * nothing cached is harmless.
     */
    public void deleteCommentCache(String articleId, String groupId, String subjectId) {
        if (commentCache.queryComment(articleId, "article", groupId, subjectId) != null) {
            commentCache.deleteComment(articleId, groupId, subjectId);
        }
    }

    /**
     * The label shows seconds followed by an apostrophe, starting from the value given. Each tick
     * reschedules itself one second later until the recorder stops, so 0 becomes 1, then 2, and so
     * on. new Handler() binds to the calling thread's Looper, so this must be called on a thread
     * that has one.
     */
    public final void updateRecordingTime(final int seconds, final AudioRecorder audioRecorder) {
        inputView.startRecordSeconds.setText(seconds + "\'");
        inputView.cancelRecordSeconds.setText(seconds + "\'");
        // Ticks once a second until the recorder stops.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (!audioRecorder.isStopped()) {
                    updateRecordingTime(seconds + 1, audioRecorder);
                }
            }
        }, 1000);
    }

    /**
     * Acts on sendButton whenever one is set, because it is swapped into postCommentButton.
     */
    public final void setSendButtonEnabled(boolean enabled) {
        if (sendButton != null) {
            inputView.postCommentButton = sendButton;
        }
        if (enabled) {
            inputView.postCommentButton.setEnabled(true);
        } else {
            inputView.postCommentButton.setEnabled(false);
        }
    }

    /**
     * Posts the work to the UI thread so it can be called from an upload callback on any thread.
     */
    private void restoreSendState() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setSendButtonEnabled(true);
                if (tipView != null) {
                    tipView.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    /**
     * The query uses articleId, itemId, groupId and subjectId, and only drafts with a timestamp
     * are considered. Inside the window, non-empty text is restored with the cursor at the end,
     * and draftListener is told when commentId is "0". Empty or expired drafts are deleted. A
     * timestamp that cannot be parsed is only logged, so nothing is restored.
     */
    public void loadCachedDraft() {
        if (activity instanceof VipMessageCenterActivity) {
            cachedComment = commentCache.queryComment(articleId, itemId, getGroupId(), getSubjectId());
        } else {
            cachedComment = commentCache.queryComment(articleId, itemId, groupId, subjectId);
        }
        if (cachedComment != null && StringUtils.hasText(cachedComment.getTimeStamp())) {
            long currentTimeMillis = System.currentTimeMillis();
            try {
                // Cached drafts are restored only within 48 hours.
                if (currentTimeMillis < Long.parseLong(cachedComment.getTimeStamp()) + 172800000) {
                    String commentText = cachedComment.getCommentText();
                    if (StringUtils.hasText(commentText)) {
                        inputView.commentText.setText(commentText);
                        inputView.commentText.setSelection(commentText.length());
                        if (StringUtils.nullSafeEquals(cachedComment.getCommentId(), "0") && draftListener != null) {
                            draftListener.onTextSaved(commentText);
                            return;
                        }
                        return;
                    }
                    inputView.commentText.setText("");
                    if (activity instanceof VipMessageCenterActivity) {
                        deleteCommentCache(articleId, getGroupId(), getSubjectId());
                    } else {
                        deleteCommentCache(articleId, groupId, subjectId);
                    }
                } else if (activity instanceof VipMessageCenterActivity) {
                    deleteCommentCache(articleId, getGroupId(), getSubjectId());
                } else {
                    deleteCommentCache(articleId, groupId, subjectId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public void setDraftListener(DraftTextListener draftListener) {
        this.draftListener = draftListener;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getAreaId() {
        return areaId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getEntry() {
        return entry;
    }

    public View getInputEditText() {
        return inputView.commentText;
    }

    public List<ImageDraftImpl> getImages() {
        return imageManager.getImages();
    }

    public CommentTarget getCommentTarget() {
        return commentTarget;
    }

    /**
     * Returns the root of the whole view hierarchy, not the input bar. isRootVisible tests that
     * root.
     */
    public View getRootView() {
        return inputView.getRootView();
    }

    public boolean isRootVisible() {
        return inputView.getRootView().getVisibility() == View.VISIBLE;
    }

    public String getInputText() {
        return inputView.commentText.getText().toString();
    }

    /**
     * Hides every open panel and clears the matching icons. It leaves the keyboard and the text
     * unchanged.
     */
    public void resetPanels() {
        if (inputView.emoticonInputPanel.getVisibility() == View.VISIBLE) {
            inputView.emoticonInputPanel.setVisibility(View.GONE);
            inputView.emojiIcon.setSelected(false);
        }
        if (inputView.moreInputPanel.getVisibility() == View.VISIBLE) {
            inputView.moreInputPanel.setVisibility(View.GONE);
            inputView.albumIcon.setSelected(false);
            inputView.cameraIcon.setSelected(false);
        }
        if (inputView.voicePanel.getVisibility() == View.VISIBLE) {
            inputView.voicePanel.setVisibility(View.GONE);
            inputView.switchVoiceImage.setSelected(false);
        }
    }

    /**
     * Used in mode 2. It binds everything bindListeners does and also forwards placeholder taps to
     * actionListener.
     */
    public final void bindSecondaryListeners() {
        bindListeners();
        inputView.falseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (actionListener != null) {
                    actionListener.onSubmitRequested();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * The editor stays unfocusable until it is touched or beginComment runs.
     */
    public final void disableInputFocus() {
        inputView.commentText.setFocusable(false);
    }

    /**
     * Setting a listener replaces any earlier one on the same view. Calling this again therefore
     * rebinds the listeners instead of stacking them, and the record button gets a fresh
     * AudioRecorder.
     */
    public final void bindListeners() {
        inputView.openEmoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showEmoticonPanel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // Gaining or losing focus both collapse the panels.
        inputView.commentText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
                resetPanels();
            }
        });
        inputView.commentText.setCallBack(emoticonCallback);
        // Returns false, so the EditText still handles the touch itself, for example to place the
        // cursor and open the keyboard. The login and blacklist checks here do not block typing.
        inputView.commentText.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                resetPanels();
                inputView.commentText.setEnabled(true);
                inputView.commentText.setFocusable(true);
                inputView.commentText.setFocusableInTouchMode(true);
                inputView.commentText.findFocus();
                inputView.commentText.requestFocus();
                if (!pendingLogin && ensureLoggedIn()) {
                    VendorLoader.checkBlacklist(model.getUser(), activity);
                }
                return false;
            }
        });
        // If the user is not logged in, it returns false. If blacklisted, it returns true and
        // consumes the action. Send or Done with text uploads a TextCommentDraft through
        // DraftUploadService. Empty text shows a toast.
        inputView.commentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (!ensureLoggedIn()) {
                    return false;
                }
                if (VendorLoader.checkBlacklist(model.getUser(), activity)) {
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE) {
                    String text = v.getText().toString();
                    if (StringUtils.hasText(text)) {
                        // The text is not cleared after queuing, and the draft takes its ids from
                        // commentTarget.
                        Draft item = new TextCommentDraft(System.currentTimeMillis(), commentTarget.articleId, commentTarget.articleItemId, commentTarget.commentId, text, false, 0);
                        item.setAreaId(areaId);
                        DraftUploadService.upload(activity, item, false);
                        return true;
                    }
                    ToastUtils2.showCenteredText(activity, "评论内容不能为空");
                }
                return false;
            }
        });
        inputView.openEmoticonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                showEmoticonPanel();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // One fade-in animation is loaded here and shared by every later rebinding of the record
        // button.
        Animation fadeInAnimation = AnimationUtils.loadAnimation(this.activity, R.anim.fade_in);
        bindVoiceTouchListener(application.getDeviceInfo(), fadeInAnimation);
        inputView.switchToVoiceButton.setOnClickListener(new CommentClickListener());
        setSendClickListener(new SendClickListener());
        // Appends "@" at the end of the text, not at the cursor, and closes the emoticon panel.
        inputView.openAtButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                inputView.commentText.append("@");
                if (inputView.emoticonInputPanel.getVisibility() == View.VISIBLE) {
                    inputView.emoticonInputPanel.setVisibility(View.GONE);
                    inputView.emojiIcon.setSelected(false);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        inputView.switchToSmsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        // This has an effect only in replyMode. Checking the box saves the current hint and shows
        // a supplement hint. Unchecking restores the saved hint, or the owner-reply resource when
        // nothing was saved.
        inputView.switchToSmsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (replyMode) {
                    if (isChecked) {
                        savedHint = inputView.commentText.getHint().toString();
                        inputView.commentText.setHint("补充内容");
                    } else if (StringUtils.hasText(savedHint)) {
                        inputView.commentText.setHint(savedHint);
                    } else {
                        inputView.commentText.setHint(activity.getString(R.string.hint_reply_owner));
                    }
                }
            }
        });
    }

    /**
     * init runs before any listener is bound. Unknown modes bind nothing.
     */
    public final void applyInputMode() {
        inputView.init(activity, inputMode);
        switch (inputMode) {
            case 1:
                bindListeners();
                return;
            case 2:
                inputView.normalInput.setVisibility(View.GONE);
                bindSecondaryListeners();
                return;
            case 3:
                ensureInputDummy();
                return;
            default:
                return;
        }
    }

    public final void ensureInputDummy() {
    }

    /**
     * Returns true only for a non-anonymous, phone-bound user. A missing or anonymous user opens
     * login with an extra of "0" when there is no target, the articleId when commentId is blank,
     * or "articleId,commentId" otherwise, such as "12,34". An unbound user is sent to phone
     * binding. Each call repeats these side effects.
     */
    public final boolean ensureLoggedIn() {
        User user = model.getUser();
        if (user == null || user.isAnonymous()) {
            pendingLogin = true;
            loginPromptTime = System.currentTimeMillis();
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    // A prompt at t=0 checked at t=1000 clears the flag because 1000 > 800. A
                    // newer prompt at t=500 moves loginPromptTime and keeps the flag set when the
                    // older runnable fires.
                    if (System.currentTimeMillis() > loginPromptTime + 800) {
                        setPendingLogin(false);
                    }
                }
            }, 1000);
            ToastUtils2.showCenteredText(activity, "必须先登录才能评论");
            String extra = "0";
            CommentTarget target = getCommentTarget();
            if (target == null || !StringUtils.hasText(target.getCommentId())) {
                if (target != null) {
                    extra = target.getArticleId();
                }
            } else {
                extra = target.getArticleId() + "," + target.commentId;
            }
            VipLoginActivity.startForResult(activity, requestCode, TraceActionCommiterBuilder.RegEntryType.COMMENT, extra);
            return false;
        } else if (user.isBinded()) {
            return true;
        } else {
            VipBindPhoneActivity.start(activity, requestCode, null, "bind");
            return false;
        }
    }

    public boolean isKeyboardVisible() {
        return keyboardVisible;
    }

    /**
     * Handles only the image and video request codes. A successful image pick clears the old
     * images first, so the new pick replaces them. The image panel stays open when images exist or
     * an active SendStateEvent is present. Otherwise the panels collapse.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == imageRequestCode || requestCode == videoRequestCode) {
            if (requestCode == imageRequestCode && resultCode == Activity.RESULT_OK) {
                imageManager.clearImages(false);
            }
            imageManager.onActivityResult(requestCode, resultCode, data);
            List<ImageDraftImpl> images = imageManager.getImages();
            if (images == null || images.size() <= 0) {
                SendStateEvent sendStateEvent = EventBus.getDefault().getStickyEvent(SendStateEvent.class);
                if (sendStateEvent == null || !sendStateEvent.isActive()) {
                    resetPanels();
                } else {
                    showImagePanel();
                }
            } else {
                showImagePanel();
            }
        }
    }

    public void insertEmoticon(Emoticon emoticon) {
        // Inserts the emoticon into the editor through EmotionInputFragment's static helper.
        EmotionInputFragment.insertEmoticon(inputView.commentText, emoticon);
    }

    public void deleteEmoticon() {
        EmotionInputFragment.deleteEmoticon(inputView.commentText);
    }

    /**
     * Stops the recorder and hides only the start overlay; the cancel overlay keeps its current
     * state.
     */
    public final void handleRecordError(BaseAudioRecorder audioRecorder, String errorMsg) {
        audioRecorder.stop();
        inputView.startRecordLayout.setVisibility(View.INVISIBLE);
        ToastUtils2.showCenteredText(activity, errorMsg);
    }

    /**
     * Reports only when a sticky CommentEvent has fromType 33 or 44. The two branches differ only
     * in the cc value. The video flag is set to "1" when the URL is non-empty. The event is
     * serialized with Gson and committed under "10009". It is called inside send() whatever the
     * comment call returned.
     */
    public final void reportVideoComment(TextImageCommentDraft draft, String videoUrl) {
        CommentEvent commentEvent = EventBus.getDefault().getStickyEvent(CommentEvent.class);
        if (commentEvent != null) {
            if (commentEvent.getFromType() == 33) {
                resetEiData();
                eiSource.setbType("0000");
                eiSource.setClipId(commentEvent.getClipId());
                eiSource.setItemId(draft.getArticleItemId());
                eiSource.setReply(draft.getCommentId());
                eiSource.setSbId(commentEvent.getSbId());
                eiSource.setTab(commentEvent.getTab());
                eiSource.setCc("c_t_l");
                eiData.setC(draft.getPostText());
                if (!TextUtils.isEmpty(videoUrl)) {
                    eiData.setVideo("1");
                }
                eiData.setItemType(commentEvent.getItemType());
                eventInfo.setD(eiData);
                eventInfo.setS(eiSource);
                eiSt.setCom("6");
                eventInfo.setSt(eiSt);
                Gson gson = new Gson();
                new UserActionLogger().commitOriginLog("10009", NBSGsonInstrumentation.toJson(gson, eventInfo));
            } else if (commentEvent.getFromType() == 44) {
                resetEiData();
                eiSource.setbType("0000");
                eiSource.setClipId(commentEvent.getClipId());
                eiSource.setItemId(draft.getArticleItemId());
                eiSource.setReply(draft.getCommentId());
                eiSource.setSbId(commentEvent.getSbId());
                eiSource.setTab(commentEvent.getTab());
                eiSource.setCc("c_l");
                eiData.setC(draft.getPostText());
                if (!TextUtils.isEmpty(videoUrl)) {
                    eiData.setVideo("1");
                }
                eiData.setItemType(commentEvent.getItemType());
                eventInfo.setD(eiData);
                eventInfo.setS(eiSource);
                eiSt.setCom("6");
                eventInfo.setSt(eiSt);
                Gson gson = new Gson();
                new UserActionLogger().commitOriginLog("10009", NBSGsonInstrumentation.toJson(gson, eventInfo));
            }
        }
    }

    /**
     * Mirrors reportVideoComment but sets the img flag, which is "1" when the joined image string
     * is non-empty.
     */
    public final void reportImageComment(TextImageCommentDraft draft, String imgUrl) {
        CommentEvent commentEvent = EventBus.getDefault().getStickyEvent(CommentEvent.class);
        if (commentEvent != null) {
            if (commentEvent.getFromType() == 33) {
                resetEiData();
                eiSource.setbType("0000");
                eiSource.setClipId(commentEvent.getClipId());
                eiSource.setItemId(draft.getArticleItemId());
                eiSource.setReply(draft.getCommentId());
                eiSource.setSbId(commentEvent.getSbId());
                eiSource.setTab(commentEvent.getTab());
                eiSource.setCc("c_t_l");
                eiData.setC(draft.getPostText());
                if (!TextUtils.isEmpty(imgUrl)) {
                    eiData.setImg("1");
                }
                eiData.setItemType(commentEvent.getItemType());
                eventInfo.setD(eiData);
                eventInfo.setS(eiSource);
                eiSt.setCom("6");
                eventInfo.setSt(eiSt);
                Gson gson = new Gson();
                new UserActionLogger().commitOriginLog("10009", NBSGsonInstrumentation.toJson(gson, eventInfo));
            } else if (commentEvent.getFromType() == 44) {
                resetEiData();
                eiSource.setbType("0000");
                eiSource.setClipId(commentEvent.getClipId());
                eiSource.setItemId(draft.getArticleItemId());
                eiSource.setReply(draft.getCommentId());
                eiSource.setSbId(commentEvent.getSbId());
                eiSource.setTab(commentEvent.getTab());
                eiSource.setCc("c_l");
                eiData.setC(draft.getPostText());
                if (!TextUtils.isEmpty(imgUrl)) {
                    eiData.setImg("1");
                }
                eiData.setItemType(commentEvent.getItemType());
                eventInfo.setD(eiData);
                eventInfo.setS(eiSource);
                eiSt.setCom("6");
                eventInfo.setSt(eiSt);
                Gson gson = new Gson();
                new UserActionLogger().commitOriginLog("10009", NBSGsonInstrumentation.toJson(gson, eventInfo));
            }
        }
    }

    /**
     * Uses request code 500, video code 502, image code 501, and a default target with commentId
     * "0".
     */
    public CommentInputController(Activity activity, CuttInputView inputView, int mode,
                                  EmoticonTextEdit.Callback emoticonCallback, boolean audioMode) {
        this(activity, inputView, mode, 500, emoticonCallback,
                audioMode, CommentTarget.createCommentTarget("", "", null, "0", false),
                CommentDraft.COMMENT_TYPE_ARTICLE, 502, 501);
    }

    /**
     * The activity must be a ZhiyueActivity because of the cast below.
     */
    public CommentInputController(final Activity activity, final CuttInputView inputView, int inputMode, int requestCode,
                                  EmoticonTextEdit.Callback emoticonCallback, boolean audioMode, CommentTarget target, String commentType,
                                  int videoRequestCode, int imageRequestCode) {
        this.inputView = inputView;
        this.activity = activity;
        commentTarget = target;
        this.commentType = commentType;
        // application and model must be assigned before applyInputMode, because bindListeners
        // reads application.getDeviceInfo() and touch handlers use model.
        application = ZhiyueApplication.getInstance();
        model = application.getZhiyueModel();
        this.requestCode = requestCode;
        audioCallback = new AudioCommentHandler();
        this.imageRequestCode = imageRequestCode;
        this.videoRequestCode = videoRequestCode;
        this.emoticonCallback = emoticonCallback;
        this.audioMode = audioMode;
        this.inputMode = inputMode;
        commentCache = new CommentDao(activity);
        // imageManager is created after the listeners are bound. The listeners read it only when
        // later events arrive.
        applyInputMode();
        // The bar starts visible only in audioMode, and the editor starts unfocusable.
        setInputVisible(audioMode);
        disableInputFocus();
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imageManager = new ImageUploadController2((ZhiyueActivity) activity, application.getDeviceInfo(),
                application.getImageRequestManager(), inputView.takePhotoButton, inputView.selectPhotoButton,
                inputView.postImageHolder, DensityUtils.dp2px(activity, 85.0f), 9, Boolean.valueOf(false),
                videoRequestCode, imageRequestCode, new BaseImageSelector.SelectionListener() {
            // With selectedCount > 0, the badge shows the count, for example "3". A count of zero
            // hides the badge, the image panel and the album icon's selected state.
            public void onCountChanged(int maxCount, int selectedCount) {
                if (selectedCount > 0) {
                    inputView.cueNumberButton.setText(selectedCount + "");
                    inputView.cueNumberButton.setVisibility(View.VISIBLE);
                    return;
                }
                inputView.cueNumberButton.setVisibility(View.GONE);
                inputView.moreInputPanel.setVisibility(View.GONE);
                inputView.albumIcon.setSelected(false);
            }
        }, new ImageUploadController2.ClickCallback() {
            // Marks the camera icon when the take-photo button is tapped, hides the keyboard, and
            // re-shows the image panel when images are already selected.
            public void onClick2(View v) {
                if (v == inputView.takePhotoButton) {
                    inputView.cameraIcon.setSelected(true);
                }
                ViewUtils.setSoftInputHidden(inputView.commentText, activity, true);
                if (imageManager.getImages().size() > 0) {
                    showImagePanel();
                }
            }
        }, inputView.moreInputPanel);
        ViewUtils.setSoftInputHidden(inputView.commentText, activity, true);
    }

    /**
     * Each call adds another global layout listener. A decor view 2000 tall with 1200 visible
     * gives 0.6, so the keyboard counts as shown, and the listener receives (true, 800, 1200). The
     * stored keyboardVisible is updated after the comparison so the next layout compares against
     * it.
     */
    public void addLayoutListener(final KeyboardListener keyboardListener) {
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int visibleHeight = rect.bottom - rect.top;
                int screenHeight = decorView.getHeight();
                int keyboardHeight = screenHeight - visibleHeight;
                // The keyboard counts as shown when less than 80% of the window stays visible.
                boolean keyboardVisible = ((double) visibleHeight) / ((double) screenHeight) < 0.8d;
                if (keyboardVisible != CommentInputController.this.keyboardVisible) {
                    keyboardListener.onKeyboardVisibilityChanged(keyboardVisible, keyboardHeight, visibleHeight);
                }
                CommentInputController.this.keyboardVisible = keyboardVisible;
            }
        });
    }

    /**
     * The target is stored before the gate, so the login extra uses it. Returns false when gated.
     * The text is cleared before loadCachedDraft, so a restored draft is not overwritten. The bar
     * is made visible and the panels collapse last.
     */
    public boolean beginComment(CommentTarget target) {
        commentTarget = target;
        if (!ensureLoggedIn() || (ensureLoggedIn() && VendorLoader.checkBlacklist(model.getUser(), activity))) {
            return false;
        }
        String hint = target.getHint();
        setReplyMode(target.isPublicMode());
        if (StringUtils.hasText(hint)) {
            inputView.commentText.setHint(hint);
        }
        if (inputView.falseCommentKeyboard != null) {
            inputView.falseCommentKeyboard.setVisibility(View.GONE);
        }
        inputView.normalInput.setVisibility(View.VISIBLE);
        inputView.commentText.setText("");
        inputView.commentText.setSelection(0);
        inputView.commentText.setEnabled(true);
        inputView.commentText.setFocusable(true);
        inputView.commentText.setFocusableInTouchMode(true);
        inputView.commentText.findFocus();
        inputView.commentText.requestFocus();
        // Asks for the keyboard to be shown.
        ViewUtils.setSoftInputHidden(inputView.commentText, activity, false);
        inputMethodManager.toggleSoftInput(0, 2);
        loadCachedDraft();
        setInputVisible(true);
        resetPanels();
        return true;
    }

    /**
     * Each binding owns one AudioRecorder, created when the listener is created, so every
     * rebinding prepares a new file.
     */
    public final void bindVoiceTouchListener(final DeviceInfo deviceInfo, final Animation fadeIn) {
        inputView.recordButton.setOnTouchListener(new View.OnTouchListener() {
            public AudioRecorder recorder = new AudioRecorder(deviceInfo.getAudioDir());

            public boolean onTouch(View v, MotionEvent event) {
                // The result of this check does not stop recording. It only triggers the login,
                // binding or blacklist handling.
                if (!pendingLogin && ensureLoggedIn()) {
                    VendorLoader.checkBlacklist(model.getUser(), activity);
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // With the microphone permission, the press disables the editor and send
                        // button, pins normalInput to the bottom, shows the overlay, starts
                        // recording and the seconds ticker, and records the start Y.
                        if (XXPermissions.isHasPermission(activity, "android.permission.RECORD_AUDIO")) {
                            inputView.recordNoticeText.setVisibility(View.GONE);
                            inputView.voiceBackground.setVisibility(View.VISIBLE);
                            inputView.commentText.setEnabled(false);
                            setSendButtonEnabled(false);
                            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.normal_input);
                            inputView.normalInput.setLayoutParams(params);
                            inputView.startRecordLayout.setVisibility(View.VISIBLE);
                            inputView.startRecordLayout.startAnimation(fadeIn);
                            recorder.start();
                            updateRecordingTime(0, recorder);
                            touchStartY = event.getY();
                            break;
                        } else if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
                            XXPermissions permissionRequest = XXPermissions.with(activity);
                            permissionRequest.permission("android.permission.RECORD_AUDIO");
                            permissionRequest.request(new OnPermission() {
                                @Override
                                public void noPermission(List<String> permissions, boolean once) {
                                    DialogHelper.showTwoButtonDialog(activity, LayoutInflater.from(activity),
                                            "申请权限", "该功能需要获取麦克风权限，请在应用权限中开启", "去开启", new DialogHelper.ClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            XXPermissions.gotoPermissionSettings(activity);
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    }, new DialogHelper.ClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            NBSActionInstrumentation.onClickEventEnter(v, this);
                                            NBSActionInstrumentation.onClickEventExit();
                                        }
                                    });
                                }

                                @Override
                                public void hasPermission(List<String> permissions, boolean once) {
                                }
                            });
                            break;
                        }
                        break;
                    // Restores the editor, send button, layout and overlays on every release or
                    // cancel.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        inputView.commentText.setEnabled(true);
                        setSendButtonEnabled(true);
                        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, R.id.normal_input);
                        inputView.normalInput.setLayoutParams(params2);
                        inputView.recordNoticeText.setVisibility(View.VISIBLE);
                        inputView.voiceBackground.setVisibility(View.GONE);
                        inputView.startRecordLayout.setVisibility(View.INVISIBLE);
                        inputView.cancelRecordLayout.setVisibility(View.INVISIBLE);
                        // Rebinds the listener so the next press records into a new file.
                        bindVoiceTouchListener(deviceInfo, fadeIn);
                        // Only a recording still running is evaluated. A recording already stopped
                        // by the length limit or an error was handled earlier.
                        if (!recorder.isStopped()) {
                            long lastRecordDuration = recorder.getDuration();
                            recorder.stop();
                            float releaseY = 0.0f;
                            try {
                                releaseY = event.getY();
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                            // Sliding farther than the threshold cancels the recording.
                            if (Math.abs(releaseY - touchStartY) <= touchThreshold) {
                                if (audioCallback != null) {
                                    String comment = inputView.commentText.getText().toString().trim();
                                    // A getDuration() value below 2 is discarded silently, and the
                                    // text is kept.
                                    if (lastRecordDuration >= 2) {
                                        audioCallback.onAudioRecorded(recorder.getFilePath(), lastRecordDuration, comment);
                                        setInputTextAndCursor("");
                                    }
                                }
                                // In the message-center activity, a kept recording also closes the
                                // voice panel.
                                if (activity instanceof VipMessageCenterActivity) {
                                    inputView.voicePanel.setVisibility(View.GONE);
                                    inputView.switchVoiceImage.setSelected(false);
                                    return false;
                                }
                                return false;
                            }
                            return false;
                        }
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        // MOVE events after stop() are ignored.
                        if (recorder.isStopped()) {
                            return false;
                        }
                        float f2 = 0.0f;
                        try {
                            f2 = event.getY();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        float deltaY = Math.abs(f2 - touchStartY);
                        // The overlays preview the outcome of releasing at this point, using the
                        // same threshold as ACTION_UP.
                        if (deltaY > touchThreshold) {
                            inputView.startRecordLayout.setVisibility(View.INVISIBLE);
                            inputView.cancelRecordLayout.setVisibility(View.VISIBLE);
                        } else {
                            inputView.startRecordLayout.setVisibility(View.VISIBLE);
                            inputView.cancelRecordLayout.setVisibility(View.INVISIBLE);
                        }
                        return false;
                }
                return false;
            }
        });
    }

    /**
     * Saves a draft when text or images are present. Otherwise it clears the hint and thumbnails
     * and deletes the cached row. Only the text and a millisecond timestamp are cached; images are
     * not. The bar and keyboard are hidden either way.
     */
    public void submitComment() {
        String commentText = getInputText();
        List<ImageDraftImpl> images = imageManager.getImages();
        if (StringUtils.isBlank(commentText) && (images == null || images.size() == 0)) {
            inputView.commentText.setHint("");
            inputView.postImageHolder.removeAllViews();
            deleteCommentCache(getArticleId(), getGroupId(), getSubjectId());
        } else {
            saveCommentCache(new CommentDraft2(getArticleId(), getItemId(), getGroupId(), getSubjectId(),
                    getInputText(), System.currentTimeMillis() + ""));
        }
        setInputVisible(false);
        ViewUtils.setSoftInputHidden(inputView.commentText, activity, true);
    }

    /**
     * Looks up an existing row by the draft's user id, type, article id and comment id. The row is
     * rewritten only when its text changed, and a new one is inserted when none exists.
     */
    public void saveCommentCache(CommentDraft2 draft) {
        CommentDraft2 commentDraft = commentCache.queryComment(draft.getUserId(), draft.getType(),
                draft.getArticleId(), draft.getCommentId());
        if (commentDraft != null) {
            if (!StringUtils.nullSafeEquals(commentDraft.getCommentText(), draft.getCommentText())) {
                commentCache.replaceComment(draft);
            }
        } else {
            commentCache.insert(draft);
        }
    }

    @NBSInstrumented
    public class SendClickListener implements View.OnClickListener {
        public SendClickListener() {
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            String commentText = getInputText();
            List<ImageDraftImpl> images = imageManager.getImages();
            if (StringUtils.isBlank(commentText) && (images == null || images.size() == 0)) {
                ToastUtils2.showCenteredText(activity, "评论内容不能为空");
                NBSActionInstrumentation.onClickEventExit();
                return;
            }

            final TextImageCommentDraft draft = new TextImageCommentDraft(System.currentTimeMillis(),
                    commentTarget.articleId, commentTarget.articleItemId, commentTarget.commentId,
                    commentText, images, 0, commentType);
            draft.setAreaId(getAreaId());
            draft.setEntry(getEntry());
            draft.setAtUserIds(inputView.commentText.getAtUserIds());
            // When the forward box is checked, msgType is 1 for a public target and 2 otherwise.
            // Unchecked, it is left unset.
            if (isForwardChecked()) {
                draft.setMsgType(commentTarget.isPublicMode() ? 1 : 2);
            }
            // This branch applies only when an external sendButton is present and visible, and it
            // checks login and blacklist before anything else.
            if (sendButton != null && sendButton.getVisibility() == View.VISIBLE) {
                if (!ensureLoggedIn() || VendorLoader.checkBlacklist(model.getUser(), activity)) {
                    if (VendorLoader.checkBlacklist(model.getUser(), activity)) {
                        ToastUtils2.showResource(activity, R.string.forum_comment_blocked_post_failed);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                setSendButtonEnabled(true);
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
                // At most three of these uploads run at once.
                pendingUploads++;
                if (pendingUploads > 3) {
                    pendingUploads--;
                } else {
                    new DraftUploadTask(model, draft, activity, application.getDraftManager(),
                            (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE), false, application.getDeviceInfo(),
                            new DraftUploadTask.DraftUploadListener() {

                                // Images are uploaded first. A non-null message from the uploader
                                // becomes the task result, and commentGrab is skipped.
                                public ActionMessage send() throws HttpException, DataParserException {
                                    ActionMessage imagesUploadReturnMessage = new ImageBatchUploader()
                                            .uploadJoinedBySemicolon(model, draft.getImages());
                                    if (imagesUploadReturnMessage != null) {
                                        return imagesUploadReturnMessage;
                                    }
                                    return model.commentGrab(draft.getArticleId());
                                }

                                // The counter drops on both success and failure. The hint, text
                                // and images are cleared only on success.
                                public void onFinished(boolean success, ActionMessage actionMessage) {
                                    pendingUploads--;
                                    updateHint(success);
                                    if (success) {
                                        imageManager.clearImages(false);
                                        if (draftListener != null && StringUtils.nullSafeEquals(getSubjectId(), "0")) {
                                            draftListener.onTextSaved("");
                                        }
                                        if (activity instanceof VipMessageCenterActivity) {
                                            deleteCommentCache(getArticleId(), getGroupId(), getSubjectId());
                                        } else {
                                            deleteCommentCache(getArticleId(), getGroupId(), getSubjectId());
                                        }
                                    }
                                    if (resultListener != null) {
                                        resultListener.onCommentResult(actionMessage, success);
                                    }
                                }
                            }).execute(new Void[0]);
                }
            } else if (!VendorLoader.checkBlacklist(model.getUser(), activity)) {
                setSendButtonEnabled(false);
                tipView = activity.findViewById(R.id.tv_afn_toast);
                if (tipView != null) {
                    tipView.setVisibility(View.VISIBLE);
                }
                // This is the video path, taken when the first attachment is not of IMAGE type.
                // Only that first item is uploaded.
                if (draft.getImages() != null && draft.getImages().size() != 0 && ((ImageDraftImpl) draft.getImages().get(0)).getType() != ImageDraftImpl.TYPE.IMAGE) {
                    new VideoDraftUploader(activity, (ImageDraftImpl) draft.getImages().get(0),
                            new VideoDraftUploader.UploadCallback() {
                                @Override
                                public void success(final String coverUri, final String uplooadUri, String width_height) {
                                    if (TextUtils.isEmpty(coverUri) || TextUtils.isEmpty(uplooadUri)) {
                                        fail("empty cover or upload uri");
                                        return;
                                    }
                                    // The comment task is created and executed from this plain
                                    // background thread.
                                    new Thread() {
                                        @Override
                                        public void run() {
                                            try {
                                                new DraftUploadTask(model, draft, activity, application.getDraftManager(),
                                                        (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE), false, true, application.getDeviceInfo(), new DraftUploadTask.DraftUploadListener() {
                                                    public ActionMessage send() throws HttpException, DataParserException {
                                                        // The video is sent as "uploadUri|coverUri", for
                                                        // example "v.mp4|c.jpg", with an empty image field.
                                                        ActionMessage commentArticle = model.commentArticle(draft.getArticleId(), draft.getArticleItemId(),
                                                                draft.getCommentId(), draft.getPostText(), false, "",
                                                                draft.getCommentType(), draft.getAreaId(), draft.getEntry(), draft.getAtUserIds(), draft.getMsgType(), uplooadUri + "|" + coverUri);
                                                        reportVideoComment(draft, uplooadUri);
                                                        return commentArticle;
                                                    }

                                                    // Re-enables send and hides the tip on any outcome.
                                                    // On success it clears images, empties the saved
                                                    // text for subjectId "0", deletes the cache and
                                                    // collapses the bar by inputMode. The result is
                                                    // always reported.
                                                    public void onFinished(boolean success, ActionMessage actionMessage) {
                                                        setSendButtonEnabled(true);
                                                        if (tipView != null) {
                                                            tipView.setVisibility(View.INVISIBLE);
                                                        }
                                                        updateHint(success);
                                                        if (success) {
                                                            imageManager.clearImages(false);
                                                            if (draftListener != null && StringUtils.nullSafeEquals(getSubjectId(), "0")) {
                                                                draftListener.onTextSaved("");
                                                            }
                                                            if (activity instanceof VipMessageCenterActivity) {
                                                                deleteCommentCache(getArticleId(), getGroupId(), getSubjectId());
                                                            } else {
                                                                deleteCommentCache(getArticleId(), getGroupId(), getSubjectId());
                                                            }
                                                            if (inputMode == 1) {
                                                                if (audioMode) {
                                                                    clearInput();
                                                                } else {
                                                                    setInputVisible(false);
                                                                }
                                                            } else if (inputMode == 2) {
                                                                showAudioPanel();
                                                            }
                                                        }
                                                        if (resultListener != null) {
                                                            resultListener.onCommentResult(actionMessage, success);
                                                        }
                                                    }
                                                }).execute(new Void[0]);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();
                                }

                                @Override
                                public void fail(String error) {
                                    AppLogger.logVerbose(logTag, "upload fail:" + error);
                                    restoreSendState();
                                    if (!TextUtils.isEmpty(error)) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtils2.showToast(activity, "视频上传失败，请重试", 17, 0, 0);
                                            }
                                        });
                                    } else {
                                        VideoDraftUploadService.stopService(activity);
                                    }
                                }

                                @Override
                                public void progress(String k, double v) {
                                    // Progress is only logged. The UI shows no percentage.
                                    AppLogger.logVerbose(logTag, "upload progress:" + k + "   v:" + v);
                                }
                            }).upload();

                } else {
                    // This is the text and image path. Images are uploaded first, and their server
                    // results are joined by semicolons and passed as the comment's image field.
                    new DraftUploadTask(model, draft, activity, application.getDraftManager(),
                            (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE), false, true, application.getDeviceInfo(),
                            new DraftUploadTask.DraftUploadListener() {

                                public ActionMessage send() throws HttpException, DataParserException {
                                    ImageBatchUploader imageBatchUploader = new ImageBatchUploader();
                                    ActionMessage imagesUploadReturnMessage = imageBatchUploader
                                            .uploadJoinedBySemicolon(model, draft.getImages());
                                    if (imagesUploadReturnMessage != null) {
                                        return imagesUploadReturnMessage;
                                    }
                                    ActionMessage commentArticle = model.commentArticle(draft.getArticleId(), draft.getArticleItemId(),
                                            draft.getCommentId(), draft.getPostText(), false, imageBatchUploader.joinedMessages,
                                            draft.getCommentType(), draft.getAreaId(), draft.getEntry(), draft.getAtUserIds(), draft.getMsgType());
                                    // joinedMessages doubles as the analytics image flag, so a
                                    // text-only comment sends no img flag.
                                    reportImageComment(draft, imageBatchUploader.joinedMessages);
                                    return commentArticle;
                                }

                                public void onFinished(boolean success, ActionMessage actionMessage) {
                                    setSendButtonEnabled(true);
                                    if (tipView != null) {
                                        tipView.setVisibility(View.INVISIBLE);
                                    }
                                    updateHint(success);
                                    if (success) {
                                        imageManager.clearImages(false);
                                        if (draftListener != null && StringUtils.nullSafeEquals(getSubjectId(), "0")) {
                                            draftListener.onTextSaved("");
                                        }
                                        if (activity instanceof VipMessageCenterActivity) {
                                            deleteCommentCache(getArticleId(), getGroupId(), getSubjectId());
                                        } else {
                                            deleteCommentCache(getArticleId(), getGroupId(), getSubjectId());
                                        }
                                        if (inputMode == 1) {
                                            if (audioMode) {
                                                clearInput();
                                            } else {
                                                setInputVisible(false);
                                            }
                                        } else if (inputMode == 2) {
                                            showAudioPanel();
                                        }
                                    }
                                    if (resultListener != null) {
                                        resultListener.onCommentResult(actionMessage, success);
                                    }
                                }
                            }).execute(new Void[0]);
                }
            } else {
                // A blacklisted user on the non-sendButton path gets only this toast and no
                // upload.
                ToastUtils2.showResource(activity, R.string.forum_comment_blocked_post_failed);
            }
            // Every path that reaches here hides the keyboard. The early returns above leave it
            // unchanged.
            ViewUtils.setSoftInputHidden(inputView.commentText, activity, true);
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
