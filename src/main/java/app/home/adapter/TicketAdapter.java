/*
 * Shows a list of tickets, each built fresh with image, title, current price, struck-through
 * original price, a sold or claimed count and tag chips. A tap opens either a web page from the
 * ticket's share link or the ticket details screen. When the adapter is built for the owner, an
 * edit button opens the ticket manager for a result. The list passed in is refilled in place by
 * replaceTickets and emptied by clear, and each refresh releases all Jzvd players first.
 */
package app.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.ticket.MyTicket;
import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;
import com.dormevio.zhiyue.android.view.activity.SimpleBorwser;
import com.dormevio.zhiyue.android.view.activity.tickets.MyTicketManagerActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketDetailsActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.StringUtils;

import java.util.List;
import androidx.core.content.ContextCompat;

public class TicketAdapter extends BaseAdapter {
    public Context context;
    public String tag = "HomePageTicketAdapter";
    public List<MyTicket> tickets;
    /**
     * Copied from isMyself in the constructor; decides whether each row shows the edit button.
     */
    public boolean showEdit;

    public void clear() {
        tickets.clear();
        notifyDataSetChanged();
    }

    /**
     * Null input is ignored; the held list object is kept and only its contents change.
     */
    public void replaceTickets(List<MyTicket> tickets) {
        if (tickets != null) {
            this.tickets.clear();
            this.tickets.addAll(tickets);
            notifyDataSetChanged();
        }
    }

    public TicketAdapter(Context context, List<MyTicket> tickets, boolean isMyself) {
        this.context = context;
        this.showEdit = isMyself;
        this.tickets = tickets;
    }

    @Override
    public int getCount() {
        return tickets != null ? tickets.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return tickets != null ? tickets.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Every call inflates a new row, so no state from a recycled view carries over.
        view = LayoutInflater.from(context).inflate(R.layout.layout_multi_ticket_list_item, null);
        ImageView img = (ImageView) view.findViewById(R.id.lmtli_iv_juan);
        TextView nameTV = (TextView) view.findViewById(R.id.lmtli_tv_juan_name);
        TextView priceTV = (TextView) view.findViewById(R.id.lmtli_tv_juan_price);
        TextView ticketPriceRawTV = (TextView) view.findViewById(R.id.lmtli_tv_juan_price_raw);
        TextView buyNum = (TextView) view.findViewById(R.id.lmtli_tv_juan_buyNum);
        TextView edit = (TextView) view.findViewById(R.id.lmtli_tv_juan_edit);
        LinearLayout tagContainer = (LinearLayout) view.findViewById(R.id.ll_juan_tag_container);

        if (tickets != null && tickets.size() > 0) {

            if (tickets.get(position) != null) {
                // The MyTicket element is used through its VoTicket type for all fields below.
                final VoTicket ticket = tickets.get(position);

                //设置卡券图片
                if (StringUtils.hasText(ticket.getImages())) {
                    // Only the first entry of a comma-separated image list is shown, so
                    // "a.jpg,b.jpg" loads a.jpg.
                    String img_url = ticket.getImages().split(",")[0];
                    ImageLoader2.getInstance().displayImageSmallPlaceholder(img_url, img, ImageLoader2.getDefaultAvatarPlaceholder());
                } else {
                    img.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.icon_juan));
                }

                //设置卡券标题
                if(StringUtils.hasText(ticket.getTitle())){
                    nameTV.setVisibility(View.VISIBLE);
                    nameTV.setText(ticket.getTitle());
                }else {
                    nameTV.setVisibility(View.GONE);
                }

                //设置卡券价格
                if (ticket.getPrice() > 0) {
                    priceTV.setText(StringUtils.formatTicketPrice(ticket.getPrice()));
                } else {
                    priceTV.setText("免费");
                }

                // The original price appears only when positive, prefixed with a ¥ sign and struck
                // through. setFlags replaces the paint flags, so anti-aliasing is set again along
                // with the strike flag.
                if(ticket.getRawPrice() > 0f){
                    ticketPriceRawTV.setText("¥" + StringUtils.formatTicketPrice(ticket.getRawPrice()));
                    ticketPriceRawTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                    ticketPriceRawTV.setVisibility(View.VISIBLE);
                }else {
                    ticketPriceRawTV.setVisibility(View.GONE);
                }

                // The count wording depends on price: paid tickets read as bought and free ones as
                // claimed, so 5 with price 0 gives "5人已领取".
                if (ticket.getSellOutCnt() > 0) {
                    if (ticket.getPrice() > 0) {
                        buyNum.setText(ticket.getSellOutCnt() + "人已买");
                    } else {
                        buyNum.setText(ticket.getSellOutCnt() + "人已领取");
                    }
                    buyNum.setVisibility(View.VISIBLE);
                } else {
                    buyNum.setVisibility(View.GONE);
                }

                // 添加 卡券tag
                if(StringUtils.hasText(ticket.getTags())){
                    tagContainer.setVisibility(View.VISIBLE);
                    // The container is emptied before adding, so only this ticket's tags appear.
                    tagContainer.removeAllViews();
                    // Each comma-separated tag gets its own chip, so "new,hot" adds two.
                    String[] tags = ticket.getTags().split(",");
                    for (int j = 0; j < tags.length;j++){
                        View tagView = LayoutInflater.from(context).inflate(R.layout.layout_ticket_common_juan_tag,null);
                        TextView tag = ((TextView) tagView.findViewById(R.id.ch_tv_juan_tag));
                        tag.setText(tags[j]);
                        tagContainer.addView(tagView);
                    }
                }else {
                    tagContainer.setVisibility(View.GONE);
                }


                // Captures this row's ticket, so a tap acts on the ticket shown.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        //如果是由openWithH5,则用H5打开
                        if (ticket.getOpenWithH5() == 1) {
                            if (ticket.getSocialShare() != null && StringUtils.hasText(ticket.getSocialShare().getUrl())) {
                                // Here tag is the adapter's log-tag field, because the chip
                                // TextView of the same name is scoped to the loop above.
                                AppLogger.logVerbose(tag, "Url : " + ticket.getSocialShare().getUrl());
                                SimpleBorwser.startBrowser(context, "", ticket.getSocialShare().getUrl());
                            } else {
                                TicketDetailsActivity.launch(context, ticket.getTicketId(), 0, "");
                            }
                        } else {
                            TicketDetailsActivity.launch(context, ticket.getTicketId(), 0, "");
                        }
                        NBSActionInstrumentation.onClickEventExit();
                    }
                });

                if (showEdit) {
                    edit.setVisibility(View.VISIBLE);
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            NBSActionInstrumentation.onClickEventEnter(view, this);
                            // The context is cast to Activity for a result-returning launch, so
                            // owner mode needs an Activity context.
                            MyTicketManagerActivity.startActivityForResult((Activity) context, ticket);
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    edit.setVisibility(View.GONE);
                }
            }
        }
        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        // Stops all Jzvd players before the rows are redrawn.
        Jzvd.releaseAllVideos();
        super.notifyDataSetChanged();
    }
}
