/*
 * Uploads one draft through a caller-supplied listener and keeps a single status notification, the
 * draft manager's upload state and analytics in step with the outcome. doInBackground clears the
 * old notification and registers the draft as uploading. It checks the network, calls
 * listener.send with one retry on HttpException, and turns the reply into success or failure in
 * handleResponse. Failures record state 3 and a failure notification. onPostExecute may toast the
 * message and always hands succeeded and result to listener.onFinished. The skipCallback and
 * skipRetry flags turn off the notification, the addDraft call and the failure bookkeeping, but
 * not the success state update.
 */
package app.task;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.CommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoCommentActivity;
import com.dormevio.zhiyue.android.view.controller.BadgeRequestFactory;
import com.guanquan.R;

import app.analytics.EventTracker;
import app.device.DeviceInfo;
import app.draft.upload.DraftManager;
import app.userhome.DraftIntentFactory;
import app.userhome.DraftNavigator;
import app.image.cache.BaseAsyncTask;
import app.util.StringUtils;
import app.util.ToastUtils2;

import org.apache.http.HttpException;
import androidx.core.app.NotificationCompat;

public class DraftUploadTask extends BaseAsyncTask<Void, Void, Void> {

    public Context context;
    public Draft draft;
    public DraftManager uploader;
    public NotificationManager notificationManager;

    /**
     * Set on both the offline and online paths of doInBackground, then read by onPostExecute for
     * the toast and the listener callback.
     */
    public ActionMessage result;
    public boolean succeeded;
    public boolean showToast;
    /**
     * When this or skipRetry is true, the uploading and failure notifications are skipped, as are
     * uploader.addDraft and the failure state update; a successful upload still records state 2.
     */
    public boolean skipCallback;
    /**
     * Cleared in the constructor for CommentDraft instances, which makes showNotification return
     * at once, so comment drafts never post or update the status notification.
     */
    public boolean notifiable;
    public boolean skipRetry;
    public DeviceInfo appContext;
    /**
     * Read once from the draft at construction and reused for the retry and success analytics
     * events.
     */
    public String postText;

    public DraftUploadListener listener;

    public DraftUploadTask(final ZhiyueModel model, final Draft draft, Context context, DraftManager uploader, NotificationManager notificationManager, boolean showToast, DeviceInfo appContext, DraftUploadListener listener) {
        this(model, draft, context, uploader, notificationManager, showToast, false, appContext, listener);
    }

    public DraftUploadTask(final ZhiyueModel model, final Draft draft, Context context, DraftManager uploader, NotificationManager notificationManager, boolean showToast, boolean sendDraft2OnlineForum, DeviceInfo appContext, DraftUploadListener listener) {
        // Delegates with skipCallback and skipRetry both false, so the full notification and
        // bookkeeping flow applies.
        this(model, draft, context, uploader, notificationManager, showToast, false, false, appContext, listener);
    }

    public DraftUploadTask(final ZhiyueModel model, final Draft draft, Context context, DraftManager uploader, NotificationManager notificationManager, boolean showToast, boolean skipCallback, boolean skipRetry, DeviceInfo appContext, DraftUploadListener listener) {
        this.succeeded = false;
        this.result = null;
        this.skipCallback = false;
        this.notifiable = true;
        this.draft = draft;
        this.context = context;
        this.uploader = uploader;
        this.notificationManager = notificationManager;
        this.showToast = showToast;
        this.skipCallback = skipCallback;
        this.skipRetry = skipRetry;
        this.appContext = appContext;
        this.postText = draft.getPostText();
        this.listener = listener;
        if (draft instanceof CommentDraft) {
            this.notifiable = false;
        }
    }

    @Override
    public Void doInBackground(Void... params) {
        if (showToast) {
            // showToast is used as the marker that this run is a user retry, and that is the only
            // case logged as a retry event.
            EventTracker.trackDraftRetry(context, postText);
        }
        // Uses the same tag and id that showNotification posts with, so any earlier status for a
        // draft upload is removed before the new attempt.
        notificationManager.cancel("10001", 10001);
        if (!skipCallback && !skipRetry) {
            showNotification(draft, 1, "");
            uploader.addDraft(draft);
        }

        succeeded = false;
        result = null;
        if (!appContext.isNetworkAvailable()) {
            // The reason is set here because handleResponse is skipped on this path, and the
            // failure tracking below reads draft.getReason().
            draft.setReason("无法连接到网络，请检查网络配置");
            result = new ActionMessage(-1, "无法连接到网络，请检查网络配置");
        } else {
            try {
                // A first HttpException causes exactly one more send. If that also fails, the
                // result gets code -1. A DataParserException on either try gets code -2.
                result = listener.send();
            } catch (HttpException e) {
                try {
                    result = listener.send();
                } catch (HttpException ex) {
                    ex.printStackTrace();
                    result = new ActionMessage(-1, "网络错误");
                } catch (DataParserException ex) {
                    ex.printStackTrace();
                    result = new ActionMessage(-2, "数据错误");
                }
            } catch (DataParserException e) {
                e.printStackTrace();
                result = new ActionMessage(-2, "数据错误");
            } finally {
                // A send that returns null without throwing is turned into a code -1 failure, so
                // handleResponse sees a non-null message here.
                if (result == null) {
                    result = new ActionMessage(-1, "上传失败");
                }
            }
            succeeded = handleResponse(result);
        }

        // Reached on the offline path too. The draft is marked with state 3, and notifyProgress
        // posts the failure notification and broadcasts a list refresh.
        if (!succeeded && !skipCallback && !skipRetry) {
            EventTracker.trackDraftFailed(context, draft.getReason());
            uploader.updateUploadStat(draft, 3);
            notifyProgress(draft, 3, "");
        }

        return null;
    }

    @Override
    public void onPostExecute(Void v) {
        super.onPostExecute(v);
        // The server or error message is toasted only when there is one and the context is none of
        // the four listed activity types.
        if (result != null && StringUtils.hasText(result.getMessage()) && context != null && !(context instanceof ArticleForumNewActivity) && !(context instanceof OrderCommentsActivity) && !(context instanceof ArticleForumActivity) && !(context instanceof VideoCommentActivity)) {
            ToastUtils2.showToast(context, result.getMessage(), Gravity.CENTER, 0, 0);
        }
        // Runs whatever the outcome, so the listener always learns the final succeeded flag and
        // message.
        listener.onFinished(succeeded, result);
    }

    /**
     * A negative code is a failure, and its message becomes the draft's reason. Zero or any
     * positive code is a success. For example, code -2 returns false and stores the parser-error
     * text, while code 0 marks state 2 and returns true.
     */
    public final boolean handleResponse(ActionMessage result) {
        if (result == null) {
            draft.setReason("上传结果返回为空");
            return false;
        }
        if (result.getCode() < 0) {
            draft.setReason(result.getMessage());
            return false;
        }
        // State 2 and the success event are recorded even when the skip flags are set; only the
        // success notification and broadcast depend on them.
        uploader.updateUploadStat(draft, 2);
        EventTracker.trackDraftSuccess(context, postText);
        if (!skipCallback && !skipRetry) {
            notifyProgress(draft, 2, result.getExtra());
        }
        return true;
    }

    /**
     * Posts the notification first, then broadcasts DraftNavigator's refresh intent so receivers
     * can reload the draft list.
     */
    public final void notifyProgress(Draft draft, int stat, String extra) {
        showNotification(draft, stat, extra);
        broadcastRefresh();
    }

    public final void broadcastRefresh() {
        context.sendBroadcast(DraftNavigator.createRefreshIntent());
    }

    public interface DraftUploadListener {

        ActionMessage send() throws HttpException, DataParserException;

        void onFinished(boolean succeeded, ActionMessage result);
    }

    // stat: 1 = uploading, 2 = finished, 3 = failed
    public void showNotification(Draft draft, int stat, String extra) {
        // Every stat value still reaches the notify and badge calls below when notifiable is true.
        // Stats other than 1, 2 or 3 keep only the text set by buildNotification.
        if (!notifiable) {
            return;
        }
        NotificationCompat.Builder builder = buildNotification(draft, stat);
        // uploadingCount is read from the uploader and used in the content text and as the badge
        // number.
        int uploadingCount = uploader.getUploadingCount();
        String content = "";
        if (stat == 3) {
            builder.setSmallIcon(R.drawable.attitude_falseinfo_icon);
            content = context.getString(R.string.notification_upload_failed);
            if (StringUtils.hasText(draft.getReason())) {
                // The failure reason, when present, is appended after a colon to the title's
                // content part.
                content = content + ":" + draft.getReason();
            }
            builder.setContentText(" " + uploadingCount + " 条上传失败，点击进入草稿箱");
        } else if (stat == 1) {
            builder.setSmallIcon(R.drawable.upload_gif3);
            content = context.getString(R.string.notification_uploading_progress);
            builder.setContentText("正在上传：" + draft.viewPostText());
        } else if (stat == 2) {
            builder.setSmallIcon(R.drawable.post_success);
            // An extra equal to "1" picks the wait-verify success string; any other value,
            // including null, picks the plain success string.
            content = StringUtils.nullSafeEquals(extra, "1") ? context.getString(R.string.notification_uploadsuccess_post_wait_verify) : context.getString(R.string.notification_uploadsuccess_post);
            builder.setContentText(" 1 条上传成功" + (uploadingCount == 0 ? "" : "，仍有 " + uploadingCount + " 条上传失败"));
            // The success notification auto-cancels only when the uploader reports no remaining
            // uploads.
            if (uploadingCount == 0) {
                builder.setAutoCancel(true);
            }
        }
        builder.setWhen(System.currentTimeMillis());
        // The title is draft.name() followed by the state-specific content string, and it is also
        // used as the ticker.
        String title = draft.name() + content;
        builder.setContentTitle(title);
        builder.setTicker(title);
        // Tag "10001" with id 10001 means every state replaces the same single notification rather
        // than stacking new ones.
        notificationManager.notify("10001", 10001, builder.build());
        BadgeRequestFactory.updateBadge(context, uploadingCount, BadgeRequestFactory.Type.draft);
    }

    public final NotificationCompat.Builder buildNotification(Draft draft, int stat) {
        // Uses the "cuttN1" channel id. The content text set here is overwritten by
        // showNotification for stats 1, 2 and 3.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "cuttN1");
        builder.setContentText(draft.viewPostText());

        if (stat == 1) {
            // An uploading notification is ongoing so it cannot be swiped away. Finished and
            // failed ones clear when tapped.
            builder.setOngoing(true);
        } else {
            builder.setAutoCancel(true);
        }

        Intent intent = new Intent();
        if (stat == 3) {
            // Only a failed notification opens a screen for the draft. Other states get an empty
            // Intent.
            intent = DraftIntentFactory.createIntent(context, draft);
        }
        // Request code 10001 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras on each call.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 10001, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);
        return builder;
    }
}
