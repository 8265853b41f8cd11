package com.wellatro.framework.mobile.chartlet.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Path of the model asset assetName copied into the app's files directory (the model loader
     * reads files, not assets). A copy already there is reused.
     */
    public static String getModelFilePath(Context context, String assetName) {
        File file = new File(context.getFilesDir(), assetName);
        if (file.exists() && file.length() > 0) {
            return file.getAbsolutePath();
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } catch (IOException e) {
            file.delete();
            throw new IllegalStateException("cannot copy asset " + assetName, e);
        }
        return file.getAbsolutePath();
    }
}
