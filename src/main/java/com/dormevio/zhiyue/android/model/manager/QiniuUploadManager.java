package com.dormevio.zhiyue.android.model.manager;

import android.os.Handler;
import android.os.Looper;

import app.config3.ZhiyueFacade;
import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.image.QiniuMeta;

import org.apache.http.HttpException;

/**
 * Uploads the user's images and videos to the app's file storage. The storage grant
 * (QiniuMeta) is fetched for a scope before videos are sent.
 */
public class QiniuUploadManager {

    /** Hears how a video upload goes; called on the main thread. */
    public interface OnVideoUploadListener {
        void progress(String filePath, double percent);

        void success(String url);

        void failed(String filePath);
    }

    public final ZhiyueFacade api;
    public QiniuMeta qiniuMeta;

    public QiniuUploadManager(ZhiyueFacade api) {
        this.api = api;
    }

    /** Fetches the storage grant for scope ("withVideo" for videos). */
    public void updateQiniuInfo(String scope) throws HttpException, DataParserException {
        QiniuMeta meta = api.qiniuInfo(scope);
        synchronized (this) {
            qiniuMeta = meta;
        }
    }

    /** Uploads an image file; the answer's message is the image id. */
    public ActionMessage upload(String path, int type) throws HttpException, DataParserException {
        return api.uploadImage(path, type);
    }

    /** Uploads a video on a new thread and tells listener how it went, on the main thread. */
    public void uploadVideo(final String path, final int width, final int height, final int rotate,
                            final OnVideoUploadListener listener) {
        final QiniuMeta meta;
        synchronized (this) {
            meta = qiniuMeta;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    main.post(() -> listener.progress(path, 0));
                    String url = api.uploadVideo(path, width, height, rotate, meta);
                    if (url == null) {
                        main.post(() -> listener.failed(path));
                        return;
                    }
                    main.post(() -> listener.progress(path, 1));
                    main.post(() -> listener.success(url));
                } catch (Exception e) {
                    main.post(() -> listener.failed(path));
                }
            }
        }, "video-upload").start();
    }
}
