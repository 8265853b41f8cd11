/*
 * Holds global sticker-effect state: an on/off flag, the app context and two PyTorch models. init
 * must run first. It initialises OpenCV and loads both models on a new thread, so the module
 * fields stay null until loading finishes. TextureIdToChartlet is the per-frame entry point. It
 * hands the texture to GlToBitmapUtils only when the effect is on and the sticker file exists.
 */
package com.wellatro.framework.mobile.chartlet.manage;

import android.content.Context;

import com.wellatro.framework.mobile.chartlet.utils.FileUtils;
import com.wellatro.framework.mobile.chartlet.utils.GlToBitmapUtils;

import java.io.File;

import org.opencv.android.OpenCVLoader;
import org.pytorch.LiteModuleLoader;
import org.pytorch.Module;

public class ChartletManager {
    public static boolean isChartletRun = false;
    public static Module facemodule;
    public static Module landmarkmodule;

    public static Context sContext;

    public static boolean isChartletRun() {
        return isChartletRun;
    }

    public static void setIsChartletRun(boolean isChartletRun) {
        ChartletManager.isChartletRun = isChartletRun;
    }

    /**
     * 主要处理函数
     */
    public static int TextureIdToChartlet(int textureId, int width, int height, long timestamp, float[] mtx, File file) {
        // Returning the input texture id lets the caller keep rendering the untouched frame.
        if (!isChartletRun || file == null || !file.exists()) {
            return textureId;
        } else {
            return GlToBitmapUtils.dealBitmap(textureId, width, height, timestamp, mtx, file);
        }
    }

    public static void init(Context context) {
        sContext = context;
        OpenCVLoader.initDebug();
        new Thread(new Runnable() {
            @Override
            public void run() {
                landmarkmodule = LiteModuleLoader.load(FileUtils.getModelFilePath(sContext, "final_landmark.ptl"));
                facemodule = LiteModuleLoader.load(FileUtils.getModelFilePath(sContext, "final.ptl"));
            }
        }).start();
    }

}
