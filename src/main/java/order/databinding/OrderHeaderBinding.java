/*
 * Declares an abstract order header binding. It keeps twelve text views located by the layout,
 * plus three nullable variables: the order, its status and a header presenter. Only the views are
 * set at construction. The variables stay null until a concrete implementation's setters store
 * them.
 */
package order.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import order.ui.OrderHeaderPresenter;
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto;
import com.wellatro.shenghuoquan.buserorder.manager.OrderStatus;

public abstract class OrderHeaderBinding extends ViewDataBinding {

    // views
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView amountText;
    @NonNull
    public final TextView discountText;
    @NonNull
    public final TextView couponText;
    @NonNull
    public final TextView payText;
    @NonNull
    public final TextView feeText;
    @NonNull
    public final TextView serviceText;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final TextView addressText;
    @NonNull
    public final TextView orderIdText;
    @NonNull
    public final TextView createTimeText;
    @NonNull
    public final TextView statusText;
    // variables
    @Nullable
    public OrderDetailDto orderDetail;
    @Nullable
    public OrderStatus orderStatus;
    @Nullable
    public OrderHeaderPresenter presenter;

    /**
     * Views are stored strictly by argument position, not by parameter name. The second view
     * argument becomes amountText, the fourth couponText, the sixth feeText, the eighth timeText
     * and the last statusText. Callers must therefore pass the views in field declaration order.
     */
    public OrderHeaderBinding(@Nullable Object bindingComponent, @NonNull View view, int integer, TextView titleText, TextView avatarText, TextView avatarText2, TextView icon, TextView couponText, TextView orderIdText, TextView createTimeText, TextView feeText, TextView avatarText3, TextView orderIdText2, TextView statusText, TextView createTimeText2) {
        super(bindingComponent, view, integer);
        this.titleText = titleText;
        this.amountText = avatarText;
        this.discountText = avatarText2;
        this.couponText = icon;
        this.payText = couponText;
        this.feeText = orderIdText;
        this.serviceText = createTimeText;
        this.timeText = feeText;
        this.addressText = avatarText3;
        this.orderIdText = orderIdText2;
        this.createTimeText = statusText;
        this.statusText = createTimeText2;
    }

    /**
     * These three setters are the only way a concrete binding receives new header inputs. Each
     * accepts null.
     */
    public abstract void setOrderDetail(@Nullable OrderDetailDto data);

    public abstract void setOrderStatus(@Nullable OrderStatus status);

    public abstract void setPresenter(@Nullable OrderHeaderPresenter presenter);
}
