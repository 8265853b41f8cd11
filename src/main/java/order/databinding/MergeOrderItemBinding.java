/*
 * Declares the typed view holder for one merged order item row. The constructor stores an image
 * view and three text views taken from the inflated layout. Two abstract setters accept the item
 * and a view model, and a subclass turns these into view updates.
 */
package order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.wellatro.shenghuoquan.buserorder.dto.MergeOrderItem;

import order.ui.CommodityImageBinder;

public abstract class MergeOrderItemBinding extends ViewDataBinding {
    public final ImageView goodsImage;

    public final TextView priceText;

    public final TextView countText;

    public final TextView nameText;

    /**
     * Holds the item last passed to setMergeOrderItem; null is allowed and is rendered with zero
     * price and count by the implementation in this package.
     */
    @Nullable
    public MergeOrderItem mergeOrderItem;

    /**
     * The views arrive already located by the subclass, so this constructor only keeps them in
     * final fields for direct access by callers.
     */
    public MergeOrderItemBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView goodsImage, TextView priceText, TextView countText, TextView nameText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.goodsImage = goodsImage;
        this.priceText = priceText;
        this.countText = countText;
        this.nameText = nameText;
    }

    public abstract void setMergeOrderItem(@Nullable MergeOrderItem mergeOrderItem);

    public abstract void setViewModel(@Nullable CommodityImageBinder viewModel);
}
