package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.meta.app.AppInfos;
import java.io.Serializable;

public class PortalAppsManager implements Serializable {
    public AppInfos bookmarkApps;
    public AppInfos portalApps;

    public AppInfos getBookmarkApps() {
        return bookmarkApps;
    }

    public AppInfos getPortalApps() {
        return portalApps;
    }

}
