/*
 * Builds four-corner quads as int[4][2] arrays of [x, y], in the order GetStarDst0 and GetEarSrc0
 * lay out: top-left, top-right, bottom-left, bottom-right. Methods that take a Mat place corners
 * inside that image as fractions of its width and height. Methods that take f copy corners from
 * rows of f, or push them past those points along lines between two rows. Each f must have enough
 * rows for the highest index used, up to 54 in GetFaceBoxDst. Every cast to int truncates toward
 * zero term by term.
 */
package com.wellatro.framework.mobile.chartlet.utils;

import org.opencv.core.Mat;
import org.opencv.core.Rect;

public class StickerUtils {

    /**
     * Copies points 18, 25, 4 and 12 of f unchanged as the four corners.
     */
    public static int[][] GetBackgroundBoxDst(int[][] f) {
        int[][] res = new int[4][2];
        res[0][0] = f[18][0];
        res[0][1] = f[18][1];
        res[1][0] = f[25][0];
        res[1][1] = f[25][1];
        res[2][0] = f[4][0];
        res[2][1] = f[4][1];
        res[3][0] = f[12][0];
        res[3][1] = f[12][1];
        return res;
    }

    /**
     * Corner 2 moves past f17 away from f3 by gamma times their gap. For f17=(100,200) and
     * f3=(90,300) that gives (105,150), and res[0][1] = 200 + (-100*1.8) = 20. res[1] must be
     * filled before res[0][0], because the min keeps corner 0 at least 10 px left of corner 1.
     */
    public static int[][] GetEarDst(int[][] f) {
        //0通眉心，1通左耳，2左耳，3右耳
        double alpha = 1.8;
        double beta = 1.8;
        double gamma = 0.5;
        double theta = 0.5;
        double phi = 1.0;
        double psi = 1.0;
        int[][] res = new int[4][2];
        res[2][0] = f[17][0] + (int) ((f[17][0] - f[3][0]) * gamma);
        res[2][1] = f[17][1] + (int) ((f[17][1] - f[3][1]) * gamma);
        res[3][0] = f[26][0] + (int) ((f[26][0] - f[13][0]) * theta);
        res[3][1] = f[26][1] + (int) ((f[26][1] - f[13][1]) * theta);
        res[0][1] = f[17][1] + (int) ((f[17][1] - f[3][1]) * alpha);
        res[1][0] = f[26][0] + (int) ((f[26][0] - f[13][0]) * phi);
        res[1][1] = f[26][1] + (int) ((f[26][1] - f[13][1]) * beta);
        res[0][0] = Math.min(f[17][0] + (int) ((f[17][0] - f[3][0]) * psi), res[1][0] - 10);
        return res;
    }

    /**
     * The bottom corners reflect f31.y through f20.y (and f35.y through f23.y). For 150 and 250
     * that gives 50. The top corners add twice the f27-to-f8 vertical gap, so with f27.y=220 and
     * f8.y=400 they sit at 50-360=-310, which can be above the frame.
     */
    public static int[][] GetEarDst0(int[][] f) {
        //0通左，1通右，2左，3右
        int[][] res = new int[4][2];
        res[2][0] = f[17][0];
        res[2][1] = f[20][1] * 2 - f[31][1];
        res[3][0] = f[26][0];
        res[3][1] = f[23][1] * 2 - f[35][1];
        res[0][0] = f[17][0];
        res[0][1] = res[2][1] + (f[27][1] - f[8][1]) * 2;
        res[1][0] = f[26][0];
        res[1][1] = res[3][1] + (f[27][1] - f[8][1]) * 2;
        return res;
    }

    /**
     * The top corners sit a fixed 200 px above the bottom corners. Their x shift is the slope K
     * cast to int and then multiplied, so K=0.4 gives no shift and K=1.5 gives 200.
     */
    public static int[][] GetEarDst1(int[][] f) {
        //0通左，1通右，2左，3右
        int height = 200;
        int[][] res = new int[4][2];
        res[2][0] = f[0][0];
        res[2][1] = f[20][1] * 2 - f[31][1];
        res[3][0] = f[16][0];
        res[3][1] = f[23][1] * 2 - f[35][1];
        float K = ((float) (res[3][1] - res[2][1])) / (res[3][0] - res[2][0]);
        res[0][0] = res[2][0] + (int) K * height;
        res[0][1] = res[2][1] - height;
        res[1][0] = res[3][0] + (int) K * height;
        res[1][1] = res[3][1] - height;
        return res;
    }

    /**
     * Follows the same scheme as GetEarDst, but takes heights from the gap between f19 and f41
     * (and f24 and f46). The bottom corners reach 1.5 times past that gap and the top corners
     * reach 3.8 times past it.
     */
    public static int[][] GetEarDst2(int[][] f) {
        //0通眉心，1通左耳，2左耳，3右耳
        double alpha = 3.8;
        double beta = 3.8;
        double gamma = 0.5;
        double theta = 1.5;
        double phi = 1.0;
        int[][] res = new int[4][2];
        res[2][0] = f[17][0] + (int) ((f[17][0] - f[3][0]) * gamma);
        res[2][1] = f[19][1] + (int) ((f[19][1] - f[41][1]) * theta);
        res[3][0] = f[26][0] + (int) ((f[26][0] - f[13][0]) * gamma);
        res[3][1] = f[24][1] + (int) ((f[24][1] - f[46][1]) * theta);
        res[0][0] = f[17][0] + (int) ((f[17][0] - f[3][0]) * phi);
        res[0][1] = f[19][1] + (int) ((f[19][1] - f[41][1]) * alpha);
        res[1][0] = f[26][0] + (int) ((f[26][0] - f[13][0]) * phi);
        res[1][1] = f[24][1] + (int) ((f[24][1] - f[46][1]) * beta);
        return res;
    }

    /**
     * Corners use width and height themselves, one past the last pixel index, so the quad covers
     * the whole image.
     */
    public static int[][] GetEarSrc0(Mat frame) {
        //0通左，1通右，2左，3右
        int[][] src = new int[4][2];
        int width = frame.width();
        int height = frame.height();
        src[0][0] = 0;
        src[0][1] = 0;
        src[1][0] = width;
        src[1][1] = 0;
        src[2][0] = 0;
        src[2][1] = height;
        src[3][0] = width;
        src[3][1] = height;
        return src;
    }

    /**
     * The bottom corners are pulled in to 20% and 80% of the width, making a trapezoid narrower at
     * the bottom than the top edge.
     */
    public static int[][] GetEarSrc1(Mat frame) {
        //0通左，1通右，2左，3右
        int[][] src = new int[4][2];
        int width = frame.width();
        int height = frame.height();
        src[0][0] = 0;
        src[0][1] = 0;
        src[1][0] = width;
        src[1][1] = 0;
        src[2][0] = (int) (width * 0.2);
        src[2][1] = height;
        src[3][0] = (int) (width * 0.8);
        src[3][1] = height;
        return src;
    }

    /**
     * Each corner blends f36 with f48 (and f45 with f54) in a 70/30 or 30/70 split. For f36.x=100
     * and f48.x=130, corner 0 gets 70+39=109 and corner 2 gets 30+91=121.
     */
    public static int[][] GetFaceBoxDst(int[][] f) {
        int[][] res = new int[4][2];
        res[0][0] = (int) (f[48][0] * 0.3) + (int) (f[36][0] * 0.7);
        res[0][1] = (int) (f[48][1] * 0.3) + (int) (f[36][1] * 0.7);
        res[1][0] = (int) (f[54][0] * 0.3) + (int) (f[45][0] * 0.7);
        res[1][1] = (int) (f[54][1] * 0.3) + (int) (f[45][1] * 0.7);
        res[2][0] = (int) (f[48][0] * 0.7) + (int) (f[36][0] * 0.3);
        res[2][1] = (int) (f[48][1] * 0.7) + (int) (f[36][1] * 0.3);
        res[3][0] = (int) (f[54][0] * 0.7) + (int) (f[45][0] * 0.3);
        res[3][1] = (int) (f[54][1] * 0.7) + (int) (f[45][1] * 0.3);
        return res;
    }

    /**
     * A trapezoid set by fixed fractions of the image. For a 1000x500 image it gives (150,90),
     * (850,90), (230,225) and (770,225).
     */
    public static int[][] GetGlassBoxDst0(Mat frame) {
        int[][] dst = new int[4][2];
        int width = frame.width();
        int height = frame.height();
        dst[0][0] = (int) (0.15 * width);
        dst[0][1] = (int) (0.18 * height);
        dst[1][0] = (int) (0.85 * width);
        dst[1][1] = (int) (0.18 * height);
        dst[2][0] = (int) (0.23 * width);
        dst[2][1] = (int) (0.45 * height);
        dst[3][0] = (int) (0.77 * width);
        dst[3][1] = (int) (0.45 * height);
        return dst;
    }

    /**
     * Uses the same shape as GetGlassBoxDst0 but slightly wider and taller. For 1000x500 it gives
     * (130,75), (870,75), (210,235) and (790,235).
     */
    public static int[][] GetGlassBoxDst1(Mat frame) {
        int[][] dst = new int[4][2];
        int width = frame.width();
        int height = frame.height();
        dst[0][0] = (int) (0.13 * width);
        dst[0][1] = (int) (0.15 * height);
        dst[1][0] = (int) (0.87 * width);
        dst[1][1] = (int) (0.15 * height);
        dst[2][0] = (int) (0.21 * width);
        dst[2][1] = (int) (0.47 * height);
        dst[3][0] = (int) (0.79 * width);
        dst[3][1] = (int) (0.47 * height);
        return dst;
    }

    /**
     * Copies points 18, 25, 41 and 46 unchanged.
     */
    public static int[][] GetGlassBoxSrc0(int[][] f) {
        int[][] res = new int[4][2];
        res[0][0] = f[18][0];
        res[0][1] = f[18][1];
        res[1][0] = f[25][0];
        res[1][1] = f[25][1];
        res[2][0] = f[41][0];
        res[2][1] = f[41][1];
        res[3][0] = f[46][0];
        res[3][1] = f[46][1];
        return res;
    }

    /**
     * The bottom corners reflect f18 through f5 (and f25 through f11), making a box one gap tall.
     * For f18=(100,150) and f5=(110,300), corner 2 is (120,450).
     */
    public static int[][] GetNeckBoxDst(int[][] f) {
        int[][] res = new int[4][2];
        res[0][0] = f[5][0];
        res[0][1] = f[5][1];
        res[1][0] = f[11][0];
        res[1][1] = f[11][1];
        res[2][0] = f[5][0] + (int) ((f[5][0] - f[18][0]) * 1);
        res[2][1] = f[5][1] + (int) ((f[5][1] - f[18][1]) * 1);
        res[3][0] = f[11][0] + (int) ((f[11][0] - f[25][0]) * 1);
        res[3][1] = f[11][1] + (int) ((f[11][1] - f[25][1]) * 1);
        return res;
    }

    /**
     * The half-width is 20% of the horizontal distance between f17 and f26, taken as an absolute
     * value so point order does not matter. Points 100 and 300 give 40, so the top corners lie at
     * f30.x±40.
     */
    public static int[][] GetNoseBoxDst(int[][] f) {
        int[][] res = new int[4][2];

        int width = ((int) (Math.abs(f[26][0] - f[17][0]) * 0.2));
        res[0][0] = f[30][0] - width;
        res[0][1] = (int) ((f[29][1] + f[31][1]) * 0.5);
        res[1][0] = f[30][0] + width;
        res[1][1] = (int) ((f[29][1] + f[35][1]) * 0.5);
        res[2][0] = f[31][0];
        res[2][1] = f[31][1];
        res[3][0] = f[35][0];
        res[3][1] = f[35][1];
        return res;
    }

    /**
     * The right and bottom corners use x+width and y+height, which is one past the last pixel the
     * Rect covers.
     */
    public static int[][] GetStarDst0(Rect roi) {
        int[][] dst = new int[4][2];
        dst[0][0] = roi.x;
        dst[0][1] = roi.y;
        dst[1][0] = roi.x + roi.width;
        dst[1][1] = roi.y;
        dst[2][0] = roi.x;
        dst[2][1] = roi.y + roi.height;
        dst[3][0] = roi.x + roi.width;
        dst[3][1] = roi.y + roi.height;
        return dst;
    }

    /**
     * An inset box from 20% to 80% of the width and 10% to 90% of the height. For 500x400 it is
     * (100,40) to (400,360).
     */
    public static int[][] GetStarSrc0(Mat frame) {
        int[][] src = new int[4][2];
        int width = frame.width();
        int height = frame.height();
        src[0][0] = (int) (0.2 * width);
        src[0][1] = (int) (0.1 * height);
        src[1][0] = (int) (0.8 * width);
        src[1][1] = (int) (0.1 * height);
        src[2][0] = (int) (0.2 * width);
        src[2][1] = (int) (0.9 * height);
        src[3][0] = (int) (0.8 * width);
        src[3][1] = (int) (0.9 * height);
        return src;
    }
}
