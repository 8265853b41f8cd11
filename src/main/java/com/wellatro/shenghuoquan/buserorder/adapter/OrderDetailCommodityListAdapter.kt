/*
 * A RecyclerView adapter that lists merged order items, binding each row's layout to its item and
 * a new CommodityImageBinder. The items are copied into the adapter's own list, so later changes
 * to the caller's list do not affect it. replaceData swaps all rows with removal and insertion
 * notifications, and TopSpaceItemDecoration adds spacing above each row.
 */
package com.wellatro.shenghuoquan.buserorder.adapter

import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.MergeOrderItem
import com.wellatro.utils.DensityUtil
import order.databinding.MergeOrderItemBinding
import order.ui.CommodityImageBinder

internal class OrderDetailCommodityListAdapter internal constructor (merge: MutableList<MergeOrderItem>?) : RecyclerView.Adapter<OrderDetailCommodityListAdapter.CommodityViewHolder>() {

    /**
     * A null constructor argument leaves this list empty.
     */
    private val data: MutableList<MergeOrderItem> by lazy { mutableListOf() }

    init {
        if (merge != null) {
            data.addAll(merge)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommodityViewHolder {
        val binding = DataBindingUtil.inflate<MergeOrderItemBinding>(LayoutInflater.from(parent.context), R.layout.border_item_order_detail_commodity_list, parent, false)
        return CommodityViewHolder(binding.root, binding)
    }

    override fun onBindViewHolder(holder: CommodityViewHolder, position: Int) {
        // A fresh binder is created on every bind, not once per holder.
        holder.binding.setViewModel(CommodityImageBinder())
        holder.binding.setMergeOrderItem(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * A null list keeps the current rows, while an empty list clears them. Removal is announced
     * with the old size before clearing and insertion with the new size after adding, so the
     * counts match what RecyclerView expects.
     */
    internal fun replaceData(orders: List<MergeOrderItem>?) {
        if (orders != null) {
            notifyItemRangeRemoved(0, data.size)
            data.clear()
            data.addAll(orders)
            notifyItemRangeInserted(0, data.size)
        }
    }

    class CommodityViewHolder constructor (itemView: View, val binding: MergeOrderItemBinding) : RecyclerView.ViewHolder(itemView)

    class TopSpaceItemDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // This applies to every row, including the first.
            outRect.top = DensityUtil.dp2px(16f)
        }
    }
}
