/*
 * Button badge that shows the count as text, capped at maxCount.
 */
package app.badge;

import android.view.View;
import android.widget.Button;

/**
 * 按钮上显示的数字
 */

public class CappedButtonBadge extends ButtonBadge {

    public final int maxCount;

    public CappedButtonBadge(Button button, int maxCount) {
        super(button);

        this.maxCount = maxCount;
    }

    @Override
    public void applyVisibility(boolean show) {

        if (buttonRef != null && buttonRef.get() != null) {
            buttonRef.get().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            // Text is set even while the badge is hidden; with maxCount 99 a count of 120 reads
            // "99+", and a count of 5 reads "5".
            if (count > maxCount) {
                buttonRef.get().setText(maxCount + "+");
            } else {
                buttonRef.get().setText("" + count);
            }
        }
    }

}
