package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PortalAllItem implements Serializable {

}
