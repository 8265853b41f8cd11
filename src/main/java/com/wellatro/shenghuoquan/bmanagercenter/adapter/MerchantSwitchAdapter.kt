/*
 * Shows a list of life accounts to pick from. Each row shows the account name, a status tag styled
 * by its category, and a check mark on the account whose id matches curLifeAccountId. The given
 * list is copied once into data. onCreateViewHolder inflates and binds each row layout.
 * onBindViewHolder fills the row and passes taps to the optional listener along with the row's
 * position and item.
 */
package com.wellatro.shenghuoquan.bmanagercenter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.wellatro.bcommon.bean.LifeAccountItemBean
import com.wellatro.shenghuoquan.bmanagercenter.R
import app.ui.binding.LifeAccountSelectItemBinding
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager

class MerchantSwitchAdapter(
    private val curLifeAccountId: String,
    dataList: List<LifeAccountItemBean.Response>?,
    val listener: MerchantClickListener?
) : RecyclerView.Adapter<MerchantSwitchAdapter.MerchantViewHolder>() {

    /**
     * The copy is made on first access, so later changes to dataList are not seen here, and a null
     * dataList gives an empty list.
     */
    val data: ArrayList<LifeAccountItemBean.Response> by lazy {
        ArrayList<LifeAccountItemBean.Response>().apply {
            dataList?.let {
                addAll(it)
            }
        }
    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: MerchantViewHolder, position: Int) {
        val response = data[position]
        holder.viewBinding.tvLifeAccountName.text = response.life_account_name
        with(holder.viewBinding.tvLifeAccountStatus) {
            this.text = response.tag.tag_text
            // tag_key is mapped to a tag category by LifeAccountManager. The three authenticated
            // categories share blue styling with the else branch, so any unmapped tag is styled
            // like an authenticated account.
            when (LifeAccountManager.getLifeAccountTag(response.tag.tag_key)) {
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_AUDIT_UNDER -> {
                    setBackgroundResource(R.drawable.shape_life_account_status_audit)
                    setTextColor(ContextCompat.getColor(context, R.color.color_FFF26E3D))
                }
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_COMMON_ENTERPRISE_AUTH,
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_INDIVIDUAL_BUSINESS_AUTH,
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_PERSONAL_AUTH -> {
                    setBackgroundResource(R.drawable.shape_life_account_status_auth)
                    setTextColor(ContextCompat.getColor(context, R.color.color_FF1852F1))
                }
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT -> {
                    setBackgroundResource(R.drawable.shape_life_account_status_reject)
                    setTextColor(ContextCompat.getColor(context, R.color.color_FFFF3A3A))
                }
                LifeAccountManager.LifeAccountTag.LIFE_ACCOUNT_TAG_NOT_AUTH -> {
                    setBackgroundResource(R.drawable.shape_life_account_status_unauth)
                    setTextColor(ContextCompat.getColor(context, R.color.color_333333))
                }
                else ->{
                    setBackgroundResource(R.drawable.shape_life_account_status_auth)
                    setTextColor(ContextCompat.getColor(context, R.color.color_FF1852F1))
                }
            }
        }
        // Visibility is set in both cases because holders are reused; setting only VISIBLE would
        // leave stale check marks on recycled rows.
        holder.viewBinding.ivLifeAccountSelect.visibility =
            if (response.life_account_id == curLifeAccountId) View.VISIBLE else View.GONE

        // The position and item are captured at bind time, and taps do nothing when no listener
        // was supplied.
        holder.viewBinding.root.setOnClickListener {
            listener?.onItemClick(it, position, response)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MerchantViewHolder {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        val viewBinding = LifeAccountSelectItemBinding.bind(
            LayoutInflater.from(parent.context).inflate(R.layout.item_merchant_switch, parent, false)
        )
        return MerchantViewHolder(viewBinding.root, viewBinding)
    }

    interface MerchantClickListener {
        fun onItemClick(v: View, position: Int, response: LifeAccountItemBean.Response)
    }


    /**
     * The holder keeps the binding so binding a row can reach its views directly.
     */
    class MerchantViewHolder(itemView: View, val viewBinding: LifeAccountSelectItemBinding) :
        RecyclerView.ViewHolder(itemView)

}
