package com.wellatro.framework.mobile.chartlet.utils;

import android.graphics.Bitmap;

import com.wellatro.framework.mobile.chartlet.core.facebbox;

import org.pytorch.Tensor;

/**
 * Input preparation and anchors of the face detector (FaceDetect): a 320x240 input, two feature
 * maps with strides 16 and 32 and two square anchors per cell.
 */
public final class FaceUtils {

    public static final int INPUT_WIDTH = 320;
    public static final int INPUT_HEIGHT = 240;

    private static final int[] STEPS = {16, 32};
    private static final int[][] MIN_SIZES = {{32, 64}, {128, 256}};

    private FaceUtils() {
    }

    public static Bitmap PreProcessingResize(Bitmap bitmap) {
        return Bitmap.createScaledBitmap(bitmap, INPUT_WIDTH, INPUT_HEIGHT, true);
    }

    /**
     * A 1x3xHxW float tensor of the pixels, channel c being (value - mean[c]) / std[c] on the 0-255
     * scale, channels in the bitmap's R, G, B order.
     */
    public static Tensor bitmapToFloat32Tensor(Bitmap bitmap, float[] mean, float[] std) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int plane = width * height;
        int[] pixels = new int[plane];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        float[] data = new float[3 * plane];
        for (int i = 0; i < plane; i++) {
            int c = pixels[i];
            data[i] = (((c >> 16) & 0xff) - mean[0]) / std[0];
            data[plane + i] = (((c >> 8) & 0xff) - mean[1]) / std[1];
            data[2 * plane + i] = ((c & 0xff) - mean[2]) / std[2];
        }
        return Tensor.fromBlob(data, new long[]{1, 3, height, width});
    }

    /**
     * The anchors in the detector's output order: per stride, row by row, two per cell; each as
     * centre (x1, y1) and size (x2, y2), all as fractions of the input.
     */
    public static facebbox[] getAnchorsFinal(int width, int height) {
        int count = 0;
        for (int s = 0; s < STEPS.length; s++) {
            count += (int) Math.ceil(width / (float) STEPS[s]) * (int) Math.ceil(height / (float) STEPS[s]) * MIN_SIZES[s].length;
        }
        facebbox[] anchors = new facebbox[count];
        int n = 0;
        for (int s = 0; s < STEPS.length; s++) {
            int step = STEPS[s];
            int rows = (int) Math.ceil(height / (float) step);
            int cols = (int) Math.ceil(width / (float) step);
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    for (int minSize : MIN_SIZES[s]) {
                        facebbox anchor = new facebbox();
                        anchor.x1 = (j + 0.5f) * step / width;
                        anchor.y1 = (i + 0.5f) * step / height;
                        anchor.x2 = minSize / (float) width;
                        anchor.y2 = minSize / (float) height;
                        anchors[n++] = anchor;
                    }
                }
            }
        }
        return anchors;
    }
}
