package com.dormevio.zhiyue.android.api.io.exception;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class DataParserException extends Exception {

    // AM-GEN-BEGIN
    public DataParserException(String arg0) {}
    public DataParserException(String arg0, Throwable arg1) {}
    public DataParserException() {}
    // AM-GEN-END
}
