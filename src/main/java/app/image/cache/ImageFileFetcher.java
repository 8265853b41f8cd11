/*
 * Decodes bitmaps for image requests from files on local storage and keeps the disk cache in step
 * with the worker's lifecycle. When a request is progressive its URL is opened directly as a file
 * path; otherwise the disk cache resolves the URL to a stream. The file is decoded through its
 * descriptor, a file that fails to decode is deleted, and a nonzero priority is applied as a
 * bitmap transform. Pause, resume, clear and ready events go to the superclass first and then to
 * the disk cache.
 */
package app.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import app.util.AppLogger;
import app.util.StringUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * A simple subclass of {@link ImageWorker} 直接从文件加载图片
 */
public class ImageFileFetcher extends ImageWorker {
    public final DiskCache diskCache;

    public ImageFileFetcher(Context context, DiskCache diskCache) {
        super(context);
        this.diskCache = diskCache;
    }


    /**
     * 读硬盘中的文件
     *
     * @param data the image request
     * @return The decoded bitmap, or null
     */
    @Override
    public Bitmap decodeBitmap(ImageRequest data) {
        final long startTime = System.currentTimeMillis();
        FileDescriptor fileDescriptor = null;
        FileInputStream fileInputStream = null;
        // Progressive requests treat the URL itself as a local file path; all other requests look
        // the URL up in the disk cache.
        if (data.isProgressive()) {
            try {
                fileInputStream = new FileInputStream(data.getUrl());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                AppLogger.error("ImageFetcher", "processBitmap local - " + e);
            }
        } else {
            fileInputStream = diskCache.openInputStream(data.getUrl());
        }
        if (fileInputStream != null) {
            try {
                // Decoding reads through the descriptor, so if the stream is null or getFD fails
                // the bitmap stays null and the file is not deleted.
                fileDescriptor = fileInputStream.getFD();
            } catch (IOException e) {
                AppLogger.error("ImageFetcher", "processBitmap - " + e);
            }
        }

        // Resample the saved file
        Bitmap bitmap = null;
        boolean isError = false;
        if (fileDescriptor != null) {
            bitmap = BitmapUtils.decodeBitmapFromDescriptor(fileDescriptor, data.getHeight(), data.getWidth());
            if(bitmap == null){
                // A valid descriptor that still decodes to null marks the cached file as
                // unreadable.
                isError = true;
            }
        }

        // The stream is closed only after decoding because the descriptor belongs to it; close
        // failures are ignored.
        if (fileInputStream != null) {
            try {
                fileInputStream.close();
            } catch (IOException e) {
            }
        }
        //如果生成图片错误, 删除本地文件
        if(isError){
            // The disk cache's file for this URL is removed so a later request does not decode the
            // same bytes again.
            File imageFile = diskCache.getFile(data.getUrl());
            imageFile.delete();
        }

        // A nonzero priority is passed to transformBitmap; the original is recycled only when a
        // replacement comes back, otherwise the untransformed bitmap is returned.
        if (bitmap != null && data.getPriority() != 0) {
            Bitmap newBitmap = BitmapUtils.transformBitmap(bitmap, data.getPriority());
            if (newBitmap != null) {
                bitmap.recycle();
                bitmap = newBitmap;
            }
        }

        return bitmap;
    }

    public void startCache() {
        onResumeWork();
    }

    /**
     * Passes the cache parameters on to the worker.
     *
     * @param cacheParams the cache parameters
     */
    public void setCacheParams(ImageCacheUtils.ImageCacheParams cacheParams) {
        initCache(cacheParams);
    }

    public void setDiskCallback(ImageCallback callback) {
        diskCache.setCallback(callback);
    }

    @Override
    public void onPauseWork() {
        super.onPauseWork();
        diskCache.pauseWork();
    }

    @Override
    public void onClearCache() {
        super.onClearCache();
        diskCache.clearCache();
    }

    @Override
    public boolean downloadImage(String url) {
        final boolean DEBUG = app.util.LogSwitch.enabled;
        if (StringUtils.isBlank(url)) {
            return false;
        }
        // No network access happens here: success only means the disk cache can open an entry for
        // the URL, and the stream is closed at once.
        final FileInputStream value = diskCache.openInputStream(url);

        if (value == null) {
            return false;
        }else{
            try {
                value.close();
            } catch (IOException e) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void onResumeWork() {
        super.onResumeWork();
        diskCache.resumeWork();
    }

    @Override
    public void onCacheReady() {
        super.onCacheReady();
        diskCache.cacheReady();
    }
}
