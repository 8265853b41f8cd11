/*
 * Binds one coupon card in a mixed feed. The constructor looks up each child view once from the
 * item layout, and bind forwards to bindCoupon. bindCoupon reads the coupon from the feed item and
 * fills the corner style, tag, title, description, prices, sales count and picture, then installs
 * a click handler. A click opens the coupon's jump URL in an in-app browser and then notifies the
 * listener given to setListener.
 */
package app.feed.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.comment.MixFeedItemViewFactory.ItemActionListener;
import app.feed.holder.FeedItemBaseHolderView;
import app.filter.ImageLoader2;
import app.merchant.bridge.CouponItem;
import app.util.AppLogger;
import app.util.DensityUtils;

@NBSInstrumented
public class MyServiceViewHolder extends FeedItemBaseHolderView implements FeedItemBinder{

    public final String tag = "UxServiceMyViewHolder";
    /**
     * Read when a click happens, not at bind time, so a listener set after binding still gets
     * clicks; when it is null, a click only opens the browser.
     */
    public ItemActionListener callback;

    public RelativeLayout rootLayout;

    public View itemView;

    public ImageView serviceImage;

    public TextView titleLabel;

    public TextView title;

    public TextView content;

    public TextView buyerCount;

    public TextView priceNow;

    public TextView priceOrigin;

    public TextView discount;

    public TextView buyButton;

    public Activity activity;

    /**
     * Every id below must exist in the inflated layout with the cast type; a null view would make
     * bindCoupon throw into its outer catch and stop binding at that view.
     */
    public MyServiceViewHolder(View itemView, Activity activity) {
        super();
        this.activity = activity;
        this.itemView = itemView;
        rootLayout = (RelativeLayout) itemView.findViewById(R.id.item_my_service_root);
        serviceImage = (ImageView) itemView.findViewById(R.id.item_my_service_img);
        titleLabel = (TextView) itemView.findViewById(R.id.item_my_service_title_label);
        title = (TextView) itemView.findViewById(R.id.item_my_service_title);
        content = (TextView) itemView.findViewById(R.id.item_my_service_content);
        buyerCount = (TextView) itemView.findViewById(R.id.item_my_service_many);
        priceNow = (TextView) itemView.findViewById(R.id.item_my_service_now_value);
        priceOrigin = (TextView) itemView.findViewById(R.id.item_my_service_origin_value);
        discount = (TextView) itemView.findViewById(R.id.item_my_service_now_discount);
        buyButton = (TextView) itemView.findViewById(R.id.item_my_service_buy);
    }

    @Override
    public void bind(Context context, MixFeedItemBvo data, User user) {
         bindCoupon(itemView, data, user);
    }

    /**
     * Does nothing; bindCoupon also ignores the user it receives.
     */
    @Override
    public void bindUser(Context context, User user) {

    }

    public void setListener(ItemActionListener listener) {
        this.callback = listener;
    }

    /**
     * Returns without touching any view when data or its coupon is null, so a recycled card keeps
     * the previous item's content. A tag colour failure is logged and binding goes on; any other
     * exception is logged and stops binding at that step.
     */
    public void bindCoupon(View convertView,
                           final MixFeedItemBvo data, User u) {

        if (data == null)
            return;

        try {
            final CouponItem coupon = data.getCouponFromB();
            if (coupon == null)
                return;

            // item card style round
            if (data.isCardViewBottomRound()) {
                // Bottom-rounded items get the bottom-corner background; every other item passes
                // its position so the base-class helper can pick the top style.
                setBottomBackground(rootLayout);
            } else {
                setTopRoundBackground(rootLayout, data.getPostion(), data);
            }
            titleLabel.setText(coupon.getLeftTagName());
            // The label background must be a GradientDrawable and the tag colour a parseable
            // colour string. Otherwise the exception is logged and the remaining fields are
            // still bound.
            try {
                GradientDrawable myGrad = (GradientDrawable) titleLabel.getBackground();
                myGrad.setColor(Color.parseColor(coupon.getLeftTagColor()));
            } catch (Exception colorEx) {
                AppLogger.logWarning(tag, "UxMyPostsViewHolder setArticleData tag color error ", colorEx);
            }
            title.setText(coupon.getGoodsName());

            content.setText(coupon.getDesc());

            // Only the exact string "0" clears the original price; any other value, such as
            // "0.00", is shown struck through.
            if (TextUtils.equals(coupon.getOriginalPrice(), "0")) {
                priceOrigin.setText("");
            } else {
                priceOrigin.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces all paint flags, so this call is what leaves both
                // anti-aliasing and strikethrough set.
                priceOrigin.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                priceOrigin.setText(coupon.getOriginalPrice());
            }

            // A count of zero clears the label; a count of 12 formats as "12人已购买".
            if(coupon.getTotalAmountSold() == 0) {
                buyerCount.setText("");
            } else {
                buyerCount.setText(String.format("%d人已购买", coupon.getTotalAmountSold()));
            }

            priceNow.setText(coupon.getPrice());

            // Only the first picture URL is shown, requested at 85dp square. With no pictures the
            // drawable is cleared so a reused card does not keep the previous item's image.
            if (coupon.getDescPicUrlList() != null && coupon.getDescPicUrlList().size() > 0) {
                ImageLoader2.getInstance().displayImageFull(
                        serviceImage, coupon.getDescPicUrlList().get(0),
                        DensityUtils.dp2px(activity, 85.0F), DensityUtils.dp2px(activity, 85.0F),
                        null,
                        ImageLoader2.getFailedImagePlaceholder());
            } else {
                serviceImage.setImageDrawable(null);
            }

            // Replaced on every bind, so the captured coupon and data always belong to the most
            // recently bound item.
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // The browser opens before the listener is called; an empty string is passed
                    // as the first browser argument.
                    SimpleBorwser.startBrowser(activity, "", coupon.getNativeJumpUrl());
                    if (callback != null)
                        callback.onItemAction(data);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });

        } catch (Exception ex) {
            AppLogger.logWarning(tag, "UxMyPostsViewHolder setArticleData error ", ex);
        }
    }

}
