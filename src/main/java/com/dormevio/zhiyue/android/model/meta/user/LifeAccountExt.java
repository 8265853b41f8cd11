/*
 * Extends an account with its id, an int type and a nested LifeAccountAuthStatus that carries
 * display styling: colors, head and tail icons, and a text. Both classes are Serializable value
 * holders whose getters and setters pass values through untouched.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

/**
 * 账号扩展
 */
public class LifeAccountExt implements Serializable {

    /**
     * Null until assigned; readers must check it before reaching the nested getters.
     */
    public LifeAccountAuthStatus lifeAccountAuthStatus;

    public String lifeAccountId;

    /**
     * Defaults to 0 when never set, which is indistinguishable from an explicit 0.
     */
    public int lifeAccountType;

    public LifeAccountAuthStatus getLifeAccountAuthStatus() {
        return lifeAccountAuthStatus;
    }

    public String getLifeAccountId() {
        return lifeAccountId;
    }

    public int getLifeAccountType() {
        return lifeAccountType;
    }

    public void setLifeAccountAuthStatus(LifeAccountAuthStatus lifeAccountAuthStatus) {
        this.lifeAccountAuthStatus = lifeAccountAuthStatus;
    }

    public void setLifeAccountId(String lifeAccountId) {
        this.lifeAccountId = lifeAccountId;
    }

    public void setLifeAccountType(int lifeAccountType) {
        this.lifeAccountType = lifeAccountType;
    }

    /**
     * All six fields are Strings, including the three color fields, so any conversion to a color
     * value happens in the code that reads them; each field is null until set.
     */
    public static class LifeAccountAuthStatus implements Serializable {
           public String backgroundColor;

           public String borderColor;

           public String color;

           public String headIcon;

           public String tailIcon;

           public String text;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public String getBorderColor() {
            return borderColor;
        }

        public String getColor() {
            return color;
        }

        public String getHeadIcon() {
            return headIcon;
        }

        public String getTailIcon() {
            return tailIcon;
        }

        public String getText() {
            return text;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setBorderColor(String borderColor) {
            this.borderColor = borderColor;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setHeadIcon(String headIcon) {
            this.headIcon = headIcon;
        }

        public void setTailIcon(String tailIcon) {
            this.tailIcon = tailIcon;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
