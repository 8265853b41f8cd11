package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.model.meta.push.PushVO;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;

import java.io.Serializable;

import app.grab.ui.VipCenterController;

/**
 * The user's personal center as a screen of its own (the page the main screen shows as "my"
 * tab, VipCenterController). Opened from a notification it goes on to the message the
 * notification was about (LaunchInfo).
 */
public class VipCenterActivity extends ZhiyueSlideActivity {
    static final String EXTRA_LAUNCH_INFO = "launch_info";
    static final String EXTRA_BLOCK = "block";
    static final int REQUEST_BASE = 300;

    private VipCenterController controller;

    /** Which part of the center was asked for. */
    public enum BlockType {
        ME, MESSAGE, COMMENT, POST, OTHER
    }

    /** Where the center was opened from. */
    public enum EntryType {
        ME, MESSAGE, COMMENT, POST, NEIGHBOR, BLACKLIST, TOPIC_LIST, OTHER
    }

    /** What the center is opened for: a message of a type to go on to. */
    public static class LaunchInfo implements Serializable {
        public final boolean hasMessage;
        public final String messageType;

        public LaunchInfo(boolean hasMessage, String messageType) {
            this.hasMessage = hasMessage;
            this.messageType = messageType;
        }
    }

    /** What a page opened from the center answered: ok and its data (a message type). */
    public static class Result implements Serializable {
        public final boolean ok;
        public final String data;

        public Result(boolean ok, String data) {
            this.ok = ok;
            this.data = data;
        }
    }

    /** From a notification: goes on to the notification's message; requestCode is the caller's. */
    public static void start(Activity activity, PushVO push, int requestCode) {
        Intent intent = new Intent(activity, VipCenterActivity.class);
        if (push != null) {
            intent.putExtra(EXTRA_LAUNCH_INFO, new LaunchInfo(true, String.valueOf(push.getType())));
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startForResult(Activity activity, Object block, int requestCode) {
        Intent intent = new Intent(activity, VipCenterActivity.class);
        intent.putExtra(EXTRA_BLOCK, String.valueOf(block));
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View page = getLayoutInflater().inflate(R.layout.activity_fix_nav, null).findViewById(R.id.vip_profile_manager);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page.setVisibility(View.VISIBLE);
        setContentView(page);
        controller = new VipCenterController(this, page, REQUEST_BASE, "");
        Object info = getIntent().getSerializableExtra(EXTRA_LAUNCH_INFO);
        if (controller.setup2(savedInstanceState, info)) {
            controller.trackPageView(info, false);
        }
        controller.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        controller.onActivityResult(requestCode, resultCode, data);
    }
}
