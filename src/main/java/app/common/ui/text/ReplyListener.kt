package app.common.ui.text

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import app.base.common.widget.NumberChangedCallback

/**
 * Formats a mobile number field as "138 0013 8000" while it is typed (spaces after the 3rd and
 * 7th digit, at most 11 digits) and hands the formatted text to the callback.
 */
class ReplyListener(private val editText: EditText, private val callback: (String) -> Unit) : TextWatcher {

    constructor(editText: EditText, callback: TextChangeCallback) : this(editText, { callback.onTextChanged(it) })

    constructor(editText: EditText, callback: NumberChangedCallback) : this(editText, { callback.onChanged(it) })

    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) {
            return
        }
        val formatted = format(s.toString())
        if (formatted != s.toString()) {
            formatting = true
            editText.setText(formatted)
            editText.setSelection(formatted.length)
            formatting = false
        }
        callback(formatted)
    }

    companion object {
        /** "13800138000" -> "138 0013 8000"; anything but digits is dropped. */
        fun format(text: String): String {
            val digits = text.filter { it.isDigit() }.take(11)
            val sb = StringBuilder()
            digits.forEachIndexed { i, c ->
                if (i == 3 || i == 7) {
                    sb.append(' ')
                }
                sb.append(c)
            }
            return sb.toString()
        }
    }
}
