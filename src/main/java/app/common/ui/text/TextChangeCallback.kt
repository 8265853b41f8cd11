package app.common.ui.text

/** Told the field's formatted text after each change. */
interface TextChangeCallback {
    fun onTextChanged(value: String)
}
