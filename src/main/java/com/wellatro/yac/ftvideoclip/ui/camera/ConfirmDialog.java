/*
 * A yes/no confirmation dialog fragment that takes its message from its arguments and sends the
 * answer to a callback. Companion.newInstance stores the message under DIALOG_CONTENT, and
 * onCreateDialog reads it back to build an AlertDialog. setOnClickListener registers the callback,
 * which gets true from the confirm button and false from cancel. Both buttons dismiss the fragment
 * after notifying.
 */
package com.wellatro.yac.ftvideoclip.ui.camera;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.core.os.BundleKt;
import androidx.fragment.app.DialogFragment;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConfirmDialog extends DialogFragment {

    /**
     * Optional callback; while it is null, either button only dismisses.
     */
    public Function1<? super Boolean, Unit> clickListener;

    /**
     * Returns this so the listener can be chained onto newInstance before the dialog is shown.
     */
    public final ConfirmDialog setOnClickListener(Function1<? super Boolean, Unit> clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    @Override
    public android.app.AlertDialog onCreateDialog(Bundle savedInstanceState) {
        // A missing arguments bundle gives a dialog with no message rather than an exception.
        return new android.app.AlertDialog.Builder(getActivity())
                .setMessage(getArguments() != null ? getArguments().getString(DIALOG_CONTENT) : null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The field is read at click time, so a listener set after the dialog is
                        // built is still called.
                        Function1<? super Boolean, Unit> listener = clickListener;
                        if (listener != null) {
                            listener.invoke(true);
                        }
                        dismiss();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        Function1<? super Boolean, Unit> listener = clickListener;
                        if (listener != null) {
                            listener.invoke(false);
                        }
                        dismiss();
                    }
                })
                .create();
    }

    public static final class Companion {
        public Companion() {
        }

        public static ConfirmDialog newInstance(String msg) {
            ConfirmDialog fragment = new ConfirmDialog();
            // The message lives in the arguments bundle, which the fragment keeps, while the
            // listener is only a plain field.
            fragment.setArguments(BundleKt.bundleOf(new Pair<>(ConfirmDialog.DIALOG_CONTENT, msg)));
            return (ConfirmDialog) fragment;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public static final Companion Companion = new Companion(null);
    public static final String DIALOG_CONTENT = "DIALOG_CONTENT";

}
