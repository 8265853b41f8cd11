/*
 * Serializable push message: source flags, a push type, an int type, text, the target id aid and
 * several tracking ids. The aid is kept as a String: setAid(long) writes its decimal text and
 * getAid() parses it back to a long, so setAid(42) followed by getAid() gives 42. The static
 * helpers take an Activity and a PushVO and start a list screen. The message list gets the raw aid
 * string, while each of the two like lists is started with a fixed int.
 */
package com.dormevio.zhiyue.android.model.meta.push;

import android.app.Activity;
import com.dormevio.zhiyue.android.view.activity.MsgListActivity;
import com.dormevio.zhiyue.android.view.activity.zennetra.ZenneTraLikeListActivity;
import java.io.Serializable;

/**
 * A push message: what it points at (type and aid), its text and the ids statistics need.
 */
public class PushVO implements Serializable {
    public boolean fromRongyun;
    public boolean systemPush;
    public String pushType;
    public int type;
    public String dsExt;
    public String ct;
    public int pid;
    /**
     * Kept as text. Read it as a number through getAid and write it through setAid(long), which
     * stores String.valueOf, so 7 becomes "7".
     */
    public String aid;
    public String msg;
    public long qmid;
    public String taskid;
    public String tiid;
    public String is;
    public String task;
    public String articleContent;
    public String ic;
    public String oc;

    public boolean isFromRongyun() {
        return fromRongyun;
    }

    public void setFromRongyun(boolean fromRongyun) {
        this.fromRongyun = fromRongyun;
    }

    public boolean isSystemPush() {
        return systemPush;
    }

    public void setSystemPush(boolean systemPush) {
        this.systemPush = systemPush;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDsExt() {
        return dsExt;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public int getPid() {
        return pid;
    }

    /** The id as its callers use it; a blank or non-numeric aid gives 0. */
    public long getAid() {
        // Parses on every call and caches nothing, so a later setAid shows up at once.
        return app.util.NumberParser.parseLong(aid);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getQmid() {
        return qmid;
    }

    public void setQmid(long qmid) {
        this.qmid = qmid;
    }

    public String getTaskid() {
        return taskid;
    }

    public void setTaskid(String taskid) {
        this.taskid = taskid;
    }

    public String getTiid() {
        return tiid;
    }

    public String getIs() {
        return is;
    }

    public String getTask() {
        return task;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public String getIc() {
        return ic;
    }

    public String getOc() {
        return oc;
    }

    public void setAid(long aid) {
        // Replaces any earlier aid text, including a non-numeric value that was set directly on
        // the field.
        this.aid = String.valueOf(aid);
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    /** Opens the message list the push points at. */
    public static void toMsgLst(Activity activity, PushVO push) {
        // Passes the aid field as stored rather than getAid(), so the screen receives the text
        // unparsed and possibly null.
        MsgListActivity.openMsgList(activity, push.aid);
    }

    /** Opens the list of users who liked the user. */
    public static void toZenneTraLike(Activity activity, PushVO push) {
        ZenneTraLikeListActivity.start(activity, 2);
    }

    /** Opens the list of users who super-liked the user. */
    public static void toZenneTraSuperLike(Activity activity, PushVO push) {
        ZenneTraLikeListActivity.start(activity, 5);
    }

}
