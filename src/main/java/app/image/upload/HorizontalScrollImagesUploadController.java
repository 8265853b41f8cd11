/*
 * Shows picked images and videos as one row of tiles in a GridView whose width is recomputed from
 * the column count. Drafts enter through addImagePaths or loadImage. Each builds an item view,
 * starts a Glide load into its RoundImageView and stores the view on an ImagePostShow in the
 * inherited showList, while the draft itself goes into the inherited images list. refreshAdapter
 * sizes the row and hands showList to HorizontalImageAdapter. Each tile's clear button removes its
 * draft from both lists, and tapping the picture opens a video or image preview.
 */
package app.image.upload;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl.TYPE;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.api.request.ApiUrls;
import app.image.cache.ImageWorker;
import app.ui.widget.ImageDraftDialogs;
import app.util.BitmapComposer;
import app.util.DensityUtils;
import app.util.RotateTransformation;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;

/**
 * 横向滚动图片上传管理类
 */
public class HorizontalScrollImagesUploadController extends ImageSelectController {
    /**
     * getView calls this on every bind: onFinish while the row has no pictures, onStart once it
     * has one.
     */
    public interface HorizontalStateListener {
        void onStart();

        void onFinish();
    }

    /**
     * Called after a clear button removes a tile.
     */
    public interface HorizontalActionListener {
        void onChanged();
    }

    public HorizontalImageAdapter adapter;
    public GridView gridView;
    public int maxCount = 0;
    public HorizontalStateListener stateListener;
    public HorizontalActionListener actionListener;
    public PhotoPickerDialog sourceDialog;
    public CharSequence[] sourceOptions = {"拍摄", "从相册中选"};
    /**
     * activity3, itemWidth2 and itemHeight2 keep the constructor values that this class uses for
     * its own view building and column sizing.
     */
    public Activity activity3;
    public LayoutInflater inflater;
    /**
     * Horizontal gap in pixels between columns, also added once per column to the row width.
     */
    public int spacing;
    public int itemWidth2;
    public int itemHeight2;
    /**
     * Part of the disk cache key and hash of the video overlay transformation.
     */
    public String tag = "HorizontalScrollImagesUploadController";
    public HorizontalScrollImagesUploadController(Activity activity, final GridView gridView,
            int maxCount, int itemWidth, int itemHeight, Boolean multiSelectMode,
            int orientation, int verticalSpacing, int spacing) {
        super(activity, ((ZhiyueApplication) activity.getApplication()).getDeviceInfo(),
                multiSelectMode, maxCount, itemWidth, itemHeight,
                DensityUtils.dp2px(activity, 80.0F), orientation,
                verticalSpacing);
        this.gridView = gridView;
        this.maxCount = maxCount;
        // A null multiSelectMode throws NullPointerException on this unboxing.
        multiSelectMode.booleanValue();
        activity3 = activity;
        itemHeight2 = itemHeight;
        itemWidth2 = itemWidth;
        this.spacing = spacing;
        adapter = new HorizontalImageAdapter(activity);
        sourceDialog = new PhotoPickerDialog(activity, imagePicker);
        gridView.setAdapter(adapter);
        // createItemView and createAddItemView read inflater, so it must be set before any tile is
        // built.
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void filterImages(boolean isReset) {
        super.filterImages(isReset);
        refreshAdapter();
    }

    @Override
    public boolean isEmpty() {
        return super.isEmpty();
    }

    @Override
    public boolean loadImage(ImageDraftImpl imgDraft, boolean isLocal, boolean isOriginal){
        // Builds a fresh item view on every call; nothing is reused from an earlier load of the
        // same draft.
        View itemView2 = createItemView();
        final RoundImageView iv = (RoundImageView) itemView2.findViewById(R.id.hsiup_riv_img);

        // The draft is kept as a view tag so the clear and preview handlers in getView can recover
        // it from the tile.
        iv.setTag(R.id.imageDraftInfo, imgDraft);

        String cdnResizedUrl =  imgDraft.getPath();
        // Unless the original is requested, the CDN URL for a 200x200 resize is used; either way
        // Glide scales the result to 200x200 below.
        if(!isOriginal){
            cdnResizedUrl = ApiUrls.resolveResizedImageUrl(
                    imgDraft.getPath(), 200, 200);
        }
        Transformation[] tranforms = null;
        // Videos get the rotation plus a centered play icon; images get only the rotation.
        if(TYPE.VIDEO == imgDraft.getType()){
            tranforms = new Transformation[] {new RotateTransformation(activity3, imgDraft.getRotate()),

                            new BitmapTransformation() {
                                @Override
                                public void updateDiskCacheKey(MessageDigest messageDigest) {
                                    // The disk cache key and hashCode are built from the same
                                    // fixed text, so every instance of this overlay yields the
                                    // same cache key.
                                    messageDigest.update((tag + "2131232677").getBytes());
                                }

                                @Override
                                public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                    // Draws the play icon, iconSize on each side, centered on the
                                    // 200x200 frame.
                                    return BitmapComposer.overlayCentered(activity3, toTransform,
                                            R.drawable.iv_video_open, 200, 200,iconSize, iconSize);
                                }
                                @Override
                                public boolean equals(Object o) {
                                    return super.equals(o);
                                }
                                @Override
                                public int hashCode() {
                                    return (tag + "2131232677").hashCode();
                                }
                            }


                           };
        }else{
            tranforms = new Transformation[] {
                    new RotateTransformation(activity3, imgDraft.getRotate())
            };
        }

        // No load starts for a finishing activity; the tile is still stored on currentShow, just
        // without a bitmap.
        if(activity3 != null && !activity3.isFinishing()){

            Glide.with(activity3).asBitmap().load(cdnResizedUrl)
                    .override(200, 200)
                    .transform(tranforms)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(
                                Bitmap resource,
                                Transition<? super Bitmap> transition) {
                            // The bitmap goes straight onto the tagged RoundImageView, which may
                            // already be showing in the row.
                            iv.setImageBitmap(resource);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            // On failure, the draft leaves images and the new count is reported.
                            // Its showList entry is removed too and the grid is refreshed.
                            int t = HorizontalScrollImagesUploadController.this.indexOfImage(imgDraft);
                            if (t != -1) {
                                HorizontalScrollImagesUploadController.this.images.remove(t);
                                if (HorizontalScrollImagesUploadController.this.countListener != null) {
                                    HorizontalScrollImagesUploadController.this.countListener.onCountChanged(HorizontalScrollImagesUploadController.this.slotIndex, HorizontalScrollImagesUploadController.this.images.size());
                                }
                            }
                            List<ImagePostShow> shows = HorizontalScrollImagesUploadController.this.showList;
                            if (shows != null) {
                                for (int i = 0; i < shows.size(); i++) {
                                    // Entries are matched by draft identity, and the loop stops at
                                    // the first match because removing shifts the later indexes.
                                    if (shows.get(i) != null && shows.get(i).getImageDraft() == imgDraft) {
                                        shows.remove(i);
                                        HorizontalScrollImagesUploadController.this.refreshAdapter();
                                        break;
                                    }
                                }
                            }
                            ToastUtils2.showCenteredText(HorizontalScrollImagesUploadController.this.activity3, "图片原始数据失效");
                        }
                    });
        }

        // The views are stored on the inherited currentShow, not on an entry looked up through
        // imgDraft.
        currentShow.setImageView(iv);
        currentShow.setRootView(itemView2);

        // Returns true on every call; a failed load is handled later in onLoadFailed.
        return true;
    }

    @Override
    public void refreshAdapter() {
        // Columns follow the tile rule: with maxCount 4, 0 shows give 1 column, 2 give 3, and 4 or
        // more give 4; a null showList gives one column for the add tile.
        int count = 0;
        if (showList != null) {
            int size = showList.size();
            if (size < maxCount) {
                count = size + 1;
            } else {
                count = maxCount;
            }
        } else {
            count = 1;
        }
        // setColumnCount runs even when showList is null, while updateImages then keeps the old
        // list.
        setColumnCount(count);
        adapter.updateImages(showList);
    }

    @Override
    public void addImagePaths(List<String> paths) {
        // paths must be non-null; each accepted path adds one draft to images and one show to
        // showList, in the same order.
        for (String imgPath : paths) {
            // A blank path is skipped. For ["a", "", "b"] "a" and "b" are added.
            if(StringUtils.isBlank(imgPath)){
                continue;
            }
            ImageDraftImpl imgDraft = new ImageDraftImpl(imgPath, false);
            View itemView = createItemView();
            RoundImageView iv = (RoundImageView) itemView.findViewById(R.id.hsiup_riv_img);

            iv.setTag(R.id.imageDraftInfo, imgDraft);

            images.add(imgDraft);
            if (countListener != null) {
                // The count listener receives the new images size after each path, not once at the
                // end.
                countListener.onCountChanged(slotIndex, images.size());
            }
            // currentShow is replaced for each path, so after the loop it holds the last show
            // added.
            currentShow = new ImagePostShow();
            currentShow.setImageDraft(imgDraft);

            // Uses the inherited imageSize for both sides of the resized URL, whereas loadImage
            // uses a fixed 200.
            String cdnResizedUrl = ApiUrls.resolveResizedImageUrl(
                    imgPath, imageSize, imageSize);
            if(activity3 != null && !activity3.isFinishing()){
                // This load has no failure handler, so a path that fails to load keeps its tile.
                Glide.with(activity3).load(cdnResizedUrl).into(iv);
            }

            currentShow.setImageView(iv);
            currentShow.setRootView(itemView);

            showList.add(currentShow);
        }
    }

    /**
     * Picture tiles are whole item views with a clear button and a tappable image.
     */
    public class HorizontalImageAdapter extends BaseAdapter {
        /**
         * The list object passed to updateImages, which is showList when the call comes from
         * refreshAdapter, so removals here also change showList.
         */
        public List<ImagePostShow> images;
        public Activity activity;

        public HorizontalImageAdapter(Activity activity) {
            this.activity = activity;
        }

        public void updateImages(List<ImagePostShow> images) {
            if (images != null) {
                this.images = images;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            // Example with maxCount 3: null gives 1 (the add tile), a single video gives 1, 2
            // pictures give 3, and 3 or more give 3.
            if (images == null) {
                return 1;
            } else {
                if(images.size() == 1){
                    ImagePostShow show = images.get(0);
                    if(show != null){
                        if(TYPE.VIDEO == show.getImageDraft().getType()){
                           return 1;
                        }
                    }
                }
                if (images.size() < maxCount) {
                    return images.size() + 1;
                } else {
                    return maxCount;
                }
            }
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is not used; each picture tile is the root view stored in its
            // ImagePostShow.
            View itemView = null;
            if (images == null || images.size() == 0) {
                if (position == 0) {
                    itemView = createAddItemView();
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            int count = HorizontalScrollImagesUploadController.this.images.size();
                            if (count >= getOuter().maxCount) {
                                ToastUtils2.showCenteredText(activity,
                                        "图片不能大于" + maxCount + "张");
                            } else {
                                boolean mulit = (SubjectPostActivity.hasVoteUrl() ? true
                                        : maxCount > 1) ? true : false;
                                sourceDialog.showDialogWithSequences(mulit,
                                        maxCount, HorizontalScrollImagesUploadController.this.images, sourceOptions);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    itemView = null;
                }
                // Fires on every bind of an empty row.
                if (getStateListener(getOuter()) != null) {
                    getStateListener(getOuter()).onFinish();
                }
            } else {
                if (getStateListener(getOuter()) != null) {
                    getStateListener(getOuter()).onStart();
                }
                // The add tile sits right after the last picture and exists only while getCount
                // returns size + 1.
                if (position == images.size()) {
                    itemView = createAddItemView();
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            int count = HorizontalScrollImagesUploadController.this.images.size();
                            if (count >= getOuter().maxCount) {
                                ToastUtils2.showCenteredText(activity,
                                        "图片不能大于" + maxCount + "张");
                            } else {
                                // Here multi-select depends only on maxCount > 1, whereas the
                                // empty-row tile and openPicker also allow it when there is a vote
                                // URL.
                                boolean mulit = maxCount > 1;
                                sourceDialog.showDialogWithSequences(mulit,
                                        maxCount, HorizontalScrollImagesUploadController.this.images, sourceOptions);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    // Listeners are attached again on every bind, replacing the earlier ones on
                    // the same stored view.
                    itemView = images.get(position).getRootView();
                    final ImageView clear = (ImageView) itemView
                            .findViewById(R.id.hsiup_iv_clear);
                    final RoundImageView image = (RoundImageView) itemView
                            .findViewById(R.id.hsiup_riv_img);
                    clear.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            ImageDraftImpl imgDraft = (ImageDraftImpl) image
                                    .getTag(R.id.imageDraftInfo);
                            // The draft is found through the tag, not the position, so a draft
                            // already gone from images ends the click here.
                            int t = indexOfImage(imgDraft);
                            if (t == -1) {
                                // The exit call must run before this early return so it pairs with
                                // the enter call.
                                NBSActionInstrumentation.onClickEventExit();
                                return;
                            }
                            HorizontalScrollImagesUploadController.this.images.remove(t); // 移除集合中的图片
                            if (countListener != null) {
                                countListener.onCountChanged(slotIndex, HorizontalScrollImagesUploadController.this.images.size());
                            }
                            ImageWorker.recycleViewTree(v);

                            // Removes from the adapter list, which is showList, at the position
                            // captured when the tile was bound.
                            HorizontalImageAdapter.this.images.remove(position);
                            HorizontalImageAdapter.this.notifyDataSetChanged();
                            // Columns become the remaining shows plus the add tile; for example, 3
                            // shows minus one give 2 + 1 = 3 columns.
                            refreshColumns(getOuter(),
                                    HorizontalImageAdapter.this.images.size() + 1);
                            if (getActionListener(getOuter()) != null) {
                                getActionListener(getOuter()).onChanged();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });

                    image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            ImageDraftImpl imgDraft = (ImageDraftImpl) image
                                    .getTag(R.id.imageDraftInfo);
                            int t = -1;
                            // The preview list skips entries without a draft. t is an index into
                            // this list.
                            List<ImageDraftImpl> list = new ArrayList<ImageDraftImpl>();
                            if (showList != null && showList.size() != 0) {
                                for (ImagePostShow show : showList) {
                                    if (show.getImageDraft() != null) {
                                        if (show.getImageDraft() == imgDraft) {
                                            // Example: showList [A, entry without draft, B] and a
                                            // tap on B give list [A, B] and t = 1.
                                            t = list.size();
                                        }
                                        list.add(show.getImageDraft());
                                    }
                                }
                            }
                            if (imgDraft != null) {
                               // Videos play looping from the draft's video path; images open in
                               // the draft dialog at index t. A tile without a tag opens nothing.
                               if(imgDraft.getType() == TYPE.VIDEO){
                                   VideoPreviewActivity.startPreviewLooping(activity,imgDraft.getVideoPath(),true);
                               }else {
                                   ImageDraftDialogs.showImageDraftDialog(
                                           activity,
                                           activity.getLayoutInflater(), list, t, null);

                               }
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            }

            return itemView;
        }

        final HorizontalScrollImagesUploadController getOuter() {
            return HorizontalScrollImagesUploadController.this;
        }
    }

    /**
     * Static accessors and refreshColumns give the inner classes the outer listeners and column
     * sizing; the listener getters may return null.
     */
    public static HorizontalStateListener getStateListener(
            HorizontalScrollImagesUploadController opt) {
        return opt.stateListener;
    }

    public static HorizontalActionListener getActionListener(
            HorizontalScrollImagesUploadController opt) {
        return opt.actionListener;
    }

    public static void refreshColumns(HorizontalScrollImagesUploadController opts,
            int cols) {
        opts.setColumnCount(cols);
    }

    public final void setColumnCount(int cols) {
        // Example: itemWidth2 200 px, spacing 10 px, 3 columns and 10dp = 20 px at density 2 give
        // 600 + 30 + 20 = 650 px.
        int width = itemWidth2 * cols + spacing * cols
                + DensityUtils.dp2px(activity3, 10.0F);

        // gridView must already have layout params, as it does once it sits in an inflated parent;
        // they are changed and then set back.
        ViewGroup.LayoutParams lcla = gridView.getLayoutParams();
        lcla.width = width;
        gridView.setLayoutParams(lcla);
        gridView.setColumnWidth(itemWidth2);
        gridView.setHorizontalSpacing(spacing);
        // NO_STRETCH keeps each column exactly itemWidth2 wide instead of spreading the columns
        // over the width.
        gridView.setStretchMode(GridView.NO_STRETCH);
        gridView.setNumColumns(cols);
    }

    public void openPicker() {
        // Checks the inherited images drafts; with maxCount 1 the toast mentions video too.
        if (images.size() >= maxCount) {
            if (maxCount == 1) {
                ToastUtils2.showCenteredText(activity3, "图片或视频不能大于" + maxCount + "张");
            } else {
                ToastUtils2.showCenteredText(activity3, "图片不能大于" + maxCount + "张");
            }
        } else {
            boolean mulit = (SubjectPostActivity.hasVoteUrl()
                    ? true
                    : maxCount > 1) ? true : false;
            sourceDialog.showDialogWithSequences(mulit,
                    maxCount, images, sourceOptions);
        }

    }

    public View createAddItemView() {
        // Inflated without a parent, so the tile size is set in code as FrameLayout params on
        // ngiudi_root.
        View rootView = inflater.inflate(R.layout.add_img_upload_default_item,
                null);
        LinearLayout rl = (LinearLayout) rootView
                .findViewById(R.id.ngiudi_root);
        ViewGroup.LayoutParams lc = new FrameLayout.LayoutParams(itemWidth2,
                itemHeight2);
        rl.setLayoutParams(lc);

        return rootView;
    }

    public View createItemView() {
        View rootView = inflater.inflate(
                R.layout.horizontal_scroll_images_upload_item, null);
        RelativeLayout rl = (RelativeLayout) rootView
                .findViewById(R.id.hsiup_rl_root);

        // rl must already carry layout params, since they are edited in place rather than
        // replaced.
        ViewGroup.LayoutParams lc = rl.getLayoutParams();
        lc.width = itemWidth2;
        lc.height = itemHeight2;
        return rootView;
    }

    public void setActionListener(HorizontalActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
