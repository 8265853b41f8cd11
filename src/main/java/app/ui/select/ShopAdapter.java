/*
 * Shows a list of ShowCase shop entries, each row with a title, an address and a selected or
 * unselected icon. Taps on a row's select area go to an OnShopSelectListener with the row position
 * and the entry's case id. The list given to the constructor is edited in place by setItems and
 * clearItems, and each data-set change releases all Jzvd videos before redrawing.
 */
package app.ui.select;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.Jzvd;

import com.dormevio.zhiyue.android.api.model.meta.ShowCase;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import java.util.List;

/*
 * 描述：选择商家
 */
public class ShopAdapter extends BaseAdapter {
    public Context context;
    public List<ShowCase> items;
    public OnShopSelectListener listener;

    public ShopAdapter(Context context, List<ShowCase> list) {
        this.context = context;
        this.items = list;
    }

    public void clearItems() {
        this.items.clear();
        notifyDataSetChanged();
    }

    /**
     * Skips clearing when handed its own list, since clear() would otherwise empty the source
     * before addAll copies it. Null input causes no change and no redraw.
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

    public void setListener(OnShopSelectListener listener) {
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
        // Inflated anew for every position. Title and address keep the layout's default text when
        // the entry's field is null or empty.
        View view = LayoutInflater.from(context).inflate(R.layout.item_shop_layout, null);
        TextView textShopTitle = (TextView) view.findViewById(R.id.text_shop_title);
        TextView textShopAddress = (TextView) view.findViewById(R.id.text_shop_address);
        ImageView imageSelectStatus = (ImageView) view.findViewById(R.id.img_select_status);
        RelativeLayout relaSelect = (RelativeLayout) view.findViewById(R.id.rela_select);

        if (null != items && null != items.get(position) && null != items.get(position).getTitle() &&
                !TextUtils.isEmpty(items.get(position).getTitle()))
            textShopTitle.setText(items.get(position).getTitle());

        if (null != items && null != items.get(position) && null != items.get(position).getAddress() &&
                !TextUtils.isEmpty(items.get(position).getAddress()))
            textShopAddress.setText(items.get(position).getAddress());


        // The checked flag is only read here, so a selection change appears only after the flag is
        // updated elsewhere and notifyDataSetChanged runs.
        if (items.get(position).isChecked()) {
            imageSelectStatus.setBackgroundResource(R.drawable.icon_selected);
        } else {
            imageSelectStatus.setBackgroundResource(R.drawable.icon_unselected);
        }

        relaSelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Reports the captured row position and that entry's case id, so the listener has
                // to be set beforehand.
                listener.onItemSelected(v, position, items.get(position).getCaseId());
                NBSActionInstrumentation.onClickEventExit();
            }
        });
        return view;
    }

    public interface OnShopSelectListener {
        void onItemSelected(View v, int position, String shopSn);
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs on every refresh, including setItems and clearItems, so playing videos are released
        // before the rows are rebuilt.
        Jzvd.releaseAllVideos();
        super.notifyDataSetChanged();
    }
}
