package app.core.common.mvvm

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.lifecycle.LifecycleOwner
import app.core.base.viewmodel.BaseViewModel
import app.core.common.dialog.LoadingDialog

/** A screen bound to a view model: it shows the view model's messages and loading state. */
interface MvvmView<VM : BaseViewModel> {

    val loadingDialog: LoadingDialog

    fun showLoading()

    fun hideLoading()

    object MvvmViewHelper {

        fun showLoading(view: MvvmView<*>) {
            if (view is Activity && view.isFinishing) {
                return
            }
            if (!view.loadingDialog.isShowing) {
                view.loadingDialog.show()
            }
        }

        fun hideLoading(view: MvvmView<*>) {
            if (view.loadingDialog.isShowing) {
                view.loadingDialog.dismiss()
            }
        }

        /** Messages become toasts, the loading flag shows or hides the loading dialog. */
        fun subscribeUiEvent(view: MvvmView<*>, viewModel: BaseViewModel, owner: LifecycleOwner) {
            viewModel.messageEvent.observe(owner) { message ->
                if (message != null && message.message.isNotEmpty() && view is Context) {
                    Toast.makeText(view, message.message, Toast.LENGTH_SHORT).show()
                }
            }
            viewModel.loadingEvent.observe(owner) { loading ->
                if (loading == true) view.showLoading() else view.hideLoading()
            }
        }
    }
}
