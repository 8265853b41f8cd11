/*
 * Base for background tasks that upload draft images and then run a subclass-defined query,
 * delivering data, count and any error to a QueryTask callback. doInBackground checks network
 * availability, then calls the abstract query with a result object for the subclass to fill.
 * Exceptions are stored in that object rather than thrown. The upload helpers send local images
 * through an ImageDraftUploader and keep remote ones as they are. They return the results either
 * as a joined id string or as indexed ImageStruct entries. A failed upload raises IOException,
 * which abandons the whole batch.
 */
package app.task;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ImageStruct;

import app.system.SystemManagers;
import app.draft.upload.ImageDraftUploader;
import app.image.cache.BaseAsyncTask;
import i.g.a.a.k0.chatupload.ModelImageUploader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ImageUploadTask2<T> extends BaseAsyncTask<Void, T, ImageUploadTask2<T>.ImageUploadResult> {

    /**
     * Called with onBegin before execution and with handle(error, data, count) afterwards. When it
     * is null, both calls are skipped.
     */
    public QueryTask.QueryCallback callback;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onBegin();
        }
    }

    public ImageUploadTask2<T> setCallback(QueryTask.QueryCallback callback) {
        this.callback = callback;
        return this;
    }

    public String uploadImage(ImageDraftImpl imageDraft) throws IOException {
        // Uses the application model's SystemManagers for the image directory.
        return uploadImage(imageDraft, ZhiyueApplication.getInstance().getZhiyueModel().getSystemManagers());
    }

    public String uploadImages(List<ImageDraftImpl> imageDrafts) throws IOException {
        // Joins the uploaded ids with ";" as the separator.
        return uploadImages(imageDrafts, ";");
    }

    public List<ImageStruct> uploadImagesForJson(List<ImageDraftImpl> imageDrafts) throws IOException {
        // A null or empty list returns null here, not an empty list, unlike uploadImages, which
        // returns "".
        if (imageDrafts == null || imageDrafts.size() <= 0) {
            return null;
        }
        final List<ImageStruct> images = new ArrayList<>();
        int i = 0;
        for (final ImageDraftImpl image : imageDrafts) {
            String uploadedImagePath;
            if (image.isLocal()) {
                uploadedImagePath = uploadImage(image, ZhiyueApplication.getInstance().getZhiyueModel().getSystemManagers());
            } else {
                uploadedImagePath = image.getPath();
            }
            // The index records each image's position in the input order, starting at 0, whether
            // the image was uploaded or already remote.
            images.add(new ImageStruct(uploadedImagePath, i));
            i++;
        }
        return images;
    }

    @Override
    public ImageUploadResult doInBackground(Void... params) {
        ImageUploadResult result = new ImageUploadResult();
        try {
            // The network check happens only when both the application instance and its device
            // info exist. Otherwise query runs with no check.
            if (ZhiyueApplication.getInstance() != null && ZhiyueApplication.getInstance().getDeviceInfo() != null) {
                if (ZhiyueApplication.getInstance().getDeviceInfo().isNetworkAvailable()) {
                    query(result);
                } else {
                    // The exception is caught just below, so going offline reaches the callback as
                    // result.error rather than crashing the task.
                    throw new RuntimeException("无法连接到网络，请检查网络配置");
                }
            } else {
                query(result);
            }
        } catch (Exception e) {
            result.error = e;
        }
        return result;
    }

    @Override
    public void onPostExecute(ImageUploadResult result) {
        super.onPostExecute(result);
        if (callback != null) {
            callback.handle(result.error, result.data, result.count);
        }
    }

    /**
     * The subclass does the upload and request work here and fills data and count. Anything it
     * throws ends up in result.error.
     */
    public abstract void query(ImageUploadResult imageUploadResult) throws Exception;

    /**
     * An inner, non-static class so that data can use the task's type parameter T.
     */
    public class ImageUploadResult {

        public T data;
        public Exception error;
        public int count;

        public ImageUploadResult() {
        }
    }

    public String uploadImage(ImageDraftImpl imageDraft, SystemManagers appContext) throws IOException {
        if (imageDraft == null || imageDraft.getPath() == null) {
            // A missing draft or path produces an empty string rather than an exception.
            return "";
        }
        ImageDraftUploader imageUploader = new ImageDraftUploader(appContext.getImageDir().getAbsolutePath(), new ModelImageUploader(ZhiyueApplication.getInstance().getZhiyueModel()));
        ImagePostResult result = imageUploader.uploadDraftImage(imageDraft).result;
        // Only code 0 counts as success. Otherwise the server's message, or a default
        // network-error text, becomes the IOException message.
        if (result == null || result.getActionMessage() == null || result.getActionMessage().getCode() != 0) {
            String errorMsg = "网络请求出错";
            if (result != null && result.getActionMessage() != null && result.getActionMessage().getMessage() != null) {
                errorMsg = result.getActionMessage().getMessage();
            }
            throw new IOException(errorMsg);
        }
        // On success the action message's text is returned as the uploaded image's id.
        return result.getActionMessage().getMessage();
    }

    /**
     * Each entry is appended with a trailing separator, and the last one is trimmed afterwards.
     * For example, a local image that uploads as "x" followed by a remote path "p" gives "x;",
     * then "x;p;", and finally "x;p".
     */
    public String uploadImages(List<ImageDraftImpl> imageDrafts, String imageSplitFlag) throws IOException {
        String imageIds = "";
        if (imageDrafts == null || imageDrafts.size() <= 0) {
            return "";
        }
        for (ImageDraftImpl image : imageDrafts) {
            String uploadedImagePath;
            if (image.isLocal()) {
                uploadedImagePath = imageIds + uploadImage(image, ZhiyueApplication.getInstance().getZhiyueModel().getSystemManagers());
            } else {
                uploadedImagePath = imageIds + image.getPath();
            }
            imageIds = uploadedImagePath + imageSplitFlag;
        }
        if (imageIds.length() > 0) {
            imageIds = imageIds.substring(0, imageIds.length() - imageSplitFlag.length());
        }
        return imageIds;
    }
}
