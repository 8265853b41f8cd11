package com.dormevio.zhiyue.android.view.action;

import com.dormevio.zhiyue.android.view.ayncio.ParamList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;

/**
 * The parameters of one tracking commit, named after what the tracker means by them and sent
 * under the server's field names (the keys of {@link ParamList}): the event goes as "type", its
 * level as "num", the source as "entry", the item as "subEntry", the category as "entryId", the
 * object as "viewType", the position as "subViewType", the value as "viewId", and so on.
 * Each setter appends one pair and returns this list, so calls chain.
 */
public class CommitParams extends ArrayList<NameValuePair> {

    private CommitParams put(String key, String value) {
        add(new BasicNameValuePair(key, value));
        return this;
    }

    public CommitParams setEvent(String event) {
        return put(ParamList.typeKey, event);
    }

    public CommitParams setLevel(int level) {
        return put(ParamList.numKey, String.valueOf(level));
    }

    public CommitParams setReferrer(String referrer) {
        return put(ParamList.functionKey, referrer);
    }

    public CommitParams setReferrerId(String referrerId) {
        return put(ParamList.preEntryKey, referrerId);
    }

    public CommitParams setSource(String source) {
        return put(ParamList.entryKey, source);
    }

    public CommitParams setItemId(String itemId) {
        return put(ParamList.subEntryKey, itemId);
    }

    public CommitParams setCategory(String category) {
        return put(ParamList.entryIdKey, category);
    }

    public CommitParams setObjectId(String objectId) {
        return put(ParamList.viewTypeKey, objectId);
    }

    public CommitParams setPosition(String position) {
        return put(ParamList.subViewTypeKey, position);
    }

    public CommitParams setValue(String value) {
        return put(ParamList.viewIdKey, value);
    }

    public CommitParams setRemark(String remark) {
        return put(ParamList.areaIdKey, remark);
    }

    public CommitParams setType(String type) {
        return put(ParamList.clipIdKey, type);
    }

    public CommitParams setPage(String page) {
        return put(ParamList.showKey, page);
    }

    public CommitParams setTab(String tab) {
        return put(ParamList.tabNameKey, tab);
    }

    public CommitParams setKeyword(String keyword) {
        return put(ParamList.wordTypeKey, keyword);
    }

    public CommitParams setFromId(String fromId) {
        return put(ParamList.wordLocationKey, fromId);
    }

    public CommitParams setIndex(int index) {
        return put(ParamList.opinionKey, String.valueOf(index));
    }

    public CommitParams setSubjectId(String subjectId) {
        return put(ParamList.clickTypeKey, subjectId);
    }

    public CommitParams setNewsId(String newsId) {
        return put(ParamList.operateTypeKey, newsId);
    }

    public CommitParams setTime(String time) {
        return put(ParamList.ctKey, time);
    }

    public CommitParams setNetworkType(String networkType) {
        return put(ParamList.netKey, networkType);
    }

    public CommitParams setMode(String mode) {
        return put(ParamList.rsKey, mode);
    }

    public CommitParams setOriginId(String originId) {
        return put(ParamList.eidKey, originId);
    }

    public CommitParams setSourceType(String sourceType) {
        return put(ParamList.etKey, sourceType);
    }

    public CommitParams setTargetId(String targetId) {
        return put(ParamList.eiKey, targetId);
    }

    public CommitParams setPageName(String pageName) {
        return put(ParamList.mKey, pageName);
    }
}
