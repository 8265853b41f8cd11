package com.dormevio.zhiyue.android.model.meta.serviceProvider;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class ServiceCategoryRespMeta implements Serializable {

}
