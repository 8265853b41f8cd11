/*
 * Declares the view handles and bound variables for an order detail screen. The constructor
 * receives views that were already located and keeps them in final fields. The order data, order
 * status and presenter stay null until one of the abstract setters is called. Because the class is
 * abstract, a concrete binding must implement all three setters and decide how each value reaches
 * the views.
 */
package order.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import order.ui.OrderCancelViewModel;
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto;
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus;

public abstract class OrderDetailBinding2 extends ViewDataBinding {

    // views
    @NonNull
    public final ImageView statusIcon;
    @NonNull
    public final ImageView avatarView;
    @NonNull
    public final RecyclerView itemList;
    @NonNull
    public final TextView marketingText;
    @NonNull
    public final TextView couponNameText;
    @NonNull
    public final TextView couponAmountText;
    @NonNull
    public final TextView paymentText;
    @NonNull
    public final TextView totalText;
    @NonNull
    public final TextView couponHintText;
    @NonNull
    public final TextView feeText;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView symbolText;
    // variables
    @Nullable
    public OrderDetailDto orderDetail;
    @Nullable
    public OrderStatus orderStatus;
    @Nullable
    public OrderCancelViewModel presenter;

    /**
     * Views are stored strictly by argument position, so the thirteen view arguments must arrive
     * in the order of the field declarations. The integer goes to ViewDataBinding as its count of
     * observed local fields.
     */
    public OrderDetailBinding2(@Nullable Object bindingComponent, @NonNull View view, int integer, ImageView icon, ImageView avatar, RecyclerView itemList, TextView marketingText, TextView nameText, TextView amountText, TextView paymentText, TextView totalText, TextView hint, TextView feeText, TextView text9, TextView amount, TextView symbol) {
        super(bindingComponent, view, integer);
        this.statusIcon = icon;
        this.avatarView = avatar;
        this.itemList = itemList;
        this.marketingText = marketingText;
        this.couponNameText = nameText;
        this.couponAmountText = amountText;
        this.paymentText = paymentText;
        this.totalText = totalText;
        this.couponHintText = hint;
        this.feeText = feeText;
        this.discountText = text9;
        this.amountText = amount;
        this.symbolText = symbol;
    }

    /**
     * Each setter may receive null. The abstract contract imposes no check, so each implementation
     * decides how a missing order, status or presenter is rendered.
     */
    public abstract void setOrderDetail(@Nullable OrderDetailDto data);

    public abstract void setOrderStatus(@Nullable OrderStatus status);

    public abstract void setPresenter(@Nullable OrderCancelViewModel viewModel);
}
