package com.dormevio.zhiyue.android.model.meta.second_hands;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class SecondHandsListItems implements Serializable {

    // AM-GEN-BEGIN
    public void setParams(List<org.apache.http.NameValuePair> arg0) {}
    // AM-GEN-END
}
