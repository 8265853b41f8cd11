/*
 * A BaseQuickAdapter that fills a coupon row's five text views and wires a throttled "use" button.
 * A click posts a BaseEvent holding the row's layout position and then finishes the hosting
 * activity.
 */
package com.wellatro.shenghuoquan.buserorder.adapter

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.CouponDto
import app.event.BaseEvent
import app.event.EventManagerHolder
import app.ext.clickThrottled

class VoucherAdapter : BaseQuickAdapter<CouponDto, BaseViewHolder>(R.layout.border_voucher_item) {
    override fun convert(holder: BaseViewHolder, item: CouponDto) {
        holder.getView<TextView>(R.id.tv_voucher_name).text = item.name
        holder.getView<TextView>(R.id.tv_voucher_amount).text = item.amount
        // Start and end times are joined with no separator.
        holder.getView<TextView>(R.id.tv_start_end_time).text = "${item.startTime}${item.endTime}"
        holder.getView<TextView>(R.id.tv_voucher_condition).text = item.scopeUse
        holder.getView<TextView>(R.id.tv_voucher_desc).text = item.desc

        holder.getView<View>(R.id.tv_use_immediately).clickThrottled {
            // This is a one-element list holding the clicked row's current layout position.
            val reload = ArrayList<Int>()
            reload.add(holder.layoutPosition)
            EventManagerHolder.getManager().post(BaseEvent("", reload))
            (context as Activity).finish()
        }
    }
}
