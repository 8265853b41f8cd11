package com.dormevio.zhiyue.android.model.live;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class RTCTrackMergeOption implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getQNMergeTrackOption getQNMergeTrackOption() { return null; }
    public P_m_isTrackInclude isTrackInclude() { return null; }
    public P_m_updateQNMergeTrackOption updateQNMergeTrackOption(com.qiniu.droid.rtc.model.QNMergeTrackOption arg0) { return null; }
    public static final class P_m_getQNMergeTrackOption { private P_m_getQNMergeTrackOption() {} }
    public static final class P_m_isTrackInclude { private P_m_isTrackInclude() {} }
    public static final class P_m_updateQNMergeTrackOption { private P_m_updateQNMergeTrackOption() {} }
    // AM-GEN-END
}
