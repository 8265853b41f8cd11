/*
 * Copies an image that is already downloaded into an album folder under a base directory, then
 * registers it with the MediaStore. Each outcome is reported with a toast, and any exception is
 * caught, shown as a failure toast and recorded through EventTracker.
 */
package app.cache.store;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.provider.MediaStore;

import com.guanquan.R;

import app.analytics.EventTracker;
import app.util.FileUtils2;
import app.util.ToastUtils2;

import java.io.File;

public class ImageSaver {

    public File baseDir;

    public String albumName;

    public ImageSaver(File baseDir, String albumName) {
        try {
            this.baseDir = baseDir;
            this.albumName = albumName;

            // The album folder is created up front; saveToGallery checks for it and creates it
            // again before each copy.
            File file = new File(baseDir, albumName);
            if (!file.exists()) {
                file.mkdirs();
            }
        } catch (Exception e) {

        }
    }

    /**
     * A null localPath returns with no message; a missing source file gets a toast and nothing is
     * copied.
     */
    public void saveToGallery(final Context context, String localPath, String desFileName) {
        if (localPath == null) {
            return;
        }
        try {
            File srcFile = new File(localPath);
            if (!srcFile.exists()) {
                ToastUtils2.showCenteredText(context, "图片暂未下载成功");
                return;
            }
            File dir = new File(baseDir, albumName);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Checked again after mkdirs because the folder can still fail to be created.
            if (!dir.exists()) {
                ToastUtils2.showCenteredText(context, "无法成功访问存储设备");
                return;
            }
            File destFile = new File(dir, desFileName);
            FileUtils2.copyFile(srcFile, destFile);
            ContentResolver resolver = context.getContentResolver();
            if (resolver != null) {
                // The MIME type is always image/jpeg, and DATE_MODIFIED is stored in seconds,
                // hence the division by 1000.
                ContentValues values = new ContentValues(6);
                values.put(MediaStore.Images.ImageColumns.TITLE, desFileName);
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, desFileName);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
                values.put(MediaStore.Images.ImageColumns.DATA, destFile.getPath());
                values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
                values.put(MediaStore.Images.ImageColumns.SIZE, destFile.length());
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // The success notice is a format string that takes the destination path.
                String message = String.format(context.getString(R.string.save_image_success_notice), destFile.getPath());
                ToastUtils2.showLong(context, message);
            } else {
                ToastUtils2.showCenteredText(context, "保存失败");
            }
        } catch (Exception e) {
            ToastUtils2.showCenteredText(context, "保存失败");
            EventTracker.trackWriteCommonIoExceptionDefault("copy " + localPath);
        }
    }

}
