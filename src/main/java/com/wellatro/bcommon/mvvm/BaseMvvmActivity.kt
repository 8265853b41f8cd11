package com.wellatro.bcommon.mvvm

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner
import app.core.common.dialog.LoadingDialog
import app.core.base.viewmodel.BaseViewModel
import app.core.common.mvvm.MvvmView
import app.core.common.mvvm.MvvmView.MvvmViewHelper
import app.core.common.mvvm.binding.BindingFactory
import app.statusbar.StatusBarUtil

/**
 * Subclasses supply the layout and view model; onCreate builds the binding, sets the status bar,
 * then runs initView and the UI-event subscription in that order.
 */
abstract class BaseMvvmActivity<V : ViewDataBinding, VM : BaseViewModel> : AppCompatActivity(), MvvmView<VM> {

    //Loading提示弹窗
    override val loadingDialog: LoadingDialog by lazy {
        LoadingDialog(this, false)
    }

    /**
     * Built on first access, which onCreate forces before initView, so layoutId and viewModel
     * must already work at that point.
     */
    val binding: V by lazy {
        BindingFactory.create(this, layoutId, viewModel)
    }

    private val rootView: View by lazy {
        binding.root
    }

    /**
     * Description: 子类实现，注意执行顺序为 viewModel initView。
     */
    abstract fun initView()

    abstract val layoutId: Int

    abstract val viewModel: VM

    override fun showLoading() {
        MvvmViewHelper.showLoading(this)
    }

    override fun hideLoading() {
        MvvmViewHelper.hideLoading(this)
    }

    fun setupStatusBar() {
        // 设置状态栏为全透明
        StatusBarUtil.setTransparentStatusBar(window)

        // 设置状态栏深色图标
        StatusBarUtil.setStatusBarDark(this)
    }

    open fun subscribeUiEvent(viewModel: VM, lifecycleOwner: LifecycleOwner) {
        MvvmViewHelper.subscribeUiEvent(this, viewModel, lifecycleOwner)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        binding.executePendingBindings()

        setupStatusBar()

        initView()

        // viewModel is also read when binding is created; both reads reach one model only if it
        // gives the same instance each time.
        subscribeUiEvent(viewModel, this)
    }
}
