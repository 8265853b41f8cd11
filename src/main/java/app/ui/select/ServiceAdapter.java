/*
 * Feeds a list of ShowCase service entries into a list view, one row per entry showing title,
 * image, an optional current and original price, and a selected or unselected icon. The adapter
 * works directly on the list handed to its constructor, so setItems and clearItems change that
 * caller-owned list and then redraw. Tapping a row's select area reports the row position and the
 * entry's case id to the registered OnServiceSelectListener. Every redraw first releases any Jzvd
 * videos.
 */
package app.ui.select;

import android.content.Context;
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
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.filter.ImageLoader2;

import java.util.List;

/*
 * 描述：选择商家服务
 */
public class ServiceAdapter extends BaseAdapter {
    public Context context;
    /**
     * Same list object the constructor received; setItems and clearItems mutate it in place rather
     * than replacing it, so the caller's list sees every change.
     */
    public List<ShowCase> items;
    /**
     * Click handlers call this directly, so it has to be set through setListener before any row is
     * tapped.
     */
    public OnServiceSelectListener listener;

    public ServiceAdapter(Context context, List<ShowCase> list) {
        this.context = context;
        this.items = list;
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the new entries into the existing list. The identity check matters: if the adapter's
     * own list were passed in, clear() would empty it first and addAll would then add nothing,
     * leaving zero rows. A null argument is ignored and causes no redraw.
     */
    public void setItems(List<ShowCase> list) {
        if (list != null) {
            if (list != items) {
                items.clear();
                items.addAll(list);
            }
            notifyDataSetChanged();
        }
    }

    public void setListener(OnServiceSelectListener listener) {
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
        // Ids are just row positions, so an entry's id shifts when entries before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A fresh row is inflated on every call and convertView is not used, so nothing set on one
        // row carries over to another.
        View view = LayoutInflater.from(context).inflate(R.layout.item_service_layout, null);
        RoundImageView imageService = (RoundImageView) view.findViewById(R.id.img_service);
        TextView textServiceTitle = (TextView) view.findViewById(R.id.text_service_title);
        ImageView imageSelectStatus = (ImageView) view.findViewById(R.id.img_select_status);
        RelativeLayout relaSelect = (RelativeLayout) view.findViewById(R.id.rela_select);


        LinearLayout linServicePrice = (LinearLayout) view.findViewById(R.id.lin_service_price);
        TextView text3 = (TextView) view.findViewById(R.id.text_3);
        TextView text4 = (TextView) view.findViewById(R.id.text_4);
        TextView textServicePrice = (TextView) view.findViewById(R.id.text_service_price);
        TextView textServiceOriginalPrice = (TextView) view.findViewById(R.id.text_service_original_price);
        // Every price widget starts hidden and is revealed below only for fields that have text,
        // so an entry without prices shows just its title and image.
        linServicePrice.setVisibility(View.GONE);
        text3.setVisibility(View.GONE);
        text4.setVisibility(View.GONE);
        textServicePrice.setVisibility(View.GONE);
        textServiceOriginalPrice.setVisibility(View.GONE);

        if (null != items && null != items.get(position) && null != items.get(position).getTitle() &&
                !TextUtils.isEmpty(items.get(position).getTitle()))
            textServiceTitle.setText(items.get(position).getTitle());

        if (null != items && null != items.get(position) && null != items.get(position).getImage() &&
                !TextUtils.isEmpty(items.get(position).getImage()))
            ImageLoader2.getInstance().displayBannerImage(items.get(position).getImage(), imageService);


        // text3 appears together with the current price, and text4 pairs with the original price.
        // For a price of "99" and an empty raw price, the price block and text3 show while text4
        // and the original price stay hidden.
        if (null != items && null != items.get(position) && null != items.get(position).getPrice() &&
                !TextUtils.isEmpty(items.get(position).getPrice())) {
            linServicePrice.setVisibility(View.VISIBLE);
            text3.setVisibility(View.VISIBLE);
            textServicePrice.setVisibility(View.VISIBLE);
            textServicePrice.setText(items.get(position).getPrice());
        }

        if (null != items && null != items.get(position) && null != items.get(position).getRawPrice() &&
                !TextUtils.isEmpty(items.get(position).getRawPrice())) {
            text4.setVisibility(View.VISIBLE);
            textServiceOriginalPrice.setVisibility(View.VISIBLE);
            textServiceOriginalPrice.setText(items.get(position).getRawPrice());
        }


        // The icon mirrors the entry's checked flag. This adapter never changes the flag itself,
        // so the icon only changes after the flag is updated elsewhere and notifyDataSetChanged
        // runs.
        if (items.get(position).isChecked()) {
            imageSelectStatus.setBackgroundResource(R.drawable.icon_selected);
        } else {
            imageSelectStatus.setBackgroundResource(R.drawable.icon_unselected);
        }

        relaSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // position is final, so the handler reports the row it was built for, along with
                // that entry's case id; the instrumentation calls bracket the callback.
                listener.onItemSelected(v, position, items.get(position).getCaseId());
                NBSActionInstrumentation.onClickEventExit();
            }
        });


        return view;
    }

    public interface OnServiceSelectListener {
        void onItemSelected(View view, int status, String serviceSn);
    }

    @Override
    public void notifyDataSetChanged() {
        // Overridden so that every refresh, including those from setItems and clearItems, releases
        // all Jzvd video players before the rows are rebuilt.
        Jzvd.releaseAllVideos();
        super.notifyDataSetChanged();
    }
}
