/*
 * Runs the per-frame face-sticker pipeline, rendering stickers for the previous frame while
 * detecting the face in the current one. main snapshots the previous frame, face box and
 * landmarks, then submits a pool task that draws every sticker from the JSON template onto that
 * previous frame. Meanwhile it detects the face and 68 landmarks in the new frame and smooths them
 * against the last landmarks. It stores the results for the next call, then waits for the task.
 * The returned bitmap is therefore the previous call's frame. State lives in static fields read
 * and written by both the caller and the task.
 */
package com.wellatro.framework.mobile.chartlet.manage;

import android.graphics.Bitmap;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.wellatro.framework.mobile.chartlet.core.FaceDetect;
import com.wellatro.framework.mobile.chartlet.core.LandMark;
import com.wellatro.framework.mobile.chartlet.core.StickerRender;
import com.wellatro.framework.mobile.chartlet.utils.ChartLetUtils;
import com.wellatro.framework.mobile.chartlet.utils.FutureThreadPool;
import com.wellatro.framework.mobile.chartlet.utils.StickerUtils;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Size;
import org.opencv.imgproc.Imgproc;

public class MainProcessAsync {
    /**
     * rect_last, frame_last and landmark_last hold the previous call's results; they stay null
     * until a call gets past face detection.
     */
    public static Rect rect_last;
    public static Rect rect_filter;
    /**
     * Weight given to the previous landmarks when smoothing; the new ones get 1 minus this.
     */
    public static float LANDMARK_COEF_FILTER = 0.3f;
    public static int[][] landmark_last;
    public static Bitmap frame_last;
    /**
     * time sums the milliseconds of all calls and cnt counts them, for the printed average.
     */
    public static long time = 0;
    public static long cnt = 0;

    /**
     * Reused for every sticker; holds the four template points taken from poi.
     */
    public static int[][] srcBox = new int[4][2];
    public static int[][] dstBox;
    public static Bitmap ret;
    /**
     * Sticker Mats are cached across calls and reloaded only when the template's modeId changes.
     */
    public static Mat ear;      //耳朵
    public static Mat nose;     //鼻子
    public static Mat neck;     //脖子
    public static Mat glass;    //眼镜
    public static Mat face;     //人脸
    public static Mat background;//背景
    public static Mat sticker;
    public static Bitmap sticker_;
    /**
     * Starts at -1, so the first template with any other id triggers loading.
     */
    public static int modeId = -1;



    public static Bitmap main(final Bitmap frame, final String jsonStr, final File resPath) throws InterruptedException, ExecutionException {
        long start = System.currentTimeMillis();
        // These are copied before the task starts because the statics are overwritten with this
        // frame's results below. The task must see the frame and landmarks that belong together.
        final int[][] landmarkPrev = landmark_last;
        final Rect rectPrev = rect_last;
        final Bitmap framePrev = frame_last;
        Future future = FutureThreadPool.getInstance().executeTask(new Callable<Bitmap>() {
            @Override
            public Bitmap call() throws Exception {
                long start_time = System.currentTimeMillis();

                // With no previous frame the task returns the current frame unchanged.
                ret = frame;
                if (landmarkPrev != null && rectPrev != null && framePrev != null) {
                    try {
                        // Stickers are drawn on the previous frame, which matches landmarkPrev.
                        ret = framePrev;
                        //解析json字符串
                        JSONObject json = new JSONObject(jsonStr);
                        JSONArray data = json.getJSONArray("data");
                        boolean flag = false;
                        //如果该模板id变化，则读取模板照片
                        if (modeId != json.getInt("modeId")) {
                            flag = true;
                            modeId = json.getInt("modeId");
                        }
                        if (flag) {
                            for (int io = 0; io < data.length(); io++) {
                                //遍历数组获取面具的名字
                                JSONObject stick = data.getJSONObject(io);
                                String type = stick.getString("type");
                                //照片的绝对路径
                                String stickerPlath = new File(resPath, stick.getString("filePath")).getAbsolutePath();
                                //存照片
                                switch (type) {
                                    case "glass":
                                        glass = ChartLetUtils.bitmapToMap(NBSBitmapFactoryInstrumentation.decodeFile(stickerPlath));
                                        break;
                                    case "face":
                                        face = ChartLetUtils.bitmapToMap(NBSBitmapFactoryInstrumentation.decodeFile(stickerPlath));
                                        break;
                                    case "nose":
                                        nose = ChartLetUtils.bitmapToMap(NBSBitmapFactoryInstrumentation.decodeFile(stickerPlath));
                                        break;
                                    case "ear":
                                        ear = ChartLetUtils.bitmapToMap(NBSBitmapFactoryInstrumentation.decodeFile(stickerPlath));
                                        break;
                                    case "neck":
                                        neck = ChartLetUtils.bitmapToMap(NBSBitmapFactoryInstrumentation.decodeFile(stickerPlath));
                                        break;
                                    case "background":
                                        background = ChartLetUtils.bitmapToMap(NBSBitmapFactoryInstrumentation.decodeFile(stickerPlath));
                                        break;
                                }
                            }
                        }
                        for (int j = 0; j < data.length(); j++) {
                            //遍历数组获取面具的名字
                            JSONObject stick = data.getJSONObject(j);
                            JSONArray poi = stick.getJSONArray("poi");
                            String type = stick.getString("type");
                            // For an unknown type, dstBox and sticker keep their values from the
                            // previous entry or an earlier call.
                            switch (type) {
                                case "glass":
                                    dstBox = StickerUtils.GetGlassBoxSrc0(landmarkPrev);
                                    sticker = glass;
                                    break;
                                case "face":
                                    dstBox = StickerUtils.GetFaceBoxDst(landmarkPrev);
                                    sticker = face;
                                    break;
                                case "nose":
                                    dstBox = StickerUtils.GetNoseBoxDst(landmarkPrev);
                                    sticker = nose;
                                    break;
                                case "ear":
                                    dstBox = StickerUtils.GetEarDst(landmarkPrev);
                                    sticker = ear;
                                    break;
                                case "neck":
                                    dstBox = StickerUtils.GetNeckBoxDst(landmarkPrev);
                                    sticker = neck;
                                    break;
                                case "background":
                                    dstBox = StickerUtils.GetBackgroundBoxDst(landmarkPrev);
                                    sticker = background;
                                    break;
                            }
                            // poi gives four x,y points in the sticker image; each is matched in
                            // order with the corresponding corner of dstBox.
                            srcBox[0][0] = poi.getInt(0);
                            srcBox[0][1] = poi.getInt(1);
                            srcBox[1][0] = poi.getInt(2);
                            srcBox[1][1] = poi.getInt(3);
                            srcBox[2][0] = poi.getInt(4);
                            srcBox[2][1] = poi.getInt(5);
                            srcBox[3][0] = poi.getInt(6);
                            srcBox[3][1] = poi.getInt(7);
                            // The warp output is sized to the whole frame, so the sticker lands at
                            // the face position and drawBitmap can overlay it at the origin.
                            int width = framePrev.getWidth();
                            int height = framePrev.getHeight();
                            // transform
                            sticker_ = StickerRender.PerspectiveTransform(sticker, srcBox, dstBox, new Size(width, height));
                            //绘制
                            ret = StickerRender.drawBitmap(ret, sticker_);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    long end = System.currentTimeMillis();

                    System.out.println("渲染运行时间："+(end-start_time)+"ms");
                    return ret;
                }
                return ret;
            }
        });
        //Bitmap转Opencv格式
        long t0 = System.currentTimeMillis();
        Mat mat = ChartLetUtils.bitmapToMap(frame);
        // Swaps the first and third channels in place before detection.
        Imgproc.cvtColor(mat, mat, Imgproc.COLOR_BGR2RGB);
        //人脸检测
        Rect rect = FaceDetect.run(ChartLetUtils.matToBitmap(mat));

        // Returning here skips the wait, so the submitted task runs on unobserved and the
        // previous-state fields stay unchanged.
        if (rect == null && rect_filter == null) {
            return frame;
        }


        //1. 从原图中裁剪出该人脸区域
        Mat face = FaceDetect.crop(mat, rect);

        long t1 = System.currentTimeMillis();
        System.out.println("人脸检测时间："+(t1-t0) + "ms");


        long t2 = System.currentTimeMillis();


        //2. 人脸框的左上角和右下角坐标
        int[] boxres = new int[4];
        boxres[0] = rect.x;
        boxres[1] = rect.y;
        boxres[2] = rect.x + rect.width;
        boxres[3] = rect.y + rect.height;


        //3. 将该人脸部分进行关键点检测
        int[][] landmarks = LandMark.landmarkdet(face, boxres);
        // Smoothed point = new * 0.7 + last * 0.3, truncated. For example, a new x of 200 and a
        // last x of 210 give 140 + 63 = 203.
        if (landmark_last != null) {
            for (int index = 0; index < LandMark.NUM_KEYPOINT; index++) {
                //4.滤波器，优化关键点效果
                landmarks[index][0] =
                        (int) (landmarks[index][0] * (1 - LANDMARK_COEF_FILTER) + landmark_last[index][0] * LANDMARK_COEF_FILTER);
                landmarks[index][1] =
                        (int) (landmarks[index][1] * (1 - LANDMARK_COEF_FILTER) + landmark_last[index][1] * LANDMARK_COEF_FILTER);
            }
        }

        long t3 = System.currentTimeMillis();
        System.out.println("人脸关键点运行时间："+(t3-t2)+ "ms");



        // Saved for the next call's rendering task, which draws on this frame with these
        // landmarks.
        rect_last = rect;
        frame_last = frame;
        landmark_last = landmarks;


        // Blocks until the sticker task finishes; its result is the rendered previous frame.
        ret = (Bitmap) future.get();
        long end = System.currentTimeMillis();
        // Accumulated for the running average printed below.
        MainProcessAsync.time += end - start;
        MainProcessAsync.cnt += 1;
        System.out.println("平均时间："+(time/cnt));
        System.out.println("程序运行时间："+"----------------"+(end-start)+"ms");
        return ret;
    }
}
