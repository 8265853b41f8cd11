/*
 * Shows a paged list of one user's tickets, plus a bottom button that appears only when a
 * corporate profile loads. initContent binds the views, reads the "user" extra, sets up
 * pull-to-refresh and the back button, then calls loadTicketList(true), and onResume calls it
 * again. loadTicketList clears the adapter on a refresh and fetches 20 items from nextCursor in a
 * background task. It then merges them into tickets, pushes the whole list to the adapter, and
 * turns on load-more when the server reports a next cursor. Every loadTicketList call also starts
 * loadCorporateProfile, which shows or hides the bottom button.
 */
package com.dormevio.zhiyue.android.view.activity.homepage;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicketList;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketCreateActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.guanquan.R;
import com.gyf.immersionbar.ImmersionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import app.home.adapter.TicketAdapter;
import app.task.CorporateProfileLoader;
import app.task.ImageUploadTask2;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class HomePageTicketListActivity extends FrameActivityBase{
	
	/**
	 * Set to this activity in initContent; the footer views added to and removed from the list are
	 * obtained through it.
	 */
	private FrameActivityBase hostActivity;
	@BindView(R.id.btn_back)
	FrameLayout btnBack;

	@BindView(R.id.home_page_ticket_list)
    LoadMoreListView homePageTicketList; // 列表页面

	private TicketAdapter ticketAdapter; // 适配器
	/**
	 * Rows shown so far: a refresh replaces it with the returned list, a load-more appends to it,
	 * and the whole list goes to the adapter each time.
	 */
	private List<MyTicket> tickets; // 数据

	private ZhiyueModel zhiyueModel;

	private ZhiyueApplication application;

	private User user;
	/**
	 * Stays null when the intent has no "user" extra; it is passed unchanged to both the ticket
	 * request and the profile request.
	 */
	private String userId;

	/**
	 * True only when the intent carried a user whose id the model reports as the signed-in user;
	 * otherwise false.
	 */
	private boolean isSelf;

	@BindView(R.id.text_btn_bottom)
	TextView textBtnBottom;
	@BindView(R.id.fl_bottom_button)
	FrameLayout flBottomButton;

	/**
	 * 设置状态栏颜色
	 */
	@Override
	public void initStatusBar() {
		// On devices that cannot show dark status-bar text, the bar keeps its default style.
		if (!ImmersionBar.isSupportStatusBarDarkFont()) {
		    return;
		}
		(immersionBar = ImmersionBar.with(this))
				.statusBarColor("#FFFFFF")
				.statusBarDarkFont(true)
				.init();
		
	}


	@Override
	public void finish() {
		super.finish();
	}

	private void initView() {
		// The adapter starts empty, and rows arrive only through updateTickets once a load
		// finishes.
		ticketAdapter = new TicketAdapter(getActivity(), new ArrayList<MyTicket>(), isSelf);
		this.homePageTicketList.setAdapter(ticketAdapter);
		// For a user flagged by getCodeBlackList, pull-to-refresh is disabled and the empty state
		// is shown, and no refresh listener is attached.
		if ((isSelf || this.user != null) && this.user.getCodeBlackList()) {
			homePageTicketList.setMode(PullToRefreshBase.Mode.DISABLED);
			showNoData("");
		}else {
			homePageTicketList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// A pull that arrives while the list already reports a refresh only closes any
					// pending load-more; it does not start a second request.
					if (!isRefreshing()) {
						loadTicketList(true);
					} else {
						finishLoadMoreNow();
					}
				}
			});
		}

		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * Clears the ticket list, called before refreshing data.
	 */
	public void clearAdapter() {
		ticketAdapter.clear();
	}

	/**
	 * Finishes load more
	 */
	private void finishLoadMoreNow() {
		finishLoadMore();
	}

	/**
	 * Finishes load more
	 */
	private void finishLoadMore() {
		// onLoadMoreComplete is called only while the list is loading more, so calling this after
		// a refresh leaves the list untouched.
		if (isLoadingMore())
			this.homePageTicketList.onLoadMoreComplete();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(HomePageTicketListActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(HomePageTicketListActivity.class.getName());
		super.onResume();
		// Page one reloads on every resume, so tickets made on the screen opened from the bottom
		// button appear on return.
		loadTicketList(true);
		NBSAppInstrumentation.activityResumeEndIns();
	}

	private boolean isRefreshing() {
		return this.homePageTicketList.isRefreshing();
	}

	private boolean isLoadingMore() {
		return this.homePageTicketList.isLoadingMore();
	}

	private void loadCorporateProfile() {
		Activity activity = getActivity();
		Location location = getLastLocation(activity);
		String LbsParam = "";

		if (location != null) {
			// Longitude comes before latitude, e.g. "120.1,30.2".
			LbsParam = Double.toString(location.getLongitude()) + "," + Double.toString(location.getLatitude());
			AppLogger.logVerbose("HomePageTicketListActivity", "loadCorporateProfile GPS_PROVIDER "
					+ " lbs: " + LbsParam);
		}

		CorporateProfileLoader mCorporateProfileLoader = new CorporateProfileLoader(zhiyueModel, userId, LbsParam);
		mCorporateProfileLoader.setCallback(new CorporateProfileLoader.CorporateProfileCallback() {

			@Override
			public void onBeginLoad() {

			}

			@Override
			public void onLoaded(Exception ex, final VoCorporateProfile corporateProfile) {

				// A failed or empty profile, or one without a corporate entry, hides the bottom
				// button.
				if (ex != null || corporateProfile == null) {
					flBottomButton.setVisibility(View.GONE);
					return;
				}

				if (corporateProfile.getCorporate() == null) {
					flBottomButton.setVisibility(View.GONE);
					return;
				}

				// The button is not wired when the activity is gone or closing, because this
				// callback can arrive after the screen has left.
				if (getActivity() == null || getActivity().isDestroyed() || getActivity().isFinishing()) {
					return;
				}

				flBottomButton.setVisibility(View.VISIBLE);

				textBtnBottom.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						NBSActionInstrumentation.onClickEventEnter(view, this);
						// Opens ticket creation for a result with request code 1099 and passes
						// along the loaded profile.
						TicketCreateActivity.startActivityForResult(getActivity(), 1099,
								2, corporateProfile);
						NBSActionInstrumentation.onClickEventExit();
					}
				});
			}
		});
		mCorporateProfileLoader.execute();
	}

	public void loadTicketList(final boolean refresh) {
		if (refresh) {
			// Clearing first leaves the list empty while page one is fetched.
			clearAdapter();
		}

		(new ImageUploadTask2<MyTicketList>() {

			@Override
			public void query(ImageUploadResult holder) throws Exception {
				if (refresh) {
					// The reset runs inside the task, just before the request, so a refresh always
					// starts again from cursor 0.
					nextCursor = 0;
				}
				// Asks for 20 tickets after nextCursor for this user; count falls back to 0 when
				// the reply or its items are null.
				holder.data = zhiyueModel.corporateTicketsList((long)nextCursor, 20, userId);
				if (holder.data != null && holder.data.getItems() != null) {
					holder.count = holder.data.getItems().size();
				} else {
					holder.count = 0;
				}
				// The server's next cursor becomes the start point of the following load-more; a
				// null reply resets it to 0.
				nextCursor = (holder.data != null) ? holder.data.getLongNext() : 0;
			}
		}).setCallback(new QueryTask.QueryCallback<MyTicketList>() {

			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception ex, MyTicketList dataList, int count) {
				try {
					// Ends the loading-more state first, so the list accepts the next load
					// whichever branch returns below.
					finishLoadMore();
					// If the list carries any footer, the one returned by getFooterView("-") is
					// removed before the new result is drawn.
					if (((ListView) homePageTicketList.getRefreshableView()).getFooterViewsCount() > 0) {
						((ListView) homePageTicketList.getRefreshableView())
								.removeFooterView(hostActivity.getFooterView("-"));
					}
					// On load-more, an error or an empty page changes nothing. On refresh, a
					// missing or empty list shows the empty text and adds the empty-state footer.
					// An error that still came with items returns without touching the list.
					if (ex != null || dataList == null || dataList.getItems() == null || dataList.getItems().size() <= 0) {
						if (!refresh) {
							return;
						}

						if (dataList == null || dataList.getItems() == null || dataList.getItems().size() <= 0) {
							showNoData("");
							((ListView) homePageTicketList.getRefreshableView())
									.addFooterView(hostActivity.getEmptyFooterView("这里什么都没有～"));
							return;
						}
						return;
					}

					// Example: a refresh returning 20 items makes tickets exactly those 20, and a
					// following load-more of 5 grows it to 25.
					if (refresh) {
						if (tickets != null) {
							tickets.clear();
						}
						tickets = dataList.getItems();
					} else {
						if (tickets == null) {
							tickets = new ArrayList<MyTicket>();
						}
						tickets.addAll(dataList.getItems());
					}

					updateTickets(tickets);

					boolean hasCorporate = false;
					if (dataList.getItems() != null && dataList.getItems().size() > 0) {
						hasCorporate = true;
					}
      
					// A next cursor above 0, e.g. 40, turns on load-more; 0 or less ends paging.
					boolean more = dataList.getLongNext() > 0;
					if (!hasCorporate) {
						showNoData("");
						((ListView) homePageTicketList.getRefreshableView())
								.addFooterView(hostActivity.getEmptyFooterView("这里什么都没有～"));
					} else {
						setupLoadMore(more);
					}

				} catch (Exception e) {
					// Any exception while updating the list is logged here and does not propagate
					// out of the callback.
					AppLogger.logWarning("HomePageTicketListActivity",
							"loadTicketList handle error : ", e);
				}
			}
		}).execute();
		// The profile reloads on every call, including load-more and each resume.
		loadCorporateProfile();
	}

	/**
	 * Held per instance, so each screen keeps its own cursor.
	 */
	private long 						nextCursor = 0;
	
	public void setupLoadMore(boolean more) {
		if (more) {
			this.homePageTicketList.setMore(new LoadMoreListView.LoadMoreCallback() {

				@Override
				public boolean onLoadMore() {
					// The next page starts only when neither a refresh nor a load-more is running;
					// otherwise this returns false.
					if (!isRefreshing() && !isLoadingMore()) {
						loadTicketList(false);
						return true;
					}

					return false;
				}
			});
			return;
		}

		// The no-more-data marker is set only when the adapter already holds rows, so an empty
		// list keeps its empty state.
		if (ticketAdapter == null || ticketAdapter.getCount() <= 0) {
			return;
		}

		this.homePageTicketList.setNoMoreData();
	}

	/**
	 * 刷新数据
	 */
	public void updateTickets(List<MyTicket> tickets) {
		ticketAdapter.replaceTickets(tickets);
	}

	/**
	 * 没有数据的时候显示的文字
	 */
	public void showNoData(String text) {
		// The text is set before the list switches into its no-data state.
		homePageTicketList.setNoDataText(text);
		homePageTicketList.setNoData();
	}

	@Override
	public void initContent(Bundle savedInstanceState) {
		super.initContent(savedInstanceState);
		// 设置主题
		this.setTheme(R.style.app_theme);
		setContentView(R.layout.home_page_ticket_layout);
		ButterKnife.bind(this);
		this.textBtnBottom.setVisibility(View.VISIBLE);

		this.hostActivity = this;

		this.application = (ZhiyueApplication) getActivity().getApplication();
		this.zhiyueModel = application.getZhiyueModel();

		Intent intent = getIntent();
		// Reads the user from the "user" extra; userId and isSelf are set only when that extra is
		// present.
		this.user = (User) intent.getSerializableExtra("user");
		if (this.user != null) {
			this.userId = this.user.getId();
			isSelf = this.zhiyueModel.isMe(this.user.getId());
		}

		this.initHeader();

		// Must come after ButterKnife.bind, because initView uses the bound list and back button.
		initView();

		loadTicketList(true);
	}

	public static Location getLastLocation(android.app.Activity act){
		return null;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,
				HomePageTicketListActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onRestart() {
		NBSAppInstrumentation
				.activityRestartBeginIns(HomePageTicketListActivity.class
						.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}
	
	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(HomePageTicketListActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}
	
	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(HomePageTicketListActivity.class.getName());
		super.onStop();
	}
}
