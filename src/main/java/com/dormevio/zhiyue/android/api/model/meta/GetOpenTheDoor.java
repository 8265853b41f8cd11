package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class GetOpenTheDoor implements Serializable {

    // AM-GEN-BEGIN
    public P_f_data data;
    public static final class P_f_data { private P_f_data() {} }
    // AM-GEN-END
}
