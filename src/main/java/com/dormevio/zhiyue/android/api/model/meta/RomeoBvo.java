/*
 * Holds a URL string and two int flags with plain accessors; the URL reads as null and both ints
 * as 0 until set, and nothing checks the URL's form.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class RomeoBvo implements Serializable {
    public String romeoCardUrl;
    /**
     * Both ints are kept exactly as given; no range is enforced.
     */
    public int romeoFlag;
    public int romeoInterested;

    public String getRomeoCardUrl() {
        return romeoCardUrl;
    }

    public int getRomeoFlag() {
        return romeoFlag;
    }

    public int getRomeoInterested() {
        return romeoInterested;
    }

    public void setRomeoCardUrl(String romeoCardUrl) {
        this.romeoCardUrl = romeoCardUrl;
    }

    public void setRomeoFlag(int romeoFlag) {
        this.romeoFlag = romeoFlag;
    }

    public void setRomeoInterested(int romeoInterested) {
        this.romeoInterested = romeoInterested;
    }
}
