/*
 * Abstract contract for a control whose actions can be shown, hidden and given one click listener.
 */
package app.ui.widget;

import android.view.View;

public abstract class ActionControls {
    public abstract void hideActions();

    public abstract void setActionListener(View.OnClickListener onClickListener);

    public abstract void showActions();
}
