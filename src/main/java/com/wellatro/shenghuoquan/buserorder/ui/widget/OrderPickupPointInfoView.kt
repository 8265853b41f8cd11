/*
 * Shows a pickup point through PlaceListBinding and lets the user call it. When PhoneViewModel
 * emits a number, the view requests the CALL_PHONE permission and, if it is granted, opens the
 * dialer with that number. Observers are registered during construction, while setPickupPoint
 * supplies the data and listener. Until setPickupPoint runs, the listener is null and no callback
 * fires.
 */
package com.wellatro.shenghuoquan.buserorder.ui.widget

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import order.databinding.PlaceListBinding
import order.ui.PhoneViewModel
import com.wellatro.bcommon.utils.ToastUtils
import com.wellatro.shenghuoquan.buserorder.R
import com.wellatro.shenghuoquan.buserorder.dto.PlaceList
import com.tbruyelle.rxpermissions3.RxPermissions

class OrderPickupPointInfoView : ConstraintLayout {

    private var listener: OrderPickupPointInfoListener? = null
    private val viewModel by lazy { PhoneViewModel() }

    private val binding = DataBindingUtil.inflate<PlaceListBinding>(
        LayoutInflater.from(context), R.layout.border_view_order_pickup_point_info, this, true
    )

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        observeViewModel()
    }

    private fun observeViewModel() {
        // The context must be both a LifecycleOwner and a FragmentActivity, otherwise these casts
        // throw.
        viewModel.phone.observe(context as LifecycleOwner, { phone ->
            if (phone.isNullOrEmpty()) {
                // A null or empty number stops here, so there is no permission prompt and no
                // onCallPhone2.
                return@observe
            }
            // Ask for the call permission before opening the dialer
            RxPermissions(context as FragmentActivity).request(Manifest.permission.CALL_PHONE)
                .subscribe {
                    if (it) {
                        val intent = Intent(Intent.ACTION_DIAL).also {
                            it.data = Uri.parse("tel:$phone")
                        }
                        context.startActivity(intent)
                    } else {
                        ToastUtils.showShortSafe("请在设置里同意相关权限")
                    }

                }
            // Called once the request is started, whether or not the permission is granted.
            listener?.onCallPhone2()
        })
    }

    fun setPickupPoint(dto: PlaceList?, listener: OrderPickupPointInfoListener?) {
        binding.setPresenter(viewModel)
        // A null dto is handed to the binding unchanged.
        binding.setPlaceList(dto)
        this.listener = listener
    }

    interface OrderPickupPointInfoListener {
        fun onCallPhone2()
    }
}
