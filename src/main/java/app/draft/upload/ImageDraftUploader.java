/*
 * Uploads one draft image: local non-GIF images are first downscaled and re-encoded into a
 * temporary JPEG, GIFs are sent as they are, and the temporary file is deleted afterwards.
 * uploadDraftImage drives the flow through isNotGif, compressImage, the injected ImageUploader and
 * deleteFile in that order. On success with a web URL the draft image is rewritten in place and
 * marked non-local, so a later call on it returns at once without uploading.
 */
package app.draft.upload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.FileUtils2;
import app.util.StringUtils;
import app.analytics.EventTracker;
import i.g.a.a.k0.chatupload.ImageUploader;
import app.image.cache.BitmapUtils;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.io.exception.NetworkUnusableException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;

import java.io.File;
import java.io.IOException;

import org.apache.http.HttpException;

public class ImageDraftUploader {

    /**
     * Prefix for the names of compressed temporary files.
     */
    public final String path;

    public final ImageUploader imageProcessor;

    /**
     * Holds result when the uploader answers with an ActionMessage or a local step fails, or
     * output when the uploader returns some other object; in that case result stays null.
     */
    public class UploadResult {
        public ImagePostResult result;
        public Object output;
    }

    public ImageDraftUploader(String path, ImageUploader imageProcessor) {
        this.path = path;
        this.imageProcessor = imageProcessor;
    }

    /**
     * Returns null and writes nothing when the image cannot be decoded. Example: source a.png at
     * clock 12345 ms gives path + "a.png12345.compress.jpg"; the timestamp keeps repeated
     * compressions of one file apart. The bitmap is recycled once saved.
     */
    public static File compressImage(String path, File file) throws IOException {
        Bitmap bitmap = BitmapUtils.decodeSampledBitmap(file.getAbsolutePath(), 1280, 1280);
        if (bitmap != null) {
            final String outputPath = path + file.getName() + System.currentTimeMillis() + ".compress.jpg";
            File outputFile = new File(outputPath);
            FileUtils2.saveBitmap(bitmap, outputFile, 85);
            bitmap.recycle();
            return outputFile;
        }
        return null;
    }

    /**
     * Only a decoded MIME type of exactly image/gif counts as GIF; a null file, a blank path or
     * null options all give true, so such files go through compression.
     */
    public static boolean isNotGif(File bmpFile) {
        if (bmpFile != null && StringUtils.hasText(bmpFile.getAbsolutePath())) {
            BitmapFactory.Options options = BitmapUtils.getBitmapOptions(bmpFile.getAbsolutePath());
            if (options != null) {
                if (StringUtils.nullSafeEquals("image/gif", options.outMimeType)) {
                    return false;
                }
            }
        }
        return true;
    }

    /*
     * 删除最后生成的图片
     */
    public void deleteFile(File file) {
        try {
            if (file != null && file.exists()) {
                FileUtils2.forceDelete(file);
            }
        } catch (Exception e) {

        }
    }

    /*
     * 上传草稿图片(非GIF图片先压缩再发送)
     */
    public UploadResult uploadDraftImage(ImageDraftImpl image) {
        final UploadResult ret = new UploadResult();
        final String imageLocalPath = image.getPath();
        // 已经是网络图片了
        if (!image.isLocal()) {
            ret.result = new ImagePostResult(new ActionMessage(0, image.getPath()), 0);
            return ret;
        }
        ActionMessage msg = null;

        File bitmapFile = null;
        // Stays -1 for failures before a file is chosen; afterwards it holds the length of the
        // file actually sent.
        long originFileSize = -1;
        boolean isNotGif = false;
        try {
            bitmapFile = new File(imageLocalPath);
            if (!bitmapFile.exists()) {
                msg = new ActionMessage(-4, "图片不存在");
                ret.result = new ImagePostResult(msg, originFileSize);
                return ret;
            }
            isNotGif = isNotGif(bitmapFile);
            if (isNotGif) {
                File sourceFile = bitmapFile;
                // 只删除压缩生成的文件，压缩失败时不能删除原图
                bitmapFile = null;
                bitmapFile = compressImage(path, sourceFile);
            }
            if (bitmapFile == null) {
                msg = new ActionMessage(-3, "解码图片失败");
                ret.result = new ImagePostResult(msg, originFileSize);
                return ret;
            }
            // For non-GIF images this is the compressed size, not the original file's.
            originFileSize = bitmapFile.length();

            // 发送图片
            Object output = imageProcessor.upload(bitmapFile.getAbsolutePath(), image.getRotate());
            if (output == null) {
                msg = new ActionMessage(-6, "图片上传失败");
                ret.result = new ImagePostResult(msg, originFileSize);
            } else if (output instanceof ActionMessage) {
                msg = (ActionMessage) output;
                ret.result = new ImagePostResult(msg, originFileSize);
                final String imgWebUrl = msg.getMessage();
                if (image != null && StringUtils.hasText(imgWebUrl)) {
                    image.setLocal(false);
                    image.setPath(imgWebUrl);
                }
            } else {
                // Non-message output is handed back raw and result stays null.
                ret.output = output;
            }
            return ret;
        } catch (IOException e) {
            e.printStackTrace();
            EventTracker.trackWriteCommonIoExceptionDefault("write/delete " + imageLocalPath);
            msg = new ActionMessage(-6, "图片上传失败");
        } catch (HttpException e) {
            e.printStackTrace();
            msg = new ActionMessage(-1, "网络错误");
        } catch (DataParserException e) {
            e.printStackTrace();
            msg = new ActionMessage(-2, "数据错误");
        } catch (NetworkUnusableException e) {
            e.printStackTrace();
            msg = new ActionMessage(-5, "网络不可用");
        } finally {
            // Runs on every path, the early returns included, so the temporary JPEG is removed;
            // GIF originals are never passed to deleteFile.
            if (isNotGif) {
                deleteFile(bitmapFile);
            }
        }

        ret.result = new ImagePostResult(msg, originFileSize);
        return ret;
    }

}
