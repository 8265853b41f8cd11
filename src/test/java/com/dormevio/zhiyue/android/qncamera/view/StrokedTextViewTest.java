/*
 * Renders an outlined text view into a bitmap using Robolectric's native graphics. It checks that
 * some pixels keep the white fill colour, so a wide black stroke does not cover the glyphs
 * completely.
 */
package com.dormevio.zhiyue.android.qncamera.view;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StrokedTextViewTest {

    @Test
    public void outlinedTextKeepsItsFillColourInsideTheOutline() {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        StrokedTextView text = new StrokedTextView(editor);
        text.setText("HI");
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 40);
        text.setTextColor(Color.WHITE);
        text.setStrokeColor(Color.BLACK);
        // A 20 pixel stroke on 40 pixel text is wide enough that the outline could hide the fill
        // if it were drawn over it.
        text.setStrokeWidth(20);
        // The view is never attached to a window, so it is measured and laid out to 200 by 100
        // here; drawing needs a size.
        text.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        text.layout(0, 0, 200, 100);
        Bitmap frame = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        text.draw(new Canvas(frame));

        int white = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            for (int y = 0; y < frame.getHeight(); y++) {
                // Exact equality counts only pure white pixels, so anti-aliased edges blended with
                // black are not counted.
                if (frame.getPixel(x, y) == Color.WHITE) {
                    white++;
                }
            }
        }
        assertTrue("white pixels: " + white, white > 0);
    }
}
