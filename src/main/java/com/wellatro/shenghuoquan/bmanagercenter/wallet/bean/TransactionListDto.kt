/*
 * Holds one page of wallet transaction rows together with their total count.
 */
package com.wellatro.shenghuoquan.bmanagercenter.wallet.bean

data class TransactionListDto(
    var data: List<TransactionListItemDto>?,
    var total: Int? //总数目
)
