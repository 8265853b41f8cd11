/*
 * Lets a web page upload one image cropped to a 1:1 square. doJsApi shows an album-or-camera
 * picker, and the host activity must forward onActivityResult here. There, a picked image is sent
 * to the crop screen, and the cropped file is uploaded. The three constructor request codes decide
 * which result belongs to which step, so they must differ; if two match, the first branch wins.
 * Crop and upload both use one fixed temporary file in the images directory, so each crop
 * overwrites the previous one. The page receives results through callBackToJs as a code and a
 * quoted message: -1 on failure, 0 with the uploaded value on success.
 */
package app.jsapi;

import app.task.QueryTask;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.draft.upload.ImageBatchUploader;
import app.image.upload.ImagePicker2;
import app.image.upload.PhotoPickerDialog;
import app.task.ImageUploadTask2;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.ImageCropUtils;
import app.image.cache.BitmapUtils;

/**
 * 裁切图片大小为1:1
 */
public class UploadSquareImgJsApi extends JsApi {
    public static int type = 0;
    public Activity activity;
    public WebView webView;
    public int albumRequestCode;
    public int cameraRequestCode;
    public int cropRequestCode;

    /**
     * Created in doJsApi and read again in onActivityResult, so doJsApi must run before an album
     * or camera result arrives.
     */
    public ImagePicker2 imageSelector;
    public ZhiyueModel zhiyueModel;
    /**
     * Created on the first upload and reused by later uploads.
     */
    public Dialog progressDialog;
    public PhotoPickerDialog uploadTask;

    public UploadSquareImgJsApi(Activity activity, WebView webView, int album, int camera, int crop) {
        super("uploadSquareImg", type);
        this.activity = activity;
        this.webView = webView;
        this.albumRequestCode = album;
        this.cameraRequestCode = camera;
        this.cropRequestCode = crop;
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public void doJsApi() {
        try{
            imageSelector = new ImagePicker2(activity,ZhiyueApplication.getInstance().getDeviceInfo(), albumRequestCode, cameraRequestCode);
            uploadTask = new PhotoPickerDialog(activity, imageSelector);
            uploadTask.showSimpleDialog(false, 1, new ArrayList<>(0));
        }catch (Exception e) {
            AppLogger.logInfo("UploadSquareImgJsApi","");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album and camera results share the crop path; a cancelled result or any other request
        // code matches neither branch and sends nothing to the page.
        if (((requestCode == albumRequestCode) || (requestCode == cameraRequestCode)) && (resultCode == Activity.RESULT_OK)) {
            List<ImageDraftImpl> lst = imageSelector.onActivityResult(requestCode, resultCode, data);
            if (lst != null) {
                for (ImageDraftImpl image : lst) {
                    if (image != null) {
                        // Only the image bounds are read here, to supply the source width passed
                        // to startCrop.
                        android.graphics.BitmapFactory.Options opt = BitmapUtils.getImageOptions(image.getPath());
                        // 中间文件
                        String filePath = ZhiyueApplication.getInstance().getDeviceInfo().getImagesDir().getAbsolutePath() +
                                File.separator + "upload_square_img_temporary";
                        // The crop output goes to the same temporary path that the crop branch
                        // below rebuilds and uploads.
                        ImageCropUtils.startCrop(activity, new File(image.getPath()), new File(filePath), opt.outWidth, opt.outWidth, 1,1, cropRequestCode);
                    } else {
                        callBackToJs(webView,"-1,'选择图片失败'");
                    }
                }
            }
            // else 取消
        } else if ((requestCode == cropRequestCode) && (resultCode == Activity.RESULT_OK)) {
            // A null intent counts as a failed crop; on success the file is read from the fixed
            // path, not from the intent.
            if (data != null) {
                String filePath = ZhiyueApplication.getInstance().getDeviceInfo().getImagesDir().getAbsolutePath()
                        + File.separator + "upload_square_img_temporary";
                List<ImageDraftImpl> lst = new ArrayList<>();
                ImageDraftImpl image = new ImageDraftImpl(filePath, 0, true, 0, 0);
                lst.add(image);
                uploadImages(lst);
            } else {
                callBackToJs(webView,"-1,'截取图片失败'");
            }

        }
    }

    public void uploadImages(final List<ImageDraftImpl> images) {
        // A null or empty list returns without any reply to the page.
        if (images == null || images.size() == 0) {
            return;
        }

        new ImageUploadTask2<ActionMessage>() {
            @Override
            public void query(ImageUploadTask2<ActionMessage>.ImageUploadResult result) throws Exception {
                ImageBatchUploader uploader = new ImageBatchUploader();
                // When the uploader returns null, a message is built from code 0 and the
                // uploader's joined messages, and handle treats it as success if that text is
                // non-empty.
                ActionMessage actionMessage = uploader.uploadJoinedBySemicolon(zhiyueModel,
                        images);
                if (actionMessage != null) {
                    result.data = actionMessage;
                } else {
                    result.data = new ActionMessage(0, uploader.joinedMessages);
                }
            }
        }.setCallback(new QueryTask.QueryCallback<ActionMessage>() {
            @Override
            public void onBegin() {
                if (progressDialog == null) {
                    progressDialog = DialogHelper.createProgressDialog(activity);
                }

                // The user cannot dismiss the dialog, so it stays up until handle runs.
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setCancelable(false);
                progressDialog.show();
            }

            @Override
            public void handle(Exception ex, ActionMessage actionMessage, int progress) {
                // The dialog is dismissed only while the activity is not finishing.
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
                // A null message or non-zero code reports failure, and code 0 with empty text also
                // fails. Code 0 with text replies "0,'text'", for example "0,'a.jpg'", but that
                // reply is skipped if the activity is finishing or the WebView is null.
                if (actionMessage == null || actionMessage.getCode() != 0) {
                    callBackToJs(webView, "-1,'上传失败'");
                } else {
                    String msg = actionMessage.getMessage();
                    if (TextUtils.isEmpty(msg)) {
                        callBackToJs(webView, "-1,'上传失败'");
                        return;
                    }
                    if (activity != null && !activity.isFinishing() && webView != null) {
                        callBackToJs(webView, "0,'" + msg + "'");
                    }
                }
            }
        }).execute();
    }
}
