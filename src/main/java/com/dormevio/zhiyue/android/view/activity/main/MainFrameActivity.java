/*
 * The content view is built by inflating the fixed-navigation layout, lifting out the
 * main_frame_manager group and filling it with main_frame. The meta is then read and both are
 * handed to MainActivityController. Afterwards each lifecycle callback this class overrides
 * (resume, saving state and activity results) is forwarded to that controller.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.api.io.exception.DataParserException;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;

import app.json.JsonParser;
import app.ui.main.controller.MainActivityController;
import app.userhome.MainPageLauncher;

/**
 * One clip's feed (a MainMeta, as JSON under MAIN_META) as a screen of its own, with the
 * controller of the main page (MainActivityController); the meta survives a restart.
 */
public class MainFrameActivity extends ZhiyueSlideActivity {
    private MainActivityController controller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The main page's views are those of the main screen's page frame, with main_frame in it.
        ViewGroup content = getLayoutInflater().inflate(R.layout.activity_fix_nav, new FrameLayout(this), false)
                .findViewById(R.id.main_frame_manager);
        ((ViewGroup) content.getParent()).removeView(content);
        getLayoutInflater().inflate(R.layout.main_frame, content, true);
        content.setVisibility(View.VISIBLE);
        setContentView(content);
        // A saved bundle takes precedence over the intent, so after a restart the meta comes from
        // the saved state.
        String json = savedInstanceState != null ? savedInstanceState.getString(MainPageLauncher.EXTRA_META)
                : getIntent().getStringExtra(MainPageLauncher.EXTRA_META);
        MainMeta meta = null;
        if (json != null) {
            try {
                meta = JsonParser.parseObjectDefault(json, MainMeta.class);
            } catch (DataParserException e) {
                meta = null;
            }
        }
        // The controller is created before the check because setup2 needs it. A missing meta or a
        // false result from setup2 then closes the screen.
        controller = new MainActivityController(this, content, false);
        if (meta == null || !controller.setup2(savedInstanceState, meta)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // outState goes to the controller only after the framework has written its own view state.
        controller.onCreate(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }
}
