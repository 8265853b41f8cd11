/*
 * Binds one second-hand listing from a feed into a list row. The constructor looks up the row's
 * child views once, then bind fills them each time the row is reused. bindArticle clears per-row
 * state through resetViews and builds an Article from the detail. It then picks one layout: a
 * video cover, a single image with a count badge, a strip of up to four thumbnails, or no image,
 * and puts the price text in whichever price view suits that layout. Video covers load
 * asynchronously through Glide with a play icon drawn on top, and a counter shared by
 * loadVideoCover and resetViews drops late results from an earlier binding.
 */
package app.community.cliplist;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.api.model.meta.VideoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.article.ArticleContent;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.api.request.ApiUrls;
import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.feed.holder.DynamicHolderView;
import app.filter.ImageLoader2;
import app.util.BitmapComposer;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.StringUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;

/**
 * Row holder for the list controller; one instance is kept per inflated row view and rebound with
 * different items.
 */
public class SecondHandNewNormalViewHolder extends GenericListController.ListItemHolder {
    /**
     * Thumbnail side length: screen width minus 35dp, divided by 4 so four thumbnails with their
     * margins fit across. The cast applies before the division, so a 1080px screen at density 3
     * gives (1080 - 105) / 4 = 243px. It is computed once when the class loads, so later display
     * changes are not picked up.
     */
    public static int itemWidth = (int) (ZhiyueApplication.getInstance().getDisplayMetrics().widthPixels - 35 * ZhiyueApplication.getInstance().getDisplayMetrics().density) / 4;
    /**
     * Left margin before each thumbnail, 3dp; at density 3 this is 9px.
     */
    public static int itemMargin = (int) (3 * ZhiyueApplication.getInstance().getDisplayMetrics().density);

    public ViewGroup rootView;
    public TextView titleView;
    public TextView price1View;
    public TextView price2View;
    public ImageView avatarView;
    public TextView userNameView;
    public TextView commentsCountView;
    public TextView dateView;
    public TextView typeView;
    public DynamicHolderView dynamicView;
    public LinearLayout dynamicRootLayout;
    public Context context;
    public MixFeedItemViewFactory.ItemActionListener clickListener;
    public FrameLayout image1Frame;
    public ImageView image1View;
    public LinearLayout image1CountLayout;
    public TextView image1CountView;
    public FrameLayout imagesFrame;
    public LinearLayout imagesLayout;
    public LinearLayout imagesCountLayout;
    public TextView imagesCountView;
    public TextView titleFlagView;
    public String tag = "SecondHandNewNormalViewHolder";
    /**
     * Incremented for every cover request and every reset; a finished cover load is shown only if
     * the number it captured still equals this value.
     */
    private int videoCoverSeq;

    /**
     * The root must be a ViewGroup holding all the ids below, or the casts fail; the lookups
     * happen once so later binds only set content.
     */
    public SecondHandNewNormalViewHolder(View root, Context context) {
        this.rootView = (ViewGroup) root;
        this.context = context;

        this.titleView = (TextView) rootView.findViewById(R.id.tv_shin_title);
        this.price1View = (TextView) rootView.findViewById(R.id.tv_shin_price1);
        this.price2View = (TextView) rootView.findViewById(R.id.tv_shin_price2);
        this.userNameView = (TextView) rootView.findViewById(R.id.tv_shin_user_name);
        this.dateView = (TextView) rootView.findViewById(R.id.tv_shin_date);
        this.typeView = (TextView) rootView.findViewById(R.id.tv_shin_type);
        this.commentsCountView = (TextView) rootView.findViewById(R.id.tv_shin_comments_count);
        this.image1Frame = (FrameLayout) rootView.findViewById(R.id.fl_shin_image1);
        this.image1View = (ImageView) rootView.findViewById(R.id.iv_shin_image1);
        this.image1CountLayout = (LinearLayout) rootView.findViewById(R.id.ll_shin_image1_count);
        this.image1CountView = (TextView) rootView.findViewById(R.id.tv_shin_image1_count);
        this.avatarView = (ImageView) rootView.findViewById(R.id.iv_shin_user_avatar);
        this.commentsCountView = (TextView) rootView.findViewById(R.id.tv_shin_comments_count);
        this.imagesFrame = (FrameLayout) rootView.findViewById(R.id.fl_shin_images);
        this.imagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_shin_images);
        this.imagesCountLayout = (LinearLayout) rootView.findViewById(R.id.ll_shin_images_count);
        this.imagesCountView = (TextView) rootView.findViewById(R.id.tv_shin_images_count);
        this.titleFlagView = (TextView) rootView.findViewById(R.id.tv_shin_title_flag);

        // Emptied and refilled by bind, so it holds at most the dynamic view of the current item.
        this.dynamicRootLayout = (LinearLayout) root.findViewById(R.id.ll_shin_dynamic_root);


    }

    /**
     * Starts an asynchronous bitmap load for the cover URL and captures a fresh sequence number
     * first, so a recycled row never shows the cover of an item it displayed earlier.
     */
    public final void loadVideoCover(final String cover){
        final int seq = ++videoCoverSeq;
        Glide.with(context).asBitmap()
                .load(cover)
                .transform(new BitmapTransformation() {
                               // The transformation's cache key is built from tag and a fixed
                               // string only, so every cover transformed here shares one key, and
                               // Glide combines it with the source URL.
                               @Override
                               public void updateDiskCacheKey(MessageDigest messageDigest) {
                                   // cache key of the cover with the play overlay
                                   messageDigest.update((tag + "2131232677").getBytes());
                               }

                               @Override
                               public Bitmap transform(BitmapPool pool, Bitmap bitmap, int outWidth, int outHeight) {
                                   // Passes the decoded bitmap, the play drawable and two pairs of
                                   // sizes (85dp and 30dp converted to pixels for this context) to
                                   // the composer. The pool and Glide's requested
                                   // outWidth/outHeight are not used.
                                   return BitmapComposer.overlayCentered(context, bitmap, R.drawable.iv_video_open,
                                           DensityUtils.dp2px(context, 85), DensityUtils.dp2px(context, 85),
                                           DensityUtils.dp2px(context, 30), DensityUtils.dp2px(context, 30));
                               }

                               @Override
                               public boolean equals(Object o) {
                                   return super.equals(o);
                               }

                               @Override
                               public int hashCode() {
                                   // Hashes the same string used for the disk cache key, so every
                                   // instance of this transformation has the same hash.
                                   return (tag + "2131232677").hashCode();
                               }
                           }
                ).into(new CustomTarget<Bitmap>() {
                           @Override
                           public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                               // Drops the result if resetViews or another loadVideoCover ran
                               // after this request started.
                               if (seq == videoCoverSeq) {
                                   image1View.setImageBitmap(resource);
                               }

                           }

                           // Nothing is cleared here, so image1View keeps its last bitmap when
                           // Glide releases the target.
                           @Override
                           public void onLoadCleared(Drawable placeholder) {}
                       }
        );
    }

    /**
     * Puts back the state that not every branch of bindArticle sets, and bumps the sequence so any
     * cover load still in flight for the previous item is ignored.
     */
    public final void resetViews() {
        avatarView.setImageResource(R.drawable.default_avatar);
        titleFlagView.setVisibility(View.GONE);
        videoCoverSeq++;
    }

    /**
     * The item must not be null because its dynamic part is read directly. If the article is null,
     * bindArticle returns at once, but the dynamic view and click handler are still set.
     */
    public void bind(final View root, VoArticleDetail article, final MixFeedItemBvo item) {
        bindArticle(article);
        // Removing first keeps reused rows from stacking dynamic views. It also detaches the
        // reused dynamicView from its old parent, since addView throws for a view that already has
        // one.
        dynamicRootLayout.removeAllViews();
        // The listener is read from a tag on the row view each time, and the click handler checks
        // it for null when clicked.
        clickListener = MixFeedItemViewFactory.getItemActionTag(root);
        if (item.getDynamic() != null && context instanceof Activity) {
            // Created lazily only when the context is an Activity, then kept and rebound for later
            // items.
            if (dynamicView == null) {
                dynamicView = new DynamicHolderView((Activity)context);
            }
            dynamicView.bindDynamic(item.getDynamic());
            dynamicView.bindClose(root, item);
            dynamicRootLayout.addView(dynamicView.getView());
        }
        // Replaces any earlier listener, so the click always reports the item from the most recent
        // bind.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (clickListener != null) {
                    clickListener.onItemAction(item);
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * Any exception during building or binding is caught and printed, which leaves the row partly
     * filled from this item and partly from the previous one.
     */
    public void bindArticle(VoArticleDetail articleDetail) {
        if (articleDetail == null) return;
        resetViews();

        titleView.setText(articleDetail.getTitle());


        try {
            Article article = ArticleBuilder.make(articleDetail, null, ZhiyueApplication.getInstance().getHtmlParser(),
                    ZhiyueApplication.getInstance().getWallpaperDesiredMinimumWidth());

            if (article == null) {
                return;
            }
            ArticleContent content = article.getContent();
            if (content != null) {
                // Default text, kept unless a rule below replaces it. For trade type 1, only a
                // positive price replaces it, with the limit suffix added. For other types, 0
                // shows the free text and a positive price shows the formatted amount with 元; for
                // example, price 50 becomes formatPrice(50) followed by 元. A negative price keeps
                // the default.
                String price = "面议";
                int type = article.getTradeType();
                if (type == 1) {
                    // 限价
                    if (article.getSalePrice() > 0) {
                        price = StringUtils.formatPrice(article.getSalePrice()) + "元" + context.getString(R.string.price_limit);
                    }
                } else {
                    if (article.getSalePrice() == 0) {
                        price = "免费";
                    } else if (article.getSalePrice() > 0) {
                        price = StringUtils.formatPrice(article.getSalePrice()) + "元";
                    }
                }
                //是否是视频并且获取封面
                List<VideoBvo> videoBvos = articleDetail.getVideos();
                // Videos take precedence over images: when any video exists, the images are
                // ignored and only the first video's cover is shown.
                if (videoBvos != null && videoBvos.size() > 0) {
                    image1Frame.setVisibility(View.VISIBLE);
                    imagesFrame.setVisibility(View.GONE);
                    image1CountLayout.setVisibility(View.GONE);
                    price1View.setVisibility(View.VISIBLE);
                    price2View.setVisibility(View.GONE);
                    price1View.setText(price);
                    if (videoBvos.get(0) != null) {
                        // Requests the cover resized to an 85dp square to match the single-image
                        // frame.
                        String image = ApiUrls.resolveResizedImageUrl(videoBvos.get(0).getImage(), DensityUtils.dp2px(context, 85), DensityUtils.dp2px(context, 85));
                        // Glide refuses to start a load for a destroyed Activity, so no load
                        // starts while the Activity is finishing. A context that is not an
                        // Activity loads without this check.
                        if (context != null) {
                            if (context instanceof Activity) {
                                if (!((Activity) context).isFinishing()) {
                                    loadVideoCover(image);
                                }
                            } else {
                                loadVideoCover(image);
                            }
                        }
                    }
                } else {
                    // 如果多于1张图显示1张图带数量，如果多于两张则只显示前4张图
                    HashMap<String, ImageInfo> imageInfoHashMap = content.getImages();
                    int pictureCount = imageInfoHashMap == null ? 0 : imageInfoHashMap.size();
                    // Three or more images use the thumbnail strip, while one or two use the
                    // single image frame. For example, 7 images show 4 thumbnails and the badge
                    // "7", and 3 images show 3 thumbnails with no badge.
                    if (pictureCount > 2) {
                        image1Frame.setVisibility(View.GONE);
                        imagesFrame.setVisibility(View.VISIBLE);
                        // Clears the thumbnails from the previous binding before new ones are
                        // inflated.
                        imagesLayout.removeAllViews();

                        int index = 0;
                        // HashMap iteration order is unspecified, so the four thumbnails shown are
                        // not tied to the order in which the images were posted.
                        for (ImageInfo imageInfo : imageInfoHashMap.values()) {
                            if (index >= 4) {
                                break;
                            }
                            View itemView = View.inflate(context, R.layout.secondhand_hsv_item_img, null);
                            ImageView iv = (ImageView) itemView.findViewById(R.id.iv);
                            // Each thumbnail is a square of itemWidth with only a left margin.
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(itemWidth, itemWidth);
                            params.setMargins(itemMargin, 0, 0, 0);
                            iv.setLayoutParams(params);
                            ImageLoader2.getInstance().displayInfoImageResized(imageInfo, iv, itemWidth, itemWidth, ImageLoader2.getFailedImagePlaceholder());
                            imagesLayout.addView(itemView);
                            index++;
                        }

                        price1View.setVisibility(View.GONE);
                        price2View.setVisibility(View.VISIBLE);
                        price2View.setText(price);

                        if (pictureCount > 4) {
                            imagesCountLayout.setVisibility(View.VISIBLE);
                            imagesCountView.setText(String.valueOf(pictureCount));
                        } else {
                            imagesCountLayout.setVisibility(View.GONE);
                        }
                    } else if (pictureCount > 0) {
                        image1Frame.setVisibility(View.VISIBLE);
                        imagesFrame.setVisibility(View.GONE);

                        // 只显示1张图
                        ImageInfo imageInfo = null;
                        // Prefers the article's main image looked up by id, and falls back to the
                        // first entry of the content's ordered image list.
                        if (StringUtils.hasText(article.getImageId()) && imageInfoHashMap != null) {
                            imageInfo = imageInfoHashMap.get(article.getImageId());
                        }
                        if (imageInfo == null && content.getImageInfos() != null && content.getImageInfos().size() > 0) {
                            imageInfo = article.getContent().getImageInfos().get(0);
                        }
                        if (imageInfo != null) {
                            ImageLoader2.getInstance().displayInfoCardImage(imageInfo, image1View,
                                    ImageLoader2.getFailedImagePlaceholder());
                        }

                        price1View.setVisibility(View.VISIBLE);
                        price2View.setVisibility(View.GONE);
                        price1View.setText(price);

                        // With one or two images, the badge appears only for two and shows the
                        // total count.
                        if (pictureCount > 1) {
                            image1CountLayout.setVisibility(View.VISIBLE);
                            image1CountView.setText(String.valueOf(pictureCount));
                        } else {
                            image1CountLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // No images: both image areas are hidden and the price moves to
                        // price2View.
                        image1Frame.setVisibility(View.GONE);
                        imagesFrame.setVisibility(View.GONE);

                        price1View.setVisibility(View.GONE);
                        price2View.setVisibility(View.VISIBLE);
                        price2View.setText(price);
                    }
                }
            }

            // Category 11 hides both price views, overriding whichever one the layout branch above
            // made visible.
            if (article.getCat() == 11) {
                price1View.setVisibility(View.GONE);
                price2View.setVisibility(View.GONE);
            }

            UserInfo author = article.getCreator();
            if (author != null) {
                String desc = author.getSkillDesc();
                typeView.setVisibility(View.VISIBLE);
                // The label shows the skill description first; without one it shows the help count
                // with an icon, and with neither it is hidden.
                if (StringUtils.hasText(desc)) {
                    typeView.setText(desc);
                    typeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    typeView.setTextColor(context.getResources().getColor(R.color.iOS7_c));
                } else if (author.getHelpUser() != null) {
                    typeView.setText(String.format("帮助了%1$s人", author.getHelpUser().getHelpCnt()));
                    typeView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.iv_mutual_item_question, 0, 0, 0);
                    typeView.setTextColor(context.getResources().getColor(R.color.iOS7_h0__district));
                } else {
                    typeView.setVisibility(View.GONE);
                }

                author.getRegion();
                userNameView.setText(author.getName());

                ImageLoader2.getInstance().displayAvatarFade(author.getAvatar(), avatarView, ImageLoader2.getIosAvatarPlaceholder());
            } else {
                // With no creator, the row shows the admin name and the launcher icon, and the
                // avatar and name are made non-clickable.
                typeView.setVisibility(View.GONE);
                userNameView.setText(R.string.admin_name);
                avatarView.setClickable(false);
                userNameView.setClickable(false);
                ImageLoader2.getInstance().displayResourceImage(R.drawable.ic_launcher, avatarView);
                typeView.setVisibility(View.GONE);
            }
            dateView.setVisibility(View.VISIBLE);
            // The date view is shown again on every bind with the update time formatted as
            // relative text.
            dateView.setText(DateUtils.formatRelativeTime(article.getUpdateTime()));

            // Both branches show the comment count as plain decimal text.
            if (article.getStat().getCommentCount() == 0) {
                commentsCountView.setText("0");
            } else {
                commentsCountView.setText(Integer.toString(article.getStat().getCommentCount()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
