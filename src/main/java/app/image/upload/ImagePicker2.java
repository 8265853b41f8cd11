/*
 * Wraps an activity so it can start camera capture, video recording, album picking or gallery
 * picking, and turns the returned intents into lists of ImageDraftImpl drafts. Each open method
 * launches another activity with cameraRequestCode or albumRequestCode. The host forwards its
 * onActivityResult here, which routes by request code through parseResult into buildImageList.
 * cameraPath is state shared between calls: openCamera writes it before launching, and
 * buildImageList reads it back when the result intent carries no data. The permission-wrapped
 * variants request runtime permissions first when the app targets API 23 or later, and album
 * results holding a video may be handed to a clip editor instead of being returned.
 */
package app.image.upload;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.sub.img.album.AlbumActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoEditTransitionActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoRecordActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.wellatro.yac.ftvideoclip.FtVideoClip;
import com.wellatro.yac.ftvideoclip.listener.VideoClipListener;

import app.event.SendStateEvent;
import app.permission.PermissionChecker;
import app.device.DeviceInfo;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.PermissionUtils2;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.UriPathUtils;
import app.analytics.EventTracker;
import app.clip.BackgroundMusicManager;
import app.clip.VideoClipTracker;

import io.rong.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;

/**
 * 图片选择
 */

public class ImagePicker2 {
    // 是否支持
    public boolean allowEdit = false;
    // 视频
    public boolean videoOnly = false;
    // 媒体类型
    public final String mimeType = "image/*";
    // 活动
    public Activity activity;
    // 存储
    public DeviceInfo storage;
    // 相机位置
    public String cameraPath = "";
    // 相机码
    public final int cameraRequestCode;
    // 相册码
    public final int albumRequestCode;

    /**
     * Keeps the activity that starts every other screen and the storage that supplies the log and
     * video directories. The two request codes should differ, because results are told apart only
     * by comparing with them, and the camera code is checked first.
     */
    public ImagePicker2(Activity activity, DeviceInfo storage, int cameraRequestCode, int albumRequestCode) {
        this.activity = activity;
        this.storage = storage;
        this.cameraRequestCode = cameraRequestCode;
        this.albumRequestCode = albumRequestCode;
    }

    /**
     * Same as the four-argument constructor but also sets allowEdit. That flag lets a "path" extra
     * override the found path and enables trimming for album video results.
     */
    public ImagePicker2(Activity activity, DeviceInfo storage, int cameraRequestCode, int albumRequestCode, boolean allowEdit) {
        this.activity = activity;
        this.storage = storage;
        this.cameraRequestCode = cameraRequestCode;
        this.albumRequestCode = albumRequestCode;
        this.allowEdit = allowEdit;
    }

    /**
     * Builds a fresh JPEG path from a random UUID under the log directory, shaped like
     * <logDir>/<uuid>.jpg. It serves both as the camera output target and as the rename target for
     * camera results.
     */
    public String newImageFilePath() {
        return storage.getLogDir() + File.separator + UUID.randomUUID().toString() + ".jpg";
    }

    /**
     * Returns null for a null URI or a blank scheme, and for any scheme other than content or
     * file.
     */
    @Nullable
    public ImageDraftImpl toImageDraft(@Nullable Uri uri) {
        if (uri == null || StringUtils.isBlank(uri.getScheme())) {
            return null;
        }
        String path = "";
        // For content URIs, the MediaStore data column gives the file path and the orientation
        // column gives the rotation stored in the draft.
        if (uri.getScheme().equals("content")) {
            String[] columns = { MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.ORIENTATION };
            Cursor cursor = null;
            try {
                cursor = this.activity.getContentResolver().query(uri, columns, null, null, null);
                // Only the first row is read; an empty or null cursor falls through to the final
                // return null.
                if (cursor != null && cursor.moveToFirst()) {
                    int idx1 = cursor.getColumnIndexOrThrow(columns[0]);
                    int idx2 = cursor.getColumnIndexOrThrow(columns[1]);
                    if (cursor.getString(idx1) != null) {
                        return new ImageDraftImpl(cursor.getString(idx1), cursor.getInt(idx2), true, 0, 0);
                    } else {
                        // 没有路径列时另行解析
                        UriPathUtils.PathInfo pathInfo = UriPathUtils.resolvePath(this.activity, uri);
                        // If the fallback resolver also finds nothing, the method ends up
                        // returning null.
                        if (pathInfo != null) {
                            return new ImageDraftImpl(pathInfo.getPath(), pathInfo.getOrientation(), true, 0, 0);
                        }
                    }
                }
            } finally {
                // Closing in finally also releases the cursor on the early returns inside the try.
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (uri.getScheme().equals("file")) {
            // A file URI uses its path directly, with orientation 0, because EXIF is not read on
            // this branch.
            path = uri.getPath();
            return new ImageDraftImpl(path, 0, true, 0, 0);
        }
        return null;
    }

    /**
     * Never returns null; when nothing usable came back, the result is an empty list. Album
     * results try a list stashed in ZhiyueBundle first and then the data URI. Camera results end
     * with a single path in imagePath, which becomes one image or video draft.
     */
    @NonNull
    public List<ImageDraftImpl> buildImageList(int requestCode, Intent data) {
        List<ImageDraftImpl> ls = new ArrayList<>(0);
        String imagePath = null;
        // A camera app that wrote to EXTRA_OUTPUT may return no intent or an empty one. In that
        // case the path saved by openCamera is used, but only if that file exists.
        if (data == null || (data.getExtras() == null && data.getData() == null)) {
            if (requestCode == this.cameraRequestCode && new File(this.cameraPath).exists()) {
                imagePath = this.cameraPath;
            }
        } else {
            if (requestCode == albumRequestCode) {
                // A missing "image" extra gives id 0. A list found under the id is copied into ls
                // and returned, skipping the edited-path and media-scan steps below.
                long imageId = data.getLongExtra("image", 0);
                List<ImageDraftImpl> list = (List<ImageDraftImpl>) ZhiyueBundle.getInstance().peek(imageId);
                if (list != null) {
                    for (ImageDraftImpl imageDraftImpl : list) {
                        ls.add(imageDraftImpl);
                    }
                    return ls;
                }
                // With no stashed list, the data URI is resolved, and a draft with a blank path is
                // dropped, so the result can be empty.
                Uri uri = data.getData();
                if (uri != null) {
                    ImageDraftImpl imageDraft = toImageDraft(uri);
                    if (imageDraft != null && StringUtils.hasText(imageDraft.getPath())) {
                        ls.add(imageDraft);
                    }
                    return ls;
                }
            } else {
                Uri uri = data.getData();
                if (uri != null) {
                    if (requestCode == albumRequestCode) {
                        ImageDraftImpl imageDraft = toImageDraft(uri);
                        if (imageDraft != null && StringUtils.hasText(imageDraft.getPath())) {
                            ls.add(imageDraft);
                        }
                        return ls;
                    } else if (requestCode == cameraRequestCode) {
                        imagePath = uri.getPath();
                        if (imagePath != null) {
                            String newPath = renameToImageFile(imagePath);
                            if (newPath != null) {
                                imagePath = newPath;
                            }
                        } else if (new File(cameraPath).exists()) {
                            imagePath = cameraPath;
                        }
                    }
                }
            }
            // With allowEdit on, an edited file path in the "path" extra replaces whatever path
            // was found above.
            if (allowEdit && data.getExtras() != null && data.getExtras().getString("path") != null) {
                imagePath = data.getExtras().getString("path");
            }
        }
        // Camera files are announced to the media scanner so they appear in the device gallery.
        if (requestCode == cameraRequestCode && StringUtils.hasText(imagePath)) {
            this.activity.sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(new File(imagePath))));
        }

        if (StringUtils.hasText(imagePath)) {
            // Only the extension decides the type. A path ending in .mp4 becomes a video draft
            // with the same path as both file and video path, marked TAKE for camera results and
            // PEEK otherwise; any other path is an image whose rotation comes from EXIF.
            if (imagePath.endsWith(".mp4")) {
                ImageDraftImpl.VIDEO_TYPE videoType = requestCode == cameraRequestCode ? ImageDraftImpl.VIDEO_TYPE.TAKE : ImageDraftImpl.VIDEO_TYPE.PEEK;
                ls.add(new ImageDraftImpl(imagePath, 0, 0, 0,
                        imagePath, 0, 0, ImageDraftImpl.TYPE.VIDEO, true, videoType));
            } else {
                ls.add(new ImageDraftImpl(imagePath, readRotation(imagePath), true, 0, 0));
            }
        }
        return ls;
    }

    /**
     * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
     * ROTATE_270 gives 270. Normal, undefined or mirrored values, a missing tag and a blank path
     * all give 0. An IOException is printed, tracked and also yields 0.
     */
    public int readRotation(String sourcePath) {
        int angle = 0;
        if (StringUtils.isBlank(sourcePath)) {
            return angle;
        }
        try {
            ExifInterface exif = new ExifInterface(sourcePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_UNDEFINED:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    angle = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    angle = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    angle = 270;
                    break;
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            EventTracker.trackReadCommonIoExceptionDefault("rotate " + sourcePath);
        }
        return angle;
    }
    // 获取视频文件
    public File getTempVideoFile() {
        // The temp video is one fixed file name in the video directory, so every recording reuses
        // it, and startVideoRecord deletes it first.
        return new File(getTempVideoPath());
    }
    // 获取临时视频路径
    public String getTempVideoPath() {
        return storage.getVideoDir() + File.separator + "demo.camera.temp.mp4";
    }
    //处理结果
    public List<ImageDraftImpl> onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, including a cancel, returns null rather than an empty
        // list, so callers must handle both null and empty.
        if (resultCode != Activity.RESULT_OK) {
            return null;
        }
        // The camera code is matched first, so if both codes were equal every result would be
        // parsed as a camera result.
        if (requestCode == cameraRequestCode) {// 请求相机码
            return parseCameraResult(data);
        } else if (requestCode == albumRequestCode) {// 相册码
            List<ImageDraftImpl> list = parsePickResult(data);
            // With allowEdit or videoOnly set, a first draft that is an untrimmed video goes to
            // the clip editor and null is returned. The edited file comes back later through
            // VideoEditTransitionActivity under albumRequestCode.
            if ((allowEdit || videoOnly) && trimVideo(data, list)) {
                return null;//if is video, process video clip.
            }
            return list;
        }
        return null;
    }
    // 相机码
    public List<ImageDraftImpl> parseCameraResult(Intent data) {
        return parseResult(cameraRequestCode, data);
    }
    // 相册码
    public List<ImageDraftImpl> parsePickResult(Intent data) {
        return parseResult(albumRequestCode, data);
    }
    // 判断结果,选择相机或相册
    public List<ImageDraftImpl> parseResult(int requestCode, Intent data) {
        // Both parse methods funnel here, and the request code alone selects the camera or album
        // handling in buildImageList.
        return buildImageList(requestCode, data);
    }
    // 改变imageFile位置
    public String renameToImageFile(String path) {
        // Returns the new path only when the file exists and renameTo succeeds; otherwise it
        // returns null and the caller keeps the old path.
        File file = new File(path);
        if (file.exists()) {
            String newPath = newImageFilePath();
            if (file.renameTo(new File(newPath))) {
                return newPath;
            }
        }
        return null;
    }
    // 调用相机
    public void openCamera() {
        Activity activity = ImagePicker2.this.activity;
        // Without camera permission, a dialog offers to open this app's system settings page. The
        // second button only records the click, and the camera is not launched.
        if (!PermissionChecker.hasCameraPermission(activity)){
            DialogHelper.showTwoButtonDialog(activity, LayoutInflater.from(activity),
                    "申请权限",
                    "该功能需要获取相机权限，请在应用权限中开启", "去开启",
                    new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", ImagePicker2.this.activity.getPackageName(), null);
                            intent.setData(uri);
                            ImagePicker2.this.activity.startActivity(intent);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    },
                    new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
            return;
        }
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // cameraPath is set before launch and read again in buildImageList when the result has no
        // data, so it must stay on this instance until the result arrives.
        cameraPath = newImageFilePath();

        File file = new File(cameraPath);
        // The target is deleted and recreated empty so the capture writes into a fresh file. A
        // createNewFile failure is only printed, and the launch still goes ahead.
        file.delete();
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // From Android N, file URIs may not be exposed to other apps. A FileProvider content URI
        // with read and write grants is used instead, with the pkgName string resource plus
        // ".cuttFileProvider" as its authority.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Uri imageUri = FileProvider.getUriForFile(this.activity,
                    this.activity.getResources().getString(R.string.pkgName) + ".cuttFileProvider", file);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        }

        intent.putExtra("orientation", 0);
        EventTracker.trackTakePicture(this.activity);
        try {
            // A launch failure of any kind shows a toast instead of propagating.
            this.activity.startActivityForResult(intent, cameraRequestCode);
        } catch (Exception ex) {
            ToastUtils2.showResource(this.activity, R.string.alert_camera_take_fail);
        }
    }
    // 申请相机权限后调用相机
    public void openCameraWithPermission() {
        // Apps targeting below API 23 receive permissions at install time, so the camera opens
        // directly.
        if (activity.getApplicationInfo().targetSdkVersion < 23) {
            openCamera();
        } else {

            XXPermissions request = XXPermissions.with(activity);
            request.permission(Manifest.permission.CAMERA);
            // Both callbacks call openCamera, which checks the camera permission itself and shows
            // the settings dialog when it is still missing.
            request.request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    callOpenCamera(ImagePicker2.this);
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    callOpenCamera(ImagePicker2.this);
                }
            });
        }
    }
    //调取相册
    public void openAlbum(int maxAcount, int minAcount, int maxHeight, final List<ImageDraftImpl> images) {
        //先验证是否能读取手机图片或文件
        if (!PermissionUtils2.checkOrRequestStoragePermission(activity)) {
            // Without storage access the album is not opened, and the user has to trigger this
            // again.
            return;
        }
        // The album screen receives the count and height limits, the already chosen images and the
        // edit and video-only flags, and it answers with albumRequestCode.
        AlbumActivity.startAlbum(activity, maxAcount, minAcount, maxHeight, images, allowEdit, videoOnly, albumRequestCode);
    }
    //开启画廊界面
    public void openGallery(boolean multi, int maxAcounts, final List<ImageDraftImpl> images) {
        if (!PermissionUtils2.checkOrRequestStoragePermission(activity)) {
            return;
        }
        // Single selection uses the system picker over external images, which returns a data URI.
        // Multi selection uses the in-app gallery. Only ActivityNotFoundException shows a toast;
        // other launch errors are swallowed.
        if (!multi) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                EventTracker.trackSelectPicture(activity);
                activity.startActivityForResult(intent, albumRequestCode);
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    ToastUtils2.showResource(activity, R.string.wrong_phone_version);
                }
            }
        } else {
            AlbumActivity.startGallery(activity, maxAcounts, images, allowEdit, videoOnly, albumRequestCode);
        }
    }


    /**
     * Like openGallery, but it first stores the allowEdit argument in the field, so the flag also
     * changes later result parsing. It is stored only after the storage check passes.
     */
    public void openGalleryWithEdit(boolean multi, int maxAcounts, final List<ImageDraftImpl> images, boolean allowEdit) {
        if (!PermissionUtils2.checkOrRequestStoragePermission(activity)) {
            return;
        }
        this.allowEdit = allowEdit;
        if (!multi) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                EventTracker.trackSelectPicture(activity);
                activity.startActivityForResult(intent, albumRequestCode);
            } catch (Exception e) {
                if (e instanceof ActivityNotFoundException) {
                    ToastUtils2.showResource(activity, R.string.wrong_phone_version);
                }
            }
        } else {
            AlbumActivity.startGallery(activity, maxAcounts, images, allowEdit, videoOnly, albumRequestCode);
        }
    }

    public void startVideoRecord(List<ImageDraftImpl> images) {
        // The shared temp video file is removed before each recording.
        getTempVideoFile().delete();
        EventTracker.trackTakePicture(activity);
        try {
            // With no images chosen, the plain launch is used unless videoOnly is set. Otherwise
            // the mode value passed depends on the first chosen item: 257 when it is an image, 258
            // when it is not.
            if (images == null || images.size() == 0) {
                if (!videoOnly) {
                    VideoRecordActivity.startActivityForResult(activity, cameraRequestCode);
                } else {
                    VideoRecordActivity.startActivityForResult(activity, 258, cameraRequestCode);
                }
            } else {
                if (images.get(0).getType() == ImageDraftImpl.TYPE.IMAGE) {
                    VideoRecordActivity.startActivityForResult(activity, 257, cameraRequestCode);
                } else {
                    VideoRecordActivity.startActivityForResult(activity, 258, cameraRequestCode);
                }
            }
        } catch (Exception ex) {
            ToastUtils2.showResource(activity, R.string.alert_camera_take_fail);
        }
    }

    public void startVideoRecordWithPermission(final List<ImageDraftImpl> images) {
        if (activity.getApplicationInfo().targetSdkVersion < 23) {
            startVideoRecord(images);
        } else {
            XXPermissions request = XXPermissions.with(activity);
            request.permission(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            request.request(new OnPermission() {
                @Override
                public void hasPermission(List<String> granted, boolean isAll) {
                    // On grant, recording starts only if every requested permission was granted.
                    // The deny callback still starts recording.
                    if(isAll) {
                    callRecordVideo(ImagePicker2.this, images);
                    }
                }

                @Override
                public void noPermission(List<String> denied, boolean quick) {
                    callRecordVideo(ImagePicker2.this, images);
                }
            });
        }
    }

    /**
     * Returns true only after handing the first draft, a video not yet flagged "trimed" in the
     * extras, to the clip editor. False tells the caller to use the list as it is.
     */
    public boolean trimVideo(Intent data, List<ImageDraftImpl> list) {
        if (list == null || 0 == list.size() || null == list.get(0) || list.get(0).getType() == ImageDraftImpl.TYPE.IMAGE) {
            return false;
        }
        if (data.getExtras().getBoolean("trimed", false)) {
            //if already processed, so no longer handle.
            return false;
        }
        // The old sticky SendStateEvent is removed before a new one carrying true is posted, so
        // subscribers that register later see the current state.
        EventBus.getDefault().removeStickyEvent(SendStateEvent.class);
        EventBus.getDefault().postSticky(new SendStateEvent(true));

        Uri uri = Uri.fromFile(new File(list.get(0).getVideoPath()));
        AppLogger.logVerbose("video-clip", uri.toString());
        FtVideoClip.getINSTANCE().setEditVideoActionListener(VideoClipTracker.editVideoListener);
        // Cancel and failure are only logged, and the audio callbacks forward to
        // BackgroundMusicManager. A completed clip that exists on disk goes to
        // VideoEditTransitionActivity with albumRequestCode, so it returns through
        // onActivityResult again.
        FtVideoClip.getINSTANCE().videoEditWithUri(activity, uri, new VideoClipListener() {
            @Override
            public void onCancel() {
                AppLogger.logVerbose("video-clip", "shoot or clip cancel.");
            }

            @Override
            public void onFail() {
                AppLogger.logVerbose("video-clip", "shoot or clip fail.");
            }

            @Override
            public void onComplete(File file, Bitmap bitmap) {
                AppLogger.logWarn("video-clip", String.format("clip complete, filepath: %s.", file.getAbsolutePath()));
                if (!file.exists()) {
                    AppLogger.logWarn("video-clip", "file handled is not exist!!!");
                    return;
                }
                VideoEditTransitionActivity.startActivityForResult(activity, file.getAbsolutePath(), albumRequestCode);
            }

            @Override
            public void onAudioDataDownload(String audId) {
                AppLogger.logWarn("video-clip", String.format("invoke download audio, audioId: %s.", audId));
                BackgroundMusicManager.getInstance().downloadAudio(audId);
            }

            @Override
            public void onAudioDataLoadMore() {
                AppLogger.logVerbose("video-clip", "audio data load more.");
            }

            @Override
            public void onAudioDataRefresh() {
                AppLogger.logVerbose("video-clip", "audio data refresh.");
                BackgroundMusicManager.getInstance().loadAudioList();
            }
        });
        return true;
    }

    public static Activity getActivity(ImagePicker2 p) {
        return p.activity;
    }

    /**
     * The static forwarders let the anonymous permission callbacks reach the instance methods.
     */
    public static void callOpenCamera(ImagePicker2 p) {
        p.openCamera();
    }

    public static void callRecordVideo(ImagePicker2 p, List<ImageDraftImpl> list) {
        p.startVideoRecord(list);
    }
}
