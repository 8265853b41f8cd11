/*
 * Caps text input at a weighted length, in which each character in the range U+4E00 to U+9FA5
 * weighs two and any other char weighs one. The filter weighs the text that would remain around
 * the edited span plus the incoming source. If the sum fits, the source passes unchanged;
 * otherwise only a prefix of the source that fits the remaining budget is returned.
 */
package com.dormevio.zhiyue.android.view.activity.live2.activity.filter;

import android.text.InputFilter;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 长度限制过滤器，中文字符按两个长度计算
 */
public class MaxLengthFilter implements InputFilter {
    int maxLength;
    String chinesePattern;

    public  MaxLengthFilter(int maxLength) {
        chinesePattern = "[\\u4e00-\\u9fa5]";
        this.maxLength = maxLength;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        int dindex = 0;

        // The replaced range dstart..dend is cut out, so a replacement is weighed against what
        // stays, not against the old text.
        String destKept = dest.subSequence(0, dstart).toString() + dest.subSequence(dend, dest.length()).toString();
        int dendLength = destKept.length() + this.countChineseChars(destKept);

        int sourceLength = source.toString().length() + this.countChineseChars(source.toString());
        // Example: maxLength 10, kept text "ab中" weighs 3+1=4 and source "中文xy中" weighs 5+3=8; 12
        // exceeds 10, so the budget is 6 and the loop keeps "中文xy".
        if (dendLength + sourceLength > this.maxLength) {
            int max = this.maxLength - dendLength;
            String keepOriginal = "";

            // The loop starts only when the source outweighs max, so it stops before running past
            // the source. A two-weight char met with max 1 is dropped and drives max to -1, which
            // ends the loop. If the kept text already fills maxLength, max starts at or below 0
            // and an empty string is returned, rejecting the input.
            while(max > 0) {
                char charAt = source.charAt(dindex);
                if (this.isChinese(charAt + "")) {
                    if (max >= 2) {
                        keepOriginal = keepOriginal + charAt;
                    }

                    max -= 2;
                } else {
                    keepOriginal = keepOriginal + charAt;
                    --max;
                }

                ++dindex;
            }

            return keepOriginal;
        } else {
            return source;
        }
    }

    private int countChineseChars(String charSquence) {
        String regex = this.chinesePattern;
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(charSquence);

        int count = 0;
        while (matcher.find()) {
            // The pattern has no groups, so groupCount is 0 and each match adds exactly 1.
            for (int i = 0; i <= matcher.groupCount(); ++i) {
                ++count;
            }
        }

        return count;
    }

    private boolean isChinese(String str) {
        String regex = this.chinesePattern;
        return Pattern.matches(regex, str);
    }
}
