package com.wellatro.bcommon.webview

import android.content.Context
import android.util.AttributeSet
import com.wellatro.xarc.xbrid.XWebView

/**
 * The bridge web view of the common web page layout; the page takes it from the XBrid pool.
 */
class WellaTroWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : XWebView(context, attrs)
