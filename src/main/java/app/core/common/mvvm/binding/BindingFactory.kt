package app.core.common.mvvm.binding

import android.app.Activity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.order.databinding.BindingVariables
import app.webbinding.DataBindingIds

/** Sets the layout as the activity's content and hands the view model to its binding. */
object BindingFactory {

    fun <V : ViewDataBinding> create(activity: Activity, layoutId: Int, viewModel: Any?): V {
        val binding: V = DataBindingUtil.setContentView(activity, layoutId)
        // The order layouts take the view model as "viewModel", the web layout under its own id.
        if (!binding.setVariable(BindingVariables.viewModel, viewModel)) {
            binding.setVariable(DataBindingIds.VERSION, viewModel)
        }
        if (activity is LifecycleOwner) {
            binding.lifecycleOwner = activity
        }
        return binding
    }
}
