package com.dormevio.zhiyue.android.api.query;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ApiQueryModes implements Serializable {
    public enum CachePolicy { LOCAL_FIRST, REMOTE, REMOTE_FIRST }
    public enum Mode { LOCAL_FIRST }
    public static class QueryResult2 implements Serializable {
        // AM-GEN-BEGIN
            public P_f_cachePolicy cachePolicy;
            public P_f_isLocal isLocal;
            public P_f_isRemote isRemote;
            public static final class P_f_cachePolicy { private P_f_cachePolicy() {} }
            public static final class P_f_isLocal { private P_f_isLocal() {} }
            public static final class P_f_isRemote { private P_f_isRemote() {} }
        // AM-GEN-END
    }
}
