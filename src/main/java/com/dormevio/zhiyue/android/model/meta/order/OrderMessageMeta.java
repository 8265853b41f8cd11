package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class OrderMessageMeta implements Serializable {
    public enum OrderStatus {  ;
    }
}
