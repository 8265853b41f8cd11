/*
 * Button badge that shows the count as text and, once it passes maxCount, switches to a capped
 * label chosen by the app's UX A/B flag.
 */
package app.badge;

import android.view.View;
import android.widget.Button;

import com.dormevio.zhiyue.android.ZhiyueApplication;

import app.util.AppLogger;

/**
 * 显示超过上限的button badge值
 */
public class MaxLimitButtonBadge extends ButtonBadge {
    public final int maxCount;

    public MaxLimitButtonBadge(Button button, int maxCount) {
        super(button);

        this.maxCount = maxCount;
    }

    @Override
    public void applyVisibility(boolean show) {

        try {
            if (buttonRef != null && buttonRef.get() != null) {
                buttonRef.get().setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                // With the flag at 1 and maxCount 99, a count of 120 reads "..."; with any other
                // flag value it reads "99+".
                if(ZhiyueApplication.getInstance().getAppConfig().isUxAbtest() == 1){
                    if (count > maxCount) {
                        buttonRef.get().setText("...");
                    } else {
                        buttonRef.get().setText("" + count);
                    }
                }
                else {
                    if (count > maxCount) {
                        buttonRef.get().setText(maxCount + "+");
                    } else {
                        buttonRef.get().setText("" + count);
                    }
                }
            }
        } catch (Exception e) {
            // Any exception while reading the config or updating the button is logged, leaving the
            // button as far as it got.
            AppLogger.logWarning("MaxLimitButtonBadgeView","setVisible  error ", e);
        }

    }

}
