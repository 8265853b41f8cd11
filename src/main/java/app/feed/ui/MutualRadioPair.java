/*
 * Keeps two radio buttons mutually exclusive by acting as the checked-change listener for both,
 * and tells an optional SelectionListener which one became checked.
 */
package app.feed.ui;

import android.widget.CompoundButton;
import android.widget.RadioButton;

public class MutualRadioPair implements CompoundButton.OnCheckedChangeListener {

    public RadioButton firstButton;
    public RadioButton secondButton;
    public SelectionListener listener;

    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    public interface SelectionListener {
        void onFirstSelected();
        void onSecondSelected();
    }

    public MutualRadioPair(RadioButton firstButton, RadioButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.bindListeners();
    }

    public final void bindListeners() {
        if (this.firstButton != null) {
            this.firstButton.setOnCheckedChangeListener(this);
        }

        if (this.secondButton != null) {
            this.secondButton.setOnCheckedChangeListener(this);
        }
    }

    /**
     * Only a change to checked acts. Unchecking the other button fires this method again with
     * isChecked false, which matches neither branch, so it does not loop. The listener is called
     * after the other button is cleared.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView == this.firstButton && isChecked) {
            this.secondButton.setChecked(false);
            if (this.listener != null) {
                this.listener.onFirstSelected();
            }
        }

        if (buttonView == this.secondButton && isChecked) {
            this.firstButton.setChecked(false);
            if (this.listener != null) {
                this.listener.onSecondSelected();
            }
        }
    }
}
