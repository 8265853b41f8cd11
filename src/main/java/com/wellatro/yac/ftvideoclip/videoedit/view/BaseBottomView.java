package com.wellatro.yac.ftvideoclip.videoedit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * An edit panel that ViewOperator puts in place of the editor's bottom bar. Subclasses build
 * their content in init(); addedToShow() runs once the panel is shown, removeSelf() takes it away.
 */
public abstract class BaseBottomView extends FrameLayout {

    protected final Context mContext;

    public BaseBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public abstract void init();

    public void addedToShow() {
    }

    /** Whether the player shrinks while this panel shows (none of the panels asks it yet). */
    public boolean isPlayerNeedZoom() {
        return false;
    }

    public void removeSelf() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
