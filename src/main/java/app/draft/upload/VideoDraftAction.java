/*
 * Uploads a TougaoDraft's video attachment, if it has one, and then hands the draft to the
 * subclass through onUploadComplete; a draft with no attachment or with an image first goes
 * straight there. On a failed video upload it stops VideoDraftUploadService and calls
 * onUploadFinished. Alongside this it offers helpers: analytics reports built from JSON objects or
 * Gson-serialized beans, a notification builder that reuses one tag and id so each notice replaces
 * the last, and commitUserClick, which sends a post-button click record and then stops the same
 * service.
 */
package app.draft.upload;

import app.task.QueryTask;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.ayncio.UserClickCommiter;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.event.SubmitStickyEvent;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.tracking.EventReporter;
import app.userhome.DraftIntentFactory;
import app.util.AppLogger;
import app.util.StringUtils;

import io.rong.eventbus.EventBus;

import org.json.JSONObject;
import androidx.core.app.NotificationCompat;

@NBSInstrumented
public abstract class VideoDraftAction {

    public Context context;
    public ZhiyueApplication application;
    public ZhiyueModel model;
    public NotificationManager notificationManager;

    public TougaoDraft tougaoDraft;
    /**
     * Failure notification text is failText followed by hintText; both are public and can be
     * replaced before showNotification.
     */
    public String failText = "上传失败";
    public String hintText = "，点击进入草稿箱";
    public static final class UiHandler extends Handler {
    }


    /**
     * Created during field initialization with the no-argument Handler constructor, so it binds to
     * the looper of the thread that constructs this object; that thread needs a looper.
     */
    public UiHandler handler = new UiHandler();

    /**
     * Application, model and notification manager come from the global ZhiyueApplication instance,
     * not from the passed context.
     */
    public VideoDraftAction(Context context) {
        this.context = context;
        this.application = ZhiyueApplication.getInstance();
        this.model = application.getZhiyueModel();
        this.notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

    }

    /**
     * Called with isImage false and empty ids when there is no video, or with true plus the
     * uploader's imageId and imageInfo after a video upload.
     */
    public abstract void onUploadComplete(TougaoDraft tougaoDraft,boolean isImage,String imageId,String Video);

    // 视频上传失败后的回调
    public void onUploadFinished(){
    }

    public void reportButtonClick(String eventDomain, String status, String mView) {
        try {
            // Reports only once per submit: a sticky SubmitStickyEvent must exist with fromId
            // equal to eventDomain, and it is removed before reporting so a second call returns
            // early.
            SubmitStickyEvent submitStickyEvent = EventBus.getDefault().getStickyEvent(SubmitStickyEvent.class);
            if (submitStickyEvent == null) {
                return;
            } else if (!submitStickyEvent.getFromId().equals(eventDomain)) {
                return;
            }
            EventBus.getDefault().removeStickyEvent(SubmitStickyEvent.class);
            JSONObject keyValue = new JSONObject();
            // putOpt leaves out null keys or values, so a null page is simply absent.
            keyValue.putOpt("from_id", eventDomain);
            keyValue.putOpt("page", mView);
            JSONObject widgetInfoJsonObject = new JSONObject();
            JSONObject widgetJson = new JSONObject();
            widgetJson.putOpt("widget_type", "BUTTON");
            widgetJson.putOpt("widget_name", "post_button");
            widgetJson.putOpt("widget_status", status);
            widgetInfoJsonObject.putOpt("widget_info", widgetJson);
            EventReporter.reportAction("SHQ_R_1626328848301", "CLICK_WIDGET", keyValue, widgetInfoJsonObject);
        } catch (Exception e) {
            // Any failure, including a null fromId, is logged as a warning and never propagates to
            // the caller.
            AppLogger.logWarning("VideoDraftAction", "btnOnReport ReportUtils.report error ", e);
        }
    }

    /**
     * Wraps clip, subject, item and status into an EventInfoBean, serializes it with Gson through
     * the NBS wrapper, and commits it under log content type "1".
     */
    public void reportPostResult(String clipId, String subjectId,String itemId,String actionName) {
        try {
            EiDataBean d = new EiDataBean();
            EiSourceBean s = new EiSourceBean();
            EventInfoBean r = new EventInfoBean();
            s.setbType("10000");
            s.setCe("post");
            r.setS(s);
            d.setClipId(clipId);
            d.setSubjectId(subjectId);
            d.setItemId(itemId);
            d.setStatus(actionName);
            r.setD(d);
            r.setT("900005");
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLogWithType(logContentType1, "10008", NBSGsonInstrumentation.toJson(gson, r));
        } catch (Exception e) {
            AppLogger.logWarning("VideoDraftAction", "commtiPostResult error ", e);
        }
    }

    public void reportPostEvent(TougaoDraft draft, String eventCode, String actionMessage) {
        // Nothing is logged for a blank action message.
        if (StringUtils.isBlank(actionMessage)) {
            return;
        }

        // A null or empty entry becomes an empty domain.
        String domain = TextUtils.isEmpty(draft.getEntry()) ? "" : draft.getEntry();
        String eventName = eventCode;
        String issueId = draft.getIssueId();
        // Example: eventCode "post" with issueId "12" becomes "post_12"; without an issue id the
        // code is used alone.
        if (StringUtils.hasText(issueId)) {
            eventName = eventName + "_" + issueId;
        }
        UserActionLogger logger = new UserActionLogger();
        logger.commitCheckTel(domain, eventName, "", actionMessage);
    }

    /**
     * Same pattern as reportPostResult, with the business type in the source bean and the clip,
     * article, image and video ids in the data bean.
     */
    public void postSuccessResultCommit(String businessType, String clipItemId, String articleId, String imageId, String videoId) {
        try {
            EiSourceBean s = new EiSourceBean();
            EventInfoBean d = new EventInfoBean();
            EiDataBean v = new EiDataBean();
            d.setT("900038");
            s.setCe("submit");
            s.setType(businessType);
            v.setClipId(clipItemId);
            v.setItemId(articleId);
            v.setImage(imageId);
            v.setVideo(videoId);
            d.setD(v);
            d.setS(s);
            Gson gson = new Gson();
            new UserActionLogger().commitOriginLogWithType(logContentType1, "10023",
                    NBSGsonInstrumentation.toJson(gson, d));
        } catch (Exception e) {
            AppLogger.logWarning("VideoDraftAction", "postSuccessResultCommit error ", e);
        }
    }


    /**
     * Content type passed to every commitOriginLogWithType call in this class.
     */
    private static final String logContentType1 = "1";

    // 状态：1 上传中，2 上传成功，3 上传失败
    public NotificationCompat.Builder buildNotification(Draft draft,
                                                     int flagNoClear) {
        // Same as DraftUploadTask's builder, but every context comes from the application; flag 1
        // is ongoing, others auto-cancel, and only flag 3 opens the draft.
        String channel = "cuttN1";

        NotificationCompat.Builder notification = new NotificationCompat.Builder(
                application.getApplicationContext(), channel);
        notification.setContentText(draft.viewPostText());

        if (flagNoClear == 1) {
            notification.setOngoing(true);
        } else {
            notification.setAutoCancel(true);
        }

        Intent intent = new Intent();
        if (flagNoClear == 3) {
            intent = DraftIntentFactory.create(application.getApplicationContext(), draft);
        }

        PendingIntent contentIntent = PendingIntent.getActivity(application.getApplicationContext(), 10001,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        notification.setContentIntent(contentIntent);
        return notification;
    }

    /**
     * Unlike DraftUploadTask, reads no uploading count and sets no badge; success text is fixed
     * and failure text comes from the two public fields.
     */
    public void showNotification(Draft draft, int flagNoClear,
                                    String resultString) {
        // 取得Notification.Builder
        NotificationCompat.Builder notification = buildNotification(draft, flagNoClear);

        String title = "";
        if (3 == flagNoClear) {
            notification.setSmallIcon(R.drawable.attitude_falseinfo_icon);
            title = context.getString(R.string.notification_upload_failed);
            if (StringUtils.hasText(draft.getReason())) {
                title += ":" + draft.getReason();
            }
            notification.setContentText(failText + hintText);
        } else if (1 == flagNoClear) {
            notification.setSmallIcon(R.drawable.upload_gif3);
            title = application.getApplicationContext().getString(R.string.notification_uploading_progress);
            notification.setContentText("正在上传：" + draft.viewPostText());
        } else if (2 == flagNoClear) {
            notification.setSmallIcon(R.drawable.post_success);

            // A resultString of "1" selects the wait-for-verify title; anything else, including
            // null, selects the plain success title.
            if (StringUtils.nullSafeEquals(resultString, "1")) {
                title = context
                        .getString(R.string.notification_uploadsuccess_post_wait_verify);
            } else {
                title = context
                        .getString(R.string.notification_uploadsuccess_post);
            }
            notification.setContentText(" 1 条上传成功");

            notification.setAutoCancel(true);
        }
        notification.setWhen(System.currentTimeMillis());
        title = draft.name() + title;
        notification.setContentTitle(title);
        notification.setTicker(title);
        final String tag = "10001";
        final int notificationId = 10001;
        // Shares tag "10001" and id 10001, so each call replaces the previous notification.
        notificationManager.notify(tag, notificationId, notification.build());
    }


    /**
     * Null drafts are ignored; any other draft must be a TougaoDraft or the cast below throws.
     */
    public void uploadDraft(Draft draft) {
        if (draft == null) {
            return;
        }
        AppLogger.logVerbose("VideoDraftAction", "upload type:" + draft.getPostText());
        this.tougaoDraft = (TougaoDraft) draft;
        // Only the first attachment decides: no attachments or an image first skips the video
        // upload, anything else is uploaded as video.
        if (tougaoDraft.getImages() == null || tougaoDraft.getImages().size() == 0 || tougaoDraft.getImages().get(0).getType() == ImageDraftImpl.TYPE.IMAGE) {
            onUploadComplete(tougaoDraft,false,"","");
        } else {
            // Only that first attachment is passed to the uploader; its callbacks drive the rest.
            VideoDraftUploader uploader = new VideoDraftUploader(context, tougaoDraft.getImages().get(0), new VideoDraftUploader.UploadCallback() {
                @Override
                public void success(String imageId, String videoId, String imageInfo) {
                    AppLogger.logVerbose("VideoDraftAction", "upload success  imageId: " + imageId
                            + "   videoId: " + videoId + "    text: " + imageInfo);
                    // imageInfo is passed as the fourth argument; videoId is only logged here.
                    onUploadComplete(tougaoDraft,true,imageId,imageInfo);
                }

                @Override
                public void progress(String UploadScene, double progress) {
                    AppLogger.logVerbose("VideoDraftAction", "upload progress:" + UploadScene + "   v:" + progress);
                }

                @Override
                public void fail(String failMsg) {
                    AppLogger.logVerbose("VideoDraftAction", "upload fail:" + failMsg);
                    // A non-empty message posts the service stop through the handler, while an
                    // empty one stops it directly; either way onUploadFinished runs right after,
                    // before a posted stop executes.
                    if (!TextUtils.isEmpty(failMsg)) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                VideoDraftUploadService.stopService(context);
                            }
                        });
                    } else {
                        VideoDraftUploadService.stopService(context);
                    }
                    onUploadFinished();
                }
            });
            uploader.upload();
        }
    }

    public void commitUserClick(TougaoDraft draft, String actionMessage){
        String domain = TextUtils.isEmpty(draft.getEntry()) ? "" : draft.getEntry();
        String traceKey = TextUtils.isEmpty(draft.getShowType()) ? "" : draft.getShowType();
        // A blank action message is sent as "0".
        String postButtonType = TextUtils.isEmpty(actionMessage) ? "0" : actionMessage;
        // Without a show type nothing is sent and the service stops at once.
        if(TextUtils.isEmpty(draft.getShowType())){
            VideoDraftUploadService.stopService(context);
            return;
        }
        UserClickCommiter commiter = new UserClickCommiter(ZhiyueApplication.getInstance());
        commiter.commit("postbt", "3", domain,
                postButtonType, traceKey, new QueryTask.QueryCallback<ActionMessage>() {

                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void handle(Exception e, ActionMessage r, int bytes) {
                        // Runs for success and error alike, so the service stops after every
                        // committed click.
                        VideoDraftUploadService.stopService(context);
                    }

                });
    }
}
