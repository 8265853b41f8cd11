/*
 * Shows BottomSelectBean items as rows of text and reports a tapped row to an optional listener.
 * The constructor copies the given list into the adapter's own backing list. The RecyclerView
 * reads the row count and row text through getData, and each bound row gets a click handler that
 * carries its position and item.
 */
package com.wellatro.shenghuoquan.bmanagercenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.ItemBottomSelectBinding
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.bean.BottomSelectBean
import java.util.ArrayList

class BottomSelectAdapter<T : BottomSelectBean>(
    list: ArrayList<T>?,
    private val listener: ItemSelectListener<T>?
) : RecyclerView.Adapter<BottomSelectAdapter.BottomSelectViewHolder>() {

    /**
     * Backing list owned by the adapter. It starts empty, so a null constructor list leaves zero
     * rows.
     */
    private val mData: ArrayList<T> by lazy {
        ArrayList<T>()
    }

    init {
        list?.run {
            getData().addAll(list)
        }
    }

    override fun onBindViewHolder(holder: BottomSelectViewHolder, position: Int) {
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = getData()[position].item
        holder.itemView.setOnClickListener {
            // The position and item are the ones from this bind. With no listener, the tap does
            // nothing.
            listener?.onItemSelected(it, position, getData()[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BottomSelectViewHolder {
        return getSelectViewHolder(parent)
    }

    override fun getItemCount() =getData().size

    private fun getSelectViewHolder(parent: ViewGroup): BottomSelectViewHolder {
        val view: ItemBottomSelectBinding = ItemBottomSelectBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return BottomSelectViewHolder(view.root)
    }

    interface ItemSelectListener<T> {
        fun onItemSelected(view: View, position: Int, item: T)
    }

    /**
     * 获取 Adapter 数据集合
     */
    fun getData(): ArrayList<T> {
        // Returns the live list, not a copy, so changes made through it appear only after a notify
        // call.
        return mData
    }


    class BottomSelectViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

}
