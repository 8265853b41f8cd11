/*
 * Fills a card with a merchant's certification details and an audit badge, using raw values passed
 * to setAuthInfo. The layout is inflated lazily on the first binding access, so the card stays
 * empty until setAuthInfo is first called. Each call rewrites every bound field, so the method can
 * be called again with new data. businessType chooses the certification-type and manager-section
 * labels. status is turned into a tag by LifeAccountManager, and that tag chooses the badge text,
 * background and text color.
 */
package com.wellatro.shenghuoquan.bmanagercenter.widget

import android.content.Context
import android.util.AttributeSet
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.wellatro.bcommon.utils.SensitiveInfoUtil
import com.wellatro.shenghuoquan.bmanagercenter.R
import app.ui.binding.AuditInfoCardBinding
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager
import com.wellatro.shenghuoquan.bmanagercenter.manager.LifeAccountManager.LifeAccountTag

/**
 * @desc : 企业认证信息
 */
class LifeAccountEnterpriseAuthInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    /**
     * inflate with this card as root attaches the layout to the card and returns the card, so bind
     * finds the child views beneath it.
     */
    private val viewBinding: AuditInfoCardBinding by lazy {
        AuditInfoCardBinding.bind(inflate(context, R.layout.view_life_account_enterprise_auth_info, this@LifeAccountEnterpriseAuthInfoView))
    }

    fun setAuthInfo(
        status: Int?,
        businessType: Int?,
        businessName: String?,
        certNumber: String?,
        legalName: String?,
        legalIdCard: String?,
    ) {
        viewBinding.tvContentRegistrationName.text = businessName
        viewBinding.tvContentRegistrationCode.text = certNumber
        // A null name or ID number becomes an empty string, and only a non-null ID number goes
        // through SensitiveInfoUtil.idCardNumEncrypt. With both null the text is a single space;
        // with only the name "A" it is "A ".
        viewBinding.tvContentManagerInfo.text = String.format("%s %s", legalName.orEmpty(), legalIdCard?.let { SensitiveInfoUtil.idCardNumEncrypt(it) }.orEmpty())
        // Any businessType other than 1 or 2, null included, gets the enterprise_auth label paired
        // with the operator_information title, a pairing that neither numbered branch uses.
        when (businessType) {
            1 -> {
                viewBinding.tvAuthType.text = resources.getText(R.string.individual_business)
                viewBinding.tvTitleManagerInfo.text = resources.getText(R.string.operator_information)
            }

            2 -> {
                viewBinding.tvAuthType.text = resources.getText(R.string.enterprise_auth)
                viewBinding.tvTitleManagerInfo.text = resources.getText(R.string.legal_person_info)
            }

            else -> {
                viewBinding.tvAuthType.text = resources.getText(R.string.enterprise_auth)
                viewBinding.tvTitleManagerInfo.text = resources.getText(R.string.operator_information)
            }
        }

        // A null status is passed to getLifeAccountTag unchanged, and the tag it yields is decided
        // there.
        val lifeAccountTag = LifeAccountManager.getLifeAccountTag(status)
        when (lifeAccountTag) {
            LifeAccountTag.LIFE_ACCOUNT_TAG_AUTH_REJECT -> {
                viewBinding.tvAuditStatus.text = resources.getText(R.string.audit_reject)
                viewBinding.tvAuditStatus.setBackgroundResource(R.drawable.shape_life_account_status_reject)
                viewBinding.tvAuditStatus.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_FFFF3A3A
                    )
                )
            }

            // Both certified tags share the same pass badge.
            LifeAccountTag.LIFE_ACCOUNT_TAG_COMMON_ENTERPRISE_AUTH,
            LifeAccountTag.LIFE_ACCOUNT_TAG_INDIVIDUAL_BUSINESS_AUTH -> {
                viewBinding.tvAuditStatus.text = resources.getText(R.string.audit_pass)
                viewBinding.tvAuditStatus.setBackgroundResource(R.drawable.shape_life_account_status_open)
                viewBinding.tvAuditStatus.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_FF6BB81F
                    )
                )
            }

            LifeAccountTag.LIFE_ACCOUNT_TAG_AUDIT_UNDER -> {
                viewBinding.tvAuditStatus.text = resources.getText(R.string.under_audit)
                viewBinding.tvAuditStatus.setBackgroundResource(R.drawable.shape_life_account_status_audit)
                viewBinding.tvAuditStatus.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_FFF26E3D
                    )
                )
            }

            else -> {
                // Any tag not matched above gets the pending_audit text, but with the same
                // background and color as the under-audit badge.
                viewBinding.tvAuditStatus.text = resources.getText(R.string.pending_audit)
                viewBinding.tvAuditStatus.setBackgroundResource(R.drawable.shape_life_account_status_audit)
                viewBinding.tvAuditStatus.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.color_FFF26E3D
                    )
                )
            }
        }
    }
}
