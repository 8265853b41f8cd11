package com.dormevio.zhiyue.android.model.manager;

import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import java.io.Serializable;

public class PortalRegionListManager implements Serializable {
    public PortalRegion selectedRegionLocal;
    public PortalRegions items;

    public PortalRegion getSelectedRegionLocal() {
        return selectedRegionLocal;
    }

    public PortalRegions getItems() {
        return items;
    }

}
