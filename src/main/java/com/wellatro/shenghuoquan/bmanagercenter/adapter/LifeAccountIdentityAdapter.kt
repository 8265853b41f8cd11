/*
 * Lists life accounts with a role badge and keeps one row highlighted as the current choice.
 * setData replaces the backing list and redraws. onBindViewHolder fills each row and restores the
 * highlight for the remembered item. A tap moves the highlight and forwards the row to the
 * listener given through setListener, which must be called before the first tap.
 */
package com.wellatro.shenghuoquan.bmanagercenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.listener.OnItemClickListener
import com.wellatro.bcommon.bean.LifeAccountItemBean
import com.wellatro.shenghuoquan.bmanagercenter.R
import java.util.ArrayList

class LifeAccountIdentityAdapter(val context: Context):
    RecyclerView.Adapter<LifeAccountIdentityAdapter.LifeAccountViewHolder>() {
    private val mData: ArrayList<LifeAccountItemBean.Response> by lazy {
        ArrayList<LifeAccountItemBean.Response>()
    }

    /**
     * This is lateinit, so a tap before setListener throws UninitializedPropertyAccessException.
     */
    private lateinit var mListener: OnItemClickListener<LifeAccountItemBean.Response>
    /**
     * Row view currently marked selected, kept so a tap can clear it directly without a rebind.
     */
    private var selectedView: View? = null
    /**
     * The chosen entry is matched by reference, so after setData with new objects no row matches
     * it until one is tapped.
     */
    private var selectedItem: LifeAccountItemBean.Response? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LifeAccountViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_life_account_identity, parent, false)
        return LifeAccountViewHolder(inflate)
    }

    override fun getItemCount(): Int {
        return getData().size
    }

    override fun onBindViewHolder(holder: LifeAccountViewHolder, position: Int) {
        val response = getData()[position]
        holder.itemView.findViewById<TextView>(R.id.tv_life_account).text = response.life_account_name

        val identity = holder.itemView.findViewById<TextView>(R.id.tv_life_identity)
        // role_type 1 gets the administrator label, the filled background and white text. Every
        // other value, such as 0 or 2, gets the employee label and styling.
        if (response.role_type==1) {
            identity.text = "超级管理员"
            identity.setBackgroundResource(R.drawable.bg_item_manager_selected_on)
            identity.setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFFFF))
        } else {
            identity.text = "普通员工"
            identity.setBackgroundResource(R.drawable.bg_item_manager_selected_off)
            identity.setTextColor(ContextCompat.getColor(context, R.color.color_FFEAAF35))
        }

        // Recycled views carry old state, so isSelected is reset on every bind, and selectedView
        // is re-pointed when this row holds the chosen item.
        holder.itemView.isSelected = response === selectedItem
        if (holder.itemView.isSelected) selectedView = holder.itemView
        holder.itemView.setOnClickListener {
            selectedView?.isSelected = false
            selectedView = holder.itemView
            selectedItem = response
            holder.itemView.isSelected = true
            mListener.onItemClick(it, position, response)
        }
    }

    class LifeAccountViewHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    fun setListener(listener: OnItemClickListener<LifeAccountItemBean.Response>) {
        this.mListener = listener
    }

    /**
     * 设置 Adapter 数据集合
     */
    fun setData(list: List<LifeAccountItemBean.Response>?) {
        // Null leaves the current rows untouched, while an empty list clears them.
        if (list == null) {
            return
        }
        getData().clear()
        getData().addAll(list)
        notifyDataSetChanged()
    }

    /**
     * 获取 Adapter 数据集合
     */
    fun getData(): ArrayList<LifeAccountItemBean.Response> {
        return mData
    }

}
