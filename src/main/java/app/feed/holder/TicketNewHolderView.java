/*
 * Fills one ticket card of the newer layout from a VoTicket and wires its taps. Compared with the
 * sibling ticket holder, it adds a distance label and an avatar slot that binding always hides.
 * The constructor looks up every child view once. bindTicket may run repeatedly on the same
 * holder, so each optional field is set or hidden explicitly and the address listener is reset.
 * Taps on the shop row, the address and the whole card lead to the seller's home page, a route map
 * and the ticket page respectively. The card tap also sends statistics and notifies the host
 * listener.
 */
package app.feed.holder;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import androidx.core.content.ContextCompat;

import java.text.DecimalFormat;

import app.comment.GenericListController;
import app.comment.MixFeedItemViewFactory;
import app.filter.ImageLoader2;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.StringUtils;

public class TicketNewHolderView extends GenericListController.ListItemHolder {

	public final String tag = "TicketNewHolderView";
	public Activity activity;

	public View rootView;
	public ImageView coverView;
	public TextView titleView;
	public TextView descView;
	public TextView marketingView;
	public TextView priceView;
	public TextView rawPriceView;
	public TextView soldCountView;
	public TextView shopNameView;
	public LinearLayout shopContainer;
	public TextView auditView;
	public LinearLayout tagContainer;
	public TextView addressView;
	public ImageView locationIcon;

	public ImageView avatarView;
	public TextView distanceView;

	public MixFeedItemViewFactory.ItemActionListener itemListener;

	public TicketNewHolderView() {
	}

	public TicketNewHolderView(View rootView, Activity activity) {
		this.activity = activity;
		this.rootView = rootView;

		coverView = (ImageView) rootView.findViewById(R.id.tci_iv_juan);
		titleView = (TextView) rootView.findViewById(R.id.tci_tv_juan_name);
		descView = (TextView) rootView.findViewById(R.id.tci_tv_juan_desc);
		marketingView = (TextView) rootView.findViewById(R.id.tci_tv_juan_marketing);
		priceView = (TextView) rootView.findViewById(R.id.tci_tv_juan_price);
		rawPriceView = (TextView) rootView.findViewById(R.id.tci_tv_juan_price_raw);
		soldCountView = (TextView) rootView.findViewById(R.id.tci_tv_juan_buyNum);
		shopContainer = (LinearLayout) rootView.findViewById(R.id.tci_tv_jun_corporate_name_container);
		tagContainer = (LinearLayout) rootView.findViewById(R.id.tci_tv_juan_label_container);
		shopNameView = (TextView) rootView.findViewById(R.id.tci_tv_jun_corporate_name);
		auditView = (TextView) rootView.findViewById(R.id.tci_tv_jun_corporate_name_label);
		addressView = (TextView) rootView.findViewById(R.id.tci_tv_jun_location);
		locationIcon = (ImageView) rootView.findViewById(R.id.tci_iv_jun_location);

		avatarView = (ImageView) rootView.findViewById(R.id.tci_iv_juan_corporate_avatar);
		distanceView = (TextView) rootView.findViewById(R.id.tci_tv_juan_distance);

	}

	public void bindTicket(View viewpar, final VoTicket voTicket, final FeedInfoBvo feedInfo, final MixFeedItemBvo mixFeedItemBvo) {

		if (voTicket == null) {
			return;
		}

		// Taken from the parent view's tag on each bind; the card's click handler reads this field
		// at tap time, so the most recent bind decides which listener fires.
		itemListener = MixFeedItemViewFactory.getItemActionTag(viewpar);

		// 封面
		if (StringUtils.hasText(voTicket.getImages())) {
			// Only the part before the first comma is loaded as the cover; with no images the
			// built-in ticket icon replaces whatever the reused view showed.
			String[] images = voTicket.getImages().split(",");
			String imageUrl = images[0];
			ImageLoader2.getInstance().displayAvatar(imageUrl, coverView, ImageLoader2.getDefaultAvatarPlaceholder());
		} else {
			coverView.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_juan));
		}

		// 标题
		if (StringUtils.hasText(voTicket.getTitle())) {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(voTicket.getTitle());
		} else {
			titleView.setVisibility(View.GONE);
		}

		// 描述
		if (StringUtils.hasText(voTicket.getSlogan())) {
			descView.setVisibility(View.VISIBLE);
			descView.setText(voTicket.getSlogan());
		} else {
			descView.setVisibility(View.GONE);
		}

		// 营销语
		if (StringUtils.hasText(voTicket.getMarket())) {
			marketingView.setVisibility(View.VISIBLE);
			marketingView.setText(voTicket.getMarket());
		} else {
			marketingView.setVisibility(View.GONE);
		}

		// 店铺名称
		shopNameView.setText(voTicket.getShopName());
		shopContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				// Taps on the shop row do nothing unless the ticket has a positive user id.
				if (voTicket != null && voTicket.getUserId() > 0) {
					UserProfileParams userProfileParams = new UserProfileParams(voTicket.getUserId() + "");
					PersonalHomeIntents.openUserHomeSimple(activity, voTicket.getUserId() + "", false, userProfileParams);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

		// 售价
		if (voTicket.getPrice() > 0) {
			// Zero or negative prices fall back to the free label.
			priceView.setText("¥" + StringUtils.formatTicketPrice(voTicket.getPrice()));
		} else {
			priceView.setText("免费");
		}
		if (voTicket.getRawPrice() > 0) {
			rawPriceView.setText("¥" + StringUtils.formatTicketPrice(voTicket.getRawPrice()));
			// setFlags overwrites the paint flags, keeping just strike-through and anti-aliasing
			// for the crossed-out original price.
			rawPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			rawPriceView.setVisibility(View.VISIBLE);
		} else {
			rawPriceView.setVisibility(View.GONE);
		}

		// 已卖出
		if (voTicket.getSellOutCnt() > 0) {
			// Paid tickets show the count as bought, free ones as claimed; a count of zero or less
			// hides the label.
			if (voTicket.getPrice() > 0) {
				soldCountView.setText(voTicket.getSellOutCnt() + "人已买");
			} else {
				soldCountView.setText(voTicket.getSellOutCnt() + "人已领取");
			}

			soldCountView.setVisibility(View.VISIBLE);
		} else {
			soldCountView.setVisibility(View.GONE);
		}

		// 距离
		if (voTicket.getDistance() > 0) {
			// Distances over 1000 are shown in km with one decimal, e.g. 2340 becomes 2.34 and
			// prints "2.3km"; exactly 1000 or less prints the raw value with m, and zero or less
			// hides the label.
			if (voTicket.getDistance() > 1000) {
				float distance = voTicket.getDistance() / 1000.0f;
				DecimalFormat decimalFormat = new DecimalFormat("0.0");// 保留一位小数
				String result = decimalFormat.format(distance);
				distanceView.setText(result + "km");
			} else {
				distanceView.setText(voTicket.getDistance() + "m");
			}
			distanceView.setVisibility(View.VISIBLE);
		} else {
			distanceView.setVisibility(View.GONE);
		}

		// 地址和定位图标可见
		addressView.setVisibility(View.VISIBLE);
		locationIcon.setVisibility(View.VISIBLE);

		// 地址
		addressView.setOnClickListener(null);
		addressView.setClickable(false);
		if (StringUtils.hasText(voTicket.getAddress())) {
			addressView.setText(voTicket.getAddress());
			final String lbs = voTicket.getLbs();
			if (StringUtils.hasText(lbs)) {
				// The first part of lbs is used as latitude and the second as longitude, e.g.
				// "30.1,120.2"; with fewer than two parts the address stays plain text.
				String[] values = lbs.split(",");
				if (values != null && values.length >= 2) {
					final String lat = values[0];
					final String lng = values[1];
					addressView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							NBSActionInstrumentation.onClickEventEnter(view, this);
							// The route map receives longitude before latitude, followed by the
							// address.
							ServiceRoadmapActivity.launch(activity,
									lng,
									lat,
									voTicket.getAddress());
							NBSActionInstrumentation.onClickEventExit();
						}
					});
				}
			}
		} else {
			// Shown because the address row is always visible after binding, even without an
			// address.
			addressView.setText("暂无地址");
		}

		// 标签
		if (StringUtils.hasText(voTicket.getTags())) {
			tagContainer.setVisibility(View.VISIBLE);
			// Chips from the previous bind are removed, then one is inflated per comma-separated
			// tag; the loop variable tag shadows the log tag field only inside the loop.
			tagContainer.removeAllViews();
			String[] tags = voTicket.getTags().split(",");
			for (String tag : tags) {
				View childView = activity.getLayoutInflater().inflate(R.layout.layout_ticket_common_juan_tag, null);
				TextView tagView = (TextView) childView.findViewById(R.id.ch_tv_juan_tag);
				tagView.setText(tag);
				tagContainer.addView(childView);
			}

		} else {
			tagContainer.setVisibility(View.GONE);
		}

		// The audit label shows only for shopAudit equal to 1.
		if (voTicket.getShopAudit() == 1) {
			auditView.setVisibility(View.VISIBLE);
		} else {
			auditView.setVisibility(View.GONE);
		}

		// The avatar is hidden on every bind, whatever the ticket holds.
		avatarView.setVisibility(View.GONE);
		// 点击事件
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSActionInstrumentation.onClickEventEnter(view, this);
				// The share URL opens in the in-app browser only when openWithH5 is 1 and the URL
				// has text; any other case opens the native ticket page.
				if (voTicket.getOpenWithH5() == 1 && voTicket.getSocialShare() != null && StringUtils.hasText(voTicket.getSocialShare().getUrl())) {
					AppLogger.logVerbose(tag, "Url : " + voTicket.getSocialShare().getUrl());
					SimpleBorwser.startBrowser(activity, "", voTicket.getSocialShare().getUrl());
				} else {
					TicketDetailsActivity.launch(activity, voTicket.getTicketId(), 0, "");
				}
				if (feedInfo != null) {
					// Sent only with feed info; the type is prefixed with ad_, and the ad id is
					// empty when the item has no ad.
					StatisticalUtil.commitFeedClick(
							feedInfo.getFeedId(),
							feedInfo.getPosition(),
							"ad_" + mixFeedItemBvo.getType(),
							mixFeedItemBvo.getAd() != null ? mixFeedItemBvo.getAd().getAdId() + "" : "",
							"2");
				}
				// Notifies the host last, after navigation and statistics.
				if (itemListener != null) {
					itemListener.onItemAction(mixFeedItemBvo);
				}
				NBSActionInstrumentation.onClickEventExit();
			}
		});

	}

}
