package com.wellatro.framework.mobile.chartlet.utils;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * Conversions between Android bitmaps and OpenCV mats.
 */
public final class ChartLetUtils {

    private ChartLetUtils() {
    }

    /**
     * The bitmap as a 4-channel RGBA mat, so sticker transparency is kept.
     */
    public static Mat bitmapToMap(Bitmap bitmap) {
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        return mat;
    }

    /**
     * An ARGB_8888 bitmap of the mat (1, 3 or 4 channels).
     */
    public static Bitmap matToBitmap(Mat mat) {
        Bitmap bitmap = Bitmap.createBitmap(mat.cols(), mat.rows(), Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(mat, bitmap);
        return bitmap;
    }
}
