/*
 * Manages a post's grid of picked images or videos. The add cell opens a picker with the current
 * drafts preselected. onActivityResult turns the returned paths into local drafts, using video
 * size and duration or image EXIF rotation. addDrafts builds a thumbnail view for each draft and
 * keeps drafts (what is submitted) and shows (what the grid displays) in step. ImageGridAdapter
 * renders shows plus a trailing add cell up to maxCount, and its clear and tap handlers remove or
 * preview an item. currentShow is shared state: addDrafts sets it just before addImageView fills
 * in its views, so those calls must stay in that order.
 */
package app.image.upload;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.guanquan.R;
import com.imagepicker.ImagePicker;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import app.api.request.ApiUrls;
import app.image.cache.ImageWorker;
import app.media.util.FileTypeUtils;
import app.ui.widget.ImageDraftDialogs;
import app.util.AppLogger;
import app.util.BitmapComposer;
import app.util.DensityUtils;
import app.util.RotateTransformation;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 文章文图的处理
 */
public class PostArticleImagesUploadController {

    public ChangeListener changeListener;
    public ImagePostShow currentShow;
    /**
     * Caps both the number of grid cells and how many drafts the add cell allows before it shows a
     * toast.
     */
    public int maxCount; // 批量添加个数
    public Activity activity;
    public LayoutInflater inflater;
    public List<ImageDraftImpl> drafts; // 提交的内容
    /**
     * Each entry holds one added draft together with its cell view and thumbnail view.
     */
    public List<ImagePostShow> shows;
    public int requestCode;
    public GridView gridView;
    public ImageGridAdapter adapter;
    public GridStateListener stateListener;
    public ImagePicker picker;
    public String tag;
    public CountChangedListener countListener;
    public BatchAddedListener batchListener;

    public int itemWidth;
    public int itemHeight;
    /**
     * Written into the width and height of every draft that addDrafts adds, replacing any video
     * dimensions read earlier.
     */
    public int imageSize;

    /**
     * 选择框的类型 1：图片 2：视频 0全部类型
     */
    public int mediaType = 0;
    /**
     * icon 间距
     */
    public int overlayMargin = 31;

    /**
     * mediaType is still 0 when initImagePicker runs here, so the picker starts in the all-types
     * mode until setMediaType changes it.
     */
    public PostArticleImagesUploadController(Activity activity, GridView gridView, int maxCount, int itemWidth, int itemHeight, int imageSize, int requestCode) {
        this.gridView = gridView;
        this.maxCount = maxCount;
        this.activity = activity;
        this.itemHeight = itemHeight;
        this.itemWidth = itemWidth;
        this.imageSize = imageSize;
        inflater = LayoutInflater.from(activity);

        drafts = new ArrayList<ImageDraftImpl>();
        List<ImageDraftImpl> localDrafts = new ArrayList<ImageDraftImpl>();
        shows = new ArrayList<ImagePostShow>();
        initImagePicker();
        adapter = new ImageGridAdapter(activity);
        gridView.setAdapter(adapter);
        this.requestCode = requestCode;
        // Converts the 31 dp default to pixels once; the result is used as the play-icon margins
        // in addImageView.
        overlayMargin = DensityUtils.dp2px(activity,overlayMargin);
    }


    /**
     * 清空对应的草稿
     */
    public void clearDrafts(boolean sameType) {
        // Always replaces shows with an empty list. With sameType true, only null and local drafts
        // are removed and the others are kept; with false, every draft is removed.
        shows = new ArrayList<ImagePostShow>();
        for (int i = drafts.size() - 1; i >= 0; i--) {
            if (drafts.get(i) == null || drafts.get(i).isLocal() || !sameType) {
                drafts.remove(i);
            }
        }
        if (countListener != null) {
            countListener.onCountChanged(maxCount, drafts.size());
        }
        refreshGrid();
    }

    /**
     * Matches by path rather than identity and returns the first matching index, or -1.
     */
    public int indexOfDraft(ImageDraftImpl draft) {
        if (draft == null || drafts == null)
            return -1;
        for (int i = 0; i < drafts.size(); i++) {
            if (draft.getPath().equals(drafts.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 视频时长转换
     */
    private String formatDuration(long duration) {
        // For example, 3,725,000 ms is 3725 s, which gives hours 1, minutes 2, seconds 5 and
        // "01:02:05"; 65,000 ms gives "01:05".
        int seconds = (int) (duration / 1000) % 60;
        int minutes = (int) (duration / 1000) / 60 % 60;
        int hours = (int) (duration / 1000) / 3600;
        String timeDuration = "00:00";
        if (hours > 0) {
            timeDuration = String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            timeDuration = String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
        }
        return timeDuration;
    }

    public List<ImageDraftImpl> getDrafts() {
        return drafts;
    }

    /**
     * Keeps its own reference to a shows list, which changes only through setShows, so the grid
     * reflects a list replaced by clearDrafts only after refreshGrid.
     */
    public class ImageGridAdapter extends BaseAdapter {

        public Activity activity;

        public List<ImagePostShow> shows;

        public ImageGridAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * A null list is ignored, and the previous list stays displayed.
         */
        public void setShows(List<ImagePostShow> shows) {
            if (shows == null)
                return;
            this.shows = shows;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // No list yet gives a single add cell. A lone video gives one cell and no add cell.
            // Otherwise there is one extra add cell while below maxCount; with maxCount 9, three
            // shows give 4 cells and nine give 9.
            if (shows == null) {
                return 1;
            }
            if (shows != null && shows.size() == 1) {
                if (shows.get(0).getImageDraft().getType() == ImageDraftImpl.TYPE.VIDEO) {
                    return 1;
                }
            }
            return shows.size() < maxCount ? shows.size() + 1 : maxCount;
        }

        @Override
        public Object getItem(int position) {
            return shows.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = null;
            // With no items only position 0 gets the add view, and onNoItems fires on every such
            // call, not once.
            if (shows == null || shows.size() == 0) {
                if (position == 0) {
                    view = createAddItemView();
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (drafts.size() < maxCount) {
                                // Preselects the current drafts; the picker's result comes back
                                // through onActivityResult matched by requestCode.
                                picker.setSelectedImages(drafts).startPickerForClip(activity, requestCode, tag);
                            } else {
                                ToastUtils2.showCenteredText(activity, "图片不能大于" + maxCount + "张");
                            }
                        }
                    });
                }

                if (stateListener != null) {
                    stateListener.onNoItems();
                }
                return view;
            }

            if (stateListener != null) {
                stateListener.onHasItems();
            }

            // The position just past the last show is the trailing add cell, which exists only
            // when getCount added one.
            if (position == shows.size()) {
                view = createAddItemView();
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (drafts.size() < maxCount) {
                            picker.setSelectedImages(drafts).startPickerForClip(activity, requestCode, tag);
                        } else {
                            ToastUtils2.showCenteredText(activity, "图片不能大于" + maxCount + "张");
                        }
                    }
                });
            } else {
                // Uses the view stored in the show instead of convertView, so each item keeps its
                // own loaded thumbnail.
                view = shows.get(position).getRootView();
                ImageView imageView = (ImageView) view.findViewById(R.id.paiui_riv_img);
                ImageView clear = (ImageView) view.findViewById(R.id.paiui_iv_clear);
                clear.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The draft comes from the tag set in addImageView. Its drafts index is
                        // found by path, while shows uses the position captured when the view was
                        // bound; notifyDataSetChanged then rebinds the handlers with fresh
                        // positions.
                        ImageDraftImpl imageDraft = (ImageDraftImpl) imageView.getTag(R.id.imageDraftInfo);
                        int index = indexOfDraft(imageDraft);
                        if (index == -1) {
                            return;
                        }
                        drafts.remove(index);

                        if (countListener != null) {
                            countListener.onCountChanged(maxCount, drafts.size());
                        }
                        ImageWorker.recycleViewTree(v);
                        shows.remove(position);
                        notifyDataSetChanged();
                        if (changeListener != null) {
                            changeListener.onChanged();
                        }
                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Builds the preview list from every show's draft in grid order and opens
                        // it at the draft's index in drafts. A video opens a looping player
                        // instead.
                        ImageDraftImpl imageDraft = (ImageDraftImpl) imageView.getTag(R.id.imageDraftInfo);
                        int index = indexOfDraft(imageDraft);
                        List<ImageDraftImpl> showDrafts = new ArrayList<ImageDraftImpl>();
                        List<ImagePostShow> allShows = PostArticleImagesUploadController.this.shows;
                        if (allShows != null || allShows.size() != 0) {
                            for (ImagePostShow show : PostArticleImagesUploadController.this.shows) {
                                if (show.getImageDraft() != null) {
                                    showDrafts.add(show.getImageDraft());
                                }
                            }
                        }
                        if (imageDraft != null) {
                            if (imageDraft.getType() == ImageDraftImpl.TYPE.VIDEO) {
                                VideoPreviewActivity.startPreviewLooping(activity, imageDraft.getVideoPath(), true);
                            } else {
                                ImageDraftDialogs.showImageDraftDialog(activity, activity.getLayoutInflater(), showDrafts, index, null);
                            }
                        }
                    }
                });

            }

            return view;
        }

    }

    /**
     * 生成“添加”view
     *
     * @return 生成的View实例
     */
    public View createAddItemView() {
        // Title by mediaType: 1 gives the photo label, 2 the video label, anything else both.
        View view = inflater.inflate(R.layout.post_article_add_img_upload_default_item, null);
        LinearLayout root_add = (LinearLayout) view.findViewById(R.id.paaiudi_root);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemHeight);
        TextView tv_title = (TextView) view.findViewById(R.id.paaiudi_tv_title);
        if (mediaType == 1) {
            tv_title.setText("照片");
        } else if (mediaType == 2) {
            tv_title.setText("视频");
        } else {
            tv_title.setText("照片/视频");
        }
        root_add.setLayoutParams(params);

        return view;
    }

    /**
     * 生成图片项view
     *
     * @return 生成的View实例
     */
    public View createImageItemView() {
        View view = inflater.inflate(R.layout.post_article_images_upload_item, null);
        // Sizes the root found inside the inflated layout, which already has layout params there,
        // even though inflation had no parent.
        RelativeLayout rootView = (RelativeLayout) view.findViewById(R.id.paiui_rl_root);
        ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
        layoutParams.width = itemWidth;
        layoutParams.height = itemHeight;
        return view;
    }

    public interface ChangeListener {
        void onChanged();
    }

    public interface GridStateListener {
        void onNoItems();

        void onHasItems();
    }

    public interface CountChangedListener {
        void onCountChanged(int maxCount, int size);
    }

    public interface BatchAddedListener {
        void onBatchAdded(int maxCount, int size);
    }

    private void initImagePicker() {
        // Configures the picker only once. Type 1 shows video with single selection, type 2 hides
        // video with multi-selection, and any other type shows video with multi-selection.
        if (picker != null)
            return;
        AppLogger.logWarn("PostArticleImagesUploadController", "initImagePicker  mediaType: " + mediaType);
        picker = ImagePicker.getInstance().setTitle("全部").setShowCamera(true).setShowVideo(true).setMaxCount(maxCount);
        if (mediaType == 1) {
            picker.setShowVideo(true);
            picker.setMultiMode(false);
        } else if (mediaType == 2) {
            picker.setShowVideo(false);
            picker.setMultiMode(true);
        } else {
            picker.setShowVideo(true);
            picker.setMultiMode(true);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only this controller's requestCode with RESULT_OK. Every returned path becomes a
        // local draft; each video is probed for size and duration, and its media file is released
        // right after.
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            ArrayList<String> paths = data.getStringArrayListExtra("selectItems");
            List<ImageDraftImpl> tDrafts = new ArrayList<ImageDraftImpl>();
            for (String path : paths) {
                ImageDraftImpl image = new ImageDraftImpl();
                if (FileTypeUtils.isVideo(path)) {
                    image.setVideoPath(path);
                    image.setPath(path);
                    PLMediaFile mediaFile = new PLMediaFile(path);
                    int width = mediaFile.getVideoWidth();
                    int height = mediaFile.getVideoHeight();
                    long duration = mediaFile.getDurationMs();
                    mediaFile.release();
                    image.setWidth(width);
                    image.setHeight(height);
                    image.setType(ImageDraftImpl.TYPE.VIDEO);
                    image.setDuration(duration);
                } else {
                    image.setPath(path);
                    image.setType(ImageDraftImpl.TYPE.IMAGE);
                    image.setRotate(getImageRotation(path));
                }

                image.setLocal(true);
                tDrafts.add(image);
            }

            addDrafts(tDrafts);
        }
    }

    /**
     * Returns 0 for a blank path, for normal orientation and for any orientation not listed, such
     * as mirrored ones; any exception is logged and also returns 0.
     */
    private int getImageRotation(String imagePath) {
        int rotation = 0;
        try {
            String filePath = imagePath;
            if (StringUtils.isBlank(filePath))
                return 0;

            ExifInterface exif = new ExifInterface(filePath);

            int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (ori) {
                case ExifInterface.ORIENTATION_NORMAL: // 0
                    rotation = 0;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180: // 旋转180
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90: // 顺时针旋转90
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:// 逆时针旋转90
                    rotation = 270;
                    break;
            }
        } catch (Throwable e) {
            AppLogger.logWarning("PostArticleImagesUploadController", "getImageRotation error ", e);
        }
        return rotation;
    }

    /**
     * 添加图片
     */
    public boolean addImageView(ImageDraftImpl draft, boolean forceDisplay, boolean local) {
        // Tags the image view with its draft so the grid's click handlers can find it. Remote
        // drafts load through a 400×400 resized URL, and local drafts load straight from the path.
        View view = createImageItemView();
        final ImageView imageView = (ImageView) view.findViewById(R.id.paiui_riv_img);
        TextView tv_duration = (TextView) view.findViewById(R.id.paiui_tv_duration);
        imageView.setTag(R.id.imageDraftInfo, draft);
        String url = draft.getPath();
        if (!local) {
            url = ApiUrls.resolveResizedImageUrl(draft.getPath(), 400, 400);
        }
        Transformation<Bitmap>[] transformations = null;
        //判断是否为视频
        if (draft.getType() == ImageDraftImpl.TYPE.VIDEO) {
            // Videos get rotation plus a centred play icon, placed with overlayMargin, and a
            // visible duration label; images get rotation only.
            transformations = new Transformation[]{new RotateTransformation(activity, draft.getRotate()), new BitmapTransformation() {
                @Override
                protected Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
                    return BitmapComposer.overlayCentered(activity, bitmap, R.drawable.icon_video_open, 400, 400, overlayMargin, overlayMargin);
                }

                @Override
                public void updateDiskCacheKey(MessageDigest messageDigest) {
                    // Adds a fixed string to the disk cache key so bitmaps with this overlay are
                    // cached apart from ones without it.
                    messageDigest.update("PostArticleImagesUploadController2131232403".getBytes());
                }

                @Override
                public boolean equals(Object o) {
                    return super.equals(o);
                }

                @Override
                public int hashCode() {
                    return -1765995090;
                }
            }};
            tv_duration.setVisibility(View.VISIBLE);
            tv_duration.setText(formatDuration(draft.getDuration()));
        } else {
            transformations = new Transformation[]{new RotateTransformation(activity, draft.getRotate())};
        }

        // The load is skipped for a finishing activity, but the view is still attached to
        // currentShow below.
        if (activity != null && !activity.isFinishing()) {
            RequestBuilder<Bitmap> requestBuilder = Glide.with(activity).asBitmap().load(url);
            // A time-based signature gives each load a new cache key, so a previously cached
            // bitmap is not reused.
            requestBuilder.signature(new ObjectKey(System.currentTimeMillis()));
            requestBuilder.override(400, 400).transform(transformations).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    imageView.setImageBitmap(resource);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    super.onLoadFailed(errorDrawable);
                    // Failed loads show a placeholder thumbnail instead of leaving the cell blank.
                    imageView.setImageResource(R.drawable.image_loading_thumbnail);
                }

                @Override
                public void onLoadCleared(Drawable placeholder) {

                }
            });
        }
        // Requires currentShow to have been set by the caller, which addDrafts does just before
        // this call.
        currentShow.setImageView(imageView);
        currentShow.setRootView(view);
        return true;
    }

    /**
     * 添加图片
     */
    private void addDrafts(List<ImageDraftImpl> drafts) {
        if (drafts == null) {
            return;
        }
        //当添加第二批图片时，清空视频ui
        if (this.drafts != null && this.drafts.size() != 0) {
            if (this.drafts.get(0).getType() == ImageDraftImpl.TYPE.VIDEO) {
                clearDrafts(false);
            } else {
                clearDrafts(true);
            }
        }
        //遍历选中文件
        for (ImageDraftImpl draft : drafts) {
            // Null entries produce a toast and are skipped, and the rest of the batch continues.
            if (draft == null) {
                ToastUtils2.showCenteredText(activity, "选择图片失败");
                continue;
            }
            //展示到控件上
            currentShow = new ImagePostShow();
            boolean forceDisplay = false;
            if (addImageView(draft, forceDisplay, draft.isLocal())) {
                draft.setWidth(imageSize);
                draft.setHeight(imageSize);
                // Drafts already present are not added again and get no show, but the count
                // listener still fires.
                if (draft != null && !this.drafts.contains(draft)) {
                    this.drafts.add(draft);
                    currentShow.setImageDraft(draft);
                    shows.add(currentShow);
                }
                if (countListener != null) {
                    countListener.onCountChanged(maxCount, this.drafts.size());
                }
            }

        }

        // Fires once per batch with the final draft count, after the per-draft count updates.
        if (batchListener != null) {
            batchListener.onBatchAdded(maxCount, this.drafts.size());
        }
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * 刷新grid
     */
    public void refreshGrid() {
        // Hands the adapter the controller's current list, which matters after clearDrafts has
        // replaced it.
        adapter.setShows(shows);
    }


    /**
     * Uses the same mapping as initImagePicker. Without a picker, only the value is stored; the
     * picker reads it when initImagePicker runs.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
        if(picker != null){
            if (mediaType == 1) {
                picker.setShowVideo(true);
                picker.setMultiMode(false);
            } else if (mediaType == 2) {
                picker.setShowVideo(false);
                picker.setMultiMode(true);
            } else {
                picker.setShowVideo(true);
                picker.setMultiMode(true);
            }
        }

    }

    public void setChangeListener(ChangeListener changeListener) {
        this.changeListener = changeListener;
    }

}
