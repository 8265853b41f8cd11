/*
 * An ImageView whose layout pass can be switched off. While layoutEnabled is false, parent layouts
 * leave its bounds as they were.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TranslateImgView extends ImageView {

    public TranslateImgView(Context context) {
        super(context);
    }

    public TranslateImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    public boolean layoutEnabled = true;

    public TranslateImgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void layout(int l, int t, int r, int b) {
        // Skipping super.layout keeps the previous position and size until layout is enabled
        // again.
        if (layoutEnabled) {
            super.layout(l, t, r, b);
        }
    }

    public void setLayoutEnable(boolean layoutEnabled) {
        this.layoutEnabled = layoutEnabled;
    }
}
