// Stand-in for the Megvii FaceID / ID-card SDK (not served): licences are refused, detection reports no result.
package com.megvii.meglive_sdk.listener;

public interface PreCallback {
    void onPreStart();

    void onPreFinish(String token, int errorCode, String errorMessage);
}
