/*
 * Groups two boards of the same type, one for winners and one for doers, with the share card data;
 * all three are exposed through getters only.
 */
package com.dormevio.zhiyue.android.model.meta.grab;

import java.io.Serializable;

public class GrabWinDetailDataMeta implements Serializable {
    public GrabWinBoardMeta winners;
    public GrabWinBoardMeta doers;
    public GrabShareMeta share;

    public GrabWinBoardMeta getWinners() {
        return winners;
    }

    public GrabWinBoardMeta getDoers() {
        return doers;
    }

    public GrabShareMeta getShare() {
        return share;
    }

}
