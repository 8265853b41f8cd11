package com.wellatro.yac.ftdevicefinger.core.storage;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The copy on shared external storage (before Android Q, or when it is still writable), where it
 * survives a reinstall of the app.
 */
public class FingerStorage extends FileFingerStorage {

    @Override
    File directory(Context context) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        return new File(Environment.getExternalStorageDirectory(), ".ftdevicefinger");
    }
}
