package app.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.guanquan.R;

import java.io.File;

/**
 * Asks the system's crop screen to cut a picture to the given size; the result comes back to the
 * activity under the request code. Without an output file the crop is written over the source.
 */
public class ImageCropUtils {

    public static void startCrop(Activity activity, File source, int outWidth, int outHeight, int requestCode) {
        startCrop(activity, source, source, outWidth, outHeight, outWidth, outHeight, requestCode);
    }

    public static void startCrop(Activity activity, File source, File output, int outWidth, int outHeight,
                                 int aspectX, int aspectY, int requestCode) {
        String authority = activity.getString(R.string.pkgName) + ".cuttFileProvider";
        Uri in = FileProvider.getUriForFile(activity, authority, source);
        Uri out = FileProvider.getUriForFile(activity, authority, output);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(in, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outWidth);
        intent.putExtra("outputY", outHeight);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("output", out);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
