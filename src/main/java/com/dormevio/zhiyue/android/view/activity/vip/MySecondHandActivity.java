/*
 * Shows the user's second-hand posts as two tabs, each a MySecondHandFragment keyed by a trade
 * type.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.grab.ui.MySecondHandFragment;

/**
 * The user's second-hand posts: items for sale and wanted items, in tabs.
 */
public class MySecondHandActivity extends ContentScreenActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MySecondHandActivity.class));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("我的二手");
        // Concatenation turns each trade-type constant into the string key the fragment takes.
        // Titles and fragments pair by index, so the sell tab stays first to match "出售".
        setTabbedFragments(new String[]{"出售", "求购"}, new Fragment[]{
                MySecondHandFragment.newInstance("" + ArticleBvo.SecondHand.TRADE_TYPE_SELL),
                MySecondHandFragment.newInstance("" + ArticleBvo.SecondHand.TRADE_TYPE_BUY)});
    }
}
