/*
 * An error dialog fragment that shows a message and closes the hosting activity when OK is
 * pressed. Companion.newInstance puts the message into the arguments under ARG_MESSAGE, and
 * onCreateDialog reads it back from there.
 */
package com.wellatro.yac.ftvideoclip.ui.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ErrorDialog extends DialogFragment {

    @Override
    public AlertDialog onCreateDialog(Bundle savedInstanceState) {
        // Without an arguments bundle, the dialog shows no message text.
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments() != null ? getArguments().getString(ARG_MESSAGE) : null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int which) {
                        // OK finishes the whole activity, not just the dialog; the null check
                        // covers a fragment that is no longer attached.
                        Activity activity = ErrorDialog.this.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                })
                .create();
    }

    /**
     * This is an instance field, so newInstance reads the key through the dialog it just created,
     * and onCreateDialog reads the same key.
     */
    public final String ARG_MESSAGE = "message";

    public static final class Companion {
        public Companion() {
        }

        public static ErrorDialog newInstance(String message) {
            ErrorDialog dialog = new ErrorDialog();
            Bundle args = new Bundle();
            args.putString(dialog.ARG_MESSAGE, message);
            dialog.setArguments(args);
            return dialog;
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public static final Companion Companion = new Companion(null);

}
