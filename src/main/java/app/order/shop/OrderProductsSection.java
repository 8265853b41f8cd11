/*
 * Owns the product list section of the order page. The constructor fixes visibility, and
 * loadProducts clears the container and starts a fetch whose ProductsCallback inflates rows and,
 * when enabled, appends each row's counter and product to products. totalCount, totalPrice and
 * selectedProducts read the current counts from those rows. priceListener is set from outside and
 * is invoked by CountChangeListener whenever a counter moves. The static helpers forward to
 * instance methods for ProductsCallback.
 */
package app.order.shop;

import app.task.QueryTask;
import android.app.Activity;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.image.cache.ImageWorker;
import app.util.StringUtils;
import app.util.ToastUtils2;
import app.api.request.ApiUrls;
import app.task.OrderTasks;
import app.task.ImageUploadTask2;

import java.util.List;
import java.util.TreeMap;

/**
 * 购物子的商品显示
 */
public class OrderProductsSection {
    public Activity activity;
    /**
     * When false, the constructor hides the section, and loadProducts and hideContainer return at
     * once.
     */
    public boolean visible;
    /**
     * When false, rows are shown but not tracked in products, and selectedProducts returns an
     * empty map.
     */
    public boolean enabled;

    /**
     * Stays null until ProductsCallback adds the first tracked row.
     */
    public List<OrderProductItem> products;
    public PriceChangeListener priceListener;

    /**
     * The result is truncated, not rounded: 15dp at density 1.5 is 22.5 and becomes 22px.
     */
    public final int dpToPx(int dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
        return (int) px;
    }

    public OrderProductsSection(Activity activity, boolean visible, boolean enabled) {
        this.activity = activity;
        this.visible = visible;
        this.enabled = enabled;

        LinearLayout lay = (LinearLayout) activity.findViewById(R.id.lay_order_products);
        TextView title = (TextView) activity.findViewById(R.id.text_order_products_title);

        title.setVisibility(visible ? View.VISIBLE : View.GONE);
        lay.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public static void loadImageFor(OrderProductsSection section, ImageView imageView, String url, int width, int height) {
        section.loadImage(imageView, url, width, height);
    }

    public static int toPixels(OrderProductsSection section, int dp) {
        return section.dpToPx(dp);
    }

    public static void bindOptions(OrderProductsSection section, String query, QueryTask.QueryCallback<OrderProductMetas> callback) {
        section.bindOptionLoader(query, callback);
    }

    /**
     * 商品总数量
     *
     * @return
     */
    public int totalCount() {
        // Rows with a count of 0 add nothing, so the sum covers only what the user chose.
        int amount = 0;
        for (OrderProductItem item : products) {
            amount += item.countView.getCount();
        }
        return amount;
    }
    /**
     * 计算商品总价
     *
     * @return
     */
    public Double totalPrice() {
        // Group or rush products are priced by parsing getGroupPrice, and the rest use
        // getDoublePrice: a count of 3 at group price "9.9" adds 29.7.
        Double price = new Double("0");
        for (OrderProductItem item : products) {
            try {
                if (item.getProduct().getProductTypeGroupOrRush()) {
                    //团购商品
                    price = price + item.getCountView().getCount() * Double.valueOf(item.getProduct().getGroupPrice());
                } else {
                    price = price + item.getCountView().getCount() * item.getProduct().getDoublePrice();
                }
            } catch (NumberFormatException e) {
                ToastUtils2.showCenteredText(activity, activity.getString(R.string.order_price_failed));
            }
        }
        return price;
    }


    /**
     * 返回选择的产品
     *
     * @return
     */
    public TreeMap<String, OrderProductItem> selectedProducts() {
        // A TreeMap keyed by product id returns the selection ordered by id; a second row with the
        // same id would replace the first.
        TreeMap<String, OrderProductItem> result = new TreeMap<String, OrderProductItem>();

        // An empty map is returned both before any row is loaded and for a disabled section.
        if (products == null || !enabled) {
            return result;
        }

        for (OrderProductItem item : products) {
            int count = item.getCountView().getCount();
            OrderProductMeta m = item.getProduct();
            // Products with a count of 0 are left out.
            if (count != 0) {
                result.put(m.getId(), item);
            }
        }
        return result;
    }

    public final void loadImage(ImageView imageView, String url, int width, int height) {
        // A blank url leaves the image view as it is.
        if (StringUtils.isBlank(url)) {
            return;
        }
        // The url is rewritten to a resized variant for the requested width and height before
        // display.
        url = ApiUrls.resolveResizedImageUrl(url, width, height);
        ((ZhiyueApplication) activity.getApplication()).getImageRequestManager().displayImage(url, imageView, new ImageWorker.ImageRequest.RequestCallback() {

            // The callback is empty; the image request manager handles the display.
            @Override
            public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap bitmap) {
            }
        });
    }

    /**
     * Sets every tracked counter back to 0; rows are kept.
     */
    public void resetCounts() {
        new TreeMap<String, OrderProductMeta>();

        if (products == null) {
            return;
        }

        for (OrderProductItem item : products) {
            item.getCountView().setCount(0);
        }
    }

    public void loadProducts(final String query) {
        // A fresh id map per load; ProductsCallback uses it to skip products already shown, across
        // load-more pages served by the same callback.
        TreeMap<String, OrderProductMeta> ids = new TreeMap<String, OrderProductMeta>();

        if (!visible) {
            return;
        }

        final LinearLayout lay = (LinearLayout) activity.findViewById(R.id.lay_order_products);
        // Old rows are removed before the new request starts.
        lay.removeAllViews();
        QueryTask.QueryCallback<OrderProductMetas> callback = new ProductsCallback(this, query, lay, ids);

        OrderTasks tasks = new OrderTasks(((ZhiyueApplication) activity
                .getApplication()).getZhiyueModel());
        tasks.loadOrderProducts(query, false, true, true, "0", "0", "-1", "-1", callback);
    }

    /**
     * Recycles the images in the list's view tree.
     */
    public void hideContainer() {
        if (!visible) {
            return;
        }
        ImageWorker.recycleViewTree(activity.findViewById(R.id.lay_order_products));
    }

    /**
     * Returns this for chaining; only one listener is kept at a time.
     */
    public OrderProductsSection setPriceListener(PriceChangeListener priceListener) {
        this.priceListener = priceListener;
        return this;
    }

    public interface PriceChangeListener {

        public void onChanged(int count, double price);
    }
    /**
     * Rebinds the option text so a tap requests products again with the same query and callback.
     * The option row is hidden until the callback shows it again, and this listener replaces any
     * reload listener set on the same view.
     */
    public final void bindOptionLoader(final String query, final QueryTask.QueryCallback<OrderProductMetas> callback) {
        ((TextView) activity.findViewById(R.id.text_product_option)).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                activity.findViewById(R.id.lay_order_products_option)
                        .setVisibility(View.GONE);
                OrderTasks tasks = new OrderTasks(((ZhiyueApplication) activity
                        .getApplication()).getZhiyueModel());
                tasks.loadOrderProducts(query, false, false, true, "0", "0", "-1", "-1",
                        callback);
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

}
