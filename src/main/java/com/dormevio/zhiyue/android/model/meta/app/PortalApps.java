package com.dormevio.zhiyue.android.model.meta.app;

import java.io.Serializable;
import java.util.*;

// AM-SKELETON
public class PortalApps implements Serializable {

}
