package com.wellatro.bcommon.utils

import java.text.NumberFormat

object NumberUtils {


    /**
     *  数字格式化
     * @param num Double
     * @param fractionDigits Int 小数位数
     * @return String
     */
    fun decimalFormat(num: Double, fractionDigits: Int = 2): String {
        // Uses the default locale, so grouping and decimal separators vary; e.g. 1234.567 gives
        // "1,234.57" in an English locale.
        val numberFormat = NumberFormat.getNumberInstance();
        // A maximum, not a minimum: trailing zeros are dropped, so 2.5 gives "2.5".
        numberFormat.maximumFractionDigits = fractionDigits  //设置小数位数
        return numberFormat.format(num)

    }


}
