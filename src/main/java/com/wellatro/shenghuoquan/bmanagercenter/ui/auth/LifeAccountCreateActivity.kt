/*
 * Collects a name for a new life account and submits it together with an account id that arrives
 * in the launching intent. initData2 runs initView, initListener and initData in that order, so
 * the button starts disabled and the watcher and filters are in place before any typing. Text
 * changes enable the button, and the length filter reports overruns through onLengthOverrun.
 * Submitting calls ShopAuthApi with this activity as the BooleanCallback. onBooleanResult then
 * either opens the completion page with the name and id and finishes, or shows a failure toast.
 * lifeAccountName is written in submitCreate and read in onBooleanResult, so a result only makes
 * sense after a submit.
 */
package com.wellatro.shenghuoquan.bmanagercenter.ui.auth

import android.os.Bundle
import android.text.Editable
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.binding.LifeAccountCreateBinding
import app.merchant.auth.ShopAuthApi
import app.auth.callback.BooleanCallback
import app.core.router.Router
import com.wellatro.bcommon.sdk.BCommonManager
import com.wellatro.shenghuoquan.bmanagercenter.R
import com.orhanobut.hawk.Hawk

class LifeAccountCreateActivity : com.wellatro.bcommon.base.BaseActivity<LifeAccountCreateBinding>(),
    BooleanCallback, com.wellatro.bcommon.utils.InputFilterUtil.OnLengthFilterCallback {

    /**
     * Read from the intent's "ParamsMap" in initData; submitCreate sends nothing while this is
     * null or empty.
     */
    private var lifeAccountId: String? = null
    /**
     * Captured from the input at submit time, so onBooleanResult forwards the name that was
     * actually sent.
     */
    private var lifeAccountName: String? = null

    override fun createViewBinding(): LifeAccountCreateBinding {
        return LifeAccountCreateBinding.inflate(layoutInflater)
    }

    override fun getPagePath(): String = "/b/manager_center/life_account_create"

    override fun onBooleanResult(isSuccessful: Boolean) {
        if (isSuccessful) {
            // The key "live_account_name" differs from the request key "life_account_name";
            // LifeAccountCreateCompleteActivity reads this exact spelling, so both must change
            // together.
            Router.getInstance().go(
                "/b/manager_center/life_account_create_complete",
                mapOf(
                    "live_account_name" to lifeAccountName,
                    "life_account_id" to lifeAccountId
                )
            )
            Router.getInstance().finish(null)
        } else {
            com.wellatro.utils.ToastUtil.showToast(this@LifeAccountCreateActivity, "生活号创建失败")
        }
    }

    override fun initData2(bundle: Bundle?) {
        super.initData2(bundle)
        initView()
        initListener()
        initData()
    }

    private fun initData() {
        // A missing extra leaves params null and the id null; a value under "life_account_id" that
        // is not a String would throw on the cast.
        val params = intent.getSerializableExtra("ParamsMap") as HashMap<*, *>?
        lifeAccountId = params?.get(
            "life_account_id"
        ) as String?

        val userName = (BCommonManager.getUserName()
            ?: Hawk.get("nickname", ""))
        val userPhone = (BCommonManager.getUserPhone()
            ?: Hawk.get("mobile", ""))

        showUserName(userName, userPhone)
    }

    private fun showUserName(userName: String, userPhone: String) {
        val phoneNumberEnc = com.wellatro.bcommon.utils.SensitiveInfoUtil.mobileEncrypt(userPhone)

        val userNameVal = "$userName $phoneNumberEnc"
        viewBinding.tvUserName.text = userNameVal
    }

    private fun initListener() {
        viewBinding.etAccount.addTextChangedListener(object : com.wellatro.bcommon.utils.TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                if(s ==null ) return
                val content = s.toString()
                updateButtonState(content)
            }
        })

        // Assigning filters replaces any the EditText already had; the length filter caps input at
        // 24 and reports to this activity as its OnLengthFilterCallback.
        viewBinding.etAccount.filters = arrayOf(
            com.wellatro.bcommon.utils.InputFilterUtil.getLengthFilter(
                24,
                this
            ),
            com.wellatro.bcommon.utils.InputFilterUtil.getEmojiFilter()
        )

        viewBinding.btnCreateAccount.setOnClickListener(object : android.view.View.OnClickListener {
            override fun onClick(v: View?) {
                submitCreate()
            }
        })
    }

    /**
     * Marks the field red; only the non-empty branch of updateButtonState restores the text color,
     * and both branches hide the tip again.
     */
    override fun onLengthOverrun(limit: Int) {
        viewBinding.tvErrorTips.visibility = android.view.View.VISIBLE
        viewBinding.etAccount.setTextColor(ContextCompat.getColor(this, R.color.red_account_tips))
        viewBinding.vDivider.setBackgroundResource(R.color.red_account_tips)
    }

    /**
     * The empty branch matches initView's starting state of alpha 0.32 and disabled, so clearing
     * the field returns the button to how the page opened.
     */
    private fun updateButtonState(content: String) {
        if (content.isEmpty()) {
            viewBinding.btnCreateAccount.alpha = 0.32f
            viewBinding.btnCreateAccount.isEnabled = false
            viewBinding.tvErrorTips.visibility = android.view.View.GONE
            viewBinding.vDivider.setBackgroundResource(R.color.divider_white)
        } else {
            viewBinding.btnCreateAccount.alpha = 1f
            viewBinding.btnCreateAccount.isEnabled = true
            viewBinding.tvErrorTips.visibility = android.view.View.GONE
            viewBinding.etAccount.setTextColor(resources.getColor(R.color.gray_333))
            viewBinding.vDivider.setBackgroundResource(R.color.divider_white)
        }
    }


    /**
     * The button starts disabled because afterTextChanged is not called until the text first
     * changes.
     */
    private fun initView() {
        viewBinding.btnCreateAccount.alpha = 0.32f
        viewBinding.btnCreateAccount.isEnabled = false
    }

    private fun submitCreate() {
        lifeAccountName = viewBinding.etAccount.text.toString()
        // A missing id makes the click do nothing; the empty-name check duplicates the disabled
        // button state.
        if (lifeAccountName!!.isNotEmpty() && !lifeAccountId.isNullOrEmpty()) {
            // The outcome comes back through onBooleanResult because this activity is passed as
            // the BooleanCallback.
            ShopAuthApi.companion.submitBooleanAction(
                this@LifeAccountCreateActivity,
                hashMapOf(
                    "life_account_id" to lifeAccountId.toString(),
                    "life_account_name" to lifeAccountName.toString()
                )
            )
        }
    }
}
