/*
 * Builds an ordered list of Apache HttpClient name-value pairs through chainable setters. Each
 * setter appends one pair under a fixed key and returns the same list. Because the class is an
 * ArrayList, setters never replace an earlier value: calling the same setter twice leaves two
 * pairs with the same name, in call order. Key names are read from public static fields at call
 * time. The two int setters turn their input into a decimal string, and the string setters store
 * their value as given.
 */
package com.dormevio.zhiyue.android.view.ayncio;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 可链式添加键值参数的列表
 */
public class ParamList extends ArrayList<NameValuePair> {
    /**
     * The key fields are public, static and not final, so reassigning one changes the key that its
     * setter uses for every later call in the process.
     */
    public static String typeKey = "type";
    public static String entryKey = "entry";
    public static String subEntryKey = "subEntry";
    public static String entryIdKey = "entryId";
    public static String viewTypeKey = "viewType";
    public static String subViewTypeKey = "subViewType";
    public static String viewIdKey = "viewId";
    public static String areaIdKey = "areaId";
    public static String showKey = "show";
    public static String tabNameKey = "tabName";
    public static String wordTypeKey = "wordType";
    public static String clickTypeKey = "clickType";
    public static String operateTypeKey = "operateType";
    public static String opinionKey = "opinion";
    public static String wordLocationKey = "wordLocation";
    public static String clipIdKey = "clipId";
    public static String numKey = "num";
    public static String functionKey = "function";
    public static String preEntryKey = "preEntry";
    public static String mKey = "m";
    public static String ctKey = "ct";
    public static String netKey = "net";
    public static String rsKey = "rs";
    public static String eidKey = "eid";
    public static String etKey = "et";
    public static String eiKey = "ei";

    /**
     * Appends rather than sets: a second call adds another preEntry pair instead of overwriting
     * the first.
     */
    public ParamList setPreEntry(String preEntry) {
        this.add(new BasicNameValuePair(preEntryKey, preEntry));
        return this;
    }

    /**
     * Each setter returns this, so calls chain. For example, new
     * ParamList().setType(a).setEntry(b) holds [type=a, entry=b] in that order.
     */
    public ParamList setRs(String rs) {
        this.add(new BasicNameValuePair(rsKey, rs));
        return this;
    }

    public ParamList setShow(String show) {
        this.add(new BasicNameValuePair(showKey, show));
        return this;
    }

    public ParamList setSubEntry(String subEntry) {
        this.add(new BasicNameValuePair(subEntryKey, subEntry));
        return this;
    }

    public ParamList setSubViewType(String subViewType) {
        this.add(new BasicNameValuePair(subViewTypeKey, subViewType));
        return this;
    }

    public ParamList setTabName(String tabName) {
        this.add(new BasicNameValuePair(tabNameKey, tabName));
        return this;
    }

    /**
     * Uses whatever typeKey holds at call time, which is "type" unless it has been reassigned.
     */
    public ParamList setType(String type) {
        this.add(new BasicNameValuePair(typeKey, type));
        return this;
    }

    public ParamList setViewId(String viewId) {
        this.add(new BasicNameValuePair(viewIdKey, viewId));
        return this;
    }

    public ParamList setViewType(String viewType) {
        this.add(new BasicNameValuePair(viewTypeKey, viewType));
        return this;
    }

    public ParamList setWordLocation(String wordLocation) {
        this.add(new BasicNameValuePair(wordLocationKey, wordLocation));
        return this;
    }

    public ParamList setWordType(String wordType) {
        this.add(new BasicNameValuePair(wordTypeKey, wordType));
        return this;
    }

    public ParamList setAreaId(String areaId) {
        this.add(new BasicNameValuePair(areaIdKey, areaId));
        return this;
    }

    public ParamList setClickType(String clickType) {
        this.add(new BasicNameValuePair(clickTypeKey, clickType));
        return this;
    }

    public ParamList setClipId(String clipId) {
        this.add(new BasicNameValuePair(clipIdKey, clipId));
        return this;
    }

    public ParamList setCt(String ct) {
        this.add(new BasicNameValuePair(ctKey, ct));
        return this;
    }

    public ParamList setEi(String ei) {
        this.add(new BasicNameValuePair(eiKey, ei));
        return this;
    }

    public ParamList setEid(String eid) {
        this.add(new BasicNameValuePair(eidKey, eid));
        return this;
    }

    public ParamList setEntry(String entry) {
        this.add(new BasicNameValuePair(entryKey, entry));
        return this;
    }

    public ParamList setEntryId(String entryId) {
        this.add(new BasicNameValuePair(entryIdKey, entryId));
        return this;
    }

    public ParamList setEt(String et) {
        this.add(new BasicNameValuePair(etKey, et));
        return this;
    }

    public ParamList setFunction(String function) {
        this.add(new BasicNameValuePair(functionKey, function));
        return this;
    }

    public ParamList setM(String m) {
        this.add(new BasicNameValuePair(mKey, m));
        return this;
    }

    public ParamList setNet(String net) {
        this.add(new BasicNameValuePair(netKey, net));
        return this;
    }

    /**
     * num is converted with String.valueOf, so setNum(12) adds num="12" and setNum(-5) adds
     * num="-5".
     */
    public ParamList setNum(int num) {
        this.add(new BasicNameValuePair(numKey, String.valueOf(num)));
        return this;
    }

    public ParamList setOperateType(String operateType) {
        this.add(new BasicNameValuePair(operateTypeKey, operateType));
        return this;
    }

    /**
     * Alongside setNum, this is the only int-taking setter. setOpinion(1) adds opinion="1".
     */
    public ParamList setOpinion(int opinion) {
        this.add(new BasicNameValuePair(opinionKey, String.valueOf(opinion)));
        return this;
    }
}
