/*
 * Builds a preview view of a draft post. The constructor inflates the preview layout and reads the
 * current user and screen sizes. It then calls bindData, which finds the child views, fills the
 * creator row, sets title and text with mentions, and attaches ImageAdapter to the embedded list.
 * The adapter builds a new view per image. Local videos become a 300 by 300 thumbnail that opens
 * the video preview. Other images get a size from the file's bounds or from numbers in a remote
 * path, and tapping one opens the image viewer.
 */
package app.article.creator;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.factory.ImgViewerActivityFactory;
import com.dormevio.zhiyue.android.view.activity.video.VideoPreviewActivity;
import com.dormevio.zhiyue.android.view.widget.ListViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.MentionTextView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.filter.ImageLoader2;
import app.util.BitmapComposer;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.security.MessageDigest;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 投稿预览
 */
public class TougaoPreviewHolder {
    public Activity activity;
    public final ZhiyueModel model;
    public TougaoDraft draft;
    public View rootView;
    /**
     * Widest an image row may be: screen width less 30dp, e.g. 1080 − 90 = 990 at density 3.
     */
    public int imageMaxWidth;
    /**
     * Taken from display metrics and used only to centre the video thumbnail.
     */
    public int screenWidth;

    public ArticleCreatorInfoView creatorInfoView;
    public ListViewForEmbed imageList;
    public TextView titleView;
    public MentionTextView contentView;
    public TextView tipsView;
    public ViewGroup linkBar;

    public TougaoPreviewHolder(Activity activity, TougaoDraft draft) {
        this.activity = activity;
        rootView = activity.getLayoutInflater().inflate(R.layout.forum_article_preview_item, null);
        this.draft = draft;
        creatorInfoView = new ArticleCreatorInfoView(rootView.findViewById(R.id.lay_user_info));
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        imageMaxWidth = DensityUtils.screenWidth- DensityUtils.dp2px(activity,30);
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // Must run last because it uses model, creatorInfoView and rootView set above; through
        // bindViews it also fills the view fields, which are null until then.
        bindData();
    }

    public final void bindViews() {
        imageList = (ListViewForEmbed) rootView.findViewById(R.id.lv_tgpre_imgs);
        titleView = (TextView) rootView.findViewById(R.id.tv_tgpre_title);
        contentView = (MentionTextView) rootView.findViewById(R.id.tv_tgpre_content);
        tipsView = (TextView) rootView.findViewById(R.id.tv_check_tips);
        linkBar = (ViewGroup) rootView.findViewById(R.id.rl_tgpre_link_bar);
    }

    public View getView2() {
        return rootView;
    }

    /**
     * Can run again after the draft changes; it finds the views again and sets a new adapter.
     */
    public final void bindData() {
        bindViews();
        User user = model.getUser();
        // The poster shown is the logged-in user from the model, not one stored in the draft; the
        // post time is shown as relative time.
        creatorInfoView.bindUser(activity, user, DateUtils.formatRelativeTime(draft.getPost_time()));

        bindImages();

        titleView.setText(draft.getTitle());
        contentView.setText(draft.getPostText(), draft.getAtUsers());
    }

    public final void bindImages() {
        List<ImageDraftImpl> images = draft.getImages();
        imageList.setAdapter(new ImageAdapter(images));
    }

    @NBSInstrumented
    public class ImageAdapter extends BaseAdapter {
        public List<ImageDraftImpl> images;

        public ImageAdapter(List<ImageDraftImpl> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images == null ? 0 : images.size();
        }

        @Override
        public Object getItem(int position) {
            // A null list gives a count of 0, so getView is never asked for a row then.
            return images == null ? null : images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ImageView img = new ImageView(activity);
            if (images.get(position) != null) {
                // Hides the outer draft field; inside this block draft means the image entry.
                final ImageDraftImpl draft = images.get(position);
                int imageWidth = 0, imageHeight = 0;
                if (draft.isLocal()) {
                    if (draft.getType() == ImageDraftImpl.TYPE.VIDEO){
                        // Video row: the outer LinearLayout fills the width at 300 px high and
                        // holds a 300 by 300 thumbnail.
                        AbsListView.LayoutParams imgLP = new AbsListView.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 300);
                        LinearLayout linearLayout = new LinearLayout(activity);
                        linearLayout.setLayoutParams(imgLP);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(300, 300);
                        // Centring offset less 15dp: with screenWidth 1080 at density 3, (1080 −
                        // 300) / 2 − 45 = 345.
                        layoutParams.leftMargin = (screenWidth - 300) / 2 - DensityUtils.dp2px(activity, 15);
                        img.setLayoutParams(layoutParams);
                        linearLayout.addView(img);
                        // Glide starts only while the activity is alive; the click listener and
                        // the returned row are set up either way.
                        if (activity != null && !activity.isFinishing()) {
                            Glide.with(activity)
                                    .asBitmap()
                                    .load(draft.getVideoPath())
                                    .override(300,300)
                                    .transform(new BitmapTransformation() {
                                        @Override
                                        public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
                                            return BitmapComposer.overlayCentered(activity,toTransform, R.drawable.iv_video_open, 300, 300, 80, 80);
                                        }

                                        // Glide builds its cache keys from equals, hashCode and
                                        // updateDiskCacheKey; equals matches only this same
                                        // instance, while every instance writes the same fixed
                                        // bytes into the disk key.
                                        @Override
                                        public boolean equals(Object obj) {
                                            return this == obj;
                                        }

                                        @Override
                                        public int hashCode() {
                                            return -1568598071;
                                        }

                                        @Override
                                        public void updateDiskCacheKey(MessageDigest messageDigest) {
                                            messageDigest.update("ForumPreview2131232677".getBytes());
                                        }
                                    })
                                    .into(new CustomTarget<Bitmap>(){
                                        @Override
                                        public void onLoadCleared(Drawable placeholder) {
                                        }

                                        @Override
                                        public void onLoadFailed(Drawable errorDrawable) {
                                        }

                                        @Override
                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                            img.setImageBitmap(resource);
                                        }
                                    });
                        }
                        img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                VideoPreviewActivity.startPreview(activity,draft.getVideoPath());
                            }
                        });
                        img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        return linearLayout;
                    }
                    // Decodes only the bounds, not the pixels, and writes them back into the draft
                    // entry each time the row is built.
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(draft.getPath(), opts);
                    draft.setHeight(opts.outHeight);
                    draft.setWidth(opts.outWidth);
                    // Compares the dp-scaled width with imageMaxWidth. A 400 × 300 file at density
                    // 3 gives 1200 > 990, so width 990 and height 300 / 400 × 990 = 742. A 200 ×
                    // 100 file gives 600 × 300.
                    if (DensityUtils.dp2px(activity, draft.getWidth()) > imageMaxWidth) {
                        imageWidth = imageMaxWidth;
                        imageHeight = (int) ((float) draft.getHeight() / draft.getWidth() * imageMaxWidth);
                    } else {
                        imageWidth = DensityUtils.dp2px(activity, draft.getWidth());
                        imageHeight = DensityUtils.dp2px(activity, draft.getHeight());
                    }

                } else if (StringUtils.hasText(draft.getPath())) {
                    // Remote paths carry the size in the second and third dot-separated parts and
                    // need more than three parts. "a.640.480.jpg" gives w 640 and h 480, so width
                    // 990 and height 480 × 990 / 640 = 742. Any other shape leaves both sizes at
                    // 0.
                    if (draft.getPath().contains(".")) {
                        String[] path = draft.getPath().split("\\.");
                        if (path != null && path.length > 0) {
                            if (path.length > 3) {
                                try {
                                    int w = Integer.valueOf(path[1]);
                                    int h = Integer.valueOf(path[2]);
                                    // A width of 0 or less leaves both sizes 0 instead of dividing
                                    // by it.
                                    if (w > 0) {
                                        imageWidth = imageMaxWidth;
                                        imageHeight = h * imageWidth / w;
                                    }
                                } catch (NumberFormatException e) {
                                    // Not a sized name; both sizes stay at 0.
                                }
                            }
                        }
                    }
                }
                //设置布局大小
                AbsListView.LayoutParams imgLP = new AbsListView.LayoutParams(imageMaxWidth, imageHeight);
                // Every row is imageMaxWidth wide with the computed height, so an unsized remote
                // image gets height 0.
                img.setLayoutParams(imgLP);
                // Equal side padding centres the picture: a 600-wide image in a 990 row gets 195
                // on each side.
                img.setPadding((imageMaxWidth - imageWidth) / 2, 5, (imageMaxWidth - imageWidth) / 2, 5);
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);

                if (draft.isLocal()) {
                    ImageLoader2.getInstance().displayImageWithFallback(
                            "file://" + draft.getPath(), img, ImageLoader2.getFailedImagePlaceholder());
                } else {
                    ImageLoader2.getInstance().displayImageFull(img, draft.getPath(), imageWidth, imageHeight, null, ImageLoader2.getFailedImagePlaceholder());
                }
                // 绑定监听器
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the viewer on the whole image list at the tapped position.
                        ImgViewerActivityFactory.start(activity, images, position, null,
                                null, null, false, 0);
                    }
                });
            }
            return img;
        }

    }

}
