package com.wellatro.shenghuoquan.bgeneralbusiness.config

import com.wellatro.framework.mobile.insight.config.XDiamondProvide
import com.wellatro.framework.mobile.xdiamond.SecretUtil

/**
 * The key provider the app gives XInsight.init: signing and RSA from the XDiamond secret store
 * that initNetwork set up. onSuccess/onError are the caller's outcome hooks; XInsight.init only
 * logs its outcome and calls neither.
 */
abstract class XInsightInitCallback : XDiamondProvide {

    abstract fun onSuccess()

    abstract fun onError(errCode: Int, errMessage: String?)

    override fun sign(src: String): String? = SecretUtil.INSTANCE.sign(src)

    override fun rsaEncrypt(src: String): String? = SecretUtil.INSTANCE.rsaEncrypt(src)

    override fun rsaDecrypt(src: String): String? = SecretUtil.INSTANCE.rsaDecrypt(src)
}
