/*
 * Binds map POI results into item_store_address rows. Each row shows the title, plus the province,
 * city and ad name joined with no separators. The current-location tag is shown only on the first
 * row.
 */
package i.h0.h.b.i.c.address;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.wellatro.shenghuoquan.bmanagercenter.R;

import org.jetbrains.annotations.NotNull;

import app.util.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

public final class PoiAddressAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    public PoiAddressAdapter() {
        super(R.layout.item_store_address);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder holder, PoiItem poiInfo) {
        TextView title = holder.getView(R.id.list_view_title_text);
        TextView content = holder.getView(R.id.list_view_area_text);
        title.setText(poiInfo.getTitle());
        // Plain concatenation, so province "A", city "B" and ad name "C" give "ABC"; a null part
        // appears as the text "null".
        content.setText(poiInfo.getProvinceName()+poiInfo.getCityName()+poiInfo.getAdName());
        // Only the first entry is marked as the current location.
        if (holder.getLayoutPosition() == 0) {
            // Both branches are needed because a recycled holder keeps the tag visibility from the
            // row it showed before.
            ViewUtils.show(holder.getView(R.id.tv_current_location));
        } else {
            ViewUtils.hide(holder.getView(R.id.tv_current_location));
        }
    }
}
