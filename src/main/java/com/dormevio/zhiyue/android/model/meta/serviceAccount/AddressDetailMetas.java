/*
 * Serializable wrapper holding a list of AddressDetailMeta as data, which the getter returns as
 * stored.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;
import java.util.List;

public class AddressDetailMetas implements Serializable {
    public List<AddressDetailMeta> data;

    public List<AddressDetailMeta> getData() {
        return data;
    }

}
