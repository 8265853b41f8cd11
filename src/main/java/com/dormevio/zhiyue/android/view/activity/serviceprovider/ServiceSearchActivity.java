/*
 * Searches services by title. It reuses ServiceCollectionsActivity's list (createList, show) and
 * inserts a keyword field under the header. Each search fetches the full list of recommended
 * services for the current geo area and then filters it locally. No query is sent to the server
 * per keyword.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;

import java.util.ArrayList;

/**
 * Searching the recommended services of the city by words of their titles.
 */
public class ServiceSearchActivity extends ServiceCollectionsActivity {

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, ServiceSearchActivity.class));
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("搜索服务");
        createList();
        final EditText keyword = new EditText(this);
        keyword.setHint("输入服务名称");
        keyword.setSingleLine(true);
        // Index 1 places the field as the second child of screenRoot.
        screenRoot.addView(keyword, 1, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        setHeaderAction("搜索", v -> {
            // The keyword is read at tap time, so the filter uses whatever the field holds when
            // the fetch starts.
            final String word = keyword.getText().toString().trim();
            // The two empty arguments ask for the unfiltered recommended list; all narrowing is
            // done by filter.
            runInBackground(() -> zhiyueModel.api.recommendedServiceProducts(zhiyueModel.getGeoAreaId(), "", ""),
                    (error, result) -> {
                        if (error != null) {
                            Toast.makeText(this, "加载失败", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        show(filter(result, word));
                    });
        });
    }

    /**
     * Returns the input unchanged when there is no result, no data or an empty word, so an empty
     * search shows the full list. Otherwise it builds a new ProductMetas holding, in order, the
     * products whose title contains the word. For example, the word "保洁" keeps "家庭保洁" and drops a
     * product with a null title. The match is case-sensitive String.contains, and word is never
     * null because it comes from trim().
     */
    static ProductMetas filter(ProductMetas result, String word) {
        if (result == null || result.getData() == null || word.isEmpty()) {
            return result;
        }
        ProductMetas found = new ProductMetas();
        found.data = new ArrayList<>();
        for (ProductMeta product : result.getData()) {
            if (product.getTitle() != null && product.getTitle().contains(word)) {
                found.data.add(product);
            }
        }
        return found;
    }
}
