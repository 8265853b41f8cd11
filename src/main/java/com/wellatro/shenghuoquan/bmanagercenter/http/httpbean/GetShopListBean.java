package com.wellatro.shenghuoquan.bmanagercenter.http.httpbean;

/**
 * One store of the life account's store list. The selection flag belongs to the store picker and
 * is not part of the answer.
 */
public final class GetShopListBean {
    private String shop_id;
    private String sub_shop_id;
    private String shop_name;
    private String address;
    private String phone;
    private String latitude;
    private String longitude;
    private transient boolean selected;

    public String getShop_id() {
        return shop_id;
    }

    public String getSub_shop_id() {
        return sub_shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
