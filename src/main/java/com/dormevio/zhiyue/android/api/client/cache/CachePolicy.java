package com.dormevio.zhiyue.android.api.client.cache;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CachePolicy implements Serializable {

    // AM-GEN-BEGIN
    public P_f_REMOTE_FIRST REMOTE_FIRST;
    public static final class P_f_REMOTE_FIRST { private P_f_REMOTE_FIRST() {} }
    // AM-GEN-END
}
