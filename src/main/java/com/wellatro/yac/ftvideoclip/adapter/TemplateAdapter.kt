/*
 * Feeds a RecyclerView with Template entries, picking one of two row layouts from each template's
 * type string. Callers fill the list through setData or addData, and getItemViewType then decides
 * for each position whether the row is a placeholder or a full card. Full cards get their text and
 * image from TemplateViewHolder.setData, plus click handlers that open TemplateDetailActivity with
 * the row's position as the template index. A card tap also reports the template's type to
 * CameraContext.sceneAction when one is set.
 */
package com.wellatro.yac.ftvideoclip.adapter

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.wellatro.yac.ftvideoclip.CameraContext
import com.wellatro.yac.ftvideoclip.R
import com.wellatro.yac.ftvideoclip.template.Template
import com.wellatro.yac.ftvideoclip.ui.ChooseSceneActivity
import com.wellatro.yac.ftvideoclip.ui.TemplateDetailActivity
import com.wellatro.yac.ftvideoclip.utils.ResourceUtils
import com.wellatro.yac.ftvideoclip.utils.TimeUtil


class TemplateAdapter() : RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder>() {

    /**
     * Backing list read by getItemCount, getItemViewType and onBindViewHolder; only the setData
     * and addData methods change it.
     */
    private val templates = ArrayList<Template>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        // The viewType comes from getItemViewType, so only a template whose type is exactly "NONE"
        // gets the placeholder layout.
        return if (viewType == TemplateType.NONE.value) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_template_none, parent, false)
            TemplateViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_template, parent, false)
            TemplateViewHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return templates.size
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        // Rows of NONE type are left unbound and get no click listeners.
        if (getItemViewType(position) == TemplateType.DEFAULT.value) {
            holder.setData(templates[position])
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Tapping the card reuses the button's handler, so both paths open the detail
                    // screen, but only the card tap notifies sceneAction.
                    holder.itemView.findViewById<Button>(R.id.bt_use).callOnClick()
                    CameraContext.sceneAction?.onItemCardClick(templates[position].type)
                }
            })
            holder.itemView.findViewById<Button>(R.id.bt_use).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    // The listener casts the view's context to ChooseSceneActivity, so this
                    // adapter must be hosted by that activity for the result to come back under
                    // its REQUEST_CODE.
                    val intent = Intent(v!!.context, TemplateDetailActivity::class.java)
                    intent.putExtra("TEMPLATE_INDEX", position)
                    (v.context as ChooseSceneActivity).startActivityForResult(
                        intent,
                        ChooseSceneActivity.REQUEST_CODE
                    )
                }
            })
        }
    }

    /**
     * Replaces the whole list and redraws every row; passing an empty list empties the view.
     */
    fun setData(list: ArrayList<Template>) {
        templates.clear()
        templates.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Appends to the list without removing anything, so repeated calls with the same templates
     * show them twice.
     */
    fun addData(list: ArrayList<Template>) {
        templates.addAll(list)
        notifyDataSetChanged()
    }

    fun addData(template: Template) {
        templates.add(template)
        notifyDataSetChanged()
    }

    /**
     * The match is case-sensitive, so "none" or any other string, including an empty one, maps to
     * DEFAULT.
     */
    override fun getItemViewType(position: Int): Int {
        return when (templates[position].type) {
            "NONE" -> TemplateType.NONE.value
            else -> TemplateType.DEFAULT.value
        }
    }

    class TemplateViewHolder(val containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        fun setData(template: Template) {
            containerView.findViewById<TextView>(R.id.tv_duration).text =
                TimeUtil.Companion.formatDuration(template.duration)
            containerView.findViewById<TextView>(R.id.tv_scene_name).text = template.name
            containerView.findViewById<TextView>(R.id.tv_slice_count).text =
                template.sliceCount.toString()

            // Holders are recycled, so any Glide load still pending for this ImageView is
            // cancelled first; otherwise an old row's image could land on this template.
            Glide.with(containerView.findViewById<ImageView>(R.id.iv_scene).context)
                .clear(containerView.findViewById<ImageView>(R.id.iv_scene))
            // Background URL takes precedence over the horizontal image; fall back to the default drawable
            if (template.background.isNullOrEmpty()
                && template.horizontalImage.isNullOrEmpty()
            ) {
                containerView.findViewById<ImageView>(R.id.iv_scene)
                    .setImageResource(R.drawable.icon_temp_theme_item)
            } else if (!template.background.isNullOrEmpty()) {
                val backgroundUrl = template.background!!
                Glide.with(containerView.findViewById<ImageView>(R.id.iv_scene).context)
                    .load(backgroundUrl)
                    .placeholder(R.drawable.icon_temp_theme_item)
                    .into(containerView.findViewById<ImageView>(R.id.iv_scene))
            } else {
                // This branch runs only when background is empty and horizontalImage is not, so
                // the let block always executes here.
                template.horizontalImage?.let {
                    ResourceUtils.INSTANCE.setImageResource(
                        containerView.findViewById<ImageView>(R.id.iv_scene).context,
                        it, containerView.findViewById<ImageView>(R.id.iv_scene),
                        R.drawable.icon_temp_theme_item
                    )
                }
            }
        }
    }
}
