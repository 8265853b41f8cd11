package com.dormevio.zhiyue.android.model.meta.zennetra;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ZenneTraLikeCountDataBean implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getDatingLikeMeNum getDatingLikeMeNum() { return null; }
    public static final class P_m_getDatingLikeMeNum { private P_m_getDatingLikeMeNum() {} }
    // AM-GEN-END
}
