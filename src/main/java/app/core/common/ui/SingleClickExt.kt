package app.core.common.ui

import android.view.View
import app.common.ui.click

/** A click action that ignores repeated taps. */
fun View.setOnSingleClick(action: (View) -> Unit) {
    click(action)
}
