package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderMemberMetas implements Serializable {

    // AM-GEN-BEGIN
    public OrderMemberMetas(Object arg0) {}
    public OrderMemberMetas() {}
    // AM-GEN-END
}
