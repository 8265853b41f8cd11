/*
 * Binds the order-confirmation views to a view model's LiveData and routes taps and text edits
 * back to it. Each change sets a bit in dirtyFlags: one bit per observed slot, one for a new model
 * and one for a full rebind. The library later calls executeBindings, which snapshots and clears
 * the bits, re-reads only the matching sources and re-registers each as slot 0–9. It then writes
 * only the affected views. The three text inputs are two-way, with watchers pushing edits into the
 * model and the pass writing model values back. Taps on three views reach onItemClick through
 * ItemClickListener ids.
 */
package order.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.modules.common.binding.adapter.ClickBindingAdapter;
import app.shop.common.ui.binding.ViewVisibility;
import app.order.databinding.BindingVariables;
import app.order.click.ItemClickListener;
import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.dto.CouponDto;
import com.wellatro.shenghuoquan.buserorder.dto.Shipping;
import com.wellatro.shenghuoquan.buserorder.viewmodel.ConfirmOrderViewModel;

import java.util.List;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

/**
 * 订单确认页
 */
public class ConfirmOrderBindingImpl extends ConfirmOrderBinding implements ItemClickListener.ItemClickCallback {

    // Included layouts
    //
    public static final ViewDataBinding.IncludedLayouts includes = null;

    // View with IDs
    //
    public static final SparseIntArray viewsWithIds;

    /**
     * Built once in the constructor and attached only during the 0x800 pass of executeBindings.
     * Their ids, 3, 2 and 1, are the cases onItemClick switches on.
     */
    public final View.OnClickListener confirmClickListener;
    public final View.OnClickListener pickupClickListener;
    public final View.OnClickListener voucherClickListener;

    // Two-way bindings: edited text is written back into the view model
    public InverseBindingListener receiverNameWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Edited text goes into getReceiverName(), the property executeBindings() reads back
            // into receiverNameInput. A null view model or property drops the edit.
            String receiverNameInputStr = TextViewBindingAdapter.getTextString(receiverNameInput);
            // Read through the outer instance when the edit happens. After setViewModel the same
            // watcher therefore writes into the new model without being reattached.
            ConfirmOrderViewModel viewModel = ConfirmOrderBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> receiverNameProperty = viewModel.getReceiverName();
                if (receiverNameProperty != null) {
                    // The new value returns through slot 1, which executeBindings registers on
                    // this same property. TextViewBindingAdapter.setText skips text equal to what
                    // the view already shows, so that echo does not re-fire this watcher or move
                    // the cursor.
                    receiverNameProperty.setValue(receiverNameInputStr);
                }
            }
        }
    };

    public InverseBindingListener receiverPhoneWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Paired with getReceiverMobile(), which executeBindings() writes into receiverPhoneInput.
            String receiverPhoneInputStr = TextViewBindingAdapter.getTextString(receiverPhoneInput);
            ConfirmOrderViewModel viewModel = ConfirmOrderBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> receiverPhoneProperty = viewModel.getReceiverMobile();
                if (receiverPhoneProperty != null) {
                    receiverPhoneProperty.setValue(receiverPhoneInputStr);
                }
            }
        }
    };

    public InverseBindingListener remarkWatcher = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Paired with getComment(), which executeBindings() writes into remarkInput.
            String remarkInputStr = TextViewBindingAdapter.getTextString(remarkInput);
            ConfirmOrderViewModel viewModel = ConfirmOrderBindingImpl.this.viewModel;
            if (viewModel != null) {
                MutableLiveData<String> remarkProperty = viewModel.getComment();
                if (remarkProperty != null) {
                    remarkProperty.setValue(remarkInputStr);
                }
            }
        }
    };

    // variables
    //
    public long dirtyFlags = -1L;

    /**
     * Views held only by this class, not declared in the base class: slot 0 is the layout root and
     * slot 8 is the remark input.
     */
    public final LinearLayout rootLayout;
    public final EditText remarkInput;

    // setup view with IDs.
    //
    static {
        // Views that have ids but no binding expressions get fixed slots 20–33 here. mapBindings
        // fills slots 0–19 with the views that carry expressions.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.common_top_bar, 20);
        viewsWithIds.put(R.id.iv_next_arrow, 21);
        viewsWithIds.put(R.id.cl_contact, 22);
        viewsWithIds.put(R.id.tv_receiving_name_title, 23);
        viewsWithIds.put(R.id.tv_receiving_phone_title, 24);
        viewsWithIds.put(R.id.rv_goods_list, 25);
        viewsWithIds.put(R.id.iv_coupons_next_arrow, 26);
        viewsWithIds.put(R.id.tv_goods_total_title, 27);
        viewsWithIds.put(R.id.tv_goods_total_before, 28);
        viewsWithIds.put(R.id.tv_remark_title, 29);
        viewsWithIds.put(R.id.tv_pay_title, 30);
        viewsWithIds.put(R.id.cl_pay, 31);
        viewsWithIds.put(R.id.tv_total_title, 32);
        viewsWithIds.put(R.id.tv_price_symbol, 33);
    }

    public ConfirmOrderBindingImpl(DataBindingComponent component, View root) {
        // 34 is the size of the slot array: slots 0–19 hold expression-bound views, and slots
        // 20–33 come from viewsWithIds.
        this(component, root, mapBindings(component, root, 34, includes, viewsWithIds));
    }
    public ConfirmOrderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 10 reserves the observed-field slots used as registration ids 0–9 in executeBindings.
        // Field names need not match layout ids. For instance, receiverNameTitle takes slot 28,
        // which viewsWithIds assigns to R.id.tv_goods_total_before, so trace a field by its slot,
        // not its name.
        super(bindingComponent, root, 10
                , (ConstraintLayout) bindings[22]
                , (ConstraintLayout) bindings[10]
                , (ConstraintLayout) bindings[31]
                , (ConstraintLayout) bindings[1]
                , (CommonTopBarView) bindings[20]
                , (EditText) bindings[17]
                , (EditText) bindings[7]
                , (ImageView) bindings[26]
                , (ImageView) bindings[21]
                , (RecyclerView) bindings[25]
                , (TextView) bindings[11]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
                , (TextView) bindings[15]
                , (TextView) bindings[14]
                , (TextView) bindings[9]
                , (TextView) bindings[16]
                , (TextView) bindings[28]
                , (TextView) bindings[27]
                , (TextView) bindings[19]
                , (TextView) bindings[30]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
                , (TextView) bindings[5]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[33]
                , (TextView) bindings[23]
                , (TextView) bindings[24]
                , (TextView) bindings[29]
                , (TextView) bindings[18]
                , (TextView) bindings[32]
        );
        // Each expression-bound view, slots 0–19, has its tag cleared after mapBindings has used
        // it to locate that view.
        this.clGoods.setTag(null);
        this.clCoupons.setTag(null);
        this.receiverNameInput.setTag(null);
        this.receiverPhoneInput.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.remarkInput = (EditText) bindings[8];
        this.remarkInput.setTag(null);
        this.couponValue.setTag(null);
        this.goodsTotalValue.setTag(null);
        this.payTitle.setTag(null);
        this.goodsTotalBefore.setTag(null);
        this.goodsTotalTitle.setTag(null);
        this.remarkTitle.setTag(null);
        this.totalValue.setTag(null);
        this.priceSymbol.setTag(null);
        this.shippingLabel.setTag(null);
        this.pickupLabel.setTag(null);
        this.pickupPointValue.setTag(null);
        this.contactValue.setTag(null);
        this.pickupAddressValue.setTag(null);
        this.payAmountValue.setTag(null);
        // Marks the root with this binding, so the library can later find the binding from the
        // view.
        setRootTag(root);
        // Case 3 in onItemClick submits the order, case 2 resets the coupon discount and case 1
        // posts the take-place id.
        confirmClickListener = new ItemClickListener(this, 3);
        pickupClickListener = new ItemClickListener(this, 2);
        voucherClickListener = new ItemClickListener(this, 1);
        // Runs after the listeners are built, since the 0x800 pass in executeBindings() attaches them.
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs the flags with 0x800, the full-rebind bit: every mask in executeBindings()
     * includes it, so all views are set and the listeners attached.
     */
    public void invalidateAll() {
        // Every read and write of dirtyFlags after construction happens under this lock. A bit set
        // by an onChange handler or setViewModel is therefore never lost against executeBindings'
        // snapshot-and-clear.
        synchronized(this) {
            this.dirtyFlags = 0x800L;
        }
        // Schedules executeBindings for later instead of running it inline.
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit, including a pending 0x800 full rebind, is waiting;
            // executeBindings resets the field to 0.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only the viewModel variable is handled. Any other id leaves state untouched and
            // returns false.
            if (BindingVariables.viewModel == variableId) {
                setViewModel((ConfirmOrderViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration. Slot N always sets bit
        // 1<<N: slot 0 sets 0x1, read back as the coupon label, and slot 9 sets 0x200, the
        // marketing name. A true return makes the library request a rebind; an unknown slot
        // returns false.
        switch(localFieldId) {
        case 0 :
            return onChangeReceiverName((MutableLiveData<String>) object, fieldId);
        case 1 :
            return onChangeReceiverPhone((MutableLiveData<String>) object, fieldId);
        case 2 :
            return onChangeCoupons((MutableLiveData<List<CouponDto>>) object, fieldId);
        case 3 :
            return onChangeShipping((MutableLiveData<Shipping>) object, fieldId);
        case 4 :
            return onChangeCouponTitle((MutableLiveData<String>) object, fieldId);
        case 5 :
            return onChangeGoodsTotal((MutableLiveData<Double>) object, fieldId);
        case 6 :
            return onChangeTotal((MutableLiveData<Double>) object, fieldId);
        case 7 :
            return onChangeRemark((MutableLiveData<String>) object, fieldId);
        case 8 :
            return onChangeRemarkText((MutableLiveData<String>) object, fieldId);
        case 9 :
            return onChangePickupNote((MutableLiveData<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Only BindingVariables.all, meaning a whole-value change, marks the bit. Any other fieldId
     * returns false and triggers no rebind. Bit 0x40 is slot 6, which executeBindings reads as the
     * pay amount.
     */
    public final boolean onChangeTotal(MutableLiveData<Double> Total, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x1 is slot 0, read in executeBindings as the coupon label for couponValue.
     */
    public final boolean onChangeReceiverName(MutableLiveData<String> receiverName, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Marks 0x400, which every field mask in executeBindings() includes, so all sources are re-read and
     * re-registered on the new model; with a null model every source reads as null.
     */
    public void setViewModel(ConfirmOrderViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x400L;
        }
        // Observers of this binding see the variable change first; requestRebind then schedules
        // the pass that re-reads every source.
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }
    /**
     * A tap with no view model is dropped. position is the id given to ItemClickListener in the
     * constructor, and an id outside 1–3 does nothing.
     */
    @Override
    public final void onItemClick(int position, View v) {
        switch(position) {
            case 3: {
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.submitOrder();
                }
                break;
            }
            case 2: {
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.resetCouponDiscount();
                }
                break;
            }
            case 1: {
                boolean viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.postTakePlaceId();
                }
                break;
            }
        }
    }
    /**
     * Bit 0x10 is slot 4, read as the coupon tip and shown in payTitle.
     */
    public final boolean onChangeCouponTitle(MutableLiveData<String> CouponTitle, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x200 is slot 9, read as the marketing name and shown in remarkTitle.
     */
    public final boolean onChangePickupNote(MutableLiveData<String> PickupNote, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is slot 1, read as the receiver name written into receiverNameInput.
     */
    public final boolean onChangeReceiverPhone(MutableLiveData<String> receiverPhone, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x100 is slot 8, read as the receiver mobile written into receiverPhoneInput.
     */
    public final boolean onChangeRemarkText(MutableLiveData<String> RemarkText, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 is slot 7, read as the comment written into remarkInput.
     */
    public final boolean onChangeRemark(MutableLiveData<String> Remark, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is slot 2, read as the selected coupons list that decides whether goodsTotalValue or
     * payTitle is visible.
     */
    public final boolean onChangeCoupons(MutableLiveData<List<CouponDto>> coupons, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x8 is slot 3, the shipping value that drives the pickup labels, address and contact
     * views.
     */
    public final boolean onChangeShipping(MutableLiveData<Shipping> Shipping, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x20 is slot 5, read as the discount amount shown in totalValue and payAmountValue.
     */
    public final boolean onChangeGoodsTotal(MutableLiveData<Double> GoodsTotal, int fieldId) {
        if (fieldId == BindingVariables.all) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        // Snapshot, then clear, under the lock. A change that arrives mid-pass sets a fresh bit
        // and gets its own pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        // Read once, so the whole pass works against a single model even if the field is replaced
        // meanwhile.
        ConfirmOrderViewModel viewModel = this.viewModel;
        boolean couponLabelIsNull;
        boolean hasPayAmount;
        String takePlaceName;
        String location;
        boolean noTakePlace;
        String receiverMobile;
        String phone;
        Shipping shipping;
        boolean noCoupons;
        boolean hasCoupons;
        String contactName;
        String receiverName;
        String payAmountText;
        String discountText;
        String comment;
        String contactText;
        LiveData shippingData;
        String marketingName;
        String couponTip;
        String couponLabel;
        String discountAmountText;
        boolean hasTakePlace;

        // 0xfff covers the ten slot bits plus 0x400 and 0x800. Each mask below is one slot bit
        // ORed with 0xc00, so a new model or a full rebind re-reads every source. For example, a
        // receiver mobile change sets only 0x100, so only the 0xd00 blocks read or write anything.
        if ((dirtyFlags & 0xfffL) != 0L) {
            long couponLabelFlags = dirtyFlags & 0xc01L;
            if (couponLabelFlags != 0L) {
                LiveData couponLabelData;
                if (viewModel != null) {
                    couponLabelData = viewModel.getCouponLabel();
                } else {
                    couponLabelData = null;
                }
                // Re-registering on each read moves the observer to the current LiveData for this
                // slot. A replaced model's old LiveData then stops marking this binding, and
                // passing null drops the slot.
                updateLiveDataRegistration(0, couponLabelData);
                if (couponLabelData != null) {
                    couponLabel = (String) couponLabelData.getValue();
                } else {
                    couponLabel = null;
                }
                // The null test is recorded as 0x8000 or 0x4000 on the local copy. A null label is
                // replaced by a default string after this block.
                couponLabelIsNull = couponLabel == null;
                if (couponLabelFlags != 0L) {
                    dirtyFlags |= couponLabelIsNull ? 0x8000L : 0x4000L;
                }
            } else {
                couponLabel = null;
                couponLabelIsNull = false;
            }
            if ((dirtyFlags & 0xc02L) != 0L) {
                LiveData receiverNameData;
                if (viewModel != null) {
                    receiverNameData = viewModel.getReceiverName();
                } else {
                    receiverNameData = null;
                }
                updateLiveDataRegistration(1, receiverNameData);
                if (receiverNameData != null) {
                    receiverName = (String) receiverNameData.getValue();
                } else {
                    receiverName = null;
                }
            } else {
                receiverName = null;
            }
            if ((dirtyFlags & 0xc04L) != 0L) {
                LiveData selectedCouponsData;
                if (viewModel != null) {
                    selectedCouponsData = viewModel.getSelectedCoupons();
                } else {
                    selectedCouponsData = null;
                }
                updateLiveDataRegistration(2, selectedCouponsData);
                List selectedCoupons;
                if (selectedCouponsData != null) {
                    selectedCoupons = (List) selectedCouponsData.getValue();
                } else {
                    selectedCoupons = null;
                }
                int selectedCouponsCount;
                // A null list counts as zero. No coupons makes noCoupons true, so payTitle shows
                // and goodsTotalValue hides; one coupon does the reverse.
                if (selectedCoupons != null) {
                    selectedCouponsCount = selectedCoupons.size();
                } else {
                    selectedCouponsCount = 0;
                }
                hasCoupons = selectedCouponsCount > 0;
                noCoupons = selectedCouponsCount == 0;
            } else {
                noCoupons = false;
                hasCoupons = false;
            }
            long shippingFlags = dirtyFlags & 0xc08L;
            if (shippingFlags != 0L) {
                if (viewModel != null) {
                    shippingData = viewModel.getShipping();
                } else {
                    shippingData = null;
                }
                updateLiveDataRegistration(3, shippingData);
                if (shippingData != null) {
                    shipping = (Shipping) shippingData.getValue();
                } else {
                    shipping = null;
                }
                // A null shipping value nulls every part, which makes hasTakePlace false so
                // pickupLabel shows instead of the address views.
                if (shipping != null) {
                    takePlaceName = shipping.getTakePlaceName();
                    phone = shipping.getPhone();
                    contactName = shipping.getContactName();
                    location = shipping.getLocation();
                } else {
                    phone = null;
                    contactName = null;
                    takePlaceName = null;
                    location = null;
                }
                hasTakePlace = takePlaceName != null;
                noTakePlace = takePlaceName == null;
                String contactAndPhone = contactName + phone;
                // Sets 0x2000 on the local copy when a take place exists, or 0x1000 when it does
                // not. The contact-visibility logic below reads 0x2000.
                if (shippingFlags != 0L) {
                    if (hasTakePlace) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                String contactAndPhoneText = String.valueOf(contactAndPhone);
                // The text is the resource prefix followed by the contact name and phone joined
                // with no separator.
                contactText = contactValue.getResources().getString(R.string.pickup_point_contract_person) + contactAndPhoneText;
            } else {
                contactText = null;
                phone = null;
                contactName = null;
                shippingData = null;
                shipping = null;
                takePlaceName = null;
                location = null;
                hasTakePlace = false;
                noTakePlace = false;
            }
            if ((dirtyFlags & 0xc10L) != 0L) {
                LiveData couponTipData;
                if (viewModel != null) {
                    couponTipData = viewModel.getCouponTip();
                } else {
                    couponTipData = null;
                }
                updateLiveDataRegistration(4, couponTipData);
                if (couponTipData != null) {
                    couponTip = (String) couponTipData.getValue();
                } else {
                    couponTip = null;
                }
            } else {
                couponTip = null;
            }
            if ((dirtyFlags & 0xc20L) != 0L) {
                LiveData discountAmountData;
                if (viewModel != null) {
                    discountAmountData = viewModel.getDiscountAmount();
                } else {
                    discountAmountData = null;
                }
                updateLiveDataRegistration(5, discountAmountData);
                // Formats with two decimals in the default locale, so 3.5 becomes "3.50". The same
                // text goes to both totalValue and payAmountValue.
                discountAmountText = String.format("%.2f", discountAmountData != null ? (Double) discountAmountData.getValue() : null);
            } else {
                discountAmountText = null;
            }
            if ((dirtyFlags & 0xc40L) != 0L) {
                LiveData payAmountData;
                if (viewModel != null) {
                    payAmountData = viewModel.getPayAmount();
                } else {
                    payAmountData = null;
                }
                updateLiveDataRegistration(6, payAmountData);
                Double payAmount;
                if (payAmountData != null) {
                    payAmount = (Double) payAmountData.getValue();
                } else {
                    payAmount = null;
                }
                payAmountText = goodsTotalBefore.getResources().getString(R.string.amount, payAmount);
                // safeUnbox turns a null amount into 0.0. A missing pay amount therefore hides
                // goodsTotalBefore and goodsTotalTitle, just as 0.0 does.
                double payAmountNumber = ViewDataBinding.safeUnbox(payAmount);
                String payAmountAmountText = goodsTotalValue.getResources().getString(R.string.amount, payAmount);
                hasPayAmount = payAmountNumber > 0.0;
                // goodsTotalValue shows the same R.string.amount text as goodsTotalBefore, with "-
                // " in front.
                discountText = "- " + payAmountAmountText;
            } else {
                discountText = null;
                hasPayAmount = false;
                payAmountText = null;
            }
            if ((dirtyFlags & 0xc80L) != 0L) {
                LiveData commentData;
                if (viewModel != null) {
                    commentData = viewModel.getComment();
                } else {
                    commentData = null;
                }
                updateLiveDataRegistration(7, commentData);
                if (commentData != null) {
                    comment = (String) commentData.getValue();
                } else {
                    comment = null;
                }
            } else {
                comment = null;
            }
            if ((dirtyFlags & 0xd00L) != 0L) {
                LiveData receiverMobileData;
                if (viewModel != null) {
                    receiverMobileData = viewModel.getReceiverMobile();
                } else {
                    receiverMobileData = null;
                }
                updateLiveDataRegistration(8, receiverMobileData);
                if (receiverMobileData != null) {
                    receiverMobile = (String) receiverMobileData.getValue();
                } else {
                    receiverMobile = null;
                }
            } else {
                receiverMobile = null;
            }
            if ((dirtyFlags & 0xe00L) != 0L) {
                LiveData marketingNameData;
                if (viewModel != null) {
                    marketingNameData = viewModel.getMarketingName();
                } else {
                    marketingNameData = null;
                }
                updateLiveDataRegistration(9, marketingNameData);
                if (marketingNameData != null) {
                    marketingName = (String) marketingNameData.getValue();
                } else {
                    marketingName = null;
                }
            } else {
                marketingName = null;
            }
        } else {
            // Nothing is dirty, so every local takes its default and each view write below is
            // skipped because no mask matches.
            marketingName = null;
            receiverMobile = null;
            discountText = null;
            hasTakePlace = false;
            hasCoupons = false;
            hasPayAmount = false;
            couponTip = null;
            payAmountText = null;
            comment = null;
            noCoupons = false;
            contactName = null;
            receiverName = null;
            shippingData = null;
            shipping = null;
            phone = null;
            contactText = null;
            discountAmountText = null;
            couponLabel = null;
            couponLabelIsNull = false;
            takePlaceName = null;
            location = null;
            noTakePlace = false;
        }
        // The fallback applies only when the label was read and came back null. A model with no
        // label shows R.string.red_packet_or_coupon in couponValue.
        if ((dirtyFlags & 0xc01L) != 0L) {
            if (couponLabelIsNull) {
                couponLabel = couponValue.getResources().getString(R.string.red_packet_or_coupon);
            }
        } else {
            couponLabel = null;
        }
        // With a take place, the contact line shows if the contact name is non-empty, and
        // otherwise if the phone is non-empty. An empty name with a non-empty phone sets 0x10000
        // and shows the line; an empty name and empty phone leave it hidden.
        long hasTakePlaceFlag = dirtyFlags & 0x2000L;
        boolean hasContactName;
        if (hasTakePlaceFlag != 0L) {
            hasContactName = !TextUtils.isEmpty(contactName);
            if (hasTakePlaceFlag != 0L) {
                if (hasContactName) {
                    dirtyFlags |= 0x20000L;
                } else {
                    dirtyFlags |= 0x10000L;
                }
            }
        } else {
            hasContactName = false;
        }
        boolean showContact;
        if ((dirtyFlags & 0x10000L) != 0L) {
            // Fetches the shipping LiveData again and keeps slot 3 registered on it, falling back
            // to the earlier reference when the model is null. The phone comes from this fresh
            // value whenever it is non-null.
            LiveData shippingDataForPhone = viewModel != null ? viewModel.getShipping() : shippingData;
            updateLiveDataRegistration(3, shippingDataForPhone);
            if (shippingDataForPhone != null) {
                shipping = (Shipping) shippingDataForPhone.getValue();
            }
            showContact = !TextUtils.isEmpty(shipping != null ? shipping.getPhone() : phone);
        } else {
            showContact = false;
        }
        if ((dirtyFlags & 0x2000L) != 0L) {
            if (hasContactName) {
                showContact = true;
            }
        } else {
            showContact = false;
        }
        // Recomputed from the updated local flags. Without a shipping read, or with no take place,
        // the contact line stays hidden.
        long shippingFlags = dirtyFlags & 0xc08L;
        if (shippingFlags == 0L || !hasTakePlace) {
            showContact = false;
        }
        // Runs only on invalidateAll, not on setViewModel, because the listeners and watchers look
        // up the model when they fire. The three nulls leave the before, on and after text hooks
        // empty, so only the inverse listener is set.
        if ((dirtyFlags & 0x800L) != 0L) {
            ClickBindingAdapter.setOnClick(this.clGoods, pickupClickListener);
            ClickBindingAdapter.setOnClick(this.clCoupons, voucherClickListener);
            TextViewBindingAdapter.setTextWatcher(this.receiverNameInput, null, null, null, receiverNameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.receiverPhoneInput, null, null, null, receiverPhoneWatcher);
            TextViewBindingAdapter.setTextWatcher(this.remarkInput, null, null, null, remarkWatcher);
            // The confirm listener is attached to priceSymbol, so tapping that view calls
            // submitOrder.
            ClickBindingAdapter.setOnClick(this.priceSymbol, confirmClickListener);
        }
        // This is the model-to-view half of each input's two-way binding. It runs when the input's
        // slot changes and on a new model or full rebind.
        if ((dirtyFlags & 0xc80L) != 0L) {
            TextViewBindingAdapter.setText(this.remarkInput, comment);
        }
        if ((dirtyFlags & 0xc02L) != 0L) {
            TextViewBindingAdapter.setText(this.receiverNameInput, receiverName);
        }
        if ((dirtyFlags & 0xd00L) != 0L) {
            TextViewBindingAdapter.setText(this.receiverPhoneInput, receiverMobile);
        }
        if ((dirtyFlags & 0xc01L) != 0L) {
            TextViewBindingAdapter.setText(this.couponValue, couponLabel);
        }
        // Slot 6, the pay amount, drives both texts and decides whether goodsTotalBefore and
        // goodsTotalTitle are visible.
        if ((dirtyFlags & 0xc40L) != 0L) {
            TextViewBindingAdapter.setText(this.goodsTotalValue, discountText);
            TextViewBindingAdapter.setText(this.goodsTotalBefore, payAmountText);
            ViewVisibility.setVisible(this.goodsTotalBefore, hasPayAmount);
            ViewVisibility.setVisible(this.goodsTotalTitle, hasPayAmount);
        }
        // When the coupon list is read, exactly one of goodsTotalValue and payTitle is visible:
        // goodsTotalValue when there is at least one coupon.
        if ((dirtyFlags & 0xc04L) != 0L) {
            ViewVisibility.setVisible(this.goodsTotalValue, hasCoupons);
            ViewVisibility.setVisible(this.payTitle, noCoupons);
        }
        if ((dirtyFlags & 0xc10L) != 0L) {
            TextViewBindingAdapter.setText(this.payTitle, couponTip);
        }
        if ((dirtyFlags & 0xe00L) != 0L) {
            TextViewBindingAdapter.setText(this.remarkTitle, marketingName);
        }
        if ((dirtyFlags & 0xc20L) != 0L) {
            TextViewBindingAdapter.setText(this.totalValue, discountAmountText);
            TextViewBindingAdapter.setText(this.payAmountValue, discountAmountText);
        }
        // Uses the mask recomputed after the contact logic. shippingLabel, pickupPointValue and
        // pickupAddressValue show when a take place exists, and pickupLabel shows when none does.
        if (shippingFlags != 0L) {
            ViewVisibility.setVisible(this.shippingLabel, hasTakePlace);
            ViewVisibility.setVisible(this.pickupLabel, noTakePlace);
            TextViewBindingAdapter.setText(this.pickupPointValue, location);
            ViewVisibility.setVisible(this.pickupPointValue, hasTakePlace);
            TextViewBindingAdapter.setText(this.contactValue, contactText);
            ViewVisibility.setVisible(this.contactValue, showContact);
            TextViewBindingAdapter.setText(this.pickupAddressValue, takePlaceName);
            ViewVisibility.setVisible(this.pickupAddressValue, hasTakePlace);
        }
    }
}
