/*
 * Hosts ServiceProductEditFragment in one tab, either for a new product in a category or to edit
 * an existing product. The extras carry either the category id and name or the product as JSON.
 * The fragment gets a copy of all extras as its arguments, along with four request codes.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.api.io.exception.JsonFormaterException;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.json.JsonWriter;
import app.personcenter.ServiceProductEditFragment;

/**
 * Publishing a service product, new in a category or an existing one to edit
 * (ServiceProductEditFragment, which reads the product or the category from its arguments).
 */
public class ServiceProductEditActivity extends ContentScreenActivity {
    public static final String EXTRA_PRODUCT = "product";
    public static final String EXTRA_CATEGORY_ID = "category_id";
    public static final String EXTRA_CATEGORY_NAME = "category_name";
    /**
     * The four request codes passed to the fragment's newInstance; they are distinct so that each
     * result can be told apart.
     */
    static final int REQUEST_TITLE_PICK = 11;
    static final int REQUEST_TITLE_CAPTURE = 12;
    static final int REQUEST_DETAIL_PICK = 13;
    static final int REQUEST_DETAIL_CAPTURE = 14;

    public static void start(Activity activity, String categoryId, String categoryName) {
        Intent intent = new Intent(activity, ServiceProductEditActivity.class);
        intent.putExtra(EXTRA_CATEGORY_ID, categoryId);
        intent.putExtra(EXTRA_CATEGORY_NAME, categoryName);
        activity.startActivity(intent);
    }

    /** Editing a product of the user; the result comes back under requestCode. */
    public static void startForEdit(Activity activity, ProductMeta product, int requestCode) {
        Intent intent = new Intent(activity, ServiceProductEditActivity.class);
        try {
            // The product travels as a JSON string.
            intent.putExtra(EXTRA_PRODUCT, JsonWriter.toJson(product));
        } catch (JsonFormaterException e) {
            // If serialization fails, nothing is started and the caller gets no result.
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("发布服务");
        // The fragment is built only on first creation.
        if (savedInstanceState == null) {
            ServiceProductEditFragment form = ServiceProductEditFragment.newInstance(REQUEST_TITLE_PICK,
                    REQUEST_TITLE_CAPTURE, REQUEST_DETAIL_PICK, REQUEST_DETAIL_CAPTURE);
            // A copy of the extras, so the fragment's arguments are a separate bundle; it is an
            // empty Bundle when the intent has no extras.
            form.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
            setTabbedFragments(new String[]{"发布服务"}, new Fragment[]{form});
        }
    }
}
