/*
 * A popup window holding one "send my contact" entry, whose debounced click is forwarded to the
 * Callback given through setCallBack. The content view is built during construction. A tap before
 * a callback is set does nothing.
 */
package com.dormevio.zhiyue.android.view.activity.chatting

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow

import androidx.constraintlayout.widget.ConstraintLayout

import app.util.DensityUtils
import com.guanquan.R
import app.ui.ext.view.setDebounceClickListener

class SendMyContactPopupWindow(ctx: Context, text: String) : PopupWindow() {

    private var callBack: Callback? = null

    init {
        setupView(ctx, text)
    }

    fun dismissPopup() {
        dismiss()
    }

    fun setupView(ctx: Context, text: String) {
        val view = LayoutInflater.from(ctx).inflate(R.layout.layout_chatting_send_my_contact, null)
        contentView = view
        width = ConstraintLayout.LayoutParams.WRAP_CONTENT
        height = ConstraintLayout.LayoutParams.WRAP_CONTENT
        isTouchable = true
        // The popup takes no focus and ignores outside touches, so it stays open until
        // dismissPopup.
        isFocusable = false
        isOutsideTouchable = false

        view?.run {
            findViewById<ConstraintLayout>(R.id.cl_send_my_contact)?.let {
                setDebounceClickListener(it) {
                    // callBack is read when the click happens, so a callback set after
                    // construction still takes effect.
                    callBack?.onSend()
                }
            }
        }
    }

    fun setCallBack(callback: Callback) {
        callBack = callback
    }

    fun showDropDown(context: Context, anchorView: View) {
        // The isShowing guard makes repeated calls open the popup only once.
        if (!isShowing)
            // The x offset is 32 raw pixels, while the y offset is converted from dp. For example,
            // at density 3 it lifts the popup by 30 px.
            showAsDropDown(anchorView, 32, -DensityUtils.dp2px(context, 10f), Gravity.TOP)
    }

    interface Callback {
        fun onSend()
    }
}
