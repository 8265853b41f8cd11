/*
 * Shows one provider's products in a list and opens a product's detail on tap. onCreateScreen
 * builds the list through createList and loads page 1 with providerProducts in the background.
 * show then fills products and the adapter in the same order. ServiceMyStorageActivity reuses
 * createList and show with another data source.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The service products of one provider ("provider_id"); a tap opens the product.
 */
public class ServiceCollectionsActivity extends ContentScreenActivity {
    static final String EXTRA_PROVIDER_ID = "provider_id";

    /**
     * Parallel to the adapter's rows; the click position indexes it to get the product id.
     */
    protected final List<ProductMeta> products = new ArrayList<>();
    protected ArrayAdapter<String> adapter;

    public static void start(Activity activity, String providerId) {
        activity.startActivity(new Intent(activity, ServiceCollectionsActivity.class).putExtra(EXTRA_PROVIDER_ID, providerId));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("服务列表");
        createList();
        final String providerId = getIntent().getStringExtra(EXTRA_PROVIDER_ID);
        // Only page 1 is asked for; nothing here loads later pages.
        runInBackground(() -> zhiyueModel.api.providerProducts(providerId, "", "", 1), (error, result) -> {
            if (error != null) {
                Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
                return;
            }
            show(result);
        });
    }

    protected void createList() {
        ListView list = setListContent("暂无服务");
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                ServiceDetailInfoActivity.start(this, null, products.get(position).getProduct_id()));
    }

    protected void show(ProductMetas result) {
        products.clear();
        adapter.clear();
        // A null result or null data leaves the list empty.
        if (result != null && result.getData() != null) {
            for (ProductMeta product : result.getData()) {
                products.add(product);
                // Row text is the title, two spaces, the yuan sign and the price; for example,
                // title "Cleaning" and price 50 give "Cleaning  ¥50".
                adapter.add(product.getTitle() + "  ¥" + product.getPrice());
            }
        }
        adapter.notifyDataSetChanged();
    }
}
