/*
 * A dialog fragment shows a single title passed in through its arguments and closes on a tap on
 * its content or outside it. newInstance stores the title under the "title" key and onCreateDialog
 * reads it back, so an instance created any other way has no arguments to read.
 */
package app.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

public class DingSuccessDialog extends BaseDialogFragment {
    public static DingSuccessDialog newInstance(String title) {
        DingSuccessDialog fragment = new DingSuccessDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String title = getArguments().getString("title");
        // A plain Dialog with the shared common_dialog style is built here and returned in place
        // of the fragment's default dialog.
        final Dialog dialog = new Dialog(getContext(), R.style.common_dialog);
        View contentView = getActivity().getLayoutInflater().inflate(R.layout.dialog_ding_success, null);
        TextView titleTV = contentView.findViewById(R.id.tv_dds_success);
        titleTV.setText(title);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                // Only a key-down event with code 4 is consumed and closes the dialog. Every other
                // key or action returns false and is left to default handling.
                if (keyCode != 4 || event.getAction() != 0) {
                    return false;
                }
                dialog.dismiss();
                return true;
            }
        });
        return dialog;
    }
}
