/*
 * Fills one merged order item row from a MergeOrderItem and keeps track of what still has to be
 * redrawn. Setters record a new value and set a bit in mDirtyFlags, then ask the data binding
 * framework for a rebind. The framework later calls executeBindings, which takes and clears the
 * flags under the object lock and pushes price, count, name, image and visibility into the views.
 * Bit 0x2 marks a new item and bit 0x4 marks a full refresh; the view model has no bit because it
 * feeds no view.
 */
package order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.dto.MergeOrderItem;

import java.util.List;

import app.order.databinding.BindingVariables;
import order.ui.CommodityImageBinder;
import order.ui.PickupPointCallback;

public class MergeOrderItemBindingImpl extends MergeOrderItemBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = null;
    }
    /**
     * Bit set of pending work, guarded by synchronized(this); the constructor's invalidateAll call
     * replaces the starting -1 with 0x4.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootConstraintLayout;

    public MergeOrderItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Collects the tagged views of the layout into a five-slot array; no id table is used, so
        // every slot is filled from binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public MergeOrderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order is fixed by the layout: 0 root, 1 image, 2 name, 3 count, 4 price, so the
        // price text comes from slot 4 and the name from slot 2.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        // Clears the binding tags left on the views now that they have been mapped.
        this.goodsImage.setTag(null);
        this.rootConstraintLayout = (ConstraintLayout) bindings[0];
        this.rootConstraintLayout.setTag(null);
        this.priceText.setTag(null);
        this.countText.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Schedules the first executeBindings so the row is filled even if no item is ever set.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites rather than ORs, so any pending item bit is replaced by the full-refresh
            // bit, which the 0x6 mask in executeBindings still covers.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BindingVariables.viewModel == variableId) {
            setViewModel((CommodityImageBinder) variable);
        }

        else if (BindingVariables.data == variableId) {
            setMergeOrderItem((MergeOrderItem) variable);
        }

        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMergeOrderItem(@Nullable MergeOrderItem MergeOrderItem) {
        // The field is written before the flag is set, so a rebind that sees the flag also sees
        // the new item.
        this.mergeOrderItem = MergeOrderItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BindingVariables.data);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable CommodityImageBinder ViewModel) {
        // the layout binds nothing from the view model
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The layout observes no fields, so field changes never trigger a rebind.
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int goodsNum = 0;
        String goodsName = null;
        List<String> descPicUrl = null;
        String picUrl = null;
        int visibleForText = 0;
        double price = 0;
        int visibleForImages = 0;
        String priceText2 = null;
        String picUrl1 = null;
        String countText2 = null;
        synchronized(this) {
            // Copies and clears the flags in one locked step; a setter that runs after this point
            // sets a fresh bit and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MergeOrderItem mergeOrderItem = this.mergeOrderItem;
        boolean hasPicture = false;


        // Runs on a new item (0x2) or a full refresh (0x4); with a null item the defaults stay,
        // giving price 0.0, count 0, a null name and no pictures.
        if ((dirtyFlags & 0x6L) != 0) {

                if (mergeOrderItem != null) {
                    descPicUrl = mergeOrderItem.getDescPicUrl();
                    price = mergeOrderItem.getPrice();
                    goodsName = mergeOrderItem.getGoodsName();
                    goodsNum = mergeOrderItem.getGoodsNum();
                }

                    // A null picture list and an empty one both count as zero pictures.
                    int pictureCount = (descPicUrl) != null ? (descPicUrl.size()) : (0);
                    priceText2 = this.priceText.getResources().getString(R.string.amount, (Double.valueOf((price))));
                    countText2 = this.countText.getResources().getString(R.string.commodity_count, (Integer.valueOf((goodsNum))));
                    hasPicture = pictureCount > 0;
                // The branch bits 0x8 to 0x100 are set only on the local copy; of these, only 0x10
                // is read later, to decide whether the first URL is fetched.
                if((dirtyFlags & 0x6L) != 0) {
                    if(hasPicture) {
                            dirtyFlags |= 0x10L;
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x8L;
                            dirtyFlags |= 0x80L;
                    }
                }
                    // Example: a list of two URLs gives pictureCount 2, so the image is VISIBLE
                    // and, below, the name text is GONE; no pictures gives the reverse.
                    visibleForImages = hasPicture ? (View.VISIBLE) : (View.GONE);
                    boolean imagesShown = visibleForImages == View.VISIBLE;
                if((dirtyFlags & 0x6L) != 0) {
                    if(imagesShown) {
                            dirtyFlags |= 0x40L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                    }
                }
                    visibleForText = imagesShown ? (View.GONE) : (View.VISIBLE);
        }

        // Bit 0x10 is set only when hasPicture is true, which implies a non-null list with at
        // least one entry, so index 0 exists.
        if (((dirtyFlags & 0x10L) != 0)) {

                if (descPicUrl != null) {
                    picUrl1 = descPicUrl.get(0);
                }
        }

        if ((dirtyFlags & 0x6L) != 0) {

                // Without pictures the image binder receives an empty string instead of a URL.
                picUrl = hasPicture ? (picUrl1) : ("");
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.goodsImage.setVisibility(visibleForImages);
            // The image URL is handed to CommodityImageBinder.bindImage after the visibility is
            // set.
            CommodityImageBinder.bindImage(this.goodsImage, picUrl);
            TextViewBindingAdapter.setText(this.priceText, priceText2);
            TextViewBindingAdapter.setText(this.countText, countText2);
            TextViewBindingAdapter.setText(this.nameText, goodsName);
            // The name visibility is applied through PickupPointCallback.setViewVisibility rather
            // than setVisibility.
            PickupPointCallback.setViewVisibility(this.nameText, visibleForText);
        }
    }
}
