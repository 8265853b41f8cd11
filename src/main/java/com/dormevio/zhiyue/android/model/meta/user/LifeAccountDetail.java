/*
 * Assembles one detail payload from a LifeAccountInfo plus two lists of nested records, shops and
 * tabs, whose classes are declared as static nested classes here. Every level implements
 * Serializable, so the aggregate can be serialized as a unit, provided the list instances stored
 * in it are serializable. The accessors only read and write fields; none copies a list or
 * substitutes an empty one, so callers see null for any part that was never set.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;
import java.util.List;

/**
 * 个人主页
 */
public class LifeAccountDetail implements Serializable {

    public LifeAccountInfo lifeAccountInfo;

    public List<LifeAccountShop> shop;

    public List<LifeAccountTab> tab;

    public LifeAccountInfo getLifeAccountInfo() {
        return lifeAccountInfo;
    }

    public List<LifeAccountShop> getShop() {
        return shop;
    }

    public List<LifeAccountTab> getTab() {
        return tab;
    }

    public void setLifeAccountInfo(LifeAccountInfo lifeAccountInfo) {
        this.lifeAccountInfo = lifeAccountInfo;
    }

    public void setShop(List<LifeAccountShop> shop) {
        this.shop = shop;
    }

    public void setTab(List<LifeAccountTab> tab) {
        this.tab = tab;
    }

    /**
     * One shop entry with a name, a phone, an int showPhone value and an address, whose addressLat
     * and addressLng are kept as strings, so any numeric use needs parsing by the caller.
     */
    public static class LifeAccountShop implements Serializable{
         public String address;

         public String addressLat;

         public String addressLng;

         public String name;

         public String phone;

         public int showPhone;

        public String getAddress() {
            return address;
        }

        public String getAddressLat() {
            return addressLat;
        }

        public String getAddressLng() {
            return addressLng;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getShowPhone() {
            return showPhone;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAddressLat(String addressLat) {
            this.addressLat = addressLat;
        }

        public void setAddressLng(String addressLng) {
            this.addressLng = addressLng;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setShowPhone(int showPhone) {
            this.showPhone = showPhone;
        }
    }

    /**
     * One tab entry; isDefault is an int and sort is a String, so if sort values are compared as
     * text, "10" orders before "9" unless the caller parses them.
     */
    public static class LifeAccountTab implements Serializable{
          public int isDefault;

          public String name;

          public String sort;

        public int getIsDefault() {
            return isDefault;
        }

        public String getName() {
            return name;
        }

        public String getSort() {
            return sort;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }
    }
}
