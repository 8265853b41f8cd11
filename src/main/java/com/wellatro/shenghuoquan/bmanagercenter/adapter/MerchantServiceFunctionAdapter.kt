/*
 * Shows the visible functions of one service group as icon-and-name cells and passes a tapped
 * function to an optional listener. Filtering happens once, at construction, so later changes to
 * the source list are not seen. Each holder carries its own binding, and onBindViewHolder uses
 * that binding rather than the shared field.
 */
package com.wellatro.shenghuoquan.bmanagercenter.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.MerchantServiceFunctionBinding
import com.bumptech.glide.Glide
import com.wellatro.bcommon.http.bean.GetCommonConfigBean.Function
import java.util.ArrayList

class MerchantServiceFunctionAdapter(
    val context: Context,
    functions: List<Function>?,
    val listener: FunctionClickListener?,
) : RecyclerView.Adapter<MerchantServiceFunctionAdapter.FunctionViewHolder>() {
    private val serviceData by lazy {
        ArrayList<Function>()
    }

    /**
     * Only entries with show == 1 are kept, and a null list gives zero cells.
     */
    init {
        functions?.forEach {
            if (it.show == 1) {
                serviceData.add(it)

            }
        }
    }

    override fun onBindViewHolder(holder: FunctionViewHolder, position: Int) {
        val function = serviceData[position]
        // An empty iconUrl skips the Glide load and leaves the icon view as it is.
        if (function.iconUrl.isNotEmpty()) {
            Glide.with(context).load(function.iconUrl)
                .into(holder.viewBinding.ivService)
        }

        holder.viewBinding.tvService.text = function.functionName
        holder.viewBinding.root.setOnClickListener {
            listener?.onFunctionClick(it, position, function)
        }

    }

    override fun getItemCount(): Int {
        return serviceData.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FunctionViewHolder {
        // Each new holder overwrites this field. The holder keeps its own reference, so binding
        // never reads this field.
        viewBinding = MerchantServiceFunctionBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return FunctionViewHolder(viewBinding.root, viewBinding)
    }

    interface FunctionClickListener{
        fun onFunctionClick(view: View, position: Int, function: Function)
    }


    private lateinit var viewBinding: MerchantServiceFunctionBinding

    class FunctionViewHolder(itemView: View, val viewBinding: MerchantServiceFunctionBinding) : RecyclerView.ViewHolder(itemView)
}
