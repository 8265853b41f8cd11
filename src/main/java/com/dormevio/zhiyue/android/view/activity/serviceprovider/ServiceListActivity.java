package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMeta;

/**
 * The service products of the user as a provider; mine tells that they are the user's own.
 */
public class ServiceListActivity extends ServiceCollectionsActivity {

    public static void start(Activity activity, ProviderMeta provider, boolean mine) {
        Intent intent = new Intent(activity, ServiceListActivity.class);
        intent.putExtra(EXTRA_PROVIDER_ID, provider == null ? null : provider.getProvider_id());
        activity.startActivity(intent);
    }
}
