/*
 * A cancelable confirmation dialog with remove and cancel buttons. Clicks on the root view, the
 * cancel button or the remove button all dismiss it, and only the remove button then calls the
 * registered RemoveListener.
 */
package app.interaction.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * NBS instrumentation enter and exit calls bracket each click.
 */
@NBSInstrumented
public class RemoveConversationDialog extends Dialog implements View.OnClickListener {
    /**
     * 点击删除按钮的时候成功回调接口
     */
    public RemoveListener listener;
    public View rootView;
    public TextView removeButton;
    public TextView cancelButton;

    public RemoveConversationDialog(Context context) {
        super(context, R.style.signin_dialog);
    }

    /**
     * Returns the dialog itself so calls can be chained, e.g. new
     * RemoveConversationDialog(ctx).setListener(l).show().
     */
    public RemoveConversationDialog setListener(RemoveListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (removeButton == v) {
            // The dialog is dismissed before onRemove runs, so the callback starts with the dialog
            // already closing.
            dismiss();
            if (listener != null) {
                listener.onRemove();
            }
        } else {
            dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views exist only after setContentView runs here, so the click wiring must come after it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_remove_conversation);
        rootView = findViewById(R.id.dialog_root);
        removeButton = findViewById(R.id.btn_remove);
        cancelButton = findViewById(R.id.btn_cancel);

        // A click on the root view is handled like cancel and dismisses the dialog.
        rootView.setOnClickListener(this);
        removeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public interface RemoveListener {
        /**
         * 删除私信.
         */
        void onRemove();
    }
}
