package com.wellatro.bcommon.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * Countdown of a "get code" button: while running the view is disabled and shows the seconds
 * left ("59s"); when finished it is enabled again with [finishText], or the text it had before.
 */
class CountDownTimerUtils @JvmOverloads constructor(
    private val textView: TextView,
    millisInFuture: Long,
    countDownInterval: Long,
    private val finishText: String? = null
) : CountDownTimer(millisInFuture, countDownInterval) {

    private val originalText: CharSequence = textView.text

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        textView.text = "${(millisUntilFinished + 999) / 1000}s"
    }

    override fun onFinish() {
        textView.isEnabled = true
        textView.text = finishText ?: originalText
    }
}
