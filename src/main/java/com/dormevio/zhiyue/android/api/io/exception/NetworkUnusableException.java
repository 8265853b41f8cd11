package com.dormevio.zhiyue.android.api.io.exception;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class NetworkUnusableException extends Exception {

}
