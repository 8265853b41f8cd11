/*
 * Builds a horizontal row of numbered thumbnail slots for recorded clips and tracks which slot is
 * selected. initCount inflates the slots and wires their clicks. After that, setSelected,
 * updateThumbnail and user taps all address slots by child index, so initCount must run first.
 * Taps and setSelected share a single selectedPosition, and showRerecordFloat and
 * hideRerecordFloat keep the highlighted slot in step with it. When showReTake is set, the
 * selected slot replaces its number with a retake overlay.
 */
package com.wellatro.yac.ftvideoclip.widget

import android.content.Context
import android.graphics.Bitmap
import android.media.ThumbnailUtils
import android.provider.MediaStore
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.wellatro.yac.ftvideoclip.R

class RecordProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    companion object {
        const val TAG = "RecordProgressView"
        const val STYLE_THUMBNAIL = 0
        const val STYLE_NORMAL = 1
    }

    @Retention(AnnotationRetention.SOURCE)
    @Target(AnnotationTarget.FIELD, AnnotationTarget.VALUE_PARAMETER)
    annotation class ProgressStyle

    /**
     * Gap between neighbouring slots, converted from 10dp to pixels once, when the view is
     * constructed.
     */
    private var progressMargin = dpTopPx(10)
    private var showReTake = false
    private var currentStyle = STYLE_THUMBNAIL
    var itemClickable = false
    /**
     * Receives the tapped slot index and whether that slot was already selected before the tap;
     * only taps call it, setSelected does not.
     */
    private var clickListener: ((index: Int, isSelected: Boolean) -> Unit)? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_HORIZONTAL
    }

    /**
     * Converts dp to pixels using the screen density and truncates the result, e.g. 10dp at
     * density 2.75 gives 27.5, which is stored as 27.
     */
    private fun dpTopPx(dpValue: Int): Int {
        val scale = context.resources.displayMetrics
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue.toFloat(), scale).toInt()
    }

    /**
     * Index of the highlighted slot, or -1 while nothing is selected.
     */
    private var selectedPosition = -1
    /**
     * Appends count slots numbered from 1; showReTake is stored for later highlight changes rather
     * than applied here.
     */
    fun initCount(count: Int, showReTake: Boolean) {
        this.showReTake = showReTake
        for (i in 0 until count) {
            val view = LayoutInflater.from(context).inflate(R.layout.layout_thumbnail, this, false)
            view.layoutParams = (view.layoutParams as LayoutParams).apply {
                // Only the last slot has no end margin, so with count 3 the margins are 10dp, 10dp
                // and 0.
                marginEnd = if (i != count - 1) progressMargin else 0
            }
            val indexText = view.findViewById<TextView>(R.id.tv_index)
            indexText.text = (i + 1).toString()

            val thumbnailView = view.findViewById<ImageView>(R.id.iv_thumbnail)
            thumbnailView.setImageResource(R.drawable.empty_pic)
            view.setOnClickListener {
                // Taps are ignored entirely while itemClickable is false, so the selection cannot
                // change by touch.
                if (!itemClickable) {
                    return@setOnClickListener
                }
                // Before the highlight moves, the old slot's background and number are restored.
                if (selectedPosition != -1 && i != selectedPosition) {
                    //取消上一个
                    hideRerecordFloat(selectedPosition)
                }
                // A second tap on the selected slot keeps it selected and reports true, the retake
                // case.
                if (i == selectedPosition) {
                    ///对选中的再次选择，可重拍
                    clickListener?.invoke(i, true)
                } else {
                    selectedPosition = i
                    showRerecordFloat(selectedPosition)
                    clickListener?.invoke(i, false)
                }
            }

            addView(view)
        }
    }

    /**
     * Programmatic selection: negative positions and the current selection are ignored, and no
     * listener is notified.
     */
    fun setSelected(position: Int) {
        if (position < 0) {
            return
        }
        if (position == selectedPosition) {
            return
        }
        if (selectedPosition >= 0) {
            //取消上一个
            hideRerecordFloat(selectedPosition)
        }
        selectedPosition = position
        showRerecordFloat(selectedPosition)
    }

    fun setStyle(style: Int) {
        this.currentStyle = style
    }

    private fun showThumbnail(parent: FrameLayout, path: String) {
        // Decodes a frame of the video at path on the calling thread; a null result leaves the
        // image view empty.
        val bmp: Bitmap? = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND)
        val thumbnailView = parent.findViewById<ImageView>(R.id.iv_thumbnail)
        thumbnailView.setImageBitmap(bmp)
    }

    fun setOnItemClickListener(listener: (index: Int, isSelected: Boolean) -> Unit) {
        this.clickListener = listener
    }

    /**
     * Indexes at or past the child count are ignored; a null or empty path restores the
     * placeholder picture.
     */
    fun updateThumbnail(index: Int, thumbnailPath: String?) {
        if (index >= this.childCount) {
            return
        }
        // Each slot root is cast to FrameLayout, so the inflated slot layout must have a
        // FrameLayout as its root.
        val parent = this.getChildAt(index) as FrameLayout
        if (thumbnailPath.isNullOrEmpty()) {
            showEmptyDrawable(parent, index)
        } else {
            showThumbnail(parent, thumbnailPath)
        }
    }

    private fun showEmptyDrawable(parent: FrameLayout, index: Int) {
        val thumbnailView = parent.findViewById<ImageView>(R.id.iv_thumbnail)
        thumbnailView.setImageResource(R.drawable.empty_pic)
    }

    private fun showRerecordFloat(index: Int) {
        val rootView = this.getChildAt(index) as FrameLayout
        val backgroundView = rootView.findViewById<FrameLayout>(R.id.fl_background)
        backgroundView.setBackgroundResource(R.drawable.thumbnail_selected_bg)
        if (showReTake) {
            val showRerecord = rootView.findViewById<LinearLayout>(R.id.ll_rerecord)
            // The let block returns VISIBLE, so the retake overlay is shown.
            showRerecord.visibility = GONE.let { VISIBLE }
            val showIndex = rootView.findViewById<TextView>(R.id.tv_index)
            showIndex.visibility = GONE
        }
    }

    /**
     * Reverses showRerecordFloat; the overlay and number are toggled only when showReTake is set,
     * matching how they were changed.
     */
    private fun hideRerecordFloat(index: Int) {
        val rootView = this.getChildAt(index) as FrameLayout
        val backgroundView = rootView.findViewById<FrameLayout>(R.id.fl_background)
        backgroundView.setBackgroundResource(R.drawable.thumbnail_unselected_bg)
        if (showReTake) {
            val hideRerecord = rootView.findViewById<LinearLayout>(R.id.ll_rerecord)
            hideRerecord.visibility = GONE
            val hideIndex = rootView.findViewById<TextView>(R.id.tv_index)
            hideIndex.visibility = VISIBLE
        }
    }
}
