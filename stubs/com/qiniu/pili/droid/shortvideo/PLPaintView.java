// Stand-in for the Qiniu short-video SDK (not served): recorders and editors that start and stop and produce no file.
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.view.View;

/** Drawing layer of the editor; draws nothing. */
public class PLPaintView extends View {
    public PLPaintView(Context context, int width, int height) {
        super(context);
    }

    public void setPaintColor(int color) {
    }

    public void setPaintSize(int size) {
    }

    public void setPaintEnable(boolean enable) {
    }
}
