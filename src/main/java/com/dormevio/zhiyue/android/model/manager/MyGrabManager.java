package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MyGrabManager implements Serializable {

    // AM-GEN-BEGIN
    public P_m_clearGrabClip clearGrabClip(String arg0) { return null; }
    public P_m_clearMyGrab clearMyGrab(String arg0) { return null; }
    public P_m_getGrabBarrageData getGrabBarrageData(String arg0) { return null; }
    public P_m_getGrabClipMetas getGrabClipMetas(String arg0) { return null; }
    public P_m_getGrabWinners getGrabWinners(String arg0) { return null; }
    public P_m_getMyGrabMetas getMyGrabMetas(String arg0) { return null; }
    public P_m_grabSubscribe grabSubscribe(String arg0) { return null; }
    public P_m_loadGrabClipMore loadGrabClipMore(String arg0) { return null; }
    public P_m_loadGrabClipNew loadGrabClipNew(String arg0) { return null; }
    public P_m_loadMyGrabMore loadMyGrabMore(String arg0, String arg1) { return null; }
    public P_m_loadMyGrabNew loadMyGrabNew(String arg0, String arg1) { return null; }
    public static final class P_m_clearGrabClip { private P_m_clearGrabClip() {} }
    public static final class P_m_clearMyGrab { private P_m_clearMyGrab() {} }
    public static final class P_m_getGrabBarrageData { private P_m_getGrabBarrageData() {} }
    public static final class P_m_getGrabClipMetas { private P_m_getGrabClipMetas() {} }
    public static final class P_m_getGrabWinners { private P_m_getGrabWinners() {} }
    public static final class P_m_getMyGrabMetas { private P_m_getMyGrabMetas() {} }
    public static final class P_m_grabSubscribe { private P_m_grabSubscribe() {} }
    public static final class P_m_loadGrabClipMore { private P_m_loadGrabClipMore() {} }
    public static final class P_m_loadGrabClipNew { private P_m_loadGrabClipNew() {} }
    public static final class P_m_loadMyGrabMore { private P_m_loadMyGrabMore() {} }
    public static final class P_m_loadMyGrabNew { private P_m_loadMyGrabNew() {} }
    // AM-GEN-END
}
