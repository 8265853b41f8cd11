package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class CommunityHelpUserInfo implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getScreenName getScreenName() { return null; }
    public static final class P_m_getScreenName { private P_m_getScreenName() {} }
    // AM-GEN-END
}
