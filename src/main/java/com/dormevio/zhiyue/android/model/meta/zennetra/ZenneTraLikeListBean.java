/*
 * Wraps one ZenneTraLikeListDataBean in data, which stays null until assigned.
 */
package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;

public class ZenneTraLikeListBean implements Serializable {
    public ZenneTraLikeListDataBean data;

    public ZenneTraLikeListDataBean getData() {
        return data;
    }

}
