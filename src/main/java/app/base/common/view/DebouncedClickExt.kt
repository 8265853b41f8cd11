package app.base.common.view

import android.view.View
import app.common.ui.click

/** A click action that ignores repeated taps. */
fun View.setDebouncedClick(action: (View) -> Unit) {
    click(action)
}
