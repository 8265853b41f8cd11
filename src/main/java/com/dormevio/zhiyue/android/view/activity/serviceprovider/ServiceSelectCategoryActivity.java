/*
 * Shows the service categories in a SubjectTypeFragment on a single tab. Both starters pass the
 * mode extra, which is handed to the fragment unchanged. A plain start is for browsing; a start
 * for result from a fragment lets a category be picked.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.personcenter.SubjectTypeFragment;

/**
 * The service categories (SubjectTypeFragment): browsed (MODE_VIEW), or one picked and handed
 * back (MODE_PICK).
 */
public class ServiceSelectCategoryActivity extends ContentScreenActivity {
    /**
     * Key of the int mode extra; when it is missing, onCreateScreen uses
     * SubjectTypeFragment.MODE_VIEW.
     */
    static final String EXTRA_MODE = "mode";

    public static void start(Activity activity, int mode) {
        activity.startActivity(new Intent(activity, ServiceSelectCategoryActivity.class).putExtra(EXTRA_MODE, mode));
    }

    public static void startForResult(Fragment fragment, int requestCode, int mode) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), ServiceSelectCategoryActivity.class)
                .putExtra(EXTRA_MODE, mode), requestCode);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("服务分类");
        // The fragment is built only on a first creation; on recreation the saved state is used
        // and the tab is not added again.
        if (savedInstanceState == null) {
            setTabbedFragments(new String[]{"服务分类"}, new Fragment[]{
                    SubjectTypeFragment.newInstance(getIntent().getIntExtra(EXTRA_MODE, SubjectTypeFragment.MODE_VIEW))});
        }
    }
}
