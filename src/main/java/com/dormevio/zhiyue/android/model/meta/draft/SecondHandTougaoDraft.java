/*
 * Extends the clip post draft with second-hand trade details: the trade direction, item condition,
 * old and sale prices, a free flag, and the chosen category with its parent id and name. Both
 * value constructors reach the base constructor with a null images list, so getImages() returns
 * null until setImages is called.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * A second-hand post: what is sold or wanted, its prices and condition.
 */
public class SecondHandTougaoDraft extends TougaoDraft {
    public int qualityLevel;
    /**
     * Prices are stored as strings exactly as given; this class neither parses nor checks them.
     */
    public String oldPrice;
    public String salePrice;
    public int tradeType;
    public String typeId;
    public boolean free;
    public String parentTypeId;
    public String typeName;

    public int getQualityLevel() {
        return qualityLevel;
    }

    public String getOldPrice() {
        return oldPrice;
    }

    public String getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(String salePrice) {
        this.salePrice = salePrice;
    }

    public int getTradeType() {
        return tradeType;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getParentTypeId() {
        return parentTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public SecondHandTougaoDraft() {
    }

    /** tradeType: 0 wanted, 1 for sale, -1 not chosen yet. */
    public SecondHandTougaoDraft(long postTime, String postText, int loc, String target, int tradeType, String entry) {
        // Delegates with a null issueId.
        this(postTime, postText, loc, target, tradeType, entry, null);
    }

    public SecondHandTougaoDraft(long postTime, String postText, int loc, String target, int tradeType, String entry, String issueId) {
        // The base constructor receives null as the images list.
        super(postTime, postText, loc, target, entry, issueId, null);
        this.tradeType = tradeType;
    }

}
