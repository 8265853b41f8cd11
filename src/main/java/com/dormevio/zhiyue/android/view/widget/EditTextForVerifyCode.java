/*
 * An edit text that ignores all touches until it is activated.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

public class EditTextForVerifyCode extends EditText {
    public EditTextForVerifyCode(Context context) {
        super(context);
    }

    public EditTextForVerifyCode(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextForVerifyCode(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Starts false, so the field takes no touch input until setActiveInput(true) is called.
     */
    public boolean activeInput = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // Returning false delivers nothing to the field and reports the event as unhandled, so
        // taps cannot focus it or move the cursor.
        if (!activeInput)
            return false;
        return super.dispatchTouchEvent(e);
    }

    public void setActiveInput(boolean activeInput) {
        this.activeInput = activeInput;
    }


}
