/*
 * Pairs a token request (ID number, name, liveness type) with a Response holding one biz_token
 * string.
 */
package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean

class AuthPersonalGetTokenBean(
    val request: Request,
    val response: Response
) {
    data class Request(
        val id_number: String,
        val id_card_name: String,
        val liveness_type: String
    )

    data class Response(
        val biz_token: String
    )
}
