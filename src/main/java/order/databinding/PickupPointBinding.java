/*
 * Binds one pickup point (a PlaceList) to a card. When a place is set, it shows the name and
 * address texts and fills the address and contact lines; when none is set, it shows the icon and a
 * prompt to choose a pickup point. Setters store a value, set a bit in dirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits and updates only the views that depend
 * on them. A click on the phone text goes through ItemClickListener back to onItemClick, which
 * asks the presenter to call the place's phone.
 */
package order.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import app.modules.common.binding.adapter.ClickBindingAdapter;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.dto.PlaceList;
import order.BR;
import app.order.click.ItemClickListener;
import order.ui.PhoneViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class PickupPointBinding extends PlaceListBinding implements ItemClickListener.ItemClickCallback {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    public static final SparseIntArray viewsWithIds = null;
    /**
     * Bit 0x1 marks the presenter, 0x2 the place list and 0x4 a full rebind; the higher bits only
     * record which branches executeBindings took. It starts at -1, so every bit is set until the
     * constructor's invalidateAll replaces it with 0x4.
     */
    public long dirtyFlags = -1L;
    // views
    @NonNull
    public final ConstraintLayout rootLayout;
    // listeners
    public final View.OnClickListener clickListener;

    public PickupPointBinding(@androidx.annotation.Nullable DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        // mapBindings collects the layout's six views into the bindings array; with includes and
        // viewsWithIds both null, no view is looked up by ID.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    public PickupPointBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[2]
        );
        // Clears the tags the layout used to locate these views, now that the views are held in
        // fields.
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.addressText.setTag(null);
        this.phoneText.setTag(null);
        this.placeNameText.setTag(null);
        setRootTag(root);
        // listeners
        clickListener = new ItemClickListener(this, 1);
        // Replaces the initial -1 with only the full-rebind bit, so the first pass binds every
        // view.
        invalidateAll();
    }

    public void invalidateAll() {
        // dirtyFlags is shared with setters that may run on other threads, so this class reads and
        // writes the field under this object's lock.
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The presenter is accepted under BR.PRESENTER and the place list under BR.FIELD; any
        // other id returns false to report that this layout has no such variable.
        if (BR.PRESENTER == variableId) {
            setPresenter((PhoneViewModel) variable);
        } else {
            if (BR.FIELD != variableId) {
                return false;
            }
            setPlaceList((PlaceList) variable);
        }
        return true;
    }

    @Override
    public void setPlaceList(@androidx.annotation.Nullable PlaceList FIELD) {
        this.placeList = FIELD;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.FIELD);
        super.requestRebind();
    }

    @Override
    public void setPresenter(@androidx.annotation.Nullable PhoneViewModel presenter) {
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // The presenter bit drives no view update in executeBindings; the presenter is read only
        // when the phone text is clicked.
        notifyPropertyChanged(BR.PRESENTER);
        super.requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, View view) {
        PhoneViewModel presenter = this.presenter;
        PlaceList placeList = this.placeList;
        // Does nothing until both a presenter and a place are set, so a click before binding is
        // dropped.
        if (presenter != null && placeList != null) {
            presenter.callPhone(placeList.getPhone());
        }
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Takes a snapshot of dirtyFlags and clears the field under the lock. A setter that
            // runs during this pass then sets fresh bits and schedules another pass instead of
            // being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        PlaceList placeList = this.placeList;
        boolean showPhone = true;
        // Mask 6 covers a place-list change (0x2) or a full rebind (0x4); a presenter-only change
        // (0x1) leaves every view as it is.
        long placeListDirty = dirtyFlags & 6L;
        String phone;
        boolean noPlace;
        String contractText;
        int contentVisibility;
        int emptyVisibility;
        boolean hasContactName;
        String location;
        if (placeListDirty != 0L) {
            String contactName;
            if (placeList != null) {
                contactName = placeList.getContactName();
                phone = placeList.getPhone();
                location = placeList.getLocation();
            } else {
                contactName = null;
                phone = null;
                location = null;
            }
            boolean hasPlace = placeList != null;
            noPlace = placeList == null;
            if (placeListDirty != 0L) {
                dirtyFlags |= hasPlace ? 16L : 8L;
            }
            if ((dirtyFlags & 6L) != 0L) {
                if (noPlace) {
                    // Bits 0x80 and 0x200 mean a place is present, and 0x100 and 0x400 mean none.
                    // Only 0x80 is read later, to decide whether the pickup place name is fetched.
                    dirtyFlags |= 0x100L | 0x400L;
                } else {
                    dirtyFlags |= 0x80L | 0x200L;
                }
            }
            boolean contactNameEmpty = TextUtils.isEmpty(contactName);
            // The contact line is formatted from the pickup_point_contract resource with the
            // contact name and phone, even when both are null.
            contractText = phoneText.getResources().getString(R.string.pickup_point_contract, contactName, phone);
            contentVisibility = hasPlace ? View.VISIBLE : View.GONE;
            emptyVisibility = noPlace ? View.VISIBLE : View.GONE;
            hasContactName = !contactNameEmpty;
            if ((dirtyFlags & 6L) != 0L) {
                // 0x20 marks an empty contact name, the only case in which the phone number is
                // checked below.
                dirtyFlags |= hasContactName ? 0x40L : 0x20L;
            }
        } else {
            contractText = null;
            phone = null;
            location = null;
            contentVisibility = 0;
            emptyVisibility = 0;
            hasContactName = false;
            noPlace = false;
        }
        String takePlaceName = (dirtyFlags & 0x80L) != 0L && placeList != null ? placeList.getTakePlaceName() : null;
        // Example: contact name "" and phone "555" give hasContactName false, set bit 0x20 and
        // make hasPhone true, so the contact line stays visible; with both empty it is hidden.
        // With a contact name, hasPhone stays false, but showPhone is already true.
        boolean hasPhone = (dirtyFlags & 0x20L) != 0L ? !TextUtils.isEmpty(phone) : false;
        long bindDirty = dirtyFlags & 6L;
        int phoneVisibility;
        String placeName;
        if (bindDirty != 0L) {
            // the contact line is shown when there is a contact name or at least a phone number
            if (!hasContactName) {
                showPhone = hasPhone;
            }
            // Without a place, the title shows the please_select_pickup_point prompt instead of
            // the pickup place name.
            placeName = noPlace ? this.placeNameText.getResources().getString(R.string.please_select_pickup_point) : takePlaceName;
            if (bindDirty != 0L) {
                dirtyFlags |= showPhone ? 4096L : 2048L;
            }
            phoneVisibility = showPhone ? View.VISIBLE : View.GONE;
        } else {
            placeName = null;
            phoneVisibility = 0;
        }
        if ((6L & dirtyFlags) != 0L) {
            // The icon and the content texts exclude each other: the icon is visible only when no
            // place is set, and the name and address only when one is.
            iconView.setVisibility(emptyVisibility);
            nameText.setVisibility(contentVisibility);
            TextViewBindingAdapter.setText(addressText, location);
            addressText.setVisibility(contentVisibility);
            TextViewBindingAdapter.setText(phoneText, contractText);
            phoneText.setVisibility(phoneVisibility);
            TextViewBindingAdapter.setText(this.placeNameText, placeName);
        }
        // The click listener is attached only on a full rebind, so it is set once per
        // invalidateAll rather than on each place change.
        if ((dirtyFlags & 4L) != 0L) {
            ClickBindingAdapter.setOnClick(phoneText, clickListener);
        }
    }
}
