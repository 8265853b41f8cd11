package com.dormevio.zhiyue.android.model.manager;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class MessageManagers implements Serializable {

    // AM-GEN-BEGIN
    public P_m_grabManager grabManager(String arg0) { return null; }
    public static final class P_m_grabManager { private P_m_grabManager() {} }
    // AM-GEN-END
}
