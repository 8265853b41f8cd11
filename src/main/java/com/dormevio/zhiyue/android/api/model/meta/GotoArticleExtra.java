package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class GotoArticleExtra implements Serializable {

    // AM-GEN-BEGIN
    public P_f_hasMore hasMore;
    public P_f_showNext showNext;
    public void setHasMore(boolean arg0) {}
    public void setShowNext(boolean arg0) {}
    public static final class P_f_hasMore { private P_f_hasMore() {} }
    public static final class P_f_showNext { private P_f_showNext() {} }
    // AM-GEN-END
}
