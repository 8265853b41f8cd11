/*
 * Binds the common web view layout. The constructor maps the inflated views into an array: slot 0
 * holds the root ConstraintLayout, slot 1 the top bar and slot 2 the web view. Slots 1 and 2 go to
 * the base class, and the root is kept here. Dirty state is one long guarded by this object's
 * lock: invalidateAll marks it and requests a rebind, and executeBindings clears it. The viewModel
 * variable is accepted only under the VERSION id.
 */
package app.webbinding.view;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.wellatro.bcommon.webview.WellaTroWebView;
import com.wellatro.bcommon.widget.CommonTopBarView;
import com.wellatro.shenghuoquan.bxbirdbusiness.R;

import app.webbinding.DataBindingIds;
import app.webbinding.model.CommonWebViewModel;

/**
 * databinding 的真正实现
 * xbrid_activity_common_web_view.xml布局的databinding实现
 * 对应的mapper实现为{@link app.webbinding.WebDataBinderMapper}
 */
public class CommonWebViewBinding extends CommonWebViewBindingBase {

    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to their array slots for mapBindings. Slot 0 is taken by the root, so the ids
     * start at 1.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.common_top_bar, 1);
        sViewsWithIds.put(R.id.common_web_view, 2);
    }

    /**
     * -1 sets every bit. invalidateAll in the constructor then narrows it to 0x2.
     */
    public long mDirtyFlags = -1L;
    @NonNull
    public final ConstraintLayout rootLayout;

    public CommonWebViewBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size: the root plus the two views that have ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));

    }

    public CommonWebViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (CommonTopBarView) bindings[1]
                , (WellaTroWebView) bindings[2]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag used during mapping, then setRootTag records this binding on the root
        // view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind, so hasPendingBindings stays true
        // until executeBindings runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending; 0x2 is the value this binding uses.
            mDirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Read under the same lock that invalidateAll and executeBindings write under.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller this binding does not own that variable.
        if(DataBindingIds.VERSION == variableId) {
            setViewModel((CommonWebViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, @Nullable Object object,  int fieldId) {
        // The base class was given a local field count of 0, so no observable fields are tracked
        // and field changes never ask for a rebind.
        return false;
    }

    public void setViewModel(@Nullable CommonWebViewModel viewModel) {

    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Nothing is bound here, so this step only clears the flags that mark a rebind as
            // pending.
            mDirtyFlags = 0;
        }
    }
}
