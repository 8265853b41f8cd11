/*
 * Serializable holder of an int amount and a type string; amount is 0 when never set.
 */
package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class PlaceProductData implements Serializable {
    public int amount;
    public String type;

    public int getAmount() {
        return amount;
    }

    public String getType() {
        return type;
    }

}
