package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.List;

public class ProviderMetas implements Serializable {
    public List data;
    public ProductMetas.Page page;

    public List getData() {
        return data;
    }

    public ProductMetas.Page getPage() {
        return page;
    }

}
