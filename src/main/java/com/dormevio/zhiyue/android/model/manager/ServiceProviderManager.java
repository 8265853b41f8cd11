package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProviderMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ReviewMetas;
import java.io.Serializable;

public class ServiceProviderManager implements Serializable {
    public ReviewMetas reviewsItem;
    public ProviderMetas providersItem;

    public ReviewMetas getReviewsItem() {
        return reviewsItem;
    }

    public ProviderMetas getProvidersItem() {
        return providersItem;
    }

}
