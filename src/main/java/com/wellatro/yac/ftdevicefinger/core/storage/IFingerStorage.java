package com.wellatro.yac.ftdevicefinger.core.storage;

import android.content.Context;

/**
 * A copy of the encrypted fingerprint outside the app's preferences, so it can outlive them.
 */
public interface IFingerStorage {

    /** The stored encrypted id, or null when there is none. */
    String readEncryptId(Context context);

    void saveEncryptId(Context context, String encryptId);

    /** Stores encryptId again when the copy is missing or differs. */
    void check(Context context, String encryptId);
}
