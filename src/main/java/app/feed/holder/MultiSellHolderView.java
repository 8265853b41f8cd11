/*
 * Fills a feed row with a vertical list of sell items. Each item is inflated from its own layout,
 * shows an image, a title and the owner's address, and opens the item's shop when tapped. bind
 * passes the item's profile sell items to bindSellItems, which rebuilds the list and shows a
 * look-all footer when there are three or more. The footer opens the shop list screen with the
 * user stored through setUser, because neither bind nor bindUser sets it.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.homepage.HomePageShopListActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.comment.GenericListController;
import app.feed.ui.FeedItemBinder;
import app.filter.ImageLoader2;
import app.userhome.ShopRouter;
import app.util.StringUtils;

import java.util.List;

public class MultiSellHolderView extends GenericListController.ListItemHolder implements FeedItemBinder {

    public final String tag = "MultiSellHolderView";
    public Activity activity;
    /**
     * The user passed to the shop list screen; it is set only through setUser.
     */
    public User user;
    public View itemView;
    public LinearLayout sellListLayout;
    public LinearLayout lookAllLayout;

    /**
     * The no-argument form leaves the views and activity null.
     */
    public MultiSellHolderView() {
    }

    public MultiSellHolderView(View itemView, Activity activity) {
        this.activity = activity;
        this.itemView = itemView;
        sellListLayout = (LinearLayout) itemView
                .findViewById(R.id.lmtl_ll_sell);
        lookAllLayout = (LinearLayout) itemView
                .findViewById(R.id.lmtl_ll_look_all);
    }

    @Override
    public void bind(Context context, MixFeedItemBvo item, User user) {

        bindSellItems(itemView, item.getProfileSellItems(), null, item);
    }

    @Override
    public void bindUser(Context context, User user) {

    }

    public final View createSellItemView(final OrderItemMeta orderItem) {
        // Inflated with a null parent, so the layout's root parameters are not applied until the
        // view is added to the list.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_multi_sell_list_item, null);
        ImageView sellImg = (ImageView) view.findViewById(R.id.msli_iv_sell_img);
        TextView sellName = (TextView) view.findViewById(R.id.msli_tv_sell_name);
        TextView sellAddress = (TextView) view.findViewById(R.id.msli_tv_sell_address);

        // When the item has no image id, the image is hidden rather than shown with a placeholder.
        if (StringUtils.hasText(orderItem.getImageId())) {
            sellImg.setVisibility(View.VISIBLE);
            ImageLoader2.getInstance().displayImageSmallPlaceholder(orderItem.getImageId(), sellImg, ImageLoader2.getDefaultAvatarPlaceholder());
        } else {
            sellImg.setVisibility(View.GONE);
        }

        sellName.setText(orderItem.getTitle());
        // Reads the owner's address, so each item is expected to carry an owner.
        sellAddress.setText(orderItem.getOwner().getAddress());

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                ShopRouter.openShop(activity, orderItem);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        return view;
    }

    public void bindSellItems(View view, List<OrderItemMeta> profileSellItems, FeedInfoBvo mFeedInfo, MixFeedItemBvo item) {
        // A null list leaves the previous rows and footer untouched; an empty list clears the rows
        // and hides the footer.
        if (profileSellItems == null) return;

        // Cleared first so a recycled row does not keep an earlier item's entries.
        sellListLayout.removeAllViews();
        for (OrderItemMeta sellItem : profileSellItems) {
            sellListLayout.addView(createSellItemView(sellItem));
        }
        // For example, 2 items hide the footer and 3 or more show it; every item is listed either
        // way.
        if (profileSellItems != null && profileSellItems.size() >= 3) {
            lookAllLayout.setVisibility(View.VISIBLE);
        } else {
            lookAllLayout.setVisibility(View.GONE);
        }

        // The listener is set even when the footer is hidden, and it reads the user field at tap
        // time, so a setUser call after binding still takes effect.
        lookAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(activity, HomePageShopListActivity.class);
                intent.putExtra("user", user);
                activity.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    public void setUser(User user) {
        this.user = user;
    }
}
