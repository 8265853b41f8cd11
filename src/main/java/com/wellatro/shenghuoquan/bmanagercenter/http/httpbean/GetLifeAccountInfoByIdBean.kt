package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean

import com.wellatro.bcommon.bean.LifeAccountItemBean
import java.io.Serializable

/**
 * Details of one life account and of its auth: for enterprises the registration name and code,
 * for persons the occupation; the legal person's name and ID card number in both cases.
 */
class GetLifeAccountInfoByIdBean(val response: Response) {
    data class Response(
        val life_account_id: String,
        val life_account_name: String,
        /** 2 is a staff member, who may not edit the account. */
        val role_type: Int,
        val tag: LifeAccountItemBean.Tag,
        /** 1 individual business, 2 enterprise. */
        val id_type: Int,
        val name: String?,
        val code: String?,
        val legal_person: String?,
        val id_card: String?,
        val occupation: String?
    ) : Serializable
}
