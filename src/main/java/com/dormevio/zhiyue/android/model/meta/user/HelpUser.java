/*
 * Models a helper profile as public counters, text fields and a list of HelpUserTag entries, with
 * getters and setters that read and write the fields directly and add no logic.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;
import java.util.List;

/**
 * 认识的人,热心的人
 */
public class HelpUser implements Serializable{

    /**
     * The counters agreedCnt and helpCnt default to 0 when never set, so a 0 cannot tell an unset
     * value from a real zero.
     */
    public  int agreedCnt;

    public  int helpCnt;

    public String memo;

    public int position;

    public String tagName;

    /**
     * Each element is a HelpUserTag, which is itself Serializable; the whole object serializes
     * only if the list instance stored here is serializable too.
     */
    public List<HelpUserTag> tags;

    public String word;

    public int getAgreedCnt() {
        return agreedCnt;
    }

    public int getHelpCnt() {
        return helpCnt;
    }

    public String getMemo() {
        return memo;
    }

    public int getPosition() {
        return position;
    }

    public String getTagName() {
        return tagName;
    }

    public List<HelpUserTag> getTags() {
        return tags;
    }

    public String getWord() {
        return word;
    }

    public void setAgreedCnt(int agreedCnt) {
        this.agreedCnt = agreedCnt;
    }

    public void setHelpCnt(int helpCnt) {
        this.helpCnt = helpCnt;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setTags(List<HelpUserTag> tags) {
        this.tags = tags;
    }

    public void setWord(String word) {
        this.word = word;
    }
}
