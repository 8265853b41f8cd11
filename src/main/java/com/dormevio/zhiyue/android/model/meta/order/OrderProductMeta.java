/*
 * Holds one shop product as plain public fields: prices as strings plus a separate double,
 * group-buying counters, stock, images, the owning shop as a nested SimpleShop and sales figures
 * as a nested Stat. Almost every method is a getter. Only the two refresh methods compute
 * anything: they turn the server's relative start and end offsets into absolute device times,
 * which the client-time getters then return. Those refreshes must run after startTime and endTime
 * are filled.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import java.io.Serializable;
import java.util.List;

/**
 * A product of a shop, with its group-buying or rush state.
 */
public class OrderProductMeta implements Serializable {
    /**
     * Products of this same type nested inside this one, so a product can carry a tree of related
     * products; null when not set.
     */
    public List<OrderProductMeta> relatedProducts;
    public String name;
    /**
     * The three type flags are stored independently, and nothing here derives
     * productTypeGroupOrRush from productTypeGroup or productTypeRush.
     */
    public boolean productTypeGroupOrRush;
    public String groupPrice;
    public String price;
    public String regularPrice;
    public Stat stat;
    public int distance;
    public List<ImageInfo> images;
    public String id;
    public int type;
    public int currentGroupStatus;
    public boolean productTypeGroup;
    public boolean sellOut;
    public boolean productTypeRush;
    public long groupStartDateTime;
    public int groupStatus;
    public int groupSellAmount;
    public int groupUnpayAmount;
    public int groupWantAmount;
    public ImageInfo imageInfo;
    /**
     * Kept apart from the string price fields; no method here converts between them, so each must
     * be filled on its own.
     */
    public double doublePrice;
    public String desc;
    public String imageId;
    public int groupLimit;
    public int stock;
    public String deliveryArea;
    public SimpleShop simpleShop;
    public ProductRecommendInfoMeta recommend;
    public long startTime;
    public long endTime;
    /**
     * Absolute device times in milliseconds; they stay 0 until the matching refresh method runs,
     * and they do not follow later changes to startTime or endTime.
     */
    public long clientStartTime;
    public long clientEndTime;

    public List<OrderProductMeta> getRelatedProducts() {
        return relatedProducts;
    }

    public String getName() {
        return name;
    }

    public boolean getProductTypeGroupOrRush() {
        return productTypeGroupOrRush;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public String getPrice() {
        return price;
    }

    public String getRegularPrice() {
        return regularPrice;
    }

    public Stat getStat() {
        return stat;
    }

    public int getDistance() {
        return distance;
    }

    public List<ImageInfo> getImages() {
        return images;
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getCurrentGroupStatus() {
        return currentGroupStatus;
    }

    public boolean getProductTypeGroup() {
        return productTypeGroup;
    }

    public boolean isSellOut() {
        return sellOut;
    }

    public boolean getProductTypeRush() {
        return productTypeRush;
    }

    public long getGroupStartDateTime() {
        return groupStartDateTime;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public int getGroupSellAmount() {
        return groupSellAmount;
    }

    public int getGroupUnpayAmount() {
        return groupUnpayAmount;
    }

    public int getGroupWantAmount() {
        return groupWantAmount;
    }

    public ImageInfo getImageInfo() {
        return imageInfo;
    }

    public double getDoublePrice() {
        return doublePrice;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageId() {
        return imageId;
    }

    public int getGroupLimit() {
        return groupLimit;
    }

    public int getStock() {
        return stock;
    }

    public String getDeliveryArea() {
        return deliveryArea;
    }

    public SimpleShop getSimpleShop() {
        return simpleShop;
    }

    public ProductRecommendInfoMeta getRecommend() {
        return recommend;
    }

    /** The server's time of start and end, in seconds after the answer was made. */

    /** Turns the start offset into the device's clock, in milliseconds. */
    public void reFreshClientStartTime() {
        // Example: startTime 90 read at a device clock of 1,000,000 ms gives 1,090,000, and a
        // negative offset yields a time in the past. Calling again later recomputes from the new
        // current time, so the result shifts by the time elapsed since the answer.
        clientStartTime = System.currentTimeMillis() + startTime * 1000L;
    }

    /** Turns the end offset into the device's clock, in milliseconds. */
    public void reFreshClientEndTime() {
        // Same arithmetic as the start: endTime 3600 read at 1,000,000 ms gives 4,600,000, one
        // hour ahead on the device clock.
        clientEndTime = System.currentTimeMillis() + endTime * 1000L;
    }

    /**
     * Returns 0 before reFreshClientStartTime has been called.
     */
    public long getClientStartTime() {
        return clientStartTime;
    }

    public long getClientEndTime() {
        return clientEndTime;
    }

    /**
     * Returns the same id as getId, so a product can be passed wherever an item id is read.
     */
    public String getItemId() {
        return id;
    }

    /**
     * The shop a product belongs to, as much as a product card shows.
     */
    public static class SimpleShop implements Serializable {
        public String ownerAddress;
        public String ownerAvatar;
        public String ownerId;
        public String lat;
        public String lng;

        public String getOwnerAddress() {
            return ownerAddress;
        }

        public String getOwnerAvatar() {
            return ownerAvatar;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

    }

    /**
     * How a product sold and was rated.
     */
    public static class Stat implements Serializable {
        public int finishTotal;
        public String rate;
        public String comments;

        public int getFinishTotal() {
            return finishTotal;
        }

        public String getRate() {
            return rate;
        }

        public String getComments() {
            return comments;
        }

    }
}
