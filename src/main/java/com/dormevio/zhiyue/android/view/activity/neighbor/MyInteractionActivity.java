/*
 * Shows the user's interactions in four tabs (评论, 点赞, 粉丝, @我). Each tab is a MyInteractionFragment
 * in a ViewPager2, with a tab bar above it whose titles carry count badges. onSetup reads the
 * "clip" and "linkId" extras, builds the views through initView and initTabs, and only then asks
 * the model for counts, so the pager, navigator and linkTabRequested already exist when the answer
 * comes. Counts from that request, or from an InteractionCountsEvent on the EventBus, go through
 * applyCounts to set the badges. Only the request result can also move the pager to the busiest
 * tab.
 */
package com.dormevio.zhiyue.android.view.activity.neighbor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.GetInteractionCounts;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderMessageMeta;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacedDetailActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;
import app.core.base.common.event.InteractionCountsEvent;
import app.util.DensityUtils;
import app.tracking.EventNameRegistry;
import app.tracking.EventReporter;
import app.interaction.ui.MyInteractionFragment;
import app.interaction.ui.InteractionPagerAdapter;
import app.interaction.ui.PagerIndicatorBinder;

import io.rong.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import org.json.JSONException;
import org.json.JSONObject;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * 我的互动
 */

@NBSInstrumented
public class MyInteractionActivity extends FrameActivityBase {

    /**
     * Assigned in initTabs; the count callback and the tab click listeners both use it, so
     * initTabs must run before either can fire.
     */
    public ViewPager2 contentsViewPager;
    /**
     * Holds the four fragments in the same order as titles, so index i names the same tab here, in
     * titles and in the count keys of applyCounts.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * The order of these titles fixes every tab index. getCount uses their length, but the linkId
     * range check (< 4) and applyCounts (four entries) are fixed at four.
     */
    public final String[] titles = {"评论", "点赞", "粉丝", "@我"};
    public ZhiyueModel model;
    public InteractionPagerAdapter pagerAdapter;
    /**
     * Value of the "clip" intent extra, or null if the extra is absent. It is handed to every
     * fragment and logged as from_id.
     */
    public String clip;
    public CommonNavigator navigator;
    /**
     * Tab index as a decimal string from the "linkId" extra, parsed in initTabs.
     */
    public String linkId;
    /**
     * Set only when linkId parses to a tab in 0..3. It stops the count result from moving the
     * pager away from the linked tab, and nothing resets it.
     */
    private boolean linkTabRequested;

    @Override
    public void initStatusBar() {
        (immersionBar = ImmersionBar.with(this))
                .statusBarDarkFont(true)
                .statusBarColor(R.color.white)
                .init();
    }

    /**
     * position must be a valid index into titles. If building the JSON throws, the stack trace is
     * printed and nothing is reported.
     */
    public final void sendTabClickLog(int position) {
        try {
            JSONObject sojObj = new JSONObject();
            sojObj.putOpt("page", "MUTUAL_PAGE");
            sojObj.putOpt("from_id", clip);
            sojObj.putOpt("sub_from_id", "我的互动");
            JSONObject detailObj = new JSONObject();
            JSONObject extParams = new JSONObject();
            extParams.putOpt("widget_type", "TOP_CHANNEL");
            extParams.putOpt("widget_name", titles[position]);
            detailObj.putOpt("widget_info", extParams);
            EventReporter.reportAction("SHQ_R_1626353625590", "CLICK_WIDGET", sojObj, detailObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initData() {
        //先加载各个Tab的红点数据
        loadInteractionCounts();
    }

    public void initView() {
        // The placeholder view takes the real status bar height only when a positive height comes
        // back; otherwise it keeps its layout height.
        int statusBarHeight = DensityUtils.getStatusBarHeight(getActivity());
        View safeArea = findViewById(R.id.v_state_bar);
        if (statusBarHeight > 0) {
            safeArea.getLayoutParams().height = statusBarHeight;
        }
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        initTabs();
    }

    /**
     * 加载各个Tab的红点数据
     */
    public final void loadInteractionCounts() {
        // On failure or null data nothing happens, so badges stay empty and the pager stays where
        // it is.
        model.getInteractionCounts(this, new ResponseCallback<GetInteractionCounts>() {
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                if (response.isSuccess() && response.getData() != null) {
                    GetInteractionCounts getInteractionCounts = (GetInteractionCounts) response.getData();
                    // Badges are refreshed first, then the pager jumps without animation to the
                    // busiest tab, unless a valid tab was chosen through linkId.
                    int maxIndex = applyCounts(getInteractionCounts);
                    if (!linkTabRequested) {
                        // If maxIndex differs from the current tab, this jump also fires
                        // onPageSelected and therefore logs a tab click.
                        contentsViewPager.setCurrentItem(maxIndex, false);
                    }
                }
            }

            @Override
            public Class<GetInteractionCounts> parserResultBean() {
                return GetInteractionCounts.class;
            }
        });
    }

    /**
     * 创建Tab标题
     */
    public final SimplePagerTitleView createTabTitleView(Context context, String title) {
        SimplePagerTitleView titleView = new SimplePagerTitleView(context);
        // Each title is a fixed 70dp wide, with gray for unselected and the same accent color the
        // indicator line uses for selected.
        titleView.setWidth(UIUtil.dip2px(context, 70.0));
        titleView.setText(title);
        titleView.setNormalColor(Color.parseColor("#666666"));
        titleView.setSelectedColor(Color.parseColor("#D66948"));
        return titleView;
    }

    /**
     *4个Tab对应的页面
     */
    public final void initTabs() {
        contentsViewPager = findViewById(R.id.my_contents_viewpager);
        MagicIndicator tabBar = findViewById(R.id.my_contents_tab);
        navigator = new CommonNavigator(this);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapLinePagerIndicator indicator = new WrapLinePagerIndicator(context);
                // Uses the same accent as the selected title color, in wrap-content mode.
                indicator.setColors(Color.parseColor("#D66948"));
                indicator.setMode(WrapLinePagerIndicator.MODE_WRAP_CONTENT);
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = createTabTitleView(context, titles[index]);
                simplePagerTitleView.setOnClickListener(v -> {
                    // Read before setCurrentItem, because afterwards it would always be true.
                    // Tapping the current tab logs here directly; tapping another tab logs through
                    // onPageSelected instead, so each tap logs once.
                    boolean alreadySelected = contentsViewPager.getCurrentItem() == index;
                    contentsViewPager.setCurrentItem(index, false);
                    // Tells the navigator right away that index is selected, so the tab bar marks
                    // it as soon as the page is switched.
                    navigator.onSelected(index, titles.length);
                    if (alreadySelected) {
                        sendTabClickLog(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                // The badge sits at the right edge of the title content, 8dp above its top.
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, 0));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, -UIUtil.dip2px(context, 8.0)));
                // don't cancel badge when tab selected
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }
        });
        tabBar.setNavigator(navigator);
        PagerIndicatorBinder.bind(tabBar, contentsViewPager);
        // The first argument picks the interaction type ("1" to "4" in title order), and clip is
        // passed through. clip must already be read from the intent.
        MyInteractionFragment pdgzFragment = new MyInteractionFragment("1", clip); //评论

        MyInteractionFragment xgFragment = new MyInteractionFragment("2", clip);  //点赞

        MyInteractionFragment thfxFragment = new MyInteractionFragment("3", clip);  //粉丝

        MyInteractionFragment syFragment = new MyInteractionFragment("4", clip); //@我

        fragments.add(pdgzFragment);
        fragments.add(xgFragment);
        fragments.add(thfxFragment);
        fragments.add(syFragment);
        // Built only once, over the shared fragments list.
        if (pagerAdapter == null) {
            pagerAdapter = new InteractionPagerAdapter(this, fragments);
        }
        contentsViewPager.setAdapter(pagerAdapter);

        // A limit of 3 pages on each side keeps all four pages alive, whichever tab is shown.
        contentsViewPager.setOffscreenPageLimit(3);
        contentsViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The instrumentation enter and exit calls bracket the click log for every page
                // change, whether it comes from a swipe, a tap or a programmatic jump.
                NBSActionInstrumentation.onPageSelectedEnter(position, this);
                sendTabClickLog(position);
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // For example, "2" becomes 2 and, 100 ms later, selects 粉丝 and sets the flag. "7" is out
        // of range and "abc" becomes -1; both are ignored, so the busiest-tab rule still applies.
        if (!TextUtils.isEmpty(linkId)) {
            int parsedPosition;
            try {
                parsedPosition = Integer.parseInt(linkId);
            } catch (NumberFormatException e) {
                parsedPosition = -1;
            }
            final int position = parsedPosition;
            if (position >= 0 && position < 4) {
                linkTabRequested = true;
                contentsViewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        contentsViewPager.setCurrentItem(position, false);
                    }
                }, 100);
            }
        }
    }

    /**
     * The title view must be a BadgePagerTitleView, or the cast throws; a null view is skipped.
     */
    public final void updateBadge(IPagerTitleView smartBadgeTabItem, int count) {
        if (smartBadgeTabItem == null) {
            return;
        }
        BadgePagerTitleView badgeTabItem = (BadgePagerTitleView) smartBadgeTabItem;
        if (badgeTabItem == null) {
            return;
        }
        // A zero count removes the badge after 700 ms. Any other count reuses the badge or
        // inflates one the first time it is needed.
        if (count == 0) {
            badgeTabItem.postDelayed(new Runnable() {
                @Override
                public void run() {
                    badgeTabItem.setBadgeView(null);
                }
            }, 700);
        } else {
            if (badgeTabItem.getBadgeView() == null) {
                // Inflated with no parent, so the badge container supplies its layout params.
                TextView view = (TextView) LayoutInflater.from(MyInteractionActivity.this).inflate(R.layout.interaction_count_badge_layout, null);
                badgeTabItem.setBadgeView(view);
            }
            ((TextView) badgeTabItem.getBadgeView()).setText(count > 99 ? "···" : String.valueOf(count));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent params) {
        super.onActivityResult(requestCode, resultCode, params);
        // Handles only request code 1 with RESULT_OK. When the returned data says the order was
        // confirmed, it marks that order confirmed in the current user's message manager.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (OrderPlacedDetailActivity.isOrderConfirmed(params)) {
                String orderId = OrderPlacedDetailActivity.getOrderId(params);

                // 设置该订单为已确认状态
                model.getMessageManagers()
                        .grabManager(model.getUserId())
                        .setOrderStatus(orderId, OrderMessageMeta.OrderStatus.confirmed);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the EventBus registration made in onSetup, after clearing the event
        // name registry.
        EventNameRegistry.clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ignores nulls and every type except InteractionCountsEvent carrying non-null counts. Such
     * events only refresh badges and never change the current tab.
     */
    public void onEventMainThread(Object object) {
        if (object == null) {
            return;
        }
        if (object instanceof InteractionCountsEvent) {
            InteractionCountsEvent events = (InteractionCountsEvent) object;
            GetInteractionCounts counts = events.getCounts();
            if(counts != null){
                applyCounts(counts);
            }
        }
    }

    /**
     * 应用返回数据
     *
     * @param counts 各Tab的互动数
     * @return 数量最多的Tab下标
     */
    public final int applyCounts(GetInteractionCounts counts) {
        // Keys 0 to 3 follow tab order. The strict > keeps the lower index on ties: counts 3, 5,
        // 5, 0 give 1, and all zeros give 0. navigator must already be set by initTabs.
        int maxIndex = 0;
        SparseIntArray map = new SparseIntArray();
        map.put(0, counts.getCommentCount());
        map.put(1, counts.getAgreeCount());
        map.put(2, counts.getFollowCount());
        map.put(3, counts.getAtCount());
        for (int i = 0; i < map.size(); i++) {
            updateBadge(navigator.getPagerTitleView(i), map.get(i));
            if (map.get(i) > map.get(maxIndex)) {
                maxIndex = i;
            }
        }
        return maxIndex;
    }

    @Override
    public void onSetup(Bundle savedInstanceState) {
        super.onSetup(savedInstanceState);
        setContentView(getLayoutId());
        // The guard prevents registering the same instance twice with the EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // model must be set before initData issues the count request.
        model = ZhiyueApplication.getInstance().getZhiyueModel();
        clip = getIntent().getStringExtra("clip");
        // Both extras are read before initView, because initTabs uses clip for the fragments and
        // parses linkId.
        linkId = getIntent().getStringExtra("linkId");
        // initView runs before initData so the navigator, pager and linkTabRequested exist before
        // the count response can arrive.
        initView();
        initData();
    }

    public int getLayoutId() {
        return R.layout.activity_my_contents;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The tracing hooks bracket the super call, and each lifecycle override below follows the
        // same pattern.
        NBSTraceEngine.startTracing(MyInteractionActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MyInteractionActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MyInteractionActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyInteractionActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MyInteractionActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MyInteractionActivity.class.getName());
        super.onStop();
    }
}
