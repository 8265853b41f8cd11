package com.wellatro.bcommon.widget.blank

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Container of a list's empty page; the layout puts the picture and text inside it.
 */
class BlankPageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
