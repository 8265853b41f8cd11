/*
 * Predicts 68 facial keypoints on a cropped face and maps them back into frame coordinates.
 * landmarkdet resizes the crop to 112x112 and converts it to a channels-last tensor with zero mean
 * and unit std. It runs the landmark model held in ChartletManager and passes the flat output to
 * reprojectLandmark.
 */
package com.wellatro.framework.mobile.chartlet.core;

import com.wellatro.framework.mobile.chartlet.manage.ChartletManager;
import com.wellatro.framework.mobile.chartlet.utils.ChartLetUtils;

import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.pytorch.IValue;
import org.pytorch.MemoryFormat;
import org.pytorch.Tensor;
import org.pytorch.torchvision.TensorImageUtils;

public class LandMark {
    public static int HEIGHT = 112;
    public static int WIDTh = 112;
    public static int NUM_KEYPOINT = 68;

    public static float[] MEAN_RGB = new float[]{0.0f, 0.0f, 0.0f};
    public static float[] STD_RGB = new float[]{1.0f, 1.0f, 1.0f};

    public static int[][] landmarkdet(Mat Map, int[] rect) {
        Size size = new Size(WIDTh,HEIGHT);
        Mat dst = new Mat();
        Imgproc.resize(Map,dst,size);

        final Tensor inputTensor = TensorImageUtils.bitmapToFloat32Tensor(ChartLetUtils.matToBitmap(dst), MEAN_RGB, STD_RGB, MemoryFormat.CHANNELS_LAST);
        final Tensor outputTensor = ChartletManager.landmarkmodule.forward(IValue.from(inputTensor)).toTensor();
        final float[] data = outputTensor.getDataAsFloatArray();
        int[][] keypoints = new int[NUM_KEYPOINT][2];
        keypoints = reprojectLandmark(rect,data);
        return keypoints;
    }

    /**
     * rect is left, top, right, bottom, and keypoints_result holds 136 fractions of the box as x,y
     * pairs. Each point is left plus fraction times box width, truncated, and likewise for y. For
     * example, box [100,50,300,250] with pair (0.5, 0.25) gives (200, 100).
     */
    public static int[][] reprojectLandmark(int[] rect, float[] keypoints_result) {

        float rect_width = rect[2] - rect[0]+ 0.f;
        float rect_height = rect[3] - rect[1]+ 0.f;
        int rect_left_top_x = rect[0];
        int rect_left_top_y = rect[1];
        int[][] keypoints = new int[NUM_KEYPOINT][2];

        for (int index = 0; index < NUM_KEYPOINT; index++)
        {   int x = (int)(rect_width*keypoints_result[index*2])+rect_left_top_x;
            int y = (int)(rect_height * keypoints_result[index*2 +1])+rect_left_top_y;
            keypoints[index][0] = x;
            keypoints[index][1] = y;
        }
        return keypoints;
    }

}
