/*
 * Serializable shipping address: id, full name, telephone, zone, city, region and address strings,
 * plus a default flag. The flag is private and has no setter; it is read through isDefault and is
 * false unless something writes the field itself. The other getters return their public fields as
 * stored, so any of them may be null.
 */
package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

public class AddressDetailMeta implements Serializable {
    public String address_id;
    public String fullname;
    public String shipping_telephone;
    public String zone;
    public String city;
    public String region;
    public String address;
    private boolean defaultValue;

    public String getAddress_id() {
        return address_id;
    }

    public String getFullname() {
        return fullname;
    }

    public String getShipping_telephone() {
        return shipping_telephone;
    }

    public String getZone() {
        return zone;
    }

    public String getCity() {
        return city;
    }

    public String getRegion() {
        return region;
    }

    public String getAddress() {
        return address;
    }

    public boolean isDefault() {
        return defaultValue;
    }

}
