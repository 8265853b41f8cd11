/*
 * Groups three MixFeedBvo values under separate fields, each with a getter and setter and no
 * default, so an absent one reads as null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class ProfileShopTabResult implements Serializable {
    /**
     * Serializing this result also serializes each non-null MixFeedBvo, so that type must be
     * serializable as well.
     */
    public MixFeedBvo sellItem;
    public MixFeedBvo localService;
    public MixFeedBvo ticket;

    public MixFeedBvo getLocalService() {
        return localService;
    }

    public MixFeedBvo getSellItem() {
        return sellItem;
    }

    public MixFeedBvo getTicket() {
        return ticket;
    }

    public void setLocalService(MixFeedBvo localService) {
        this.localService = localService;
    }

    public void setSellItem(MixFeedBvo sellItem) {
        this.sellItem = sellItem;
    }

    public void setTicket(MixFeedBvo ticket) {
        this.ticket = ticket;
    }
}
