package com.imagepicker.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

/** The file provider the picker shares its files through (declared as package + ".cuttFileProvider"). */
public class ImagePickerProvider extends FileProvider {

    public static String getAuthority(Context context) {
        return context.getPackageName() + ".cuttFileProvider";
    }
}
