package com.dormevio.zhiyue.android.model.meta.user;

import java.util.ArrayList;

/**
 * The sign-in vendors (social networks) the app offers and the user bound.
 */
public class Vendors extends ArrayList<Vender> {
    public User user;

    public User getUser() {
        return user;
    }

    public Vendors() {
    }

    /** The vendor with that id (one of Vender's tags), or null. */
    public Vender getVendor(String id) {
        for (Vender vender : this) {
            if (vender != null && id != null && id.equals(vender.getId())) {
                return vender;
            }
        }
        return null;
    }

}
