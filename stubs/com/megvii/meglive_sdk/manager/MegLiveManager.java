// Stand-in for the Megvii FaceID / ID-card SDK (not served): licences are refused, detection reports no result.
package com.megvii.meglive_sdk.manager;

import android.content.Context;

import com.megvii.meglive_sdk.listener.DetectCallback;
import com.megvii.meglive_sdk.listener.PreCallback;

public class MegLiveManager {
    /** Not the success code (1000): the face service is not available. */
    private static final int NOT_AVAILABLE = 4200;
    private static final MegLiveManager INSTANCE = new MegLiveManager();

    public static MegLiveManager getInstance() {
        return INSTANCE;
    }

    public void preDetect(Context context, String bizToken, String language, String host, String modelPath,
                          PreCallback callback) {
        callback.onPreStart();
        callback.onPreFinish(bizToken, NOT_AVAILABLE, "face detection not available");
    }

    public void setVerticalDetectionType(int type) {
    }

    public void startDetect(DetectCallback callback) {
        callback.onDetectFinish(null, NOT_AVAILABLE, "face detection not available", null);
    }
}
