/*
 * List adapter for ticket sales statistics. Row 0 is a header with today's and total ticket counts
 * and amounts from the report info, and each later row shows one TicketReportItem. items starts as
 * the report's own list, and appendReport adds later pages while replacing report, so the header
 * always shows the latest page's totals. getCount, getItem and getView all shift positions by one
 * for the header.
 */
package app.ticket.headline;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReport;
import com.dormevio.zhiyue.android.api.model.meta.ticket.TicketReportItem;
import com.guanquan.R;

import app.util.AppLogger;
import app.util.DateUtils;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TicketStatisticsAdapter extends BaseAdapter {

    public Activity activity;
    public TicketReport report;
    public List<TicketReportItem> items;
    public final LayoutInflater inflater;

    public TicketStatisticsAdapter(Activity activity, TicketReport report) {
        this.activity = activity;
        this.report = report;
        // A null report leaves items null, so getCount is 0 and not even the header is shown.
        this.items = report == null ? null : report.getItems();
        inflater = LayoutInflater.from(activity);
    }

    /**
     * items is emptied but not nulled, so getCount then returns 1 and the header row stays with
     * its texts hidden.
     */
    public void clear() {
        report = null;
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }


    /**
     * A null report is ignored. The list is created on first use when the adapter started without
     * a report.
     */
    public void appendReport(TicketReport client) {
        if (client == null)
            return;
        this.report = client;
        if (this.items == null) {
            this.items = new ArrayList<TicketReportItem>();
        }
        this.items.addAll(client.getItems());
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public int getViewTypeCount() {
        // The header is type 0 and items are type 1, so the ListView only recycles a view into a
        // row of the same kind.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    /**
     * The header position and a null list both give null; position n maps to items n-1.
     */
    public Object getItem(int position) {
        if (items != null && position > 0) {
            return items.get(position - 1);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        // The extra row is the header, e.g. 3 items give 4 rows.
        if (items != null)
            return items.size() + 1;
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        try {
            switch (getItemViewType(position)) {
                case 0:
                    HeaderHolder holder = null;
                    // A recycled view is reused only when its tag is a header holder; otherwise a
                    // fresh header is inflated.
                    if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof HeaderHolder) {
                        holder = (HeaderHolder) convertView.getTag();
                    } else {
                        convertView = inflater.inflate(R.layout.layout_my_ticket_statistics_list_header, null);
                        holder = new HeaderHolder();
                        holder.totalText = (TextView) convertView.findViewById(R.id.mts_header_tv_total);
                        holder.todayText = (TextView) convertView.findViewById(R.id.mts_header_tv_total_day);
                        convertView.setTag(holder);
                    }
                    // Both header texts are hidden when the report has no info or no items are
                    // loaded.
                    if (report == null || report.getInfo() == null) {
                        holder.totalText.setVisibility(View.GONE);
                        holder.todayText.setVisibility(View.GONE);
                    } else {
                        if (items == null || items.size() == 0) {
                            holder.totalText.setVisibility(View.GONE);
                            holder.todayText.setVisibility(View.GONE);
                            break;
                        }
                        holder.todayText.setVisibility(View.VISIBLE);
                        // %s formats whatever type the info getters return through its string
                        // form.
                        holder.todayText.setText(String.format("今日：%s张券 | %s元", report.getInfo().getCount(), report.getInfo().getMoney()));
                        holder.totalText.setVisibility(View.VISIBLE);
                        holder.totalText.setText(String.format("总计：%s张券 | %s元", report.getInfo().getTotal(), report.getInfo().getMoneys()));
                    }
                    break;
                default:
                    ItemHolder itemHolder = null;
                    if (convertView != null && convertView.getTag() != null && convertView.getTag() instanceof ItemHolder) {
                        itemHolder = (ItemHolder) convertView.getTag();
                    } else {
                        convertView = inflater.inflate(R.layout.layout_my_ticket_statistics_list_item, null);
                        itemHolder = new ItemHolder();
                        itemHolder.titleText = (TextView) convertView.findViewById(R.id.mts_item_tv_title);
                        itemHolder.userText = (TextView) convertView.findViewById(R.id.mts_item_tv_user);
                        itemHolder.dateText = (TextView) convertView.findViewById(R.id.mts_item_tv_date);
                        convertView.setTag(itemHolder);
                    }
                    if (items == null) {
                        break;
                    }
                    // position 0 is the header row
                    TicketReportItem item = items.get(position - 1);

                    itemHolder.titleText.setText(item.getTitle()+"  ¥"+StringUtils.formatTicketPrice(item.getPrice()));

                    itemHolder.userText.setText(item.getUserName());

                    // A buy date of 0 or less leaves the date blank. Status 2 with a use date
                    // shows purchase and use times; status 3 with a refund date shows purchase and
                    // refund times; any other case shows only the purchase time.
                    if (item.getBuyDate() > 0) {

                if (item.getStatus() == 2 && item.getUseDate() > 0) {
                    itemHolder.dateText.setText(String.format("购买：%s  消费：%s",
                            DateUtils.formatDateMinute(item.getBuyDate()),
                            DateUtils.formatDateMinute(item.getUseDate())));
                } else if (item.getStatus() == 3 && item.getRefundDate() > 0) {
                    itemHolder.dateText.setText(String.format("购买：%s  退款：%s",
                            DateUtils.formatDateMinute(item.getBuyDate()),
                            DateUtils.formatDateMinute(item.getRefundDate())));
                } else {
                    itemHolder.dateText.setText(DateUtils.formatDateMinute(item.getBuyDate()));
                }
            } else {
                itemHolder.dateText.setText("");
            }
                    break;
            }
        } catch (Exception e) {
            // Any binding error is logged and the view is still returned, possibly only partly
            // filled.
            AppLogger.logWarning("MyTicketStatisticsAdapter", " getView error :", e);
        }
        return convertView;
    }

    /**
     * Stored as the view tag so getView can tell header views from item views when recycling.
     */
    public class HeaderHolder {
        public TextView totalText, todayText;
    }

    public class ItemHolder {
        public TextView titleText, userText, dateText;
    }

}
