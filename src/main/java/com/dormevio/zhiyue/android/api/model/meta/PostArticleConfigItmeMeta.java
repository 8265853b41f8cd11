/*
 * Holds one configuration entry: a copyWriting text, a list of string items and seven int fields.
 * All the ints are primitives, so a value the source leaves out reads as 0 rather than absent.
 * Code reading mustSelect, off or showMoreTopic cannot tell an explicit 0 from a missing value.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class PostArticleConfigItmeMeta implements Serializable {

    public String copyWriting;

    /**
     * A plain list reference that is not copied and may be null. The int counts, such as picCounts
     * and vedioCounts, are not checked against it or bounded, so a negative value is stored as
     * given.
     */
    public List<String> items;

    public int mustSelect;

    public int numWords;

    public int off;

    public int picCounts;

    public int showMoreTopic;

    public int type;

    public int vedioCounts;

    public String getCopyWriting() {
        return copyWriting;
    }

    public List<String> getItems() {
        return items;
    }

    public int getMustSelect() {
        return mustSelect;
    }

    public int getNumWords() {
        return numWords;
    }

    public int getOff() {
        return off;
    }

    public int getPicCounts() {
        return picCounts;
    }

    public int getShowMoreTopic() {
        return showMoreTopic;
    }

    public int getType() {
        return type;
    }

    public int getVedioCounts() {
        return vedioCounts;
    }

    public void setCopyWriting(String copyWriting) {
        this.copyWriting = copyWriting;
    }

    public void setItems(List<String> items) {
        this.items = items;
    }

    public void setMustSelect(int mustSelect) {
        this.mustSelect = mustSelect;
    }

    public void setNumWords(int numWords) {
        this.numWords = numWords;
    }

    public void setOff(int off) {
        this.off = off;
    }

    public void setPicCounts(int picCounts) {
        this.picCounts = picCounts;
    }

    public void setShowMoreTopic(int showMoreTopic) {
        this.showMoreTopic = showMoreTopic;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVedioCounts(int vedioCounts) {
        this.vedioCounts = vedioCounts;
    }
}
