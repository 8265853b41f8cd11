/*
 * A plain mutable holder of a page's settings, read and written through public fields or matching
 * setters and getters. Several accessors use other names: getSubClipId returns categoryId,
 * getChildTags returns subTags, getClipMeta returns categoryMeta and getMainMeta returns appMeta,
 * and setSubType writes sub just as setSub does. setShowType and update keep related fields in
 * step, prepare fills null tag lists, and clone makes a shallow copy. The defaults below are what
 * a page gets for any setting that a caller or parser leaves unset.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.api.model.meta.UserInfo;
import com.dormevio.zhiyue.android.model.manager.AbstractClipItemManager;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What a main or clip page shows: the clip, its title, how its items are shown (showType), which
 * feed they come from (dataType), the tag, sort and parameters of the list, and the page's
 * options (header, menu, post button, ...).
 */
public class MainMeta implements Cloneable, AbstractClipItemManager.IClipItemFiler {

    /** True for the app's home page (fixed navigation), which has no swipe-back menu. */
    public boolean main = false;
    /**
     * This stays 0 until something writes the field, because the class offers only
     * getLastUpdateTime and no setter.
     */
    public long lastUpdateTime = 0;
    public UserInfo userInfo;

    public String title;
    public String clipId;
    /**
     * setShowType writes this together with startType; calling setStartType alone lets the two
     * differ.
     */
    public int showType = 0;
    public IReLoadableMainActivity.DataType dataType;
    /**
     * getTagInfoFilters reads tag, but update stores the tag it receives in selectedTag and leaves
     * this field unchanged.
     */
    public String tag;
    public List<ClipMeta.Tag> tags;
    public List<ClipMeta.Tag> subTags;
    public String selectedTag;
    public String firstTag;
    public int sub = 0;
    public boolean lbs = false;
    public String sort;
    /**
     * This may stay null. The setters and update store the map reference they receive, not a copy.
     */
    public Map<String, String> params;
    public Map<String, String> extra;
    public String extraParam;
    public String categoryId;
    public String sessionId;
    public String appId;
    public String userId;
    public String sourceId;
    public String discoverRightDesc;
    public int columnNum = 0;
    public int templateType = 0;
    public int cardType = 0;
    public int tagMode = 0;
    public int displayMode = 0;
    public boolean clipSplitType = false;
    public boolean pushType = false;
    /**
     * showTitle, showHeader, showBack, enableRefresh, pageable, headerEnabled, refreshEnabled,
     * needHeader and display default to true; every other boolean in this class defaults to false.
     */
    public boolean showTitle = true;
    public boolean showHeader = true;
    public boolean showSearch = false;
    public boolean showMenu = false;
    public boolean showBack = true;
    public boolean showPost = false;
    public boolean showHots = false;
    public boolean specialColumn = false;
    public boolean reloaded = false;
    public boolean needRefresh = false;
    public boolean pinned = false;
    public boolean fromClip = false;
    public boolean shop = false;
    public boolean expandable = false;
    public boolean localList = false;
    public boolean enableRefresh = true;
    public boolean hasSubTypeSwitcher = false;
    public boolean updateUnreadWhenRefresh = false;
    public boolean multiDataType = false;
    public boolean pageable = true;
    public boolean editable = false;
    public boolean headerEnabled = true;
    public boolean refreshEnabled = true;
    public boolean needHeader = true;
    public boolean clipFeed = false;
    public boolean cached = false;
    public boolean column = false;
    /**
     * Another MainMeta, returned by getMainMeta. clone copies only the reference, so the original
     * and the copy share it.
     */
    public MainMeta appMeta;
    /**
     * Returned by getClipMeta; the class has no field by that name.
     */
    public ClipMeta categoryMeta;
    public PushVO pushVO;
    public String url;
    public boolean refreshClipType = false;
    public int startType = 0;
    public boolean display = true;
    public int entryType = 0;
    public int pageLevel = 0;

    /**
     * isColumn and column are separate fields. setColumn writes only column, and isColumn has no
     * setter in this class.
     */
    public boolean isColumn = false;
    public boolean forceLoad = false;
    public String category;
    public int cardLink = 0;
    public int entry = 0;
    public String typeName;
    public int badge = 0;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public void setShowType(int showType) {
        this.showType = showType;
        // MainActivityController picks the page's list (cards, list, grid, forum, ...) by startType.
        this.startType = showType;
    }

    public void setDataType(IReLoadableMainActivity.DataType dataType) {
        this.dataType = dataType;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTags(List<ClipMeta.Tag> tags) {
        this.tags = tags;
    }

    public void setSubTags(List<ClipMeta.Tag> subTags) {
        this.subTags = subTags;
    }

    public void setSelectedTag(String selectedTag) {
        this.selectedTag = selectedTag;
    }

    public void setFirstTag(String firstTag) {
        this.firstTag = firstTag;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public void setLbs(boolean lbs) {
        this.lbs = lbs;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }

    public void setExtraParam(String extraParam) {
        this.extraParam = extraParam;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setDiscoverRightDesc(String discoverRightDesc) {
        this.discoverRightDesc = discoverRightDesc;
    }

    public void setColumnNum(int columnNum) {
        this.columnNum = columnNum;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public void setTagMode(int tagMode) {
        this.tagMode = tagMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setClipSplitType(boolean clipSplitType) {
        this.clipSplitType = clipSplitType;
    }

    public void setPushType(boolean pushType) {
        this.pushType = pushType;
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    public void setShowMenu(boolean showMenu) {
        this.showMenu = showMenu;
    }

    public void setShowBack(boolean showBack) {
        this.showBack = showBack;
    }

    public void setShowPost(boolean showPost) {
        this.showPost = showPost;
    }

    public void setShowHots(boolean showHots) {
        this.showHots = showHots;
    }

    public void setSpecialColumn(boolean specialColumn) {
        this.specialColumn = specialColumn;
    }

    public void setReloaded(boolean reloaded) {
        this.reloaded = reloaded;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setFromClip(boolean fromClip) {
        this.fromClip = fromClip;
    }

    public void setShop(boolean shop) {
        this.shop = shop;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public void setLocalList(boolean localList) {
        this.localList = localList;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void setHasSubTypeSwitcher(boolean hasSubTypeSwitcher) {
        this.hasSubTypeSwitcher = hasSubTypeSwitcher;
    }

    public void setUpdateUnreadWhenRefresh(boolean updateUnreadWhenRefresh) {
        this.updateUnreadWhenRefresh = updateUnreadWhenRefresh;
    }

    public void setMultiDataType(boolean multiDataType) {
        this.multiDataType = multiDataType;
    }

    public void setPageable(boolean pageable) {
        this.pageable = pageable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setHeaderEnabled(boolean headerEnabled) {
        this.headerEnabled = headerEnabled;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    public void setNeedHeader(boolean needHeader) {
        this.needHeader = needHeader;
    }

    public void setClipFeed(boolean clipFeed) {
        this.clipFeed = clipFeed;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public void setColumn(boolean column) {
        this.column = column;
    }

    public void setAppMeta(MainMeta appMeta) {
        this.appMeta = appMeta;
    }

    public void setCategoryMeta(ClipMeta categoryMeta) {
        this.categoryMeta = categoryMeta;
    }

    public void setPushVO(PushVO pushVO) {
        this.pushVO = pushVO;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setRefreshClipType(boolean refreshClipType) {
        this.refreshClipType = refreshClipType;
    }

    public void setStartType(int startType) {
        this.startType = startType;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public void setEntryType(int entryType) {
        this.entryType = entryType;
    }

    public void setPageLevel(int pageLevel) {
        this.pageLevel = pageLevel;
    }

    public String getTitle() {
        return title;
    }

    public String getClipId() {
        return clipId;
    }

    public int getShowType() {
        return showType;
    }

    public IReLoadableMainActivity.DataType getDataType() {
        return dataType;
    }

    public String getTag() {
        return tag;
    }

    /** The filter a clip feed is loaded with: the tag picked in the clip's tag filter. */
    @Override
    public String getTagInfoFilters() {
        // Never returns null: a null tag becomes the empty string.
        return tag != null ? tag : "";
    }

    public List<ClipMeta.Tag> getTags() {
        return tags;
    }

    public String getSelectedTag() {
        return selectedTag;
    }

    public String getFirstTag() {
        return firstTag;
    }

    public String getSort() {
        return sort;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public String getExtraParam() {
        return extraParam;
    }

    public String getUserId() {
        return userId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getUrl() {
        return url;
    }

    public PushVO getPushVO() {
        return pushVO;
    }

    public int getEntryType() {
        return entryType;
    }

    public int getPageLevel() {
        return pageLevel;
    }

    /**
     * Returns categoryId, the value that setCategoryId stores.
     */
    public String getSubClipId() {
        return categoryId;
    }

    /**
     * Returns subTags, which is null until setSubTags or prepare runs.
     */
    public List<ClipMeta.Tag> getChildTags() {
        return subTags;
    }

    public ClipMeta getClipMeta() {
        return categoryMeta;
    }

    public MainMeta getMainMeta() {
        return appMeta;
    }

    /**
     * Has the same effect as setSub.
     */
    public void setSubType(int sub) {
        this.sub = sub;
    }

    /** The name of the category a tag stands for: the tag itself, else the page's title. */
    public String getCateName(String tag) {
        // A null or empty tag falls back to title, which may itself be null. For example,
        // getCateName("") with title "News" gives "News".
        return tag != null && tag.length() > 0 ? tag : title;
    }

    /** Puts another feed on this page (see IReLoadableMainActivity.reloadMain). */
    public void update(String clipId, String tag, String title, IReLoadableMainActivity.DataType type, int showType,
            boolean shop, List<ClipMeta.Tag> tags, int sub, boolean lbs, Map<String, String> params) {
        // Each argument replaces its field as given, nulls included. The tag argument goes to
        // selectedTag, and showType also resets startType through setShowType. Fields not named
        // here, such as sort, tag and cached, keep their values.
        setClipId(clipId);
        setSelectedTag(tag);
        setTitle(title);
        setDataType(type);
        setShowType(showType);
        setShop(shop);
        setTags(tags);
        setSub(sub);
        setLbs(lbs);
        setParams(params);
    }

    public boolean isMain() {
        return main;
    }

    public boolean useSlidingMenu() {
        // The opposite of main: every page except the home page uses the sliding menu.
        return !main;
    }

    public boolean isInitShowSlide() {
        // Always false in this class.
        return false;
    }

    /** The clip shows only items near the user (lbs). */
    public boolean canAll() {
        // Returns lbs unchanged.
        return lbs;
    }

    /** The clip is a shop (column type 11). */
    public boolean hasNew() {
        // Returns shop unchanged.
        return shop;
    }

    public boolean isDisplay() {
        return display;
    }

    public int getSubType() {
        return sub;
    }

    public boolean isSubClip() {
        // Any nonzero sub counts, negative values included.
        return sub != 0;
    }

    public boolean isShowSort() {
        // True only for a non-null, non-empty sort, so an empty string hides sorting just as null
        // does.
        return sort != null && sort.length() > 0;
    }

    public boolean isQueryEnabled() {
        // The same rule applied to clipId: a null or empty clipId means no query.
        return clipId != null && clipId.length() > 0;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /** Makes the lists the page iterates over non-null. */
    public void prepare() {
        // Only null lists are replaced; existing lists, even empty ones, are kept. Call this
        // before code that iterates tags or subTags.
        if (tags == null) {
            tags = new ArrayList<>();
        }
        if (subTags == null) {
            subTags = new ArrayList<>();
        }
    }

    @Override
    public MainMeta clone() {
        try {
            // Object.clone copies the fields one by one, so lists, maps and nested metas stay
            // shared. Changing the contents of copy.tags also changes the original, while
            // assigning a new list to copy.tags does not.
            return (MainMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable; the AssertionError marks
            // the branch as impossible.
            throw new AssertionError(e);
        }
    }
}
