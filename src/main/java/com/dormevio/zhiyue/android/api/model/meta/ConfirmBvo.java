/*
 * Serializable description of a confirm dialog: title, template, type, ok and cancel buttons, and
 * a map of named ValuesMapValue entries giving coloured spans. Each ConfirmButton carries a type,
 * url, api, action and text; only its url has a setter, so that is the one button field other code
 * may rewrite through a method. ValuesMapValue is built either empty or with colour, value, start
 * and end all at once.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.Map;

public class ConfirmBvo implements Serializable {
    public String title;
    public Map<String,ValuesMapValue> values;
    public String template;
    public ConfirmButton ok;
    public ConfirmButton cancel;
    public String type;

    public String getTitle() {
        return title;
    }

    public Map<String,ValuesMapValue> getValues() {
        return values;
    }

    public String getTemplate() {
        return template;
    }

    public ConfirmButton getOk() {
        return ok;
    }

    public ConfirmButton getCancel() {
        return cancel;
    }

    public String getType() {
        return type;
    }

    public static class ConfirmButton implements Serializable {
        public String type;
        public String url;
        public String api;
        public String action;
        public String text;

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getApi() {
            return api;
        }

        public String getAction() {
            return action;
        }

        public String getText() {
            return text;
        }

    }

    /**
     * A coloured part of a confirm dialog's text: the text, its colour and where it stands.
     */
    public static class ValuesMapValue implements Serializable {
        public String value;
        public String color;
        /**
         * start and end are plain ints; nothing checks that start is not above end or that both
         * fall inside the text.
         */
        public int start;
        public int end;

        public String getValue() {
            return value;
        }

        public String getColor() {
            return color;
        }

        public int getStart() {
            return start;
        }

        public int getEnd() {
            return end;
        }

        public ValuesMapValue() {
        }

        /**
         * Arguments come colour first, then value, unlike the field order; swapping the two
         * Strings compiles but stores each in the other field.
         */
        public ValuesMapValue(String color, String value, int start, int end) {
            this.color = color;
            this.value = value;
            this.start = start;
            this.end = end;
        }

    }
}
