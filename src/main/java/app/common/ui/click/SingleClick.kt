package app.common.ui.click

import android.view.View
import app.common.ui.click

/** Sets a click action on [view] that ignores repeated taps. */
fun onSingleClick(view: View, action: (View) -> Unit) {
    view.click(action)
}
