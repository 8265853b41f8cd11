/*
 * A ConstraintLayout that inflates an empty-page layout into itself and fills its image and two
 * texts from XML attributes. The binding is created lazily on first use, which happens inside
 * init, so the child views exist before the attributes are applied.
 */
package com.wellatro.bcommon.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.databinding.EmptyViewBinding
import com.wellatro.bcommon.R

class CommonEmptyPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    val viewBinding: EmptyViewBinding by lazy {
        EmptyViewBinding.bind(
            View.inflate(
                this@CommonEmptyPageView.context, R.layout.view_common_empty_page, this
            )
        )
    }

    init {
        // Every value is read from ta before the recycle at the end.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.CommonEmptyPageView)
        viewBinding.ivPlaceHolder.setImageResource(
            ta.getResourceId(
                R.styleable.CommonEmptyPageView_CommonEmptyPageView_place_holder_img,
                -1
            )
        )
        // getText yields null when the attribute is not set, which leaves the text empty.
        viewBinding.tvEmptyContent.text =
            ta.getText(R
                .styleable.CommonEmptyPageView_CommonEmptyPageView_empty_content_text)
        viewBinding.tvEmptyTips.text =
            ta.getText(R
                .styleable.CommonEmptyPageView_CommonEmptyPageView_empty_tips_text)
        ta.recycle()
    }
}
