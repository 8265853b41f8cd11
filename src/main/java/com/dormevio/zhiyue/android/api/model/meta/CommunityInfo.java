package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CommunityInfo implements Serializable {

    // AM-GEN-BEGIN
    public P_f_appInfo appInfo;
    public static final class P_f_appInfo { private P_f_appInfo() {} }
    // AM-GEN-END
}
