/*
 * Binds a list whose position 0 is a header view supplied by a TicketListHeaderView and whose
 * later positions show tickets, so the ticket index is position minus one. Data comes from a
 * TicketRecommend at construction and from setRecommend, which refills the list and refreshes.
 * Each ticket row is inflated once, with its child views cached in a TicketViewHolder stored as
 * the view tag, then reused and rebound field by field: empty fields are hidden and listeners are
 * reset. Tapping a row opens an H5 page or the native ticket details; tapping the shop or address
 * opens the owner's home page or a route map.
 */
package app.ticket.headline;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketRecommend;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

/**
 *
 * 票券列表适配器，第0项为头部视图<br>
 *
 */
public class TicketListAdapter extends BaseAdapter {
    public final LayoutInflater inflater;
    public Activity activity;
    public TicketRecommend ticketRecommend;
    public List<VoTicket> tickets;
    public TicketListHeaderView listener;
    /**
     * Selects the source code passed to the details screen when a row is tapped; see the switch in
     * getView.
     */
    public int listType;

    public TicketListAdapter(Activity activity, TicketRecommend ticketRecommend, TicketListHeaderView listener, int listType) {
        this.activity = activity;
        this.ticketRecommend = ticketRecommend;
        this.listType = listType;
        this.listener = listener;

        // Without a recommend the list starts empty, giving a count of 1 for the header alone. If
        // the recommend's ticket list is null, tickets is null and the count is 0, so not even the
        // header shows.
        if (ticketRecommend != null) {
            tickets = ticketRecommend.getTickets();
        } else {
            tickets = new ArrayList<VoTicket>();
        }
        inflater = LayoutInflater.from(activity);
    }

    public void setRecommend(TicketRecommend ticketRecommend) {
        // A null recommend or null ticket list is ignored, keeping the current rows rather than
        // clearing them.
        if(ticketRecommend == null || ticketRecommend.getTickets() == null){
            return;
        }
        this.ticketRecommend = ticketRecommend;
        // Refills the existing list in place, creating one only if it is still null.
        if (tickets != null) {
            tickets.clear();
        } else {
            tickets = new ArrayList<VoTicket>();
        }
        tickets.addAll(ticketRecommend.getTickets());
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra slot holds the header at position 0; a null list hides everything, header
        // included.
        if (tickets != null)
            return tickets.size() + 1;
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        // Position 0 is the header and has no ticket, so it yields null; position 3 yields the
        // ticket at index 2.
        if (tickets != null && position > 0)
            return tickets.get(position - 1);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a ticket row; getViewTypeCount must stay 2 to match.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			if (getItemViewType(position) == 0) {
				// The header view comes from the listener on every call, not from convertView.
				return listener.getView();
			}
			TicketViewHolder holder = null;
			// A recycled view is reused only if its tag is a TicketViewHolder, so a view without a
			// holder is never cast and bound as a ticket row.
			if (convertView == null || convertView.getTag() == null
					|| convertView.getTag() instanceof TicketViewHolder == false) {
				convertView = inflater.inflate(R.layout.layout_ticket_list_item,
						null);
				holder = new TicketViewHolder();
				holder.juanIcon = (ImageView) convertView
						.findViewById(R.id.tl_iv_juan);
				holder.juanName = (TextView) convertView
						.findViewById(R.id.tl_tv_juan_name);
				holder.juanDesc = (TextView) convertView
						.findViewById(R.id.tl_tv_juan_desc);
				holder.marketingLabel = (TextView) convertView
						.findViewById(R.id.tl_tv_juan_marketing);
				holder.priceText = (TextView) convertView
						.findViewById(R.id.tl_tv_juan_price);
				holder.rawPriceText = (TextView) convertView
						.findViewById(R.id.tl_tv_juan_price_raw);
				holder.buyNumText = (TextView) convertView
						.findViewById(R.id.tl_tv_juan_buyNum);
				holder.corporateContainer = (LinearLayout) convertView
						.findViewById(R.id.tl_tv_jun_corporate_name_container);
				holder.labelContainer = (LinearLayout) convertView
						.findViewById(R.id.tl_tv_juan_label_container);
				holder.corporateName = (TextView) convertView
						.findViewById(R.id.tl_tv_jun_corporate_name);
				holder.corporateLabel = (TextView) convertView
						.findViewById(R.id.tl_tv_jun_corporate_name_label);
				holder.locationText = (TextView) convertView
						.findViewById(R.id.tl_tv_jun_location);
				holder.locationIcon = (ImageView) convertView
						.findViewById(R.id.tl_iv_jun_location);
				convertView.setTag(holder);
			} else {
				holder = (TicketViewHolder) convertView.getTag();
			}
			// Position 1 maps to the first ticket; a null entry returns the row without binding
			// it.
			final VoTicket voTicket = tickets.get(position - 1);
			if (voTicket == null) {
				return convertView;
			}
			if (StringUtils.hasText(voTicket.getImages())) {
				// Images holds comma-separated URLs and only the first is shown, e.g. a,b shows a.
				String url = voTicket.getImages().split(",")[0];
				ImageLoader2.getInstance().displayAvatar(url, holder.juanIcon,
						ImageLoader2.getDefaultAvatarPlaceholder());
			} else {
				holder.juanIcon.setImageDrawable(ContextCompat.getDrawable(activity,
						R.drawable.icon_juan));
			}
			if (StringUtils.hasText(voTicket.getTitle())) {
				holder.juanName.setVisibility(View.VISIBLE);
				holder.juanName.setText(voTicket.getTitle());
			} else {
				holder.juanName.setVisibility(View.GONE);
			}
			if (StringUtils.hasText(voTicket.getSlogan())) {
				holder.juanDesc.setVisibility(View.VISIBLE);
				holder.juanDesc.setText(voTicket.getSlogan());
			} else {
				holder.juanDesc.setVisibility(View.GONE);
			}
			if (StringUtils.hasText(voTicket.getMarket())) {
				holder.marketingLabel.setVisibility(View.VISIBLE);
				holder.marketingLabel.setText(voTicket.getMarket());
			} else {
				holder.marketingLabel.setVisibility(View.GONE);
			}
			holder.corporateName.setText(voTicket.getShopName());
			holder.corporateContainer
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							// The home page opens only for a positive user id, which is passed on
							// as a string.
							if (voTicket != null && voTicket.getUserId() > 0) {
								UserProfileParams params = new UserProfileParams(
										voTicket.getUserId() + "");
								PersonalHomeIntents.openUserHomeSimple(activity, voTicket.getUserId()
										+ "", false, params);
							}
							NBSActionInstrumentation.onClickEventExit();
						}
					});
			// Prices above zero are formatted after a yuan sign; zero or less reads as free (免费).
			if (voTicket.getPrice() > 0) {
				holder.priceText.setText("¥"
						+ StringUtils.formatTicketPrice(voTicket.getPrice()));
			} else {
				holder.priceText.setText("免费");
			}
			if (voTicket.getRawPrice() > 0) {
				holder.rawPriceText.setText("¥"
						+ StringUtils.formatTicketPrice(voTicket.getRawPrice()));
				// setFlags replaces the paint's flags with strike-through plus anti-aliasing to
				// mark the original price.
				holder.rawPriceText.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.rawPriceText.setVisibility(View.VISIBLE);
			} else {
				holder.rawPriceText.setVisibility(View.GONE);
			}
			if (voTicket.getSellOutCnt() > 0) {
				// Paid tickets read as N people bought (人已买) and free ones as N people claimed
				// (人已领取), e.g. 12人已买.
				if (voTicket.getPrice() > 0) {
					holder.buyNumText.setText(voTicket.getSellOutCnt() + "人已买");
				} else {
					holder.buyNumText
							.setText(voTicket.getSellOutCnt() + "人已领取");
				}
				holder.buyNumText.setVisibility(View.VISIBLE);
			} else {
				holder.buyNumText.setVisibility(View.GONE);
			}
			// Visibility, listener and clickability are reset on every bind because the view may
			// be recycled from a ticket that had a map link; only a valid lbs sets a new one.
			holder.locationText.setVisibility(View.VISIBLE);
			holder.locationIcon.setVisibility(View.VISIBLE);
			holder.locationText.setOnClickListener(null);
			holder.locationText.setClickable(false);
			if (StringUtils.hasText(voTicket.getAddress())) {
				holder.locationText.setText(voTicket.getAddress());

				final String lbs = voTicket.getLbs();

				if (StringUtils.hasText(lbs)) {
					// lbs is read as latitude then longitude, e.g. 30.5,114.3 gives lat 30.5 and
					// lon 114.3; fewer than two parts leave the address unclickable.
					String[] lbsSp = lbs.split(",");
					if (lbsSp != null && lbsSp.length >= 2) {
						final String lbs_lat = lbsSp[0];
						final String lbs_lon = lbsSp[1];

						holder.locationText
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										NBSActionInstrumentation.onClickEventEnter(v, this);
										// The route screen receives longitude first, then
										// latitude, then the address text.
										ServiceRoadmapActivity.launch(activity,
												lbs_lon, lbs_lat,
												voTicket.getAddress());
										NBSActionInstrumentation.onClickEventExit();
									}
								});
					}
				}
			} else {
				// Without an address the placeholder 暂无地址 (no address yet) is shown and no map
				// link is set.
				holder.locationText.setText("暂无地址");
			}
			if (StringUtils.hasText(voTicket.getTags())) {
				holder.labelContainer.setVisibility(View.VISIBLE);
				// Old tag views are removed first because a recycled row still holds the previous
				// ticket's tags. Each comma-separated tag then gets its own inflated view, so a,b
				// adds two.
				holder.labelContainer.removeAllViews();
				String[] labels = voTicket.getTags().split(",");
				for (String label : labels) {
					View subView = activity.getLayoutInflater().inflate(
							R.layout.layout_ticket_common_juan_tag, null);
					TextView tvTag = (TextView) subView
							.findViewById(R.id.ch_tv_juan_tag);
					tvTag.setText(label);
					holder.labelContainer.addView(subView);
				}
			} else {
				holder.labelContainer.setVisibility(View.GONE);
			}

			// Only a shop audit value of exactly 1 shows the label next to the shop name.
			if (voTicket.getShopAudit() == 1) {
				holder.corporateLabel.setVisibility(View.VISIBLE);
			} else {
				holder.corporateLabel.setVisibility(View.GONE);
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					NBSActionInstrumentation.onClickEventEnter(v, this);

					// The H5 page is used only when openWithH5 is 1 and a share object with a
					// non-blank URL exists; otherwise the native details screen opens.
					if (voTicket.getOpenWithH5() == 1 && voTicket.getSocialShare() != null && StringUtils.hasText(voTicket.getSocialShare().getUrl())) {
						// 跳转到h5页
						AppLogger.logVerbose("TicketListAdapter", "Url : " + voTicket.getSocialShare().getUrl());
						SimpleBorwser.startBrowser(activity, "", voTicket.getSocialShare().getUrl());
					} else {
						// Maps listType to a source code: 1 gives 5, 3 gives 3, 4 gives 4, and any
						// other value, such as 2, gives 0.
						int source = 0;
						switch (listType) {
							case 1:
								source = 5;
								break;
							case 3:
								source = 3;
								break;
							case 4:
								source = 4;
								break;
						}
						TicketDetailsActivity.launch(activity, voTicket.getTicketId(), source, "");
					}
					NBSActionInstrumentation.onClickEventExit();
				}
			});
		} catch (Exception e) {
			// A binding error is logged and the row is returned as far as it was bound.
			AppLogger.logWarning("TicketListAdapter"," getView error :",e);
		}
		return convertView;
	}
    	
	@Override
    public void notifyDataSetChanged() {
        // Releases all Jzvd video players before the rows are rebound, including on every
        // setRecommend call.
        Jzvd.releaseAllVideos();
        super.notifyDataSetChanged();
    }
    
    /**
     * Caches a row's child views so a recycled row is rebound without repeating the findViewById
     * lookups.
     */
    public class TicketViewHolder{
        public ImageView juanIcon;//卡券图标
        public TextView juanName;//卡券名称
        public TextView juanDesc;//卡券描述
        public TextView marketingLabel;//营销标签
        public TextView priceText;//价格
        public TextView rawPriceText;//原价
        public TextView buyNumText;//购买人数
        public LinearLayout labelContainer;//标签容器
        public LinearLayout corporateContainer;//企业名容器
        public TextView corporateName;//企业名称
        public TextView corporateLabel;//认证标签
        public TextView locationText;//定位信息
        public ImageView locationIcon;//定位图标
    }

}
