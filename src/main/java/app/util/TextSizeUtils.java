/*
 * Translates a text-size percentage string into a WebView TextSize, and a font index into a
 * javascript: URL that calls a page-side font function, using static lookup maps filled once when
 * the class loads.
 */
package app.util;

import android.webkit.WebSettings;
import android.webkit.WebSettings.TextSize;

import java.util.HashMap;

/**
 * 转换文字大小工具类
 *
 */
public class TextSizeUtils {

    public static HashMap<String, TextSize> textSizeByName = new HashMap<String, TextSize>();
    public static HashMap<Integer, String> fontScriptByIndex = new HashMap<Integer, String>();

    static {
        textSizeByName.put("100", TextSize.NORMAL);
        textSizeByName.put("50", TextSize.SMALLEST);
        textSizeByName.put("75", TextSize.SMALLER);
        textSizeByName.put("150", TextSize.LARGER);
        textSizeByName.put("200", TextSize.LARGEST);

        fontScriptByIndex.put(new Integer(0), "javascript:fontSmall();");
        fontScriptByIndex.put(new Integer(1), "javascript:fontMedium();");
        fontScriptByIndex.put(new Integer(2), "javascript:fontLarge();");
    }

    /**
     * Null and unmapped names fall back to NORMAL, so "125" gives NORMAL while "150" gives LARGER.
     */
    public static WebSettings.TextSize textSizeFromName(String textSizeName) {
        if (textSizeName == null) {
            return TextSize.NORMAL;
        }

        TextSize textSize = textSizeByName.get(textSizeName);
        if (textSize == null) {
            textSize = TextSize.NORMAL;
        }

        return textSize;
    }

    /**
     * Indexes outside 0 to 2 fall back to the fontMedium script, the same one that index 1 gives.
     */
    public static String fontScriptFromIndex(int index) {
        String script = fontScriptByIndex.get(new Integer(index));
        if (script == null) {
            script = "javascript:fontMedium();";
        }

        return script;
    }
}
