/*
 * Button badge shown as a plain dot: the text is always cleared, so only visibility reflects
 * whether the count is above zero.
 */
package app.badge;

import android.view.View;
import android.widget.Button;

/**
 * 文本为空的红点
 */
public class EmptyTextButtonBadge extends ButtonBadge {

    public EmptyTextButtonBadge(Button button) {
        super(button);
    }

    @Override
    public void applyVisibility(boolean show) {

        if (buttonRef != null && buttonRef.get() != null) {
            buttonRef.get().setText("");
            buttonRef.get().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        }


    }

}
