/*
 * Envelope with int code and result, a message string, and a DataBean that describes one styled
 * tag. DataBean holds its text with a highlighted part and its colors, an icon with float size, a
 * url, a type string, an int show value and an optional Arrowhead with its own icon and float
 * size. Colors and sizes are kept as given, so parsing colors and choosing units are left to the
 * code that draws them. None of the classes implement Serializable.
 */
package com.dormevio.zhiyue.android.api.model.meta;

public class DiversTagsBean {

    public int code;
    public String message;
    public DataBean data;
    public int result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public int getResult() {
        return result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * Static nested class, so it can be created without a DiversTagsBean instance.
     */
    public static class DataBean {

        /**
         * An int rather than a boolean; it reads as 0 when the field is never set.
         */
        public int show;
        /**
         * Null unless set, so callers must check it before reading the arrowhead's icon or size.
         */
        public Arrowhead arrowhead;
        /**
         * Kept apart from text; nothing here checks that the highlight appears inside text or maps
         * it to a position.
         */
        public String highLightText;
        /**
         * Stored as a raw string; turning it into a color value is left to the caller, like
         * backgroundColor.
         */
        public String highLightColor;
        public String icon;
        /**
         * The width and height default to 0.0f when unset; this class fixes no unit for them.
         */
        public float iconWidth;
        public float iconHeight;
        public String url;
        public String text;
        public String backgroundColor;
        public String type;

        public int getShow() {
            return show;
        }

        public Arrowhead getArrowhead() {
            return arrowhead;
        }

        public String getHighLightText() {
            return highLightText;
        }

        public String getHighLightColor() {
            return highLightColor;
        }

        public String getIcon() {
            return icon;
        }

        public float getIconWidth() {
            return iconWidth;
        }

        public float getIconHeight() {
            return iconHeight;
        }

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getType() {
            return type;
        }

        public void setShow(int show) {
            this.show = show;
        }

        public void setArrowhead(Arrowhead arrowhead) {
            this.arrowhead = arrowhead;
        }

        public void setHighLightText(String highLightText) {
            this.highLightText = highLightText;
        }

        public void setHighLightColor(String highLightColor) {
            this.highLightColor = highLightColor;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIconWidth(float iconWidth) {
            this.iconWidth = iconWidth;
        }

        public void setIconHeight(float iconHeight) {
            this.iconHeight = iconHeight;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Declared directly inside DiversTagsBean rather than inside DataBean, so it is referred to as
     * DiversTagsBean.Arrowhead.
     */
    public static class Arrowhead {

        /**
         * Like the DataBean icon sizes, these floats are 0.0f until set.
         */
        public float width;
        public float height;
        public String icon;

        public float getWidth() {
            return width;
        }

        public float getHeight() {
            return height;
        }

        public String getIcon() {
            return icon;
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}
