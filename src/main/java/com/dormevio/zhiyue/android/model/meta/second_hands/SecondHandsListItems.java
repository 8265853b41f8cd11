/*
 * Serializable holder of a list of Apache NameValuePair parameters. The list is set through
 * setParams and read from the public field, since the class has no getter.
 */
package com.dormevio.zhiyue.android.model.meta.second_hands;

import java.io.Serializable;
import java.util.List;
import org.apache.http.NameValuePair;

public class SecondHandsListItems implements Serializable {
    public List<NameValuePair> params;

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }

}
