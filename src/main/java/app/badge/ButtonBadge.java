/*
 * Keeps a badge count for a Button held weakly; addCount and setCount update the total and let the
 * subclass show the badge only when it is above zero.
 */
package app.badge;

import android.widget.Button;

import java.lang.ref.WeakReference;

/**
 * 带计数显示的按钮的button类
 */
public abstract class ButtonBadge implements CountTarget {

    public int count;
    /**
     * Weak, so the badge never keeps the button alive.
     */
    public final WeakReference<Button> buttonRef;

    public ButtonBadge(Button button) {

        buttonRef = new WeakReference<Button>(button);
        count = 0;
    }

    @Override
    public void addCount(int count) {

        this.count += count;
        applyVisibility(this.count > 0);
    }

    @Override
    public void setCount(int count) {

        this.count = count;
        applyVisibility(count > 0);
    }

    public abstract void applyVisibility(boolean show);
}
