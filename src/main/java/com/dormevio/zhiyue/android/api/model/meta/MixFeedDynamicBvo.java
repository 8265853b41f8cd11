/*
 * Holds an action string, an int count, a kid string and a list of name strings, each behind a
 * plain getter and setter with no checks. count is not tied to the size of name, and unset fields
 * stay null or zero.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class MixFeedDynamicBvo implements Serializable {

    public String action;

    public int count;

    public String kid;

    public List<String> name;


    public String getAction() {
        return action;
    }

    public int getCount() {
        return count;
    }

    public String getKid() {
        return kid;
    }

    public List<String> getName() {
        return name;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setKid(String kid) {
        this.kid = kid;
    }

    public void setName(List<String> name) {
        this.name = name;
    }
}
