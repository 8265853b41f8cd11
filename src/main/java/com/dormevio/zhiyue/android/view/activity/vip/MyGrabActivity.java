/*
 * Shows the user's grab records as two tabs, each a MyGrabFragment built from a string key.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.grab.ui.MyGrabFragment;

/**
 * The user's grab (lucky draw) records: the grabs started ("0") and the ones joined, in tabs.
 */
public class MyGrabActivity extends ContentScreenActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyGrabActivity.class));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("我的抢购");
        // Titles and fragments are paired by index, so they must stay in the same order: tab 0
        // gets key "0" and tab 1 gets key "1".
        setTabbedFragments(new String[]{"我发起的", "我参与的"},
                new Fragment[]{MyGrabFragment.newInstance("0"), MyGrabFragment.newInstance("1")});
    }
}
