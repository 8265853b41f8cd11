/*
 * Inflates the activity_attention layout on creation and adds no fragment, listener or status-bar
 * setup of its own.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;

public class TopicRecommendActivity extends FrameActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);

        getIntent().getStringExtra("clip_id");
    }
}
