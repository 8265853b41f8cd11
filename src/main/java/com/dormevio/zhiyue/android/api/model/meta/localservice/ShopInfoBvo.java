/*
 * Holds one shop's details as strings, filled either by setters after the no-argument constructor
 * or in one step from an OrderItemMeta. The copying constructor takes the item id, hours, owner
 * address, title and coordinates, and the owner's phone when an owner exists. It then joins the
 * sell area ids into areaId.
 */
package com.dormevio.zhiyue.android.api.model.meta.localservice;

import com.dormevio.zhiyue.android.model.meta.order.OrderAreaBvo;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;

import java.io.Serializable;

/**
 * 服务下面商店的bvo
 */
public class ShopInfoBvo implements Serializable {

    /**
     * Declaring the OrderItemMeta constructor removes Java's default constructor, so this explicit
     * empty one keeps no-argument creation possible.
     */
    public ShopInfoBvo(){

    }

    /**
     * All fields are Strings, including partnerId and areaId; areaId may hold several comma-joined
     * ids when built from an order item.
     */
    public String address;
    public String areaId;
    public String closeTime;
    public String itemId;
    public String lbs;
    public String name;
    public String openTime;
    public String phone;
    public String partnerId;


    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getLbs() {
        return lbs;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOpenTime() {
        return openTime;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    /**
     * A null argument leaves every field null, and partnerId is never set by this constructor.
     */
    public ShopInfoBvo(OrderItemMeta orderItemMeta) {
        if(orderItemMeta!=null){
            this.itemId = orderItemMeta.getItemId();
            this.openTime = orderItemMeta.getOpenTime();
            this.closeTime = orderItemMeta.getCloseTime();
            this.address = orderItemMeta.getOwnerAddress();
            this.name = orderItemMeta.getTitle();
            // Longitude first, then latitude, e.g. lng 120.1 and lat 30.2 give "120.1,30.2".
            this.lbs = orderItemMeta.getLng()+","+orderItemMeta.getLat();
            if(orderItemMeta.getOwner()!=null){
                this.phone = orderItemMeta.getOwner().getTel();
            }
            // Skipped for a null or empty list, in which case areaId stays null.
            if(orderItemMeta.getSellAreaBvoList()!=null&&orderItemMeta.getSellAreaBvoList().size()>0){

                // comma-separated list of sell area ids
                for(OrderAreaBvo orderAreaBvo:orderItemMeta.getSellAreaBvoList()){
                    // The null check treats a fresh areaId as empty, so ids 3 and 7 build "3," and
                    // then "3,7,", leaving a trailing comma.
                    this.areaId = (this.areaId == null ? "" : this.areaId)+orderAreaBvo.getAreaId()+",";
                }
            }
        }

    }
}
