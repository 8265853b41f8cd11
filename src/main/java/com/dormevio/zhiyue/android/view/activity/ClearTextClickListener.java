/*
 * Clears the search box of SquareSearchResultActivity and puts focus back into it, so a new
 * keyword can be typed at once.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.widget.EditText;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ClearTextClickListener implements View.OnClickListener {
    final SquareSearchResultActivity activity;
    final EditText editText;

    ClearTextClickListener(SquareSearchResultActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view,this);
        editText.setText("");
        // Both focus flags are set before requestFocus, because requestFocus has no effect on a
        // view that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        NBSActionInstrumentation.onClickEventExit();

    }
}
