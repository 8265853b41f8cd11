/*
 * Defines the request and response shapes for a business-license image call, where the request
 * carries one image URL string.
 */
package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean

class BusinessLicenseOCRBean {
    data class Request(
        val business_image_url: String
    )


    /**
     * All fifteen response fields are non-nullable strings, including the dates.
     */
    data class Response(
        val addr: String,
        val code: String,
        val comp: String,
        val date: String,
        val date_issue: String,
        val form: String,
        val funding: String,
        val name: String,
        val num: String,
        val organizer: String,
        val pers: String,
        val regi: String,
        val scope: String,
        val time: String,
        val type: String
    )

}
