/*
 * Produces a blurred copy of a bitmap by shrinking it to one eighth of each side and running
 * RenderScript's intrinsic Gaussian blur on the small copy. The output keeps the reduced size, so
 * a caller that scales it up gets a blur wider than the radius set.
 */
package app.config;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * 工具类 现在：给图片设置背景（毛玻璃）
 */
public class BlurHelper {

    /**
     * @param context 上下文
     * @param bitmap  原始图片
     * @return 处理后图片
     */
    public static Bitmap blur(Context context, Bitmap bitmap) {
        //将bitmap第一次缩小的scale倍
        float scale = 0.125f;
        int width = Math.round(bitmap.getWidth() * scale);
        int height = Math.round(bitmap.getHeight() * scale);
        // For example, 1080×1920 becomes 135×240. A side under 4 pixels rounds to 0, which
        // Bitmap.createScaledBitmap rejects. Passing false skips filtering during the shrink.
        bitmap = Bitmap.createScaledBitmap(bitmap, width, height, false);
        //存储模糊处理bitmap
        Bitmap outBitmap = Bitmap.createBitmap(bitmap);//创建同尺寸等配置
        RenderScript script = RenderScript.create(context);//RenderScript提供多线程实现
        //使用RenderScript系统服务提供高斯模糊效果
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(script, Element.U8_4(script));
        Allocation blurInput = Allocation.createFromBitmap(script, bitmap);
        Allocation blurOutput = Allocation.createFromBitmap(script, outBitmap);
        //针对多次缩小倍率，系统模糊半径 取值范围[0-25]，因为缩小倍率，实际模糊距离比设置的未缩小模糊半径大
        blurScript.setRadius(5.0f);
        blurScript.setInput(blurInput);
        // Runs the blur over the input allocation and writes into the output allocation; the
        // result reaches outBitmap only after the copy below.
        blurScript.forEach(blurOutput);
        //将输出内存中的bitmap拷贝到bitmap中
        blurOutput.copyTo(outBitmap);
        //释放资源
        script.destroy();
        return outBitmap;
    }
}
