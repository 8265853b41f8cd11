/*
 * Wraps one life account Response. Response and its nested Tag are Serializable data classes.
 */
package com.wellatro.bcommon.bean

import java.io.Serializable

/**
 * Unlike Response and Tag, this wrapper is neither a data class nor Serializable, and its response
 * can be reassigned.
 */
class LifeAccountItemBean(var response: Response) {
    data class Response(
        val create_time: String,
        val enterprise_audit_status: Int,
        val life_account_auth_status: Int,
        val life_account_id: String,
        val life_account_name: String,
        val life_account_status: Int,
        val life_account_type: Int,
        val role_type: Int,
        val tag: Tag,
        val enterprise_auth_record_id: Int
    ) : Serializable

    data class Tag(
        val tag_key: Int,
        val tag_text: String
    ) : Serializable
}
