/*
 * Abstract data binding for the layout_common_toolbar layout that exposes its toolbar and title
 * text; bind uses the default binding component and lets the data binding library pick the
 * concrete class for that layout.
 */
package app.databinding;

import com.wellatro.bcommon.R;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;


public abstract class ToolbarBinding extends ViewDataBinding {

    public final Toolbar toolbar;

    public final TextView tvTitle;

    public ToolbarBinding(Object bindingComponent, View view, int localFieldCount, Toolbar toolbar, TextView tvTitle) {
        super(bindingComponent, view, localFieldCount);
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
    }

    public static ToolbarBinding bind(View view) {
        return bindInternal(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ToolbarBinding bindInternal(View view, Object component) {
        // The layout id tells the data binding library which binding class to build for the view.
        return (ToolbarBinding) ViewDataBinding.bind(component, view, R.layout.layout_common_toolbar);
    }
}
