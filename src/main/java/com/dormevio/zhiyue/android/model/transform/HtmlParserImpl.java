package com.dormevio.zhiyue.android.model.transform;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class HtmlParserImpl implements Serializable {

    // AM-GEN-BEGIN
    public P_m_getSize getSize() { return null; }
    public HtmlParserImpl(com.dormevio.zhiyue.android.ZhiyueApplication arg0) {}
    public HtmlParserImpl() {}
    public static final class P_m_getSize { private P_m_getSize() {} }
    // AM-GEN-END
}
