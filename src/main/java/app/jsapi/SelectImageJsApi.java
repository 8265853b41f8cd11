/*
 * Lets a WebView page pick a photo under the name selectimg and receive it back as base64 JPEG
 * text. doJsApi opens a PhotoPickerDialog built once over an ImagePicker2 sized by maxWidth and
 * maxHeight; onActivityResult hands the result to that picker and, for each returned draft,
 * shrinks the image in compressImage, encodes it in encodeImageBase64 and calls the JS function
 * named by the first positional value with the text in single quotes.
 */
package app.jsapi;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.image.upload.ImagePicker2;
import app.image.upload.PhotoPickerDialog;
import app.util.ToastUtils2;

/**
 * 选择图片
 */
@NBSInstrumented
public class SelectImageJsApi extends JsApi {
    public Activity activity;
    public WebView webView;
    public PhotoPickerDialog dialog;
    public ImagePicker2 imagePicker;
    /**
     * The one required value is the JS callback name read by getCallbackName.
     */
    public static int paramCount = 1;
    public int maxWidth;
    public int maxHeight;
    public static String selectImgName ="selectimg";

    public SelectImageJsApi(Activity activity, WebView webView, int maxWidth, int maxHeight) {
        super(selectImgName, paramCount);
        this.activity = activity;
        this.webView = webView;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        ZhiyueApplication.getInstance().getZhiyueModel();
    }

    @Override
    public void doJsApi() {

        // Dialog and picker are created on the first call and reused, so a later onActivityResult
        // reaches the same picker.
        if (dialog == null) {
            imagePicker = new ImagePicker2(activity,ZhiyueApplication.getInstance().getDeviceInfo(), maxWidth, maxHeight);
            dialog = new PhotoPickerDialog(activity, imagePicker);
        }

        dialog.showDialogWithListener(true, 1, new ArrayList<ImageDraftImpl>(), new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens until doJsApi has created the picker.
        if (imagePicker != null) {
            List<ImageDraftImpl> drafts = imagePicker.onActivityResult(requestCode, resultCode, data);
            String callbackName = getCallbackName();
            // Checked once before any image is sent, with the same dotted-identifier rule as
            // callBackToJs; a blank or invalid name drops all results.
            if (!callbackName.matches("[A-Za-z_$][\\w$]*(\\.[A-Za-z_$][\\w$]*)*")) {
                return;
            }
            if (drafts != null) {
                for (ImageDraftImpl imageDraft : drafts) {
                    if(imageDraft!=null){
                        String imgStr = encodeImageBase64(imageDraft.getPath());
                        // Each image becomes a separate call to the same function.
                        webView.loadUrl("javascript:" + callbackName + "('" + imgStr.trim() + "')");
                    } else{
                        ToastUtils2.showCenteredText(activity,"选择图片失败");
                    }
                }
            }
        }
    }

    public final String encodeImageBase64(String path) {
        Bitmap bitmap = compressImage(path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);//参数100表示不压缩
        byte[] bytes = out.toByteArray();
        // The bitmap is recycled once its bytes are taken and must not be used afterwards.
        bitmap.recycle();
        // NO_WRAP keeps the base64 text on one line so it fits inside a single JS string literal.
        byte[] encode = Base64.encode(bytes, Base64.NO_WRAP);
        return new String(encode);
    }

    /**
     * 压缩到32K以内
     *
     * @param filePath
     * @return
     */
    public final Bitmap compressImage(String filePath) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(filePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 85;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // JPEG size grows roughly with pixel area, so the side scale is the square root of the
        // size ratio: a 128 KB first pass gives sqrt(32768/131072) = 0.5, keeping a quarter of the
        // pixels.
        float percentage = (float) Math.sqrt(32 * 1024.0 / (float) baos.toByteArray().length);
        Matrix matrix = new Matrix();
        matrix.postScale(percentage, percentage);
        Bitmap scaled = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        baos.reset();
        scaled.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // 每次缩小10%
        while (baos.toByteArray().length > 32 * 1024) {
            // setScale replaces the matrix rather than compounding it, but it is applied to the
            // already reduced bitmap, so each pass keeps 90% of the current width and height,
            // about 81% of the area.
            matrix.setScale(0.9f, 0.9f);
            scaled = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
            baos.reset();
            scaled.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // The result is decoded from the final JPEG bytes, so both working bitmaps can be recycled
        // first.
        scaled.recycle();
        bitmap.recycle();
        return NBSBitmapFactoryInstrumentation.decodeStream(isBm);
    }

    /**
     * 获取JS端回调函数名
     *
     * @return
     */
    public String getCallbackName() {
        return this.getApiParam2(0);
    }

}
