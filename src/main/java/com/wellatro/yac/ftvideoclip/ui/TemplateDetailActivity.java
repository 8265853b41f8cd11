/*
 * Shows the details of one template, chosen by an index passed in the intent, lets the user pick
 * landscape or portrait, and opens the camera screen with the template's scene config. onCreate
 * checks the index against TemplateManager and fills in the name, slice count, formatted duration
 * and sample images. It then calls select(true), so the 16:9 ratio is set before initListener
 * wires the buttons. select writes the chosen ratio into the template's SceneConfig, and the
 * camera button puts that same config into the intent, so the camera receives the last orientation
 * picked. The lifecycle overrides only wrap the superclass calls with tracing hooks.
 */
package com.wellatro.yac.ftvideoclip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.wellatro.yac.ftvideoclip.R;
import com.wellatro.yac.ftvideoclip.template.SceneConfig;
import com.wellatro.yac.ftvideoclip.template.Template;
import com.wellatro.yac.ftvideoclip.template.TemplateManager;
import com.wellatro.yac.ftvideoclip.ui.camera.CameraActivity;
import com.wellatro.yac.ftvideoclip.utils.ResourceUtils;
import com.wellatro.yac.ftvideoclip.utils.TimeUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

@NBSInstrumented
public final class TemplateDetailActivity extends AppCompatActivity {
    /**
     * Intent extra key holding the template's position in TemplateManager; when the extra is
     * missing, it reads as -1.
     */
    public static final String TEMPLATE_INDEX = "TEMPLATE_INDEX";

    public NBSTraceUnit _nbs_trace;
    /**
     * Assigned only after the index check passes. select and the camera button both read it, and
     * they are reached only on that path.
     */
    public Template template;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so all of creation is measured, and both ways out
        // of onCreate end it with activityCreateEndIns.
        NBSTraceEngine.startTracing(TemplateDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_template_detail);
        // -1 is the default for an absent extra, and the next check treats it as invalid.
        int index = getIntent().getIntExtra(TEMPLATE_INDEX, -1);
        // Rejects a missing index and any index at or past the end, e.g. index 3 when there are 3
        // templates.
        if (index == -1 || index >= TemplateManager.Companion.getInstance().getTemplateSize()) {
            showToast("模版信息错误");
            // finish followed by return skips all later setup, so template stays null and no click
            // listeners are attached.
            finish();
            NBSAppInstrumentation.activityCreateEndIns();
            return;
        }
        template = TemplateManager.Companion.getInstance().getTemplate(index);
        TextView tv_scene_name = (TextView) findViewById(R.id.tv_scene_name);
        tv_scene_name.setText(template.getName());
        TextView tv_slice_count = (TextView) findViewById(R.id.tv_slice_count);
        tv_slice_count.setText(String.valueOf(template.getSliceCount()));
        TextView tv_duration = (TextView) findViewById(R.id.tv_duration);
        // TimeUtil turns the duration into display text instead of showing the raw value.
        tv_duration.setText(TimeUtil.Companion.formatDuration(template.getDuration()));
        // An image is loaded only for a non-empty reference; otherwise the view keeps what the
        // layout gives it. The same rule applies to the horizontal image below.
        if (!(template.getVerticalImage() == null || template.getVerticalImage().length() == 0)) {
            ResourceUtils resourceUtils = ResourceUtils.INSTANCE;
            String verticalImage = template.getVerticalImage();
            ImageView iv_sample_picture_vertical = (ImageView) findViewById(R.id.iv_sample_picture_vertical);
            resourceUtils.setImageResource(this,verticalImage, iv_sample_picture_vertical,R.drawable.icon_temp_theme_vertical);
        }
        if (!(template.getHorizontalImage() == null || template.getHorizontalImage().length() == 0)) {
            ResourceUtils resourceUtils = ResourceUtils.INSTANCE;
            String horizontalImage = template.getHorizontalImage();
            ImageView iv_sample_picture_horizontal = (ImageView) findViewById(R.id.iv_sample_picture_horizontal);
            resourceUtils.setImageResource(this,horizontalImage, iv_sample_picture_horizontal,R.drawable.icon_temp_theme_horizontal);
        }
        // Makes landscape the default: it highlights the horizontal option, shows its sample and
        // sets 16:9 before the user can press the camera button.
        select(true);
        initListener();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Runs once from onCreate, after the views are filled and the default orientation is chosen.
     */
    private final void initListener() {
        Button btn_gotoCamera = (Button) findViewById(R.id.btn_gotoCamera);
        btn_gotoCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Every click handler here is wrapped in enter and exit tracing calls around its
                // real work.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                Intent intent = new Intent(TemplateDetailActivity.this, CameraActivity.class);
                // The config is sent under CAMERA_CONFIG and carries whichever ratio select wrote
                // last. This screen then finishes, so it is no longer in the back stack behind the
                // camera.
                intent.putExtra("CAMERA_CONFIG", template.getSceneConfig());
                startActivity(intent);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        LinearLayout ll_horizontal = (LinearLayout) findViewById(R.id.ll_horizontal);
        ll_horizontal.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // The horizontal row selects landscape and the vertical row selects portrait, and
                // each click rewrites both ratio values.
                select(true);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        LinearLayout ll_vertical = (LinearLayout) findViewById(R.id.ll_vertical);
        ll_vertical.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                select(false);
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        ImageView back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    // Switches between landscape (16:9) and portrait (9:16) and updates the scene config ratio.
    private final void select(boolean horizontal) {
        // The two branches mirror each other. The chosen icon is selected and its label turned
        // export_blue, while the other icon is unselected with a white label. Only the matching
        // sample picture stays visible, and the other is GONE, so it takes no space.
        if (horizontal) {
            ImageView iv_horizontal = (ImageView) findViewById(R.id.iv_horizontal);
            iv_horizontal.setSelected(true);
            TextView tv_horizontal = (TextView) findViewById(R.id.tv_horizontal);
            tv_horizontal.setTextColor(getResources().getColor(R.color.export_blue));
            ImageView iv_vertical = (ImageView) findViewById(R.id.iv_vertical);
            iv_vertical.setSelected(false);
            TextView tv_vertical = (TextView) findViewById(R.id.tv_vertical);
            tv_vertical.setTextColor(getResources().getColor(R.color.white));
            ImageView iv_sample_picture_vertical = (ImageView) findViewById(R.id.iv_sample_picture_vertical);
            iv_sample_picture_vertical.setVisibility(View.GONE);
            ImageView iv_sample_picture_horizontal = (ImageView) findViewById(R.id.iv_sample_picture_horizontal);
            iv_sample_picture_horizontal.setVisibility(View.VISIBLE);
            // Width and height are set in separate null-checked steps. A template with no scene
            // config still gets the highlight change but no ratio. Example: landscape gives width
            // 16 and height 9, and portrait gives 9 and 16.
            SceneConfig sceneConfig = template.getSceneConfig();
            if (sceneConfig != null) {
                sceneConfig.setWidthRatio(16);
            }
            SceneConfig sceneConfig2 = template.getSceneConfig();
            if (sceneConfig2 != null) {
                sceneConfig2.setHeightRatio(9);
            }
        }
        else {
            ImageView iv_vertical = (ImageView) findViewById(R.id.iv_vertical);
            iv_vertical.setSelected(true);
            TextView tv_vertical = (TextView) findViewById(R.id.tv_vertical);
            tv_vertical.setTextColor(getResources().getColor(R.color.export_blue));
            ImageView iv_horizontal = (ImageView) findViewById(R.id.iv_horizontal);
            iv_horizontal.setSelected(false);
            TextView tv_horizontal = (TextView) findViewById(R.id.tv_horizontal);
            tv_horizontal.setTextColor(getResources().getColor(R.color.white));
            ImageView iv_sample_picture_vertical = (ImageView) findViewById(R.id.iv_sample_picture_vertical);
            iv_sample_picture_vertical.setVisibility(View.VISIBLE);
            ImageView iv_sample_picture_horizontal = (ImageView) findViewById(R.id.iv_sample_picture_horizontal);
            iv_sample_picture_horizontal.setVisibility(View.GONE);
            SceneConfig sceneConfig = template.getSceneConfig();
            if (sceneConfig != null) {
                sceneConfig.setWidthRatio(9);
            }
            SceneConfig sceneConfig2 = template.getSceneConfig();
            if (sceneConfig2 != null) {
                sceneConfig2.setHeightRatio(16);
            }
        }
    }
    private final void showToast(String message) {
        // Short toast tied to this activity; it is used only for the invalid-index message before
        // finishing.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Records the key press for tracing only; the superclass still decides whether the event
        // is consumed.
        NBSActionInstrumentation.onKeyDownAction(keyCode, TemplateDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        // Each of these lifecycle overrides places begin and end tracing hooks around the
        // superclass call and adds no behaviour of its own.
        NBSAppInstrumentation.activityRestartBeginIns(TemplateDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TemplateDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // onStart and onStop report visibility changes to the application state monitor before
        // calling through to the superclass.
        NBSApplicationStateMonitor.getInstance().activityStarted(TemplateDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TemplateDetailActivity.class.getName());
        super.onStop();
    }

    /**
     * Holds only constructors; the DefaultConstructorMarker overload just delegates to the
     * no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }

    public static final Companion Companion = new Companion(null);

}
