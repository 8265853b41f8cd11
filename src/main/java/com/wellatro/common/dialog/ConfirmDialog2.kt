/*
 * Shows title as the message of a system alert dialog with two buttons. The negative button
 * reports onCancel to the optional listener and the positive button reports onConfirm. The colours
 * are set in show because the dialog's buttons can only be fetched after it has been shown.
 */
package com.wellatro.common.dialog

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import androidx.core.content.ContextCompat

/**
 * Question with two buttons: options[0] cancels, options[1] confirms; either closes the dialog.
 * The button colours are colour resources, the system colours when null.
 */
class ConfirmDialog2 @JvmOverloads constructor(
    context: Context,
    title: String,
    options: List<String>,
    private val listener: ConfirmDialogListener?,
    private val cancelColor: Int? = null,
    private val confirmColor: Int? = null
) : AlertDialog(context) {

    interface ConfirmDialogListener {
        fun onCancel()
        fun onConfirm()
    }

    init {
        setMessage(title)
        // If the options list has fewer than two labels, the missing buttons get empty labels
        // instead of throwing.
        setButton(DialogInterface.BUTTON_NEGATIVE, options.getOrElse(0) { "" }) { _, _ -> listener?.onCancel() }
        setButton(DialogInterface.BUTTON_POSITIVE, options.getOrElse(1) { "" }) { _, _ -> listener?.onConfirm() }
    }

    override fun show() {
        super.show()
        cancelColor?.let { getButton(DialogInterface.BUTTON_NEGATIVE)?.setTextColor(ContextCompat.getColor(context, it)) }
        confirmColor?.let { getButton(DialogInterface.BUTTON_POSITIVE)?.setTextColor(ContextCompat.getColor(context, it)) }
    }
}
