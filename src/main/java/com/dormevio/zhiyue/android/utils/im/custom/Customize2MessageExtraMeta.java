/*
 * Holds the JSON fields carried in a Customize2Message's extra string, which
 * JsonParser.parseObjectDefault fills in both the message and its item provider. The provider
 * draws the bubble only when type equals the string "1", showing word as plain text and linkword
 * as an underlined link to linkurl, while getTask on the message reads task.
 */
package com.dormevio.zhiyue.android.utils.im.custom;

/**
 * 类的用途 自定义消息类型-2  extra类
 */

public class Customize2MessageExtraMeta {
    public String type;    //1=链接
    public String word;    //提示文字内容
    public String linkword;   //链接文字
    public String linkurl;  //链接url
    public String task;   //任务

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getLinkword() {
        return linkword;
    }

    public void setLinkword(String linkword) {
        this.linkword = linkword;
    }

    public String getLinkurl() {
        return linkurl;
    }

    public void setLinkurl(String linkurl) {
        this.linkurl = linkurl;
    }

    public String getTask() {
        return task;
    }

    public void setTask(String task) {
        this.task = task;
    }
}
