/*
 * Starts the upload task that matches the intent's "type" extra for a draft. startUpload first
 * checks the network; without one it sets a reason on the draft, shows a toast and stops the
 * upload service. Otherwise the types "Subject", "SecondHand", "Help" and "Article" each start
 * their own publish task. A null draft or any other type, including none, stops the service
 * instead.
 */
package app.draft.upload;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.Draft;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;

import app.device.DeviceInfo;
import app.util.AppLogger;
import app.util.ToastUtils2;

/**
 * 按 intent 中的 type 分发视频草稿的上传任务
 */

public class VideoUploader {
    public Draft draft;
    public Context context;
    
    public DeviceInfo networkChecker;
    public String type;

    public Intent intent;

    public VideoUploader(ZhiyueModel model,
                         Draft draft,
                         Context context,
                         DraftManager draftManager,
                         boolean needConfirm,
                         DeviceInfo networkChecker,
                         Intent intent) {
        AppLogger.logVerbose("VideoUploader", "VideoUploader ");
        this.draft = draft;
        this.context = context;
        this.networkChecker = networkChecker;
        this.intent = intent;
        if (intent != null) {
            // When the intent is null, type stays null and dispatchByType ends by stopping the
            // service.
            type = intent.getStringExtra("type");
        }
    }

    public final void dispatchByType() {
        if (draft == null) {
            VideoDraftUploadService.stopService(context);
        } else {
            AppLogger.logVerbose("VideoUploader", "doPost type:" + type);
            // Each match builds its task from the same context and intent, then hands over the
            // draft.
            if ("Subject".equals(type)) {
                /* 发动态 */
                MomentPublishTask momentPublishTask = new MomentPublishTask(context, intent);
                momentPublishTask.uploadDraft(draft);
            } else if ("SecondHand".equals(type)) {
                /* 发二手 */
                SecondHandPublishTask secondHandPublishTask = new SecondHandPublishTask(context, intent);
                secondHandPublishTask.uploadDraft(draft);
            } else if ("Help".equals(type)) {
                QueryTask draftPublishTask = new QueryTask(context, intent);
                draftPublishTask.uploadDraft(draft);
            } else if ("Article".equals(type)) {
                ArticleUploadTask articleUploadTask = new ArticleUploadTask(context, intent);
                articleUploadTask.uploadDraft(draft);
            } else {
                VideoDraftUploadService.stopService(context);
            }
        }
    }

    public void startUpload() {
        if (!networkChecker.isNetworkAvailable()) {
            if (draft != null) {
                // The same text is stored on the draft as its reason and shown in the toast.
                draft.setReason("无法连接到网络，请检查网络配置");
            }
            ToastUtils2.showCenteredText(context, "无法连接到网络，请检查网络配置");
            VideoDraftUploadService.stopService(context);
        } else {
            dispatchByType();
        }
    }
}
