/*
 * Holds the two views of the common web view layout that have ids, the top bar and the web view,
 * as final fields set once by the constructor. The binding component, root view and observable
 * field count go on to ViewDataBinding. A concrete subclass supplies the views from its mapped
 * bindings array.
 */
package app.webbinding.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.wellatro.bcommon.webview.WellaTroWebView;
import com.wellatro.bcommon.widget.CommonTopBarView;

public abstract class CommonWebViewBindingBase extends ViewDataBinding {

    @NonNull
    public final CommonTopBarView commonTopBar;
    @NonNull
    public final WellaTroWebView commonWebView;

    public CommonWebViewBindingBase(Object _bindingComponent, View _root,
                                       int _localFieldCount, CommonTopBarView commonTopBar,
                                       WellaTroWebView commonWebView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.commonTopBar = commonTopBar;
        this.commonWebView = commonWebView;
    }
}
