/*
 * Shows VelvaLinHomePage as a standalone screen. It inflates activity_fix_nav, keeps only its
 * sa_manager view, makes that view visible and uses it as the content view. The page then goes
 * through setup2, an optional page-view track and onCreate, and onResume is forwarded to it.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.guanquan.R;

import app.velvalin.home.VelvaLinHomePage;

/**
 * The life-service home (the page the main screen shows among its tabs, VelvaLinHomePage) as a
 * screen of its own; requestCode is the caller's.
 */
public class ServiceSplashActivity extends ZhiyueSlideActivity {
    private VelvaLinHomePage page;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ServiceSplashActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, and only the sa_manager subtree is kept.
        View content = getLayoutInflater().inflate(R.layout.activity_fix_nav, null).findViewById(R.id.sa_manager);
        // A view that still has a parent cannot be added to another container, so it is detached
        // before setContentView.
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        content.setVisibility(View.VISIBLE);
        setContentView(content);
        page = new VelvaLinHomePage(this, content, 0);
        // The page view is tracked only when setup2 reports true; onCreate runs in either case.
        if (page.setup2(savedInstanceState, null)) {
            page.trackPageView(null, false);
        }
        page.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }
}
