/*
 * Drives two visibilities on the pickup point search screen from two Boolean variables. Setters
 * store the flag, set a dirty bit and request a rebind: bit 0x1 for the hint, bit 0x4 for the
 * empty flag, and bit 0x8 for a full refresh. executeBindings copies and clears the flags, works
 * out a visibility only for the parts whose bit or the full-refresh bit is set, and applies it.
 * The view model is accepted but changes nothing.
 */
package order.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wellatro.bcommon.widget.CommonEmptyPageView;
import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.ui.widget.PickupPointSearchView;
import com.wellatro.shenghuoquan.buserorder.viewmodel.SelectPickupPointViewModel;

import app.order.databinding.BindingVariables;

public class PickupPointSearchBindingImpl extends PickupPointSearchBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Only four views have ids; slots 1 and 2 (hint text and empty page) and slot 0 (root) are
        // found through binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bv_top_bar, 3);
        sViewsWithIds.put(R.id.sv_pickup_point_search, 4);
        sViewsWithIds.put(R.id.rl_pickup_point_list, 5);
        sViewsWithIds.put(R.id.rv_pickup_point_list, 6);
    }
    /**
     * Dirty bits, guarded by synchronized(this); the constructor's invalidateAll sets 0x8 so that
     * both visibilities are computed on the first pass.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootConstraintLayout;
    @NonNull
    public final CommonEmptyPageView emptyPageView;

    public PickupPointSearchBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: root, hint, empty page and the four id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public PickupPointSearchBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers must match the id table, e.g. the search view is slot 4 because
        // sv_pickup_point_search maps to 4.
        super(bindingComponent, root, 0
            , (CommonTopBarView) bindings[3]
            , (SmartRefreshLayout) bindings[5]
            , (RecyclerView) bindings[6]
            , (PickupPointSearchView) bindings[4]
            , (TextView) bindings[1]
            );
        this.rootConstraintLayout = (ConstraintLayout) bindings[0];
        this.rootConstraintLayout.setTag(null);
        // The empty page view lives only in this subclass, so it is assigned here rather than
        // passed to the base constructor.
        this.emptyPageView = (CommonEmptyPageView) bindings[2];
        this.emptyPageView.setTag(null);
        this.hintText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites any pending bits with 0x8, which both masks 0x9 and 0xc include.
            mDirtyFlags = 0x8L;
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
        // The data id is routed to the empty-page flag, and the hintVisible id to the hint flag.
        if (BindingVariables.hintVisible == variableId) {
            setHintVisible((Boolean) variable);
        }

        else if (BindingVariables.viewModel == variableId) {
            setViewModel((SelectPickupPointViewModel) variable);
        }

        else if (BindingVariables.data == variableId) {
            setEmptyVisible((Boolean) variable);
        }

        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEmptyVisible(@Nullable Boolean emptyVisible) {
        // The flag is stored before its bit is set, so the rebind that follows reads the new
        // value.
        this.emptyVisibleFlag = emptyVisible;
        synchronized(this) {
            // Bit 0x4 wakes only the empty-page branch (mask 0xc) and does not recompute the hint.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BindingVariables.data);
        super.requestRebind();
    }
    @Override
    public void setHintVisible(@Nullable Boolean hintVisible) {
        this.hintVisibleFlag = hintVisible;
        synchronized(this) {
            // Bit 0x1 wakes only the hint branch (mask 0x9).
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BindingVariables.hintVisible);
        super.requestRebind();
    }

    /**
     * Accepts and ignores the view model; no dirty bit is set.
     */
    public void setViewModel(@Nullable SelectPickupPointViewModel ViewModel) {
        // the layout binds nothing from the view model
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the flags together means a setter racing with this pass leaves a
            // bit for the next pass.
            mDirtyFlags = 0;
        }
        Boolean hintVisibleFlag = this.hintVisibleFlag;
        Boolean emptyVisibleFlag = this.emptyVisibleFlag;
        int hintTextVisibility = 0;
        int emptyPageViewVisibility = 0;

        // 0x9 selects a hint change or a full refresh.
        if ((dirtyFlags & 0x9L) != 0) {
                    // safeUnbox turns a null flag into false, so an unset hint is GONE.
                    boolean hintVisible = ViewDataBinding.safeUnbox(hintVisibleFlag);
                if((dirtyFlags & 0x9L) != 0) {
                    if(hintVisible) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
                    // Example: setHintVisible(true) sets 0x1, so 0x1 & 0x9 is nonzero and the hint
                    // becomes VISIBLE; the branch bits 0x40 to 0x80 above are not read again.
                    hintTextVisibility = hintVisible ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0xcL) != 0) {
                    boolean emptyVisible = ViewDataBinding.safeUnbox(emptyVisibleFlag);
                if((dirtyFlags & 0xcL) != 0) {
                    if(emptyVisible) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
                    // the empty page is hidden while the flag is set
                    emptyPageViewVisibility = emptyVisible ? View.GONE : View.VISIBLE;
        }
        // The empty page keeps its current visibility unless its own bit or a full refresh is
        // pending; e.g. null unboxes to false, which shows the page.
        if ((dirtyFlags & 0xcL) != 0) {
            this.emptyPageView.setVisibility(emptyPageViewVisibility);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.hintText.setVisibility(hintTextVisibility);
        }
    }
}
