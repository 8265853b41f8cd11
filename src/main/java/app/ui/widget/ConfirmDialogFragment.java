/*
 * Shows a modal confirm/cancel dialog from a dialog fragment and reports the choice through
 * ConfirmCallback. newInstance puts the message into the arguments bundle under "title" and hands
 * the callback to the constructor. onCreateDialog reads the message back, and buildDialog inflates
 * the layout, fills the heading, message and button label, and wires both buttons to report the
 * choice and then dismiss.
 */
package app.ui.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class ConfirmDialogFragment extends BaseDialogFragment {
    /**
     * Held only in this field, not in the arguments; when it is null, both buttons just dismiss.
     */
    public ConfirmCallback callback;

    public ConfirmDialogFragment(ConfirmCallback callback) {
        this.callback = callback;
    }

    public ConfirmDialogFragment() {
    }

    /**
     * The message is stored under the key "title", which onCreateDialog reads back.
     */
    public static ConfirmDialogFragment newInstance(String content, ConfirmCallback callback) {
        ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment(callback);
        Bundle bundle = new Bundle();
        bundle.putString("title", content);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Requires arguments to be set, as newInstance does; otherwise getArguments() returns null
        // here.
        String title = getArguments().getString("title");
        return buildDialog(title);
    }

    public final Dialog buildDialog(String title) {
        final Dialog dialog = new Dialog(getContext(), R.style.normal_dialog);
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_cutt_style, null);
        ((TextView)view.findViewById(butterknife.R.id.title)).setText(getString(R.string.member_ding));
        ((TextView)view.findViewById(cn.jzvd.R.id.text)).setText(title);
        ((TextView)view.findViewById(R.id.text_delete)).setText(getString(R.string.btn_ok));
        // Cancel reports false, and the callback runs before the dialog is dismissed.
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onResult(false);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        // The delete-id button is the confirm action and reports true.
        view.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (callback != null) {
                    callback.onResult(true);
                }
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setContentView(view);
        // Touching outside the dialog does not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public interface ConfirmCallback {
        void onResult(boolean isConfirm);
    }

}
