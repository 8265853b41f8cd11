/*
 * Selects a camera implementation by API level and forwards each ICamera call to it through the
 * static camera field. initCamera must run before any other method, since until then camera is
 * null and every delegating call throws a NullPointerException. Because the field is static, the
 * INSTANCE singleton and any other CameraCompat share one underlying camera.
 */
package com.wellatro.yac.ftvideoclip.camera;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Build;

import com.wellatro.yac.ftvideoclip.ui.camera.VideoSlice;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * 相机提供类，
 * 当api level 在24 以上的时候,使用[NewCamera]，
 * 当api level 低于24的时候，使用[InterimCamera]
 */
public final class CameraCompat implements ICamera {

    /**
     * 单例
     */
    public static final  CameraCompat INSTANCE;

    /**
     * Null until initCamera assigns it; it is replaced on every initCamera call.
     */
    public static ICamera camera;

    @Override
    public boolean isFacingBack() {
        return camera.isFacingBack();
    }

    @Override
    public boolean canSwitchCamera() {
        return camera.canSwitchCamera();
    }

    @Override
    public boolean canOpenFlash() {
        return camera.canOpenFlash();
    }

    @Override
    public boolean canStartRecord() {
        return camera.canStartRecord();
    }

    @Override
    public boolean isFlashOpen() {
        return camera.isFlashOpen();
    }

    @Override
    public void startRecord( String outputPath,
         Function1<? super
            Boolean, Unit> callback) {
        camera.startRecord(outputPath, callback);
    }

    /**
     * Below API 24 (N) it builds an InterimCamera, otherwise a NewCamera, then initializes it; a
     * device on API 23 takes the first branch, one on API 26 the second. A repeated call replaces
     * the existing implementation without calling releaseCamera on it.
     */
    @Override
    public void initCamera() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            camera = new InterimCamera();
            camera.initCamera();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            camera = new NewCamera();
            camera.initCamera();
        }

    }

    @Override
    public void startPreview( SurfaceTexture surfaceTexture) {
        camera.startPreview(surfaceTexture);
    }

    @Override
    public void resume() {
        camera.resume();
    }

    @Override
    public void pause() {
        camera.pause();
    }

    @Override
    public void switchCamera() {
        camera.switchCamera();
    }

    @Override
    public void switchFlash() {
        camera.switchFlash();
    }

    @Override
    public void stopRecord( Function1<? super VideoSlice, Unit> callback) {
        camera.stopRecord(callback);
    }

    @Override
    public void releaseCamera() {
        camera.releaseCamera();
    }

    @Override
    public void configureTransform(int width, int height,
                                   int previewSize, Matrix matrix) {
        camera.configureTransform(width, height, previewSize, matrix);
    }

    @Override
    public void openCamera( Integer screenWidth,
                            Integer screenHeight,
                            float ratio,
                             Function3<? super
                    Integer, ? super
                            Integer, ? super
                            Boolean, Unit> callback) {
        camera.openCamera(screenWidth, screenHeight, ratio, callback);
    }

    static {
        // Created in a static block, so INSTANCE is set once when the class loads.
        CameraCompat instance = new CameraCompat();
        INSTANCE = instance;
    }
}
