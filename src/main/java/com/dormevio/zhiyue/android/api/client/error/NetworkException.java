package com.dormevio.zhiyue.android.api.client.error;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class NetworkException extends Exception {

}
