package com.wellatro.bcommon.refresh

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.wellatro.bcommon.R
import i.d0.a.b.b.a.d
import i.d0.a.b.b.a.e
import i.d0.a.b.b.a.f
import i.d0.a.b.b.b.b

class CustomHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), d {

    /**
     * The cast in init throws ClassCastException if the iv_loading drawable is not an
     * AnimationDrawable.
     */
    private lateinit var loadingAnimation: AnimationDrawable
    private val tag = "CustomHeader"


    init {
        inflate(context, R.layout.layout_refresh, this)
        loadingAnimation = (findViewById<ImageView>(R.id.iv_loading).drawable) as AnimationDrawable
    }

    override fun d(
        refreshLayout: f, oldState: RefreshState, newState: RefreshState
    ) {
        // Only the RefreshFinish-to-None transition stops the animation and rewinds it to frame 0,
        // so the next refresh starts from the first frame.
        if (oldState == RefreshState.RefreshFinish && newState == RefreshState.None) {
            loadingAnimation.stop() // 停止动画
            loadingAnimation.selectDrawable(0) // 恢复初始状态
        }
    }

    override fun e(refreshLayout: f, height: Int, maxDragHeight: Int) {
        // Starts the animation on every call; it is stopped only by the RefreshFinish-to-None
        // transition.
        loadingAnimation.start() // 触发动画
    }

    override fun getView(): View {
        return this
    }

    override fun h(): b {
        return b.d
    }

    override fun setPrimaryColors(vararg colors: Int) {}

    override fun c(kernel: e, height: Int, maxDragHeight: Int) {}

    override fun j(
        isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int
    ) {
    }

    override fun f(refreshLayout: f, height: Int, maxDragHeight: Int) {
    }

    override fun b(refreshLayout: f, success: Boolean): Int {
        return 500
    }

    override fun g(
        percentX: Float,
        offsetX: Int,
        offsetMax: Int
    ) {
    }

    override fun i(): Boolean {
        return false
    }
}
