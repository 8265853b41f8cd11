/*
 * Static string helpers for blank checks, validation, masking, number formatting, escaping, and a
 * few Android input and clipboard tasks. Many methods treat null or whitespace-only input as blank
 * via isBlank and return a fixed fallback instead of throwing; several catch exceptions and log
 * them through AppLogger. isBankCardNumber chains isDigitsOnly, toReversedDigits and luhnValid,
 * and maskPhoneNumber and maskEdgeFour route through maskMiddle. Many of the last methods are
 * one-line aliases of earlier ones.
 */
package app.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Maps each character that escapeHtml replaces to its entity; only &, < and > are registered,
     * so quotes pass through unchanged.
     */
    public static HashMap<Character, String> htmlEscapes;

    static {
        htmlEscapes = new HashMap<>(6);
        htmlEscapes.put(new Character('&'), "&amp;");
        htmlEscapes.put(new Character('<'), "&lt;");
        htmlEscapes.put(new Character('>'), "&gt;");
    }

    // 两个数值字符串是否都为0（为空或无法解析时也视为是）
    public static boolean isBothZero(String str1, String str2) {
        if (isBlank(str1) || isBlank(str2)) {
            return true;
        }
        try {
            double dou1 = Double.parseDouble(str1);
            double dou2 = Double.parseDouble(str2);
            // Zero means within an absolute tolerance of 0.01 under a strict comparison: "0.005"
            // counts as zero but "0.01" does not.
            if (Math.abs(dou1 - 0.0) < 0.01 && Math.abs(dou2 - 0.0) < 0.01) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return true;
    }

    /**
     * 检查银行卡号
     */
    public static boolean isBankCardNumber(String cardNum) {
        if (isBlank(cardNum)) {
            return false;
        }
        if (!isDigitsOnly(cardNum)) {
            return false;
        }
        // Index 0 becomes the check digit, so luhnValid can double every odd index.
        int[] reversedDigits = toReversedDigits(cardNum);
        if (!luhnValid(reversedDigits)) {
            return false;
        }

        return true;
    }

    /**
     * 验证是否含有^%@&$\/等字符
     */
    public static boolean hasSpecialChar(String name) {
        // Deletes runs of CJK ideographs, letters, digits, hyphens, underscores and whitespace;
        // any character left over is special. name must not be null or replaceAll throws.
        String reg = "[\u4e00-\u9fa5]*[a-z]*[A-Z]*\\d*-*_*\\s*";
        String after = name.replaceAll(reg, "");
        return after.length() != 0;
    }

    public static boolean isPhoneNumber(String num) {
        if (isBlank(num)) {
            return false;
        }

        try {
            // Exactly 11 digits with a leading 1; the pattern is compiled on every call.
            Pattern p = Pattern.compile("^1\\d{10}$");
            Matcher m = p.matcher(num);
            if (!m.matches()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * 判断大小
     *
     * @param lastmod
     * @param headmod
     * @param b       默认返回值 如果字符为数字则不允许为null和空字符串
     * @return
     */
    public static boolean isLongGreater(String lastmod, String headmod, boolean b) {
        // A blank lastmod, or a null or non-numeric headmod (parseLong throws), returns b.
        // Otherwise the result is true only if headmod is strictly larger: ("100","101") is true
        // and ("100","100") is false.
        if (isBlank(lastmod)) {
            return b;
        }
        long lastmodtick = 0;
        long headmodtick = 0;
        try {
            lastmodtick = Long.parseLong(lastmod);//将string转换为long
            headmodtick = Long.parseLong(headmod);
        } catch (Exception e) {
            return b;
        }
        return headmodtick > lastmodtick;
    }

    public static boolean hasText(String str) {
        return (str != null && !str.trim().equals(""));
    }

    public static boolean isDigitsOrDashes(String str) {
        if (isBlank(str)) {
            return false;
        }

        // At least three characters of only digits, hyphens and spaces: "12-" passes and "1a2"
        // fails.
        if (str.length() < 3) {
            return false;
        }
        try {
            Pattern p = Pattern.compile("^(\\d|-| )+$");
            Matcher m = p.matcher(str);
            if (!m.matches())
                return false;
        } catch (Exception e) {
            return false;
        }
        return true;
    }


    public static boolean isUrl(String str) {
        // The scheme may appear anywhere, not only as a prefix.
        return hasText(str) && (str.contains("http://") || str.contains("https://"));
    }

    public static boolean isNotEmpty(String str) {
        return !isBlank(str);
    }

    public static String join(List<String> parts, String sep) {
        StringBuilder buf = new StringBuilder();

        // The separator follows every part, including the last: ["a","b"] with "," gives "a,b,". A
        // whitespace-only separator is dropped because hasText trims it.
        for (String part : parts) {
            buf.append(part);
            if (hasText(sep)) {
                buf.append(sep);
            }
        }

        return buf.toString();
    }

    public static boolean luhnValid(int[] digists) {

        if (digists.length != 16 && digists.length != 19) {
            return false;
        }

        // Doubles every second digit from the check digit and replaces a two-digit result by its
        // digit sum, e.g. 7 becomes 14, then 1+4 = 5. This writes into the caller's array. The
        // number is valid when the total is a multiple of 10.
        for (int i = 1; i < digists.length; i += 2) {
            digists[i] *= 2;
            digists[i] = digists[i] / 10 + digists[i] % 10;
        }

        int sum = 0;

        for (int value : digists) {
            sum += value;
        }

        return sum % 10 == 0;

    }

    public static int[] toReversedDigits(String str) {
        int[] digits = new int[str.length()];

        int index = str.length();
        for (char ch : str.toCharArray()) {
            // Subtracting the code of '0' turns each digit character into its value, filling from
            // the end so "123" becomes {3,2,1}; non-digits are not checked here.
            digits[--index] = ch - 48;
        }

        return digits;
    }

    public static boolean isDigitsOnly(String str) {
        if (isBlank(str)) {
            return false;
        }

        for (int i = 0; i < str.length(); ++i) {
            char ch = str.charAt(i);
            if (ch < '0' || ch > '9') {
                return false;
            }
        }

        return true;
    }
    // ---------------------------------------------------------------------

    public static String formatCount(int count) {
        String str = "";
        try {
            if (count < 10000)
                return String.valueOf(count);
            // From 10000 up, the last three digits are dropped and the rest is shown in units of
            // ten thousand with one decimal. For 12345: 12, then 1.2, and since 345 remains the
            // suffix is "w", giving "1.2w". 20000 has no remainder and gives "2万". Smaller counts,
            // negatives included, print plainly.
            int thousand = count / 1000;
            int few = count % 1000;
            float wan = thousand / 10.0f;
            DecimalFormat df = new DecimalFormat("#.#");
            str = df.format(wan);
            if (few > 0) {
                return String.format("%1$sw", str);
            }
            return String.format("%1$s万", str);
        } catch (Exception e) {
            AppLogger.logWarning("StringUtils", "numberOfConversion error ", e);
            return "0";
        }
    }

    public static String formatDouble(double number) {
        // Uses the device locale's grouping and decimal mark with one or two fraction digits; in
        // an English locale 3 gives "3.0" and 1234.567 gives "1,234.57".
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2); //设置数字保留小数最大位数
        nf.setMinimumFractionDigits(1);
        return nf.format(number);
    }

    public static String escapeJson(String str) {
        String value = "";
        try {
            if (isBlank(str))
                return value;
            // Backslashes are doubled first so the backslashes added by the later replacements are
            // not doubled again. Whitespace-only input returns "".
            value = str.replace("\\", "\\\\");
            value = value.replace("\"", "\\\"");
            value = value.replace("'", "\\\'");
            value = value.replace("\n", "\\n");
            value = value.replace("\r", "\\r");
            value = value.replace("\f", "\\f");
            // U+2028 and U+2029 are escaped because they end lines in JavaScript source.
            value = value.replace("\u2028", "\\u2028");
            value = value.replace("\u2029", "\\u2029");
            return value;
        } catch (Exception e) {
            AppLogger.logWarning("StringUtils", "JsonReplace error ", e);
        }
        return str;
    }

    public static String[] split(String value, String delim) {
        // delim is a regular expression, so a dot must be passed as "\\.". Blank value or null
        // delim returns null, not an empty array.
        if (isBlank(value) || delim == null) {
            return null;
        }

        return value.split(delim);
    }

    public static String rotateByKey(String str, String key) {
        if (isBlank(str) || isBlank(key)) {
            return null;
        }
        // 按key首字符算出偏移量，把前面的部分移到末尾
        int offset = key.charAt(0) % 5 + 1;
        // The offset is 1 to 5. A key starting with 'a' (97) gives 97 % 5 + 1 = 3, so "abcdef"
        // becomes "defabc". A string shorter than the offset returns null; one exactly as long
        // comes back unchanged.
        if (offset > str.length()) {
            return null;
        }
        return str.substring(offset) + str.substring(0, offset);
    }

    /**
     * Keeps at most two digits after the first dot by deleting the third fraction digit. Editing s
     * inside afterTextChanged runs the watcher again, so a pasted "1.2345" is cut one character
     * per pass down to "1.23". A dot at index 0 is not handled, so ".123" stays as typed.
     */
    public static void limitDecimalInput(EditText editText) {

        editText.addTextChangedListener(new TextWatcher() {
            private String cs;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                cs = s.toString();
                int dotPosition = cs.indexOf(".");
                if (dotPosition > 0) {
                    int digits = cs.length() - dotPosition - 1;
                    if (digits > 2) {
                        s.delete(dotPosition + 3, dotPosition + 4);
                        return;
                    }
                }
            }
        });

    }

    public static boolean isBlank(String str) {
        // Null, empty and whitespace-only strings are blank; trim removes characters up to U+0020.
        return (str == null || str.trim().equals(""));
    }

    public static String ellipsize(String str, int maxChar, String lastChar) {
        String value = str;
        try {
            // lastChar is added only when cutting: ("abcdef", 3, "...") gives "abc...". A null str
            // or a negative maxChar throws inside the try, is logged, and the input is returned.
            if (str.length() > maxChar) {
                value = str.substring(0, maxChar) + lastChar;
            }
        } catch (Exception e) {
            AppLogger.logWarning("StringUtils", "ellipsisText error ", e);
        }
        return value;
    }

    public static String removeTrailing(String str, String toRemove) {
        if (isBlank(str)) {
            return "";
        }

        // The suffix is tested on the trimmed text but cut from the original at its last
        // occurrence, so whitespace after it goes too: ("a,b, ", ",") gives "a,b".
        return str.trim().endsWith(toRemove) ? str.substring(0, str.lastIndexOf(toRemove)) : str;
    }

    public static boolean nullSafeEquals(String str1, String str2) {
        if (str1 == null && str2 == null) {
            return true;
        }

        if (str1 == null || str2 == null) {
            return false;
        }

        return str1.equals(str2);
    }

    /**
     * 比较字符串除去后面ignoreSuffixLen长度是否相等
     */
    public static boolean equalsIgnoreSuffix(String str1, String str2, int ignoreSuffixLen) {
        if (str1 == null && str2 == null) {
            return true;
        }

        if (str1 == null || str2 == null) {
            return false;
        }
        // Strings of different lengths never match, and strings no longer than ignoreSuffixLen
        // always match. ("abc12","abc34",2) compares "abc" with "abc" and returns true.
        if (str1.length() != str2.length())
            return false;
        if (str1.length() <= ignoreSuffixLen)
            return true;

        int realLen = str1.length() - ignoreSuffixLen;
        return str1.substring(0, realLen).equals(str2.substring(0, realLen));
    }

    public static String maskCardNumber(String cardNumer) {
        if (isBlank(cardNumer)) {
            return "";
        }
        int len = cardNumer.length();
        // Three masked groups are shown whatever the real length; four or fewer characters are
        // returned unmasked.
        if (len > 4) {
            return "**** **** **** " + cardNumer.substring(len - 4, len);
        }

        return cardNumer;
    }

    public static String formatWithSpaces(String input) {
        if (isBlank(input)) {
            return "";
        }
        // Spaces are stripped first, so regrouping a grouped number gives the same result.
        // "1234567890" gives "1234 5678 90"; four or fewer characters come back with only the
        // spaces removed.
        input = input.replace(" ","");
        String str = "";
        int length = input.length();
        if (length > 4) {
            int count = length / 4;
            int left = length % 4;

            for (int i = 0; i < count; i++) {

                if (i != 0) {
                    str += " ";
                }
                str += input.substring(i * 4, i * 4 + 4);
            }
            if (left > 0) {

                str += " ";
                str += input.substring(length - left, length);

            }
            return str;
        }

        return input;
    }

    public static String lastFour(String accountNum) {
        if (isBlank(accountNum)) {
            return "";
        }

        int len = accountNum.length();
        if (len > 4) {
            return accountNum.substring(len - 4, len);
        }

        return accountNum;
    }

    public static String formatTwoDecimals(double number) {

        // Always exactly two decimals in the default locale's symbols, rounding half-even: 5 gives
        // "5.00".
        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(number);
    }

    public static String formatFloat(float number) {

        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(number);
    }

    public static String formatInt(int number) {

        DecimalFormat format = new DecimalFormat("0.00");
        return format.format(number);
    }

    public static String formatTrimmed(double number) {
        // Whole numbers print bare: 12.0 gives "12" while 12.5 stays "12.50".
        return formatTwoDecimals(number).replace(".00", "");
    }

    public static String formatPrice(double num) {
        // Zero, negative and NaN values give "0.00". Below 10000 up to two decimals are kept (12.5
        // gives "12.5"). From 10000 the value is shown in ten-thousands, truncated to two
        // decimals: 123456 gives "12.34万".
        String val = "0.00";
        if (num > 0) {
            if (num < 10000) {
                DecimalFormat format = new DecimalFormat("##.##");
                val = format.format(num);
            } else if (num >= 10000) {
                DecimalFormat fm = new DecimalFormat("##.##");
                fm.setRoundingMode(RoundingMode.DOWN);
                val = fm.format(num / 10000) + "万";
            }
        }
        return val;
    }

    /**
     * 将字符串中间的一部分进行*号处理
     *
     * @param str         要处理的字符串
     * @param leftLength  左边需要保留的长度
     * @param rightLength 右边需要保留的长度
     * @return
     */
    public static String maskMiddle(String str, int leftLength, int rightLength) {
        if (null == str) {
            return "";
        }
        str = str.replace(" ","");
        // The length is measured after removing spaces. If the kept ends cover the whole string,
        // the result is "" and not the input. With (3,4), "abcdefghijk" gives "abc****hijk".
        int middleLength = str.length() - leftLength - rightLength;
        if (middleLength <= 0) {
            return "";
        }
        StringBuffer strBuffer = new StringBuffer();
        for (int i = 0; i < middleLength; i++) {
            strBuffer.append("*");
        }
        return str.substring(0, leftLength) + strBuffer
                + str.substring(leftLength + middleLength);
    }

    /**
     * 手机号码保留前面3位和后面4位，中间其余用*号替代
     *
     * @param mobile
     * @return
     */
    public static String maskPhoneNumber(String mobile) {
        return maskMiddle(mobile, 3, 4);
    }


    /**
     * 卡密保留前后四位，中间其余用*号替代
     *
     * @param cardno
     * @return
     */
    public static String maskEdgeFour(String cardno) {
        return maskMiddle(cardno, 4, 4);
    }


    public static String formatTicketPrice(float price) {
        try {
            // "#.##" keeps at most two decimals and drops trailing fractional zeros: 12.50f gives
            // "12.5", 3.0f gives "3".
            DecimalFormat format = new DecimalFormat("#.##");
            String val = format.format(price);
            if (val != null) {
                int number = 0;
                int len = val.length();
                for (int i = len - 1; i < val.length(); i--) {
                    if ("0".equals(val.charAt(i)) && !(".".equals(val.charAt(i)))) {
                        number = number + 1;
                    } else {
                        break;
                    }
                }
                if (number > 0) {
                    String nstr = val.substring(0, len - number);
                    val = nstr;
                }
                if (val.endsWith(".")) {
                    val = val.substring(0, val.length() - 1);
                }
            }
            return val;
        } catch (Exception e) {
            AppLogger.logWarning("StringUtils", " formatTicketPrice error", e);
        }
        // Reached only when formatting throws; returns Java's default float text.
        return price + "";
    }

    /**
     * 截取到第二个点之前的部分
     */
    public static String truncateToSecondDot(String str) {
        // "1.2.3" gives "1.2"; with fewer than two dots the input is returned. str must not be
        // null.
        int first = str.indexOf(".");
        if (first == -1) {
            return str;
        }
        int second = str.indexOf(".", first + 1);
        if (second == -1) {
            return str;
        }
        return str.substring(0, second);
    }

    /**
     * 获取剪贴板内容
     * @param context
     * @return
     */
    public static String getClipboardText(Activity context) {
        try {
            ClipboardManager manager = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            if (manager == null) {
               return "";
            }
            ClipData item = manager.getPrimaryClip();
            if (item == null) {
                return "";
            }

            // Only the first clip item is read, and coerceToText turns URI or intent items into
            // text. An empty clipboard or any failure gives "".
            if (item.getItemCount() > 0) {
                ClipData.Item itemAt = item.getItemAt(0);
                if (itemAt != null) {
                    CharSequence text = itemAt.coerceToText(context);
                    if (text != null) {
                        return text.toString();
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.logWarning("StringUtils", "getClipboardContent error ", e);
        }

        return "";
    }


    /**
     * 获取两个经纬度之间的距离
     *
     * @return
     */
    public static String distanceText(double longitude1, double latitude1,
                                      double longitude2, double latitude2) {
        String info = "";
        // Haversine distance with an Earth radius in metres; each point is passed longitude first.
        // Math.round returns a long, so the division leaves whole metres. Under 1 km the result
        // prints as metres, over 100 km as ">100km", and otherwise with one decimal: 2345 m gives
        // "2.3km".
        double Lat1 = Math.toRadians(latitude1);
        double Lat2 = Math.toRadians(latitude2);
        double a = Lat1 - Lat2;
        double b = Math.toRadians(longitude1) - Math.toRadians(longitude2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * 6378137.0;
        s = Math.round(s * 10000) / 10000;
        double dis = s / 1000;

        if (dis < 1) {
            info = (int) s + "m";
        } else if (dis > 100) {
            info = ">100km";
        } else {
            DecimalFormat df = new DecimalFormat("#.0");
            info = df.format(dis) + "km";
        }

        return info;
    }

    public static String escapeHtml(String str) {
        String value = str;
        // The builder is created at the first escapable character, and pos marks the first
        // character not yet copied. If nothing is escaped, pos stays 0 and the same string is
        // returned. "a<b" copies "a", adds "&lt;", then the tail "b".
        if (str != null && str.length() > 0) {
            StringBuilder strBuilder = null;
            int pos = 0;
            for (int i = 0; i < str.length(); i++) {
                char c = str.charAt(i);
                String escape = htmlEscapes.get(new Character(c));
                if (escape != null) {
                    if (strBuilder == null) {
                        // 在原长度基础上额外预留20个字符给转义内容
                        strBuilder = new StringBuilder(str.length() + 20);
                    }
                    strBuilder.append(str.substring(pos, i));
                    strBuilder.append(escape);
                    pos = i + 1;
                }
            }

            if (pos != 0) {
                if (pos < str.length()) {
                    strBuilder.append(str.substring(pos));
                }
                value = strBuilder.toString();
            }
        }
        return value;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isEmpty(String str) {
        // Unlike isBlank, this does not trim, so " " is not empty.
        return str == null || str.length() == 0;
    }

    /** True when any of the values is blank. */
    public static boolean isAnyBlank(String... values) {
        // A null array counts as blank; an empty array returns false.
        if (values == null) {
            return true;
        }
        for (String value : values) {
            if (isBlank(value)) {
                return true;
            }
        }
        return false;
    }

    /**
     * equals, isEqual and isEquals all delegate to nullSafeEquals: two nulls are equal, and
     * exactly one null is not.
     */
    public static boolean equals(String str1, String str2) {
        return nullSafeEquals(str1, str2);
    }

    public static boolean isEqual(String str1, String str2) {
        return nullSafeEquals(str1, str2);
    }

    public static boolean isEquals(String str1, String str2) {
        return nullSafeEquals(str1, str2);
    }

    public static boolean isMobileNumber(String num) {
        return isPhoneNumber(num);
    }

    /** A verification code is digits only. */
    public static boolean isValidVerifyCode(String code) {
        return isDigitsOnly(code);
    }

    public static boolean isDecimalUnit(String str) {
        return isDigitsOnly(str);
    }

    public static String formatNumber(int count) {
        return formatCount(count);
    }

    public static String formatNumber(float price) {
        return formatTicketPrice(price);
    }

    public static String escapeJs(String str) {
        return escapeJson(str);
    }

    public static String rotateLeft(String str, String key) {
        return rotateByKey(str, key);
    }
}
