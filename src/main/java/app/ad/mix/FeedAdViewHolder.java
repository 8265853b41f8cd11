/*
 * Holds the views of one feed row that shows an SDK ad and fills them from a MixFeedItemBvo. The
 * constructor looks up three alternative layouts: a three-image group, a single large image and a
 * small image. bindAd hides all three and then shows only the one matching the ad's image mode.
 * Image sizes come from the screen width less the horizontal margin on both sides. The root view
 * is registered with the ad for clicks and impressions.
 */
package app.ad.mix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.StringUtils;
import app.util.DensityUtils;
import app.comment.GenericListController;

import java.util.ArrayList;
import java.util.List;

public class FeedAdViewHolder extends GenericListController.ListItemHolder {

    /**
     * Row root; it is the only view registered for ad clicks and impressions.
     */
    public View rootView;
    /**
     * Supplies resources and density for sizing, and is handed to the ad when the ad is a
     * download.
     */
    public Activity activity;

    /**
     * Group layout: title, description and up to three images inside moreImagesLayout.
     */
    public final View moreLayout;
    public TextView moreTitle;
    public TextView moreDesc;
    public ImageView moreImageOne;
    public ImageView moreImageTwo;
    public ImageView moreImageThree;
    public final View moreImagesLayout;

    /**
     * Large layout: title, description and one image whose height is set at bind time.
     */
    public final View largeLayout;
    public TextView largeTitle;
    public TextView largeDesc;
    public ImageView largeImage;

    /**
     * Small layout: title, description and the ad's icon image.
     */
    public final View smallLayout;
    public TextView smallTitle;
    public TextView smallDesc;
    public ImageView smallImage;

    /**
     * Outer container, hidden when the image mode has no matching layout.
     */
    public View containerLayout;

    /**
     * Each child is looked up inside its own layout, so the row view must contain all three
     * layouts with these ids or the child lookups run on a null layout.
     */
    public FeedAdViewHolder(View rootView, Activity activity) {
        super();
        this.rootView = rootView;
        this.activity = activity;
        containerLayout = rootView.findViewById(R.id.ll_itai_container);
        moreLayout = this.rootView.findViewById(R.id.ll_itai_more);
        moreTitle = (TextView)moreLayout.findViewById(R.id.tv_itai_more_title);
        moreDesc  = (TextView)moreLayout.findViewById(R.id.tv_itai_more_desc);
        moreImageOne   = (ImageView)moreLayout.findViewById(R.id.iv_itai_more_one);
        moreImageTwo   = (ImageView)moreLayout.findViewById(R.id.iv_itai_more_two);
        moreImageThree = (ImageView)moreLayout.findViewById(R.id.iv_itai_more_three);
        moreImagesLayout = moreLayout.findViewById(R.id.ll_itai_more_images);

        largeLayout = this.rootView.findViewById(R.id.ll_itai_large);
        largeTitle  = (TextView)largeLayout.findViewById(R.id.tv_itai_large_title);
        largeDesc   = (TextView)largeLayout.findViewById(R.id.tv_itai_large_desc);
        largeImage  = (ImageView)largeLayout.findViewById(R.id.iv_itai_large);

        smallLayout = this.rootView.findViewById(R.id.ll_itai_small);
        smallTitle  = (TextView)smallLayout.findViewById(R.id.tv_itai_small_title);
        smallDesc   = (TextView)smallLayout.findViewById(R.id.tv_itai_small_desc);
        smallImage  = (ImageView)smallLayout.findViewById(R.id.iv_itai_small);
    }

    /**
     * Does nothing for a null bvo or a bvo without an ad. Otherwise it shows one layout, fills its
     * texts (blank ones become empty strings) and images, then registers the root view with the
     * ad.
     */
    public void bindAd(MixFeedItemBvo bvo) {
        if(bvo == null) {
            return;
        }
        TTNativeAd ad = bvo.getTtFeedAd();
        if(ad == null) {
            return;
        }
        //TT 联盟SDK广告主logo
        ad.getAdLogo();
        String title =  ad.getTitle();
        String desp =  ad.getDescription();
        TTImage image = ad.getIcon();
        int mode = ad.getImageMode();

        // All three are hidden first so that a layout from an earlier bind in another mode does
        // not stay on screen.
        this.moreLayout.setVisibility(View.GONE);
        this.smallLayout.setVisibility(View.GONE);
        this.largeLayout.setVisibility(View.GONE);
        // This margin applies on both sides, so the content width is the screen width minus twice
        // this value.
        int horizontalPadding = activity.getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        if(mode == TTAdConstant.IMAGE_MODE_SMALL_IMG) {
            this.containerLayout.setVisibility(View.VISIBLE);
            this.smallLayout.setVisibility(View.VISIBLE);
            // Small mode shows the icon, not an entry of the image list.
            ImageLoader2.getInstance().displayImageWithFallback(image.getImageUrl(),
                    this.smallImage, ImageLoader2.getFailedImagePlaceholder());
            this.smallDesc.setText(StringUtils.isNotBlank(desp) ? desp : "");
            this.smallTitle.setText(StringUtils.isNotBlank(title) ? title : "");
        } else if(mode == TTAdConstant.IMAGE_MODE_LARGE_IMG) {
            this.containerLayout.setVisibility(View.VISIBLE);
            this.largeLayout.setVisibility(View.VISIBLE);
            // Replaces any picture left from an earlier bind with the loading drawable.
            this.largeImage.setImageResource(R.drawable.image_loading_square);
            this.largeDesc.setText(StringUtils.isNotBlank(desp) ? desp : "");
            this.largeTitle.setText(StringUtils.isNotBlank(title) ? title : "");

            List<TTImage> imageList = ad.getImageList();
            if(imageList != null && imageList.size() > 0 && imageList.get(0) != null) {
                TTImage postImage = imageList.get(0);
                String url = postImage.getImageUrl();
                int h = postImage.getHeight();
                int w = postImage.getWidth();
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.largeImage.getLayoutParams();
                // Keeps the image's aspect ratio at content width. With a 1080 px screen and a 48
                // px margin the width is 984, so a 690x388 image gets a height of 388/690*984,
                // about 553. A zero width falls back to half the content width, 492, instead of
                // dividing by zero.
                lp.height = w > 0 ? (int)(h * 1.0 / w * (DensityUtils.screenWidth - horizontalPadding * 2))
                        : (DensityUtils.screenWidth - horizontalPadding * 2) / 2;
                ImageLoader2.getInstance().displayImageWithFallback(url,
                        this.largeImage, ImageLoader2.getFailedImagePlaceholder());
            } else {
                // Without an image list, the icon is shown in a box half as tall as the content
                // width.
                ImageLoader2.getInstance().displayImageWithFallback(image.getImageUrl(),
                        this.largeImage, ImageLoader2.getFailedImagePlaceholder());
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) this.largeImage.getLayoutParams();
                lp.height = (DensityUtils.screenWidth - horizontalPadding * 2) / 2;
            }
        } else if(mode == TTAdConstant.IMAGE_MODE_GROUP_IMG) {
            this.containerLayout.setVisibility(View.VISIBLE);
            this.moreLayout.setVisibility(View.VISIBLE);
            this.moreDesc.setText(StringUtils.isNotBlank(desp) ? desp : "");
            this.moreTitle.setText(StringUtils.isNotBlank(title) ? title : "");

            List<TTImage> imageList = ad.getImageList();
            // Made INVISIBLE rather than GONE so an unused slot keeps its space. Only slots with a
            // non-null image are shown again, and images past the third are ignored.
            this.moreImageOne.setVisibility(View.INVISIBLE);
            this.moreImageTwo.setVisibility(View.INVISIBLE);
            this.moreImageThree.setVisibility(View.INVISIBLE);
            if(imageList == null || imageList.size() == 0) {
                // With no images, the whole image row is removed.
                this.moreImagesLayout.setVisibility(View.GONE);
            } else {
                this.moreImagesLayout.setVisibility(View.VISIBLE);
                if(imageList.size() > 0) {
                    TTImage ri = imageList.get(0);
                    if(ri != null) {
                        ImageLoader2.getInstance().displayImageWithFallback(ri.getImageUrl(),
                                this.moreImageOne, ImageLoader2.getFailedImagePlaceholder());
                        this.moreImageOne.setVisibility(View.VISIBLE);
                    }
                }
                if(imageList.size() > 1) {
                    TTImage ri = imageList.get(1);
                    if(ri != null) {
                        ImageLoader2.getInstance().displayImageWithFallback(ri.getImageUrl(),
                                this.moreImageTwo, ImageLoader2.getFailedImagePlaceholder());
                        this.moreImageTwo.setVisibility(View.VISIBLE);
                    }
                }
                if(imageList.size() > 2) {
                    TTImage ri = imageList.get(2);
                    if(ri != null) {
                        ImageLoader2.getInstance().displayImageWithFallback(ri.getImageUrl(),
                                this.moreImageThree, ImageLoader2.getFailedImagePlaceholder());
                        this.moreImageThree.setVisibility(View.VISIBLE);
                    }
                }

                // Three square images share the content width less 10dp of spacing. If 10dp is 30
                // px and the content width is 984, each side is (984-30)/3 = 318 px.
                int width = DensityUtils.screenWidth - horizontalPadding * 2;
                int space = DensityUtils.dp2px(activity, 10f);
                width = width - space;
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) moreImageOne.getLayoutParams();
                lp.width = width / 3;
                lp.height = width / 3;
                lp = (LinearLayout.LayoutParams) moreImageTwo.getLayoutParams();
                lp.width = width / 3;
                lp.height = width / 3;
                lp = (LinearLayout.LayoutParams) moreImageThree.getLayoutParams();
                lp.width = width / 3;
                lp.height = width / 3;
            }

        } else {
            // Modes other than the three handled above hide the row's content, though the root is
            // still registered below.
            this.containerLayout.setVisibility(View.GONE);
        }

        //create an array of click view
        List<View> viewList = new ArrayList<View>();
        View adClickView = rootView;
        viewList.add(adClickView);

        // register the root view for ad clicks and impressions
        ad.registerViewForInteraction((ViewGroup) rootView, viewList, viewList, new TTNativeAd.AdInteractionListener() {
            // The interaction callbacks are left empty; nothing here reacts to clicks or
            // impressions.
            @Override
            public void onAdClicked(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ad) {
            }

            @Override
            public void onAdShow(TTNativeAd ad) {
            }
        });
        // download ads are given the activity to run the download from
        if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            ad.setActivityForDownloadApp(activity);
        }
    }

}
