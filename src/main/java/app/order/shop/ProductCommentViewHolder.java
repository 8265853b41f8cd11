/*
 * Binds one product review to its row: the creator's name and avatar, the rating, the date, the
 * review text and up to eight image slots. bind decides whether the text and the picture area are
 * visible. showPictures turns the review images into ImageDraftImpl drafts and fills the slots in
 * order. loadPicture loads each thumbnail, and a tap on one opens the full draft list at that
 * index. All three methods use the activity passed to bind.
 */
package app.order.shop;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.order.ProductReviewMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.ui.widget.ImageDraftDialogs;
import app.util.DateUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

public class ProductCommentViewHolder {
    public final ImageView avatarImage;
    public final TextView nameText;
    public final RatingBar ratingBar;
    public final TextView timeText;
    public final TextView contentText;
    public final View picContainer;
    public Activity activity;

    public ProductCommentViewHolder(View root, Activity activity) {
        avatarImage = (ImageView)root.findViewById(R.id.avatar_user);
        nameText = (TextView)root.findViewById(R.id.ueser_name);
        ratingBar = (RatingBar)root.findViewById(R.id.product_comment_score);
        timeText = (TextView)root.findViewById(R.id.comment_time);
        contentText = (TextView)root.findViewById(R.id.product_comment_text);
        picContainer = root.findViewById(R.id.comment_pic);
        this.activity = activity;
    }

    public void bind(final ProductReviewMeta review, ImageRequestManager imageLoader, final Activity activity){
        nameText.setText(review.getCreator().getName());
        // A creator without avatar text gets the bundled default image instead of a network load.
        if (StringUtils.hasText(review.getCreator().getAvatar()))            ImageLoader2.getInstance().displayAvatar(review.getCreator().getAvatar(),
                    avatarImage,
                    ImageLoader2.getDefaultAvatarPlaceholder());
        else avatarImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.default_avatar_ios7));
        // Tapping the avatar opens the creator's home page using the creator's user id.
        avatarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                PersonalHomeIntents.openUserHomeSimple(activity, review.getCreator().getUserId(), false, new UserProfileParams(review.getCreator().getUserId()));
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ratingBar.setRating(review.getRating());
        timeText.setText(DateUtils.formatDate(review.getCreateTime()));
        // Blank review text hides the text view. Both states are set here, so a text view hidden
        // earlier is shown again when the row is bound to a review with text.
        if (StringUtils.isBlank(review.getReview())) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            contentText.setText(review.getReview());
        }
        // A null or empty image list hides the picture area; otherwise the images fill the slots.
        if (review.getImages() == null || review.getImages().size() == 0) {
            picContainer.setVisibility(View.GONE);
        } else {
            picContainer.setVisibility(View.VISIBLE);
            showPictures(review.getImages(), picContainer, imageLoader, activity);
        }

        if (StringUtils.isBlank(review.getReview()) && (review.getImages() == null || review.getImages().size() == 0)) {
            picContainer.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
        }
    }

    public final void showPictures(List<ImageInfo> imageInfos, View root, ImageRequestManager imageLoader, Activity activity) {
        // root is picContainer, whose own id is comment_pic, and findViewById matches the view
        // itself, so these lookups set picContainer's own visibility.
        if (null == imageInfos || imageInfos.size() == 0) {
            root.findViewById(R.id.comment_pic).setVisibility(View.GONE);
        } else {
            root.findViewById(R.id.comment_pic).setVisibility(View.VISIBLE);
            int[] pictureIncludeId = { R.id.comment_pics_inc1, R.id.comment_pics_inc2,
                    R.id.comment_pics_inc3, R.id.comment_pics_inc4,
                    R.id.comment_pics_inc5, R.id.comment_pics_inc6,
                    R.id.comment_pics_inc7, R.id.comment_pics_inc8};
            // Every image becomes a draft, and the full list goes to each slot so a tap can open
            // the viewer at any image.
            List<ImageDraftImpl> drafts = new ArrayList<>();
            for (final ImageInfo imageInfo : imageInfos) {
                drafts.add(new ImageDraftImpl(imageInfo));
            }

            // hide all eight picture slots, then show one per image
            for (int i=0; i<8; i++) {
                root.findViewById(pictureIncludeId[i]).setVisibility(View.GONE);
            }
            // Draft i fills slot i. With 3 images, slots 1 to 3 are shown and slots 4 to 8 stay
            // hidden by the loop above.
            for (int i=0; i<drafts.size(); i++) {
                int id = pictureIncludeId[i];
                final ImageDraftImpl draft = drafts.get(i);
                loadPicture(root.findViewById(id), i, draft, drafts, imageLoader, activity);
            }
        }
    }

    public final void loadPicture(final View view, final int position, final ImageDraftImpl draft, final List<ImageDraftImpl> drafts, ImageRequestManager imageLoader, final Activity activity) {
        view.setVisibility(View.VISIBLE);
        // Thumbnails are requested at 50 density-independent pixels square; at a density of 2.0
        // that is 100 by 100 pixels.
        int w = (int) (50 * ((ZhiyueApplication) activity.getApplication()).getDisplayMetrics().density);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Opens the image dialog on the whole draft list, starting at this slot's
                // position, so slot index 2 opens at the third image.
                ImageDraftDialogs.showImageDraftDialog(activity, activity.getLayoutInflater(),
                        drafts, position, null);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        ImageView shopPics1 = (ImageView)view.findViewById(R.id.shop_pics1);
        imageLoader.loadWithCallback(draft.getPath(),
                w, w, shopPics1,
                new ImageWorker.ImageRequest.RequestCallback() {
                    @Override
                    public void onImageLoaded(ImageWorker.ImageRequest imageRequest, Bitmap bitmap) {
                        // The slot's progress bar is hidden only once a bitmap arrives; a null
                        // bitmap leaves it showing.
                        if (null != bitmap) {
                            view.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                        }
                    }
                });
    }
}
