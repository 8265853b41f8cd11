/*
 * Carries the display fields of one transaction row, all of them nullable.
 */
package com.wellatro.shenghuoquan.bmanagercenter.wallet.bean

data class TransactionListItemDto(

    var title: String?,
    var date: String?,
    var type: Int?,
    var change: String?,
    var balance: String?
)
