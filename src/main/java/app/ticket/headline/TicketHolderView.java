/*
 * Binds one ticket feed item into a list row. bind takes the VoTicket from the MixFeedItemBvo and
 * fills image, voucher badge, title, marketing line, price, sold count and tag chips, hiding each
 * view whose data is empty. Comparing the ticket's user id with the current user picks an owner
 * view (status label plus edit button) or a buyer view (buy button opening the popup details). A
 * row click logs a tracking event when the row sits in the corporate home activity, then opens an
 * H5 page or the native ticket details. The click listeners read activity, fromCorporateHome,
 * isMine, userId and sourceTag as they are when clicked.
 */
package app.ticket.headline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.tickets.MyTicketManagerActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketPopupDetailsActivity;
import com.guanquan.R;

import app.api.request.ApiUrls;
import app.danmaku.ActivityUtils;
import app.comment.GenericListController;
import app.feed.ui.FeedItemBinder;
import app.filter.ImageLoader2;
import app.task.UserActionLogger;
import app.util.AppLogger;
import app.util.StringUtils;

/**
 *  卡券列表项
 *
 */
public class TicketHolderView extends GenericListController.ListItemHolder implements FeedItemBinder {

    /**
     * Used as the tag when logging the H5 URL opened from a row click.
     */
    public final String logTag="MyTicketHolderView";

    public View rootView;

    public ImageView juanImage, redPacketIcon;

    public TextView nameText, descText, marketingText, priceText, rawPriceText, buyNumText;

    public LinearLayout labelContainer;

    public TextView closedText;

    public TextView buyButton;

    public TextView editButton;
    public Activity activity;
    public ZhiyueModel model;

    /** 是否来自企业首页 */
    public boolean fromCorporateHome;

    /**
     * isMine and userId are only refreshed in bind when the model is non-null; otherwise they keep
     * their previous values.
     */
    public boolean isMine;
    /**
     * Appended to the tracked click id when a non-owner clicks on the corporate home screen; stays
     * null unless setSourceTag is called.
     */
    public String sourceTag;

    public String userId ;

    /**
     * Child views are looked up once here; bind only changes their content and visibility.
     */
    public TicketHolderView(View rootView) {
        this.rootView = rootView;

        juanImage = (ImageView) rootView.findViewById(R.id.mtli_iv_juan);
        redPacketIcon = (ImageView) rootView.findViewById(R.id.ticket_redpacket_icon);
        nameText = (TextView) rootView.findViewById(R.id.mtli_tv_juan_name);
        descText = (TextView) rootView.findViewById(R.id.mtli_tv_juan_desc);
        marketingText = (TextView) rootView.findViewById(R.id.mtli_tv_juan_marketing);
        priceText = (TextView) rootView.findViewById(R.id.mtli_tv_juan_price);
        rawPriceText = (TextView) rootView.findViewById(R.id.mtli_tv_juan_price_raw);
        buyNumText = (TextView) rootView.findViewById(R.id.mtli_tv_juan_buyNum);
        labelContainer = (LinearLayout) rootView.findViewById(R.id.mtli_tv_juan_label_container);

        closedText = (TextView) rootView.findViewById(R.id.mtli_tv_juan_isclosed);

        buyButton = (TextView) rootView.findViewById(R.id.mtli_jun_btn_buy);

        editButton = (TextView) rootView.findViewById(R.id.mtli_jun_btn_edit);

    }

    @Override
    public void bind(Context context, final MixFeedItemBvo bvo, User mUser) {
        // A null item or ticket returns before touching any view, so the row keeps whatever it
        // showed before.
        if (bvo == null) {
            return;
        } else if (bvo.getTicket() == null) {
            return;
        }
        // The context is cast, so bind expects an Activity; later inflation and screen launches
        // all use this field.
        activity = (Activity) context;
        final VoTicket ticket = bvo.getTicket();

        Activity buyButtonActivity = ActivityUtils.getActivity(buyButton);
        Activity ticketImageActivity = ActivityUtils.getActivity(juanImage);

        // The class name is cut from the "name@hash" form of the default Object.toString, taking
        // the text before '@'.
        String buyButtonClassName = buyButtonActivity.toString();
        String buyButtonShortName = buyButtonClassName.substring(0,buyButtonClassName.indexOf("@"));

        String ticketImageClassName = ticketImageActivity.toString();
        String ticketImageShortName = ticketImageClassName.substring(0,ticketImageClassName.indexOf("@"));

        // Both the buy button and the image must be hosted by the corporate home activity; if
        // either is hosted elsewhere, the flag is false.
        if(buyButtonShortName.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")&&
                ticketImageShortName.equals("com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity")){
            fromCorporateHome = true;
        }else{
            fromCorporateHome = false;
        }

        model = ZhiyueApplication.getInstance().getZhiyueModel();
        if(model != null){
            isMine = model.isMe(ticket.getUserId()+"");
            userId = model.getUserId();
        }

        // Besides isMe, the ticket's user id must be positive, so a ticket with user id 0 always
        // gets the buyer view.
        boolean showEdit = (ticket.getUserId() > 0 && model != null && model.isMe(ticket.getUserId()+""))
                ;

        if (StringUtils.hasText(ticket.getImages())) {
            // Only the first entry of the comma-separated list is shown, e.g. "a.jpg,b.jpg" gives
            // "a.jpg"; without images the local ticket icon is used.
            final String imageUrl = ticket.getImages().split(",")[0];
            ImageLoader2.getInstance().displayAvatar(imageUrl, juanImage, ImageLoader2.getDefaultAvatarPlaceholder());
        } else {
            juanImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_juan));
        }

        if(StringUtils.hasText(ticket.getVoucherImageId())){
            redPacketIcon.setVisibility(View.VISIBLE);
            String imageId = ticket.getVoucherImageId();
            // The voucher image id is turned into a loadable URL before display.
            final String spikeImageUrl = ApiUrls.resolveImageUrl(imageId);
            ImageLoader2.getInstance().displayImage(spikeImageUrl, redPacketIcon);
        }else {
            redPacketIcon.setVisibility(View.GONE);
        }

        if (StringUtils.hasText(ticket.getTitle())) {
            nameText.setVisibility(View.VISIBLE);
            nameText.setText(ticket.getTitle());
        } else {
            nameText.setVisibility(View.GONE);
        }
        if (StringUtils.hasText(ticket.getMarket())) {
            marketingText.setVisibility(View.VISIBLE);
            marketingText.setText(ticket.getMarket());
        } else {
            marketingText.setVisibility(View.GONE);
        }

        // Paid tickets show the price, a struck-through raw price when it is above zero, and a
        // filled buy button with white text. Free tickets show the free label, hide the raw price
        // and use the outlined red button style.
        if (ticket.getPrice() > 0) {
            priceText.setText(StringUtils.formatTicketPrice(ticket.getPrice()));
            if (ticket.getRawPrice() > 0) {
                rawPriceText.setText("¥" + StringUtils.formatTicketPrice(ticket.getRawPrice()));
                // setFlags replaces every paint flag, leaving only anti-aliasing and
                // strike-through.
                rawPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                rawPriceText.setVisibility(View.VISIBLE);
            } else {
                rawPriceText.setVisibility(View.GONE);
            }
            buyButton.setBackgroundResource(R.drawable.corporate_label);
            buyButton.setTextColor(Color.parseColor("#FFFFFF"));
            buyButton.setText("去抢");
        } else {
            priceText.setText("免费");
            rawPriceText.setVisibility(View.GONE);
            buyButton.setBackgroundResource(R.drawable.corporate_juan_btn_lingqu);
            buyButton.setTextColor(Color.parseColor("#EC3434"));
            buyButton.setText("领取");
        }

        // The count suffix follows the price: paid tickets use the bought wording, free ones the
        // claimed wording; e.g. 12 sold shows "12" plus that suffix.
        if (ticket.getSellOutCnt() > 0) {
            if (ticket.getPrice() > 0) {
                buyNumText.setText(ticket.getSellOutCnt() + "人已买");
            } else {
                buyNumText.setText(ticket.getSellOutCnt() + "人已领取");
            }
            buyNumText.setVisibility(View.VISIBLE);
        } else {
            buyNumText.setVisibility(View.GONE);
        }

        if (StringUtils.hasText(ticket.getTags())) {
            labelContainer.setVisibility(View.VISIBLE);
            // Old chips are removed first so a rebound row does not pile up tags; each
            // comma-separated tag inflates one chip, e.g. "new,hot" gives two.
            labelContainer.removeAllViews();
            String[] tags = ticket.getTags().split(",");
            for (String tag : tags) {
                View tagView = activity.getLayoutInflater().inflate(R.layout.layout_ticket_common_juan_tag, null);
                  TextView textView = (TextView) tagView.findViewById(R.id.ch_tv_juan_tag);
                textView.setText(tag);
                labelContainer.addView(tagView);
            }
        } else {
            labelContainer.setVisibility(View.GONE);
        }

        // The owner view swaps the buy button for the edit button and may show a status label.
        if (showEdit) {
            closedText.setVisibility(View.VISIBLE);
            editButton.setVisibility(View.VISIBLE);
            buyButton.setVisibility(View.GONE);

            // Status 0 wins over audit 0; when neither holds, the label is hidden.
            if (ticket.getStatus() == 0) {
                closedText.setText("已关闭");
                closedText.setTextColor(Color.parseColor("#F23C3C"));
            } else if (ticket.getAudit() == 0) {
                closedText.setText("审核中");
                closedText.setTextColor(Color.parseColor("#179938"));
            } else {
                closedText.setVisibility(View.GONE);
            }
            editButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    MyTicketManagerActivity.startActivityForResult(activity, ticket);
                }
            });
        } else {

            closedText.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            buyButton.setVisibility(View.VISIBLE);
            buyButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Opens the popup details under request code 2.
                    TicketPopupDetailsActivity.startActivityForResult(activity, ticket, 2);

                }
            });
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logging happens only on the corporate home screen: non-owners send sourceTag as
                // the last id part, owners send their own user id.
                if(fromCorporateHome && !isMine){
                    trackClick(bvo.getClip(),ticket.getTicketId(),sourceTag);
                }else if(fromCorporateHome && isMine){
                    trackClick(bvo.getClip(),ticket.getTicketId(),userId);
                }
                // The H5 page is used only when openWithH5 is 1 and the share info has a non-empty
                // URL; every other case opens the native details.
                if (ticket.getOpenWithH5() == 1 &&
                        ticket.getSocialShare() != null &&
                        StringUtils.hasText(ticket.getSocialShare().getUrl())) {
                    AppLogger.logVerbose(logTag, "Url : "+ticket.getSocialShare().getUrl());
                    SimpleBorwser.startBrowser(activity, "", ticket.getSocialShare().getUrl());
                } else {
                    TicketDetailsActivity.launch(activity, ticket.getTicketId(), 0, "");
                }
            }
        });

    }



    /**
     * Nothing user-specific is bound outside bind.
     */
    @Override
    public void bindUser(Context context, User mUser) {
    }

    /**
     * Every field but the id is a fixed constant. The id is clipId (empty when clipInfo is null),
     * "_", ticketId, "_", sourceTag; e.g. no clip, ticket 42 and tag "feed" give "_42_feed".
     */
    public final void trackClick(ClipInfo clipInfo,long ticketId,String sourceTag) {
        UserActionLogger loggerWithClipInfo = new UserActionLogger();
        String clickViewType = UserActionLogger.ViewType.CLICK;

        String module = UserActionLogger.ModuleType.ME;
        String pageType = UserActionLogger.PageType.UNKNOWN;
        String element = UserActionLogger.ElementType2.CORPORATE_HOME;
        String position = UserActionLogger.PositionType.CONTENT;
        String vtype = UserActionLogger.ItemType.TICKET;



        loggerWithClipInfo.commitViewEvent(
                module,
                pageType,
                element,
                position,
                vtype,
                clickViewType,
                "",
                (clipInfo != null?clipInfo.getClipId():"")+"_"+ticketId+"_"+sourceTag);
    }

    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }
}
