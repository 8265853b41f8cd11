package com.dormevio.zhiyue.android.model.meta.image;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class QiniuMeta implements Serializable {

}
