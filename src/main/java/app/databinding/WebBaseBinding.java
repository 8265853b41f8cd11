/*
 * Abstract data binding base for a layout with a toolbar, a title text and a WebView; it passes
 * the component, root view and local field count to ViewDataBinding and keeps the three views in
 * final fields.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class WebBaseBinding extends ViewDataBinding {

    public final Toolbar toolbar;

    public final TextView tvTitle;

    public final WebView webView;

    public WebBaseBinding(Object bindingComponent, View view, int localFieldCount, Toolbar toolbar, TextView tvTitle, WebView webView) {
        super(bindingComponent, view, localFieldCount);
        this.toolbar = toolbar;
        this.tvTitle = tvTitle;
        this.webView = webView;
    }
}
