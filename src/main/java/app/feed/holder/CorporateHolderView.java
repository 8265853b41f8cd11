/*
 * Binds one corporate feed entry to a list row. The constructor looks up each child view once from
 * the inflated row, and bindCorporate fills those views from a FeedCorporate each time the row is
 * shown. Because a holder is reused across entries, bindCorporate resets the visibility and click
 * listeners an earlier entry may have set before it applies new ones. Taps open a route screen for
 * the address, a call dialog for the phone number, or the owner's home page, and a row tap also
 * records click statistics and a user-action log.
 */
package app.feed.holder;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedCorporate;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.comment.GenericListController;
import app.filter.ImageLoader2;
import app.image.upload.CallDialogHelper;
import app.task.UserActionLogger;
import app.userhome.PersonalHomeIntents;
import app.userhome.UserProfileParams;
import app.util.AppLogger;
import app.util.StringUtils;

/**
 * Keeps direct references to the row's child views so binding needs no repeated lookups. The
 * no-argument constructor leaves every view field null, so bindCorporate needs those fields set
 * before it runs.
 */
public class CorporateHolderView extends GenericListController.ListItemHolder {
    /**
     * Used as the log tag when the row is clicked.
     */
    public final String tag = "CorporateHolderView";

    /**
     * Context used to launch the route screen, the call dialog and the owner's home page from the
     * click listeners.
     */
    public Activity activity;
    public View rootView;
    public RoundImageView logoView;
    public TextView nameText;
    public TextView labelText;
    public TextView descText;
    public TextView addressText;
    public LinearLayout ticketsContainer;
    public LinearLayout locationContainer;
    public FrameLayout telephoneContainer;

    /**
     * The address and telephone block and its separator line are made visible on every bind.
     */
    public RelativeLayout addressTelephoneLayout;
    public View lineView;

    public LinearLayout ticket1Layout;
    public TextView ticket1NameText;
    public TextView ticket1PriceText;
    public TextView ticket1RawPriceText;

    public LinearLayout ticket2Layout;
    public TextView ticket2NameText;
    public TextView ticket2PriceText;
    public TextView ticket2RawPriceText;

    public CorporateHolderView() {
    }

    /**
     * rootView must be the inflated row layout that contains all these ids. findViewById returns
     * null for a missing id, so such a field would only fail later, inside bindCorporate.
     */
    public CorporateHolderView(View rootView, Activity activity) {
        this.activity = activity;
        this.rootView = rootView;

        logoView = (RoundImageView) rootView.findViewById(R.id.fic_iv_logo);
        nameText = (TextView) rootView.findViewById(R.id.fic_tv_corporate_name);
        labelText = (TextView) rootView.findViewById(R.id.fic_tv_corporate_label);
        descText = (TextView) rootView.findViewById(R.id.fic_tv_corporate_desc);
        addressText = (TextView) rootView.findViewById(R.id.fic_tv_location);
        ticketsContainer = (LinearLayout) rootView.findViewById(R.id.fic_ll_tickets_contianer);
        locationContainer = (LinearLayout) rootView.findViewById(R.id.fic_iv_location_container);
        telephoneContainer = (FrameLayout) rootView.findViewById(R.id.fic_iv_telephone_container);

        ticket1Layout = (LinearLayout) rootView.findViewById(R.id.fic_ll_ticket_n1);
        ticket1NameText = (TextView) rootView.findViewById(R.id.tv_ticket_n1_name);
        ticket1PriceText = (TextView) rootView.findViewById(R.id.tv_ticket_n1_price);
        ticket1RawPriceText = (TextView) rootView.findViewById(R.id.tv_ticket_n1_rawprice);

        ticket2Layout = (LinearLayout) rootView.findViewById(R.id.fic_ll_ticket_n2);
        ticket2NameText = (TextView) rootView.findViewById(R.id.tv_ticket_n2_name);
        ticket2PriceText = (TextView) rootView.findViewById(R.id.tv_ticket_n2_price);
        ticket2RawPriceText = (TextView) rootView.findViewById(R.id.tv_ticket_n2_rawprice);

        addressTelephoneLayout = (RelativeLayout) rootView.findViewById(R.id.fic_rl_address_telephone);
        lineView = rootView.findViewById(R.id.fic_line_5);
    }

    /**
     * A null corporate returns before anything is touched, so the row keeps whatever an earlier
     * bind showed. feedInfo and mixItem are read only inside the row click listener, for
     * statistics.
     */
    public void bindCorporate(View view, final FeedCorporate corporate, final FeedInfoBvo feedInfo, final MixFeedItemBvo mixItem) {
        if (corporate == null) {
            return;
        }

        ImageLoader2.getInstance().displayImage(corporate.getLogo(), logoView, ImageLoader2.getDefaultOptions());
        nameText.setText(corporate.getName());

        // A blank description hides the text view entirely instead of showing an empty line.
        if (StringUtils.isNotBlank(corporate.getDesc())) {
            descText.setVisibility(View.VISIBLE);
            descText.setText(corporate.getDesc());
        } else {
            descText.setVisibility(View.GONE);
        }

        // Only the value 1 counts as certified. Any other value, including 0, gets the grey
        // uncertified label, and the label is shown in both cases.
        if (corporate.getCorporateAuth() == 1) {
            labelText.setVisibility(View.VISIBLE);
            labelText.setText("认证商家");
            labelText.setBackgroundResource(R.drawable.corporate_label2);
        } else {
            labelText.setVisibility(View.VISIBLE);
            labelText.setText("未认证");
            labelText.setBackgroundResource(R.drawable.corporate_label_gray);
        }

        // Shown unconditionally, so the address row stays visible even when the address is blank
        // and the placeholder text is used.
        addressTelephoneLayout.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);

        addressText.setVisibility(View.VISIBLE);
        locationContainer.setVisibility(View.VISIBLE);
        // Clears a listener left by a previously bound entry, so a tap does nothing unless the
        // steps below attach a new one.
        locationContainer.setOnClickListener(null);
        if (StringUtils.isNotBlank(corporate.getAddress())) {
            addressText.setText(corporate.getAddress());
            String lbs = corporate.getLbs();
            if (StringUtils.isNotBlank(lbs)) {
                // For example, lbs "120.1,30.2" gives coordX "120.1" and coordY "30.2". A value
                // with no comma yields one part, so no route listener is attached.
                String[] points = lbs.split(",");
                if (points != null && points.length >= 2) {
                    final String coordX = points[0];
                    final String coordY = points[1];
                    locationContainer.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // the route screen takes the second coordinate first
                            ServiceRoadmapActivity.launch(activity, coordY, coordX, corporate.getAddress());
                        }
                    });
                }
            }
        } else {
            // With no address the placeholder text is shown, and the location area stays visible
            // but has no click action.
            addressText.setText("暂无地址");
        }

        // Without a telephone number the phone button is removed from the layout rather than left
        // inactive.
        if (StringUtils.isNotBlank(corporate.getTelephone())) {
            telephoneContainer.setVisibility(View.VISIBLE);
            telephoneContainer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Reads the number from the captured corporate when tapped, not when bound.
                    dialNumber(corporate.getTelephone());
                }
            });
        } else {
            telephoneContainer.setVisibility(View.GONE);
        }

        // An empty or null ticket list hides the whole ticket area.
        if (corporate.getTickets() != null && corporate.getTickets().size() > 0) {
            ticketsContainer.setVisibility(View.VISIBLE);

            // Both ticket slots are hidden first so that a slot filled for an earlier entry does
            // not linger when this entry has fewer tickets.
            ticket1Layout.setVisibility(View.GONE);
            ticket2Layout.setVisibility(View.GONE);

            // A null first entry leaves slot one hidden, while slot two can still show the second
            // ticket.
            VoTicket ticket = corporate.getTickets().get(0);
            if (ticket != null) {
                ticket1Layout.setVisibility(View.VISIBLE);
                ticket1NameText.setText(ticket.getTitle());

                // A price of 0 or below shows the free label instead of a currency amount.
                if (ticket.getPrice() > 0) {
                    ticket1PriceText.setText("¥" + StringUtils.formatNumber(ticket.getPrice()));
                } else {
                    ticket1PriceText.setText("免费");
                }

                // The original price appears, struck through, only when it is above 0.
                if (ticket.getRawPrice() > 0) {
                    ticket1RawPriceText.setText("¥" + StringUtils.formatNumber(ticket.getRawPrice()));
                    // setFlags replaces all of the paint's flags with strike-through plus
                    // anti-aliasing.
                    ticket1RawPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    ticket1RawPriceText.setVisibility(View.VISIBLE);
                } else {
                    ticket1RawPriceText.setVisibility(View.GONE);
                }

            }

            // Only the first two tickets are shown, and any further entries are ignored.
            if (corporate.getTickets().size() > 1) {
                VoTicket ticket1 = corporate.getTickets().get(1);
                if (ticket1 != null) {
                    ticket2Layout.setVisibility(View.VISIBLE);
                    ticket2NameText.setText(ticket1.getTitle());

                    if (ticket1.getPrice() > 0) {
                        ticket2PriceText.setText("¥" + StringUtils.formatNumber(ticket1.getPrice()));
                    } else {
                        ticket2PriceText.setText("免费");
                    }

                    if (ticket1.getRawPrice() > 0) {
                        ticket2RawPriceText.setText("¥" + StringUtils.formatNumber(ticket1.getRawPrice()));
                        ticket2RawPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                        ticket2RawPriceText.setVisibility(View.VISIBLE);
                    } else {
                        ticket2RawPriceText.setVisibility(View.GONE);
                    }
                }
            }

        } else {
            ticketsContainer.setVisibility(View.GONE);
        }

        // A new listener is set on every bind and captures this entry's corporate, feedInfo and
        // mixItem.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AppLogger.logInfo(tag, "setCorporateData  item onClick  OwnerId：" + corporate.getOwnerId());
                PersonalHomeIntents.openUserHomeSimple(activity, corporate.getOwnerId(), false,new UserProfileParams(corporate.getOwnerId()));
                // Statistics are sent only when feedInfo is present. The source is "ad_" followed
                // by the item type, and the ad id is sent as text or as an empty string when there
                // is no ad.
                if(null != feedInfo) {
                    StatisticalUtil.commitFeedClick(feedInfo.getFeedId(), feedInfo.getPosition(), "ad_" + mixItem.getType(), mixItem.getAd() != null ? ""+mixItem.getAd().getAdId() : "", "2");
                }

                // The user-action log is committed on every row tap, whether or not feedInfo is
                // present.
                new UserActionLogger().commitView(UserActionLogger.ElementType2.FEED, UserActionLogger.PositionType.SERVICE_FEED, "", UserActionLogger.ViewType.CORPORATE, UserActionLogger.ClickType.CLICK, corporate.getOwnerId(), "");

            }
        });
    }

    /**
     * Uses the application-wide model together with this holder's activity to show the call dialog
     * for the given number.
     */
    public final void dialNumber(String telephone) {
        CallDialogHelper.showDialog(ZhiyueApplication.getInstance().getZhiyueModel(), activity, telephone);
    }
}
