// Stand-in for the video cache library's source-info storage factory (a renamed AndroidVideoCache
// copy, not served).
package com.app.videocache.storage;

import android.content.Context;

public final class SourceInfoStorageFactory {

    private SourceInfoStorageFactory() {
    }

    public static SourceInfoStorage create(Context context) {
        return new SourceInfoStorage() {
        };
    }
}
