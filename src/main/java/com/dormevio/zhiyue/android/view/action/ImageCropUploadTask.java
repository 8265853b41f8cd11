/*
 * Saves a bitmap to a timestamped file in the given directory and uploads it through the model in
 * the background, then reports the uploaded id or an error to the callback. A CropUploadResult
 * carries the outcome from doInBackground to onPostExecute, and which of its fields are set shows
 * which case happened.
 */
package com.dormevio.zhiyue.android.view.action;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.BitmapUtils;

import java.io.File;

public class ImageCropUploadTask extends AsyncTask<Void, Void, ImageCropUploadTask.CropUploadResult> {
    private File dir;
    private Bitmap bitmap;

    private ZhiyueModel zhiyueModel;

    CropUploadCallback callback;

    public interface CropUploadCallback {
        public void onUploaded(Bitmap bitmap, String id, String error, Exception e);
    }

    /**
     * Outcome holder: success sets bitmap and name, a rejected upload sets only message, and an
     * exception sets only e.
     */
    public class CropUploadResult {
        Bitmap bitmap;
        String name;
        String message;
        Exception e;
    }

    public ImageCropUploadTask(ZhiyueModel zhiyueModel, Bitmap bitmap, File dir) {
        this.zhiyueModel = zhiyueModel;
        this.bitmap = bitmap;
        this.dir = dir;
    }

    public ImageCropUploadTask setCallback(CropUploadCallback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected CropUploadResult doInBackground(Void... params) {
        return cropAndUpload(params);
    }

    @Override
    protected void onPostExecute(CropUploadResult result) {
        dispatchResult(result);
    }

    protected CropUploadResult cropAndUpload(Void... params) {
        CropUploadResult result = new CropUploadResult();

        try {
            // The file name is "crop-" plus the current millisecond time, so calls made in
            // different milliseconds write distinct files.
            String path = this.dir.getAbsolutePath() + File.separator + ""
                    + "crop-" + System.currentTimeMillis();
            File file = new File(path);
            BitmapUtils.saveToFile(bitmap, file);

            // Code 0 means success, and the message field then holds the value passed to the
            // callback as id; any other code treats the message as error text and returns without
            // setting bitmap.
            ActionMessage actionMessage = zhiyueModel.uploadImage(path, 0);
            if (actionMessage.getCode() != 0) {
                result.message = actionMessage.getMessage();
                return result;
            } else {
                result.name = actionMessage.getMessage();
            }
            result.bitmap = bitmap;
        } catch (Exception e) {
            result.e = e;
        }

        return result;
    }

    protected void dispatchResult(CropUploadResult result) {
        super.onPostExecute(result);
        // A cancelled task makes no callback.
        if (callback != null && !isCancelled())
            callback.onUploaded(result.bitmap, result.name, result.message, result.e);
    }

}
