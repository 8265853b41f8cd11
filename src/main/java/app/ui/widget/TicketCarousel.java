/*
 * Shows recommended tickets in a vertical pager that advances on a timer. The constructor records
 * the last known position as "longitude,latitude", builds the pager and starts loadRecommend. Its
 * callback passes the result to bindRecommend, which fills the adapter, starts the timer and logs
 * an impression carrying all ticket ids. Scrolling is driven by one Runnable reposted on a Handler
 * every intervalMillis. It is cancelled on touch-down or pause and rescheduled on touch-up or
 * resume. The adapter reports a huge page count and maps each page to a ticket by modulo, so
 * paging keeps moving forward through a repeating list.
 */
package app.ui.widget;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.corporate.header.CorporateHomeLoadController;
import app.task.ImageUploadTask2;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.StringUtils;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketPopupDetailsActivity;
import com.dormevio.zhiyue.android.view.widget.VerticalViewPage;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class TicketCarousel {

	private Activity activity;
	private ViewGroup container;
	private final ZhiyueApplication application;
	private ZhiyueModel model;
	private VerticalViewPage pager;
	private TicketPagerAdapter adapter;

	/**
	 * Stays empty when no last known location exists; it is sent as-is with the recommend request.
	 */
	private String location = "";

	/**
	 * Created lazily by scheduleAutoScroll and null until the first schedule, which is why pause
	 * and the touch handler check it for null.
	 */
	public Handler handler;
	/**
	 * The page the timer last moved to, compared with the pager's current item to notice when the
	 * page changed some other way.
	 */
	private int currentPage = 0;
	/**
	 * Reposts itself after each tick. removeCallbacks before each post keeps at most one copy
	 * pending.
	 */
	public Runnable scrollTask;
	private boolean userTouching = false;
	/**
	 * Set by pause and cleared by resume; while it is true, scheduleAutoScroll posts nothing.
	 */
	private boolean paused = false;

	/**
	 * 自动滚动间隔。intervalMillis &lt;= 0 表示不启用自动滚动。
	 */
	private int intervalMillis = 2500;
	/**
	 * 统计展现
	 */
	private String ticketIds = "";

	public TicketCarousel(Activity activity, ViewGroup container) {
		this.activity = activity;
		this.container = container;
		application = ZhiyueApplication.getInstance();
		model = application.getZhiyueModel();
		Location lastKnownLocation = CorporateHomeLoadController.getLastKnownLocation(activity);
		if (lastKnownLocation != null) {
			// Longitude comes first, so 116.4 and 39.9 give "116.4,39.9".
			location = Double.toString(lastKnownLocation.getLongitude()) + "," + Double.toString(lastKnownLocation.getLatitude());
			AppLogger.logVerbose("TicketCarouselController", "getLastKnownLocation  lbs: " + location);
		}
		// Runs last so the location is already set when loadRecommend sends it.
		initViews();
	}

	/**
	 * Expects a one-character currency symbol first and at least one character overall. For
	 * "¥12.50", the symbol [0,1) and the fraction [3,6) are drawn at 0.6 size and "12" at [1,3) in
	 * bold. Without a point, everything after the symbol is bold.
	 */
	public static SpannableString formatPriceSpan(String priceString) {
		SpannableString spanString = new SpannableString(priceString);
		spanString.setSpan(new RelativeSizeSpan(0.6f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //人民币符号字体缩小
		if (priceString.contains(".")) {
			spanString.setSpan(new RelativeSizeSpan(0.6f), priceString.indexOf("."), priceString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //设置小数点后的数字缩小
			spanString.setSpan(new StyleSpan(Typeface.BOLD), 1, priceString.indexOf("."),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置小数点前的数字加粗
		} else {
			spanString.setSpan(new StyleSpan(Typeface.BOLD), 1, priceString.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置数字加粗
		}
		return spanString;
	}

	public void initViews() {
		pager = (VerticalViewPage) container.findViewById(R.id.vvp_tickets);
		adapter = new TicketPagerAdapter();
		// Keeps two pages on each side alive, so the next ticket is already built when the timer
		// pages to it.
		pager.setOffscreenPageLimit(2);
		pager.setScrollable(false);
		pager.setAdapter(adapter);
		pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				NBSActionInstrumentation.onPageSelectedEnter(position, this);
				NBSActionInstrumentation.onPageSelectedExit();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		pager.setOnTouchListener(new VerticalViewPage.OnPageTouchListener() {
			@Override
			public void onPageTouch(int flag) {
				// Touch-down cancels the pending tick and touch-up schedules a full new interval,
				// so the timer does not turn the page during a touch.
				if (flag == MotionEvent.ACTION_DOWN) {
					if (handler != null && scrollTask != null) {
						handler.removeCallbacks(scrollTask);
					}
				} else if (flag == MotionEvent.ACTION_UP) {
					scheduleAutoScroll();
				}
			}
		});
		// Stretches each page change to 1000 ms.
		ViewPagerScroller scroller = new ViewPagerScroller(activity);
		scroller.setScrollDuration(1000);
		scroller.attachTo(pager);

		loadRecommend();
	}

	/**
	 * 定义获取轮播数据方法
	 */
	private void loadRecommend() {
		AppLogger.logVerbose("TicketCarouselController", "loadTicketRecommend start");
		new ImageUploadTask2<TicketRecommend>() {
			@Override
			public void query(ImageUploadTask2<TicketRecommend>.ImageUploadResult tr) throws Exception {
				// The arguments 2 and 0 are passed as given. The count falls back to 0 when the
				// result or its ticket list is null.
				final TicketRecommend result = model.ticketRecommend(2, location, 0);
				tr.data = result;
				if (result != null && result.getTickets() != null) {
					tr.count = result.getTickets().size();
				} else {
					tr.count = 0;
				}
			}
		}.setCallback(new QueryTask.QueryCallback<TicketRecommend>() {
			@Override
			public void onBegin() {
			}

			@Override
			public void handle(Exception ex, final TicketRecommend tiCarousel, int count) {
				// A failed or null response leaves the carousel unbound and the timer unscheduled.
				if (ex != null || tiCarousel == null) {
					AppLogger.logWarning("TicketCarouselController", "ticketRecommend error : ", ex);
					return;
				}
				bindRecommend(tiCarousel);
			}
		}).execute();
	}

	public void pause() {
		// pause, resume and scheduleAutoScroll all lock this instance, so the paused flag and the
		// pending task change together.
		synchronized (this) {
			paused = true;
			if (handler != null && scrollTask != null) {
				handler.removeCallbacks(scrollTask);
			}
		}
	}

	public void resume() {
		synchronized (this) {
			paused = false;
			// Resuming waits a full interval before the next page.
			scheduleAutoScroll();
		}
	}

	private void scheduleAutoScroll() {
		synchronized (this) {
			// With intervalMillis at 0 or below, or while paused, nothing is posted.
			if (intervalMillis <= 0 || paused) {
				return;
			}
			if (handler == null) {
				handler = new Handler();
			}
			if (scrollTask == null) {
				scrollTask = new Runnable() {
					public void run() {
						if (adapter != null && pager != null) {
							if (adapter.getCount() > 0) {
								int currentItem = pager.getCurrentItem();
								// Advances only when the pager still shows the page the timer last
								// set. With currentPage 3 and item 3 it moves to 4; if the item is
								// 7, currentPage just becomes 7 and the page waits a tick.
								// getCount is Integer.MAX_VALUE, so the modulo practically never
								// wraps.
								if (currentItem == currentPage && !userTouching) {
									currentPage = (currentPage + 1) % adapter.getCount();
									pager.setCurrentItem(currentPage);
								} else {
									currentPage = currentItem;
								}
							}
							// Reschedules whether or not it moved, so the loop runs until pause or
							// a touch removes it.
							scheduleAutoScroll();
						}
					}

				};
			}

			// Removing before posting keeps a single pending tick even when scheduling happens
			// twice in a row, such as from resume and bindRecommend.
			if (handler != null && scrollTask != null) {
				handler.removeCallbacks(scrollTask);
			}
			handler.postDelayed(scrollTask, intervalMillis);
		}
	}

	/**
	 * 轮播view适配器
	 */
	private class TicketPagerAdapter extends PagerAdapter {

		/**
		 * The adapter's own list: setTickets clears and refills it, so later changes to the
		 * caller's list do not reach the pager.
		 */
		private List<VoTicket> tickets = new ArrayList<>();
		private int itemCount = 0;

		public void setTickets(List<VoTicket> tickets) {
			this.tickets.clear();
			if (tickets != null) {
				this.tickets.addAll(tickets);
			}
			// With a single ticket, clipping is turned on for the pager and the container, so
			// children are drawn only within their bounds.
			if (this.tickets.size() == 1) {
				pager.setClipChildren(true);
				container.setClipChildren(true);
			}
			if (this.tickets != null) {
				itemCount = this.tickets.size();
			}
			// Together with POSITION_NONE from getItemPosition, this makes the pager rebuild every
			// live page.
			notifyDataSetChanged();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
			if (object instanceof ViewGroup) {
				((ViewGroup) object).removeAllViews();
			}
		}

		@Override
		public int getCount() {
			// Reports Integer.MAX_VALUE so paging can keep moving forward; instantiateItem maps
			// each position back to a ticket by modulo.
			return tickets == null ? 0 : Integer.MAX_VALUE;
		}

		/**
		 * Reassigned for every page in instantiateItem, so they only refer to the most recently
		 * built page.
		 */
		private LinearLayout priceView;
		private TextView titleView;
		private TextView originalPriceView;
		private TextView gotoContainer;

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View item = View.inflate(activity, R.layout.layout_ticket_carousel_item, null);
			try {
				if (tickets == null) {
					return item;
				}

				// Maps a pager position to a list index. With 3 tickets, position 7 gives 7 % 3 =
				// 1; an itemCount of 0 gives index 0.
				int fakeSize = itemCount == 0 ? 0 : (position % itemCount);
				final VoTicket ticket = tickets.get(fakeSize);
				if (ticket == null) {
					return item;
				} else {
					priceView = (LinearLayout) item.findViewById(R.id.ll_goto_container);
					titleView = (TextView) item.findViewById(R.id.tv_price);
					originalPriceView = (TextView) item.findViewById(R.id.tv_titile);
					gotoContainer = (TextView) item.findViewById(R.id.original_price);
					// 部分样式
					if (ticket.getPrice() > 0) {
						// Non-positive prices show the free label instead of a formatted amount.
						SpannableString ss = formatPriceSpan("¥" + StringUtils.formatTicketPrice(ticket.getPrice()));
						titleView.setText(ss);
					} else {
						titleView.setText("免费");
					}
					// ￥部分
					if (String.valueOf(ticket.getRawPrice()) != null) {
						gotoContainer.setVisibility(View.VISIBLE);
						// The original price shows a prefix and the formatted amount, or the free
						// label when it is 0 or below.
						if (ticket.getRawPrice() > 0) {
							gotoContainer.setText("原价" + " ¥" + StringUtils.formatTicketPrice(ticket.getRawPrice()));
						} else {
							gotoContainer.setText("免费");
						}
					} else {
						gotoContainer.setVisibility(View.GONE);
					}
					originalPriceView.setText(ticket.getTitle());

					final boolean popupFlag;
					int buyStatus = ticket.getBuyStatus();
					// popupFlag ends up true only when buyStatus is exactly 1.
					if (buyStatus == 0 || buyStatus != 1) {
						popupFlag = false;
					} else {
						popupFlag = true;
					}

					item.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							try {
								// Popup tickets open the details activity; all others open the
								// internal browser with the ticket's link.
								if (popupFlag == true) {
									TicketPopupDetailsActivity.launch(activity, ticket);
								} else {
									Intent intent = new Intent(activity, InternalBrowser.class);
									String url = ticket.getGoLook();
									if (StringUtils.hasText(url)) {
										Uri uri = Uri.parse(url);
										String iv = uri.getQueryParameter("view");
										// Adds view=nonav when the link has no view parameter,
										// joined with "?" or "&" depending on whether a query
										// exists. "/t" becomes "/t?view=nonav" and "/t?id=5"
										// becomes "/t?id=5&view=nonav". A link without text opens
										// nothing, but the click is still logged.
										if (StringUtils.isBlank(iv)) {
											String query = uri.getQuery();
											if (StringUtils.isBlank(query)) {
												url += "?view=nonav";
											} else {
												url += "&view=nonav";
											}
										}
										intent.putExtra("url", url);
										activity.startActivity(intent);
									}
									//商品列表-点击-静默统计（商品列表展现统计用RECOMMEND_LIST）
									new UserActionLogger().commitView(UserActionLogger.ElementType2.TICKET, UserActionLogger.PositionType.RECOMMEND_LIST, ticket.getTicketId() + "",
											UserActionLogger.ViewType.CLICK, "", ticketIds, "");
								}
							} catch (Exception e) {
								AppLogger.logWarning("TicketCarouselController", "ll_goto_container onClick error : ", e);
							}
							NBSActionInstrumentation.onClickEventExit();
						}
					});
					// The page is added to the container only after binding finishes. On an
					// exception, the inflated view is returned without being added.
					container.addView(item);
				}
			} catch (Exception e) {
				AppLogger.logWarning("TicketCarouselController", "loadTicketRecommend error : ", e);
			}
			return item;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}

	/**
	 * 初始化pager
	 */
	private void bindRecommend(TicketRecommend tiCarousel) {
		// A finishing or destroyed activity hides the carousel and skips both binding and logging.
		if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
			container.setVisibility(View.GONE);
			return;
		}
		// Only a non-empty list shows the container, fills the adapter and starts the timer.
		if (adapter != null && tiCarousel.getTickets() != null && tiCarousel.getTickets().size() > 0) {
			container.setVisibility(View.VISIBLE);
			adapter.setTickets(tiCarousel.getTickets());
			scheduleAutoScroll();
		}
		//商品列表-加载完成-静默统计（仅需传递默认参数type，suffix参数再记录所有商品id）
		if (tiCarousel != null && tiCarousel.getTickets() != null && tiCarousel.getTickets().size() > 0) {
			// Each id is followed by an underscore, so ids 11 and 12 give "11_12_". The same
			// string is attached to later click logs.
			StringBuilder sb = new StringBuilder();
			for (VoTicket ticket : tiCarousel.getTickets()) {
				sb.append(ticket.getTicketId() + "_");
			}
			ticketIds = sb.toString();
			new UserActionLogger().commitView(UserActionLogger.ElementType2.TICKET, UserActionLogger.PositionType.RECOMMEND_LIST, "", UserActionLogger.ViewType.SHOW, "", ticketIds, "");
		}
	}
}
