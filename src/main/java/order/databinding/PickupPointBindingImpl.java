/*
 * Binds one pickup point row from four inputs: the point's details, the currently selected id, a
 * selected flag that changes the layout, and a callback that receives taps. Setters store a value,
 * OR in a dirty bit and request a rebind. executeBindings snapshots and clears the bits, then
 * updates only the views tied to changed inputs. The check state compares the selected id with the
 * point's own id. The selected flag switches text gravity and two visibilities. A tap on the row
 * passes the current point to the callback's select.
 */
package order.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.modules.common.binding.adapter.ClickBindingAdapter;
import app.order.databinding.BindingVariables;
import app.order.click.ItemClickListener;
import order.ui.PickupPointCallback;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.dto.PickupPoint;

public class PickupPointBindingImpl extends PickupPointItemBinding implements ItemClickListener.ItemClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Null because all seven views are found through their binding tags rather than their resource
     * ids.
     */
    @Nullable
    public static final SparseIntArray VIEWS_WITH_IDS = null;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final View placeholderView;
    // listeners
    @NonNull
    public final View.OnClickListener clickListener;
    // bit 0: pickupPointId, 1: selectedFlag, 2: viewModel, 3: pickupPoint, 4: all
    public long dirtyFlags = -1;

    /**
     * mapBindings returns seven slots. Slot 0 is the root and slot 3 is a plain view; the rest are
     * the checkbox and four texts handed to the base class.
     */
    public PickupPointBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    public PickupPointBindingImpl(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        super(bindingComponent, view, 0
                , (CheckBox) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
                , (TextView) bindings[2]
                , (TextView) bindings[1]);
        // Binding tags are cleared after lookup, and setRootTag then marks the root with this
        // binding.
        this.checkBox.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.placeholderView = (View) bindings[3];
        this.placeholderView.setTag(null);
        this.nameText.setTag(null);
        this.addressText.setTag(null);
        this.phoneText.setTag(null);
        this.distanceText.setTag(null);
        setRootTag(view);
        // Id 1 is never checked in onItemClick, because the row has a single clickable target.
        clickListener = new ItemClickListener(this, 1);
        // Sets bit 0x10, which every mask in executeBindings includes, so the first pass fills all
        // views and attaches the row click.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean handled = true;
        if (BindingVariables.selectedId == variableId) {
            setPickupPointId((Long) value);
        } else if (BindingVariables.selected == variableId) {
            setSelected((Boolean) value);
        } else if (BindingVariables.viewModel == variableId) {
            setViewModel((PickupPointCallback) value);
        } else if (BindingVariables.data == variableId) {
            setPickupPoint((PickupPoint) value);
        } else {
            handled = false;
        }
        return handled;
    }

    @Override
    public void setPickupPoint(@Nullable PickupPoint pickupPoint) {
        this.pickupPoint = pickupPoint;
        synchronized (this) {
            dirtyFlags |= 8;
        }
        notifyPropertyChanged(BindingVariables.data);
        super.requestRebind();
    }

    @Override
    public void setSelected(@Nullable Boolean selected) {
        this.selectedFlag = selected;
        synchronized (this) {
            dirtyFlags |= 2;
        }
        notifyPropertyChanged(BindingVariables.selected);
        super.requestRebind();
    }

    @Override
    public void setPickupPointId(@Nullable Long pickupPointId) {
        this.pickupPointId = pickupPointId;
        synchronized (this) {
            dirtyFlags |= 1;
        }
        notifyPropertyChanged(BindingVariables.selectedId);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable PickupPointCallback viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(BindingVariables.viewModel);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x10;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int position, View view) {
        PickupPointCallback viewModel = this.viewModel;
        PickupPoint data = this.pickupPoint;
        if (viewModel != null) {
            viewModel.select(data);
        }
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        boolean isSelected = false;
        String locationText = null;
        String contactName = null;
        double distance = 0.0;
        String contactNameText = null;
        String distanceText = null;
        String nameText = null;
        int gravity = Gravity.NO_GRAVITY;
        int addressVisibility = View.VISIBLE;
        int phoneVisibility = View.VISIBLE;

        // Reading and zeroing the flags together means a concurrent setter's bit is either in this
        // snapshot or kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        Long pickupPointId = this.pickupPointId;
        Boolean selected = this.selectedFlag;
        PickupPoint pickupPoint = this.pickupPoint;

        // get value.
        if ((dirtyFlags & 0x19) != 0) {
            // A null id unboxes to 0, and a missing point also yields 0, so with neither set the
            // box is checked. Example: selected id 42 against point id 42 checks the box; against
            // 7 it clears it.
            final long shopId = pickupPoint != null ? pickupPoint.getTakePlaceId() : 0;
            isSelected = ViewDataBinding.safeUnbox(pickupPointId) == shopId;
        }
        if ((dirtyFlags & 0x18) != 0) {
            if (pickupPoint != null) {
                nameText = pickupPoint.getTakePlaceName();
                contactName = pickupPoint.getContactName();
                distance = pickupPoint.getDistance();
                locationText = pickupPoint.getLocation();
            }

            // A blank or missing contact name hides addressText, though its formatted string is
            // still built.
            final boolean flag = !TextUtils.isEmpty(contactName);
            // Both strings come from format resources. With no point, a null contact name and a
            // distance of 0.0 are formatted in.
            contactNameText = this.addressText.getResources().getString(R.string.pickup_point_contract_name, contactName);
            distanceText = this.phoneText.getResources().getString(R.string.pickup_point_distance, distance);
            if ((dirtyFlags & 0x18) != 0) {
                dirtyFlags |= flag ? 0x40L : 0x20L;
            }
            addressVisibility = flag ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x12) != 0) {
            // A null flag unboxes to false, giving no gravity and hiding the placeholder and
            // phoneText.
            final boolean selectedFlag = ViewDataBinding.safeUnbox(selected);

            if ((dirtyFlags & 0x12) != 0) {
                dirtyFlags |= selectedFlag ? 0x100L : 0x80L;
                dirtyFlags |= selectedFlag ? 0x400L : 0x200L;
            }
            gravity = selectedFlag ? Gravity.CENTER : Gravity.NO_GRAVITY;
            phoneVisibility = selectedFlag ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x19) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, isSelected);
        }
        // The row listener never changes, so it is attached only on a full invalidation.
        if ((dirtyFlags & 0x10) != 0) {
            ClickBindingAdapter.setOnClick(this.rootLayout, this.clickListener);
        }
        if ((dirtyFlags & 0x12) != 0) {
            this.placeholderView.setVisibility(phoneVisibility);
            PickupPointCallback.setTextGravity(this.nameText, gravity);
            this.phoneText.setVisibility(phoneVisibility);
        }
        if ((dirtyFlags & 0x18) != 0) {
            // Views are filled by position as written: nameText gets the location, phoneText the
            // distance string and distanceText the place name.
            TextViewBindingAdapter.setText(this.nameText, locationText);
            TextViewBindingAdapter.setText(this.addressText, contactNameText);
            this.addressText.setVisibility(addressVisibility);
            TextViewBindingAdapter.setText(this.phoneText, distanceText);
            TextViewBindingAdapter.setText(this.distanceText, nameText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) return true;
        }
        return false;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
