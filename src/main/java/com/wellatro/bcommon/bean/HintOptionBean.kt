/*
 * Wraps one option string, with value equality from the data class.
 */
package com.wellatro.bcommon.bean

data class HintOptionBean(val option:String)
