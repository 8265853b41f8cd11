/*
 * Holds one menu option's display text, which can be replaced later, and the Integer tag that
 * OptionDialog puts on the row's name view.
 */
package app.article.creator;

/**
 * 选项菜单项
 */
public class OptionItem {

    public String text;

    public Integer tag;

    public OptionItem(String text, Integer tag) {
        this.text = text;
        this.tag = tag;
    }

    public String getText() {
        return text;
    }

    public Integer getTag() {
        return tag;
    }

    public void setText(String text) {
        this.text = text;
    }
}
