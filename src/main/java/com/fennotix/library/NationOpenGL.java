package com.fennotix.library;

import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Java side of the tiny_engine renderer. Every method except setListener is implemented in that
 * library.
 */
public class NationOpenGL {

    public interface RenderListener{
        // The engine reports the mask texture it created and the start, progress and end of an effect run.
        default void coverTexCreate(int texId) {
        }

        default void effectStart() {
        }

        default void effectUpdate(float time) {
        }

        default void effectEnd() {
        }
    }

    static{
        // Runs on first use of the class. If the library cannot be loaded, class initialization
        // fails.
        System.loadLibrary("tiny_engine");
    }

    public void setListener(RenderListener listener){
    }

    //初始化surface
    public native void nativeSurfaceCreate(Surface surface);
    //屏幕发生变化
    public native void nativeSurfaceChanged(int width, int height);

    public native void nativeCalcTexture(int screenWidth, int screenHeight);

    public native void nativeSurfaceDestroyed();

    //开始加载纹理
    public native void nativeLoadTextures(String[] paths);

    //开始更新纹理
    public native void nativeUpdateTexture(int textureId, int format, int w, int h, ByteBuffer input);

    //加载配置文件
    public native void nativeLoadConfig(String json);
}
