/*
 * Shows a full-screen dialog that lists first-level areas and reports the one the user taps.
 * showCityDialog builds the dialog and a CityAdapter over a vertical RecyclerView, then starts an
 * asynchronous request whose successful result fills the adapter. It then sizes the content to the
 * display and shows the dialog, usually before the data arrives. A tap on a row writes the row's
 * area id into the draft area binder held by the application model, dismisses the dialog and then
 * calls the public listener field.
 */
package app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBean;
import com.dormevio.zhiyue.android.model.meta.region.CityMetaBeanDataItem;
import com.guanquan.R;

import app.filter.ImageLoader2;
import app.util.ActivityUtil;
import app.util.AreaBinder;
import app.util.StringUtils;

import net.jalvovia.HttpResponse;
import net.jalvovia.callback.ResponseCallback;

import app.recycler.BaseViewHolder2;
import app.recycler.HotKeyBaseAdapter;
import app.recycler.ItemClickListener;
import app.recycler.ItemHolder;

import java.io.IOException;

public class CityPickerDialog {

    /**
     * Set by the caller and read only at click time, so it may be assigned after showCityDialog
     * returns.
     */
    public OnCitySelectedListener listener;

    public interface OnCitySelectedListener{
        void onSelected(String cityId);
    }

    /**
     * Returns the dialog already shown, with an empty list until the area request succeeds; cityId
     * is only tested for blankness, never compared with the items.
     */
    public Dialog showCityDialog(final Context context, final String cityId) {
        final Dialog dialog = new Dialog(context, R.style.normal_dialog);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        final View viewDialog = View.inflate(context,
                R.layout.dialog_select_location, null);
        RecyclerView recyclerView = (RecyclerView) viewDialog.findViewById(R.id.rv_dsl);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));

        final CityAdapter adapter = new CityAdapter(recyclerView, R.layout.item_city_post_attention);
        adapter.setOnItemClickListener(new ItemClickListener(){
            @Override
            public void onItemClick(ViewGroup parent, View view, int position) {
                CityMetaBeanDataItem dataItem = adapter.getItem(position);

                // A null item skips the binder update but the dialog is still dismissed and the
                // listener is still notified, with an empty id.
                if (dataItem != null){
                    AreaBinder binder = ZhiyueApplication.getInstance().getZhiyueModel().getDraftAreaManager();
                    if (binder!=null){
                        binder.setAreaId(String.valueOf(dataItem.getAreaId()));
                    }
                }

                dialog.dismiss();
                if (listener!=null){
                    // Example: with cityId "12" and a tapped item whose area id is 5, the listener
                    // gets "5". With a blank cityId it gets "" for any item, even though the
                    // binder above was already set to the item's id.
                    listener.onSelected(dataItem == null || StringUtils.isBlank(cityId) ? "" : String.valueOf(dataItem.getAreaId()));
                }
            }
        });
        recyclerView.setAdapter(adapter);
        //控制Dialog以外的布局点击后消失
        viewDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns true so the touch is consumed once it has closed the dialog; touches
                // that reach this root view after the dialog is hidden fall through.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

        ZhiyueApplication.getInstance().getZhiyueModel().getFirstLevelArea(context, new ResponseCallback(){
            @Override
            public void onResponse(HttpResponse response) throws IOException {
                super.onResponse(response);
                // Only a successful response whose bean code is 0 replaces the adapter data; any
                // other outcome leaves the list empty and shows nothing.
                if (response.isSuccess()){
                    CityMetaBean result = (CityMetaBean) response.getData();
                    if (result.getCode() == 0){
                        adapter.setData(result.getData());
                    }
                }
            }

            @Override
            public Class parserResultBean() {
                return CityMetaBean.class;
            }
        });
        // The context must resolve to an Activity here, because its window manager supplies the
        // display size used as the container's minimum height and width so the layout covers the
        // whole screen.
        Activity activity = ActivityUtil.findActivity(context);
        Display display = activity.getWindowManager().getDefaultDisplay();
        viewDialog.findViewById(R.id.ll_dm_container).setMinimumHeight(
                display.getHeight());
        viewDialog.findViewById(R.id.ll_dm_container).setMinimumWidth(
                display.getWidth());
        dialog.setContentView(viewDialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }

    /**
     * fillData writes each area's image, name, item count followed by "条动态" and user count
     * followed by "人参与" into the item_city_post_attention row layout passed to the constructor.
     */
    public static class CityAdapter extends HotKeyBaseAdapter<CityMetaBeanDataItem> {

        public CityAdapter(RecyclerView recyclerView, int res) {
            super(recyclerView, res);
        }

        @Override
        public BaseViewHolder2 buildViewHolder(ViewGroup parent, int viewType) {
            return null;
        }

        @Override
        public void fillData(ItemHolder viewHolder, int position, CityMetaBeanDataItem dataItem) {
            // A null item leaves the row's views as they were.
            if (dataItem == null){
                return;
            }
            ImageLoader2.getInstance().displayImageDefault(dataItem.getImage(),
                    viewHolder.getImageView(R.id.iv_itpa_portrait));
            viewHolder.getTextView(R.id.tv_itpa_title)
                    .setText(dataItem.getName());
            viewHolder.getTextView(R.id.tv_itpa_dynamic)
                    .setText(String.valueOf(dataItem.getItemCnt())+"条动态");
            viewHolder.getTextView(R.id.tv_itpa_join)
                    .setText(String.valueOf(dataItem.getUserCnt())+"人参与");
        }
    }
}
