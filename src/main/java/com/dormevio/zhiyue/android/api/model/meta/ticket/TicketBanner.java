/*
 * Holds a banner's image string, integer id and type string, each read through a plain getter.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class TicketBanner implements Serializable {
    public String image;
    public int id;
    public String type;

    public String getImage() {
        return image;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

}
