package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PopMeta implements Serializable {

    // AM-GEN-BEGIN
    public P_f_articleId articleId;
    public P_f_chattingType chattingType;
    public P_f_content content;
    public P_f_floor floor;
    public P_f_ic ic;
    public P_f_is is;
    public P_f_isFromRongyun isFromRongyun;
    public P_f_name name;
    public P_f_noticeType noticeType;
    public P_f_oc oc;
    public P_f_taskId taskId;
    public P_f_tiid tiid;
    public static final class P_f_articleId { private P_f_articleId() {} }
    public static final class P_f_chattingType { private P_f_chattingType() {} }
    public static final class P_f_content { private P_f_content() {} }
    public static final class P_f_floor { private P_f_floor() {} }
    public static final class P_f_ic { private P_f_ic() {} }
    public static final class P_f_is { private P_f_is() {} }
    public static final class P_f_isFromRongyun { private P_f_isFromRongyun() {} }
    public static final class P_f_name { private P_f_name() {} }
    public static final class P_f_noticeType { private P_f_noticeType() {} }
    public static final class P_f_oc { private P_f_oc() {} }
    public static final class P_f_taskId { private P_f_taskId() {} }
    public static final class P_f_tiid { private P_f_tiid() {} }
    // AM-GEN-END
}
