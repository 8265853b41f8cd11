/*
 * Header view shown above the job list. It inflates its layout and wires the tabs add button and
 * the hot-category grid in initView, then fills itself from a HomeBvo in bindHomeData. initView
 * must run before any bind call, because every bind method writes to the views it caches, and
 * setListView must come before bindTopMenus receives a non-empty list. The add button sends
 * anonymous users to login, users without a complete resume to a completion dialog, and everyone
 * else to a category picker preloaded with their resume's categories. The hot grid shows at most
 * nine entries until expanded. Top-menu taps launch the hot-job list and submit a user-action log
 * entry.
 */
package welvivo.home.header;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.EiDataBean;
import com.dormevio.zhiyue.android.api.model.meta.EiSourceBean;
import com.dormevio.zhiyue.android.api.model.meta.EventInfoBean;
import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.CategorieBvo;
import com.dormevio.zhiyue.android.api.model.meta.welvivo.HomeBvo;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.dormevio.zhiyue.android.view.activity.article.topic.HorizontalScrollNormalListTagView;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.JobListSelectActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.WelvivoHotJobActivity;
import com.dormevio.zhiyue.android.view.activity.welvivo.seeker.CreationResumeActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.GridViewForEmbed;
import com.dormevio.zhiyue.android.view.widget.HorizontalSortView;
import com.dormevio.zhiyue.android.view.widget.UninterceptableViewPager;
import com.google.gson.Gson;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.comment.LinkJumper;
import app.filter.ImageLoader2;
import app.task.UserActionLogger;
import app.ui.widget.DialogHelper;
import app.util.AppLogger;
import app.util.DensityUtils;
import app.util.StringUtils;
import app.welvivo.message.WelvivoJobResumeFragment;
import welvivo.home.header.adapter.HotTypeAdapter;
import welvivo.home.header.pager.TopMenuPagerAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 职聘职位列表的头部视图
 */
@NBSInstrumented
public class JobListHeaderView extends WelvivoMainListHeaderBase implements View.OnClickListener {
    /**
     * Both bindTagFilters and bindTopMenus set this container's visibility. Within bindHomeData,
     * bindTopMenus runs second, so its setting wins whenever it gets past its early returns.
     */
    private LinearLayout topMenuContainer;
    //导航栏
    private UninterceptableViewPager navPager;
    //导航栏指示点
    private RelativeLayout navFooterContainer;
    private LinearLayout navFooter;
    //火爆职位相关
    private LinearLayout hotTypeLayout;
    private ImageView hotTypeIcon;
    private TextView hotTypeTitle;
    private GridViewForEmbed hotTypeGrid;
    //火爆职位点击查看更多
    private LinearLayout hotTypeShowLayout;
    private ImageView hotTypeShowIcon;
    private TextView hotToggleText;

    private ImageView tabsAddButton;
    private LoadMoreListView listView;

    /**
     * Rebuilt from scratch on each bindTagFilters call, in the filters' order.
     */
    private List<HorizontalSortView.SortItem> sortItems;
    private HomeBvo.HotTag hotTag;
    /**
     * 0 means collapsed, showing the first nine hot categories; 1 means expanded, showing all. A
     * rebind does not reset it.
     */
    private int hotTypeState = 0;

    /**
     * Stays null until bindHomeData. The add-button handler reads the resume URL and resume
     * categories from it and copes with null.
     */
    private HomeBvo homeData;
    /**
     * One list is reused and cleared on each add-button tap, so repeated taps never accumulate
     * entries.
     */
    private List<CategoryItemBean> selectedCategories;
    private HotTypeAdapter hotTypeAdapter;

    /**
     * Forwarded as the last argument when a top-menu tap launches WelvivoHotJobActivity.
     */
    private String filterId;
    /**
     * The list most recently bound, kept so that an equal list passed again skips rebuilding the
     * pager.
     */
    private List<HomeBvo.TopMenu> topMenus;

    public interface TopMenuClickListener {
        void onMenuClick(View view, HomeBvo.TopMenu topMenu);
    }

    public JobListHeaderView(Activity activity, String positionTag, WelvivoJobResumeFragment host) {
        super(activity, positionTag, host);
    }

    /**
     * Switches the label and arrow icon to match hotTypeState, then rebinds the grid so the shown
     * count follows the state.
     */
    private void updateHotTypeToggle() {
        if (hotTypeState == 0) {
            hotToggleText.setText("查看更多热门分类");
            hotTypeShowIcon.setImageResource(R.drawable.icon_welvivo_hot_arrows_down);
        } else {
            hotToggleText.setText("收起热门分类");
            hotTypeShowIcon.setImageResource(R.drawable.icon_welvivo_hot_arrows_up);
        }
        bindHotTypeGrid();
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public void setListView(LoadMoreListView listView) {
        this.listView = listView;
    }

    /**
     * An absent or empty filter tree hides the container and leaves sortItems untouched. Otherwise
     * each child becomes a sort item whose order is its position, starting at 0.
     */
    private void bindTagFilters(ClipTagFilterMeta tagFilters) {
        if (tagFilters == null || tagFilters.getChildren() == null || tagFilters.getChildren().size() == 0) {
            topMenuContainer.setVisibility(View.GONE);
            return;
        }
        topMenuContainer.setVisibility(View.VISIBLE);
        int index = 0;
        sortItems = new ArrayList<>();
        for (ClipTagFilterMeta tagFilter : tagFilters.getChildren()) {
            HorizontalSortView.SortItem sortItem = new HorizontalSortView.SortItem();
            sortItem.setSortOrder(index);
            sortItem.setId(tagFilter.getTagId());
            sortItem.setName(tagFilter.getName());
            sortItem.setIconUrl(tagFilter.getIcon());
            sortItems.add(sortItem);
            index++;
        }
    }

    @Override
    public void initView() {
        // Inflated with no parent. container and tabView are inherited fields that bindTabs uses
        // later.
        headerView = activity.getLayoutInflater().inflate(R.layout.layout_welvivo_job_list_header, null);
        topMenuContainer = (LinearLayout) headerView.findViewById(R.id.zjlh_hsv_sort_container);
        navPager = (UninterceptableViewPager) headerView.findViewById(R.id.zjlh_nav_grid_pager);
        navFooterContainer = (RelativeLayout)headerView.findViewById(R.id.zjlh_nav_footer_container);
        navFooter = (LinearLayout)headerView.findViewById(R.id.zjlh_nav_footer);
        container = (ViewGroup) headerView.findViewById(R.id.zmlhb_ll_tabs);
        tabView = (HorizontalScrollNormalListTagView) headerView.findViewById(R.id.zmlhb_nltv_multi);
        tabView.setMarginWidth(DensityUtils.dp2px(activity, 42));
        tabsAddButton = (ImageView) headerView.findViewById(R.id.zmlhb_iv_tabs_add);
        tabsAddButton.setOnClickListener(this);
        //热门分类相关
        hotTypeLayout = (LinearLayout) headerView.findViewById(R.id.zjlh_ll_hot_type);
        hotTypeIcon = (ImageView) headerView.findViewById(R.id.zjlh_iv_hot_type_icon);
        hotTypeTitle = (TextView) headerView.findViewById(R.id.zjlh_tv_hot_type_title);
        hotTypeGrid = (GridViewForEmbed) headerView.findViewById(R.id.zjlh_grid_hot_type_tags);
        // The adapter is created once here; later data reaches it only through setTags.
        hotTypeAdapter = new HotTypeAdapter(activity, positionTag);
        hotTypeGrid.setAdapter(hotTypeAdapter);
        //点击查看更多热门分类
        hotTypeShowLayout = (LinearLayout) headerView.findViewById(R.id.zjlh_ll_hot_type_show);
        hotTypeShowIcon = (ImageView) headerView.findViewById(R.id.zjlh_iv_hot_type_show_icon);
        hotToggleText = (TextView) headerView.findViewById(R.id.zjlh_tv_hot_type_show_title);
    }

    public void onShow() {
    }

    public void onHide() {
    }


    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Only the tabs add button is handled here; other ids fall through to the exit hook.
        if (view.getId() == R.id.zmlhb_iv_tabs_add) {
            if (model.isUserAnonymous()) {
                //未登录直接登录
                VipLoginActivity.startForResult(activity, 10091);
            } else {
                //判断是否已完善简历。
                if (model.getUser().getResume() < 1) {
                    // A resume value below 1 counts as incomplete. The dialog prefers the
                    // server-supplied resume URL and falls back to CreationResumeActivity with a
                    // request code.
                    DialogHelper.showResumeCompleteDialog(activity, "完善简历后，可查看更多火热职位。", new DialogHelper.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (homeData != null && StringUtils.hasText(homeData.getAddResumeUrl())) {
                                LinkJumper.jump(activity, new LinkBvo("url", homeData.getAddResumeUrl()));
                            } else {
                                CreationResumeActivity.launchForResult(activity, 10096);
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    //已完善简历，选择职位类别
                    if (selectedCategories == null) {
                        selectedCategories = new ArrayList<>();
                    }
                    selectedCategories.clear();
                    // Copies the resume's categories into CategoryItemBean entries, turning each
                    // numeric id into a String, so the picker opens with the current choices
                    // marked.
                    if (homeData != null && homeData.getResume() != null && homeData.getResume().getCategories() != null) {
                        for (int i = 0; i < homeData.getResume().getCategories().size(); i++) {
                            // Each element is cast to CategorieBvo, so the resume's category list
                            // must hold only that type.
                            CategorieBvo categorieBvo = (CategorieBvo) homeData.getResume().getCategories().get(i);
                            CategoryItemBean item = new CategoryItemBean();
                            item.setCategoryId(categorieBvo.getCategoryId() + "");
                            item.setName(categorieBvo.getName());
                            selectedCategories.add(item);
                        }
                    }
                    Intent intent = new Intent(host.getContext(), JobListSelectActivity.class);
                    intent.putExtra("request_select_type", 3);
                    // selectedCategories is always an ArrayList, which makes this Serializable
                    // cast hold.
                    intent.putExtra("request_selecteds", (Serializable) selectedCategories);
                    // Launched through the host, with request type 3 and request code 10993.
                    host.startActivityForResult(intent, 10993);
                }
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    private EventInfoBean eventInfo;
    private EiDataBean eiData;
    private EiSourceBean eiSource;

    /**
     * Replaces all three event beans, so no field from an earlier report leaks into the next one.
     */
    private void resetEventData() {
        if (eiData != null) {
            eiData = null;
        }
        eiData = new EiDataBean();
        if (eiSource != null) {
            eiSource = null;
        }
        eiSource = new EiSourceBean();
        if (eventInfo != null) {
            eventInfo = null;
        }
        eventInfo = new EventInfoBean();
    }

    /**
     * 火爆职位
     */
    private void bindHotTag(HomeBvo.HotTag hotTag) {
        // Hides the section on empty data and returns before assigning the field, so this.hotTag
        // still holds any earlier value.
        if (hotTag == null || hotTag.getChildren() == null || hotTag.getChildren().size() == 0) {
            hotTypeLayout.setVisibility(View.GONE);
            return;
        }
        this.hotTag = hotTag;
        hotTypeLayout.setVisibility(View.VISIBLE);
        if (StringUtils.hasText(this.hotTag.getIcon()))
            ImageLoader2.getInstance().displayImageFallbackDefault(this.hotTag.getIcon(), hotTypeIcon);
        if (StringUtils.hasText(this.hotTag.getName()))
            hotTypeTitle.setText(this.hotTag.getName());
        // Nine entries or fewer fit without collapsing. The toggle is hidden and the grid gets
        // 16dp margins on every side in its layout params.
        if (this.hotTag.getChildren().size() <= 9) {
            //不需要显示收起展开功能。
            hotTypeShowLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) hotTypeGrid.getLayoutParams();
            int padding = DensityUtils.dp2px(activity, 16);
            layoutParams.setMargins(padding, padding, padding, padding);

        } else {
            hotTypeShowLayout.setVisibility(View.VISIBLE);
            // Each tap flips hotTypeState between 0 and 1 and redraws; this listener is only
            // attached when there are more than nine children.
            hotTypeShowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    hotTypeState = hotTypeState == 0 ? 1 : 0;
                    updateHotTypeToggle();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        }
        bindHotTypeGrid();
    }

    /**
     * With 14 children: collapsed passes the first 9, and expanded passes all 14 as the original
     * list. With 7 children, all 7 are passed in either state. Any exception, such as a null
     * hotTag, is logged as a warning instead of being thrown.
     */
    private void bindHotTypeGrid() {
        try {
            List tags = new ArrayList<>();
            if (hotTypeState == 0 && hotTag.getChildren().size() > 9) {
                for (int i = 0; i < 9; i++) {
                    tags.add(hotTag.getChildren().get(i));
                }
            } else {
                tags = hotTag.getChildren();
            }
            hotTypeAdapter.setTags(tags);
        } catch (Exception e) {
            AppLogger.logWarning("WelvivoJobListHeaderView", "initHotTypeGrid error ", e);
        }
    }

    public void bindTopMenus(List<HomeBvo.TopMenu> topMenus) {
        // A null list returns at once and keeps the earlier pager and visibility.
        if (topMenus == null)
            return;
        //未改变则直接返回，不再重新绘制。
        if (this.topMenus != null && this.topMenus.equals(topMenus)) {
            return;
        }

        this.topMenus = topMenus;

        if (topMenus != null && topMenus.size() > 0) {
            // listView must already be set through setListView, or this dereference fails.
            navPager.setRequestEventView((ViewGroup) listView.getListView());
            // The adapter is given the pager, the dot footer, the menus and a click listener; no
            // reference to it is kept here.
            new TopMenuPagerAdapter(activity, navPager, navFooter, topMenus, new TopMenuClickListener() {
                @Override
                public void onMenuClick(View v, HomeBvo.TopMenu topMenu) {
                    WelvivoHotJobActivity.launchWithLbs(activity, positionTag, "0", topMenu.getType(), topMenu.getName(), filterId);
                    reportClipMenuClick(topMenu.getIndex(), topMenu.getName());
                }
            });
            topMenuContainer.setVisibility(View.VISIBLE);
        } else {
            topMenuContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 用户行为日志上报 - 置顶菜单点击
     */
    private void reportClipMenuClick(int position, String posName) {
        // Builds the event from fresh beans: the type goes on eventInfo, the tapped menu's index
        // and name plus fixed page, from and ce values go on the source, and positionTag is the
        // clip id. The whole object is serialised with Gson and committed through
        // UserActionLogger.
        resetEventData();
        eventInfo.setT("900033");
        eiSource.setPos(position + "");
        eiSource.setPosName(posName);
        eiSource.setPage("clipHome");
        eiSource.setFrom("home");
        eiSource.setCe("menu");
        eventInfo.setS(eiSource);
        eiData.setClipId(positionTag);
        eventInfo.setD(eiData);
        Gson gson = new Gson();
        new UserActionLogger().commitOriginLogWithType("1", "10020", NBSGsonInstrumentation.toJson(gson, eventInfo));
    }

    public void bindHomeData(HomeBvo homeData) {
        // A null payload is ignored and the header keeps its earlier content.
        if (homeData == null) {
            return;
        }
        this.homeData = homeData;
        bindTagFilters(homeData.getTagInfos());
        // Divide width is turned off before bindTabs fills the tab view.
        tabView.setDivideWidth(false);
        bindTabs(homeData);
        bindTopMenus(homeData.getTopMenu());
        bindHotTag(homeData.getHotTag());
    }
}
