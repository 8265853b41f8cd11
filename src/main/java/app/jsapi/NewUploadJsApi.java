/*
 * Lets a web page pick images or videos and upload them, then hands the result back. doJsApi
 * configures and starts the picker with the stored request code; the chosen paths come back in
 * onActivityResult, which turns each into a local draft and sends the list to either uploadImages
 * or uploadVideo. Both upload paths share the progressDialog field, showing it while the upload
 * runs and dismissing it when a result arrives. A successful result reaches JavaScript as
 * getUpload(1, data) for images or getUpload(2, media#vid) for a video, or goes to the callback
 * instead when one is set.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;

import app.draft.upload.ImageBatchUploader;
import app.draft.upload.VideoDraftUploader;
import app.task.ImageUploadTask2;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.media.util.FileTypeUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.imagepicker.ImagePicker;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import java.util.ArrayList;
import java.util.List;

/**
 * 上传
 */

public class NewUploadJsApi  extends JsApi{

    public Activity activity;
    public WebView webView;
    public static int apiId;
    public static String apiName4 = "upload";
    public Dialog progressDialog;
    /**
     * Request code the picker is started with; onActivityResult ignores results carrying any other
     * code.
     */
    public int requestCode;
    public ImagePicker picker;

    public ZhiyueModel model;

    public NewUploadJsApi(Activity activity, WebView webView,int requestCode,int resultCode) {
        super(apiName4, apiId);
        this.activity = activity;
        this.webView = webView;
        this.requestCode = requestCode;
        model = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public void doJsApi() {
        // Default limit of 9 when no usable count is given. A count of 3 gives 3; 0 or a negative
        // number keeps 9; a non-numeric value makes Integer.valueOf throw, so the catch below runs
        // and the picker is never started.
        int maxCount = 9;
        try {
            if (StringUtils.hasText(getMaxCount()) && (Integer.valueOf(getMaxCount())>0)){
                maxCount = Integer.valueOf(getMaxCount());
            }
            picker = ImagePicker.getInstance().setTitle("全部").setShowCamera(true).setShowVideo(true).setMaxCount(maxCount);
            // Type 0 allows images and video with multi-select, type 2 allows images only with
            // multi-select, and any other value, empty included, allows video but only a single
            // selection.
            if (StringUtils.hasText(getType()) && "0".equals(getType())){
                //全部显示图片和视频
                picker.setShowVideo(true);
                picker.setMultiMode(true);
            }else if (StringUtils.hasText(getType()) && "2".equals(getType())){
                //只能选择图片
                picker.setShowVideo(false);
                picker.setMultiMode(true);
            }else {
                picker.setShowVideo(true);
                picker.setMultiMode(false);
            }
            picker.startPicker(activity, requestCode);
        }catch (Exception e){
            // A failure here leaves the page without any reply.
            AppLogger.logInfo("NewUploadJsApi","");
        }

    }
    //选择类型
    public String getType() {
        return getApiParam2(0);
    }

    //最多上传多少张
    public String getMaxCount() {
        return getApiParam2(1);
    }

    @Override
    public void onActivityResult(int listenId, int resultCode, Intent intent) {
        super.onActivityResult(listenId, resultCode, intent);
        AppLogger.logVerbose("NewUploadJsApi","onActivityResult requestCode: " + listenId + "    resultCode: " + resultCode);
        if (listenId == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                List<ImageDraftImpl> tmpImageDrafts = new ArrayList<>();

                // The picker returns the selected file paths under the selectItems extra.
                List<String> list = intent.getStringArrayListExtra("selectItems");
                for (String path : list) {
                    ImageDraftImpl imageDraft = new ImageDraftImpl();
                    // For a video, the same path is stored as both video path and path, and
                    // PLMediaFile reads width, height and duration before it is released.
                    if (FileTypeUtils.isVideo(path)){
                            imageDraft.setVideoPath(path);
                            imageDraft.setPath(path);
                        PLMediaFile mediaFile = new PLMediaFile(path);
                        int width = mediaFile.getVideoWidth();
                        int height = mediaFile.getVideoHeight();
                        long duration = mediaFile.getDurationMs();
                        mediaFile.release();
                        imageDraft.setWidth(width);
                        imageDraft.setHeight(height);
                        imageDraft.setType(ImageDraftImpl.TYPE.VIDEO);
                        imageDraft.setDuration(duration);
                    }else {
                        imageDraft.setPath(path);
                        imageDraft.setType(ImageDraftImpl.TYPE.IMAGE);
                        // Images record their EXIF rotation in degrees as returned by
                        // getImageRotation.
                        imageDraft.setRotate(getImageRotation(path));
                    }
                    //图片、视频
                    imageDraft.setLocal(true);
                    tmpImageDrafts.add(imageDraft);
                }

                // The choice rests on the first draft only: if it is not an image, the whole list
                // goes to uploadVideo, which uploads just its first item; an empty list goes to
                // uploadImages, which returns at once.
                if (tmpImageDrafts.size() != 0 && tmpImageDrafts.get(0).getType() != ImageDraftImpl.TYPE.IMAGE) {
                    uploadVideo(tmpImageDrafts);
                } else {
                    uploadImages(tmpImageDrafts);
                }
            }
        }
    }

    /**
     * Maps the EXIF orientation tag to degrees: rotate 90, 180 and 270 give those values, while
     * normal, missing, flipped or transposed orientations give 0. A blank path or any error while
     * reading the file also gives 0, with the error logged.
     */
    public final int getImageRotation(String path){
        int rotation = 0;
        try {
            if (StringUtils.isBlank(path))
                return 0;
            ExifInterface exifInterface = new ExifInterface(path);
            int orc = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            switch (orc) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }

        } catch (Throwable t) {
            AppLogger.logWarning("NewUploadJsApi", "getImageRotation error ", t);
        }
        return rotation;
    }
    /**
     * 图片上传处理
     * @param imageDrafts
     */
    public void uploadImages(final List<ImageDraftImpl> imageDrafts)  {

        AppLogger.logVerbose("NewUploadJsApi", "uploadImage start ");

        if (imageDrafts == null || imageDrafts.size() == 0) {
            return;
        }
        new ImageUploadTask2<ActionMessage>() {

            @Override
            public void query(
                    ImageUploadTask2<ActionMessage>.ImageUploadResult query) throws Exception {
                // When the batch uploader returns no message, a code 0 ActionMessage is built from
                // its joinedMessages, so handle treats it like a success and passes that text on.
                ImageBatchUploader imageBatchUploader = new ImageBatchUploader();
                final ActionMessage msg = imageBatchUploader
                        .uploadJoinedBySemicolon(model, imageDrafts);
                if (msg != null) {
                    query.data = msg;
                } else {
                    query.data = new ActionMessage(0,
                            imageBatchUploader.joinedMessages);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<ActionMessage>() {

            @Override
            public void handle(Exception exception, ActionMessage result,
                               int resultCount) {
                AppLogger.logVerbose("NewUploadJsApi", "uploadImage handle");
                if (progressDialog != null && progressDialog.isShowing()
                        && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                // A non-zero code means failure: its message is shown as a centred toast and
                // nothing is sent to the page. With code 0 the message itself is the upload
                // result.
                if (result != null && result.getCode() != 0) {
                    ToastUtils2.showCenteredText(activity,
                            result.getMessage());
                    return;
                }
                if (result == null) {
                    return;
                }

                String data = result.getMessage();
                AppLogger.logVerbose("NewUploadJsApi", "uploadImage handle  message: " + data);
                // An empty result message ends here without any reply to the page.
                if (TextUtils.isEmpty(data)) {
                    return;
                }

                if (activity != null && !activity.isFinishing()
                        && webView != null){
                    // Without a native callback the result is pushed into the page by calling its
                    // getUpload function with type 1 and the data between single quotes.
                    if (callback == null){
                        webView.loadUrl("javascript:getUpload(1,\'" + data + "\')");
                    }else {
                        callback.onResult(data);
                    }
                }
            }

            @Override
            public void onBegin() {
                // The dialog is created once and reused; it cannot be dismissed by touch or back,
                // so it stays until the upload reports back.
                if (progressDialog == null) {
                    progressDialog = DialogHelper.createProgressDialog(activity);
                }
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }
        }).execute();

    }


    /**
     * 上传视频
     * @param newVideoDrafts
     */
    public void uploadVideo(List<ImageDraftImpl> newVideoDrafts) {

        if (newVideoDrafts == null || newVideoDrafts.size() == 0) {
            return;
        }
        // Same dialog handling as onBegin in uploadImages, done here directly before the upload
        // starts.
        if (progressDialog == null) {
            progressDialog = DialogHelper.createProgressDialog(activity);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();


        // Only the first draft in the list is uploaded.
        final VideoDraftUploader uploader = new VideoDraftUploader(activity,
                newVideoDrafts.get(0),
                new VideoDraftUploader.UploadCallback() {

                    @Override
                    public void success(String vid, String media, String pic_src) {

                        if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                            progressDialog.dismiss();
                        }

                        // A success missing either the video id or the media value is treated as
                        // no result: the dialog is closed but the page hears nothing.
                        if ( (TextUtils.isEmpty(vid) || TextUtils.isEmpty(media))) {
                            return;
                        }

                        if (activity != null && !activity.isFinishing()
                                && webView != null){
                            // The result is media and vid joined by #: media m1 and vid v9 give
                            // m1#v9, delivered as getUpload(2,'m1#v9') or to the callback.
                            if (callback == null){
                                webView.loadUrl("javascript:getUpload(2,\'" + media + "#" + vid + "\')");
                            }else {
                                callback.onResult(media + "#" + vid );
                            }
                        }
                    }

                    // Progress updates are ignored.
                    @Override
                    public void progress(String key, double percent) {

                    }

                    @Override
                    public void fail(String videoId) {
                        // With no video id the dialog is just closed; with one, a retry toast is
                        // also shown. Both run on the UI thread, and the second case is skipped
                        // when the activity is gone.
                        if (TextUtils.isEmpty(videoId)) {

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                                        progressDialog.dismiss();
                                    }
                                }
                            });
                        } else {
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                                        progressDialog.dismiss();
                                    }
                                    ToastUtils2.showToast(activity, "提交失败，请重试", Gravity.CENTER, 0, 0);
                                }
                            });
                        }

                    }
                });

        uploader.upload();
    }


}
