/*
 * Uploads a batch of local images and then hands their server image IDs and compressed Base64 data
 * to a Callback. upload() stores the paths and callback, resets the slot map and counter, and
 * starts one XInsight upload per path, all reporting to the shared listener. Each success stores
 * its image_id in the slot matching the path's position. Once every path has a slot, submitImages
 * runs an ImageUploadTask2 that compresses and encodes each image in slot order and builds a map
 * with imageIDs and imageBase64s. Any cancel, failure or exception calls onError instead.
 */
package app.util;

import app.task.QueryTask;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;
import android.util.SparseArray;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.wellatro.framework.mobile.insight.manage.XInsight;
import com.wellatro.framework.mobile.insight.storage.ImageUploadListener;
import com.wellatro.framework.mobile.insight.storage.bean.ImageUploadBean;

import app.task.ImageUploadTask2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class ImageUploadTask {

    /**
     * The index of each path is also its key in imageIds, so the two stay aligned by position.
     */
    public List<String> imagePaths;
    public Callback callback;
    /**
     * Keyed by position in imagePaths, with the server image_id as the value.
     */
    public SparseArray<String> imageIds;
    public final String TAG = "UploadKS3Task";

    public interface Callback {
        void onSuccess(HashMap<String, List<String>> map);
        void onError();
    }

    /**
     * upload resets this, since the submit check assumes it started at zero for the current
     * batch.
     */
    public int uploadCount = 0;
    /**
     * Shrinks the image with compressBitmap, re-encodes it as JPEG at quality 100, and
     * Base64-encodes it with NO_WRAP so the string has no line breaks.
     */
    public final String encodeImageToBase64(String path) {
        Bitmap bitmap = compressBitmap(path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] bytes = baos.toByteArray();
        bitmap.recycle();
        bytes = Base64.encode(bytes, Base64.NO_WRAP);
        return new String(bytes);
    }

    public final void submitImages() {
        ImageUploadTask2<HashMap<String, List<String>>> submitTask = new ImageUploadTask2<HashMap<String, List<String>>>() {
            @Override
            public void query(ImageUploadTask2<HashMap<String, List<String>>>.ImageUploadResult queryer) throws Exception {
                try {
                    List<String> imageIDs = new ArrayList<>();
                    List<String> imageBase64s = new ArrayList<>();
                    // SparseArray keeps its keys in ascending order, so once keys 0 to n-1 are all
                    // filled, valueAt(i) is the ID for imagePaths.get(i) and the two lists line
                    // up.
                    for (int i = 0; i < imageIds.size(); i++) {
                        imageIDs.add(imageIds.valueAt(i));
                        String imageBase64 =  encodeImageToBase64(imagePaths.get(i));
                        AppLogger.logVerbose(TAG, "onTaskSuccess encodeBase64: " + imageBase64);
                        imageBase64s.add("data:image/png;base64," + imageBase64);
                    }
                    HashMap<String, List<String>> map = new HashMap<>();
                    map.put("imageIDs", imageIDs);
                    map.put("imageBase64s", imageBase64s);
                    queryer.data = map;
                } catch (Exception e) {
                    // A failure leaves data null, which handle then reports through onError.
                    queryer.data = null;
                }
            }
        }.setCallback(new QueryTask.QueryCallback<HashMap<String, List<String>>>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception e, HashMap<String, List<String>> res, int requestCode) {
                // onError is called here if there is no result or if onSuccess itself throws.
                try {
                    if (callback != null) {
                        if (e != null || res == null) {
                            callback.onError();
                        } else {
                            callback.onSuccess(res);
                        }
                    }
                } catch (Exception e1) {
                    AppLogger.logWarning(TAG, "getInitMenu handle error ", e1);
                    if (callback != null) {
                        callback.onError();
                    }
                }
            }
        });
        // The encoding runs inside the task's query method, not on the calling thread.
        submitTask.execute();
    }

    /**
     * Decodes the file, then re-encodes it as JPEG at quality 85, scaling down until the encoded
     * size is at most 30 KB, and returns a bitmap decoded from those final bytes.
     */
    public final Bitmap compressBitmap(String imagePath) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(imagePath);
        Bitmap beforebitmap = bitmap;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        // first scale aims the JPEG at about 30 KB, then shrink by 10% until it fits
        float value = (float) Math.sqrt(30720.0 / (float) baos.toByteArray().length);
        // For example, a first JPEG of 122,880 bytes gives sqrt(30720 / 122880) = 0.5. Halving
        // both sides quarters the pixel count, which roughly quarters the size. A first JPEG under
        // 30 KB gives a value above 1, so that image is enlarged.
        Matrix matrix = new Matrix();
        matrix.setScale(value, value);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        baos.reset();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        // Each pass scales the current bitmap by 0.9 per side, leaving about 81% of the pixels,
        // until the JPEG fits.
        while (baos.toByteArray().length > 30 * 1024) {
            matrix.setScale(0.9f, 0.9f);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, baos);
        }

        // The returned bitmap is decoded from the final quality-85 bytes, so it already carries
        // that compression.
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
        bitmap.recycle();
        beforebitmap.recycle();
        return NBSBitmapFactoryInstrumentation.decodeStream(bais);
    }

    /**
     * A null or empty list returns at once and never calls the callback.
     */
    public void upload(Activity context, List<String> imagePaths, Callback callback) {
        if (imagePaths == null || imagePaths.size() == 0)
            return ;
        this.imagePaths = imagePaths;
        this.callback = callback;
        imageIds = new SparseArray<>();
        uploadCount = 0;
        for (String path : imagePaths) {
            // The path goes in as the last argument and comes back as the path of onTaskSuccess,
            // which is how a result is matched to its slot.
            XInsight.uploadImage(new File(path), "shq_goods", listener, path);
        }
    }

    public final ImageUploadListener listener = new ImageUploadListener() {
        @Override
        public void onTaskCancel(String taskId) {
            AppLogger.logVerbose(TAG, "onTaskFinish start ");
            // Cancel and failure of any single upload both report onError; IDs already stored are
            // kept and not submitted.
            if (callback != null) {
                callback.onError();
            }
        }

        @Override
        public void onTaskFailure(int message, String description, String error) {
            AppLogger.logVerbose(TAG, "uploadImage handle  message: " + message + " and " + description);
            if (callback != null) {
                callback.onError();
            }
        }

        @Override
        public void onTaskFinish(String taskId) {
            AppLogger.logVerbose(TAG, "onTaskFinish start ");
        }


        @Override
        public void onTaskProgress(Double progress, String taskId) {
            AppLogger.logVerbose(TAG, "onTaskProgress start " + progress);
        }

        @Override
        public void onTaskStart(String taskId) {
            AppLogger.logVerbose(TAG, "onTaskStart start ");
        }


        @Override
        public synchronized void onTaskSuccess(String taskId, String response, ImageUploadBean uploadData, String path) {
            try {
                uploadCount++;
                int position = imagePaths.indexOf(path);
                // Starting at the first match, this takes the first free slot holding the same
                // path. With paths [a, b, a], the first success for a takes slot 0, and the second
                // skips slot 0, passes b, and takes slot 2. A path absent from the list gives -1,
                // skips the loop, and becomes 0.
                for (int i = position; i >= 0 && i < imagePaths.size(); i++) {
                    if (android.text.TextUtils.equals(path, imagePaths.get(i)) && imageIds.indexOfKey(i) < 0) {
                        position = i;
                        break;
                    }
                }
                if (position == -1) {
                    position = 0;
                }
                String imageId = uploadData.image_id;
                AppLogger.logVerbose(TAG, "onTaskSuccess image_id: " + imageId);
                imageIds.put(position, imageId);
                // Both checks are needed. A duplicate path takes the next free slot holding that
                // path, so each upload fills its own key.
                if (uploadCount == imagePaths.size() && imagePaths.size() == imageIds.size()) {
                    submitImages();
                }
            } catch (Exception e) {
                // For example, a null uploadData throws here, and that is reported as onError.
                if (callback != null) {
                    callback.onError();
                }
            }
        }
    };
}
