/*
 * Builds a MessageDialog whose layout is made entirely in code: a white vertical column holding an
 * optional close mark, an optional message and a row of up to two equal-width buttons. The setters
 * only record choices and return the builder for chaining. build reads these choices once when it
 * creates the views. The close mark and the left button dismiss the dialog, while the right button
 * runs only its stored action.
 */
package app.common.ui.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

/**
 * Builds a small message dialog: an optional close mark, an optional message, a normal button on
 * the left (closes the dialog) and a warning-coloured confirm button on the right.
 */
class DialogBuilder {
    private var leftShow = false
    private var leftText: String? = null
    private var messageShow = false
    private var message: String? = null
    private var rightShow = false
    /**
     * The right button's label is fixed here; setRightWarnShow sets only whether the button shows
     * and what it runs.
     */
    private var rightText: String = "确定"
    /**
     * Stays null until setRightWarnShow is called, and a null action makes a click on the right
     * button do nothing.
     */
    private var rightAction: (() -> Unit)? = null
    private var showCloseIcon = false

    fun setLeftNormalShow(show: Boolean, text: String?): DialogBuilder {
        leftShow = show
        leftText = text
        return this
    }

    fun setMessageShow(show: Boolean, message: String?): DialogBuilder {
        messageShow = show
        this.message = message
        return this
    }

    fun setRightWarnShow(show: Boolean, action: () -> Unit): DialogBuilder {
        rightShow = show
        rightAction = action
        return this
    }

    fun setShowCloseIcon(show: Boolean): DialogBuilder {
        showCloseIcon = show
        return this
    }

    fun build(activity: Activity): MessageDialog {
        val dialog = MessageDialog(activity)
        val density = activity.resources.displayMetrics.density
        // Base padding of 16 dp in pixels, e.g. 16 × density 2.0 = 32 px; half of it (16 px) is
        // used for the smaller gaps.
        val pad = (16 * density).toInt()
        val root = LinearLayout(activity)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        root.setPadding(pad, pad / 2, pad, pad)
        if (showCloseIcon) {
            val close = TextView(activity)
            close.text = "×"
            close.textSize = 20f
            close.gravity = Gravity.END
            close.setOnClickListener { dialog.dismiss() }
            root.addView(close, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        if (messageShow) {
            val text = TextView(activity)
            text.text = message
            text.textSize = 16f
            text.setTextColor(Color.BLACK)
            text.setPadding(0, pad / 2, 0, pad)
            root.addView(text)
        }
        val buttons = LinearLayout(activity)
        buttons.orientation = LinearLayout.HORIZONTAL
        if (leftShow) {
            val left = TextView(activity)
            left.text = leftText
            left.gravity = Gravity.CENTER
            left.setTextColor(Color.DKGRAY)
            left.setPadding(0, pad / 2, 0, pad / 2)
            left.setOnClickListener { dialog.dismiss() }
            // Width 0 with weight 1 splits the row evenly: with both buttons shown each gets half,
            // and a lone button takes the full width.
            buttons.addView(left, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        if (rightShow) {
            val right = TextView(activity)
            right.text = rightText
            right.gravity = Gravity.CENTER
            right.setTextColor(Color.RED)
            right.setPadding(0, pad / 2, 0, pad / 2)
            // Unlike the left button, this click does not dismiss; the dialog stays open unless
            // the action closes it.
            right.setOnClickListener { rightAction?.invoke() }
            buttons.addView(right, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        }
        root.addView(buttons)
        dialog.setContentView(root)
        return dialog
    }

    class MessageDialog(context: Context) : Dialog(context)
}
