package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * A popup the server wants shown: where (position value) and which one.
 */
public class PopUpBvo implements Serializable {
    public String positionValue;
    public long popupId;

    public String getPositionValue() {
        return positionValue;
    }

    public long getPopupId() {
        return popupId;
    }

}
