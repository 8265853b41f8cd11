/*
 * Declares the views of the order-confirmation layout that a data-binding subclass fills in, plus
 * the view model the subclass binds against. The subclass casts each view and passes it to the
 * constructor, which stores it in a final field, so the view references are fixed for the
 * binding's lifetime; only viewModel can change. The base ViewDataBinding receives the binding
 * component, the root view and the count of observed fields. The subclass's argument order alone
 * decides which layout view lands in which field, so field names are only labels.
 */
package order.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.buserorder.viewmodel.ConfirmOrderViewModel;

/**
 * 订单确认页
 */
public abstract class ConfirmOrderBinding extends ViewDataBinding {

    /**
     * In the subclass shown, clGoods and clCoupons receive the pickup and voucher click listeners,
     * so these containers act as tap targets.
     */
    public final ConstraintLayout clCoupons;

    public final ConstraintLayout clContact;

    public final ConstraintLayout clGoods;

    public final ConstraintLayout clPay;

    public final CommonTopBarView commonTopBar;

    public final TextView couponTitle;

    public final ImageView couponsNextArrow;

    public final TextView couponValue;

    public final TextView contactValue;

    public final TextView pickupAddressValue;

    public final TextView goodsTotalBefore;

    public final RecyclerView goodsList;

    public final TextView goodsTotalTitle;

    public final TextView goodsTotalValue;

    /**
     * The subclass shown attaches a two-way watcher to receiverNameInput and receiverPhoneInput.
     * Edits flow into the view model, and model values are written back into these inputs.
     */
    public final EditText receiverNameInput;

    public final TextView receiverNameTitle;

    public final TextView receiverPhoneTitle;

    public final EditText receiverPhoneInput;

    public final TextView remarkTitle;

    public final ImageView nextArrow;

    public final TextView payTitle;

    public final TextView priceSymbol;

    public final TextView priceTitle;

    public final TextView shippingLabel;

    public final TextView pickupLabel;

    public final TextView pickupPointValue;

    public final TextView totalTitle;

    public final TextView totalValue;

    public final TextView discountTitle;

    public final TextView discountValue;

    public final TextView payAmountTitle;

    public final TextView payAmountValue;

    /**
     * Starts null until a subclass sets it. The subclass shown checks it for null before each
     * read, so a binding with no model shows defaults and ignores taps and edits.
     */
    public ConfirmOrderViewModel viewModel;

    /**
     * The int is handed to ViewDataBinding as the number of observed-field slots the subclass
     * registers. The view parameters arrive in a different order from the field declarations, so
     * match them by name when adding or removing a view.
     */
    public ConfirmOrderBinding(Object obj, View view, int i,
                      ConstraintLayout clContact,
                      ConstraintLayout clGoods,
                      ConstraintLayout clPay,
                      ConstraintLayout clCoupons,
                      CommonTopBarView commonTopBar,
                      EditText receiverNameInput,
                      EditText receiverPhoneInput,
                      ImageView nextArrow,
                      ImageView couponsNextArrow,
                      RecyclerView goodsList,
                      TextView couponValue,
                      TextView goodsTotalValue,
                      TextView payTitle,
                      TextView goodsTotalBefore,
                      TextView goodsTotalTitle,
                      TextView remarkTitle,
                      TextView totalValue,
                      TextView receiverNameTitle,
                      TextView receiverPhoneTitle,
                      TextView priceSymbol,
                      TextView couponTitle,
                      TextView shippingLabel,
                      TextView pickupLabel,
                      TextView pickupPointValue,
                      TextView contactValue,
                      TextView pickupAddressValue,
                      TextView totalTitle,
                      TextView discountTitle,
                      TextView discountValue,
                      TextView payAmountTitle,
                      TextView payAmountValue,
                      TextView priceTitle
    ) {
        super(obj, view, i);
        this.clContact = clContact;
        this.clGoods = clGoods;
        this.clPay = clPay;
        this.clCoupons = clCoupons;
        this.commonTopBar = commonTopBar;
        this.receiverNameInput = receiverNameInput;
        this.receiverPhoneInput = receiverPhoneInput;
        this.nextArrow = nextArrow;
        this.couponsNextArrow = couponsNextArrow;
        this.goodsList = goodsList;
        this.couponValue = couponValue;
        this.goodsTotalValue = goodsTotalValue;
        this.payTitle = payTitle;
        this.goodsTotalBefore = goodsTotalBefore;
        this.goodsTotalTitle = goodsTotalTitle;
        this.remarkTitle = remarkTitle;
        this.totalValue = totalValue;
        this.receiverNameTitle = receiverNameTitle;
        this.receiverPhoneTitle = receiverPhoneTitle;
        this.priceSymbol = priceSymbol;
        this.couponTitle = couponTitle;
        this.shippingLabel = shippingLabel;
        this.pickupLabel = pickupLabel;
        this.pickupPointValue = pickupPointValue;
        this.contactValue = contactValue;
        this.pickupAddressValue = pickupAddressValue;
        this.totalTitle = totalTitle;
        this.discountTitle = discountTitle;
        this.discountValue = discountValue;
        this.payAmountTitle = payAmountTitle;
        this.payAmountValue = payAmountValue;
        this.priceTitle = priceTitle;
    }
}
