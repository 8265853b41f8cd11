package com.dormevio.zhiyue.android.model;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ZhiyueModelCallback<T> implements Serializable {

}
