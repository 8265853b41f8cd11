/*
 * Holds one identity-authentication record: ID-card image URLs, personal and ID-card details, a
 * validity range, and integer audit, auth and live-identity statuses. Both classes implement
 * Serializable for Java serialization.
 */
package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean

import java.io.Serializable

class AuthAuthenticationBean(
    val response: Response
) : Serializable {
    /**
     * Response must be Serializable as well, because serializing the outer bean also writes this
     * field.
     */
    data class Response(
        val address: String,
        val audit_status: Int,
        val auth: Int,
        val back_image_url: String,
        val back_id_card_url:String,
        val create_time: String,
        val posit_image_url: String,
        val front_id_card_url: String,
        val full_name: String,
        val gender: String,
        val id_card: String,
        val issued_by: String,
        val live_identity_status: Int,
        val nationality: String,
        val occupation: String,
        val validity_end_time: String,
        val validity_start_time: String
    ):Serializable
}
