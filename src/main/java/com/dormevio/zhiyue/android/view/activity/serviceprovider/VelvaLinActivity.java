/*
 * Opens VelvaLinFragment to list the service providers of some categories. The three public
 * starters all go through open, which packs the ids, names, filter, sort and desc into extras.
 * onCreateScreen unpacks those extras into newInstanceWithCates on a first creation.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import java.util.ArrayList;
import java.util.List;

import app.personcenter.VelvaLinFragment;

/**
 * The service providers of some categories (VelvaLinFragment), optionally filtered and sorted
 * (sort: total_in_orders, date_added or location; desc for descending).
 */
public class VelvaLinActivity extends ContentScreenActivity {
    /**
     * Extra keys shared by open and onCreateScreen; a change to one side must be matched on the
     * other.
     */
    static final String EXTRA_CATEGORY_IDS = "category_ids";
    static final String EXTRA_CATEGORY_NAMES = "category_names";
    static final String EXTRA_FILTER = "filter";
    static final String EXTRA_SORT = "sort";
    static final String EXTRA_DESC = "desc";

    static void open(Activity activity, List<String> ids, List<String> names, String filter, String sort, String desc,
                     int requestCode) {
        Intent intent = new Intent(activity, VelvaLinActivity.class);
        // Null lists become empty lists, so the fragment never receives a null id or name list.
        // The lists are copied into new ArrayLists, as putStringArrayListExtra requires.
        intent.putStringArrayListExtra(EXTRA_CATEGORY_IDS, ids == null ? new ArrayList<>() : new ArrayList<>(ids));
        intent.putStringArrayListExtra(EXTRA_CATEGORY_NAMES, names == null ? new ArrayList<>() : new ArrayList<>(names));
        intent.putExtra(EXTRA_FILTER, filter);
        intent.putExtra(EXTRA_SORT, sort);
        intent.putExtra(EXTRA_DESC, desc);
        // A negative requestCode means no result is wanted; startWithCategory passes -1 and so
        // uses startActivity.
        if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void startWithCategory(Activity activity, List<String> categoryIds, String filter) {
        // No names are passed, and the sort and desc values are empty.
        open(activity, categoryIds, null, filter, "", "", -1);
    }

    public static void startWithCategories(Activity activity, List<String> ids, List<String> names, String filter,
                                           String sort, String desc, int requestCode) {
        open(activity, ids, names, filter, sort, desc, requestCode);
    }

    public static void startWithFilters(Activity activity, List<String> filters, String category, String desc,
                                        String sort, int requestCode) {
        // The filters list travels as the category ids and category as the filter extra; sort and
        // desc are passed in open's parameter order.
        open(activity, filters, null, category, sort, desc, requestCode);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("服务");
        // The fragment is built only on a first creation, so recreation does not add a second tab.
        if (savedInstanceState == null) {
            setTabbedFragments(new String[]{"服务"}, new Fragment[]{VelvaLinFragment.newInstanceWithCates(
                    getIntent().getStringArrayListExtra(EXTRA_CATEGORY_IDS),
                    getIntent().getStringArrayListExtra(EXTRA_CATEGORY_NAMES),
                    getIntent().getStringExtra(EXTRA_FILTER), getIntent().getStringExtra(EXTRA_SORT),
                    getIntent().getStringExtra(EXTRA_DESC))});
        }
    }
}
