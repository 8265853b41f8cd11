package com.wellatro.yac.ftdevicefinger.core.storage;

import android.content.Context;

import java.io.File;

/**
 * The copy under scoped storage (Android Q and later): the app's own external files directory.
 */
public class AndroidQFingerStorage extends FileFingerStorage {

    @Override
    File directory(Context context) {
        return context.getExternalFilesDir(null);
    }
}
