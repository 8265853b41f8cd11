/*
 * Shows a user's follow list and fans list as two pages of a ViewPager, with two tab labels and an
 * underline that slides between them. launch passes the user id in the intent, and onCreate reads
 * it along with an optional start page. It positions the underline in initTabIndicator, then
 * initViews builds or reuses the two page fragments, wires the tabs and the page listener, and
 * picks the labels by whether the id is the signed-in user's. currentPage is shared:
 * onPageSelected updates it while animating and recolouring, and onActivityResult reads it to
 * route results to the visible page.
 */
package com.dormevio.zhiyue.android.view.activity.chatting;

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

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import androidx.fragment.app.FragmentPagerAdapter;

import app.util.StringUtils;
import app.util.ThemeUtils;
import app.chatting.tasklist.MyFollowFragment;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class MyFollowActivity extends FrameActivity {

	public MyFollowFragment followFragment, fansFragment;
	public TextView followTab, fansTab;
	public ViewPager viewPager;
	public List<Fragment> fragments;
	public String userId;
	public View bottomLine;
	/**
	 * Only lineMarginLeft has an explicit initialiser; all four values are pixels set in
	 * initTabIndicator.
	 */
	public int lineWidth,lineMarginLeft = 0;
	/**
	 * Offsets are relative to the line's laid-out position, so tab0OffsetX stays 0 and tab1OffsetX
	 * is the distance to the second tab.
	 */
	public int tab0OffsetX,tab1OffsetX;
	/**
	 * Index of the selected page, 0 for follows and 1 for fans.
	 */
	public int currentPage = 0;

	/**
	 * Only userId is put in the intent, so onCreate finds no cur_item_position and opens on page
	 * 0.
	 */
	public static void launch(Activity from, String userId) {
		Intent intent = new Intent(from, MyFollowActivity.class);
		intent.putExtra("userId", userId);
		from.startActivity(intent);
	}

	@Override
	public void initStatusBar() {
		// Without dark status-bar font support the method returns early, leaving immersionBar
		// unassigned and the default status bar in place.
		if (!ImmersionBar.isSupportStatusBarDarkFont()){
			return;
		}
		(immersionBar = ImmersionBar.with(this))
				.statusBarColor(R.color.iOS7_l__district)
				.statusBarDarkFont(true)
				.init();
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Only the fragment on the visible page receives the result.
		if (currentPage == 0) {
			followFragment.onActivityResult(reqCode, resultCode, data);
		} else {
			fansFragment.onActivityResult(reqCode, resultCode, data);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(MyFollowActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_follow);
		initFrame(false);
		userId = getIntent().getStringExtra("userId");
		int curPosition = getIntent().getIntExtra("cur_item_position", 0);
		// This must run before the setCurrentItem below, because a page change fires
		// onPageSelected, which animates bottomLine using the offsets computed here.
		initTabIndicator();
		initViews();
		viewPager.setCurrentItem(curPosition);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	public final void initViews() {
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		fragments = new ArrayList<>();
		// After recreation the pager reuses the fragments restored under its tags, and a result
		// can arrive before it lays out, so the fields are taken from those.
		followFragment = restoredPage(0);
		if (followFragment == null)
			followFragment = MyFollowFragment.newInstance(userId, "0");
		fansFragment = restoredPage(1);
		if (fansFragment == null)
			fansFragment = MyFollowFragment.newInstance(userId, "1");
		// List order fixes the page positions that the adapter, the tabs and currentPage all rely
		// on.
		fragments.add(followFragment);
		fragments.add(fansFragment);

		followTab = (TextView) findViewById(R.id.tab_0);
		fansTab = (TextView) findViewById(R.id.tab_1);
		followTab.setOnClickListener(new TabClickListener(0));
		fansTab.setOnClickListener(new TabClickListener(1));

		viewPager.setAdapter(new FollowPagerAdapter(getSupportFragmentManager()));
		// The page listener is attached only after this call, so selecting page 0 here triggers no
		// animation.
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new PageChangeListener());

		if (StringUtils.nullSafeEquals(userId, ZhiyueApplication.getInstance().getZhiyueModel().getUserId())) {
			((TextView)findViewById(R.id.header_title)).setText(getString(R.string.shop_linkman));
			followTab.setText("我的关注");
			fansTab.setText("我的粉丝");
		} else {
			((TextView)findViewById(R.id.header_title)).setText("TA的联系人");
			followTab.setText("TA的关注");
			fansTab.setText("TA的粉丝");
		}
	}

	/** The page fragment FragmentPagerAdapter restored under its tag, or null. */
	private MyFollowFragment restoredPage(int position) {
		// FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so this
		// finds a page it restored after recreation.
		Fragment f = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
		// instanceof is false for null, so a missing fragment yields null and the caller creates a
		// new one.
		return f instanceof MyFollowFragment ? (MyFollowFragment) f : null;
	}

	@NBSInstrumented
	public class TabClickListener implements View.OnClickListener {
		public int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			NBSActionInstrumentation.onClickEventEnter(v, this);
			// ViewPager fires onPageSelected only when tabIndex differs from the current item.
			viewPager.setCurrentItem(tabIndex);
			NBSActionInstrumentation.onClickEventExit();
		}

	}

	public class FollowPagerAdapter extends FragmentPagerAdapter {

		public FollowPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// The adapter calls this only when no fragment is already registered under the page's
			// tag.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}
	}

	@Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MyFollowActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, MyFollowActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(MyFollowActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(MyFollowActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(MyFollowActivity.class.getName());
		super.onStop();
	}

	@NBSInstrumented
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int pageIndex) {
			NBSActionInstrumentation.onPageSelectedEnter(pageIndex, this);
			Animation mTabLineAnim = null;
			switch (pageIndex) {
			case 0:
				if (currentPage == 1) {
					// TranslateAnimation coordinates are relative to the view's layout position,
					// so the line moves from the first tab's offset to the second's.
					mTabLineAnim = new TranslateAnimation(tab1OffsetX, tab0OffsetX, 0, 0);
					followTab.setTextColor(getResources().getColor(ThemeUtils.themeResource(getActivity(), R.color.iOS7_d)));
					fansTab.setTextColor(getResources().getColor(ThemeUtils.themeResource(getActivity(), R.color.iOS7_b)));
				}
				break;
			case 1:
				if (currentPage == 0) {
					mTabLineAnim = new TranslateAnimation(tab0OffsetX, tab1OffsetX, 0, 0);
					followTab.setTextColor(getResources().getColor(ThemeUtils.themeResource(getActivity(), R.color.iOS7_b)));
					fansTab.setTextColor(getResources().getColor(ThemeUtils.themeResource(getActivity(), R.color.iOS7_d)));
				}
				break;
			}
			// Updated before the animation starts, so onActivityResult immediately routes results
			// to the new page.
			currentPage = pageIndex;
			// fillAfter keeps the line at its end offset, since the animation does not move the
			// view's layout position.
			mTabLineAnim.setFillAfter(true);
			mTabLineAnim.setDuration(200);
			bottomLine.startAnimation(mTabLineAnim);
			NBSActionInstrumentation.onPageSelectedExit();
		}

	}

	public final void initTabIndicator() {
		bottomLine = findViewById(R.id.iv_bottom_line);
		// Reads the width from layout params, so the layout must give the line a fixed size;
		// MATCH_PARENT or WRAP_CONTENT would give negative constants.
		lineWidth = bottomLine.getLayoutParams().width;

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;

		// The line sits centred under the first tab; tab1OffsetX is how far it moves to centre under the second.
		double itemWidth = screenWidth / 4.0d;
		lineMarginLeft = (int) (itemWidth-(lineWidth/2.0d));
		tab0OffsetX = 0;
		tab1OffsetX = (int) ((itemWidth*3)-(lineWidth/2.0d))-lineMarginLeft;

		// The params are copied into LinearLayout params, which matches the line's parent type;
		// setMargins then replaces any margins set in XML with just the left margin.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(bottomLine.getLayoutParams());
		params1.setMargins(lineMarginLeft, 0, 0, 0);
		bottomLine.setLayoutParams(params1);
	}



}
