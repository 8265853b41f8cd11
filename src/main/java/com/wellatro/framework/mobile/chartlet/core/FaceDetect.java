/*
 * Finds the single highest-scoring face in a bitmap with the face model held in ChartletManager.
 * It returns that face's rectangle in the pixels of the original bitmap, or null when no candidate
 * scores above 0.2. run resizes the bitmap and builds a float tensor from it. It then runs the
 * model, scans the paired score and box outputs for the best candidate, and decodes that box
 * against anchors from FaceUtils. Finally it enlarges the box and clamps it to the image. crop
 * cuts such a rectangle out of a Mat.
 */
package com.wellatro.framework.mobile.chartlet.core;

import android.graphics.Bitmap;

import com.wellatro.framework.mobile.chartlet.manage.ChartletManager;
import com.wellatro.framework.mobile.chartlet.utils.FaceUtils;

import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.pytorch.IValue;
import org.pytorch.Tensor;

public class FaceDetect {

    /**
     * An OpenCV Mat built from a Mat and a Rect is a region of interest sharing the source's pixel
     * data, so writes to the result show up in mat.
     */
    public static Mat crop(Mat mat, Rect rect){
        Mat m_ROI = new Mat(mat,rect);
        return m_ROI;
    }

    public static Rect run(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // preparing for input tensor
        Bitmap bitmap1 = FaceUtils.PreProcessingResize(bitmap);
        final Tensor inputTensor = FaceUtils.bitmapToFloat32Tensor(bitmap1, new float[]{104,117,123}, new float[]{1.0f,1.0f,1.0f});
        System.out.println(inputTensor.getDataAsFloatArray().length);

        // facemodule is assigned on the background thread started by ChartletManager.init, so it
        // is null until that load completes.
        final org.pytorch.IValue[] values = ChartletManager.facemodule.forward(IValue.from(inputTensor)).toTuple();

        final Tensor outputTensor0 = values[0].toTensor();
        final float[] scores_data = outputTensor0.getDataAsFloatArray();

        final Tensor outputTensor1 = values[1].toTensor();
        final float[] boxes_data = outputTensor1.getDataAsFloatArray();

        int bitmap_width =bitmap1.getWidth();
        int bitmap_height = bitmap1.getHeight();

        // result
        int result_len = (int)Math.ceil((float)bitmap_width/16)*(int)Math.ceil(bitmap_height/16f)+
        (int)Math.ceil((float)bitmap_width/32)*(int)Math.ceil((float)bitmap_height/32);
        result_len = result_len * 2;
        float[] result_scores = new float[result_len];
        int[] indexlist = new int [result_len];
        facebbox[] bboxes = new facebbox[result_len];

        int indexs = 0;
        float xx1 = 0;
        float yy1 = 0;
        float max_score = 0;
        boolean has_max_score = false;
        // Each candidate n owns four box values at bi and a score pair at n*2, of which the second
        // is used. A candidate wins only if it is above 0.2 and strictly above the best so far, so
        // on a tie the earlier one stays. xx1 and yy1 keep the winner's third and fourth raw
        // values, which later decode width and height.
        for (int bi =0;bi< boxes_data.length; bi+=4)
        {   int n = bi /4;
            float score = scores_data[n * 2 +1];
            facebbox bbox = new facebbox();
            bbox.score = score;
            bbox.x1 = boxes_data[bi];
            bbox.y1 = boxes_data[bi+1];
            bbox.x2 = boxes_data[bi+2];
            bbox.y2 = boxes_data[bi+3];
            bboxes[n] = bbox;
            if (score>0.2f && score>max_score)
            {
                max_score = score;
                indexs = n;
                xx1 = bbox.x2;
                yy1 = bbox.y2;
                has_max_score = true;
            }
        }
        // Null here means no candidate cleared the 0.2 threshold.
        if (!has_max_score) return null;
        facebbox[] anchor = FaceUtils.getAnchorsFinal(bitmap_width,bitmap_height);

        // 归一化坐标
        int anchors_index = indexlist[0];
        double anchor_x_1 = anchor[indexs].x1;
        double anchor_y_1 = anchor[indexs].y1;
        double anchor_x_2 = anchor[indexs].x2;
        double anchor_y_2 = anchor[indexs].y2;
        double vert_1 = 0.1f;
        double vert_2 = 0f;
        // Decoded size is the anchor size times exp(0.2 * raw value): a raw 0 keeps the anchor
        // size, and a raw 5 multiplies it by about 2.72.
        double w_exp = Math.exp(xx1*0.2);
        double bbox_w = anchor_x_2 * w_exp;
        double h_exp = Math.exp(yy1 * 0.2);
        double bbox_h = anchor_y_2 * h_exp;
        float bbox_score = result_scores[indexs];

        // 映射到原始图
        Rect rect = new Rect();
        // Anchor values are fractions of the image, so multiplying by width or height gives
        // pixels. The centre is the anchor's first value shifted by vert_1 times the raw box's
        // first value times the anchor size; x is that centre minus half the decoded width.
        rect.x = (int)Math.round((anchor_x_1 + vert_1 * bboxes[indexs].x1 * anchor_x_2 - bbox_w / 2) * width);
        rect.y = (int)Math.round((anchor_y_1 + vert_1 * bboxes[indexs].y1 * anchor_y_2 - bbox_h/2)*height);
        rect.width = (int)Math.round((bbox_w*width));
        rect.height = (int)Math.round((bbox_h*height));

        // Moving left by 10% of the width while widening by 20% grows the box equally on both
        // sides. Moving up by 10% while heightening by 40% adds 30% below, so a 100x100 box at
        // (50,50) becomes 120x140 at (40,40).
        double scale_coef = 0.1;
        rect.x -=(int)(rect.width * scale_coef);
        rect.y -=(int)(rect.height * scale_coef);
        rect.width = (int)(rect.width * 1.2);
        rect.height = (int)(rect.height * 1.4);

        // Left and top are floored at 0, and width and height are cut so the box ends at the image
        // edge.
        rect.x = Math.max(0,rect.x);
        rect.y = Math.max(0,rect.y);
        rect.width = Math.min(rect.width,width - rect.x);
        rect.height =  Math.min(rect.height,height - rect.y);

        return rect;
    }

}
