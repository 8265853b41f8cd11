package com.dormevio.zhiyue.android.model.meta.push;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PushVO implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getAid getAid() { return null; }
    public P_m_getCt getCt() { return null; }
    public P_m_getDsExt getDsExt() { return null; }
    public P_m_getIc getIc() { return null; }
    public P_m_getIs getIs() { return null; }
    public P_m_getMsg getMsg() { return null; }
    public P_m_getOc getOc() { return null; }
    public P_m_getPid getPid() { return null; }
    public P_m_getPushType getPushType() { return null; }
    public P_m_getQmid getQmid() { return null; }
    public P_m_getTask getTask() { return null; }
    public P_m_getTaskid getTaskid() { return null; }
    public P_m_getTiid getTiid() { return null; }
    public P_m_getType getType() { return null; }
    public P_m_isFromRongyun isFromRongyun() { return null; }
    public P_m_isSystemPush isSystemPush() { return null; }
    public void setAid(int arg0) {}
    public void setAid(long arg0) {}
    public void setArticleContent(String arg0) {}
    public void setCt(String arg0) {}
    public void setFromRongyun(boolean arg0) {}
    public void setMsg(String arg0) {}
    public void setPid(int arg0) {}
    public void setPushType(String arg0) {}
    public void setQmid(long arg0) {}
    public void setSystemPush(boolean arg0) {}
    public void setTaskid(String arg0) {}
    public void setType(int arg0) {}
    public static P_m_toMsgLst toMsgLst(android.app.Activity arg0, com.dormevio.zhiyue.android.model.meta.push.PushVO arg1) { return null; }
    public static P_m_toZenneTraLike toZenneTraLike(android.app.Activity arg0, com.dormevio.zhiyue.android.model.meta.push.PushVO arg1) { return null; }
    public static P_m_toZenneTraSuperLike toZenneTraSuperLike(android.app.Activity arg0, com.dormevio.zhiyue.android.model.meta.push.PushVO arg1) { return null; }
    public static final class P_m_getAid { private P_m_getAid() {} }
    public static final class P_m_getCt { private P_m_getCt() {} }
    public static final class P_m_getDsExt { private P_m_getDsExt() {} }
    public static final class P_m_getIc { private P_m_getIc() {} }
    public static final class P_m_getIs { private P_m_getIs() {} }
    public static final class P_m_getMsg { private P_m_getMsg() {} }
    public static final class P_m_getOc { private P_m_getOc() {} }
    public static final class P_m_getPid { private P_m_getPid() {} }
    public static final class P_m_getPushType { private P_m_getPushType() {} }
    public static final class P_m_getQmid { private P_m_getQmid() {} }
    public static final class P_m_getTask { private P_m_getTask() {} }
    public static final class P_m_getTaskid { private P_m_getTaskid() {} }
    public static final class P_m_getTiid { private P_m_getTiid() {} }
    public static final class P_m_getType { private P_m_getType() {} }
    public static final class P_m_isFromRongyun { private P_m_isFromRongyun() {} }
    public static final class P_m_isSystemPush { private P_m_isSystemPush() {} }
    public static final class P_m_toMsgLst { private P_m_toMsgLst() {} }
    public static final class P_m_toZenneTraLike { private P_m_toZenneTraLike() {} }
    public static final class P_m_toZenneTraSuperLike { private P_m_toZenneTraSuperLike() {} }
    // AM-GEN-END
}
