package app.core.base.ext

import android.view.View
import app.common.ui.click

/** A click action that ignores repeated taps. */
fun View.onClick(action: (View) -> Unit) {
    click(action)
}
