/*
 * Collects the fields of a ticket being posted: text fields, two float prices, a can-buy value
 * held as an int, a ticket id, and both an images string and a list of ImageDraftImpl entries for
 * selected images. Unlike the other types alongside it, it does not implement Serializable, so it
 * cannot go through Java object serialization as it is.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

import java.util.List;

public class PostTicket {

    public String address; // 地点
    /**
     * An int rather than a boolean, so any value is accepted; nothing here limits it to 0 and 1.
     */
    public int canBuy;
    /**
     * A single String, separate from selectedImageInfos; setting one does not update the other.
     */
    public String images; // 封面图
    public String introduce; // 详情
    public String lbs;
    /**
     * A float, so prices carry binary rounding; for example, 0.1f is not exactly one tenth.
     */
    public float price;
    /**
     * Independent of price; no check keeps it at or above price.
     */
    public float rawPrice; // 原价
    public List<ImageDraftImpl> selectedImageInfos;
    public String shopName;
    public String slogan; // 标签
    public String telephone; // 电话
    /**
     * Zero when never set.
     */
    public long ticketId; // 票ID
    public String title; // 票标题

    public String getAddress() {
        return address;
    }

    public int getCanBuy() {
        return canBuy;
    }

    public String getImages() {
        return images;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getLbs() {
        return lbs;
    }

    public float getPrice() {
        return price;
    }

    public float getRawPrice() {
        return rawPrice;
    }

    public List<ImageDraftImpl> getSelectedImageInfos() {
        return selectedImageInfos;
    }

    public String getShopName() {
        return shopName;
    }

    public String getSlogan() {
        return slogan;
    }

    public String getTelephone() {
        return telephone;
    }

    public long getTicketId() {
        return ticketId;
    }

    public String getTitle() {
        return title;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public void setCanBuy(int canBuy) {
        this.canBuy = canBuy;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public void setLbs(String lbs) {
        this.lbs = lbs;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setRawPrice(float rawPrice) {
        this.rawPrice = rawPrice;
    }

    public void setSelectedImageInfos(List<ImageDraftImpl> selectedImageInfos) {
        this.selectedImageInfos = selectedImageInfos;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setSlogan(String slogan) {
        this.slogan = slogan;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public void setTicketId(long ticketId) {
        this.ticketId = ticketId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
