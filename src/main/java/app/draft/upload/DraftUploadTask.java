/*
 * Uploads one draft in the background: it shows an ongoing notification, registers the draft with
 * DraftManager, sends it through the poster matching its class with one retry, then records state
 * 2 or 3, replaces the notification and broadcasts. Every notification uses tag "10001" and id
 * 10001, so each one replaces the previous. Failure reasons are stored on the draft itself, where
 * the failure event and the notification title read them.
 */
package app.draft.upload;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.article.ArticleComment;
import com.dormevio.zhiyue.android.model.meta.draft.ArticleDraft;
import com.dormevio.zhiyue.android.model.meta.draft.ArticlePostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.AudioCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.PostDraft;
import com.dormevio.zhiyue.android.model.meta.draft.SecondHandTougaoDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TextCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TextImageCommentDraft;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.view.controller.BadgeRequestFactory;
import com.guanquan.R;

import app.analytics.EventTracker;
import app.device.DeviceInfo;
import app.userhome.DraftIntentFactory;
import app.userhome.DraftNavigator;
import app.util.StringUtils;
import androidx.core.app.NotificationCompat;

public class DraftUploadTask extends BackgroundTask {

	public ZhiyueModel zhiyueModel;

	public Draft draft;

	public Context context;

	/**
	 * Keeps upload state and counts: addDraft, updateUploadStat with 2 or 3, and
	 * getUploadingCount, which feeds notification text and the badge.
	 */
	public DraftManager uploadCallback;

	public NotificationManager notificationManager;

	/**
	 * When true, runTask first reports a retry event with the draft's text.
	 */
	public boolean shouldCopyText;

	public DeviceInfo networkMonitor;

	public DraftUploadTask(ZhiyueModel zhiyueModel, Draft draft,
			Context context, DraftManager uploadCallback,
			NotificationManager notificationManager, boolean shouldCopyText,
			DeviceInfo networkMonitor) {
		super();
		this.zhiyueModel = zhiyueModel;
		this.draft = draft;
		this.context = context;
		this.uploadCallback = uploadCallback;
		this.notificationManager = notificationManager;
		this.shouldCopyText = shouldCopyText;
		this.networkMonitor = networkMonitor;
	}

	@Override
	public void runTask() {
		final String text = draft.viewPostText();
		if (shouldCopyText) {
			EventTracker.trackDraftRetry(context, text);
		}

		final String tag = "10001";
		final int notificationId = 10001;

		// Removes any notification left by an earlier run, since every notification of this task
		// uses tag "10001" and id 10001.
		notificationManager.cancel(tag, notificationId);

		// State 1 posts an ongoing notification; it is shown before addDraft registers the draft,
		// so its count and badge are read first.
		showNotification(draft, 1, "");

		uploadCallback.addDraft(draft);

		boolean success = false;

		if (!networkMonitor.isNetworkAvailable()) {
			setFailReason("无法连接到网络，请检查网络配置");
		} else {
			ActionMessage result1 = uploadByType();
			// Exactly one retry: a null result or any non-zero code triggers a second call, and
			// that second result is final.
			if (null == result1 || result1.getCode() != 0) {
				// 上传一次不成功，再次尝试
				result1 = uploadByType();
			}

			// On success handleUploadResult already records state 2 and notifies; on failure it
			// only stores the reason for the block below.
			success = handleUploadResult(result1, text);
		}

		// Covers both the no-network case and failed uploads; the reason set earlier on the draft
		// goes to the failure event and the notification title.
		if (!success) {
			EventTracker.trackDraftFailed(context, draft.getReason());

			uploadCallback.updateUploadStat(draft, 3);
			finishNotify(draft, 3, "");
		}
	}

	// 状态：1 上传中，2 上传成功，3 上传失败
	public final NotificationCompat.Builder buildNotification(Draft draft,
			int flagNoClear) {
		// Flag 1 makes the notification ongoing and other flags auto-cancel; only flag 3 opens the
		// draft via DraftIntentFactory, the rest carry an empty Intent.
		String channel = "cuttN1";

		NotificationCompat.Builder notification = new NotificationCompat.Builder(context, channel);
		notification.setContentText(draft.viewPostText());

		if (flagNoClear == 1) {
			notification.setOngoing(true);
		} else {
			notification.setAutoCancel(true);
		}

		Intent intent = new Intent();
		if (flagNoClear == 3) {
			intent = DraftIntentFactory.create(context, draft);
		}

		PendingIntent contentIntent = PendingIntent.getActivity(context, 10001,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		notification.setContentIntent(contentIntent);
		return notification;
	}

	public final ActionMessage uploadByType() {
		// The instanceof order decides the poster: if one draft class extends another, the first
		// matching branch wins, so moving a branch can route drafts elsewhere.
		if (draft instanceof ArticlePostDraft) {
			return new ConfirmContribPoster(zhiyueModel).convert(draft);
		} else if (draft instanceof ArticleDraft) {
			return new ArticleDraftPoster(zhiyueModel).convert(draft);
		} else if (draft instanceof PostDraft) {
			return new PostDraftSubmitter(zhiyueModel).convert(draft);
		} else if (draft instanceof AudioCommentDraft) {
			ArticleComment ac = new AudioCommentUploader(zhiyueModel)
					.convert(draft);
			// The audio uploader returns a comment, not a message, so a null comment maps to code
			// -1 and any other result to code 0.
			return null == ac ? new ActionMessage(-1, "上传失败")
					: new ActionMessage(0, "上传成功");
		} else if (draft instanceof TextCommentDraft) {
			return new TextCommentSender(zhiyueModel).convert(draft);
		} else if (draft instanceof TextImageCommentDraft) {
			return new TextImageCommentSender(zhiyueModel).convert(draft);
		} else if (draft instanceof SecondHandTougaoDraft) {
			return new SecondHandTougaoSubmitter(zhiyueModel).convert(draft);
		} else if (draft instanceof TougaoDraft) {
			return new TougaoSender(zhiyueModel).convert(draft);
		} else {
			// Unknown draft types get code -1; runTask then retries once and fails with this
			// message as the reason.
			return new ActionMessage(-1, "未定义处理方法");
		}
	}

	public final boolean handleUploadResult(ActionMessage result, final String text) {
		boolean success = false;
		if (result != null) {
			if (result.getCode() == 0) {
				success = true;

				uploadCallback.updateUploadStat(draft, 2);
				EventTracker.trackDraftSuccess(context, text);
				// The result's extra string is passed on; showNotification treats "1" as the
				// wait-for-verify title.
				finishNotify(draft, 2, result.getExtra());
			} else {
				success = false;
				setFailReason(result.getMessage());
			}
		} else {
			success = false;
			setFailReason("上传结果返回为空");
		}
		return success;
	}

	public final void setFailReason(final String reason) {
		draft.setReason(reason);
	}

	public final void finishNotify(Draft draft, int uploadState, String resultString) {
		showNotification(draft, uploadState, resultString);
		sendUploadBroadcast();
	}

	public final void sendUploadBroadcast() {
		context.sendBroadcast(DraftNavigator.buildBroadcastIntent());
	}

	public void showNotification(Draft draft, int flagNoClear,
			String resultString) {
		// 取得Notification.Builder
		NotificationCompat.Builder notification = buildNotification(draft,
				flagNoClear);
		int uc = uploadCallback.getUploadingCount();

		String title = "";
		if (3 == flagNoClear) {
			notification.setSmallIcon(R.drawable.attitude_falseinfo_icon);
			title = context.getString(R.string.notification_upload_failed);
			if (StringUtils.hasText(draft.getReason())) {
				// Example: reason "X" gives the failure string plus ":X", and draft.name() is
				// prefixed further down.
				title += ":" + draft.getReason();
			}
			notification.setContentText(" " + uc + " 条上传失败，点击进入草稿箱");
		} else if (1 == flagNoClear) {
			notification.setSmallIcon(R.drawable.upload_gif3);
			title = context
					.getString(R.string.notification_uploading_progress);
			notification.setContentText("正在上传：" + draft.viewPostText());
		} else if (2 == flagNoClear) {
			notification.setSmallIcon(R.drawable.post_success);

			if (StringUtils.nullSafeEquals(resultString, "1")) {
				title = context
						.getString(R.string.notification_uploadsuccess_post_wait_verify);
			} else {
				title = context
						.getString(R.string.notification_uploadsuccess_post);
			}
			// Example: with uc 2 the text says one upload succeeded and 2 still failed; with uc 0
			// the suffix is empty.
			notification.setContentText(" 1 条上传成功"
					+ (uc == 0 ? "" : "，仍有 " + uc + " 条上传失败"));
			if (uc == 0) {
				notification.setAutoCancel(true);
			}
		}
		notification.setWhen(System.currentTimeMillis());
		// The draft's name always leads the title, which also serves as the ticker.
		title = draft.name() + title;
		notification.setContentTitle(title);
		notification.setTicker(title);
		final String tag = "10001";
		final int notificationId = 10001;
		notificationManager.notify(tag, notificationId, notification.build());

		BadgeRequestFactory.updateBadge(context, uc, BadgeRequestFactory.Type.draft);
	}

}
