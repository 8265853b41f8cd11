/*
 * Checks that the floating view, with its tip shown and made visible, draws an oval of positive
 * width and height when onDraw runs. The canvas subclass only records a copy of the last oval it
 * is asked to draw.
 */
package com.dormevio.zhiyue.android.view.widget;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FloatFixViewTest {

    @Test
    public void blinkingDrawsAVisibleDot() {
        FloatFixView view = new FloatFixView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 180, 180);
        view.setShowTip(true);
        view.setVisibility(View.VISIBLE);
        final RectF[] oval = new RectF[1];
        Canvas canvas = new Canvas(Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawOval(RectF rect, Paint paint) {
                oval[0] = new RectF(rect);
            }
        };
        try {
            view.onDraw(canvas);
        } finally {
            // The running flag is set to false whether or not onDraw throws.
            view.running = false;
        }
        assertTrue(oval[0] != null && oval[0].width() > 0 && oval[0].height() > 0);
    }
}
