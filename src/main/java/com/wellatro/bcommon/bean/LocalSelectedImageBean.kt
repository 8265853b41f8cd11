/*
 * Pairs a picked LocalMedia with a uuid string.
 */
package com.wellatro.bcommon.bean

import com.luck.picture.lib.entity.LocalMedia

data class LocalSelectedImageBean(val uuid:String,val data:LocalMedia)
