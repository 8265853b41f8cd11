package com.wellatro.bcommon.utils

import android.text.InputFilter
import android.text.Spanned

/**
 * Input filters of the merchant forms. Each character filter drops the characters of the typed
 * or pasted text that it does not allow and keeps the rest.
 */
object InputFilterUtil {

    interface OnLengthFilterCallback {
        /**
         * Called when an input would make the text longer than [maxLength]; the input is cut.
         */
        fun onLengthOverrun(maxLength: Int)
    }

    /**
     * Limits the text to [maxLength] characters and tells [callback] when input was cut.
     */
    fun getLengthFilter(maxLength: Int, callback: OnLengthFilterCallback?): InputFilter =
        object : InputFilter.LengthFilter(maxLength) {
            override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
                val result = super.filter(source, start, end, dest, dstart, dend)
                if (result != null) {
                    callback?.onLengthOverrun(maxLength)
                }
                return result
            }
        }

    /** Drops emoji and other characters outside the basic plane or in the symbol blocks. */
    fun getEmojiFilter(): InputFilter = charFilter { c -> !isEmoji(c) }

    /** Digits, letters and Chinese characters. */
    fun getNumbersAndChineseFilter(): InputFilter = charFilter { c -> c.isLetterOrDigit() && !isEmoji(c) }

    /** Chinese characters, letters and the middle dot of transliterated names. */
    fun getRealNameFilter(): InputFilter = charFilter { c -> isChinese(c) || isAsciiLetter(c) || c == '·' || c == '•' }

    /** Digits and the check letter X. */
    fun getIDCardNumberFilter(): InputFilter = charFilter { c -> c in '0'..'9' || c == 'x' || c == 'X' }

    /** Digits only. */
    fun getPhoneNumberFilter(): InputFilter = charFilter { c -> c in '0'..'9' }

    /** Names of registered businesses: Chinese characters, letters, digits and brackets. */
    fun getRegistrationNameFilter(): InputFilter =
        charFilter { c -> isChinese(c) || isAsciiLetter(c) || c in '0'..'9' || c in "()（）" }

    /** Registration (credit) codes: digits and letters. */
    fun getRegistrationCodeFilter(): InputFilter = charFilter { c -> c in '0'..'9' || isAsciiLetter(c) }

    private fun isChinese(c: Char) = c in '\u4e00'..'\u9fa5'

    private fun isAsciiLetter(c: Char) = c in 'a'..'z' || c in 'A'..'Z'

    private fun isEmoji(c: Char) =
        Character.isSurrogate(c) || c in '\u2600'..'\u27bf' || c in '\u2b00'..'\u2bff' || c == '\u200d' || c in '\ufe00'..'\ufe0f'

    private fun charFilter(allowed: (Char) -> Boolean) = InputFilter { source, start, end, _, _, _ ->
        var changed = false
        val sb = StringBuilder()
        for (i in start until end) {
            val c = source[i]
            if (allowed(c)) sb.append(c) else changed = true
        }
        if (changed) sb.toString() else null
    }
}
