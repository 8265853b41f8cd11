package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class AppCountsManager implements Serializable {
    public static class NewMsgCallback implements Serializable {
    }
    // AM-GEN-BEGIN
    public P_m_addCallback addCallback(String arg0, com.dormevio.zhiyue.android.model.manager.AppCountsManager.NewMsgCallback arg1) { return null; }
    public P_m_addCallback addCallback(String arg0, com.dormevio.zhiyue.android.view.activity.article.topic.NewMsgListener arg1) { return null; }
    public P_m_clearNewMsgFlag clearNewMsgFlag(String arg0, String arg1) { return null; }
    public P_m_clearUserExtEachLike clearUserExtEachLike(String arg0) { return null; }
    public P_m_clearUserExtLikeMe clearUserExtLikeMe(String arg0) { return null; }
    public P_m_destory destory(String arg0) { return null; }
    public P_m_getAppCounts getAppCounts(String arg0) { return null; }
    public P_m_getOldClipCTime getOldClipCTime(String arg0) { return null; }
    public P_m_getOldClipUpdateTime getOldClipUpdateTime(String arg0) { return null; }
    public P_m_getPacketInfo getPacketInfo() { return null; }
    public P_m_getUserExtLikeEach getUserExtLikeEach() { return null; }
    public P_m_getUserExtLikeMe getUserExtLikeMe() { return null; }
    public P_m_initPop initPop(String arg0) { return null; }
    public P_m_isCtimeClipModified isCtimeClipModified(String arg0) { return null; }
    public P_m_resetNewAppCounts resetNewAppCounts() { return null; }
    public P_m_upDateViewNewFriendTime upDateViewNewFriendTime(long arg0) { return null; }
    public P_m_updateClipCTimeQuestionFromCModify updateClipCTimeQuestionFromCModify(String arg0, com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity arg1, String arg2) { return null; }
    public static final class P_m_addCallback { private P_m_addCallback() {} }
    public static final class P_m_clearNewMsgFlag { private P_m_clearNewMsgFlag() {} }
    public static final class P_m_clearUserExtEachLike { private P_m_clearUserExtEachLike() {} }
    public static final class P_m_clearUserExtLikeMe { private P_m_clearUserExtLikeMe() {} }
    public static final class P_m_destory { private P_m_destory() {} }
    public static final class P_m_getAppCounts { private P_m_getAppCounts() {} }
    public static final class P_m_getOldClipCTime { private P_m_getOldClipCTime() {} }
    public static final class P_m_getOldClipUpdateTime { private P_m_getOldClipUpdateTime() {} }
    public static final class P_m_getPacketInfo { private P_m_getPacketInfo() {} }
    public static final class P_m_getUserExtLikeEach { private P_m_getUserExtLikeEach() {} }
    public static final class P_m_getUserExtLikeMe { private P_m_getUserExtLikeMe() {} }
    public static final class P_m_initPop { private P_m_initPop() {} }
    public static final class P_m_isCtimeClipModified { private P_m_isCtimeClipModified() {} }
    public static final class P_m_resetNewAppCounts { private P_m_resetNewAppCounts() {} }
    public static final class P_m_upDateViewNewFriendTime { private P_m_upDateViewNewFriendTime() {} }
    public static final class P_m_updateClipCTimeQuestionFromCModify { private P_m_updateClipCTimeQuestionFromCModify() {} }
    // AM-GEN-END
}
