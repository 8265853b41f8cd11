package com.dormevio.zhiyue.android.view.activity.fixnav.more;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.guanquan.R;

import app.clip.model.NavMenuPlugin;

/**
 * "More" as a screen of its own: the menu of all the app's clips and functions that the main
 * frame shows as its more page (NavMenuPlugin), in a list with the id that page uses.
 */
public class MoreActivity extends ContentScreenActivity {
    public NavMenuPlugin page;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MoreActivity.class));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("更多");
        ListView list = new ListView(this);
        list.setId(R.id.dt);
        setContent(list);
        page = new NavMenuPlugin(this, contentArea);
        if (!page.setup2(savedInstanceState, null)) {
            showToast(getString(R.string.load_data_failed));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (page != null && page.hasData()) {
            page.onResume();
        }
    }

    @Override
    public void onPause() {
        if (page != null && page.hasData()) {
            page.onPause();
        }
        super.onPause();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (page != null && page.hasData()) {
            page.onActivityResult(requestCode, resultCode, data);
        }
    }
}
