/*
 * Hosts ServiceProviderEditFragment in a single tab and finishes with RESULT_OK when the fragment
 * reports a true result.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.personcenter.ServiceProviderEditFragment;

/**
 * The user's data as a service provider (ServiceProviderEditFragment); a save ends the screen
 * with RESULT_OK.
 */
public class ServicePersonProviderInfoActivity extends ContentScreenActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ServicePersonProviderInfoActivity.class));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("服务者资料");
        // The fragment is built only on first creation, not after a recreation.
        if (savedInstanceState == null) {
            setTabbedFragments(new String[]{"服务者资料"}, new Fragment[]{ServiceProviderEditFragment.newInstance(result -> {
                // A false result leaves the screen open.
                if (result) {
                    setResult(RESULT_OK);
                    finish();
                }
            }, null)});
        }
    }
}
