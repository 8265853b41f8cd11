package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CommentBvos implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getHot getHot() { return null; }
    public P_m_getItems getItems() { return null; }
    public P_m_getLikes getLikes() { return null; }
    public P_m_getNext getNext() { return null; }
    public P_m_getRegionName getRegionName() { return null; }
    public P_m_getTotal getTotal() { return null; }
    public P_m_getUsedCommentId getUsedCommentId() { return null; }
    public P_m_getUsers getUsers() { return null; }
    public P_m_getWinners getWinners() { return null; }
    public static final class P_m_getHot { private P_m_getHot() {} }
    public static final class P_m_getItems { private P_m_getItems() {} }
    public static final class P_m_getLikes { private P_m_getLikes() {} }
    public static final class P_m_getNext { private P_m_getNext() {} }
    public static final class P_m_getRegionName { private P_m_getRegionName() {} }
    public static final class P_m_getTotal { private P_m_getTotal() {} }
    public static final class P_m_getUsedCommentId { private P_m_getUsedCommentId() {} }
    public static final class P_m_getUsers { private P_m_getUsers() {} }
    public static final class P_m_getWinners { private P_m_getWinners() {} }
    // AM-GEN-END
}
