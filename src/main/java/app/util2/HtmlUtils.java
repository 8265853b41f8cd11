/*
 * Holds a static map from three HTML special characters to their entity strings, plus a check for
 * non-blank text.
 */
package app.util2;

import java.util.HashMap;

/**
 * Html工具类，包含转义字符表
 */
public class HtmlUtils {
    public static HashMap<Character, String> htmlEntities;

    static {
        htmlEntities = new HashMap<>(6);
        htmlEntities.put(new Character('&'), "&amp;");
        htmlEntities.put(new Character('<'), "&lt;");
        htmlEntities.put(new Character('>'), "&gt;");
    }

    /**
     * 判断就是不能 为null或者仅仅包含空字符, 否则返回true
     *
     * @param value 原值
     */
    public static boolean isNotBlank(String value) {
        // Trims first, so whitespace-only text counts as blank: "  " returns false and " a "
        // returns true.
        return value != null && !value.trim().equals("");
    }
}
