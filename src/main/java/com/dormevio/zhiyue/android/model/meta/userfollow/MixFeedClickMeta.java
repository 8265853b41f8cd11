package com.dormevio.zhiyue.android.model.meta.userfollow;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MixFeedClickMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_f_cPostion cPostion;
    public P_f_follow follow;
    public P_f_userId userId;
    public static final class P_f_cPostion { private P_f_cPostion() {} }
    public static final class P_f_follow { private P_f_follow() {} }
    public static final class P_f_userId { private P_f_userId() {} }
    // AM-GEN-END
}
