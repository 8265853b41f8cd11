/*
 * Caps input length so that each char in the range U+4E00 to U+9FA5 counts as two units and any
 * other char as one. filter weighs the destination text left outside the replaced range, adds the
 * weight of the whole source, and if the total exceeds maxLength rebuilds the source from its
 * first char until the budget runs out.
 */
package app.filter2;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChineseLengthFilter implements InputFilter {

    public int maxLength;
    public String chinesePattern = "[\\u4e00-\\u9fa5]";

    public ChineseLengthFilter(int maxLength) {
        this.maxLength = maxLength;
    }

    public final int countChineseChars(String text) {
        int count = 0;
        Pattern p = Pattern.compile(chinesePattern);
        Matcher m = p.matcher(text);
        while (m.find()) {
            // The pattern has no capture groups, so groupCount() is 0 and each match adds one;
            // "a中b文" gives 2.
            for (int i = 0; i <= m.groupCount(); i++) {
                count = count + 1;
            }
        }
        return count;
    }

    /**
     * 判断是否是中文字符
     */
    public final boolean isChinese(String c) {
        Pattern p = Pattern.compile(chinesePattern);
        Matcher m = p.matcher(c);
        if (m.matches()) {
            return true;
        }
        return false;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Chinese characters count as two units towards the limit
        String destKept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int destLen = destKept.length() + countChineseChars(destKept);
        int sourceLen = source.toString().length() + countChineseChars(source.toString());
        if (destLen + sourceLen > maxLength) {
            // Example: maxLength 10, kept dest "abcd中" weighs 6 and source "你好x" weighs 5, so keep
            // is 4, 你 and 好 are taken and x is dropped. When keep is 0 or less, "" is returned and
            // nothing is inserted.
            int keep = maxLength - destLen;
            int i = 0;
            String resultStr = "";
            while (keep > 0) {
                char ch = source.charAt(i);
                String chText = "" + ch;
                if (isChinese(chText)) {
                    // A two-unit char meeting only one unit of budget is skipped, and keep goes
                    // negative, ending the loop.
                    if (keep >= 2) {
                        resultStr += ch;
                    }
                    keep -= 2;
                } else {
                    resultStr += ch;
                    keep -= 1;
                }
                i++;
            }
            return resultStr;
        }
        return source;
    }
}
