package com.dormevio.zhiyue.android.utils.emoticon.meta;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.view.widget.MentionEditText;

import emoticon.span.EmoticonSpanUtils;

/**
 * Comment input that shows [name] emoticon codes as their images (at the text's size) and tells
 * its callback when Back is pressed while it has the keyboard.
 */
public class EmoticonTextEdit extends MentionEditText {

    /** Told when Back is pressed in the input; the default does nothing. */
    public interface Callback {
        default void onBack() {
        }
    }

    private Callback callBack;

    public EmoticonTextEdit(Context context) {
        super(context);
        watchEmoticons();
    }

    public EmoticonTextEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchEmoticons();
    }

    public EmoticonTextEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        watchEmoticons();
    }

    private void watchEmoticons() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                EmoticonSpanUtils.applySpans(getContext(), s, (int) getTextSize());
            }
        });
    }

    /** The text as typed, emoticons as their [name] codes. */
    public String getPlainText() {
        return getText() == null ? "" : getText().toString();
    }

    public void setCallBack(Callback callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && callBack != null) {
            callBack.onBack();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
