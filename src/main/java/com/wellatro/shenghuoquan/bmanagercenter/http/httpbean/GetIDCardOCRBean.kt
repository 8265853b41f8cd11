/*
 * Models an ID card recognition exchange: the request carries two image URLs, and the response
 * returns one parsed result per card side, both reusing the Legality score shape.
 */
package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean

/**
 * @Description 身份证识别结果
 */
class GetIDCardOCRBean(
    val request: Request,
    val response: Response
) {
    /**
     * Both URL fields are non-nullable, so each image must be supplied.
     */
    data class Request(
        val back_image_url: String,
        val posit_image_url: String
    )

    data class Response(
        val back: Back,
        val posit: Posit
    )

    data class Back(
        val issued_by: String,
        val valid_date_end: String,
        val valid_date_start: String,
        val completeness: Int,
        val legality: Legality
    )

    /**
     * Birth date arrives split into separate year, month and day strings, not one date value.
     */
    data class Posit(
        val address: String,
        val birth_day: String,
        val birth_month: String,
        val birth_year: String,
        val completeness: Int,
        val gender: String,
        val idcard_number: String,
        val legality: Legality,
        val name: String,
        val nationality: String
    )

    /**
     * Every score is a Double, and Back and Posit share this shape.
     */
    data class Legality(
        val Edited: Double,
        val ID_Photo: Double,
        val ID_Photo_Threshold: Double,
        val Photocopy: Double,
        val Screen: Double,
        val Temporary_ID_Photo: Double
    )
}
