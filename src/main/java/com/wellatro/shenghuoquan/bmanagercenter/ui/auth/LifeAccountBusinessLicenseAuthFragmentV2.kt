/*
 * Runs the business-licence step of enterprise verification. The user takes or picks a photo, and
 * the image is shown, copied to a fixed cache file, compressed and sent to OCR. The OCR callbacks
 * fill in the registration name and code, both on screen and in the shared
 * LifeAccountAuthDataManagerV2.merchantAuthData. Edits, clears and resets update the same shared
 * object and then ask the host LifeAccountEnterpriseAuthActivity to refresh its next button.
 * Control runs in order through onItemSelected, then onActivityResult, then
 * startBusinessLicenseOCR, and ends in onSucceed, onFail or onUploadTask.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import app.config4.GlobalConfig
import app.base.BaseFragment
import app.ui.binding.FragmentBusinessLicenseAuthBinding
import i.h0.h.b.i.bottom.BottomSelectDialog
import com.wellatro.bcommon.utils.ImageCompressUtils
import com.wellatro.bcommon.utils.InputFilterUtil
import com.wellatro.framework.mobile.insight.manage.XInsight
import com.wellatro.framework.mobile.insight.ocr.BusinessLicenseCallBack
import com.wellatro.framework.mobile.insight.ocr.BusinessLicenseResult
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.adapter.BottomSelectAdapter
import com.wellatro.shenghuoquan.bmanagercenter.bean.BottomSelectBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthMerchantCheckBean
import com.wellatro.shenghuoquan.bmanagercenter.utils.BitmapUtil
import com.wellatro.shenghuoquan.bmanagercenter.utils.FileUtil
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthBusinessInfoEditView
import com.wellatro.utils.ToastUtil
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import io.reactivex.rxjava3.functions.Consumer
import com.tbruyelle.rxpermissions3.RxPermissions

/**
 * Several handlers cast activity to LifeAccountEnterpriseAuthActivity, so this fragment must be
 * hosted by that activity.
 */
class LifeAccountBusinessLicenseAuthFragmentV2 : BaseFragment<FragmentBusinessLicenseAuthBinding>(), View.OnClickListener,
        BottomSelectAdapter.ItemSelectListener<BottomSelectBean>,
        LifeAccountAuthBusinessInfoEditView.LifeAccountAuthBusinessInfoEditViewCallback,
        BusinessLicenseCallBack
{
    // Set just before the camera is launched and read back in onActivityResult for any request
    // code other than 101. It holds a content URI from API 24 on and a file URI below that.
    private var photoUri: Uri? = null
    // Computed once, on first use, and then cached. If the activity or its external cache dir is
    // missing at that moment, the cached value is null.
    private val commonPath by lazy {
        activity?.let { context ->
            context.externalCacheDir?.absolutePath
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentBusinessLicenseAuthBinding {
        return FragmentBusinessLicenseAuthBinding.inflate(inflater, container, false)
    }

    // initData runs last, so the filters and edit callbacks are already in place when any
    // prefilled data is shown.
    override fun initView2(savedInstanceState: Bundle?) {
        super.initView2(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    // The optional "authData" argument must be an AuthMerchantCheckBean.Response; any other
    // Serializable under that key makes the cast throw.
    private fun initData() {
        arguments?.getSerializable("authData")?.let { authData ->
            showAuthData(authData as AuthMerchantCheckBean.Response)
        }
    }

    private fun initListener() {
        binding.clBusinessLicenseUpload.setOnClickListener(this)
        binding.ivClear.setOnClickListener(this)
        binding.evRegistrationName.setOnLifeAccountAuthBusinessInfoEditViewCallback(this)
        binding.evRegistrationCode.setOnLifeAccountAuthBusinessInfoEditViewCallback(this)
    }

    // Each filter list applies in the order given. The name is limited to 40 characters, and the
    // code to 18 characters in upper case, so typing "abc" in the code field shows "ABC".
    private fun initView() {
        binding.evRegistrationName.setInputFilters(
                InputFilterUtil.getRegistrationNameFilter(),
                InputFilter.LengthFilter(40)
        )
        binding.evRegistrationCode.setInputFilters(
                InputFilterUtil.getRegistrationCodeFilter(),
                InputFilter.LengthFilter(18),
                InputFilter.AllCaps()
        )
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // The bottom dialog offers two options, camera and gallery, and reports the user's
            // choice back through onItemSelected.
            R.id.cl_business_license_upload -> {
                context?.let { context ->
                    val dataList = arrayListOf<BottomSelectBean>(
                            BottomSelectBean("拍照"),
                            BottomSelectBean("相册")
                    )
                    BottomSelectDialog(context, this, dataList).show()
                }
            }
            // Resetting does not refresh the host itself, so the next button is re-evaluated here
            // afterwards.
            R.id.iv_clear -> {
                resetBusinessLicenseUpload()
                (activity as LifeAccountEnterpriseAuthActivity).updateNextButton()
            }
        }
    }

    override fun onItemSelected(view: View, position: Int, data: BottomSelectBean) {
        when(data.item){
            "拍照"->{
                // The fixed camera file is deleted and recreated so the camera writes into a fresh
                // empty file. The parent directory is created first because createNewFile throws
                // if it is missing.
                val photoFile = File("$commonPath/ocr/business_license_camera.jpg")
                if (photoFile.exists()) {
                    photoFile.delete()
                }
                if (photoFile.parentFile?.exists() == false) {
                    photoFile.parentFile?.mkdirs()
                }
                photoFile.createNewFile()

                // 兼容Android 7.0
                photoUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    activity?.let { FileProvider.getUriForFile(it, GlobalConfig.holder.getValue(), photoFile) }
                } else {
                    Uri.fromFile(photoFile)
                }

                // The camera is launched only after the permission is granted. EXTRA_OUTPUT makes
                // it write the full image to photoFile, and request code 102 marks this path in
                // onActivityResult.
                RxPermissions(this).request(Manifest.permission.CAMERA).subscribe(object : Consumer<Boolean> {
                    override fun accept(r: Boolean) {
                        if (r) {
                            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, photoUri), 102)
                        } else {
                            ToastUtil.showToast(activity, "请在设置里同意相关权限")
                        }
                    }
                })
            }
            "相册"->{
                // A gallery pick returns its image URI in the result intent, which
                // onActivityResult reads for request code 101.
                startActivityForResult(Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), 101)
            }
        }
    }

    // Cancelled or failed results are ignored. The bitmap is decoded off the main thread, sized
    // against the image view, and then shown. Disabling the upload area means another pick needs
    // the clear button first. The camera file is deleted only after it has been copied to
    // business_license.jpg, because the copy reads it through photoUri.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            lifecycleScope.launch(Dispatchers.Main) {
                val uri = when(requestCode) {
                    101 -> data?.data
                    else -> photoUri
                }

                val bitmap = withContext(Dispatchers.IO) {
                    BitmapUtil.generateBitmapFromUri(activity, uri, binding.ivBusinessLicense)
                }
                binding.ivBusinessLicense.setImageBitmap(bitmap)
                binding.ivClear.visibility = View.VISIBLE
                binding.clBusinessLicenseUpload.isEnabled = false
                withContext(Dispatchers.IO) { FileUtil.generateFileFromUri(activity, uri, "$commonPath/ocr/business_license.jpg") }
                //判断是相机图片还是相册图片
                if (requestCode == 102) {
                    File("$commonPath/ocr/business_license_camera.jpg").delete()
                }
                startBusinessLicenseOCR()
            }
        }
    }

    // Compresses business_license.jpg in place, since source and target are the same path, with
    // the arguments 480, 640 and 50. It then hands that file to XInsight with this fragment as the
    // callback. If the activity is gone, compression is skipped but OCR still runs.
    private fun startBusinessLicenseOCR() {
        lifecycleScope.launch {
            val applicationContext = activity
            if (applicationContext != null) {
                val sourceFile = File("$commonPath/ocr/business_license.jpg")
                val tagetFile = File("$commonPath/ocr/business_license.jpg")
                ImageCompressUtils.compress(applicationContext, sourceFile, tagetFile, 480, 640, 50)
            }
            XInsight.getBusinessLicenseOcrInfo(File("$commonPath/ocr/business_license.jpg"), this@LifeAccountBusinessLicenseAuthFragmentV2)
        }
    }

    // Undoes the upload state: the image, the error tips, the neutral divider colour, the clear
    // button, both fields and the enabled upload area. In the shared data it sets name and code to
    // null, clears the upload flag and marks the auth info as modified. Callers must refresh the
    // host's next button, as the clear click does.
    fun resetBusinessLicenseUpload() {
        binding.ivBusinessLicense.setImageDrawable(null)
        binding.tvUploadErrorTips.visibility = View.GONE
        activity?.let { binding.vBusinessLicenseUploadDivider.setBackgroundColor(ContextCompat.getColor(it, R.color.color_FFF2F2F2)) }
        binding.ivClear.visibility = View.GONE
        binding.evRegistrationName.clearContent()
        binding.evRegistrationCode.clearContent()
        binding.clBusinessLicenseUpload.isEnabled = true
        LifeAccountAuthDataManagerV2.merchantAuthData.isBusinessLicenseUpload = false
        LifeAccountAuthDataManagerV2.merchantAuthData.registrationName = null
        LifeAccountAuthDataManagerV2.merchantAuthData.registrationCode = null
        LifeAccountAuthDataManagerV2.merchantAuthData.isAuthInfoModify = true
    }

    // Any view other than the name view is treated as the code view. Clearing stores an empty
    // string, whereas a reset stores null, and it always marks the auth info as modified.
    override fun onClear(from: LifeAccountAuthBusinessInfoEditView) {
        LifeAccountAuthDataManagerV2.merchantAuthData.isAuthInfoModify = true
        if (from == binding.evRegistrationName) {
            LifeAccountAuthDataManagerV2.merchantAuthData.registrationName = ""
        } else {
            LifeAccountAuthDataManagerV2.merchantAuthData.registrationCode = ""
        }
        (activity as LifeAccountEnterpriseAuthActivity).updateNextButton()
    }

    // The modified flag is raised only when the text differs from the stored value and is never
    // lowered here. If "ABC" is stored, "ABC" leaves the flag alone, while "ABD" sets it to true.
    // The text is stored either way.
    override fun onContentChanged(from: LifeAccountAuthBusinessInfoEditView, text: String) {
        if (from == binding.evRegistrationName) {
            if (text != LifeAccountAuthDataManagerV2.merchantAuthData.registrationName) LifeAccountAuthDataManagerV2.merchantAuthData.isAuthInfoModify = true
            LifeAccountAuthDataManagerV2.merchantAuthData.registrationName = text
        } else {
            if (text != LifeAccountAuthDataManagerV2.merchantAuthData.registrationCode) LifeAccountAuthDataManagerV2.merchantAuthData.isAuthInfoModify = true
            LifeAccountAuthDataManagerV2.merchantAuthData.registrationCode = text
        }
        (activity as LifeAccountEnterpriseAuthActivity).updateNextButton()
    }

    // Prefills from an earlier check. The stored image URL is loaded with Glide, and the upload
    // area is locked just as after a new pick.
    private fun showAuthData(authData: AuthMerchantCheckBean.Response) {
        Glide.with(this).load(authData.entterprise_image_url).into(binding.ivBusinessLicense)
        binding.ivClear.visibility = View.VISIBLE
        binding.clBusinessLicenseUpload.isEnabled = false
        binding.evRegistrationName.setContent(authData.name)
        binding.evRegistrationCode.setContent(authData.code)
        (activity as LifeAccountEnterpriseAuthActivity).updateNextButton()
    }

    // OCR callbacks are posted to the UI thread before touching views. The error code and message
    // are not used, and the picked image stays shown, so the user must clear it before picking
    // again.
    override fun onFail(errorCode: Int, errorMsg: String?, cmd: String?) {
        activity?.runOnUiThread(object : Runnable{
            override fun run() {
                binding.tvUploadErrorTips.visibility = View.VISIBLE
                binding.tvUploadErrorTips.text = resources.getString(R.string.check_business_license_distinct)
                activity?.let { binding.vBusinessLicenseUploadDivider.setBackgroundColor(ContextCompat.getColor(it, R.color.color_FFFF3A3A)) }
            }
        })
    }

    // A null result leaves the shared data untouched but still passes null content to both fields.
    // The compressed file is deleted once its values have been applied.
    override fun onSucceed(result: BusinessLicenseResult?, cmd: String?) {
        activity?.runOnUiThread(object : Runnable{
            override fun run() {
                result?.let { businessLicenseResult -> LifeAccountAuthDataManagerV2.fillMerchantFromLicense(businessLicenseResult) }
                binding.evRegistrationName.setContent(result?.name)
                binding.evRegistrationCode.setContent(result?.code)
                File("$commonPath/ocr/business_license.jpg").delete()

                if (activity != null) (activity as LifeAccountEnterpriseAuthActivity).updateNextButton()
            }
        })
    }

    // Only the shared upload flag and image URL are set here, so this callback touches no views.
    override fun onUploadTask(imgUrl: String?) {
        LifeAccountAuthDataManagerV2.merchantAuthData.isBusinessLicenseUpload = true
        LifeAccountAuthDataManagerV2.merchantAuthData.businessLicenseUrl = imgUrl
    }
}
