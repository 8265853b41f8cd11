/*
 * Holds the reply's bucket name and object id, both plain strings.
 */
package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean

/**
 * @Description 获取文件key参数结果
 */
class GetKSYunObjectIdBean {
    data class Response(
        val bucket: String,
        val objectId: String
    )
}
