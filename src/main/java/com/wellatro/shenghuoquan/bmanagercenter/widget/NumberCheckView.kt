/*
 * Lets the user confirm a phone number by typing its middle digits between a fixed three-digit
 * prefix and a four-digit suffix. setOriginalNumber splits the stored number into those two ends.
 * Each edit is rebuilt into a full number, compared with the stored one and reported to two
 * optional callbacks.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.utils.ToastUtil

/**
 * @desc ：手机号输入验证控件，会根据原始手机号给两边麻显示，中间带边框的输入框让你输入中间的四位数字
 */
class NumberCheckView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    private lateinit var startView: TextView
    private lateinit var endView: TextView
    private lateinit var numberEditText: NumberWithBorderEditText//中间的带边框的输入框
    private var originalNumber: String = ""
    private var startNumber = ""//开始显示的三位数字
    private var endNumber = ""//结束显示的四位数字
    private var numberMatchListener: (() -> Unit)? = null
    private var textChangeListener: ((match: Boolean, input: String) -> Unit)? = null
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_number_check, this, true)
        startView = findViewById<TextView>(R.id.tv_start)
        endView = findViewById<TextView>(R.id.tv_end)
        numberEditText = findViewById<NumberWithBorderEditText>(R.id.et_check)
        numberEditText.setOnTextChangeListener { text ->
            if (originalNumber.isEmpty()) return@setOnTextChangeListener
            // For example, with the original "12345678901" the start is "123" and the end is
            // "8901", so typing "4567" rebuilds the full number and matches.
            val input = startNumber + text + endNumber
            if (input == originalNumber) {
                // Fires on each edit whose rebuilt number matches, so it can fire again if the
                // text changes and later returns to the match.
                numberMatchListener?.invoke()
            }
            textChangeListener?.invoke(input == originalNumber, input)
        }
    }

    fun setOnNumberMatchListener(onNumberMatch: () -> Unit) {
        numberMatchListener = onNumberMatch
    }

    fun setOnTextChangListener(onTextChange: (match: Boolean, input: String) -> Unit) {
        this.textChangeListener = onTextChange
    }

    fun setOriginalNumber(number: String) {
        originalNumber = number
        // The number is stored even when its length is not 11. In that case only a toast is shown,
        // and the prefix, the suffix and their views keep their earlier values.
        if (number.length != 11) {
            ToastUtil.showToast(context, "手机号异常")
            return
        }
        startNumber = originalNumber.substring(0, 3)
        endNumber = originalNumber.substring(7)
        startView.text = startNumber
        endView.text = endNumber
    }
}
