package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ProductModifyMeta implements Serializable {

    // AM-GEN-BEGIN
    public void setSuspended(String arg0) {}
    public ProductModifyMeta(com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMeta arg0) {}
    public ProductModifyMeta() {}
    // AM-GEN-END
}
