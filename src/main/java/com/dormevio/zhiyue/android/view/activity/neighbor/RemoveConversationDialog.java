/*
 * Confirmation dialog for removing a conversation. Tapping the remove button dismisses the dialog
 * and then calls the registered OnRemoveListener. Tapping cancel, the root view or outside the
 * dialog only dismisses it. The listener is set through a chaining setter and may be absent.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class RemoveConversationDialog extends Dialog implements View.OnClickListener {
    private TextView removeButton;
    private TextView cancelButton;

    private View rootView;
    private OnRemoveListener removeListener;

    public RemoveConversationDialog(Context mContext) {
        super(mContext, R.style.signin_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_conversation);

        rootView = findViewById(R.id.dialog_root);
        removeButton = (TextView) findViewById(R.id.btn_remove);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);

        // The root view also closes the dialog, because every click other than on the remove
        // button falls into the dismiss-only branch.
        rootView.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (removeButton == v) {
            // Dismiss runs before the callback, so the listener is called after the dialog has
            // been told to close.
            dismiss();
            if (removeListener != null) {
                removeListener.onRemove();
            }
        }else {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * set Listener
     */
    public RemoveConversationDialog setOnRemoveListener(OnRemoveListener listener) {
        // Returns this so that creation and listener setup can be chained. A null listener turns
        // the remove tap into a plain dismiss.
        this.removeListener = listener;
        return this;
    }

    /**
     * Invoked once per remove tap, after dismiss.
     */
    public interface OnRemoveListener {
        void onRemove();
    }

}
