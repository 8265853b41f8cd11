/*
 * Holds two ShowCase lists and an int showOption. The list accessors are named getShowCaseShops
 * and getShowCaseWares while the fields are showCaseDataShops and showCaseDataWares, so code that
 * reads the fields directly must use the longer names.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class ShowCaseData implements Serializable {
    public List<ShowCase> showCaseDataWares;//卖品展示
    public List<ShowCase> showCaseDataShops;//S店展示
    /**
     * showOption reads as 0 when unset; this class attaches no meaning to it.
     */
    public int showOption;

    public List<ShowCase> getShowCaseShops() {
        return showCaseDataShops;
    }

    public List<ShowCase> getShowCaseWares() {
        return showCaseDataWares;
    }

    public int getShowOption() {
        return showOption;
    }

    public void setShowCaseShops(List<ShowCase> showCaseDataShops) {
        this.showCaseDataShops = showCaseDataShops;
    }

    public void setShowCaseWares(List<ShowCase> showCaseDataWares) {
        this.showCaseDataWares = showCaseDataWares;
    }

    public void setShowOption(int showOption) {
        this.showOption = showOption;
    }
}
