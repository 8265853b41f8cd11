/*
 * Bundles the parts of one info response: a bottom menu, a TalkPostDataItem, an action menu,
 * details about the current user, a list of text strings and a second user-info block. Nested
 * static classes model the menu parts, and the outer class reaches them only through the
 * bottomMenu, menu and selfUserInfo fields. All fields are public with plain accessors, so nothing
 * is filled in by default and any part may be null.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class MpInfoBvo implements Serializable {

    public BottomMenuInfo bottomMenu;

    public TalkPostDataItem item;

    public MenuBvo menu;

    public SelfUserInfo selfUserInfo;

    public List<String> texts;

    public MpInfoUserInfo userInfo;

    /**
     * Wraps the bottom menu's item list. An empty list and a missing (null) list are separate
     * states, and callers must handle both.
     */
    public static class BottomMenuInfo implements Serializable {

        public List<BottomMenuItemInfo> menuItemList;

        public List<BottomMenuItemInfo> getMenuItemList() {
            return menuItemList;
        }

        public void setMenuItemList(List<BottomMenuItemInfo> menuItemList) {
            this.menuItemList = menuItemList;
        }
    }

    /**
     * One bottom-menu entry, made up of a url string alone.
     */
    public static class BottomMenuItemInfo implements Serializable {

        public String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * One action-menu entry: display strings (text, tipText, icon), a type string, an api and url
     * string pair, and a data map of extra string pairs.
     */
    public static class MenuItemsBvo implements Serializable {

        public String api;

        /**
         * Stored by reference like the other collections here. The class does not copy it, so
         * edits the caller makes after setData are visible through this object.
         */
        public Map<String, String> data;

        public String icon;

        public String text;

        public String tipText;

        public String type;

        public String url;

        public String getApi() {
            return api;
        }

        public Map<String, String> getData() {
            return data;
        }

        public String getIcon() {
            return icon;
        }

        public String getText() {
            return text;
        }

        public String getTipText() {
            return tipText;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public void setData(Map<String, String> data) {
            this.data = data;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTipText(String tipText) {
            this.tipText = tipText;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * The action menu: its item list plus a ConfirmBvo and a prefix string, kept side by side with
     * no link enforced between them.
     */
    public static class MenuBvo implements Serializable {

        public ConfirmBvo confirm;

        public List<MenuItemsBvo> items;

        public String prefix;

        public ConfirmBvo getConfirm() {
            return confirm;
        }

        public List<MenuItemsBvo> getItems() {
            return items;
        }

        public String getPrefix() {
            return prefix;
        }

        public void setConfirm(ConfirmBvo confirm) {
            this.confirm = confirm;
        }

        public void setItems(List<MenuItemsBvo> items) {
            this.items = items;
        }

        public void setPrefix(String prefix) {
            this.prefix = prefix;
        }
    }

    /**
     * Details about the current user: concat and concatTip strings and a hasRomeo flag.
     */
    public static class SelfUserInfo implements Serializable {

        public String concat;

        public String concatTip;

        /**
         * A boxed Boolean with three states: true, false and null. Unboxing a null value, as in if
         * (info.getHasRomeo()), throws NullPointerException, so test it with Boolean.TRUE.equals
         * instead.
         */
        public Boolean hasRomeo;

        public String getConcat() {
            return concat;
        }

        public String getConcatTip() {
            return concatTip;
        }

        public Boolean getHasRomeo() {
            return hasRomeo;
        }

        public void setConcat(String concat) {
            this.concat = concat;
        }

        public void setConcatTip(String concatTip) {
            this.concatTip = concatTip;
        }

        public void setHasRomeo(Boolean hasRomeo) {
            this.hasRomeo = hasRomeo;
        }
    }

    public BottomMenuInfo getBottomMenu() {
        return bottomMenu;
    }

    public TalkPostDataItem getItem() {
        return item;
    }

    public MenuBvo getMenu() {
        return menu;
    }

    public SelfUserInfo getSelfUserInfo() {
        return selfUserInfo;
    }

    public List<String> getTexts() {
        return texts;
    }

    public MpInfoUserInfo getUserInfo() {
        return userInfo;
    }

    public void setBottomMenu(BottomMenuInfo bottomMenu) {
        this.bottomMenu = bottomMenu;
    }

    public void setItem(TalkPostDataItem item) {
        this.item = item;
    }

    public void setMenu(MenuBvo menu) {
        this.menu = menu;
    }

    public void setSelfUserInfo(SelfUserInfo selfUserInfo) {
        this.selfUserInfo = selfUserInfo;
    }

    public void setTexts(List<String> texts) {
        this.texts = texts;
    }

    public void setUserInfo(MpInfoUserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
