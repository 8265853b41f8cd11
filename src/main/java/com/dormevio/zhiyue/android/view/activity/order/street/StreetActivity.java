/*
 * Shows the street page on its own screen. It borrows the street_manager view from the main
 * frame's activity_fix_nav layout and drives a GroupStreetFragment on it. initActivity detaches
 * that view, makes it the content and sets the page up with the clip id, name and group flag from
 * the extras. The page is closed if setup fails. Resume, pause, activity results and destroy are
 * each passed on to the page.
 */
package com.dormevio.zhiyue.android.view.activity.order.street;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;

import street.groupfeed.GroupStreetFragment;

/**
 * The street (shops nearby) or, with group, the product groups of a clip, as a screen of its own:
 * the street page of the main frame (GroupStreetFragment) on that page's views.
 */
public class StreetActivity extends ZhiyueSlideActivity {
    /**
     * Passed to the page as its base request code.
     */
    private static final int REQUEST_BASE = 800;

    public GroupStreetFragment page;

    public static void start(Activity activity, String clipId, String clipName, boolean group) {
        Intent intent = new Intent(activity, StreetActivity.class);
        intent.putExtra("clipId", clipId);
        intent.putExtra("clipName", clipName);
        intent.putExtra("group", group);
        activity.startActivity(intent);
    }

    @Override
    public void initActivity(Bundle savedInstanceState) {
        super.initActivity(savedInstanceState);
        // The FrameLayout parent lets the layout's root build its layout params; attachToRoot is
        // false, so the root is not added to it.
        ViewGroup frame = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_fix_nav,
                new FrameLayout(this), false);
        View pageView = frame.findViewById(R.id.street_manager);
        ((ViewGroup) pageView.getParent()).removeView(pageView);
        // Forced visible whatever its visibility is in the layout.
        pageView.setVisibility(View.VISIBLE);
        setContentView(pageView);
        page = new GroupStreetFragment(this, pageView, REQUEST_BASE, getIntent().getStringExtra("clipId"),
                getIntent().getStringExtra("clipName"), getIntent().getBooleanExtra("group", false));
        // If setup fails the screen finishes at once and no page view is tracked.
        if (page.setup2(savedInstanceState, null)) {
            page.trackPageView(null, false);
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (page != null) {
            page.onResume();
        }
    }

    @Override
    public void onPause() {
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
    public void onDestroy() {
        if (page != null) {
            // On destroy the page gets initContent before the activity's own teardown.
            page.initContent();
        }
        super.onDestroy();
    }
}
