/*
 * Holds a flat set of optional text attributes and gives each one a getter and setter pair with no
 * logic, defaults or validation. Every field is public, so a direct field write and a setter call
 * have the same effect. Any field left unset stays null. The class is Serializable, and
 * EventInfoBean carries an instance of it as its s field.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding, removing or retyping a field changes that value, and instances serialized before the
 * change can then no longer be read.
 */
public class EiSourceBean implements Serializable {

    /**
     * Each of the thirty fields is a String that starts as null. No value is parsed or checked
     * here, so callers handle any conversion to a number or other type, along with its null case.
     */
    public String area;
    public String bType;
    public String bannerid;
    public String cate;
    public String cc;
    public String ce;
    /**
     * from_entry and from_page keep their underscores in both the field and accessor names, so
     * getFrom_entry and setFrom_entry pair with this field rather than with a camel-case variant.
     */
    public String from_entry;
    public String from_page;
    public String channel;
    public String clipId;
    public String dura;
    public String f;
    public String from;
    public String index;
    public String itemId;
    public String opStyle;
    public String os;
    public String osd;
    public String page;
    public String pos;
    public String posName;
    public String reply;
    public String sGroup;
    public String sbId;
    public String source;
    public String status;
    public String tab;
    public String type;
    public String topic;
    public String topicid;

    public String getArea() {
        return area;
    }

    public String getBannerid() {
        return bannerid;
    }

    public String getCate() {
        return cate;
    }

    public String getCc() {
        return cc;
    }

    public String getCe() {
        return ce;
    }

    public String getChannel() {
        return channel;
    }

    public String getClipId() {
        return clipId;
    }

    public String getDura() {
        return dura;
    }

    public String getF() {
        return f;
    }

    public String getFrom() {
        return from;
    }

    public String getFrom_entry() {
        return from_entry;
    }

    public String getFrom_page() {
        return from_page;
    }

    public String getIndex() {
        return index;
    }

    public String getItemId() {
        return itemId;
    }

    public String getOpStyle() {
        return opStyle;
    }

    public String getOs() {
        return os;
    }

    public String getOsd() {
        return osd;
    }

    public String getPage() {
        return page;
    }

    public String getPos() {
        return pos;
    }

    public String getPosName() {
        return posName;
    }

    public String getReply() {
        return reply;
    }

    public String getSbId() {
        return sbId;
    }

    public String getSource() {
        return source;
    }

    public String getStatus() {
        return status;
    }

    public String getTab() {
        return tab;
    }

    public String getTopic() {
        return topic;
    }

    public String getTopicid() {
        return topicid;
    }

    public String getType() {
        return type;
    }

    /**
     * The getter keeps a lower-case b after get so that java.beans naming decapitalizes it back to
     * the property name bType. A getBType spelling would be read as a property named BType,
     * because its first two letters are upper case.
     */
    public String getbType() {
        return bType;
    }

    /**
     * Spelled like getbType so that bean introspection maps it to the sGroup property.
     */
    public String getsGroup() {
        return sGroup;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setBannerid(String bannerid) {
        this.bannerid = bannerid;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public void setCe(String ce) {
        this.ce = ce;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setDura(String dura) {
        this.dura = dura;
    }

    public void setF(String f) {
        this.f = f;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setFrom_entry(String from_entry) {
        this.from_entry = from_entry;
    }

    public void setFrom_page(String from_page) {
        this.from_page = from_page;
    }

    /**
     * The parameter is called indexStr but is stored unchanged in index, with no conversion.
     */
    public void setIndex(String indexStr) {
        this.index = indexStr;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setOpStyle(String opStyle) {
        this.opStyle = opStyle;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsd(String osd) {
        this.osd = osd;
    }

    public void setPage(String page) {
        this.page = page;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public void setSbId(String sbId) {
        this.sbId = sbId;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setbType(String bType) {
        this.bType = bType;
    }

    public void setsGroup(String sGroup) {
        this.sGroup = sGroup;
    }
}
