package com.dormevio.zhiyue.android.model.exception;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class GetAppClipsFailedException extends Exception {

}
