package com.dormevio.zhiyue.android.utils.im.custom;

/**
 * The extra of an HTML chat message: the HTML or a URL to show, the plain text that stands for it
 * in conversation lists, and the bubble size in dp (0 for the default).
 */
public class CustomizeHtmlMessageExtraMeta {
    public String html;
    public String url;
    public String text;
    public int width;
    public int height;

    public String getHtml() {
        return html;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
