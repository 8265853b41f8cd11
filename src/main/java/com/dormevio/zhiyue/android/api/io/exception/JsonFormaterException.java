package com.dormevio.zhiyue.android.api.io.exception;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class JsonFormaterException extends Exception {

    // AM-GEN-BEGIN
    public JsonFormaterException(String arg0) {}
    public JsonFormaterException(com.fasterxml.jackson.core.JsonProcessingException arg0) {}
    public JsonFormaterException() {}
    // AM-GEN-END
}
