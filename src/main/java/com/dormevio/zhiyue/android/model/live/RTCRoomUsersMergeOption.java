package com.dormevio.zhiyue.android.model.live;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class RTCRoomUsersMergeOption implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getRTCAudioTracks getRTCAudioTracks() { return null; }
    public P_m_getRTCVideoMergeOptions getRTCVideoMergeOptions() { return null; }
    public P_m_getRoomUserByPosition getRoomUserByPosition(int arg0) { return null; }
    public P_m_onTracksPublished onTracksPublished(String arg0, List<com.qiniu.droid.rtc.QNTrackInfo> arg1) { return null; }
    public P_m_onTracksUnPublished onTracksUnPublished(String arg0, List<com.qiniu.droid.rtc.QNTrackInfo> arg1) { return null; }
    public P_m_onUserJoined onUserJoined(String arg0, String arg1) { return null; }
    public P_m_onUserLeft onUserLeft(String arg0) { return null; }
    public P_m_size size() { return null; }
    public static final class P_m_getRTCAudioTracks { private P_m_getRTCAudioTracks() {} }
    public static final class P_m_getRTCVideoMergeOptions { private P_m_getRTCVideoMergeOptions() {} }
    public static final class P_m_getRoomUserByPosition { private P_m_getRoomUserByPosition() {} }
    public static final class P_m_onTracksPublished { private P_m_onTracksPublished() {} }
    public static final class P_m_onTracksUnPublished { private P_m_onTracksUnPublished() {} }
    public static final class P_m_onUserJoined { private P_m_onUserJoined() {} }
    public static final class P_m_onUserLeft { private P_m_onUserLeft() {} }
    public static final class P_m_size { private P_m_size() {} }
    // AM-GEN-END
}
