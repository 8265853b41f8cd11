/*
 * Declares an abstract binding for a consignee form with two editable inputs, their two labels and
 * the shipping info shown in them. The presenter setter is abstract, but no presenter field is
 * kept here, so each concrete binding decides what to do with it.
 */
package order.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import order.ui.OrderDefaultViewModel;
import com.wellatro.shenghuoquan.buserorder.dto.OrderShippingInfo;

public abstract class ShippingInfoBinding extends ViewDataBinding {

    // views
    @NonNull
    public final EditText nameInput;
    @NonNull
    public final EditText phoneInput;
    @NonNull
    public final TextView nameLabel;
    @NonNull
    public final TextView phoneLabel;
    // variables
    @Nullable
    public OrderShippingInfo shippingInfo;

    /**
     * Views are stored in argument order, and the integer is passed on as the observed-field
     * count.
     */
    public ShippingInfoBinding(@Nullable Object bindingComponent, @NonNull View view, int integer, EditText nameInput, EditText phoneInput, TextView nameLabel, TextView phoneLabel) {
        super(bindingComponent, view, integer);
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.nameLabel = nameLabel;
        this.phoneLabel = phoneLabel;
    }

    public abstract void setPresenter(@Nullable OrderDefaultViewModel presenter);

    public abstract void setShippingInfo(@Nullable OrderShippingInfo shippingInfo);
}
