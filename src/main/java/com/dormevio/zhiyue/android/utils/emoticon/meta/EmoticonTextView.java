/*
 * Text view that turns bracketed emoticon codes into image spans, sized to the current text size,
 * before the text is handed to MentionTextView.
 */
package com.dormevio.zhiyue.android.utils.emoticon.meta;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.AttributeSet;

import com.dormevio.zhiyue.android.view.widget.MentionTextView;

import emoticon.span.EmoticonSpanUtils;

/**
 * Text view that shows [name] emoticon codes as their images, at the text's size, besides the
 * mentions MentionTextView marks.
 */
public class EmoticonTextView extends MentionTextView {

    public EmoticonTextView(Context context) {
        super(context);
    }

    public EmoticonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmoticonTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Text with no '[' cannot hold a code, so it passes through unchanged with no span work;
        // null and empty text take the same path.
        if (text == null || text.length() == 0 || text.toString().indexOf('[') < 0) {
            super.setText(text, type);
            return;
        }
        // Spannable text gets its spans in place; other text is first copied into a
        // SpannableString.
        Spannable spannable = text instanceof Spannable ? (Spannable) text : new SpannableString(text);
        EmoticonSpanUtils.applySpans(getContext(), spannable, (int) getTextSize());
        super.setText(spannable, BufferType.SPANNABLE);
    }
}
