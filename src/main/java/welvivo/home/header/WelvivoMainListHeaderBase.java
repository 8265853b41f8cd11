/*
 * Abstract base for a list header whose view a subclass builds, with a horizontal strip of sort
 * tabs. The constructor stores the activity and host fragment, looks up the application and its
 * model, then calls initView. bindTabs fills the tabs from a HomeBvo, or from three defaults, and
 * keeps the current choice in selectedIndex, selectedTitle and selectedSort. Selecting the "lbs"
 * tab is only accepted once location permission is held and the host has a location. Permission is
 * asked through a confirmation dialog, then XXPermissions, and the result goes to
 * LocationPermissionCallback.
 */
package welvivo.home.header;

import android.Manifest;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.article.topic.HorizontalScrollNormalListTagView;

import app.util.AppLogger;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.util.DensityUtils;
import app.welvivo.message.WelvivoJobResumeFragment;
import app.ui.widget.DialogHelper;
import com.hjq.permissions.XXPermissions;

import java.util.ArrayList;
import java.util.List;

public abstract class WelvivoMainListHeaderBase {
    public String positionTag = "";
    public Activity activity;
    public View headerView;
    public ViewGroup container;

    public String selectedSort = "";
    public int selectedIndex = 1;
    public String selectedTitle = "";
    public HorizontalScrollNormalListTagView tabView;
    public ArrayList<HorizontalScrollNormalListTagView.TabItem> tabItems = new ArrayList<>();
    public WelvivoJobResumeFragment host;
    public ZhiyueModel model;
    public ZhiyueApplication app;
    public TabSelectListener tabSelectListener;
    public WelvivoMainListHeaderBase(Activity activity, String viewTag, WelvivoJobResumeFragment host) {
        this.activity = activity;
        this.host = host;
        positionTag = viewTag;
        app = (ZhiyueApplication) activity.getApplication();
        model = app.getZhiyueModel();
        // initView runs inside the base constructor, so it runs before a subclass's field
        // initializers and constructor body; it must not depend on them.
        if (headerView == null) {
            initView();
        }
    }

    /**
     * bindTabs, getTabScrollX and restoreSelection use tabView without a null check, so tabView
     * has to be assigned before any of them is called.
     */
    public abstract void initView();
    /**
     * 申请定位权限
     */
    public final void requestLocationPermission() {
        // Only the confirm button requests permissions; cancel just logs.
        DialogHelper.showToggleDialog(activity, LayoutInflater.from(activity), "提示",
                "是用您的位置服务，为您精准推荐附近更近更好的职位", "立即开启", "取消", false,
                new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logInfo("WelvivoMainListHeaderBase","是");
                        // The request asks for coarse and fine location together. On a grant the
                        // callback starts locating but does not select the tab, so the user has to
                        // tap the nearby tab again.
                        XXPermissions request = XXPermissions.with(activity);
                        request.permission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
                        request.request(new LocationPermissionCallback(WelvivoMainListHeaderBase.this));
                    }
                }, new DialogHelper.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppLogger.logInfo("WelvivoMainListHeaderBase","否");
                    }
                });
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Read together with getSelectedIndex to save the strip's state, which restoreSelection puts
     * back.
     */
    public int getTabScrollX() {
        return tabView.getHorizontalScrollX();
    }

    public String getSelectedSort() {
        return selectedSort;
    }

    public View getHeaderView() {
        return headerView;
    }

    public void bindTabs(HomeBvo bvo) {

        // Cleared first so that binding again replaces the tabs instead of appending to them.
        tabItems.clear();

        List<HomeBvo.Tab> welvivoTabs = bvo.getTabs();

        // With no tab list from the server, index 1, sort "ding", is selected.
        if (welvivoTabs == null || welvivoTabs.size() == 0) {//默认情况下有三个tab:最新，推荐，附近。
            tabItems.add(new HorizontalScrollNormalListTagView.TabItem(0, "最新", "new"));
            tabItems.add(new HorizontalScrollNormalListTagView.TabItem(1, "推荐", "ding"));
            tabItems.add(new HorizontalScrollNormalListTagView.TabItem(2, "附近", "lbs"));

            selectedIndex = 1;
            selectedTitle = "推荐";
            selectedSort = "ding";

        } else {
            // defaultTab is matched against list positions. If it matches none (for example 5 with
            // two tabs), the three selected fields keep their earlier values: 1, "" and "" on the
            // first bind.
            int defaultTab = bvo.getDefaultTab();
            for (int i = 0; i < welvivoTabs.size(); i++) {
                HomeBvo.Tab welvivoTab = welvivoTabs.get(i);
                String title = welvivoTab.getTitle();
                String sort = welvivoTab.getSort();

                if (defaultTab == i) {
                    selectedIndex = i;
                    selectedTitle = title;
                    selectedSort = sort;
                }

                tabItems.add(new HorizontalScrollNormalListTagView.TabItem(i, title, sort));
            }
        }

        tabView.setVisibility(View.VISIBLE);
        tabView.setTextSize(15);
        tabView.setHeight(DensityUtils.dp2px(activity, 42.0F));
        tabView.setShowScrollHaveMore(false);
        tabView.setTabs(tabItems, selectedIndex);

        tabView.setCallback(new HorizontalScrollNormalListTagView.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index, String tag) {
                // The tab code, not the title, decides whether location is needed.
                if("lbs".equals(tabView.getTabCode(index))){//选中附近tab的情况
                    // checkLocationPermission also opens the permission dialog when it fails.
                    // Calling setSelect with the old index puts the highlight back, because the
                    // strip has already moved it.
                    if(!checkLocationPermission()){//如果没有定位权限，申请权限，不加载,还原原来的index.
                        tabView.setSelect(selectedIndex);
                        return;
                    }else{//有权限了。如果位置还没有获取到，不加载.还原原来的index.
                        // Permission alone is not enough: until the host has a non-blank location,
                        // the tap is reverted and a toast is shown.
                        if(StringUtils.isBlank(host.getLocation())){
                            tabView.setSelect(selectedIndex);
                            ToastUtils2.showCenteredText(activity,"位置信息获取中");
                            return;
                        }
                    }
                }

                // Index, title and sort all follow the tapped tab.
                selectedIndex = index;
                selectedTitle = tag;
                selectedSort = tabView.getTabCode(index);

                // The listener is told only after a tap is accepted, and it gets the strip's
                // current scroll offset.
                if(tabSelectListener != null){
                    tabSelectListener.onTabSelected(tabView,index,tag,tabView.getHorizontalScrollX());
                }

            }
        });
    }

    /**
     * Returns true when either coarse or fine location is granted. When neither is, it opens the
     * request dialog as a side effect and returns false.
     */
    public boolean checkLocationPermission() {
        if (!XXPermissions.isHasPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) && !XXPermissions.isHasPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationPermission();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Only selectedIndex is updated here; selectedSort and selectedTitle keep their previous
     * values.
     */
    public void restoreSelection(int selectIndex,int scrollX){
        selectedIndex = selectIndex;
        tabView.setSelect(selectIndex);
        tabView.setHorizontalScrollX(scrollX);
    }

    public void setTabSelectListener(TabSelectListener tabSelectListener){
        this.tabSelectListener = tabSelectListener;
    }

    public interface TabSelectListener {
        void onTabSelected(HorizontalScrollNormalListTagView tabView,int index,String tabName,int tabScrollX);
    }

}
