package com.dormevio.zhiyue.android.api.model.meta.dating;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class UserSelfHtmlBvo implements Serializable {

}
