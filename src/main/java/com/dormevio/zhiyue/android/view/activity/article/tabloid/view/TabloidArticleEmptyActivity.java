/*
 * Shows a placeholder article screen whose single button opens a regular article instead. start
 * puts the article id in the intent under NORMAL_ARTICLE_ID. doCreate sets the layout and calls
 * initView, which styles the header and wires the button. On click, the id is read back from the
 * intent and passed to ArticleJumper, or an error message is shown when the intent or id is
 * missing. The remaining overrides only wrap the superclass lifecycle calls with instrumentation
 * calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.util.ArticleJumper;
import app.util.StringUtils;

@NBSInstrumented
public class TabloidArticleEmptyActivity extends FrameActivity {


    // 当出现数据错误时，相关的错误提示
    public static void showDataError(TabloidArticleEmptyActivity tabloidArticleEmptyActivity, String message) {
        // Both error helpers forward the message to the activity's showMessage. They differ only
        // in which branch of the click handler calls them.
        tabloidArticleEmptyActivity.showMessage(message);
    }

    public static void showDataErrorFromIntent(TabloidArticleEmptyActivity tabloidArticleEmptyActivity, String message) {
        tabloidArticleEmptyActivity.showMessage(message);
    }

    /**
     * Stores the id under the same NORMAL_ARTICLE_ID key that the button handler reads back. The
     * extra is a String, so callers pass the id as text.
     */
    public static void start(Activity activity, String articleId) {
        Intent it = new Intent(activity, TabloidArticleEmptyActivity.class);
        it.putExtra("NORMAL_ARTICLE_ID", articleId);
        activity.startActivity(it);
    }

    /**
     * Must run after setContentView. Each findViewById here looks up a view in that layout, and a
     * null result would make the setter calls that follow throw.
     */
    public final void initView() {
        RelativeLayout titleBuilderView = (RelativeLayout) findViewById(R.id.header);
        ImageButton backButton = (ImageButton) findViewById(R.id.btn_header_left);
        TextView titleView = (TextView) findViewById(R.id.header_title);
        Button jumpNormalArticleButton = (Button) findViewById(R.id.btn_jump_normal_article);
        backButton.setImageResource(R.drawable.article_back);
        titleBuilderView.setBackgroundResource(R.color.iOS7_l__district);
        titleView.setTextColor(getResources().getColor(R.color.iOS7_a__district));
        titleView.setText("文章详情");
        jumpNormalArticleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The enter and exit calls bracket the whole click body. A return added between
                // them would skip the exit call.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (getIntent() != null) {
                    String normalArticleId = getIntent().getStringExtra("NORMAL_ARTICLE_ID");
                    // The article opens only when StringUtils.hasText accepts the stored id.
                    // Otherwise the same "数据错误" message is shown as for a missing intent.
                    if (StringUtils.hasText(normalArticleId)) {
                        ArticleJumper articleJumper = new ArticleJumper(getActivity());
                        articleJumper.openArticleById(normalArticleId);
                    } else {
                        showDataError(TabloidArticleEmptyActivity.this, "数据错误");
                    }
                } else {
                    showDataErrorFromIntent(TabloidArticleEmptyActivity.this, "数据错误");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void doCreate(Bundle savedInstanceState) {
        super.doCreate(savedInstanceState);
        // setContentView comes before initView so that the view lookups find this layout's views.
        // initFrame(false) also runs before the views are wired.
        setContentView(R.layout.activity_tabloid_article_empty);
        super.initFrame(false);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end mark follows it, so all work
        // done inside the superclass call falls between the two.
        NBSTraceEngine.startTracing(TabloidArticleEmptyActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, TabloidArticleEmptyActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(TabloidArticleEmptyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(TabloidArticleEmptyActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        // onStart and onStop report the activity to the state monitor by class name. onStop has no
        // end mark, unlike the other wrapped callbacks.
        NBSApplicationStateMonitor.getInstance().activityStarted(TabloidArticleEmptyActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(TabloidArticleEmptyActivity.class.getName());
        super.onStop();
    }
}
