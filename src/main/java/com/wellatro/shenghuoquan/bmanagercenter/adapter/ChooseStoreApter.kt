/*
 * Binds shop entries to list rows that show the name, the address and a checked or unchecked icon
 * taken from each item's isSelected flag. Tapping the icon, the name or the address flips that
 * flag on the item itself and rebinds the row, so the selection lives in the data rather than in
 * the views. The edit icon opens EditStoreActivity and passes the shop's fields as intent extras.
 */
package com.wellatro.shenghuoquan.bmanagercenter.adapter

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.util.ViewUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.GetShopListBean
import com.wellatro.shenghuoquan.bmanagercenter.ui.store.EditStoreActivity

class ChooseStoreApter: BaseQuickAdapter<GetShopListBean, BaseViewHolder>(R.layout.layout_choose_store_list_item) {

    override fun convert(holder: BaseViewHolder, item: GetShopListBean) {
        // Row position at bind time, captured by the toggle handlers below.
        val position = holder.layoutPosition
        val tvStoreName = holder.getView<TextView>(R.id.tv_store_name)
        val tvStoreAddress = holder.getView<TextView>(R.id.tv_store_address)
        tvStoreName.setText(item.shop_name)
        tvStoreAddress.setText(item.address)
        val ivStoreSelect = holder.getView<ImageView>(R.id.iv_store_select)
        if (item.isSelected) {
            ivStoreSelect.setBackground(ContextCompat.getDrawable(this.context, R.drawable.icon_protocol_checked))
        } else {
            ivStoreSelect.setBackground(ContextCompat.getDrawable(this.context, R.drawable.icon_protocol_unchecked))
        }

        // All three targets share one toggle, so a tap on either text or the icon selects or
        // deselects the shop.
        ViewUtils.setSafeClickListener(ivStoreSelect){
            toggleSelected(item,position);
        }

        ViewUtils.setSafeClickListener(tvStoreName){
            toggleSelected(item,position);
        }
        ViewUtils.setSafeClickListener(tvStoreAddress){
            toggleSelected(item,position);
        }

        val ivEdit = holder.getView<View>(R.id.iv_store_edit)
        ViewUtils.setSafeClickListener(ivEdit){
            // These keys must match what EditStoreActivity reads. From this adapter, "from" is
            // always "fromEditStore".
            var intent = Intent(this.context,EditStoreActivity :: class.java)
            intent.putExtra("shop_name",item.shop_name)
            intent.putExtra("shop_id",item.shop_id)
            intent.putExtra("sub_shop_id",item.sub_shop_id)
            intent.putExtra("address",item.address)
            intent.putExtra("phone",item.phone)
            intent.putExtra("latitude",item.latitude)
            intent.putExtra("longitude",item.longitude)
            intent.putExtra("from","fromEditStore")
            this.context.startActivity(intent)
        }

    }

    private fun toggleSelected(itemBean: GetShopListBean,position:Int){
        // Flipping the flag alone does not repaint the row. notifyItemChanged reruns convert,
        // which picks the icon from the new value.
        itemBean.isSelected = !itemBean.isSelected
        notifyItemChanged(position)
    }

}
