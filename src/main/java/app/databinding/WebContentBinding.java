/*
 * Concrete binding for the toolbar-plus-WebView layout. The constructor maps four views, passes
 * toolbar, title and WebView up to WebBaseBinding and keeps the LinearLayout root. It then
 * invalidates, so a first binding pass is scheduled. setVariable accepts only the viewModel
 * variable, and executeBindings just clears dirtyFlags.
 */
package app.databinding;

import com.wellatro.bcommon.R;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;


/**
 * title: 带toolbar和webView控件的布局
 */
public class WebContentBinding extends WebBaseBinding {
    public static final ViewDataBinding.IncludedLayouts includes = null;

    public final LinearLayout rootLayout;

    public static final SparseIntArray viewsWithIds = new SparseIntArray();

    static {
        viewsWithIds.put(R.id.toolbar, 1);
        viewsWithIds.put(R.id.tv_title, 2);
        // Indices 1 to 3 match the array slots read in the three-argument constructor; slot 0 is
        // the root.
        viewsWithIds.put(R.id.webView, 3);
    }

    public long dirtyFlags = -1L;

    public WebContentBinding(DataBindingComponent dataBindingComponent, View view) {
        // Four slots: the root plus the three mapped views.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 4, includes, viewsWithIds));
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        boolean handled;
        // Any other variable id returns false, telling the data binding library this binding does
        // not use it; a value that is not a WebViewModel throws ClassCastException.
        if (app.BR.viewModel == variableId) {
            setViewModel((app.viewmodel.WebViewModel) value);
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    public void setViewModel(app.viewmodel.WebViewModel viewModel) {
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets bit 2 only, while hasPendingBindings checks for any nonzero value.
            this.dirtyFlags = 2;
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

    public WebContentBinding(DataBindingComponent dataBindingComponent, View view, Object[] bindings) {
        super(dataBindingComponent, view, 0, (Toolbar) bindings[1], (TextView) bindings[2], (WebView) bindings[3]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
