package com.wellatro.bcommon.widget

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.wellatro.bcommon.R

/**
 * Title bar of the merchant screens: a back button on the left, the title in the middle and an
 * action text on the right. Title and action text come from the layout attributes or the setters.
 */
class CommonTopBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Back-button listener. Without an override, the back button acts as the activity's back key.
     */
    interface Callback {
        /**
         * 顶部栏返回事件回调
         */
        fun onTopBarBackClick() {
            (this as? Activity)?.onBackPressed()
        }
    }

    /**
     * Back-button and action-button listener.
     */
    interface OnCommonTopBarCallback : Callback {
        /**
         * 右侧操作按钮点击回调
         */
        fun onRightClick() {
        }
    }

    private val backView = ImageView(context)
    private val titleView = TextView(context)
    private val actionView = TextView(context)

    private var backCallback: Callback? = null
    private var actionCallback: OnCommonTopBarCallback? = null

    init {
        val height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44f, resources.displayMetrics).toInt()
        val padding = height / 4
        minimumHeight = height

        backView.setImageResource(R.drawable.bcommon_icon_back)
        backView.setPadding(padding, padding, padding, padding)
        addView(backView, LayoutParams(height, height, Gravity.START or Gravity.CENTER_VERTICAL))

        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f)
        titleView.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        titleView.maxLines = 1
        addView(titleView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))

        actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        actionView.setTextColor(ContextCompat.getColor(context, R.color.color_333333))
        actionView.setPadding(padding, 0, padding, 0)
        actionView.gravity = Gravity.CENTER
        addView(actionView, LayoutParams(LayoutParams.WRAP_CONTENT, height, Gravity.END or Gravity.CENTER_VERTICAL))

        val ta = context.obtainStyledAttributes(attrs, R.styleable.CommonTopBarView)
        titleView.text = ta.getText(R.styleable.CommonTopBarView_CommonTopBarView_title_text)
        actionView.text = ta.getText(R.styleable.CommonTopBarView_CommonTopBarView_action_text)
        setBackVisibility(ta.getBoolean(R.styleable.CommonTopBarView_CommonTopBarView_back_visible, true))
        ta.recycle()
        actionView.visibility = if (actionView.text.isNullOrEmpty()) GONE else VISIBLE

        backView.setOnClickListener {
            val callback = backCallback
            if (callback != null) {
                callback.onTopBarBackClick()
            } else {
                (context as? Activity)?.onBackPressed()
            }
        }
        actionView.setOnClickListener { actionCallback?.onRightClick() }
    }

    /**
     * @param backCallback receives the back button; null keeps the activity's back key behaviour
     * @param actionCallback receives the action button on the right
     */
    fun setOnCommonTopBarCallback(backCallback: Callback?, actionCallback: OnCommonTopBarCallback?) {
        this.backCallback = backCallback
        this.actionCallback = actionCallback
    }

    fun setTitle(title: CharSequence?) {
        titleView.text = title
    }

    fun setTitleTextColor(color: Int) {
        titleView.setTextColor(color)
    }

    fun setBackImageResource(resId: Int) {
        backView.setImageResource(resId)
    }

    fun setBackVisibility(visible: Boolean) {
        backView.visibility = if (visible) VISIBLE else GONE
    }

    fun setActionVisibility(visible: Boolean) {
        actionView.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * A disabled action is shown faded and does not call back.
     */
    fun setActionEnable(enable: Boolean) {
        actionView.isEnabled = enable
        actionView.alpha = if (enable) 1f else 0.4f
    }

    fun setStatusBarColor(color: Int) {
        (context as? Activity)?.window?.statusBarColor = color
    }
}
