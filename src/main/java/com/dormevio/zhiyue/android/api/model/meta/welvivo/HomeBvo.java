/*
 * Collects the data for a home screen in one Serializable object. It holds the int flags type,
 * isCorp and isResume, a tip, corp and resume objects with their EmployerStat and EmployeeStat,
 * menu, link and tab lists, tag data, and several URL and text strings. The nested TopMenu, MyTip,
 * Link, Tab and HotTag types hold the list and tag entries. Accessors only read and write public
 * fields, so lists come back as the stored references and unset fields are null or 0. TopMenu is
 * the only nested type with custom equality.
 */
package com.dormevio.zhiyue.android.api.model.meta.welvivo;

import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;

import app.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class HomeBvo implements Serializable {

    /**
     * type here is an int, while TopMenu.type is a String; the two are distinct fields.
     */
    public int type;
    public String myURL;// 我的链接
    /**
     * isCorp and isResume are ints rather than booleans, and their values are not interpreted in
     * this class.
     */
    public int isCorp;
    public int isResume;
    public HomeTipBvo tip;
    /**
     * corp pairs with corpStat and resume with resumeStat, but each of the four is set on its own.
     * So one can be present while its partner is null.
     */
    public CorpBvo corp;
    public ResumeBvo resume;
    /**
     * resumeStat is an EmployeeStat, while corpStat is an EmployerStat.
     */
    public EmployeeStat resumeStat;
    public EmployerStat corpStat;

    public int defaultTab;// 默认tab
    public List<TopMenu> topMenu;// 上部icon
    public MyTip myTip;
    public List<Link> links;// 直接跳转地址
    public List<Tab> tabs;// tabs

    public ClipTagFilterMeta tagInfos; // 标签

    public HotTag hotTag;
    public String userSearchURL; // 用户搜索
    public String searchTip; // 用户搜索描述
    public String addResumeUrl; // 添加并编辑url
    public String exposureCard;


    public String getExposureCard() {
        return exposureCard;
    }
    public String getAddResumeUrl() {
        return addResumeUrl;
    }

    public CorpBvo getCorp() {
        return corp;
    }

    public EmployerStat getCorpStat() {
        return corpStat;
    }

    public int getDefaultTab() {
        return defaultTab;
    }

    public HotTag getHotTag() {
        return hotTag;
    }

    public int getIsCorp() {
        return isCorp;
    }

    public int getIsResume() {
        return isResume;
    }

    public List<Link> getLinks() {
        return links;
    }

    public MyTip getMyTip() {
        return myTip;
    }

    public String getMyURL() {
        return myURL;
    }

    public ResumeBvo getResume() {
        return resume;
    }

    public EmployeeStat getResumeStat() {
        return resumeStat;
    }

    public String getSearchTip() {
        return searchTip;
    }

    public List<Tab> getTabs() {
        return tabs;
    }

    public ClipTagFilterMeta getTagInfos() {
        return tagInfos;
    }

    public HomeTipBvo getTip() {
        return tip;
    }

    public List<TopMenu> getTopMenu() {
        return topMenu;
    }

    public int getType() {
        return type;
    }

    public String getUserSearchURL() {
        return userSearchURL;
    }


    public void setAddResumeUrl(String addResumeUrl) {
        this.addResumeUrl = addResumeUrl;
    }

    public void setCorp(CorpBvo acorp) {
        this.corp = acorp;
    }

    public void setCorpStat(EmployerStat acorpStat) {
        this.corpStat = acorpStat;
    }

    public void setDefaultTab(int defaultTab) {
        this.defaultTab = defaultTab;
    }

    public void setExposureCard(String exposureCard) {
        this.exposureCard = exposureCard;
    }

    public void setHotTag(HotTag ahotTag) {
        this.hotTag = ahotTag;
    }

    public void setIsCorp(int isCorp) {
        this.isCorp = isCorp;
    }

    public void setIsResume(int isResume) {
        this.isResume = isResume;
    }

    public void setLinks(List<Link> alinks) {
        this.links = alinks;
    }

    public void setMyTip(MyTip amyTip) {
        this.myTip = amyTip;
    }

    public void setMyURL(String amyURL) {
        this.myURL = amyURL;
    }

    public void setResume(ResumeBvo aresume) {
        this.resume = aresume;
    }

    public void setResumeStat(EmployeeStat aresumeStat) {
        this.resumeStat = aresumeStat;
    }

    public void setSearchTip(String searchTip) {
        this.searchTip = searchTip;
    }

    public void setTabs(List<Tab> atabs) {
        this.tabs = atabs;
    }

    public void setTagInfos(ClipTagFilterMeta atagInfos) {
        this.tagInfos = atagInfos;
    }

    public void setTip(HomeTipBvo atip) {
        this.tip = atip;
    }

    public void setTopMenu(List<TopMenu> atopMenu) {
        this.topMenu = atopMenu;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserSearchURL(String userSearchURL) {
        this.userSearchURL = userSearchURL;
    }

    /**
     * TopMenu is a static nested class, so it serializes on its own without a HomeBvo. index is
     * part of its data but not of its equality.
     */
    public static class TopMenu implements Serializable{

        public String type;
        public String name;
        public String icon;
        public int index;

        public String getIcon() {
            return icon;
        }

        public int getIndex() {
            return index;
        }

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setType(String type) {
            this.type = type;
        }

        /**
         * Compares type, icon and name with StringUtils.nullSafeEquals and ignores index. A menu
         * at index 0 and one at index 3 with the same three strings are therefore equal, and
         * List.contains and indexOf on topMenu match on those strings. The argument is cast to
         * TopMenu with no type check, so it must be a TopMenu.
         */
        @Override
        public boolean equals(Object o) {
            TopMenu menu2 = (TopMenu) o;
            return StringUtils.nullSafeEquals(type,menu2.type) && StringUtils.nullSafeEquals(icon, menu2.icon) && StringUtils.nullSafeEquals(name, menu2.name);
        }
    }

    /**
     * MyTip pairs display text with a link string, and either can be null independently.
     */
    public static class MyTip implements Serializable{
        public String text;
        public String link;

        public String getLink() {
            return link;
        }

        public String getText() {
            return text;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Link holds six strings, including id, so ids are stored and compared as text here.
     */
    public static class Link implements Serializable{
        public String label;
        public String icon;
        public String link;
        public String banner;
        public String value;
        public String id;

        public String getBanner() {
            return banner;
        }

        public String getIcon() {
            return icon;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public String getLink() {
            return link;
        }

        public String getValue() {
            return value;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * sort is a String, so comparing two sort values with compareTo orders them as text; for
     * example, "10" sorts before "9".
     */
    public static class Tab implements Serializable{
        public String title;
        public String sort;

        public String getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * HotTag nests a list of ClipTagFilterMeta children under a name and icon. HomeBvo also holds
     * a single ClipTagFilterMeta in tagInfos, and the two are set independently.
     */
    public static class HotTag implements Serializable {
        public List<ClipTagFilterMeta> children;
        /**
         * The field and its accessors are spelled typy, and Java serialization records the field
         * under that exact name.
         */
        public String typy;
        public String name;
        public String icon;

        public List<ClipTagFilterMeta> getChildren() {
            return children;
        }

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getTypy() {
            return typy;
        }

        public void setChildren(List<ClipTagFilterMeta> children) {
            this.children = children;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTypy(String typy) {
            this.typy = typy;
        }
    }
}
