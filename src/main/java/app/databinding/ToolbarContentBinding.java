/*
 * Concrete binding for a toolbar layout with no variables. The constructor maps the layout's three
 * views into an array, hands toolbar and title to ToolbarBinding and keeps the LinearLayout root.
 * dirtyFlags is the only state: invalidateAll marks it and requests a rebind, and executeBindings
 * clears it without updating any view.
 */
package app.databinding;

import com.wellatro.bcommon.R;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * title: 带toolbar的标题布局
 */
public class ToolbarContentBinding extends ToolbarBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;

    public final LinearLayout rootLayout;

    /**
     * Maps each view id to its slot in the array mapBindings fills; slot 0 is read as the root
     * LinearLayout.
     */
    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.tv_title, 2);
    }

    /**
     * Starts at -1, all bits set, so the binding counts as pending until executeBindings first
     * runs.
     */
    public long dirtyFlags = -1L;

    public ToolbarContentBinding(DataBindingComponent dataBindingComponent, View view) {
        // The count 3 covers the root plus the toolbar and title.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 3, includes, viewsWithIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public ToolbarContentBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (Toolbar) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
