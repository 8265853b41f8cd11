/*
 * A RecyclerView adapter for pickup points. Each row is bound to its point, the shared selected
 * id, the checkable flag and a new PickupPointCallback. selectedId and checkable are read only at
 * bind time and their setters do not notify, so a change shows only after rows rebind, e.g. via
 * replaceData. BottomSpaceItemDecoration spaces the rows.
 */
package com.wellatro.shenghuoquan.buserorder.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.PickupPoint
import com.wellatro.utils.DensityUtil
import order.databinding.PickupPointItemBinding
import order.ui.PickupPointCallback

class PickupPointListAdapter internal constructor(data: MutableList<PickupPoint>?) :
    RecyclerView.Adapter<PickupPointListAdapter.PickupPointViewHolder>() {
    /**
     * 0 stands for no selection, and setSelectedId maps null to it.
     */
    private var selectedId = 0L
    private var checkable = false

    private val data by lazy { mutableListOf<PickupPoint>() }

    init {
        if (data != null) {
            this.data.addAll(data)
        }
    }

    fun setCheckable(checkable: Boolean) {
        this.checkable = checkable
    }

    /**
     * This does not refresh visible rows.
     */
    fun setSelectedId(id: Long?) {
        selectedId = id ?: 0L
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickupPointViewHolder {
        val binding = DataBindingUtil.inflate<PickupPointItemBinding>(
            LayoutInflater.from(parent.context),
            R.layout.border_item_pickup_point_list,
            parent,
            false
        )
        return PickupPointViewHolder(binding.root, binding)
    }

    override fun onBindViewHolder(holder: PickupPointViewHolder, position: Int) {
        holder.binding.setViewModel(PickupPointCallback())
        holder.binding.setPickupPoint(data[position])
        // Every row receives the same id.
        holder.binding.setPickupPointId(selectedId)
        // The checkable flag is passed as "selected", so it is the same for all rows.
        holder.binding.setSelected(checkable)
    }

    override fun getItemCount(): Int = data.size

    /**
     * A null list is ignored and an empty one clears the rows. Removal uses the old size before
     * clearing and insertion the new size after adding.
     */
    internal fun replaceData(pickupPoints: List<PickupPoint>?) {
        if (pickupPoints != null) {
            this.notifyItemRangeRemoved(0, this.data.size)
            data.clear()
            this.data.addAll(pickupPoints)
            this.notifyItemRangeInserted(0, this.data.size)
        }
    }

    internal class BottomSpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // This adds 28dp below every row, including the last.
            outRect.bottom = DensityUtil.dp2px(28f)
        }
    }

    class PickupPointViewHolder constructor(itemView: View, val binding: PickupPointItemBinding) :
        RecyclerView.ViewHolder(itemView)
}
