/*
 * Wraps one personal check request: front and back images, each with an integer completeness
 * score, plus identity card details.
 */
package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean

class AuthPersonalCheckBean(
    val request: Request
) {
    /**
     * Address, nationality, the validity dates and issuer are nullable; all other fields are
     * required.
     */
    data class Request(
        val front_img: String,
        val bak_img: String,
        val front_completeness: Int,
        val bak_completeness: Int,
        val id_card: String,
        val gender: String,
        val name: String,
        val occupation: String,
        val address: String?,
        val nationality: String?,
        val valid_date_start: String?,
        val valid_date_end: String?,
        val issued_by: String?
    )
}
