/*
 * Binds a feed card that lists a user's tickets, one inflated row per VoTicket, with a "look all"
 * entry. bind first decides whether the current account owns the card by comparing user ids with
 * the app model. It then calls bindTickets, which builds each row through createTicketView. That
 * order matters because createTicketView reads isOwner to decide whether to show the edit button.
 * The user passed to the full ticket list comes from setUser, not from bind.
 */
package app.feed.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.homepage.HomePageTicketListActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.MyTicketManagerActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import androidx.core.content.ContextCompat;

import app.feed.ui.FeedItemBinder;
import app.comment.GenericListController;
import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.StringUtils;

import java.util.List;

public class MultiTicketHolder extends GenericListController.ListItemHolder implements FeedItemBinder {

    /**
     * Used as the log tag when a ticket opens in the browser.
     */
    public final String tag = "MultiTicketHolderView";

    public Activity activity;

    public View rootView;

    public LinearLayout ticketContainer;

    public LinearLayout lookAllButton;

    /**
     * Set only through setUser and read by the look-all click, so it stays null unless setUser was
     * called.
     */
    public User user;

    public ZhiyueModel model;
    /**
     * Read by createTicketView at row-build time, so it must be decided before bindTickets runs.
     */
    public boolean isOwner = false;

    public MultiTicketHolder() {
    }

    public static User getUser(MultiTicketHolder multiTicketHolder) {
        return multiTicketHolder.user;
    }

    public MultiTicketHolder(View rootView, Activity activity) {

        this.activity = activity;

        this.rootView = rootView;

        ticketContainer = (LinearLayout) rootView.findViewById(R.id.lmtl_ll_tickets);
        lookAllButton = (LinearLayout) rootView.findViewById(R.id.lmtl_ll_look_all);
        // Kept so bind can compare the shown user's id with the signed-in user id.
        model = ZhiyueApplication.getInstance().getZhiyueModel();

    }

    /**
     * Inflates one ticket row and fills it from the ticket; parts with no data are hidden rather
     * than left blank.
     */
    public final View createTicketView(final VoTicket ticket) {
        View ticketItem = activity.getLayoutInflater().inflate(R.layout.layout_multi_ticket_list_item, null);
        ImageView juanImage = (ImageView) ticketItem.findViewById(R.id.lmtli_iv_juan);
        TextView juanName = (TextView) ticketItem.findViewById(R.id.lmtli_tv_juan_name);
        TextView juanPrice = (TextView) ticketItem.findViewById(R.id.lmtli_tv_juan_price);
        TextView juanPriceRaw = (TextView) ticketItem.findViewById(R.id.lmtli_tv_juan_price_raw);
        TextView juanBuyNum = (TextView) ticketItem.findViewById(R.id.lmtli_tv_juan_buyNum);
        TextView juanEdit = (TextView) ticketItem.findViewById(R.id.lmtli_tv_juan_edit);
        LinearLayout tagContainer = (LinearLayout) ticketItem.findViewById(R.id.ll_juan_tag_container);
        // Images arrive as a comma-separated string and only the first entry is loaded; for
        // example "a.jpg,b.jpg" loads "a.jpg".
        if (StringUtils.hasText(ticket.getImages())) {
            String images[] = ticket.getImages().split(",");
            //只展示第一张图
            String firstImgUrl = images[0];
            ImageLoader2.getInstance().displayImageSmallPlaceholder(firstImgUrl, juanImage, ImageLoader2.getDefaultAvatarPlaceholder());
        } else {
            juanImage.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.icon_juan));
        }

        if (StringUtils.hasText(ticket.getTitle())) {
            juanName.setVisibility(View.VISIBLE);
            juanName.setText(ticket.getTitle());
        } else {
            juanName.setVisibility(View.GONE);
        }


        // Any price above zero is formatted; zero or a negative price shows the free label.
        if (ticket.getPrice() > 0) {
            juanPrice.setText(StringUtils.formatTicketPrice(ticket.getPrice()));
        } else {
            juanPrice.setText("免费");
        }

        // The original price is shown struck through. setFlags replaces the paint's flags with
        // just strike-through and anti-alias.
        if (ticket.getRawPrice() > 0) {
            juanPriceRaw.setText("¥" + StringUtils.formatTicketPrice(ticket.getRawPrice()));
            juanPriceRaw.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            juanPriceRaw.setVisibility(View.VISIBLE);
        } else {
            juanPriceRaw.setVisibility(View.GONE);
        }

        // A count of zero hides the line. Otherwise paid tickets say "sold" and free ones say
        // "claimed"; for example sellOutCnt 12 at price 0 shows 已领取12.
        if (ticket.getSellOutCnt() > 0) {
            if (ticket.getPrice() > 0) {
                juanBuyNum.setText("已售" + ticket.getSellOutCnt());
            } else {
                juanBuyNum.setText("已领取" + ticket.getSellOutCnt());
            }
            juanBuyNum.setVisibility(View.VISIBLE);
        } else {
            juanBuyNum.setVisibility(View.GONE);
        }


        //动态添加标签
        if (StringUtils.hasText(ticket.getTags())) {
            // Tags are a comma-separated string, and each entry becomes its own inflated tag view.
            tagContainer.setVisibility(View.VISIBLE);
            tagContainer.removeAllViews();
            String[] tags = ticket.getTags().split(",");
            for (String tagName : tags) {
                View tagView = activity.getLayoutInflater().inflate(R.layout.layout_ticket_common_juan_tag, null);
                ((TextView) tagView.findViewById(R.id.ch_tv_juan_tag)).setText(tagName);
                tagContainer.addView(tagView);
            }
        } else {
            tagContainer.setVisibility(View.GONE);
        }


        // The browser is used only when openWithH5 is 1 and the share object has a non-empty URL;
        // every other case opens the in-app ticket details.
        ticketItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (ticket.getOpenWithH5() == 1 && ticket.getSocialShare() != null && StringUtils.hasText(ticket.getSocialShare().getUrl())) {
                    AppLogger.logVerbose(tag, "Url : " + ticket.getSocialShare().getUrl());
                    SimpleBorwser.startBrowser(activity, "", ticket.getSocialShare().getUrl());
                } else {
                    TicketDetailsActivity.launch(activity, ticket.getTicketId(), 0, "");
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        // Only the owner sees the edit control, which opens the ticket manager for this ticket.
        if (isOwner) {
            juanEdit.setVisibility(View.VISIBLE);
            juanEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    MyTicketManagerActivity.startActivityForResult(activity, ticket);
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
        } else {
            juanEdit.setVisibility(View.GONE);
        }


        return ticketItem;
    }

    /**
     * A null list returns early, leaving the previous rows and the look-all visibility as they
     * were. Otherwise the container is cleared and refilled in list order.
     */
    public void bindTickets(View rootView, List<VoTicket> profileTickets, FeedInfoBvo feedData, MixFeedItemBvo bvo) {

        if (profileTickets == null) {
            return;
        }
        ticketContainer.removeAllViews();
        for (VoTicket ticket : profileTickets) {
            View ticketView = createTicketView(ticket);
            ticketContainer.addView(ticketView);
        }

        // 设置查看全部信息
        if (profileTickets == null || profileTickets.size() < 2) {
            // The look-all entry appears only for two or more tickets; for example a single ticket
            // hides it.
            lookAllButton.setVisibility(View.GONE);
        } else {
            lookAllButton.setVisibility(View.VISIBLE);
        }

        // The listener is attached even when the button is hidden. It reads the user at click
        // time, so a later setUser still takes effect.
        lookAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Intent intent = new Intent(activity, HomePageTicketListActivity.class);
                intent.putExtra("user", getUser(MultiTicketHolder.this));
                activity.startActivity(intent);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    @Override
    public void bindUser(Context context, User user) {

    }

    @Override
    public void bind(Context context, MixFeedItemBvo bvo, User user) {
        // With a null user isOwner keeps its value from the previous bind instead of being reset.
        if (user != null) {
            isOwner = user != null && StringUtils.nullSafeEquals(user.getId(), model.getUserId());
        }

        // bvo is dereferenced without a check, so it must be non-null here.
        bindTickets(rootView, bvo.getProfileTickets(), null, bvo);
    }

    public void setUser(User user) {
        this.user = user;
    }

}
