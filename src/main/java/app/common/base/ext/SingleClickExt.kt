package app.common.base.ext

import android.view.View
import app.common.ui.click

/** A click action that ignores repeated taps. */
fun View.singleClick(action: (View) -> Unit) {
    click(action)
}
