/*
 * Holds a completion request (mobile number, optional account id) and defines the Response shape
 * with account and holder details.
 */
package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean

class AuthPersonalCompleteBean(
    val request: Request
) {
    data class Request(
        val mobile: String,
        val life_account_id: Long?
    )

    /**
     * The account id comes back as a String, unlike the request's nullable Long.
     */
    data class Response(
        val life_account_id: String,
        val occupation: String,
        val full_name: String,
        val id_card: String,
        val life_account_name: String
    )
}
