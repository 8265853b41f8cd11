/*
 * Renders stickers onto frames. PerspectiveTransform warps a sticker image so four given points
 * land on four target points, and drawBitmap composites one bitmap over another. MainProcessAsync
 * calls them in that order for each sticker.
 */
package com.wellatro.framework.mobile.chartlet.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.wellatro.framework.mobile.chartlet.utils.ChartLetUtils;

import java.util.ArrayList;
import java.util.List;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;
import org.opencv.utils.Converters;

public class StickerRender {

    /**
     * Only the first four rows of srcList and dst2 are read, and source point i is mapped onto
     * destination point i. The output has the given size and uses nearest-neighbour sampling.
     * Pixels outside the warped sticker take OpenCV's default constant border of zeros. The
     * intermediate Mats are released once the bitmap is made, since their pixel memory is native.
     */
    public static Bitmap PerspectiveTransform(Mat map, int[][] srcList, int[][] dst2, Size size) {
        List<Point> src_list = new ArrayList<>();
        List<Point> dst_list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            src_list.add(new Point(srcList[i][0], srcList[i][1]));
            dst_list.add(new Point(dst2[i][0], dst2[i][1]));
        }
        Mat src = Converters.vector_Point2f_to_Mat(src_list);
        Mat dst = Converters.vector_Point2f_to_Mat(dst_list);
        Mat mat_ret = new Mat();
        Mat m = Imgproc.getPerspectiveTransform(src, dst);
        Imgproc.warpPerspective(map, mat_ret, m, size, Imgproc.INTER_NEAREST);
        Bitmap dst_bitmap = ChartLetUtils.matToBitmap(mat_ret);
        src.release();
        dst.release();
        m.release();
        mat_ret.release();
        return dst_bitmap;
    }

    /**
     * The result always has bitmap1's size. Both bitmaps are drawn at the origin, so bitmap2
     * covers bitmap1 and any part of bitmap2 beyond that size is clipped. A null input gives null.
     */
    public static Bitmap drawBitmap(Bitmap bitmap1, Bitmap bitmap2){
        if (bitmap1==null || bitmap2 == null) return null;

        int src1Width = bitmap1.getWidth();
        int src1Height = bitmap1.getHeight();
        int src2Width = bitmap2.getWidth();
        int src2Height = bitmap2.getHeight();
        Bitmap outBitmap = Bitmap.createBitmap(src1Width,src1Height, Bitmap.Config.ARGB_8888);        //新建绘制bitmap
        Canvas canvas = new Canvas(outBitmap);              //新建画布
        canvas.drawBitmap(bitmap1,0,0,null);
        canvas.drawBitmap(bitmap2,0,0,null);              //绘制bitmap2
        return outBitmap;
    }
}
