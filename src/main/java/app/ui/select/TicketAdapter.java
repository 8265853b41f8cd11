/*
 * Adapter that draws coupon rows. Each row shows a title, a price, a struck-through original
 * price, an image, tag labels and a check icon taken from the item's checked flag. A click on the
 * check area goes to an OnItemClickListener with the position and case id; that listener decides
 * the new checked state and calls notifyDataSetChanged. setItems copies the given rows into the
 * adapter's own list, and each data change releases playing videos before rows are redrawn.
 */
package app.ui.select;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.ShowCase;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.AppLogger;
import app.util.DensityUtils;

import java.util.List;

public class TicketAdapter extends BaseAdapter {

    public Context context;
    /**
     * The adapter's own list. setItems and clearItems change its contents instead of replacing it,
     * so the list given to the constructor must be non-null and modifiable.
     */
    public List<ShowCase> items;
    public OnItemClickListener listener;
    public String tag = "TicketAdapter";


    public TicketAdapter(Context context, List<ShowCase> items) {
        this.context = context;
        this.items = items;
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * Converts textSize from sp to pixels with the screen's scaledDensity before measuring: 13 sp
     * at a scaledDensity of 3 sets a 39 px text size. It changes the passed paint's text size, and
     * returns 0 if anything throws.
     */
    public float measureTextWidth(Activity aty, TextPaint paint, String name, int textSize) {
        try {
            float scale = aty.getResources().getDisplayMetrics().scaledDensity;
            paint.setTextSize(textSize * scale);
            return paint.measureText(name);
        } catch (Exception e) {
            AppLogger.logWarning(tag, "getTextWidth error ", e);
            return 0;
        }
    }

    /**
     * Adds one label per tag until the running width reaches the available width, then stops, so
     * later tags are dropped even when shorter. The container is hidden when the item has no tags.
     */
    public final void addTagLabels(ShowCase item, LinearLayout containerView) {
        try {
            if (item.getTags() != null && item.getTags().size() > 0) {
                containerView.setVisibility(View.VISIBLE);
                containerView.removeAllViews();
                float textWidth = 0;
                // The available width is the screen width minus 35 dp, and each tag costs its text
                // width plus 18 dp. At 1080 px wide and density 3 the budget is 975 px and spacing
                // 54 px: three 200 px tags total 762 and fit, and a fourth brings the total to
                // 1016 and ends the loop.
                int needWidth = DensityUtils.getScreenWidth(context)- DensityUtils.dp2px(context, 35);
                int spacingDp = DensityUtils.dp2px(context, 18);

                // Only add tags while they still fit on a single row
                for (String tagName : item.getTags()) {
                    View labelItemView = LayoutInflater.from(context).inflate(R.layout.layout_showcase_ticket_tag, null);
                    TextView tv = (TextView) labelItemView.findViewById(R.id.lzjt_tv_tag);
                    tv.setText(tagName);
                    // context must be an Activity; otherwise the cast throws and the catch below
                    // logs it, keeping the labels already added.
                    float tagTextWidth = measureTextWidth((Activity) context, tv.getPaint(), tagName, 13);
                    textWidth = textWidth + tagTextWidth + spacingDp;
                    if (textWidth < needWidth) {
                        containerView.addView(labelItemView);
                    } else {
                        return;
                    }
                }
            } else {
                containerView.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            AppLogger.logWarning(tag, "initLabels error ", e);
        }

    }


    /**
     * null is ignored. Passing the adapter's own list skips the clear, which would otherwise empty
     * the source before copying.
     */
    public void setItems(List<ShowCase> items) {
        if (items != null) {
            if (items != this.items) {
                this.items.clear();
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is never reused, so no view state
        // from an earlier row carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_ticket_layout, null);
        TextView titleTextView = (TextView) convertView.findViewById(R.id.text_ticket_title);
        TextView priceTextView = (TextView) convertView.findViewById(R.id.text_ticket_price);
        RoundImageView ticketImage = (RoundImageView) convertView.findViewById(R.id.img_ticket);
        ImageView selectView = (ImageView) convertView.findViewById(R.id.img_select_status);
        RelativeLayout selectLayout = (RelativeLayout) convertView.findViewById(R.id.rela_select);
        LinearLayout priceLayout = (LinearLayout) convertView.findViewById(R.id.lin_ticket_price);
        TextView rawPrice = (TextView) convertView.findViewById(R.id.text_ticket_original_price);
        TextView st = (TextView) convertView.findViewById(R.id.text_a);
        LinearLayout containerView = (LinearLayout) convertView.findViewById(R.id.lin_label_container_ticke);

        // Price views start hidden and are shown only when the item has a non-empty price.
        priceLayout.setVisibility(View.GONE);
        priceTextView.setVisibility(View.GONE);
        rawPrice.setVisibility(View.GONE);
        st.setVisibility(View.GONE);
        addTagLabels(items.get(position), containerView);

        if (items != null && items.get(position) != null && items.get(position).getTitle() != null &&
                !TextUtils.isEmpty(items.get(position).getTitle())) {
            titleTextView.setText(items.get(position).getTitle());
        }

        if (items != null && items.get(position) != null && items.get(position).getPrice() != null &&
                !TextUtils.isEmpty(items.get(position).getPrice())) {
            priceLayout.setVisibility(View.VISIBLE);
            priceTextView.setVisibility(View.VISIBLE);
            st.setVisibility(View.VISIBLE);
            priceTextView.setText(items.get(position).getPrice());

        }

        if (items != null && items.get(position) != null && items.get(position).getRawPrice() != null &&
                !TextUtils.isEmpty(items.get(position).getRawPrice())) {
            rawPrice.setVisibility(View.VISIBLE);
            rawPrice.setText("￥" + items.get(position).getRawPrice());
            // Adds the strike-through bit and keeps the paint's other flags.
            rawPrice.getPaint().setFlags(rawPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }


        if (items != null && items.get(position) != null && items.get(position).getImage() != null &&
                !TextUtils.isEmpty(items.get(position).getImage())) {
            ImageLoader2.getInstance().displayBannerImage(items.get(position).getImage(), ticketImage);
        }


        // The icon follows the checked flag that the selection listener toggles.
        if (items.get(position).isChecked()) {
            selectView.setBackgroundResource(R.drawable.icon_selected);
        } else {

            selectView.setBackgroundResource(R.drawable.icon_unselected);
        }

        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener must be set before a row is clicked; the position and the case id are
                // passed to it unchanged.
                listener.onItemClick(v, position, items.get(position).getCaseId());
            }
        });


        return convertView;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position, String id);
    }

    @Override
    public void notifyDataSetChanged() {
        // Release any playing videos before the rows are rebuilt
        Jzvd.releaseAllVideos();
        super.notifyDataSetChanged();
    }


}
