package app.util;

import android.app.Activity;
import android.app.Dialog;

/**
 * A Dialog in a given style that remembers whether it was dismissed after being shown.
 */
public class StyledDialog extends Dialog {

    private boolean dismissed;

    public StyledDialog(Activity activity, int themeResId) {
        super(activity, themeResId);
    }

    @Override
    public void show() {
        dismissed = false;
        super.show();
    }

    @Override
    public void dismiss() {
        dismissed = true;
        super.dismiss();
    }

    /** True once the dialog was dismissed (by code or by the user) and not shown again. */
    public boolean isDismissed() {
        return dismissed;
    }
}
