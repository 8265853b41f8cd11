package com.dormevio.zhiyue.android.api.provider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public abstract class ContentProviderTemplateMethod<T> implements Serializable {
    public enum ExcuteType { LOCAL, LOCAL_FIRST, MEMORY, REMOTE, REMOTE_FIRST, REMOTE_ONLY }
    public static class QueryResult implements Serializable {
    }
    public static class ResultType implements Serializable {
    }
    public static class RequestInfo implements Serializable {
    }
    public enum Mode {  }
    public static class TrackInfo implements Serializable {
    }
    public static class Callback implements Serializable {
        // AM-GEN-BEGIN
            public P_f_fetchedRemote fetchedRemote;
            public P_f_readFromStore readFromStore;
            public P_m_onExecute onExecute(com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType arg0) { return null; }
            public static final class P_f_fetchedRemote { private P_f_fetchedRemote() {} }
            public static final class P_f_readFromStore { private P_f_readFromStore() {} }
            public static final class P_m_onExecute { private P_m_onExecute() {} }
        // AM-GEN-END
    }
    public static class LoadCallback implements Serializable {
        // AM-GEN-BEGIN
            public P_f_fromLocal fromLocal;
            public P_f_fromRemote fromRemote;
            public P_m_onExecute onExecute(com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType arg0) { return null; }
            public static final class P_f_fromLocal { private P_f_fromLocal() {} }
            public static final class P_f_fromRemote { private P_f_fromRemote() {} }
            public static final class P_m_onExecute { private P_m_onExecute() {} }
        // AM-GEN-END
    }
    public static class LoadListener implements Serializable {
    }
    public static class LoadState implements Serializable {
    }
    public static class FetchInfo implements Serializable {
    }
    public static class LoadSource implements Serializable {
    }
    public static class QueryInfo implements Serializable {
    }
    public static class ResultFrom implements Serializable {
    }
    public static class QueryMethod implements Serializable {
    }
    public static class ExcuteResult implements Serializable {
        // AM-GEN-BEGIN
            public P_f_excuteType excuteType;
            public P_f_local local;
            public P_f_remote remote;
            public static final class P_f_excuteType { private P_f_excuteType() {} }
            public static final class P_f_local { private P_f_local() {} }
            public static final class P_f_remote { private P_f_remote() {} }
        // AM-GEN-END
    }
    public static class ParamsBuilder implements Serializable {
    }
    public static class RequestPolicy implements Serializable {
    }
    // AM-GEN-BEGIN
    public P_m_execute execute(com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType arg0) { return null; }
    public static P_m_getMode getMode() { return null; }
    public ContentProviderTemplateMethod(app.device.DeviceInfo arg0) {}
    public ContentProviderTemplateMethod() {}
    public static final class P_m_execute { private P_m_execute() {} }
    public static final class P_m_getMode { private P_m_getMode() {} }
    // AM-GEN-END
}
