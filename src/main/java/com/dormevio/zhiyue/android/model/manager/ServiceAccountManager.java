package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.OrderDetailMetas;
import com.dormevio.zhiyue.android.model.meta.serviceProvider.ProductMetas;
import java.io.Serializable;

public class ServiceAccountManager implements Serializable {
    public String defaultAddress;
    public String provinceList;
    public OrderDetailMetas inOrderDetailMetas;
    public OrderDetailMetas orderDetailMetas;
    public ProductMetas productMetas;

    public void setDefaultAddress(String defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    public String getProvinceList() {
        return provinceList;
    }

    public OrderDetailMetas getInOrderDetailMetas() {
        return inOrderDetailMetas;
    }

    public OrderDetailMetas getOrderDetailMetas() {
        return orderDetailMetas;
    }

    public ProductMetas getProductMetas() {
        return productMetas;
    }

}
