package com.dormevio.zhiyue.android.view.activity.live2.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the full-screen player screens: keeps the screen on while the screen is shown.
 */
public class VideoPlayerBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onDestroy();
    }
}
