/*
 * Holds a short resume summary of four strings (status, name, experience and phone), each exposed
 * by a getter only.
 */
package com.dormevio.zhiyue.android.model.meta.job;

import java.io.Serializable;

public class ResumeBean implements Serializable {
    public String status;
    public String name;
    public String experience;
    public String phone;

    public String getStatus() {
        return status;
    }

    public String getName() {
        return name;
    }

    public String getExperience() {
        return experience;
    }

    public String getPhone() {
        return phone;
    }

}
