/*
 * Bridges a web page's upload request to a native picker and uploader. doJsApi reads two string
 * parameters, a type and a max count, configures an ImagePicker and starts it under requestCode.
 * onActivityResult turns the returned paths into local ImageDraftImpl drafts, reading video size
 * and duration or image EXIF rotation. If the first draft is a video, only that draft goes to
 * VideoDraftUploader and the page is answered through injected JavaScript; otherwise every path
 * goes to ImageUploadTask and the result map goes to callback. Both upload routes share one
 * progress dialog that is created on first use and cannot be canceled by the user.
 */
package app.image.upload;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.webkit.WebView;

import app.draft.upload.VideoDraftUploader;
import app.jsapi.JsApi;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.ImageUploadTask;
import app.util.StringUtils;
import app.util.ToastUtils2;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.imagepicker.ImagePicker;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import app.media.util.FileTypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ImageUploadJsApi extends JsApi {

    public static String apiName = "uploadK3";
    /**
     * Static, so every instance shares it; the constructor hands its current value to the
     * superclass together with apiName.
     */
    public static int uploadType;
    /**
     * Compared with the incoming request code in onActivityResult so that only this picker's
     * result is handled.
     */
    public int requestCode;
    /**
     * Created on the first upload and reused by later uploads of the same instance.
     */
    public Dialog progressDialog;

    public ImagePicker imagePicker;

    public Activity activity;

    public WebView webView;

    public ImageUploadJsApi(Activity activity, WebView webView, int requestCode, int position) {
        super(apiName, uploadType);
        this.activity = activity;
        this.webView = webView;
        this.requestCode = requestCode;
        ZhiyueApplication.getInstance().prepare();
    }

    @Override
    public void doJsApi() {
        try {
            // Defaults to 9, and a max-count parameter replaces it only when it parses to a
            // positive integer: "3" gives 3, while "0" or "-2" keep 9. A non-numeric value makes
            // Integer.valueOf throw, and the catch below swallows it, so no picker opens.
            int maxImageCount = 9;
            if (StringUtils.hasText(getMaxCount()) && Integer.valueOf(getMaxCount()) > 0){
                maxImageCount = Integer.valueOf(getMaxCount());
            }

            imagePicker = ImagePicker.getInstance().setTitle("全部")// 设置标题
                    .setShowCamera(true)// 是否显示相机
                    .setShowVideo(true).setMaxCount(maxImageCount);
            // Type "0" shows images and videos with multi-select, and "2" shows images only with
            // multi-select. Any other or missing type shows videos with single select, which
            // overrides the setShowVideo(true) in the chain above.
            if (StringUtils.hasText(getType()) && "0".equals(getType())){
                imagePicker.setShowVideo(true);
                imagePicker.setMultiMode(true);
            }else if (StringUtils.hasText(getType()) && "2".equals(getType())){
                imagePicker.setShowVideo(false);
                imagePicker.setMultiMode(true);
            }else{
                imagePicker.setShowVideo(true);
                imagePicker.setMultiMode(false);
            }
            imagePicker.startPicker(activity, requestCode);
        } catch (Exception e) {
            AppLogger.logInfo("NewUploadJsApi","");
        }

    }

    public String getType(){
        return getApiParam2(0);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.logVerbose("NewUploadJsApi","onActivityResult requestCode: "+requestCode+"    resultCode: "+resultCode);
        // A mismatched request code or a canceled pick is ignored. On a match, data must carry a
        // selectItems string list, and each path in it becomes one local draft.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            List<ImageDraftImpl> selectedImages = new ArrayList<>();
            ArrayList<String> arrayList = data.getStringArrayListExtra("selectItems");
            for (String s : arrayList) {
                ImageDraftImpl image = new ImageDraftImpl();
                boolean video = FileTypeUtils.isVideo(s);
                if (video) {
                    image.setVideoPath(s);
                    image.setPath(s);
                    // The media file is opened only to read width, height and duration, and it is
                    // released before those values are stored on the draft.
                    PLMediaFile mediaFile = new PLMediaFile(s);
                    int width = mediaFile.getVideoWidth();
                    int height = mediaFile.getVideoHeight();
                    long duration = mediaFile.getDurationMs();
                    mediaFile.release();
                    image.setWidth(width);
                    image.setHeight(height);
                    image.setType(ImageDraftImpl.TYPE.VIDEO);
                    image.setDuration(duration);
                } else {
                    image.setPath(s);
                    image.setType(ImageDraftImpl.TYPE.IMAGE);
                    int rotation = getImageRotation(s);
                    image.setRotate(rotation);
                }
                image.setLocal(true);
                selectedImages.add(image);
            }
            // The first draft alone picks the route. If it is a video, uploadVideos runs and sends
            // just that draft. An empty list falls to uploadImages, which returns at once without
            // showing the dialog.
            if (selectedImages.size() != 0 && selectedImages.get(0).getType() != ImageDraftImpl.TYPE.IMAGE) {
                uploadVideos(selectedImages);
            } else {
                uploadImages(selectedImages);
            }
        }
    }


    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90, ROTATE_180 and ROTATE_270 give 90, 180
     * and 270. Any other tag value, a missing tag, a blank path or a read error gives 0.
     */
    public final int getImageRotation(String path) {
        try {
            if (StringUtils.isBlank(path))
                return 0;
            // 使用ExifInterface对象获取图片Exif信息
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (Throwable e) {
            AppLogger.logWarning("NewUploadJsApi", "getImageRotation error ", e);
        }

        return 0;
    }

    //上传限制相片数量
    public String getMaxCount(){
        // The max count is parameter index 1 and is returned as a raw string; doJsApi does the
        // parsing and range check.
        return getApiParam2(1);
    }



    // 上传图片
    public void uploadImages(final List<ImageDraftImpl> selectedImages) {
        AppLogger.logVerbose("NewUploadJsApi","uploadImage start ");
        if (selectedImages == null || selectedImages.size() == 0)
            return;

        // The dialog cannot be dismissed by touch or back, so it stays up until one of the upload
        // callbacks dismisses it.
        if (progressDialog == null) {
            progressDialog = DialogHelper.createProgressDialog(activity);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        List<String> paths = new ArrayList<>();
        for (ImageDraftImpl imageDraft : selectedImages) {
            paths.add(imageDraft.getPath());
        }
        // One task uploads all paths in selection order, and its callback receives the whole
        // result map at once.
        new ImageUploadTask().upload(activity, paths, new ImageUploadTask.Callback() {

            @Override
            public void onSuccess(HashMap<String, List<String>> map) {
                // The dismiss runs on whatever thread delivers the callback, and only while the
                // dialog is showing and the activity is not finishing.
                if (null != progressDialog && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                AppLogger.logVerbose("NewUploadJsApi","uploadImage handle  message: onTaskSuccess");
                // The map reaches the JsApi callback only while the activity is alive and both
                // webView and callback are set; otherwise the result is dropped.
                if (null != activity && !activity.isFinishing() && null != webView && null != callback) {
                    callback.onResult(map);
                }
            }

            @Override
            public void onError() {
                if (null != progressDialog && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                // The toast is posted through runOnUiThread so that it shows on the UI thread
                // whichever thread calls onError.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils2.showCenteredText(activity, "上传失败，请重试");
                    }
                });
            }
        });
    }

    public void uploadVideos(List<ImageDraftImpl> selectedImages) {
        if (selectedImages == null || selectedImages.size() == 0)
            return;

        if (progressDialog == null) {
            progressDialog = DialogHelper.createProgressDialog(activity);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

        // Only the first draft is uploaded, because onActivityResult sends the list here only when
        // its first item is a video.
        ImageDraftImpl draftImage = selectedImages.get(0);

        VideoDraftUploader videoUploader = new VideoDraftUploader(activity, draftImage, new VideoDraftUploader.UploadCallback() {
            @Override
            public void progress(String key, double percent) {

            }

            @Override
            public void success(String url, String key, final String videoName) {
                if (null != progressDialog && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                // Success needs both a url and a key. The page's getUpload function is then called
                // with 2 and "key#url", so key a and url b give getUpload(2,'a#b').
                if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(key)) {
                    if (null != activity && !activity.isFinishing() && null != webView) {
                        webView.loadUrl("javascript:getUpload(2,'"+key+"#"+url+"')");
                    }
                }
            }

            @Override
            public void fail(final String message) {
                // A non-empty message shows a toast. Either way the progress dialog is dismissed on
                // the UI thread.
                if (!TextUtils.isEmpty(message)) {
                    if (null != activity && !activity.isFinishing()) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                ToastUtils2.showToast(activity, "提交失败，请重试", Gravity.CENTER, 0, 0);
                            }
                        });
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                // In this branch no toast is shown, and the dismiss also requires
                                // that the activity is not finishing.
                                if (!activity.isFinishing()) {
                                    progressDialog.dismiss();
                                }
                            }

                        }
                    });
                }
            }
        });
        // Starts the upload after the callbacks are registered; the outcome arrives only through
        // the callbacks above.
        videoUploader.upload();
    }

}
