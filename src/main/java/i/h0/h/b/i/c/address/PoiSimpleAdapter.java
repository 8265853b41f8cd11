/*
 * Fills the same item_store_address row as PoiAddressAdapter, with the same title and joined
 * province, city and ad name text, but the current-location tag is hidden on every row.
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

public final class PoiSimpleAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    public PoiSimpleAdapter() {
        // Shares its layout with PoiAddressAdapter, so both rely on the same view ids.
        super(R.layout.item_store_address);
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder holder, PoiItem poiInfo) {
        // The tag is hidden on every bind, so a recycled view never shows it.
        ViewUtils.hide(holder.getView(R.id.tv_current_location));
        ((TextView) holder.getView(R.id.list_view_title_text)).setText(poiInfo.getTitle());
        ((TextView) holder.getView(R.id.list_view_area_text)).setText(poiInfo.getProvinceName()+poiInfo.getCityName()+poiInfo.getAdName());

    }
}
