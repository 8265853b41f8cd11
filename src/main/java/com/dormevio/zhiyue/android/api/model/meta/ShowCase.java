/*
 * Holds one showcase entry: display strings, prices kept as strings, two tag lists, ids and int
 * type codes, plus a position pair and a checked flag. All fields are public with plain accessors
 * and no validation, and lists are held by reference.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class ShowCase implements Serializable {

    public String title;
    public String image;
    public String caseId;
    /**
     * type, partnerId and corporateAuth are raw ints that read as 0 when unset; this class gives
     * no meaning to their values.
     */
    public int type;
    public int partnerId;
    /**
     * rawPrice and price are strings, so comparing them or computing a discount needs parsing
     * first; this class keeps them exactly as given.
     */
    public String rawPrice;
    public String price;
    /**
     * tags and titleTags read as null when never set, which is distinct from an empty list, and
     * they are shared by reference with whoever set them.
     */
    public List<String> tags;
    public int corporateAuth;

    public String address;
    public List<TitleTag> titleTags;
    public String url;

    public int position;//位置
    public int positionType;//位置类型
    /**
     * A fresh instance has checked set to false until setChecked(true) is called.
     */
    public boolean checked;//true-展示过，false-没展示过
    /**
     * userId is a string while partnerId is an int, so the two ids cannot be compared or swapped
     * without conversion.
     */
    public String userId;

    public String getAddress() {
        return address;
    }

    public String getCaseId() {
        return caseId;
    }

    public int getCorporateAuth() {
        return corporateAuth;
    }

    public String getImage() {
        return image;
    }

    public int getPartnerId() {
        return partnerId;
    }

    public int getPosition() {
        return position;
    }

    public int getPositionType() {
        return positionType;
    }

    public String getPrice() {
        return price;
    }

    public String getRawPrice() {
        return rawPrice;
    }

    public List<String> getTags() {
        return tags;
    }

    public String getTitle() {
        return title;
    }

    public List<TitleTag> getTitleTags() {
        return titleTags;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setCorporateAuth(int corporateAuth) {
        this.corporateAuth = corporateAuth;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPartnerId(int partnerId) {
        this.partnerId = partnerId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPositionType(int positionType) {
        this.positionType = positionType;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRawPrice(String rawPrice) {
        this.rawPrice = rawPrice;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleTags(List<TitleTag> titleTags) {
        this.titleTags = titleTags;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
