/*
 * Loads an owner's coupons into a ListView. The constructor builds the adapter with no list and
 * starts the first load at once, so the listener has to be passed in rather than set later. On
 * success the adapter is attached, given the items, and the listener is told; on error a toast is
 * shown and the listener gets the message. The progress bar shows on begin and hides after either
 * outcome.
 */
package app.coupon.view;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;

import app.task.CouponTasks;
import app.util.ToastUtils2;

import java.util.List;

public class CouponListLoader {

    public interface LoadListener {
        public void onSuccess(CouponItemMetas result);

        public void onError(String message);
    }

    public final Activity activity;
    public final ListView listView;
    public final ProgressBar progressBar;
    public final CouponTasks api;
    public final String ownerId;
    public final int pageSize;
    public final LoadListener listener;
    public final CouponListAdapter adapter;

    public CouponListLoader(Activity activity, ZhiyueModel zhiyueModel, ListView listView,
                            ProgressBar progressBar, String ownerId,
                            boolean checkable, int listType, int pageSize, LoadListener listener) {

        this.activity = activity;
        this.listView = listView;
        this.progressBar = progressBar;
        this.api = new CouponTasks(zhiyueModel);
        this.ownerId = ownerId;
        this.pageSize = pageSize;
        this.listener = listener;
        this.adapter = new CouponListAdapter(null, activity, ownerId, checkable, listType, progressBar);
        load(false);
    }

    /**
     * forceRefresh is passed through to loadOrderCoupons; the constructor uses false.
     */
    public void load(boolean forceRefresh) {
        api.loadOrderCoupons(ownerId, pageSize, new CouponLoadCallback(), forceRefresh);
    }

    public class CouponLoadCallback implements CouponTasks.CouponListCallback {

        @Override
        public void onResult(Exception ex, CouponItemMetas data, int returnedSize) {
            if (ex != null) {
                ToastUtils2.showError(activity, ex);

                if (listener != null)
                    listener.onError(ex.getMessage());

            } else {

                // With no exception, data is taken to be non-null.
                List<CouponItemMeta> result = data.getItems();

                // Set on each success, so the ListView has no adapter until the first load
                // succeeds.
                listView.setAdapter(adapter);
                adapter.updateCoupons(result);

                if (listener != null)
                    listener.onSuccess(data);
            }
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onBegin() {
            progressBar.setVisibility(View.VISIBLE);
        }

    }
}
