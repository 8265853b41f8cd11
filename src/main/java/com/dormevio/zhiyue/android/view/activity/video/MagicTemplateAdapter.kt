/*
 * Shows VideoEffectBvo.DataDTO items as rows with a cover image, a download icon and a selection
 * frame, and logs each bound row to UiEventTracker under clipId. A tap marks only the tapped item
 * as selected in the shared items list, redraws every row, then passes the item to onItemClick.
 * The selection flag lives on the DTOs themselves, so each bind reads it back from the data rather
 * than from the view.
 */
package com.dormevio.zhiyue.android.view.activity.video

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.db2.MagicDao
import app.tracking.UiEventTracker
import app.comment.panel.BaseListAdapter
import app.common.ui.gone
import app.common.ui.visible
import com.dormevio.zhiyue.android.ZhiyueApplication
import com.dormevio.zhiyue.android.model.VideoEffectBvo
import com.guanquan.R
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide

/**
 * 魔术素材选择Adapter
 */
class MagicTemplateAdapter(
    context: Context,
    var clipId: String,
    var onItemClick: (VideoEffectBvo.DataDTO) -> Unit
) : BaseListAdapter<VideoEffectBvo.DataDTO>(context) {
    /**
     * Lazy, so the DAO is built on the first bind that needs it. It is built from the application
     * instance, not the adapter's context.
     */
    val dbMagicManager: MagicDao by lazy {
        MagicDao(ZhiyueApplication.getInstance())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.layout_magic_item, parent, false)
        return MagicItemHolder(view)
    }

    /**
     * The safe cast leaves holders of any other type unbound instead of throwing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? MagicItemHolder)?.bindData(items[position], position)
    }

    /**
     * Inner so rows can read the adapter's context, items and dbMagicManager. The download icon
     * shows only when MagicDao has no record for the item's id.
     */
    inner class MagicItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bindData(dataDTO: VideoEffectBvo.DataDTO, position: Int) {
            // 加载素材封面
            Glide.with(context)
                .load(dataDTO.img)
                .apply(RequestOptions.centerCropTransform())
                .into(itemView.findViewById<ImageView>(com.dormevio.zhiyue.android.R.id.template_img))

            // 素材下载状态
            itemView.findViewById<ImageView>(com.dormevio.zhiyue.android.R.id.icon_download)
                .visible(dbMagicManager.findById(dataDTO.id.toString()) == null)

            // 素材选中状态
            itemView.findViewById<View>(com.dormevio.zhiyue.android.R.id.frame_selected).gone(!dataDTO.select)

            // This runs on every bind, so a row scrolled back into view reports the same id again.
            UiEventTracker.viewCard(
                "TAKE_VIDEO_PAGE",
                clipId,
                "magic_effects",
                dataDTO.id.toString()
            )
            // The listener captures this bind's position. It is replaced on each rebind, which the
            // full refresh below triggers.
            itemView.setOnClickListener {
                // 设置选中
                items.forEachIndexed { index, templateDTO ->
                    templateDTO.select = index == position
                }
                // A full refresh is needed because the row that was selected before must also hide
                // its frame.
                notifyDataSetChanged()
                // This runs after the loop, so the callback already sees dataDTO.select set to
                // true.
                onItemClick(dataDTO)
            }
        }
    }
}
