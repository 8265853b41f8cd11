/*
 * Reads an OpenGL texture back into a Bitmap, passes it with the template's config.json text to
 * MainProcessAsync.main, and uploads the result as a new texture. dealBitmap drives the flow:
 * saveTextureToImage reads the texture's RGBA pixels through a temporary framebuffer,
 * saveRgb2Bitmap turns them into a Bitmap, and getJsonByFile loads the template text. The GLES32
 * calls act on the current context, so these methods must run on a thread that has a GL ES 3.2
 * context bound. On any failure, dealBitmap returns the input texture id so the caller can keep
 * using the original frame.
 */
package com.wellatro.framework.mobile.chartlet.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES32;
import android.text.TextUtils;
import android.util.Log;

import com.bzcommon.glutils.BZOpenGlUtils;
import com.wellatro.framework.mobile.chartlet.manage.MainProcessAsync;

import java.io.File;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class GlToBitmapUtils {

    /**
     * Returns "" when the folder is null or missing, or when its config.json is empty or
     * unreadable. readJsonFile returns null on error and TextUtils.isEmpty treats null as empty,
     * so json is only ever "" or non-empty text and never null.
     */
    public static String getJsonByFile(File mTemplatePath) {
        String json = "";
        try {
            if (mTemplatePath != null && mTemplatePath.exists()) {
                if (TextUtils.isEmpty(json = jsonUtils.readJsonFile(new File(mTemplatePath, "config.json")))) {
                    return "";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Gives back a new texture id on success and mTextureId on every failure path. A caller can
     * compare the two ids to learn whether the template was applied.
     */
    public static int dealBitmap(int mTextureId, int mInputWidth, int mInputHeight, long mTimestamp, float[] mTransformMatrix, File mTemplatePath) {
        try {
            Bitmap bitmap = saveTextureToImage(mTextureId, mInputWidth, mInputHeight);
            try {
                String json = getJsonByFile(mTemplatePath);
                if (TextUtils.isEmpty(json)) {
                    Log.e("lgs", "模板获取异常，请检查传入路径");
                    return mTextureId;
                }
                bitmap = MainProcessAsync.main(bitmap, json, mTemplatePath);
                // A second 180° turn cancels the one saveRgb2Bitmap applied, so the uploaded
                // bitmap has the same pixel order glReadPixels produced.
                Matrix m = new Matrix();
                m.postRotate(180);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            } catch (Exception e) {
                e.printStackTrace();
                return mTextureId;
            }
            int mNewTextureID = BZOpenGlUtils.loadTexture(bitmap, 2);
            return mNewTextureID;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return mTextureId;
    }

    /**
     * buf must hold at least w*h*4 RGBA bytes from its current position, or copyPixelsFromBuffer
     * throws. The bitmap is then turned 180° with filtering, because the last argument is true.
     */
    public static Bitmap saveRgb2Bitmap(Buffer buf, int w, int h) {
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bmp.copyPixelsFromBuffer(buf);
        Matrix m = new Matrix();
        m.postRotate(180);
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), m, true);
        return bmp;
    }

    /**
     * Attaches the texture as colour attachment 0 of a temporary framebuffer so glReadPixels reads
     * from it, and returns null if the framebuffer is incomplete. The mInputWidth and mInputHeight
     * values set the read size and should match the texture's size.
     */
    public static Bitmap saveTextureToImage(int textureId, int mInputWidth, int mInputHeight) {
        int[] framebuffers = new int[1];
        GLES32.glGenFramebuffers(1, framebuffers, 0);

        GLES32.glBindFramebuffer(GLES32.GL_FRAMEBUFFER, framebuffers[0]);
        GLES32.glFramebufferTexture2D(GLES32.GL_FRAMEBUFFER, GLES32.GL_COLOR_ATTACHMENT0,
                GLES32.GL_TEXTURE_2D, textureId, 0);
        int[] DrawBuffers = {GLES32.GL_COLOR_ATTACHMENT0};
        GLES32.glDrawBuffers(1, DrawBuffers, 0);
        int status = GLES32.glCheckFramebufferStatus(GLES32.GL_FRAMEBUFFER);
        if (status != GLES32.GL_FRAMEBUFFER_COMPLETE) {
            Log.e("TAG", "framebuffer not complete");
            // Both exit paths delete the temporary framebuffer and rebind 0, so later draws go to
            // the default framebuffer and not the deleted one.
            GLES32.glDeleteFramebuffers(1, framebuffers, 0);
            GLES32.glBindFramebuffer(GLES32.GL_FRAMEBUFFER, 0);
            return null;
        }
        // Four bytes per pixel, for example 1280x720 needs 3,686,400 bytes. The buffer is direct
        // because glReadPixels writes through native memory.
        ByteBuffer buf = ByteBuffer.allocateDirect(mInputWidth * mInputHeight * 4);
        buf.position(0);
        GLES32.glReadPixels(0, 0, mInputWidth, mInputHeight, GLES32.GL_RGBA, GLES32.GL_UNSIGNED_BYTE, buf);
        Bitmap bitmap = saveRgb2Bitmap(buf, mInputWidth, mInputHeight);
        IntBuffer framebuffersBuf = IntBuffer.wrap(framebuffers);
        GLES32.glDeleteFramebuffers(1, framebuffersBuf);
        GLES32.glBindFramebuffer(GLES32.GL_FRAMEBUFFER, 0);
        return bitmap;
    }

}
