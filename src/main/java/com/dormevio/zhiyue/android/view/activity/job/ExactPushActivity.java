/*
 * Lets the user pick expected job categories for one item and submit them along with a role
 * choice. The item id arrives through the extra that start writes. initContent links a horizontal
 * category strip to the fragment's list adapter, then loadRecommendCategories fills the strip from
 * the server. Confirming sends the strip's category ids and a status taken from the radio buttons,
 * and a submit closes the screen only when the server answers with code 0. On resume, a preview
 * screen directly beneath this one is closed.
 */
package com.dormevio.zhiyue.android.view.activity.job;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.job.CategoryBean;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoPreviewActivity;
import com.dormevio.zhiyue.android.view.fragment.ExactPushFragment;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.danmaku.ActivityStack;
import app.util.ToastUtils2;
import app.list.adapter.CategoryAdapter;

import java.io.IOException;
import java.util.List;

/**
 * 精准推送
 */
@NBSInstrumented
public class ExactPushActivity extends ZhiyueSlideActivity {

    public ZhiyueModel zhiyueModel;
    /**
     * Read from the "itemId" extra in initContent and sent with both the recommendation request
     * and the submission.
     */
    public String itemId;
    public RecyclerView recyclerView;
    public CategoryAdapter adapter;
    public TextView okButton;
    public RadioButton hunterRadio;
    public RadioButton interviewerRadio;


    /**
     * Launches this screen for the given item. initContent reads the same "itemId" key back, so
     * the two must stay in sync.
     */
    public static void start(Activity activity, String itemId) {
        Intent intent = new Intent(activity, ExactPushActivity.class);
        intent.putExtra("itemId", itemId);
        activity.startActivity(intent);
    }

    @Override
    public void setStatusBar() {
        // Styling is skipped entirely when dark status-bar text isn't supported, because the white
        // bar color is only ever set together with dark text.
        if (!ImmersionBar.isSupportStatusBarDarkFont()) {
            return;
        }
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarColor(R.color.bg_white).statusBarDarkFont(true).keyboardMode(512).init();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        super.initContent(savedInstanceState);
        setContentView(R.layout.activity_exact_push);
        initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        itemId = getIntent().getStringExtra("itemId");
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();

        // Relies on the fragment declared in activity_exact_push. It must exist after
        // setContentView, or the calls on it below throw NullPointerException.
        ExactPushFragment fragment = (ExactPushFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_exact_push);

        hunterRadio = findViewById(R.id.rb_aep_hunter);
        okButton = findViewById(R.id.btn_ok);
        interviewerRadio = findViewById(R.id.rb_aep_interviewer);

        recyclerView = findViewById(R.id.recyclerView);
        adapter = new CategoryAdapter(this, recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);

        // Links the strip and the fragment in both directions: the fragment receives the strip's
        // view, and the strip's adapter receives the fragment's list adapter.
        fragment.setRecyclerView(recyclerView);
        adapter.setListAdapter(fragment.getOrCreateRightAdapter());

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The strip's current contents are what gets submitted, so a null or empty list
                // stops here with a centered toast asking the user to choose positions below.
                // onClickEventExit is called on this path too, so every enter is paired with an
                // exit.
                List<CategoryItemBean> data = adapter.getData();
                if (data == null || data.size() == 0) {
                    ToastUtils2.showCenteredText(ExactPushActivity.this, "请在下方选择期望职位");
                    NBSActionInstrumentation.onClickEventExit();
                    return;
                }
                submitCategories();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Fetched once per creation; the strip shows recommended categories as soon as a
        // successful response arrives.
        loadRecommendCategories();
    }

    /**
     * Replaces the strip's data only when the request succeeds, the body's code is 0 and its list
     * is non-null. Any other outcome leaves the strip as it was and shows no message.
     */
    public void loadRecommendCategories() {
        zhiyueModel.recommendCategory(this, itemId, new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);

                if (response.isSuccess()) {
                    CategoryBean bean = (CategoryBean) response.getData();
                    if (bean.getCode() == 0) {
                        if (bean.getData() != null) {
                            List<CategoryItemBean> data = bean.getData();
                            adapter.setData(data);
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return CategoryBean.class;
            }
        });
    }

    /**
     * Builds a comma-joined id string with a trailing comma and skips null entries. For example,
     * categories 12 and 34 give "12,34,", and an empty list gives "". Status is "1" when the
     * hunter radio is checked and "2" otherwise.
     */
    public void submitCategories() {
        List<CategoryItemBean> data = adapter.getData();
        String ids = "";
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                CategoryItemBean item = data.get(i);
                if (item != null) {
                    ids += item.getCategoryId() + ",";
                }
            }
        }
        String status = "2";
        if (hunterRadio.isChecked()) {
            status = "1";
        }
        // The button stays disabled until the response arrives, so repeated taps can't send the
        // same submission twice. The callback re-enables it before checking the result, so a
        // rejected submit can be retried.
        okButton.setClickable(false);
        zhiyueModel.jobItemCategory(this, itemId, ids, status, new ResponseCallback() {

            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                okButton.setClickable(true);
                if (response.isSuccess()) {
                    ActionMessage message = (ActionMessage) response.getData();
                    // Code 0 closes the screen. Any other code shows the server's message if it
                    // has one and keeps the user here.
                    if (message.getCode() == 0) {
                        finish();
                    } else {
                        String message1 = message.getMessage();
                        if (!TextUtils.isEmpty(message1)) {
                            showMessage(message1);
                        }
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return ActionMessage.class;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and creation is marked as ended after it, so the
        // measured span covers the whole base-class creation.
        NBSTraceEngine.startTracing(ExactPushActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ExactPushActivity.class.getName());
        super.onResume();
        // If the activity beneath this one is a TougaoPreviewActivity, it is finished, so pressing
        // Back from here skips past the preview.
        Activity activity = ActivityStack.getInstance().getPreviousActivity();
        if (activity != null && activity instanceof TougaoPreviewActivity) {
           activity.finish();
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ExactPushActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ExactPushActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ExactPushActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ExactPushActivity.class.getName());
        super.onStop();
    }

}
