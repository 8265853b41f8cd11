package com.dormevio.zhiyue.android.model.exception;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class GetClipFailedException extends Exception {

    // AM-GEN-BEGIN
    public GetClipFailedException(String arg0) {}
    public GetClipFailedException() {}
    // AM-GEN-END
}
