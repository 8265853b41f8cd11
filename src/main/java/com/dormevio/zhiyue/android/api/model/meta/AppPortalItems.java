/*
 * Keeps the portal cards loaded so far together with the paging cursor, a notice text and a pin
 * count; clear sets all four back to their start values.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The loaded part of the portal's mixed feed.
 */
public class AppPortalItems implements Serializable {
    public String next;
    public String inform;
    /**
     * Only its setter and clear change pinCount; nothing here ties it to the size of the list.
     */
    public int pinCount;
    /**
     * Final and returned as-is by getAppPortalItems, so every caller works on this one list; it is
     * never replaced, which is why clear empties it in place.
     */
    public final List<CardMetaAtom> appPortalItems = new ArrayList<>();

    public String getNext() {
        return next;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public String getInform() {
        return inform;
    }

    public void setInform(String inform) {
        this.inform = inform;
    }

    public int getPinCount() {
        return pinCount;
    }

    public void setPinCount(int pinCount) {
        this.pinCount = pinCount;
    }

    public List<CardMetaAtom> getAppPortalItems() {
        return appPortalItems;
    }

    /** Forgets the loaded items and where paging stood. */
    public void clear() {
        appPortalItems.clear();
        next = null;
        inform = null;
        pinCount = 0;
    }

}
