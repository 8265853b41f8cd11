/*
 * Holds one provider's contact and location details plus a few counters. Each getter returns its
 * field unchanged, and nothing is parsed, checked or filled in.
 */
package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;

public class ProviderDetailMeta implements Serializable {
    public String location_where;
    public String location_name;
    /**
     * Latitude and longitude are Strings, so any map or distance use must parse them and handle
     * null or malformed text itself.
     */
    public String location_latitude;
    public String location_longitude;
    /**
     * The four int counters are 0 when unset, and that can't be told apart from a real zero.
     */
    public int calls_number;
    public int total_in_orders;
    public int score;
    public int age;
    public int recommended;
    public String telephone;
    public String landline;

    public String getLocation_where() {
        return location_where;
    }

    public String getLocation_name() {
        return location_name;
    }

    public String getLocation_latitude() {
        return location_latitude;
    }

    public String getLocation_longitude() {
        return location_longitude;
    }

    public int getCalls_number() {
        return calls_number;
    }

    public int getTotal_in_orders() {
        return total_in_orders;
    }

    public int getScore() {
        return score;
    }

    public int getAge() {
        return age;
    }

    public int getRecommended() {
        return recommended;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getLandline() {
        return landline;
    }

}
