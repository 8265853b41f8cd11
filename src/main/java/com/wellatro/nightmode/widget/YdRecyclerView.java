/*
 * A RecyclerView with a themed background that also clears its adapter when its host's lifecycle
 * is destroyed. initHelpers creates and registers the background helper and passes the XML
 * attributes to the registry. When the constructing context is a LifecycleOwner, it also
 * subscribes the view as an observer of that lifecycle.
 */
package com.wellatro.nightmode.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.recyclerview.widget.RecyclerView;

import app.theme.night.attr.BackgroundTheme;
import app.theme.core.ThemeRegistry;
import app.theme.core.Themeable;

public class YdRecyclerView extends RecyclerView implements Themeable, LifecycleObserver {

    public BackgroundTheme<YdRecyclerView> backgroundHelper;

    public YdRecyclerView(Context context) {
        super(context);
        initHelpers(context, null);
    }

    public YdRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelpers(context, attrs);
    }

    public YdRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHelpers(context, attrs);
    }

    public final ThemeRegistry<YdRecyclerView> themeHelper = new ThemeRegistry<>();

    public final void initHelpers(Context context, AttributeSet attrs) {
        /**
         * 在这里create helper, 新的helper只需在这里添加即可
         */
        backgroundHelper = new BackgroundTheme<>(this);
        themeHelper.register(backgroundHelper);
        themeHelper.inflateAttributes(getContext(), attrs);
        // A context that is not itself a LifecycleOwner, such as a ContextThemeWrapper around an
        // activity, adds no observer, so onDestory is then not triggered by the lifecycle.
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(this);
        }
    }

    public long stateMask;

    @Override
    public boolean matchesId(long resId) {
        return (stateMask & resId) != 0;
    }

    public void setBackgroundAttr(int id){
        backgroundHelper.setAttr(id);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestory() {
        // Setting the adapter to null drops the RecyclerView's reference to it once the owner
        // reaches ON_DESTROY.
        setAdapter(null);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        themeHelper.applyTheme(theme);
    }
}
