/*
 * Shows service groups, each as a title above a four-column grid of its functions, and forwards
 * any function tap to a single listener. Groups are filtered on show == 1 both in the constructor
 * and in setGroupData. Every bind builds a new GridLayoutManager and
 * MerchantServiceFunctionAdapter for the group, so the nested grid reflects the group's function
 * list at bind time.
 */
package com.wellatro.shenghuoquan.bmanagercenter.adapter

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MerchantServiceGroupBinding
import com.wellatro.bcommon.http.bean.GetCommonConfigBean.Item
import com.wellatro.utils.DensityUtil
import java.util.ArrayList

class MerchantServiceGroupAdapter(
    val context: Context,
    items: List<Item>?,
    private val listener: MerchantServiceFunctionAdapter.FunctionClickListener?,
) : RecyclerView.Adapter<MerchantServiceGroupAdapter.GroupViewHolder>() {
    private val groupData: ArrayList<Item> by lazy { ArrayList<Item>() }

    init {
        items?.forEach {
            if (it.show == 1) {
                groupData.add(it)
            }
        }
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groupData[position]
        holder.viewBinding.tvTitle.text = group.groupName

        val rvService = holder.viewBinding.rvService
        rvService.layoutManager = GridLayoutManager(context, 4)
        // Every inner adapter gets this adapter's listener. For example, a group with six visible
        // functions shows two grid rows, four cells and then two.
        rvService.adapter = MerchantServiceFunctionAdapter(context, group.functions, listener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        viewBinding = MerchantServiceGroupBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return GroupViewHolder(viewBinding.root, viewBinding).apply {
            // Holders are marked not recyclable, so RecyclerView does not reuse them for other
            // positions.
            this.setIsRecyclable(false)
        }
    }

    private lateinit var viewBinding: MerchantServiceGroupBinding

    override fun getItemCount(): Int {
        return groupData.size
    }

    fun setGroupData(data: List<Item>?){
        // The list is cleared first, so null or an all-hidden list leaves zero groups.
        groupData.clear()
        data?.forEach {
            if (it.show == 1) {
                groupData.add(it)
            }
        }
        notifyDataSetChanged()
    }

    class GroupViewHolder(itemView: View, val viewBinding: MerchantServiceGroupBinding) : RecyclerView.ViewHolder(itemView)

    class ItemSpaceDecoration : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // Adds 10dp below each item it decorates, converted to pixels.
            outRect.bottom = DensityUtil.dp2px(10f)
        }
    }

}
