/*
 * Hosts a ContribPage on a screen of its own. initActivity reads the launch params, lifts the
 * community view out of the main frame layout, sets it as content and lets the page set itself up,
 * closing the screen when that fails. Each lifecycle call, activity result and state save is
 * passed on to the page once it exists.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.api.provider.ContribProvider;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;

import app.community.contrib.ContribPage;
import app.userhome.ChatNavigator;

import java.io.Serializable;

/**
 * The contributions screen on its own: the community page of the main frame (ContribPage) with the
 * launch parameters ChatNavigator puts under "launchParams" (kept in the saved state).
 */
public class CommunityActivity extends ZhiyueSlideActivity {
    private static final int REQUEST_BASE = 100;

    /** Whose contributions, of which type, and what the page offers. */
    public static class LaunchParams implements Serializable {
        public String refer;
        public boolean openMessages;
        public boolean showPublishButton;
        public boolean disableFilter;
        public String ownerUserId;
        public ContribProvider.ContribType contribType;
        public boolean showSecondAd;
    }

    public LaunchParams launchParams;
    public ContribPage page;

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        // Saved state comes before the intent, so after a restart the params saved in
        // onSaveInstanceState are used.
        Object params = savedInstanceState != null
                ? savedInstanceState.getSerializable(ChatNavigator.EXTRA_LAUNCH_PARAMS)
                : getIntent().getSerializableExtra(ChatNavigator.EXTRA_LAUNCH_PARAMS);
        // A missing or foreign value yields default params: false flags, and null strings and
        // type.
        launchParams = params instanceof LaunchParams ? (LaunchParams) params : new LaunchParams();
        // The page's views are those of the community page in the main frame layout.
        ViewGroup frame = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_fix_nav,
                new FrameLayout(this), false);
        // The view is taken out of its inflated parent before setContentView, which throws for a
        // view that already has a parent.
        View pageView = frame.findViewById(R.id.community_manager);
        ((ViewGroup) pageView.getParent()).removeView(pageView);
        pageView.setVisibility(View.VISIBLE);
        setContentView(pageView);
        page = new ContribPage(this, pageView, REQUEST_BASE);
        // If setup2 returns false the screen finishes, and no page view is tracked.
        if (page.setup2(savedInstanceState, launchParams)) {
            page.trackPageView(launchParams, false);
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // page stays null until initActivity builds it, so every forward checks it.
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    public void onPause() {
        // The page pauses before the activity does.
        if (page != null) {
            page.onPause();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The params are saved first, then the page gets the same bundle.
        ChatNavigator.saveLaunchParams(launchParams, outState);
        if (page != null) {
            page.onCreate(outState);
        }
    }

    @Override
    public void onDestroy() {
        if (page != null) {
            page.initContent();
        }
        super.onDestroy();
    }
}
