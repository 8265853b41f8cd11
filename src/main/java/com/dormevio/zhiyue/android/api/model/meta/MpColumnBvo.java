/*
 * Groups a headline, a list of navigation entries and a top item into one serializable object. The
 * class only stores references: it does not copy the navigation list or check that any part is
 * present, so each part may be null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class MpColumnBvo implements Serializable {

    public MpColumnHeadLine headLine;

    public List<MpColumnNavigation> navigation;

    public TopItemBean topItem;

    public MpColumnHeadLine getHeadLine() {
        return headLine;
    }

    public List<MpColumnNavigation> getNavigation() {
        return navigation;
    }

    public TopItemBean getTopItem() {
        return topItem;
    }

    public void setHeadLine(MpColumnHeadLine headLine) {
        this.headLine = headLine;
    }

    public void setNavigation(List<MpColumnNavigation> navigation) {
        this.navigation = navigation;
    }

    public void setTopItem(TopItemBean topItem) {
        this.topItem = topItem;
    }
}
