/*
 * Full-screen playback of one local or remote video. The static starters put the path, and
 * optionally a loop flag, into the intent. onInit reads them, wires the back and close controls to
 * finish, and hands the path to PreviewVideoView. Remote paths starting with "http" are swapped
 * for the preload cache's URL first. Pause, resume, configuration changes and destroy are
 * forwarded to the player. The others only add instrumentation hooks.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.ayncio.ViewArticleCommiter;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.article.creator.VideoPreloadCache;

@NBSInstrumented
public class VideoPreviewActivity extends ZhiyueSlideActivity {
    public PreviewVideoView videoView;
    public ImageView closeButton;

    public static void startPreview(Context context, String path) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    /**
     * Starts the same preview as startPreview, then records a view statistic for the category and
     * source with position 0 and type "video". The statistic is committed even if the activity
     * later finishes because of an empty path.
     */
    public static void startPreviewWithStats(Context context, String path,
                                             String catId, String sourceId,
                                             ViewArticleCommiter.CatType catType) {

        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);

        StatisticalUtil.commit(
                ViewArticleCommiter.clipStampWithSource(catId, sourceId, 0, catType, "video"));
    }

    /**
     * Without this starter, loop defaults to false in onInit.
     */
    public static void startPreviewLooping(Context context, String path, boolean loopMode) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("loop", loopMode);
        context.startActivity(intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // videoView stays null when onInit finishes early on an empty path, so every lifecycle
        // forward checks it first.
        if (videoView != null) {
            videoView.onConfigChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(VideoPreviewActivity.class.getName());
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        // Turns off swipe-to-close on this screen.
        setSlideEnabled(false);

        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(R.id.top_view).statusBarDarkFont(false);
        immersionBar.init();

        int heightPixels = getResources().getDisplayMetrics().heightPixels;

        String path = getIntent().getStringExtra("path");
        boolean loop = getIntent().getBooleanExtra("loop", false);

        // Covers both a missing extra and an empty string. Returning here leaves videoView null.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        videoView = findViewById(R.id.custom_video_view);
        videoView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        closeButton = findViewById(R.id.vmc_iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Releases the preload cache, then maps an http or https URL to its cached form. The
        // lower-case check also catches "HTTP". A local file path is passed on unchanged.
        VideoPreloadCache.releaseCache();
        if (path.toLowerCase().startsWith("http")) {
            path = VideoPreloadCache.getCachedUrl(path);
        }
        // Starts at position 0, with the third argument true and looping taken from the intent.
        videoView.setUp(path, 0, true, loop);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(VideoPreviewActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, VideoPreviewActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(VideoPreviewActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(VideoPreviewActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(VideoPreviewActivity.class.getName());
        super.onStop();
    }
}
