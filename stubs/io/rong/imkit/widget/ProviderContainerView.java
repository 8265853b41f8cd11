// Stand-in for the RongCloud IM kit (not served): plain list views over the in-process IM of io.rong.imlib.RongIMClient.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import io.rong.imkit.widget.provider.IContainerItemProvider;

/** Holds the view of one item provider, made again only when the provider changes. */
public class ProviderContainerView extends FrameLayout {
    private IContainerItemProvider<?> current;

    public ProviderContainerView(Context context) {
        super(context);
    }

    public ProviderContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View inflate(IContainerItemProvider<?> provider) {
        if (current != provider || getChildCount() == 0) {
            removeAllViews();
            addView(provider.newView(getContext(), this));
            current = provider;
        }
        return getChildAt(0);
    }
}
