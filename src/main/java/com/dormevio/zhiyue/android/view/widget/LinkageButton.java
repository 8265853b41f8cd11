/*
 * A Button that keeps a "+" on its text and passes its visibility on to a linked view, either
 * copied or inverted. Nonempty text that neither starts nor ends with "+" gets one prepended, so
 * "5" becomes "+5". The setText call re-enters the watcher, which then sees the leading "+" and
 * stops.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

public class LinkageButton extends Button {

    public View linkedView;

    public boolean syncVisibility = false;

    public LinkageButton(Context context) {
        super(context);
        initTextWatcher();
    }

    public LinkageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTextWatcher();
    }

    public LinkageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initTextWatcher();
    }

    public void initTextWatcher(){
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if(TextUtils.isEmpty(text)){
                    return;
                }
                if(!(text.startsWith("+") || text.endsWith("+"))){
                    setText("+" + text);
                }
            }
        });
    }

    /**
     * Nothing changes at once; the link takes effect on the next setVisibility.
     */
    public void setLinkage(View linkedView, boolean syncVisibility) {
        this.linkedView = linkedView;
        this.syncVisibility = syncVisibility;
    }

    @Override
    public void setVisibility(int visibility) {
        if (linkedView != null) {
            // With syncVisibility the value is copied. Otherwise VISIBLE makes the linked view
            // GONE, and INVISIBLE or GONE makes it VISIBLE.
            linkedView.setVisibility(syncVisibility ? visibility : (visibility == VISIBLE ? GONE : VISIBLE));
        }

        super.setVisibility(visibility);
    }
}
