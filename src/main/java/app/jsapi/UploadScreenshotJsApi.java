/*
 * Uploads a screenshot chosen earlier for feedback and reports the result to the page under the
 * name uploadScreenshot. The path comes from the sticky ImageSelectedEvent on the default
 * EventBus; doJsApi wraps it in one local image draft with its EXIF rotation, and uploadImage
 * sends it through ImageBatchUploader in an ImageUploadTask2. The page callback gets three quoted
 * values: a code, 1 for success or -1 for failure, and the message. After a success the sticky
 * event and the stored feedbackScreenshotPreviewKey entry are cleared, so the same screenshot is
 * not sent again.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

import io.rong.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import app.db2.LocalDataDao;
import app.draft.upload.ImageBatchUploader;
import app.event.ImageSelectedEvent;
import app.task.ImageUploadTask2;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;

/**
 * 上传截图，意见反馈使用
 */
public class UploadScreenshotJsApi extends JsApi {
    public Activity activity;
    public WebView webView;
    public ZhiyueModel model;
    public static int paramCount = 0;
    public static String apiName2 = "uploadScreenshot";


    public UploadScreenshotJsApi(Activity activity, WebView webView) {
        super(apiName2, paramCount);
        this.activity = activity;
        this.webView = webView;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public void doJsApi() {
        ImageSelectedEvent miniEvent = EventBus.getDefault().getStickyEvent(ImageSelectedEvent.class);
        String screenshotPath = "";
        if (miniEvent != null) {
            screenshotPath = miniEvent.getImagePath();
        }
        // With no sticky event or an empty path the page is told of failure at once, without any
        // upload.
        if (!TextUtils.isEmpty(screenshotPath)) {
            List<ImageDraftImpl> drafts = new ArrayList<>();
            ImageDraftImpl draft = new ImageDraftImpl();
            draft.setPath(screenshotPath);
            draft.setType(ImageDraftImpl.TYPE.IMAGE);
            draft.setRotate(getImageRotation(screenshotPath));
            draft.setLocal(true);
            drafts.add(draft);
            uploadImage(drafts);
        } else {
            this.callBackToJs(webView, "'-1','-1',''");//图片路径无效
        }
    }

    /**
     * Maps the EXIF orientation to 90, 180 or 270 degrees; normal, mirrored or unknown
     * orientations, a blank path and any error all give 0.
     */
    public final int getImageRotation(String path) {
        int rotate = 0;
        try {
            if (StringUtils.isBlank(path)) {
                return 0;
            }
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotate = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotate = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotate = 270;
                    break;
            }
        } catch (Throwable e) {
            AppLogger.logWarning("UploadScreenshotJsApi", "getImageRotation error ", e);
        }
        return rotate;
    }

    public void uploadImage(final List<ImageDraftImpl> drafts) {
        AppLogger.logVerbose("UploadScreenshotJsApi", "uploadImage start ");
        // An empty or null list starts no task and gives the page no reply.
        if (drafts == null) return;
        if (drafts.size() == 0) return;
        new ImageUploadTask2<ActionMessage>() {

            @Override
            public void query(final ImageUploadTask2<ActionMessage>.ImageUploadResult result) throws Exception {
                final ImageBatchUploader imageUploader = new ImageBatchUploader();
                ActionMessage message = imageUploader.uploadJoinedBySemicolon(model, drafts);
                // A null result from uploadJoinedBySemicolon is treated as success: code 0 with
                // the uploader's joinedMessages as the message.
                if (message != null) {
                    result.data = message ;
                } else {
                    result.data = new ActionMessage(0, imageUploader.joinedMessages);
                }
            }

        }.setCallback(new QueryTask.QueryCallback<ActionMessage>() {
            @Override
            public void onBegin() {

            }

            @Override
            public void handle(Exception e, ActionMessage actionMessage, int returnCode) {
                AppLogger.logVerbose("UploadScreenshotJsApi", "uploadImage handle");
                // A non-zero code only shows its message as a toast; the page is not called back
                // and the sticky event stays, so the next call uploads the same path again.
                if ((actionMessage != null) && (actionMessage.getCode() != 0)) {
                    ToastUtils2.showCenteredText(activity,actionMessage.getMessage());
                    return;
                }
                // A missing result object is reported to the page as failure, with e logged.
                if (actionMessage == null) {
                    AppLogger.logWarning("UploadScreenshotJsApi", "uploadImage error ", e);
                    callBackToJs(webView, "'-1','-1',''");
                    return;
                }
                String message = actionMessage.getMessage();
                AppLogger.logVerbose("UploadScreenshotJsApi", "uploadImage handle  message: "+message);
                // An empty success message, or an activity that is gone or finishing, ends here
                // with no reply and nothing cleared.
                if (TextUtils.isEmpty(message)) return;
                if (activity == null || activity.isFinishing() || webView == null) return;
                AppLogger.logVerbose("UploadScreenshotJsApi", "截图上传成功了");
                // The code is always 0 at this point, so a success arrives as '0','1','<message>'.
                callBackToJs(webView, "'" + actionMessage.getCode() + "','1','" + message + "'");
                EventBus.getDefault().removeStickyEvent(ImageSelectedEvent.class);
                // A failed delete is only logged; the upload still counts as done.
                boolean state = new LocalDataDao(activity).deleteLocalData("feedbackScreenshotPreviewKey");//清除截图历史
                if (!state) {
                    AppLogger.logInfo("UploadScreenshotJsApi", "DBLocalDataManager  key:feedbackScreenshotPreviewKey 清除失败");
                }
            }
        }).execute();
    }

}
