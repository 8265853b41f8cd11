/*
 * Pairs an int code with one ProviderMeta; neither is checked here, so data may be null.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

public class ProviderRespMeta implements Serializable {
    public int code;
    public ProviderMeta data;

    public int getCode() {
        return code;
    }

    public ProviderMeta getData() {
        return data;
    }

}
