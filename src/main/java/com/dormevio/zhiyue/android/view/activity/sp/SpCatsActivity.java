/*
 * Hosts the shop and service-point categories in a list screen. It sets the header title from the
 * extra and a list with an empty-state text, and assigns fixed ids to the list, back view and
 * action view. It then builds SpLikedCatsFragment over the activity and drives it through setup2,
 * onCreate and onResume.
 */
package com.dormevio.zhiyue.android.view.activity.sp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.guanquan.R;

import app.velvalin.home.SpLikedCatsFragment;

/**
 * The categories of local shops and service points (SpLikedCatsFragment), under a title.
 */
public class SpCatsActivity extends ContentScreenActivity {
    /**
     * Key of the title extra; when the extra is missing, the header shows "分类".
     */
    static final String EXTRA_TITLE = "title";

    private SpLikedCatsFragment controller;

    /** What SpLikedCatsFragment.setup2 may be handed: the title its header shows. */
    public static class CatsArgument {
        /**
         * Set once by the constructor, but public and mutable.
         */
        public String title;

        public CatsArgument(String title) {
            this.title = title;
        }
    }

    public static void start(Activity activity, String title) {
        activity.startActivity(new Intent(activity, SpCatsActivity.class).putExtra(EXTRA_TITLE, title));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        setHeaderTitle(title != null ? title : "分类");
        ListView list = setListContent("暂无分类");
        // The ids are assigned before the controller is built, since the controller is given only
        // the activity.
        list.setId(R.id.sp_cat_list);
        backView.setId(R.id.btn_back);
        actionView.setId(R.id.btn_header_right_0);
        controller = new SpLikedCatsFragment(this);
        // setup2 runs before onCreate, and both receive the same saved state.
        controller.setup2(savedInstanceState, null);
        controller.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        controller.onResume();
    }
}
