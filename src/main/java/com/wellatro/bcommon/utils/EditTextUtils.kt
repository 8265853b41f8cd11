/*
 * Keeps a clear button's visibility in step with an edit text, re-checking it whenever the field's
 * text or focus changes.
 */
package com.wellatro.bcommon.utils

import android.text.Editable
import android.view.View
import android.widget.EditText

object EditTextUtils {

    /**
     * Shows [clearView] while [editText] has text and focus; clicking it empties the field.
     */
    fun clearEditText(editText: EditText, clearView: View) {
        fun update() {
            clearView.visibility = if (editText.hasFocus() && !editText.text.isNullOrEmpty()) View.VISIBLE else View.GONE
        }
        // Sets the starting state, since neither listener fires until text or focus changes.
        update()
        editText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                update()
            }
        })
        // Replaces any focus listener already set on editText.
        editText.setOnFocusChangeListener { _, _ -> update() }
        // Emptying the text fires afterTextChanged, which then hides clearView.
        clearView.setOnClickListener { editText.setText("") }
    }
}
