/*
 * A numeric entry field that hides the normal text rendering and instead draws four square boxes,
 * each showing one typed digit centred in it. Input filters cap the content at four characters and
 * reject any chunk containing a non-digit. onTextChanged stores the accepted text, repositions the
 * boxes, caches each digit's draw position and then notifies the listener. onMeasure sizes the
 * view from the box geometry and places the boxes, and onDraw colours each box by whether its slot
 * is filled before painting the cached digits.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatEditText
import com.wellatro.bcommon.utils.YdUiUtils
import com.wellatro.shenghuoquan.bmanagercenter.R
import java.util.regex.Pattern

class NumberWithBorderEditText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatEditText(context, attrs, defStyleAttr) {
    /**
     * Scratch cursors reused by layoutBorders; after each pass startX points past the last box.
     */
    private var startX = 0f
    private var startY = 0f

    private val maxLength = 4

    private val spacing = YdUiUtils.dip2px(4, context)
    private val textSizeSp = 16
    /**
     * Border stroke width in pixels. Half of it is used as the left inset because the stroke is
     * centred on the rectangle edge.
     */
    private var strokeWidth = 3f

    private val filledColor = context.resources.getColor(R.color.color_1852F1)
    private val borderColor = context.resources.getColor(R.color.edit_text_border_gray)
    private val textColor = context.resources.getColor(R.color.gray_333)
    private val boxSize = YdUiUtils.dip2px(24, context)

    private val borderList by lazy { arrayListOf<RectF>() }
    /**
     * Per character: (glyph, x, baseline y), filled by layoutNumbers and read by onDraw.
     */
    private val numberList by lazy { arrayListOf<Triple<String, Float, Float>>() }
    private val borderPaint = Paint()
    private val textPaint = Paint()
    /**
     * Shadows the inherited text property inside this class, so this.text here means this last
     * accepted string.
     */
    private var text: String? = null
    private var onTextChange: ((String) -> Unit)? = null

    init {
        isLongClickable = false
        setTextIsSelectable(false)
        isCursorVisible = false
        background = null
        // The phone keypad is numeric, but it also offers symbols such as '+' and '*', which
        // DigitsOnlyFilter drops.
        inputType = InputType.TYPE_CLASS_PHONE
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        setTextSize(textSizeSp.toFloat())

        borderPaint.isAntiAlias = true
        borderPaint.strokeWidth = strokeWidth
        borderPaint.style = Paint.Style.STROKE

        textPaint.isAntiAlias = true
        textPaint.textSize = YdUiUtils.dip2px(textSizeSp, context).toFloat()
        textPaint.color = textColor
        textPaint.style = Paint.Style.FILL

        // From this point onTextChanged starts processing changes.
        text = ""

        for (i in 0 until maxLength) {
            borderList.add(RectF())
        }

        // Filters run in order. Pasting "12a" into an empty field passes the length check, then
        // DigitsOnlyFilter rejects the whole chunk, so nothing is inserted.
        filters = arrayOf(
            InputFilter.LengthFilter(maxLength),
            DigitsOnlyFilter()
        )
    }

    /**
     * With density 3 (boxSize 72px, spacing 12px), the boxes start at x = 1.5, 85.5, 169.5 and
     * 253.5. A height of 78 gives startY = (78 - 72) / 2 = 3, using integer division.
     */
    private fun layoutBorders(height: Int) {
        startY = ((height - boxSize) / 2).toFloat()
        startX = strokeWidth / 2
        borderList.forEach {
            it.set(startX, startY, startX + boxSize, startY + boxSize)
            startX += boxSize + spacing
        }
    }

    /**
     * Centres each glyph horizontally in its slot, counting from x = 0 rather than the boxes'
     * half-stroke inset. It appends without clearing, so the caller must clear numberList first.
     */
    private fun layoutNumbers(text: String) {
        var startX = 0f
        text.forEachIndexed { _, c ->
            val width = textPaint.measureText(c.toString())
            val textStart = startX + (boxSize - width) / 2
            numberList.add(Triple(c.toString(), textStart, baseline.toFloat()))
            startX += boxSize + spacing
        }
    }

    /**
     * For the text "12", boxes 0 and 1 get filledColor and boxes 2 and 3 get borderColor. The
     * superclass is not called, so the default text and cursor are never painted.
     */
    override fun onDraw(canvas: Canvas?) {
        borderList.forEachIndexed { index, rectF ->
            if (index < (this.text?.length ?: 0)) {
                borderPaint.color = filledColor
            } else {
                borderPaint.color = borderColor
            }

            canvas?.drawRect(rectF, borderPaint)
        }
        numberList.forEach { char ->
            canvas?.drawText(char.first, char.second, char.third, textPaint)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // At density 3: 4*72 + 3*12 + 3*4*2 = 348 px.
        val desiredWidth = (boxSize * maxLength) + (maxLength - 1) * spacing + strokeWidth * maxLength * 2
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        var desiredHeight = MeasureSpec.getSize(heightMeasureSpec)

        // For wrap_content or a height too small for a box, the height becomes box plus stroke on
        // both sides, e.g. 72 + 6 = 78.
        if (heightMode == MeasureSpec.AT_MOST || desiredHeight < boxSize) {
            desiredHeight = (boxSize + strokeWidth * 2).toInt()
        }

        layoutBorders(desiredHeight)

        setMeasuredDimension(desiredWidth.toInt(), desiredHeight)
    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int) {
        sequence ?: return
        // Still null while the super constructor runs
        text ?: return

        // Restoring the previous text re-enters this method with a shorter sequence, and that call
        // rebuilds the caches.
        if (sequence.length > maxLength) {
            setText(text)
            setSelection(text?.length ?: 0)
            inputType = InputType.TYPE_CLASS_PHONE
            return
        }

        text = sequence.toString()
        numberList.clear()
        // Uses the current laid-out height so the digits and boxes stay aligned after each change.
        layoutBorders(height)
        layoutNumbers(text.orEmpty())
        onTextChange?.invoke(text.orEmpty())
    }

    /**
     * The callback receives the full current text after every accepted change.
     */
    fun setOnTextChangeListener(onTextChange: (String) -> Unit) {
        this.onTextChange = onTextChange
    }

    /**
     * Returning source accepts the insertion, and returning an empty string drops it. A deletion
     * has an empty source, so it passes through unchanged. A mixed chunk is rejected whole, not
     * stripped.
     */
    class DigitsOnlyFilter: InputFilter {
        override fun filter(
            source: CharSequence?,
            start: Int,
            end: Int,
            dest: Spanned?,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            if (source.isNullOrEmpty()) {
                return ""
            }

            if (Pattern.matches("[0-9]*", source)) {
                return source
            }

            return ""
        }

    }
}
