/*
 * Plays a template's preview video full screen with its name, user count and material hint, and
 * opens the template picker when the user taps start. launch packs all inputs into Intent extras.
 * initContent reads them, loads the template into PhotoAlbumManager to get the recommended media
 * count, sets up the views and playback, and then configures the picker with that count. The
 * picker is opened with request code 1000, and any result carrying result code 1000 closes this
 * screen. The lifecycle overrides pass pause, resume, configuration change and destroy on to the
 * video view when it exists.
 */
package com.dormevio.zhiyue.android.view.template;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.video.PreviewVideoView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.imagepicker.ImagePicker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;

import app.article.creator.VideoPreloadCache;
import app.util.AppLogger;
import app.tracking.UiEventTracker;

@NBSInstrumented
public class TemplateDetailActivity extends ZhiyueSlideActivity {
    /**
     * The string received in the "template_id" extra; it is passed to the picker together with the
     * clip id.
     */
    public String templateId;
    /**
     * Recommended media count from PhotoAlbumManager; it must be set before initImagePicker, which
     * uses it as the picker limit.
     */
    public int maxPicNum;
    public PreviewVideoView videoView;
    public TextView nameView, userCountView, materialCountView;
    public String clipId;

    /**
     * These keys must match the reads in initContent; userNumber is read with a default of 0,
     * which hides the user count line.
     */
    public static void launch(Context context, String path, String templateId, String name, int userNumber, String tips, String clipId) {
        Intent intent = new Intent(context, TemplateDetailActivity.class);
        intent.putExtra("path", path);
        intent.putExtra("template_id", templateId);
        intent.putExtra("name", name);
        intent.putExtra("userNumber", userNumber);
        intent.putExtra("tips", tips);
        intent.putExtra("clipId", clipId);
        context.startActivity(intent);
    }

    /**
     * Built by initImagePicker at the end of initContent; it stays null if initContent returned
     * early.
     */
    public ImagePicker picker;

    /**
     * The limit comes from maxPicNum, so calling this before initContent reads the template would
     * set a limit of 0, the int default.
     */
    public final void initImagePicker() {
        if (picker != null) return;
        picker = ImagePicker.getInstance()
                .setTitle("最近项目")//设置标题
                .setShowCamera(false)//是否显示拍照按钮
                .setShowVideo(true)
                .setMaxCount(maxPicNum)//设置最大选择图片数目
        ;
        picker.setShowVideo(true);
        picker.setMultiMode(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any result whose result code is 1000 closes this
        // screen, whatever request produced it.
        if (resultCode == 1000) {
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The null checks here and in onPause, onResume and onDestroy are needed because
        // initContent finishes before assigning videoView when path is empty.
        if (videoView != null) {
            videoView.handleConfigurationChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (videoView != null)
            videoView.destroy();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (videoView != null)
            videoView.pause();

    }


    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TemplateDetailActivity.class.getName());
        super.onResume();
        if (videoView != null)
            videoView.resume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_template_detail);
        setSlideEnabled(false);
        // immersionBar is inherited; it uses top_view as the status bar view with light status bar
        // text, since statusBarDarkFont is false.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarView(R.id.top_view).statusBarDarkFont(false);
        immersionBar.init();

        int screenHeight = getResources().getDisplayMetrics().heightPixels;
        String path = getIntent().getStringExtra("path");
        templateId = getIntent().getStringExtra("template_id");
        String name = getIntent().getStringExtra("name");
        int userNumber = getIntent().getIntExtra("userNumber", 0);
        String tips = getIntent().getStringExtra("tips");
        // The template is loaded into PhotoAlbumManager before the recommended picture count is
        // read; that count becomes maxPicNum and feeds initImagePicker.
        PhotoAlbumManager.getInstance().loadTemplate(templateId);
        maxPicNum = PhotoAlbumManager.getInstance().getRecommendPics();
        clipId = getIntent().getStringExtra("clipId");

        // Without a video path nothing is shown: the screen finishes before views, listeners and
        // the picker are set up.
        if (TextUtils.isEmpty(path)) {
            finish();
            return;
        }

        videoView = (PreviewVideoView) findViewById(R.id.custom_video_view);
        nameView = (TextView) findViewById(R.id.template_name);
        userCountView = (TextView) findViewById(R.id.user_count_tips);
        materialCountView = (TextView) findViewById(R.id.material_count_tips);

        // The player's own back control and the layout's back button both only close the screen.
        videoView.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Request code 1000 is the same value that onActivityResult checks as a result
                // code; the clip id and template id go to the picker with it.
                TemplateDetailActivity.getPicker(TemplateDetailActivity.this).startPickerWithTemplate(TemplateDetailActivity.this.getActivity(), "photoTemplate",
                        1000, TemplateDetailActivity.getClipId(TemplateDetailActivity.this), TemplateDetailActivity.getTemplateId(TemplateDetailActivity.this));
                UiEventTracker.clickWidget("TEMPLATE_DETAILS_PAGE", TemplateDetailActivity.getClipId(TemplateDetailActivity.this), "take_the_same");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // The preload cache is released before path is resolved to a cached URL, and the player
        // then plays that URL instead of path itself.
        VideoPreloadCache.releaseCache();
        AppLogger.logWarn("devuser", "setVideo meta " + path);
        String cachedUrl = VideoPreloadCache.getCachedUrl(path);
        AppLogger.logWarn("devuser", "setVideo HttpProxyCacheServer " + cachedUrl);
        videoView.setUp(cachedUrl, 0, true, true);
        videoView.startPlay(true);

        // A count of 0 hides the line; otherwise the number is followed by a unit suffix, so 12
        // shows as "12万人使用".
        userCountView.setVisibility(userNumber == 0 ? View.GONE : View.VISIBLE);
        userCountView.setText(userNumber + "万人使用");
        nameView.setText(name);
        materialCountView.setText(tips);

        initImagePicker();

        // 模版曝光
        UiEventTracker.viewWidget("TEMPLATE_DETAILS_PAGE", clipId, "take_the_same");
    }

    /**
     * These static accessors let the anonymous start listener read the activity's fields.
     */
    public static String getClipId(TemplateDetailActivity activity) {
        return activity.clipId;
    }

    public static String getTemplateId(TemplateDetailActivity activity) {
        return activity.templateId;
    }

    public static ImagePicker getPicker(TemplateDetailActivity activity) {
        return activity.picker;
    }

    /**
     * Views are built in initContent, not here; this override only adds tracing around
     * super.onCreate.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(TemplateDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * This and the remaining overrides only wrap the super call in tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TemplateDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TemplateDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(TemplateDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TemplateDetailActivity.class.getName());
        super.onStop();
    }
}
