/*
 * Shows two like lists for one user in a two-page ViewPager: page 0 uses code "0" (who liked the
 * user) and page 1 uses code "1" (whom the user liked). initContentView reads the user id and an
 * optional starting page, and initIndicator places the underline. initTabs then builds the
 * fragments, tabs and adapter, and the pager jumps to the starting page. Tab clicks move the
 * pager, and the page-change listener slides the underline between two precomputed offsets, swaps
 * the tab colours and keeps currentPage in step. The remaining lifecycle overrides add
 * instrumentation around the superclass calls.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.util.StringUtils;
import app.util.ThemeUtils;
import app.grab.ui.UserAgreeFragment;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ProfileUserAgreeActivity extends FrameActivity {

    public UserAgreeFragment likedMeFragment;
    public UserAgreeFragment myLikesFragment;

    public String userId;
    public ViewPager viewPager;

    /**
     * Pages in index order. The adapter and the tab indices 0 and 1 depend on likedMeFragment at 0
     * and myLikesFragment at 1.
     */
    public List<Fragment> fragments;
    public TextView tabLikedMe;
    public TextView tabMyLikes;
    public View indicatorLine;

    /**
     * Pixel geometry set by initIndicator. lineOffset is the left margin that centres the line
     * under the first tab, and firstOffset and secondOffset are translations relative to that
     * margin for pages 0 and 1.
     */
    public int lineWidth;
    public int lineOffset = 0;
    public int firstOffset;
    public int secondOffset;
    /**
     * Last selected page. onPageSelected compares the new index against it to choose the slide
     * direction.
     */
    public int currentPage = 0;


    /**
     * Reads the outer fragments list, so initTabs must fill that list before the adapter is set.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    public final void initTabs() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        fragments = new ArrayList<Fragment>();
        likedMeFragment = UserAgreeFragment.newInstance(userId, "0");
        myLikesFragment = UserAgreeFragment.newInstance(userId, "1");

        fragments.add(likedMeFragment);
        fragments.add(myLikesFragment);

        tabLikedMe = (TextView) findViewById(R.id.tab_0);
        tabMyLikes = (TextView) findViewById(R.id.tab_1);
        tabLikedMe.setOnClickListener(new TabClickListener(0));
        tabMyLikes.setOnClickListener(new TabClickListener(1));


        // The listener is attached after setCurrentItem(0), so no callback fires for that call.
        // Only the later jump to a non-zero start page in initContentView reaches onPageSelected.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.setCurrentItem(0);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // Compares against the signed-in user's id. Only the tab labels differ between the
        // branches, because the header title is the same in both.
        if (StringUtils.nullSafeEquals(userId, ZhiyueApplication.getInstance().getZhiyueModel().getUserId())) {
            ((TextView) findViewById(R.id.header_title)).setText("点赞列表");
            tabLikedMe.setText("谁赞过我");
            tabMyLikes.setText("我赞过谁");
        } else {
            ((TextView) findViewById(R.id.header_title)).setText("点赞列表");
            tabLikedMe.setText("谁赞过TA");
            tabMyLikes.setText("TA赞过谁");
        }

    }

    public final void initIndicator() {
        indicatorLine = findViewById(R.id.iv_bottom_line);
        lineWidth = indicatorLine.getLayoutParams().width;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager()
                .getDefaultDisplay()
                .getMetrics(dm);

        int screenWidth = dm.widthPixels;
        // Worked example: with screenWidth 1080 and lineWidth 60, lineOffset = 270 - 30 = 240 and
        // secondOffset = (810 - 30) - 240 = 540. The line therefore starts centred at 270 and
        // slides to be centred at 810.
        lineOffset = (int) (screenWidth / 4.0 - lineWidth / 2.0);
        firstOffset = 0;
        secondOffset = (int) ((screenWidth * 3) / 4.0 - lineWidth / 2.0) - lineOffset;

        // The new params keep the size from the layout and add only the left margin lineOffset.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(indicatorLine.getLayoutParams());
        lp.setMargins(lineOffset, 0, 0, 0);
        indicatorLine.setLayoutParams(lp);

    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.my_follow);

        setSlideEnabled(false);

        userId = getIntent().getStringExtra("userId");


        // Falls back to page 0 when the extra is absent, as it is for launches through start().
        int selectedItem = getIntent().getIntExtra("cur_item_position", 0);
        // The indicator offsets are computed before the tabs and listener exist, so any page
        // change can use them.
        initIndicator();
        initTabs();
        viewPager.setCurrentItem(selectedItem);

    }

    @NBSInstrumented
    public class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * The translations are relative to the fixed margin, so moving from 1 to 0 animates from
         * secondOffset back to 0. The selected tab gets the themed colour iOS7_b and the other tab
         * gets iOS7_d.
         */
        @Override
        public void onPageSelected(int index) {
            NBSActionInstrumentation.onPageSelectedEnter(index, this);

            Animation animation = null;
            switch (index) {
                case 0:
                    // 页面一被选中
                    if (currentPage == 1) {
                        animation = new TranslateAnimation(secondOffset, firstOffset, 0, 0);
                        tabLikedMe.setTextColor(getResources().getColor(ThemeUtils.themeResource(getActivity(), R.color.iOS7_b)));
                        tabMyLikes.setTextColor(getResources().getColor(ThemeUtils.themeResource(getActivity(), R.color.iOS7_d)));
                    }
                    break;
                case 1:
                    // 页面二被选中
                    if (currentPage == 0) {
                        animation = new TranslateAnimation(firstOffset, secondOffset, 0, 0);
                        tabLikedMe.setTextColor(getResources().getColor(ThemeUtils.themeResource(getActivity(), R.color.iOS7_d)));
                        tabMyLikes.setTextColor(getResources().getColor(ThemeUtils.themeResource(getActivity(), R.color.iOS7_b)));
                    }
                    break;
                default:
                    break;
            }
            // Stored before the animation starts, so the next selection compares against this
            // page.
            currentPage = index;
            // The margin never moves, so the line only stays at the end offset because of
            // setFillAfter.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(200);
            indicatorLine.startAnimation(animation);
            NBSActionInstrumentation.onPageSelectedExit();
        }

    }

    @NBSInstrumented
    public class TabClickListener implements View.OnClickListener {
        public int tabIndex = 0;

        public TabClickListener(int index) {
            tabIndex = index;
        }

        @Override
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            // setCurrentItem fires onPageSelected when the index changes, so clicks follow the
            // same animation path as swipes.
            viewPager.setCurrentItem(tabIndex);
            NBSActionInstrumentation.onClickEventExit();
        }

    }

    /**
     * Passes only the user id, so the pager opens on page 0.
     */
    public static void start(Activity activity, String userId) {
        Intent intent = new Intent(activity, ProfileUserAgreeActivity.class);
        intent.putExtra("userId", userId);
        activity.startActivity(intent);
    }


    /**
     * Only wraps the superclass call with tracing. The layout, tabs and indicator are set up in
     * initContentView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ProfileUserAgreeActivity.class.getName());
        super.onCreate(savedInstanceState);

        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ProfileUserAgreeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ProfileUserAgreeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ProfileUserAgreeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ProfileUserAgreeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ProfileUserAgreeActivity.class.getName());
        super.onStop();
    }
}
