/*
 * Collects identity-card images, the holder's name and ID number, an optional mobile number and a
 * face liveness check as one step of a life-account authentication flow, where auth_type 0, 1 and
 * 2 select the personal, individual-business and enterprise variants. Camera or gallery images are
 * written to fixed files under the external cache directory, compressed in place and sent to
 * XInsight card recognition, whose results fill the text fields and the shared
 * LifeAccountAuthDataManagerV2.personalAuthData object. Every edit, clear, upload or agreement
 * change writes into that shared object and then asks the host activity to refresh its next
 * button. Face verification starts only after the form check passes, then runs a server request
 * and XInsight live verification, and locks the card views once the check passes.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseFragment
import app.dialog.hint.HintDialog
import app.ui.binding.FragmentIdCardAuthBinding
import app.merchant.auth.ShopAuthApi
import app.auth.callback.GenericCallback
import app.auth.callback.ResultCodeCallback
import app.auth.callback.RetryCallback
import app.auth.callback.SimpleErrorCallback
import i.h0.h.b.i.bottom.BottomSelectDialog
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation
import com.networkbench.agent.impl.instrumentation.NBSInstrumented
import com.umeng.umcrash.UMCrash
import com.wellatro.bcommon.bean.HintOptionBean
import com.wellatro.bcommon.utils.ImageCompressUtils
import com.wellatro.bcommon.utils.InputFilterUtil
import com.wellatro.framework.mobile.insight.config.IdentityCardType
import com.wellatro.framework.mobile.insight.config.ScreenOrientation
import com.wellatro.framework.mobile.insight.faceid.LiveVerifyCallBack
import com.wellatro.framework.mobile.insight.faceid.bean.LiveVerityResult
import com.wellatro.framework.mobile.insight.identity.IdentityCardResult
import com.wellatro.framework.mobile.insight.identity.IdentityCardVerifyCallBack
import com.wellatro.framework.mobile.insight.manage.XInsight
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.wellatro.shenghuoquan.bmanagercenter.adapter.BottomSelectAdapter
import com.wellatro.shenghuoquan.bmanagercenter.bean.BottomSelectBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthAuthenticationBean
import com.wellatro.shenghuoquan.bmanagercenter.http.httpbean.AuthMerchantCheckBean
import com.wellatro.shenghuoquan.bmanagercenter.utils.BitmapUtil
import com.wellatro.shenghuoquan.bmanagercenter.utils.FileUtil
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthIdentityInfoEditView
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountAuthImageView
import com.wellatro.shenghuoquan.bmanagercenter.widget.LifeAccountFaceAuthView
import com.wellatro.shenghuoquan.bmanagercenter.widget.PrivacyAgreementView
import com.wellatro.utils.ToastUtil
import java.io.File
import java.io.Serializable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.tbruyelle.rxpermissions3.RxPermissions

/**
 * The host activity must be LifeAccountPersonalAuthActivity when auth_type is 0 and
 * LifeAccountEnterpriseAuthActivity otherwise, because many callbacks cast it to one of those two
 * types depending on authType.
 */
@NBSInstrumented
class LifeAccountIDCardAuthFragmentV2 :
    BaseFragment<FragmentIdCardAuthBinding>(),
    View.OnClickListener,
    BottomSelectAdapter.ItemSelectListener<BottomSelectBean>,
    ResultCodeCallback,
    RetryCallback,
    LifeAccountAuthImageView.ImageClearCallback,
    LifeAccountAuthIdentityInfoEditView.IdentityInfoEditCallback,
    SimpleErrorCallback,
    GenericCallback,
    LifeAccountFaceAuthView.FaceAuthStartCallback,
    PrivacyAgreementView.PrivacyAgreementCallback,
    LiveVerifyCallBack {

    /**
     * Card face chosen on the last tap: -1 before any tap, 1 for the portrait face, 2 for the
     * national-emblem face. It must outlive the round trip through the selection dialog, the OCR
     * screen or the gallery, because those results are read later and routed by this value; any
     * value other than 1 is treated as the emblem face.
     */
    private var pendingImageType: Int = -1

    // 0-个人认证，1-个体工商户认证，2-企业认证
    private var authType: Int? = null

    /**
     * Resolved once, on first use, from the activity's external cache directory, and null if there
     * is no activity or no such directory; every OCR file path in this class is built from it.
     */
    private val cachePath: String? by lazy {
        activity?.externalCacheDir?.let {
            it.absolutePath
        }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentIdCardAuthBinding {
        return FragmentIdCardAuthBinding.inflate(layoutInflater, container, false)
    }

    /**
     * The order matters: initView sets authType before initData reads it, so swapping them would
     * send a personal prefill down the enterprise branch.
     */
    override fun initView2(savedInstanceState: Bundle?) {
        super.initView2(savedInstanceState)
        initView()
        initListener()
        initData()
    }

    /**
     * Optional prefill passed in as "authData". Its runtime type must match authType,
     * AuthAuthenticationBean.Response for 0 and AuthMerchantCheckBean.Response for 1 or 2, or the
     * cast throws.
     */
    private fun initData() {
        val authData: Serializable? = arguments?.getSerializable("authData")
        if (authData != null) {
            if (authType == 0) {
                val personalAuthData = authData as AuthAuthenticationBean.Response
                fillPersonalAuthInfo(personalAuthData)
            } else {
                val enterpriseAuthData = authData as AuthMerchantCheckBean.Response
                fillEnterpriseAuthInfo(enterpriseAuthData)
            }
        }
    }

    /**
     * Shows the card images, name and ID number saved on the server. A live_identity_status of 1
     * both marks the face check as passed and locks the card inputs against further edits.
     */
    private fun fillPersonalAuthInfo(personalAuthData: AuthAuthenticationBean.Response) {
        // 填充个人认证信息
        // 尝试从接口数据中获取身份证图片和信息
        binding.ivIdCardPortraitFace.loadImage(personalAuthData.front_id_card_url)
        binding.ivIdCardNationalEmblemFace.loadImage(personalAuthData.back_id_card_url)
        binding.evRealName.setContent(personalAuthData.full_name)
        binding.evIdCardNumber.setContent(personalAuthData.id_card)

        if (personalAuthData.live_identity_status == 1) {
            binding.faceAuth.showResult(true)
        }

        // 如果个人认证的活体检测状态为通过，则身份证信息不可再编辑修改
        if (personalAuthData.live_identity_status == 1) {
            resetPersonalAuthViews()
        }

        (activity as LifeAccountPersonalAuthActivity).updateNextButtonState()
    }

    /**
     * For auth_type 1 it mirrors the personal prefill, including the lock when
     * live_identity_status is 1. For any other type only the mobile number is added, and no face
     * result is shown, which matches initView hiding the face view unless the type is 0 or 1.
     */
    private fun fillEnterpriseAuthInfo(enterpriseAuthData: AuthMerchantCheckBean.Response) {
        // 填充企业认证信息
        // 尝试从接口数据中获取身份证图片和信息
        binding.ivIdCardPortraitFace.loadImage(enterpriseAuthData.legal_front_id_card_url)
        binding.ivIdCardNationalEmblemFace.loadImage(enterpriseAuthData.legal_back_id_card_url)
        binding.evRealName.setContent(enterpriseAuthData.legal_person)
        binding.evIdCardNumber.setContent(enterpriseAuthData.legal_id_card)

        if (authType == 1) {
            // 个体工商户
            if (enterpriseAuthData.live_identity_status == 1) {
                binding.faceAuth.showResult(true)
            }
            if (enterpriseAuthData.live_identity_status == 1) {
                resetEnterpriseAuthViews()
            }
        } else {
            // 企业
            binding.evMobile.setContent(enterpriseAuthData.mobile)
        }

        (activity as LifeAccountEnterpriseAuthActivity).updateNextButton()
    }

    /**
     * Runs again from onHiddenChanged each time the fragment becomes visible, so it must stay
     * repeatable: it only re-reads the type, sets titles and visibility and re-applies input
     * filters, and never registers listeners or loads data.
     */
    private fun initView() {
        // A missing argument or missing key both give 0, so the personal layout is the default.
        authType = arguments?.getInt("auth_type", 0) ?: 0
        when (authType) {
            0 -> {
                binding.evRealName.setTitleContent(resources.getString(R.string.real_name))
            }
            1 -> {
                binding.evRealName.setTitleContent(resources.getString(R.string.individual_business_manager_name))
            }
            2 -> {
                binding.evRealName.setTitleContent(resources.getString(R.string.enterprise_legal_name))
            }
        }

        // The mobile field appears only for enterprise (2), and the face check only for types 0
        // and 1.
        binding.evMobile.visibility = if (authType == 2) {
            View.VISIBLE
        } else {
            View.GONE
        }
        binding.faceAuth.visibility = if (authType == 0 || authType == 1) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // The name is capped at 40 characters; a 41st typed or pasted character is rejected by
        // LengthFilter.
        binding.evRealName.setInputFilters(
            InputFilterUtil.getRealNameFilter(), InputFilter.LengthFilter(40)
        )
        // The ID field holds at most 18 characters and AllCaps turns a typed lowercase x into X
        // before the value reaches onContentChanged.
        binding.evIdCardNumber.setInputFilters(
            InputFilterUtil.getIDCardNumberFilter(), InputFilter.LengthFilter(18), InputFilter.AllCaps()
        )
        binding.evMobile.setInputFilters(
            InputFilterUtil.getPhoneNumberFilter(), InputFilter.LengthFilter(11)
        )
    }

    /**
     * Both image views report taps to onClick and clears to onClear(LifeAccountAuthImageView); the
     * three edit views report to onContentChanged and
     * onClear(LifeAccountAuthIdentityInfoEditView).
     */
    private fun initListener() {
        binding.ivIdCardPortraitFace.setOnClickListener(this)
        binding.ivIdCardNationalEmblemFace.setOnClickListener(this)
        binding.ivIdCardPortraitFace.setOnLifeAccountAuthImageViewCallback(this)
        binding.ivIdCardNationalEmblemFace.setOnLifeAccountAuthImageViewCallback(this)
        binding.evRealName.setOnLifeAccountAuthIdentityInfoEditViewCallback(this)
        binding.evIdCardNumber.setOnLifeAccountAuthIdentityInfoEditViewCallback(this)
        binding.evMobile.setOnLifeAccountAuthIdentityInfoEditViewCallback(this)
        binding.faceAuth.setOnLifeAccountFaceAuthCallback(this)
        binding.privacyAgreement.setOnPrivacyAgreementCallback(this)
    }

    /**
     * The NBS enter and exit calls bracket the handler for click tracking. Each branch records the
     * tapped face in pendingImageType before showing the camera/gallery sheet, whose choice comes
     * back through onItemSelected.
     */
    override fun onClick(v: View?) {
        NBSActionInstrumentation.onClickEventEnter(v, this)
        when (v?.id) {
            R.id.iv_id_card_portrait_face -> {
                pendingImageType = 1
                activity?.run {
                    val bottomSelectBeanList: ArrayList<BottomSelectBean> = arrayListOf(
                        BottomSelectBean("拍照"), BottomSelectBean("相册")
                    )
                    BottomSelectDialog(this, this@LifeAccountIDCardAuthFragmentV2, bottomSelectBeanList).show()
                }
            }
            R.id.iv_id_card_national_emblem_face -> {
                pendingImageType = 2
                activity?.run {
                    val bottomSelectBeanList: ArrayList<BottomSelectBean> = arrayListOf(
                        BottomSelectBean("拍照"), BottomSelectBean("相册")
                    )
                    BottomSelectDialog(this, this@LifeAccountIDCardAuthFragmentV2, bottomSelectBeanList).show()
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit()
    }

    /**
     * Routes the sheet choice by its label text, so these strings must match the ones built in
     * onClick exactly. An unmatched label does nothing.
     */
    override fun onItemSelected(
        view: View, position: Int, data: BottomSelectBean
    ) {
        when (data.item) {
            "拍照" -> {
                // The camera branch first asks for CAMERA permission. A refusal only shows a toast
                // asking the user to grant it in settings.
                RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { permission ->
                    if (permission) {
                        try {
                            // Opens the XInsight card capture in portrait orientation for the face
                            // in pendingImageType. Its result comes back to onActivityResult under
                            // request code 103, where the image bytes are read from the
                            // "idcardimg_bitmap" extra. Exceptions are printed and logged to
                            // UMCrash instead of propagating.
                            XInsight.startIdentityCardOcr(
                                this@LifeAccountIDCardAuthFragmentV2,
                                ScreenOrientation.VERTICAL,
                                if (pendingImageType == 1) {
                                    IdentityCardType.PORTRAIT
                                } else {
                                    IdentityCardType.NATIONAL_EMBLEM
                                },
                                103
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                            UMCrash.generateCustomLog(e, "AuthenticationException")
                        }
                    } else {
                        ToastUtil.showToast(
                            activity, "请在设置里同意相关权限"
                        )
                    }
                }
            }

            "相册" -> {
                // Gallery pick of any image type; the chosen content URI comes back to
                // onActivityResult under request code 101.
                val intent = Intent(Intent.ACTION_PICK).setDataAndType(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"
                )
                startActivityForResult(intent, 101)
            }
        }
    }

    /**
     * 图片识别
     */
    private fun startIDCardVerify(imageType: Int) {
        // Runs in lifecycleScope, so it is cancelled with the fragment's lifecycle. The cache file
        // for the face must already be written by onActivityResult before this starts.
        lifecycleScope.launch {
            // On the IO dispatcher the cached image is compressed with the same file as source and
            // target, so it is replaced in place. If the activity is gone, compression is skipped
            // but the same uncompressed file path is still returned.
            val sourceImageFile = withContext(Dispatchers.IO) {
                if (imageType == 1) {
                    activity?.let {
                        ImageCompressUtils.compress(
                            it,
                            File("$cachePath/ocr/id_card/portrait_face.jpg"),
                            File("$cachePath/ocr/id_card/portrait_face.jpg"),
                            480,
                            640,
                            50
                        )
                    }
                    // Each face uses one fixed file name, so a newer capture of the same face
                    // overwrites the older one.
                    return@withContext File("$cachePath/ocr/id_card/portrait_face.jpg")
                } else {
                    activity?.let {
                        ImageCompressUtils.compress(
                            it,
                            File("$cachePath/ocr/id_card/national_emblem_face.jpg"),
                            File("$cachePath/ocr/id_card/national_emblem_face.jpg"),
                            480,
                            640,
                            50
                        )
                    }
                    return@withContext File("$cachePath/ocr/id_card/national_emblem_face.jpg")
                }
            }
            // Recognition failures reach onFail, which does nothing here. Exceptions thrown while
            // starting the call are printed and logged to UMCrash.
            try {
                XInsight.identityCardVerify(
                    if (imageType == 1) {
                        IdentityCardType.PORTRAIT
                    } else {
                        IdentityCardType.NATIONAL_EMBLEM
                    },
                    sourceImageFile,
                    object : IdentityCardVerifyCallBack {
                        // Callbacks can arrive off the main thread, so the view updates are posted
                        // with runOnUiThread. The portrait result stores the front data and fills
                        // the name and ID fields, while the emblem result stores only the back
                        // data. Both then delete their cache file and refresh the host's next
                        // button.
                        override fun onSucceed(result: IdentityCardResult?, file: String?) {
                            activity?.runOnUiThread {
                                if (imageType == 1) {
                                    // 人像面
                                    result?.let {
                                        LifeAccountAuthDataManagerV2.fillIdCardFront(it)
                                    }
                                    binding.evRealName.setContent(result?.posit?.name)
                                    binding.evIdCardNumber.setContent(result?.posit?.idcard_number)

                                    // 验证完成后及时删除图片
                                    val imgFile = File("$cachePath/ocr/id_card/portrait_face.jpg")
                                    // The image is removed as soon as recognition succeeds, so the
                                    // cached card photo does not stay on disk.
                                    if (imgFile.exists()) {
                                        imgFile.delete()
                                    }

                                    // 根据当前是企业认证还是个人认证来调用认证页面的更新下一步按钮方法
                                    if (authType == 0) {
                                        activity?.let { (it as LifeAccountPersonalAuthActivity).updateNextButtonState() }
                                    } else {
                                        activity?.let { (it as LifeAccountEnterpriseAuthActivity).updateNextButton() }
                                    }
                                } else {
                                    // 国徽面
                                    result?.let {
                                        LifeAccountAuthDataManagerV2.fillIdCardBack(it)
                                    }

                                    // 验证完成后及时删除图片
                                    val imgFile = File("$cachePath/ocr/id_card/national_emblem_face.jpg")
                                    if (imgFile.exists()) {
                                        imgFile.delete()
                                    }

                                    // 根据当前是企业认证还是个人认证来调用认证页面的更新下一步按钮方法
                                    if (authType == 0) {
                                        activity?.let { (it as LifeAccountPersonalAuthActivity).updateNextButtonState() }
                                    } else {
                                        activity?.let { (it as LifeAccountEnterpriseAuthActivity).updateNextButton() }
                                    }
                                }
                            }
                        }

                        override fun onFail(errorCode: Int, errorMsg: String?, file: String?) {
                        }

                        // This callback, not onSucceed, sets the upload flags that isFormComplete
                        // requires. A face counts as uploaded only after it fires, even if
                        // recognition already filled the fields.
                        override fun onUploadTask(uploadTaskId: String?, file: String?) {
                            if (imageType == 1) {
                                LifeAccountAuthDataManagerV2.personalAuthData.isIDCardPortraitFaceUpload = true
                                LifeAccountAuthDataManagerV2.personalAuthData.idCardPortraitFaceUrl = uploadTaskId
                            } else {
                                LifeAccountAuthDataManagerV2.personalAuthData.isIDCardNationalEmblemFaceUpload = true
                                LifeAccountAuthDataManagerV2.personalAuthData.idCardNationalEmblemFaceUrl = file
                            }
                        }
                    }
                )
            } catch (e: Exception) {
                e.printStackTrace()
                UMCrash.generateCustomLog(e, "AuthenticationException")
            }
        }
    }

    /**
     * A cancelled or failed result (any code other than RESULT_OK) is ignored for both request
     * codes, so the previous image and data stay in place.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            101 -> {
                // Gallery path: the bitmap is decoded on IO for display in the target view, then
                // the content URI is copied to the face's cache file. Only after that copy does
                // recognition start, because startIDCardVerify reads that file.
                lifecycleScope.launch(Dispatchers.Main) {
                    val contentUri = data?.data
                    if (pendingImageType == 1) {
                        val portraitFaceBitmap = withContext(Dispatchers.IO) {
                            BitmapUtil.generateBitmapFromUri(
                                activity, contentUri, binding.ivIdCardPortraitFace
                            )
                        }
                        binding.ivIdCardPortraitFace.showBitmap(portraitFaceBitmap)
                        withContext(Dispatchers.IO) {
                            FileUtil.generateFileFromUri(
                                activity,
                                contentUri,
                                "$cachePath/ocr/id_card/portrait_face.jpg"
                            )
                        }
                        startIDCardVerify(1)
                    } else {
                        val natNationalEmblemFaceBitmap = withContext(Dispatchers.IO) {
                            BitmapUtil.generateBitmapFromUri(
                                activity, contentUri, binding.ivIdCardNationalEmblemFace
                            )
                        }
                        binding.ivIdCardNationalEmblemFace.showBitmap(natNationalEmblemFaceBitmap)
                        withContext(Dispatchers.IO) {
                            FileUtil.generateFileFromUri(
                                activity,
                                contentUri,
                                "$cachePath/ocr/id_card/national_emblem_face.jpg"
                            )
                        }
                        startIDCardVerify(2)
                    }
                }
            }
            103 -> {
                // 拍照
                lifecycleScope.launch(Dispatchers.Main) {
                    // Camera path: the capture screen returns raw image bytes. If the extra is
                    // missing the decoded bitmap is null, and that null is still passed to
                    // showBitmap and to the file writer.
                    val imgData = data?.getByteArrayExtra("idcardimg_bitmap")
                    if (pendingImageType == 1) {
                        val portraitFaceBitmap = withContext(Dispatchers.IO) {
                            imgData?.let { NBSBitmapFactoryInstrumentation.decodeByteArray(it, 0, it.size) }
                        }
                        binding.ivIdCardPortraitFace.showBitmap(portraitFaceBitmap)
                        // The decoded bitmap is written to the face's cache file with 100 as the
                        // second argument, before startIDCardVerify compresses and uploads it.
                        withContext(Dispatchers.IO) {
                            BitmapUtil.generateFileFromBitmap(
                                portraitFaceBitmap,
                                100,
                                "$cachePath/ocr/id_card/portrait_face.jpg"
                            )
                        }
                        startIDCardVerify(1)
                    } else {
                        val natNationalEmblemFaceBitmap = withContext(Dispatchers.IO) {
                            imgData?.let { NBSBitmapFactoryInstrumentation.decodeByteArray(it, 0, it.size) }
                        }
                        binding.ivIdCardNationalEmblemFace.showBitmap(natNationalEmblemFaceBitmap)
                        withContext(Dispatchers.IO) {
                            BitmapUtil.generateFileFromBitmap(
                                natNationalEmblemFaceBitmap,
                                100,
                                "$cachePath/ocr/id_card/national_emblem_face.jpg"
                            )
                        }
                        startIDCardVerify(2)
                    }
                }
            }
        }
    }

    /**
     * Starts XInsight live verification with the name and ID number held in the shared data
     * object, so those must already be filled. The outcome comes back to this fragment's onSucceed
     * or onFail (LiveVerifyCallBack).
     */
    override fun onSimpleSuccess() {
        XInsight.startLiveVerify(
            activity,
            LifeAccountAuthDataManagerV2.personalAuthData.idCardNum,
            LifeAccountAuthDataManagerV2.personalAuthData.realName,
            "meglive",
            this
        )
    }

    /**
     * Only two exact message texts are mapped to a field: the missing-name text marks the name
     * field, and the bad-ID text marks the ID field. Any other message, or null, changes nothing.
     */
    override fun onSimpleFailure(errMsg: String?) {
        when (errMsg) {
            "姓名缺失" -> {
                binding.evRealName.showErrorTips(resources.getText(R.string.id_card_name_error_tips) as String)
                binding.evRealName.markError()
            }
            "身份证号码有误" -> {
                binding.evIdCardNumber.showErrorTips(resources.getText(R.string.id_card_number_error_tips) as String)
                binding.evIdCardNumber.markError()
            }
        }
    }

    override fun onCallSuccess() {
    }

    override fun onCallFailure(errMsg: String?) {
    }

    /**
     * Same live-verification start as onSimpleSuccess, taken through the result-code callback
     * route.
     */
    override fun onResultSuccess() {
        XInsight.startLiveVerify(
            activity,
            LifeAccountAuthDataManagerV2.personalAuthData.idCardNum,
            LifeAccountAuthDataManagerV2.personalAuthData.realName,
            "meglive",
            this
        )
    }

    /**
     * Error code 2103010 shows a two-option dialog (change, or log in again) with the message
     * text. The host activity, cast to LifeAccountPersonalAuthActivity, is passed as the fourth
     * argument. Other codes fall back to the same message-to-field mapping as onSimpleFailure.
     */
    override fun onResultError(errorCode: Int?, errorMsg: String?) {
        if (errorCode == 2103010) {
            // 直接弹出
            activity?.run {
                // toString on a null message gives the text "null", which is then shown as the
                // tip.
                val tips = errorMsg.toString()
                val changeText = resources.getString(R.string.change)
                val loginAgainText = resources.getString(R.string.login_again)
                val bottomSelectOptionList: ArrayList<HintOptionBean> = arrayListOf(
                    HintOptionBean(changeText),
                    HintOptionBean(loginAgainText)
                )
                val dialog = HintDialog(
                    this, tips, bottomSelectOptionList, activity as LifeAccountPersonalAuthActivity
                )
                dialog.setRightTextColor(ContextCompat.getColor(this, R.color.color_FF1852F1))
                dialog.show()
            }
        } else {
            when (errorMsg) {
                "姓名缺失" -> {
                    binding.evRealName.showErrorTips(resources.getText(R.string.id_card_name_error_tips) as String)
                    binding.evRealName.markError()
                }
                "身份证号码有误" -> {
                    binding.evIdCardNumber.showErrorTips(resources.getText(R.string.id_card_number_error_tips) as String)
                    binding.evIdCardNumber.markError()
                }
            }
        }
    }

    override fun onRetrySuccess() {
    }

    override fun onRetryFailure(errMsg: String?) {
    }

    /**
     * An emptied edit field blanks the matching value in the shared data, even for enterprise
     * types, and the host then re-evaluates whether the next step is allowed.
     */
    override fun onClear(from: LifeAccountAuthIdentityInfoEditView) {
        if (from == binding.evRealName) {
            LifeAccountAuthDataManagerV2.personalAuthData.realName = ""
        } else if (from == binding.evIdCardNumber) {
            LifeAccountAuthDataManagerV2.personalAuthData.idCardNum = ""
        } else if (from == binding.evMobile) {
            LifeAccountAuthDataManagerV2.personalAuthData.phoneNum = ""
        }
        // 根据当前是企业认证还是个人认证来调用认证页面的更新下一步按钮方法
        if (authType == 0) {
            (activity as LifeAccountPersonalAuthActivity).updateNextButtonState()
        } else {
            (activity as LifeAccountEnterpriseAuthActivity).updateNextButton()
        }
    }

    /**
     * Empty override of a callback from one of the implemented interfaces; card uploads are
     * tracked in startIDCardVerify instead.
     */
    override fun onUploadTask(uploadTaskId: String?) {
    }

    /**
     * Overload for the two image views. Clearing the portrait face also clears the name and ID
     * number, since recognition of that face filled them, and drops its upload flag. Clearing the
     * emblem face drops only its own file and flag.
     */
    override fun onClear(from: LifeAccountAuthImageView) {
        if (from == binding.ivIdCardPortraitFace) {
            val imgFile = File("$cachePath/ocr/id_card/portrait_face.jpg")
            if (imgFile.exists()) {
                imgFile.delete()
            }
            LifeAccountAuthDataManagerV2.personalAuthData.isIDCardPortraitFaceUpload = false
            // The views are cleared and the shared values are blanked as well, so the form check
            // fails even if the views do not report the clear.
            binding.evRealName.onClearClicked()
            binding.evIdCardNumber.onClearClicked()
            LifeAccountAuthDataManagerV2.personalAuthData.realName = ""
            LifeAccountAuthDataManagerV2.personalAuthData.idCardNum = ""
        } else {
            val imgFile = File("$cachePath/ocr/id_card/national_emblem_face.jpg")
            if (imgFile.exists()) {
                imgFile.delete()
            }
            LifeAccountAuthDataManagerV2.personalAuthData.isIDCardNationalEmblemFaceUpload = false
        }
        // 根据当前是企业认证还是个人认证来调用认证页面的更新下一步按钮方法
        if (authType == 0) {
            (activity as LifeAccountPersonalAuthActivity).updateNextButtonState()
        } else {
            (activity as LifeAccountEnterpriseAuthActivity).updateNextButton()
        }
    }

    /**
     * Guarded by isFormComplete, then by CAMERA permission. Type 0 sends the personal profile
     * parameters and type 1 the personal card parameters, each with this fragment as callback;
     * type 2 sends nothing, and its face view is hidden anyway.
     */
    override fun onFaceAuthStart() {
        if (!isFormComplete()) {
            ToastUtil.showToast(activity, "请补全信息后重试")
            return
        }
        RxPermissions(this).request(Manifest.permission.CAMERA).subscribe { permission ->
            if (permission) {
                when (authType) {
                    0 -> {
                        // 个人
                        ShopAuthApi.companion.submitCodeRequest(this@LifeAccountIDCardAuthFragmentV2, LifeAccountAuthDataManagerV2.buildPersonalProfileParams())
                    }
                    1 -> {
                        // 个体工商户
                        ShopAuthApi.companion.submitActionRequest(this@LifeAccountIDCardAuthFragmentV2, LifeAccountAuthDataManagerV2.buildPersonalCardParams())
                    }
                }
            } else {
                ToastUtil.showToast(
                    activity, "请在设置里同意相关权限"
                )
            }
        }
    }

    /**
     * Stores the checkbox state in the shared data and lets the host re-evaluate its next button.
     */
    override fun onPrivacyAgreementChanged(isChecked: Boolean) {
        LifeAccountAuthDataManagerV2.personalAuthData.isAgreePrivacyAgreement = isChecked
        // 根据当前是企业认证还是个人认证来调用认证页面的更新下一步按钮方法
        if (authType == 0) {
            (activity as LifeAccountPersonalAuthActivity).updateNextButtonState()
        } else {
            (activity as LifeAccountEnterpriseAuthActivity).updateNextButton()
        }
    }

    /**
     * Live-verification failure: the pass flag is cleared and a failed result is shown on the UI
     * thread, whatever the code or message.
     */
    override fun onFail(code: Int, msg: String?, percentage: String?) {
        activity?.runOnUiThread {
            LifeAccountAuthDataManagerV2.personalAuthData.isFaceAuthPass = false
            binding.faceAuth.showResult(false)
        }
    }

    /**
     * Coming back into view re-applies titles, visibility and filters through initView; any data
     * already entered is left in place.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            // 由隐藏状态进入显示状态
            initView()
        }
    }

    /**
     * Only a true verify_result counts as a pass; false or a null result leaves every view and
     * flag as it was. On a pass the card inputs are locked. Type 0 then calls fetchAction, and
     * other types send the merchant record id as "record_id".
     */
    override fun onSucceed(result: LiveVerityResult?, message: String?) {
        activity?.runOnUiThread {
            if (result?.verify_result == true) {
                LifeAccountAuthDataManagerV2.personalAuthData.isFaceAuthPass = true
                binding.faceAuth.showResult(true)
                // 若活体检测通过，则代表此步科一步验证通过，故需要重置所有需要重置的View
                resetPersonalAuthViews()
                // 根据当前是企业认证还是个人认证来调用认证页面的更新下一步按钮方法
                if (authType == 0) {
                    ShopAuthApi.companion.fetchAction(this)
                    activity?.let { (it as LifeAccountPersonalAuthActivity).updateNextButtonState() }
                } else {
                    // The string template turns authRecordId into text, so a numeric id of 42 is
                    // sent as "42".
                    ShopAuthApi.companion.submitVoidRequest(this, hashMapOf("record_id" to "${LifeAccountAuthDataManagerV2.merchantAuthData.authRecordId}"))
                    activity?.let { (it as LifeAccountEnterpriseAuthActivity).updateNextButton() }
                }
            }
        }
    }

    /**
     * 若活体检测通过，则代表此步科一步验证通过，故需要重置所有需要重置的View
     * 重置人像面和国徽面，使其不可再编辑修改
     */
    private fun resetPersonalAuthViews() {
        binding.ivIdCardPortraitFace.markLocked()
        binding.ivIdCardNationalEmblemFace.markLocked()
        binding.evRealName.disableEditing()
        binding.evIdCardNumber.disableEditing()
        // Only the personal host has resetFaceAuth, so this call is limited to type 0 even though
        // onSucceed calls this method for every type.
        if (authType == 0) {
            (activity as LifeAccountPersonalAuthActivity).resetFaceAuth()
        }
    }

    /**
     * 若活体检测通过，则代表此步科一步验证通过，故需要重置所有需要重置的View
     * 重置人像面和国徽面，使其不可再编辑修改
     */
    private fun resetEnterpriseAuthViews() {
        // Same locking as resetPersonalAuthViews without the host call, used for type 1 prefill
        // when liveness has already passed.
        binding.ivIdCardPortraitFace.markLocked()
        binding.ivIdCardNationalEmblemFace.markLocked()
        binding.evRealName.disableEditing()
        binding.evIdCardNumber.disableEditing()
    }

    /**
     * Every edit is copied into personalAuthData, including the enterprise mobile number, so the
     * form check and later requests read the latest text; then the host refreshes its next button.
     */
    override fun onContentChanged(from: LifeAccountAuthIdentityInfoEditView, text: String) {
        if (from == binding.evRealName) {
            LifeAccountAuthDataManagerV2.personalAuthData.realName = text
        } else if (from == binding.evIdCardNumber) {
            LifeAccountAuthDataManagerV2.personalAuthData.idCardNum = text
        } else if (from == binding.evMobile) {
            LifeAccountAuthDataManagerV2.personalAuthData.phoneNum = text
        }
        // 根据当前是企业认证还是个人认证来调用认证页面的更新下一步按钮方法
        if (authType == 0) {
            (activity as LifeAccountPersonalAuthActivity).updateNextButtonState()
        } else {
            (activity as LifeAccountEnterpriseAuthActivity).updateNextButton()
        }
    }

    /**
     * Reads only the shared data object, never the views. Type 0 also needs a non-empty
     * occupation, a value this fragment never writes. For example, with a name, an ID number and
     * both upload flags set but no occupation, type 0 returns false and types 1 and 2 return true.
     */
    private fun isFormComplete(): Boolean {
        if (authType == 0) {
            // 个人认证至少需要身份证正反面人像面、国徽面、姓名、身份证号码以及职业
            if (!LifeAccountAuthDataManagerV2.personalAuthData.occupation.isNullOrEmpty() && !LifeAccountAuthDataManagerV2.personalAuthData.realName.isNullOrEmpty() && !LifeAccountAuthDataManagerV2.personalAuthData.idCardNum.isNullOrEmpty() && LifeAccountAuthDataManagerV2.personalAuthData.isIDCardPortraitFaceUpload && LifeAccountAuthDataManagerV2.personalAuthData.isIDCardNationalEmblemFaceUpload) {
                return true
            }
        } else {
            // 非个人认证至少需要身份证正反面人像面、国徽面、姓名、身份证号码
            if (!LifeAccountAuthDataManagerV2.personalAuthData.realName.isNullOrEmpty() && !LifeAccountAuthDataManagerV2.personalAuthData.idCardNum.isNullOrEmpty() && LifeAccountAuthDataManagerV2.personalAuthData.isIDCardPortraitFaceUpload && LifeAccountAuthDataManagerV2.personalAuthData.isIDCardNationalEmblemFaceUpload) {
                return true
            }
        }
        return false
    }
}
