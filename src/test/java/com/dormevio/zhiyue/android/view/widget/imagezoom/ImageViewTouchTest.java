/*
 * Checks the zoomable image view's matrix on a 400 by 400 view: how a wider picture is fitted and
 * centred, and how zoom and pan are limited for a picture that fills it.
 */
package com.dormevio.zhiyue.android.view.widget.imagezoom;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageViewTouchTest {

    private static ImageViewTouch viewWithPicture(int width, int height) {
        ImageViewTouch view = new ImageViewTouch(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 400, 400);
        view.setImageDrawable(new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(),
                Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
        return view;
    }

    private static float[] values(ImageViewTouch view) {
        float[] values = new float[9];
        view.getImageMatrix().getValues(values);
        return values;
    }

    @Test
    public void fitsThePictureToTheViewCentred() {
        ImageViewTouch view = viewWithPicture(200, 100);
        view.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
        float[] v = values(view);
        // Fitting scales the 200 by 100 picture by 2 to 400 by 200, which fills the width and
        // leaves 200 pixels of height, split as 100 above and 100 below.
        assertEquals(2f, v[Matrix.MSCALE_X], 0.001f);
        assertEquals(0f, v[Matrix.MTRANS_X], 0.001f);
        assertEquals(100f, v[Matrix.MTRANS_Y], 0.001f);
    }

    @Test
    public void zoomStaysBetweenTheLaidOutSizeAndTheMaximumAndPanningKeepsTheEdgesCovered() {
        ImageViewTouch view = viewWithPicture(400, 400);
        view.zoomTo(10f, 200, 200);
        // A zoom to 10 is held at the maximum scale of 3.
        assertEquals(3f, view.getScale(), 0.001f);
        view.panBy(10000, 0);
        // Panning far right stops with the picture's left edge at 0, so no gap opens at that side.
        assertEquals(0f, values(view)[Matrix.MTRANS_X], 0.001f);
        view.zoomTo(0.2f, 200, 200);
        // Zooming below 1 stops at the fitted size.
        assertEquals(1f, view.getScale(), 0.001f);
    }
}
