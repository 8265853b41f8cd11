package com.dormevio.zhiyue.android.model.transform;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ArticleAbstractTransform implements Serializable {

}
