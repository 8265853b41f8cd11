package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/** The tab line drawn under the title's text only, not across the whole tab. */
public class WrapLinePagerIndicator extends LinePagerIndicator {

    public WrapLinePagerIndicator(Context context) {
        super(context);
        setMode(MODE_WRAP_CONTENT);
    }
}
