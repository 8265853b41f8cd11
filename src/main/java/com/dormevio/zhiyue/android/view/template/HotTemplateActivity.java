/*
 * Shows a two-column grid of hot video templates fetched from the server, and lets the user open
 * one template or pick media for a one-tap edit. onCreate builds the grid and the one-tap button,
 * then loadData requests the list. A good response is appended to the templates list handed to the
 * adapter, and prefetchTemplates records each template's id and maxNum in NearestValueMap. The
 * one-tap button opens the picker with request code 1200; onActivityResult turns the number of
 * chosen items into a template id through NearestValueMap and forwards the selection to
 * AKeyPieceActivity. A tapped template opens TemplateDetailActivity if it is already stored
 * locally, and otherwise it is downloaded first.
 */
package com.dormevio.zhiyue.android.view.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.live.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.video.AKeyPieceActivity;
import com.dormevio.zhiyue.android.view.template.VideoTemplateBvo.DataDTO;
import com.guanquan.R;
import com.imagepicker.ImagePicker;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.wellatro.framework.mobile.photoalbum.PhotoAlbumManager;

import app.comment.panel.PhotoTemplateLoader;
import app.template.hot.HotTemplateAdapter;
import app.template.hot.NearestValueMap;
import app.template.hot.TemplateOpenCallback;
import app.client.core.android.ui.widget.GridSpacingItemDecoration;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.tracking.UiEventTracker;
import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Marked for the tracing agent; the lifecycle overrides at the bottom wrap their super calls in
 * begin and end tracing hooks.
 */
@NBSInstrumented
public class HotTemplateActivity extends FrameActivity {
    public static final String TAG = HotTemplateActivity.class.getSimpleName();
    /**
     * Read from the "clipId" extra in onCreate and passed on to the detail screen, to the one-tap
     * screen and to every tracked click or view event.
     */
    public String clipId;

    /**
     * Set once by initImagePicker; the one-tap button later launches it through getPicker.
     */
    public ImagePicker picker; // 选择器

    public HotTemplateAdapter adapter;
    /**
     * Starts empty in onCreate and, in this class, only grows through loadData's addAll;
     * onActivityResult searches it by id.
     */
    public List<DataDTO> templates; // 模版信息
    /**
     * Cached window view behind the status bar; it stays null until applyStatusBarBackground finds
     * it.
     */
    public View statusBarView;

    /**
     * Always true here, so the idle handler in onCreate always installs the status bar styling.
     */
    public boolean canUpdateStatusBar() {
        return true;
    }

    /**
     * The only extra is clipId, which onCreate reads back under the same key.
     */
    public static void startActivity(Context context, String clipId) {
        Intent intent = new Intent(context, HotTemplateActivity.class);
        intent.putExtra("clipId", clipId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(HotTemplateActivity.class.getName());
        super.onCreate(savedInstanceState);

        // Runs once the main queue goes idle, after the rest of onCreate has finished; returning
        // false unregisters the handler after this first run.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                if (canUpdateStatusBar()) {
                    refreshStatusBar(HotTemplateActivity.this);
                    // Re-applies the background after every later layout pass of the decor view,
                    // so the gradient is set again each time the window is laid out.
                    getWindow().getDecorView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            refreshStatusBar(HotTemplateActivity.this);
                        }
                    });
                }
                return false;
            }
        });

        setContentView(R.layout.activirty_hot_template);
        initImagePicker();
        clipId = getIntent().getStringExtra("clipId");

        ((LinearLayout) findViewById(R.id.btn_onkey)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The picker limit is the largest maxNum among the loaded templates, with 1 as the
                // floor: maxNum values 2, 5 and 3 give 5, and an empty or not yet loaded list
                // gives 1.
                int maxPicNum = 1;
                if (adapter != null && adapter.getItemCount() > 0) {
                    List<DataDTO> templates = adapter.getTemplates();
                    for (int i = 0; i < templates.size(); i++) {
                        if (templates.get(i).getMaxNum() > maxPicNum) {
                            maxPicNum = templates.get(i).getMaxNum();
                        }
                    }
                }
                // Configures the instance from ImagePicker.getInstance(), the same call
                // initImagePicker used, and sets a limit in place of the 4 set there.
                ImagePicker.getInstance()
                        .setMultiMode(false)
                        .setShowVideo(true)
                        .setMaxCount(maxPicNum);
                // onActivityResult matches request code 1200 to route the selection to
                // AKeyPieceActivity.
                HotTemplateActivity.getPicker(HotTemplateActivity.this).startPickerWithType(HotTemplateActivity.this, "showAkeyPiece",
                        1200, HotTemplateActivity.getClipId(HotTemplateActivity.this));
                UiEventTracker.clickWidget("HOT_TEMPLATE_PAGE", HotTemplateActivity.getClipId(HotTemplateActivity.this), "one_key_out");
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Must exist before the adapter is built, because the adapter receives this list and
        // loadData later appends to it and only calls notifyDataSetChanged.
        templates = new ArrayList<>();
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // Spacing of 5 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(DensityUtils.dp2px(this, 5.0F)));
        adapter = new HotTemplateAdapter(templates);
        // Opens the detail screen straight away when PhotoAlbumManager already has the template
        // under its id string; otherwise it shows a toast and starts a download with a
        // TemplateOpenCallback. The click is tracked in both cases.
        adapter.setOnItemClickListener(videoTemplate -> {
            if (videoTemplate == null) return;
            if (PhotoAlbumManager.getInstance().localHasTemplate(videoTemplate.getId() + "")) {
                TemplateDetailActivity.launch(this, videoTemplate.getVideoUrl(), videoTemplate.getId() + "", videoTemplate.getName(), videoTemplate.getUserNumber(), videoTemplate.getText(), clipId);
            } else {
                Toast.makeText(this, "开始模版下载", Toast.LENGTH_SHORT).show();
                PhotoTemplateLoader.getInstance().download(videoTemplate, new TemplateOpenCallback(this, videoTemplate));
            }
            UiEventTracker.clickWidget("HOT_TEMPLATE_PAGE", clipId, videoTemplate.getId() + "");
        });
        recyclerView.setAdapter(adapter);
        loadData();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Fetches the template list. parserResultBean returns VideoTemplateBvo.class as the type the
     * response is parsed into, which is why onResponse can cast getData to it.
     */
    public final void loadData() {
        ZhiyueApplication.getInstance().getZhiyueModel().getTemplateList(this, new ResponseCallback() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                AppLogger.logVerbose(HotTemplateActivity.getTag(), String.format("request getTemplateList, url: %s, params: %s, result: %s", response.getUrl(), response.getParams(), response.getData()));
                // The grid changes only for a successful response with code 0 and a non-empty data
                // list; a failed response shows its error message as a toast.
                if (response.isSuccess()) {
                    VideoTemplateBvo bvo = (VideoTemplateBvo) response.getData();
                    if (bvo != null && bvo.getCode() == 0) {
                        List<DataDTO> data = bvo.getData();
                        if (data != null && data.size() > 0) {
                            HotTemplateActivity.getTemplates(HotTemplateActivity.this).addAll(data);
                            HotTemplateActivity.getAdapter(HotTemplateActivity.this).notifyDataSetChanged();
                            // Records the id and maxNum of each newly received template in
                            // NearestValueMap for onActivityResult.
                            HotTemplateActivity.callPrefetchTemplates(HotTemplateActivity.this, data);
                        }
                    }
                } else {
                    ToastUtils.showToast(HotTemplateActivity.this.getActivity(), response.getErrorMessage());
                }
                // Sends one view event listing the one-tap button and every loaded template id. It
                // also runs after a failed request if the list already holds data.
                if (HotTemplateActivity.getTemplates(HotTemplateActivity.this) != null
                        && HotTemplateActivity.getTemplates(HotTemplateActivity.this).size() > 0) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("one_key_out,");
                    for (DataDTO dto : (List<DataDTO>) HotTemplateActivity.getTemplates(HotTemplateActivity.this)) {
                        if (dto != null) {
                            sb.append(dto.getId()).append(",");
                        }
                    }
                    // deleteCharAt drops the trailing comma: ids 3 and 7 build "one_key_out,3,7,"
                    // and send "one_key_out,3,7". If every entry is null, the result is just
                    // "one_key_out".
                    UiEventTracker.viewWidget("HOT_TEMPLATE_PAGE", HotTemplateActivity.getClipId(HotTemplateActivity.this), sb.deleteCharAt(sb.length() - 1).toString());
                }
            }

            @Override
            public Class parserResultBean() {
                return VideoTemplateBvo.class;
            }
        });
    }

    // 接收选择的模版
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful return from the picker that the one-tap button started with
        // request code 1200.
        if (resultCode == RESULT_OK && requestCode == 1200) {
            ArrayList<String> selectItems = data.getStringArrayListExtra("selectItems");
            // Turns the number of selected items into a template id through NearestValueMap, which
            // prefetchTemplates filled earlier with id and maxNum pairs.
            int templateIdKey = NearestValueMap.findNearestKey(selectItems.size());
            for (DataDTO template : templates) {
                // The first template whose id equals the key is used, and when none matches
                // nothing is launched. The picker's result Intent is reused, so its selectItems
                // travel on to AKeyPieceActivity together with clipId and the Serializable
                // template.
                if (template.getId() == templateIdKey) {
                    data.putExtra("clipId", clipId);
                    data.putExtra("template_data", template);
                    data.setClass(this, AKeyPieceActivity.class);
                    startActivity(data);
                    break;
                }
            }
        }
    }

    /**
     * loadData calls this with only the batch it has just received.
     */
    public final void prefetchTemplates(List<DataDTO> data) {
        for (DataDTO template : data) {
            NearestValueMap.put(template.getId(), template.getMaxNum());
        }
    }

    /**
     * The guard means the picker is configured once per activity instance: title set, no camera
     * button, video shown, single mode, and a limit of 4 until the one-tap button changes it.
     */
    public final void initImagePicker() {
        if (picker != null) return;
        picker = ImagePicker.getInstance()
                .setTitle("全部")//设置标题
                .setShowCamera(false)//是否显示拍照按钮
                .setShowVideo(true)
                .setMaxCount(4)//设置最大选择图片数目
        ;
        picker.setShowVideo(true);
        picker.setMultiMode(false);
    }

    /**
     * These static accessors, and callPrefetchTemplates, take the activity as an argument; the
     * anonymous click and response callbacks reach fields and methods through them.
     */
    public static HotTemplateAdapter getAdapter(HotTemplateActivity instance) {
        return instance.adapter;
    }

    public static String getTag() {
        return TAG;
    }

    public static String getClipId(HotTemplateActivity instance) {
        return instance.clipId;
    }

    public static ImagePicker getPicker(HotTemplateActivity instance) {
        return instance.picker;
    }

    /**
     * Returns a raw List, so loadData casts it back to List<DataDTO> when iterating.
     */
    public static List getTemplates(HotTemplateActivity instance) {
        return instance.templates;
    }

    public static void callPrefetchTemplates(HotTemplateActivity instance, List list) {
        instance.prefetchTemplates(list);
    }

    public static void refreshStatusBar(HotTemplateActivity hotTemplateActivity) {
        hotTemplateActivity.applyStatusBarBackground();
    }

    /**
     * Looks up the platform status bar background view by the android id "statusBarBackground" and
     * caches it. If no view is found, the field stays null, nothing is painted, and the lookup is
     * tried again on the next call.
     */
    public final void applyStatusBarBackground() {
        if (statusBarView == null) {
            int statusBarId = getResources().getIdentifier("statusBarBackground", "id", "android");
            statusBarView = getWindow().findViewById(statusBarId);
        }
        if (statusBarView != null)
            statusBarView.setBackgroundResource(R.drawable.title_gradient_top);
    }

    /**
     * This and the remaining lifecycle overrides only wrap the super call with tracing hooks.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, HotTemplateActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(HotTemplateActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(HotTemplateActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(HotTemplateActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(HotTemplateActivity.class.getName());
        super.onStop();
    }
}
