/*
 * Load-more footer for a SmartRefreshLayout that plays a frame animation from its own inflated
 * layout. The layout calls onStartAnimator when loading begins, which starts the animation.
 * onStateChanged stops and rewinds it once the footer has finished and gone idle, and the drag,
 * colour and horizontal callbacks do nothing.
 */
package com.wellatro.bcommon.refresh

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.wellatro.bcommon.R
import com.scwang.smart.refresh.layout.api.RefreshFooter
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.SpinnerStyle

class CustomFooter @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), RefreshFooter {

    private lateinit var loadingAnimation: AnimationDrawable

    init {
        inflate(context, R.layout.layout_refresh_footer, this)
        // The ImageView iv_loading in layout_refresh_footer must hold an AnimationDrawable, or
        // this cast throws ClassCastException while the view is being constructed.
        loadingAnimation = (findViewById<ImageView>(R.id.iv_loading).drawable) as AnimationDrawable
    }

    override fun onStateChanged(
        refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState
    ) {
        // Only the step from LoadFinish to None resets the animation, so it keeps playing through
        // the finish delay and is rewound once the footer is idle.
        if (oldState == RefreshState.LoadFinish && newState == RefreshState.None) {
            loadingAnimation.stop() // 停止动画
            loadingAnimation.selectDrawable(0) // 恢复初始状态
        }
    }

    override fun onStartAnimator(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {
        loadingAnimation.start() // 触发动画
    }

    override fun getView(): View {
        return this
    }

    override fun getSpinnerStyle(): SpinnerStyle {
        return SpinnerStyle.Translate
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {}

    override fun onMoving(
        isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {
    }

    override fun onReleased(refreshLayout: RefreshLayout, height: Int, maxDragHeight: Int) {}

    override fun onFinish(refreshLayout: RefreshLayout, success: Boolean): Int {
        // Tells the layout to wait 500 ms after loading finishes before the footer closes.
        return 500
    }

    override fun setNoMoreData(noMoreData: Boolean): Boolean {
        // Hands the flag back to the layout unchanged.
        return noMoreData
    }

    override fun onHorizontalDrag(
        percentX: Float,
        offsetX: Int,
        offsetMax: Int
    ) {
    }

    override fun isSupportHorizontalDrag(): Boolean {
        return false
    }
}
