package app.base.common.widget

/** Told the number field's text (with its separators) after each change. */
interface NumberChangedCallback {
    fun onChanged(text: String)
}
