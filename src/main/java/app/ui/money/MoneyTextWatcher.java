/*
 * Limits an EditText to money-style input while the text changes. It cuts the text to the allowed
 * number of decimal places, adds a leading zero to a lone ".", and stops digits from following a
 * leading zero.
 */
package app.ui.money;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import app.util.AppLogger;

/**
 * 过滤器
 */

public class MoneyTextWatcher implements TextWatcher {

    public EditText editText;
    /**
     * Each extra digit after the point beyond this count is cut off.
     */
    public int decimalPlaces = 2; //保留小数位数

    public MoneyTextWatcher(EditText editText){
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try{
            // For example, "12.345" has length 6 and its point at index 2, so 6 - 1 - 2 = 3 is
            // more than 2 and the text is cut to "12.34".
            if(s.toString().contains(".")) {
                //如果输入的是小数点，且小数点后面不足2位 则不处理
                if (s.length() - 1 - s.toString().indexOf(".") > decimalPlaces) {
                    //如果小数点后超过2位 截取到2位小数
                    s = s.toString().subSequence(0,
                            s.toString().indexOf(".") + decimalPlaces + 1);
                    // setText fires this watcher again with the shortened text, which then passes
                    // the checks unchanged.
                    editText.setText(s);
                    editText.setSelection(s.length());
                }
            }
            //如果只输入了小数点 前面加0
            if(s.toString().trim().substring(0).equals(".")){
                // Input of "." becomes "0.", and the cursor goes after the point.
                s = "0" + s;
                editText.setText(s);
                editText.setSelection(2);
            }

            //如果第一个是0，且第二个不是小数点，则不能继续输入
            if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                // "05" is reset to "0", while "0.5" is kept because its second character is the
                // point.
                if(!s.toString().substring(1,2).equals(".")) {
                    editText.setText(s.subSequence(0, 1));
                    editText.setSelection(1);
                    // Returns at once, so no later check runs on the text that was just replaced.
                    return;
                }
            }

        } catch (Exception e) {
            // Any failure only logs a warning and leaves the text as it is.
            AppLogger.logWarning("MoneyTextWatcher", "onTextChanged error", e);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
