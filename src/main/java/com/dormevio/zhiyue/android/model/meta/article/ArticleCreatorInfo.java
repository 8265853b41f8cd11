/*
 * Carries an article creator's phone, name, address and a tip string as public fields with getters
 * and no other logic.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class ArticleCreatorInfo implements Serializable {
    public String phone;
    public String name;
    public String address;
    public String tip;

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTip() {
        return tip;
    }

}
