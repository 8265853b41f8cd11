/*
 * Uploads one video draft as a cover image plus a video and reports the result through
 * UploadCallback. upload() starts it: a non-local video reports success at once, while a local one
 * goes to transcodeVideo, which transcodes a high-bitrate file or goes straight to
 * uploadThumbnail. The cover at the draft's path is saved as a JPEG, uploadCover sends it on an
 * ImageUploadTask2 and records coverId, and its handler calls uploadVideo2, whose success hands
 * cover id and video URL to the callback. draft, coverId and videoUrl are written by earlier steps
 * and read by later ones.
 */
package app.draft.upload;

import app.task.QueryTask;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.QiniuUploadManager;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostResult;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTranscoder;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

import app.comment.panel.VideoErrorMessages;
import app.image.BitmapDecoder;
import app.storage.RecordConfig;
import app.storage.ShortVideoPaths;
import app.task.ImageUploadTask2;
import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import i.g.a.a.k0.chatupload.ModelImageUploader;

import java.io.File;
import java.io.FileOutputStream;

public class VideoDraftUploader {

    /**
     * May be null; each step checks it before reporting.
     */
    public UploadCallback callback;
    public Context context;
    /**
     * Created on the main looper the first time a transcode fails, so the error can be shown on
     * the main thread.
     */
    public Handler handler;
    public ImageDraftImpl draft;
    public String videoUrl;
    /**
     * Set only when the cover upload returns code 0; null before then, which is the value the
     * non-local branch of upload() reports.
     */
    public String coverId;

    public final ZhiyueModel zhiyueModel;

    public VideoDraftUploader(Context context, ImageDraftImpl draft, UploadCallback callback) {
        this.context = context;
        this.draft = draft;
        this.callback = callback;
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    /**
     * 启动转码
     */
    public final void transcodeVideo() {
        AppLogger.logVerbose("DraftVideoUploadHelper", "doTranscode start");
        String source = draft.getVideoPath();
        PLMediaFile plMediaFile = new PLMediaFile(source);
        int width = plMediaFile.getVideoWidth();
        int height = plMediaFile.getVideoHeight();
        int rotation = plMediaFile.getVideoRotation();
        // Divided by 1000 before the comparison: a bitrate of 3,500,000 gives 3500, above 2200, so
        // the file is transcoded; 1,800,000 gives 1800 and it is uploaded as it is.
        int bitrate = plMediaFile.getVideoBitrate() / 1000;

        AppLogger.logVerbose("DraftVideoUploadHelper", "doTranscode  videoWidth: " + width + "   videoHeight: " + height +
                "   videoRotation: " + rotation + "   bitrate: " + bitrate);
        // Released before transcoding; the values kept on the draft are what uploadVideo2 sends if
        // no transcode happens.
        plMediaFile.release();

        // 保存尺寸
        draft.setWidth(width);
        draft.setHeight(height);
        draft.setRotate(rotation);

        if (bitrate <= 2200) {
            // 码率较低，不转码
            uploadThumbnail();
            return;
        }

        // 按横竖屏选择目标尺寸
        int targetWidth;
        int targetHeight;
        // Chosen from raw width and height, ignoring rotation: 1920x1080 targets 1280x720, while
        // portrait or square input targets 720x1280.
        if (width > height) {
            targetWidth = 1280;
            targetHeight = 720;
        } else {
            targetWidth = 720;
            targetHeight = 1280;
        }
        // Output goes to a timestamped file in the short video directory; a true return is only
        // logged as started, a false one reports failure, and later outcomes arrive through the
        // listener.
        if (new PLShortVideoTranscoder(context, source, ShortVideoPaths.shortDir + System.currentTimeMillis() + "transcoder.mp4")
                .transcode(targetWidth, targetHeight, RecordConfig.videoQualities[5],
                        RecordConfig.audioQualities[0], new PLVideoSaveListener() {
                            @Override
                            public void onSaveVideoSuccess(String filePath) {
                                try {
                                    AppLogger.logVerbose("DraftVideoUploadHelper", "PLShortVideoTranscoder onSaveVideoSuccess  s :" + filePath);
                                    // The draft now points at the transcoded file, and size and
                                    // rotation are re-read from it so the video upload sends the
                                    // new values.
                                    draft.setVideoPath(filePath);
                                    PLMediaFile plMediaFile = new PLMediaFile(filePath);
                                    int width = plMediaFile.getVideoWidth();
                                    int height = plMediaFile.getVideoHeight();
                                    int rotation = plMediaFile.getVideoRotation();
                                    plMediaFile.release();
                                    draft.setWidth(width);
                                    draft.setHeight(height);
                                    draft.setRotate(rotation);
                                    uploadThumbnail();
                                } catch (Exception e) {
                                    // An exception here is only logged, with no callback call.
                                    AppLogger.logWarning("DraftVideoUploadHelper", "onSaveVideoSuccess error ", e);
                                }
                            }

                            @Override
                            public void onSaveVideoFailed(final int errorCode) {
                                AppLogger.logVerbose("DraftVideoUploadHelper", "PLShortVideoTranscoder onSaveVideoFailed  errorCode :" + errorCode);
                                // The callback gets an empty message; the text for errorCode is
                                // shown through handler on the main thread.
                                if (callback != null) {
                                    callback.fail("");
                                }
                                if (handler == null) {
                                    handler = new Handler(Looper.getMainLooper());
                                }
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        VideoErrorMessages.showError(context, errorCode);
                                    }
                                });
                            }

                            @Override
                            public void onSaveVideoCanceled() {
                                // Cancel and progress are only logged; neither reaches the
                                // callback.
                                AppLogger.logVerbose("DraftVideoUploadHelper", "PLShortVideoTranscoder onSaveVideoCanceled");
                            }

                            @Override
                            public void onProgressUpdate(float percentage) {
                                AppLogger.logVerbose("DraftVideoUploadHelper", "PLShortVideoTranscoder onProgressUpdate  percentage :" + percentage);
                            }
                        })) {
            AppLogger.logVerbose("DraftVideoUploadHelper", "PLShortVideoTranscoder 开始转码");
        } else {
            AppLogger.logVerbose("DraftVideoUploadHelper", "PLShortVideoTranscoder 转码失败");
            if (callback != null) {
                callback.fail("");
            }
            ToastUtils2.showCenteredText(context, "转码失败");
        }
    }

    /**
     * Outcome of savePicture; success receives the path of the written cover file.
     */
    public interface SaveCallback {
        public void onFailure();

        public void success(String path);

    }

    /**
     * success receives the cover id, the video path or URL, and a content tag of the form
     * [video=...,img=...] ending in a newline; progress forwards video upload progress.
     */
    public interface UploadCallback {
        public void fail(String message);

        public void progress(String path, double v);

        public void success(String videoImg, String videoPath, String content);
    }

    /**
     * 将图片存为文件并返回其路径
     */
    public String saveBitmap(String name, Bitmap bmp)
            throws Exception {
        // Files go in the cutt folder under the app root, created when missing; FileOutputStream
        // overwrites an existing file, so each save by uploadThumbnail replaces the same
        // thumb.jpg.
        String path = ZhiyueApplication.getInstance().getZhiyueModel().getDeviceInfo().getAppRootDir().getAbsolutePath() + "/cutt";
        File dirFile = new File(path);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        path += "/" + name;
        FileOutputStream out = new FileOutputStream(path);
        try {
            // JPEG at quality 100; finally closes the stream even if compress throws, and the
            // exception then reaches the caller.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            out.close();
        }
        return path;
    }

    /**
     * 保存本地视频封面到本地
     */
    public void savePicture(final String fileName, final String path, final SaveCallback cb) {
        AppLogger.logVerbose("DraftVideoUploadHelper", "savePicture fileName:" + fileName + "   path:" + path);
        // A blank path or a missing file reports failure through cb and returns.
        if (StringUtils.isBlank(path)) {
            if (cb != null) {
                cb.onFailure();
            }
            return;
        }
        File imgFile = new File(path);

        if (!imgFile.exists()) {
            if (cb != null) {
                cb.onFailure();
            }
            return;
        }
        // A null bitmap makes saveBitmap throw, which the catch turns into onFailure; recycling
        // waits until after the save because compress reads the bitmap.
        Bitmap bitmap = new BitmapDecoder(path).decode();
        try {
            String coverPath = saveBitmap(fileName, bitmap);
            if (cb != null) {
                cb.success(coverPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cb != null) {
                cb.onFailure();
            }
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    /**
     * 保存并上传封面
     */
    public void uploadThumbnail() {
        // Copies the image at the draft's path to thumb.jpg; failure ends the chain with a fail
        // call and a toast, success continues to uploadCover.
        savePicture("thumb.jpg", draft.getPath(), new SaveCallback() {
            @Override
            public void onFailure() {
                if (callback != null) {
                    callback.fail("");
                }
                ToastUtils2.showCenteredText(context, "封面保存失败");
            }

            @Override
            public void success(String coverPath) {
                uploadCover(coverPath);
            }
        });
    }

    public void upload() {
        // A null or non-video draft returns with no callback at all.
        if (draft == null) {
            return;
        }
        if (draft.getType() != ImageDraftImpl.TYPE.VIDEO) {
            return;
        }
        boolean local = draft.isLocal();
        AppLogger.logVerbose("DraftVideoUploadHelper", "upload local : " + local);
        // Non-local drafts skip every upload: success gets coverId as it stands, the draft's video
        // path, and a tag built from the video path and the image path.
        if (!local) {
            if (callback != null) {
                callback.success(coverId, draft.getVideoPath(), "[video=" + draft.getVideoPath() + ",img=" + draft.getPath() + "]\n");
            }
        } else {
            transcodeVideo();
        }
    }

    /**
     * 上传封面
     */
    public final void uploadCover(String path) {
        ImageUploadTask2<ActionMessage> coverUpload = new ImageUploadTask2<ActionMessage>() {
            @Override
            public void query(ImageUploadResult request) throws Exception {
                // Runs inside the task, uploading the saved cover and storing its ActionMessage on
                // the request; coverId is set and the upload manager's info updated only for code
                // 0.
                ImageDraftUploader imagePoster = new ImageDraftUploader(zhiyueModel.getSystemManagers().getImageDir().getAbsolutePath(),
                        new ModelImageUploader(zhiyueModel));
                ImagePostResult result = imagePoster.uploadDraftImage(new ImageDraftImpl(path, true)).result;
                ActionMessage actionMessage = result.getActionMessage();
                request.data = actionMessage;
                if (actionMessage != null && actionMessage.getCode() == 0) {
                    // upload succeed
                    coverId = result.getActionMessage().getMessage();
                    zhiyueModel.getQiniuUploadManager().updateQiniuInfo("withVideo");
                }
            }
        };
        coverUpload.setCallback(new QueryTask.QueryCallback<ActionMessage>() {
            @Override
            public void onBegin() {
            }

            @Override
            public void handle(Exception error, ActionMessage result, int totalUploaded) {
                // With no callback an error does not return here, so the result check below still
                // decides whether the video upload runs.
                if (error != null && callback != null) {
                    callback.fail(error.getMessage());
                    return;
                }
                // Only code 0 goes on to the video upload, the same case in which query stored
                // coverId.
                if (result != null && result.getCode() == 0) {
                    // succeed
                    uploadVideo2();
                } else {
                    // failed
                    if (callback != null) {
                        callback.fail("封面上传失败");
                    }
                }
            }
        });
        // The video upload is started only from handle above, never directly here.
        coverUpload.execute();
    }

    public final void uploadVideo2() {
        AppLogger.logVerbose("DraftVideoUploadHelper", "uploadVideo start");
        // Sends the current video path, transcoded or original, with the width, height and
        // rotation stored on the draft by transcodeVideo.
        zhiyueModel.getQiniuUploadManager().uploadVideo(draft.getVideoPath(), draft.getWidth(), draft.getHeight(), draft.getRotate(), new QiniuUploadManager.OnVideoUploadListener() {
            @Override
            public void failed(String filePath) {
                AppLogger.logVerbose("DraftVideoUploadHelper", "uploadVideo failed  s:" + filePath);
                if (callback != null) {
                    callback.fail("视频上传失败");
                }
            }

            @Override
            public void progress(String path, double v) {
                AppLogger.logVerbose("DraftVideoUploadHelper", "uploadVideo progress  s:" + path + "   v:" + v);
                if (callback != null) {
                    callback.progress(path, v);
                }
            }

            @Override
            public void success(String url) {
                AppLogger.logVerbose("DraftVideoUploadHelper", "uploadVideo success  s:" + url);
                // Kept for later reads; with cover id c and URL u the content is [video=u,img=c]
                // plus a newline.
                videoUrl = url;
                if (callback != null) {
                    callback.success(coverId, videoUrl, "[video=" + videoUrl + ",img=" + coverId + "]\n");
                }
            }
        });
    }
}
