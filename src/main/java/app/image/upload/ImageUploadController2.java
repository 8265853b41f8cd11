/*
 * Attaches click handlers to an add button and an optional secondary button of a picker built on
 * BaseImageSelector, and launches the camera, the video recorder or the gallery through
 * pickResultParser. refresh() picks each button's handler from the current images list and
 * maxCount, and the constructor calls it once. The add and gallery handlers read sticky
 * ArticleRefreshEvent and VideoClipEvent values from the event bus to decide whether video is
 * offered. They set pickResultParser flags before each launch. clickCallback, when not null, is
 * told about clicks.
 */
package app.image.upload;

import android.view.View;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.CommentActivity;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderCommentsActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipMessageCenterActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.device.DeviceInfo;
import app.event.ArticleRefreshEvent;
import app.event.VideoClipEvent;
import app.image.cache.ImageRequestManager;
import app.util.AppLogger;

import io.rong.eventbus.EventBus;

public class ImageUploadController2 extends BaseImageSelector {

    /**
     * Log tag read through getTag by the gallery handler.
     */
    public String tag = "ImageUploadController";

    public interface ClickCallback {
        void onClick2(View v);
    }

    /**
     * Bound when the image selection is full: it shows the limit toast but still forwards the
     * click to clickCallback.
     */
    public View.OnClickListener limitReachedListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The instrumentation enter and exit calls bracket the whole handler body.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            activity.showToast(R.string.images_reach_limit);
            if (clickCallback != null) {
                clickCallback.onClick2(v);
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public View.OnClickListener pickImageListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (clickCallback != null) {
                clickCallback.onClick2(v);
            }
            // These defaults apply when no sticky event has been posted: video allowed, not
            // video-only, and isVideoClip -1, which leads to the plain camera branch.
            boolean isUploadVideoForbidden = false;//默认允许上传视频
            boolean isVideoOnly = false;
            int isVideoClip = -1;
            int videoMaxNum = -1;
            // A sticky event is the last one posted of its class, so these settings come from
            // whichever screen posted it last, not from this controller.
            ArticleRefreshEvent articleRefreshEvent = EventBus.getDefault().getStickyEvent(ArticleRefreshEvent.class);
            if (articleRefreshEvent != null) {
                isUploadVideoForbidden = articleRefreshEvent.isVideoForbidden();
                isVideoOnly = articleRefreshEvent.isVideoOnly();
                videoMaxNum = articleRefreshEvent.getVideoMaxNum();
            }
            VideoClipEvent stickyEvent = EventBus.getDefault().getStickyEvent(VideoClipEvent.class);
            if (stickyEvent != null) {
                isVideoClip = stickyEvent.getVideoClip();
            }
            // Only the value 1 enables video; -1 or any other value falls through to the camera.
            if (isVideoClip == 1) {//可以选择视频
                if (!isUploadVideoForbidden) {//允许上传视频
                    // Only the first entry's type is checked, so a selection that starts with a
                    // video counts as a video selection.
                    if (images.size() > 0 && images.get(0).getType() == ImageDraftImpl.TYPE.VIDEO) {//已经选了视频
                        // With videoMaxNum 3 and two videos chosen, 3 > 2 opens the recorder; with
                        // three chosen it shows the toast. With no ArticleRefreshEvent,
                        // videoMaxNum stays -1, so any existing video selection gets the toast.
                        if (videoMaxNum > images.size()) {
                            pickResultParser.allowEdit = true;
                            if (isVideoOnly) {
                                pickResultParser.videoOnly = true;
                            } else {
                                pickResultParser.videoOnly = false;
                            }
                            pickResultParser.startVideoRecordWithPermission(images);
                        } else {//视频数量已达上限,toast提示
                            activity.showToast(R.string.video_reach_limit);
                        }
                    } else {//还没有选择视频
                        pickResultParser.allowEdit = true;
                        if (isVideoOnly) {
                            pickResultParser.videoOnly = true;
                        } else {
                            pickResultParser.videoOnly = false;
                        }
                        pickResultParser.startVideoRecordWithPermission(images);
                    }
                } else {//不允许上传视频,此时只能打开相机
                    // Editing is turned off before the camera opens, because video is forbidden on
                    // this branch.
                    pickResultParser.allowEdit = false;
                    pickResultParser.openCameraWithPermission();
                }
            } else {//不允许上传视频
                // allowEdit keeps whatever value an earlier click left on pickResultParser.
                pickResultParser.openCameraWithPermission();
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };

    public View addButton;
    public View secondaryButton;
    public View emptyView;
    public ClickCallback clickCallback;

    public ImageUploadController2(ZhiyueActivity activity, DeviceInfo deviceInfo, ImageRequestManager imageAccess, View addButton,
                                  View secondaryButton, LinearLayout container, int cameraResultCode,
                                  int galleryResultCode, Boolean allowEdit, int gridColumns, int maxCount,
                                  SelectionListener selectionListener, ClickCallback clickCallback, View emptyView) {
        // refresh runs last, so the listeners match the selection the base constructor set up.
        // addButton must not be null because refresh dereferences it; secondaryButton may be null.
        super(activity, deviceInfo, imageAccess, container, gridColumns, maxCount, allowEdit, cameraResultCode, galleryResultCode, selectionListener,2);
        this.addButton = addButton;
        this.secondaryButton = secondaryButton;
        this.clickCallback = clickCallback;
        this.emptyView = emptyView;
        refresh();
    }

    /**
     * Static accessor for an instance's tag, used as the log tag in openAlbumListener.
     */
    public static String getTag(ImageUploadController2 controller) {
        return controller.tag;
    }

    @Override
    public void refresh() {
        // The count limit applies only when the first item is an image. If the first item is a
        // video, both buttons keep their normal handlers, and pickImageListener enforces the video
        // limit instead. For example, with maxCount 9 and nine images, the add button gets
        // limitReachedListener.
        if (images.size() > 0 && images.get(0).getType() == ImageDraftImpl.TYPE.IMAGE) {
            if (images.size() >= maxCount) {
                addButton.setOnClickListener(limitReachedListener);
                // These activity types keep gallery access on the secondary button even when the
                // selection is full; other activities get the limit toast there too.
                if (activity instanceof ArticleForumNewActivity || activity instanceof OrderCommentsActivity
                        || activity instanceof VipMessageCenterActivity
                        || activity instanceof CommentActivity
                        || activity instanceof ArticleForumActivity) {//这些页面仍可打开相册
                    if (secondaryButton != null)
                        secondaryButton.setOnClickListener(openAlbumListener);
                } else {
                    if (secondaryButton != null)
                        secondaryButton.setOnClickListener(limitReachedListener);
                }
            } else {
                addButton.setOnClickListener(pickImageListener);
                if (secondaryButton != null)
                    secondaryButton.setOnClickListener(openAlbumListener);
            }
        } else {
            addButton.setOnClickListener(pickImageListener);
            if (secondaryButton != null)
                secondaryButton.setOnClickListener(openAlbumListener);
        }
    }

    public View.OnClickListener openAlbumListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            boolean isUploadVideoForbidden = false;
            ArticleRefreshEvent stickyEvent = EventBus.getDefault().getStickyEvent(ArticleRefreshEvent.class);
            if (stickyEvent != null){
                isUploadVideoForbidden = stickyEvent.isVideoForbidden();
            }
            int isVideoClip = -1;
            VideoClipEvent videoClipEvent = EventBus.getDefault().getStickyEvent(VideoClipEvent.class);
            if (videoClipEvent !=null){
                isVideoClip = videoClipEvent.getVideoClip();
            }
            AppLogger.logVerbose(getTag(ImageUploadController2.this), "不允许上传视频=" + isUploadVideoForbidden);

            AppLogger.logVerbose(getTag(ImageUploadController2.this), "打开相册取isVideoClip=" + isVideoClip);
            // When the selection is partly filled and a callback exists, the gallery opens only if
            // emptyView is visible, so emptyView must not be null then. The callback still runs
            // either way. For example, with maxCount 9, three images and emptyView gone, only the
            // callback runs. An empty or full selection, or a null callback, opens the gallery
            // directly.
            if (images.size() > 0 && images.size() < maxCount && clickCallback != null) {
                if (emptyView.getVisibility() == View.VISIBLE) {
                    // Multiple selection is on when maxCount > 1; videos are offered only when the
                    // clip flag is 1 and video upload is not forbidden.
                    pickResultParser.openGalleryWithEdit(maxCount > 1, maxCount, images
                            , isVideoClip == 1 && !isUploadVideoForbidden);
                }
                clickCallback.onClick2(v);
            } else {
                pickResultParser.openGalleryWithEdit(maxCount > 1, maxCount, images
                        , isVideoClip == 1 && !isUploadVideoForbidden);
                if (clickCallback != null) {
                    clickCallback.onClick2(v);
                }
            }
            NBSActionInstrumentation.onClickEventExit();
        }
    };
}
