/*
 * Holds the draft images or video picked for one post slot and builds a thumbnail view for each.
 * images holds the drafts kept for posting; showList pairs each shown draft with its ImageView and
 * is what subclasses bind through refreshAdapter. Picks come from ImagePicker2 through
 * onPickResult into addImages, which calls loadImage for each draft to make a view and start a
 * Glide load; existing drafts arrive through setImages or addImagePaths. A video replaces
 * everything already picked, and both a failed load and a delete in showImageOptions remove the
 * draft from images by path and report the new count.
 */
package app.image.upload;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.device.DeviceInfo;
import app.ui.widget.ImageDraftDialogs;
import app.ui.widget.ListDialogs;
import app.util.BitmapComposer;
import app.util.DensityUtils;
import app.util.RotateTransformation;
import app.util.StringUtils;
import app.util.ToastUtils2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public abstract class ImageSelectController {
    public ImagePicker2 imagePicker;
    public List<ImageDraftImpl> images;
    public List<ImagePostShow> showList;
    public int itemWidth;
    public int itemHeight;
    public Activity activity;
    /**
     * Told the slot and image count after each add, removal or reset; null means no listener.
     */
    public OnCountChangedListener countListener;
    /**
     * Told once per addImages call, after all drafts in the call are handled.
     */
    public OnListChangedListener listChangeListener;
    /**
     * Pixel size written as width and height on drafts added by addImages, and the resize size in
     * addImagePaths.
     */
    public int imageSize;
    /**
     * Handed back unchanged in count and list callbacks so a host can tell its controllers apart.
     */
    public int slotIndex;
    /**
     * Starts as 20 and is turned from dp into pixels in the constructors; it sizes the play icon
     * drawn on video thumbnails.
     */
    public int iconSize = 20;
    /**
     * The entry being filled by addImages, rebuildShowList or addImagePaths; loadImage reads it,
     * so it must be set before each loadImage call.
     */
    public ImagePostShow currentShow;

    public ImageSelectController(Activity context, DeviceInfo deviceInfo, boolean isPublicImage, int slotIndex,
            int itemWidth, int itemHeight, int imageSize, int requestCodeCamera, int requestCodeAlbum) {
        this.activity = context;
        this.slotIndex = slotIndex;
        this.imageSize = imageSize;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        images = new ArrayList<>();
        new ArrayList<>();
        showList = new ArrayList<>();
        imagePicker = new ImagePicker2(context, deviceInfo, requestCodeCamera, requestCodeAlbum);
        iconSize = DensityUtils.dp2px(context, iconSize);
    }

    /**
     * Same as the constructor above, except that isOnlyVideo is passed on to ImagePicker2.
     */
    public ImageSelectController(Activity context, DeviceInfo deviceInfo, boolean isPublicImage, int slotIndex,
            int itemWidth, int itemHeight, int imageSize, int requestCodeCamera, int requestCodeAlbum, boolean isOnlyVideo) {
        this.activity = context;
        this.slotIndex = slotIndex;
        this.imageSize = imageSize;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        images = new ArrayList<>();
        new ArrayList<>();
        showList = new ArrayList<>();
        imagePicker = new ImagePicker2(context, deviceInfo, requestCodeCamera, requestCodeAlbum, isOnlyVideo);
        iconSize = DensityUtils.dp2px(context, iconSize);
    }

    public void filterImages(boolean previewImageOpen) {
        // showList always restarts empty here, so a subclass must call refreshAdapter to rebind
        // its view.
        this.showList = new ArrayList<>();
        // With previewImageOpen false every draft is removed; with true only null and local drafts
        // go. Walking backwards keeps the remaining indices valid while removing.
        for (int i = images.size() - 1; i >= 0; i--) {
            if (images.get(i) == null || images.get(i).isLocal() || !previewImageOpen) {
                images.remove(i);
            }
        }
        if (countListener != null) {
            countListener.onCountChanged(slotIndex, images.size());
        }
    }

    /**
     * Matches on path, so drafts with equal paths count as one and the first index wins; image and
     * its path must be non-null. Returns -1 when no path matches.
     */
    public int indexOfImage(ImageDraftImpl image) {
        for (int i = 0; i < images.size(); i++) {
            if (image.getPath().equals(images.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    public List<ImageDraftImpl> getImages() {
        return images;
    }

    public ImageView createImageView() {
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(this.itemWidth, this.itemHeight, Gravity.CENTER);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(params);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setFocusable(false);
        return imageView;
    }

    /**
     * True when images is null or has no entries.
     */
    public boolean isEmpty() {
        return null == images || 0 == images.size() | images.isEmpty() ? true : false;
    }

    public void onPickResult(int requestCode, int resultCode, Intent data) {
        // addImages runs on whatever the picker returned, whatever the resultCode; it ignores a
        // null list.
        List<ImageDraftImpl> addImages = imagePicker.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && addImages != null && addImages.size() > 0) {
            // When the first new pick is a video, filterImages(false) clears every current draft
            // so the video stands alone.
            if (addImages.get(0).getType() == ImageDraftImpl.TYPE.VIDEO) {
                filterImages(false);
            }
        }
        addImages(addImages);
    }

    public boolean loadImage(final ImageDraftImpl imageDraft, boolean addToList,
            boolean previewImage) {
        final ImageView imageView = createImageView();
        // Captured now because currentShow moves on to the next draft before the asynchronous load
        // can fail; the failure handler needs this exact entry.
        final ImagePostShow show = currentShow;
        // The tag lets showImageOptions find the draft from the tapped view.
        imageView.setTag(R.id.imageDraftInfo, imageDraft);
        String path;
        // Remote drafts load a 200x200 resized URL from ApiUrls, local ones their raw path; either
        // way Glide scales to 200x200.
        if (!previewImage) {
            path = ApiUrls.resolveResizedImageUrl(imageDraft.getPath(), 200, 200);
        } else {
            path = imageDraft.getPath();
        }
        Transformation[] transformations = null;
        // Videos get the draft's rotation plus a centred play icon of iconSize; images get only
        // the rotation.
        if (imageDraft.getType() == ImageDraftImpl.TYPE.VIDEO) {
            transformations = new Transformation[]{new RotateTransformation(activity, imageDraft.getRotate()), new BitmapTransformation() {
                @Override
                public void updateDiskCacheKey(MessageDigest messageDigest) {
                    messageDigest.update("ImagesUploadController2131232677".getBytes());
                }

                @Override
                public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                    return BitmapComposer.overlayCentered(activity, toTransform, R.drawable.iv_video_open, 200, 200, iconSize, iconSize);
                }

                @Override
                public boolean equals(Object o) {
                    return super.equals(o);
                }

                @Override
                public int hashCode() {
                    return -326406665;
                }
            }};
        } else {
            transformations = new Transformation[]{new RotateTransformation(activity, imageDraft.getRotate())};
        }
        // With the activity finishing or null no load starts, but the empty view is still attached
        // below and true returned.
        if (activity != null && !activity.isFinishing()) {
            Glide.with(activity).asBitmap().load(path).override(200, 200).transform(transformations)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            imageView.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // A failed load drops the draft from images, matched by path, and
                            // its entry from showList, then reports the new count.
                            int indexOfImage = indexOfImage(imageDraft);
                            if (indexOfImage != -1) {
                                images.remove(indexOfImage);
                            }
                            if (showList.remove(show)) {
                                refreshAdapter();
                            }
                            if (countListener != null) {
                                countListener.onCountChanged(slotIndex, images.size());
                            }
                            // Toast text: the image's source data is no longer valid.
                            ToastUtils2.showCenteredText(activity, "图片原始数据失效");
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }
                    });
        }
        // Every path ends here and returns true, so the checks callers make on the result always
        // pass.
        currentShow.setImageView(imageView);
        return true;
    }

    public final void addImages(List<ImageDraftImpl> addImages) {
        if (addImages == null) return;
        // If the current list starts with a video, every draft is cleared so the new picks replace
        // it.
        if (images != null && images.size() != 0) {
            if (images.get(0).getType() == ImageDraftImpl.TYPE.VIDEO) {
                filterImages(false);
            }
        }
        for (ImageDraftImpl add : addImages) {
            // A null entry gets a "failed to pick image" toast and is skipped; the rest of the
            // list is still added.
            if (add == null) {
                ToastUtils2.showCenteredText(activity, "选择图片失败");
                continue;
            }
            currentShow = new ImagePostShow();
            // Local drafts load from their own path, remote ones from the resized URL.
            if (loadImage(add, false, add.isLocal())) {
                add.setWidth(imageSize);
                add.setHeight(imageSize);
                // contains relies on ImageDraftImpl.equals; a duplicate is kept once in images yet
                // still gets its own showList entry below.
                if (!images.contains(add))
                    images.add(add);
                currentShow.setImageDraft(add);
                showList.add(currentShow);
                // The count listener fires per added draft, the list listener only once after the
                // loop.
                if (countListener != null) {
                    countListener.onCountChanged(slotIndex, images.size());
                }
            }
        }
        if (listChangeListener != null) {
            listChangeListener.onListChanged(slotIndex, images.size());
        }
    }

    public void rebuildShowList() {
        if (images != null) {
            // Appends to showList without clearing it, which is why setImages empties showList
            // first; null drafts and blank paths stay in images but get no view.
            for (int i = 0; i < images.size(); i++) {
                ImageDraftImpl add = images.get(i);
                if (add != null && StringUtils.hasText(add.getPath())) {
                    currentShow = new ImagePostShow();
                    currentShow.setImageDraft(add);
                    if (loadImageChecked(add, add.isLocal())) {
                        showList.add(currentShow);
                    }
                }
            }
        }
    }

    public final boolean loadImageChecked(ImageDraftImpl add, boolean isLocal) {
        if (add != null) {
            // Null drafts get a toast and false instead of a view.
            return loadImage(add, true, isLocal);
        } else {
            ToastUtils2.showCenteredText(activity, "选择图片失败");
            return false;
        }
    }

    public void setImages(List<ImageDraftImpl> images) {
        // The caller's list is stored, not copied, so both share it; null becomes an empty list.
        // refreshAdapter is not called here.
        this.images = images;
        if (images == null) {
            this.images = new ArrayList<>(0);
        }
        this.showList = new ArrayList<>();
        rebuildShowList();
        if (countListener != null) {
            countListener.onCountChanged(slotIndex, this.images.size());
        }

    }

    public abstract void refreshAdapter();

    /**
     * Blank paths are skipped. Entries are added as non-local, without rotation or duplicate
     * checks.
     */
    public void addImagePaths(List<String> imagePaths) {
        for (String imagePath : imagePaths) {
            if (StringUtils.isBlank(imagePath)) {
                continue;
            }

            ImageDraftImpl add = new ImageDraftImpl(imagePath, false);
            ImageView imageView = createImageView();
            imageView.setTag(R.id.imageDraftInfo, add);
            // Each kept path counts in images at once, before its Glide load; no failure handler
            // is attached, so a bad URL leaves the draft in place.
            images.add(add);

            if (countListener != null) {
                countListener.onCountChanged(slotIndex, images.size());
            }
            currentShow = new ImagePostShow();
            currentShow.setImageDraft(add);

            // Resized to imageSize, not the 200x200 loadImage uses.
            String path = ApiUrls.resolveResizedImageUrl(imagePath, imageSize, imageSize);
            if (activity != null && !activity.isFinishing()) {
                Glide.with(activity).load(path).into(imageView);
            }
            currentShow.setImageView(imageView);
            showList.add(currentShow);
        }

    }

    public void setListChangeListener(OnListChangedListener onListChangedListener) {
        this.listChangeListener = onListChangedListener;
    }

    public void showImageOptions(final View view, final OnItemDeleteListener itemDeleteCallback) {
        // Options are Delete (0), Review (1) and Cancel (2) from string resources; the title reads
        // "operate on image".
        ListDialogs.showListDialog(this.activity, this.activity.getLayoutInflater(), "操作图片", new CharSequence[]{
                this.activity.getString(R.string.btn_delete),
                this.activity.getString(R.string.btn_review),
                this.activity.getString(R.string.btn_cancel)}, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Delete removes the tapped draft from images by path and passes which, always 0
                // here, to the callback, which in the grid drops the showList entry; a draft not
                // found leaves the dialog open and nothing changed.
                if (which == 0) {
                    ImageDraftImpl image = (ImageDraftImpl) view
                            .getTag(R.id.imageDraftInfo);
                    int index = indexOfImage(image);
                    if (index == -1) {
                        return;
                    }
                    images.remove(index);
                    if (null != itemDeleteCallback) {
                        itemDeleteCallback.onItemDeleted(which);
                    }
                    if (countListener != null) {
                        countListener.onCountChanged(slotIndex, images.size());
                    }
                    dialog.dismiss();
                } else if (which == 1) {
                    ImageDraftImpl image = (ImageDraftImpl) view
                            .getTag(R.id.imageDraftInfo);
                    // Review collects drafts from showList while index comes from images, so the
                    // opened position holds only when both lists are in the same order.
                    int index = indexOfImage(image);
                    List<ImageDraftImpl> images = new ArrayList<ImageDraftImpl>();
                    if (showList != null || showList.size() != 0) {
                        for (ImagePostShow postShow : showList) {
                            if (postShow.getImageDraft() != null)
                                images.add(postShow.getImageDraft());
                        }
                    }
                    if (image != null) {
                        // A video opens a looping player on its video path; an image opens the
                        // draft dialog at the tapped index.
                        if (image.getType() == ImageDraftImpl.TYPE.VIDEO) {
                            VideoPreviewActivity.startPreviewLooping(activity, image.getVideoPath(), true);
                        } else {
                            ImageDraftDialogs.showImageDraftDialog(activity,
                                    activity.getLayoutInflater(), images, index, null);
                        }
                    }
                    dialog.dismiss();
                } else if (which == 2) {
                    dialog.dismiss();
                }
            }
        }).show();
    }

    public interface OnCountChangedListener {
        void onCountChanged(int slotIndex, int items);
    }

    public interface OnListChangedListener {
        void onListChanged(int slotIndex, int items);
    }

    public interface OnItemDeleteListener {
        void onItemDeleted(int which);
    }
}
