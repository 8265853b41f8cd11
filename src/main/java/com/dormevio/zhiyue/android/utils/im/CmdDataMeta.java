package com.dormevio.zhiyue.android.utils.im;

/**
 * A command sent to the app through the IM: the component it is for and the method to run.
 */
public class CmdDataMeta {
    public String component;
    public String method;

    public String getComponent() {
        return component;
    }

    public String getMethod() {
        return method;
    }
}
