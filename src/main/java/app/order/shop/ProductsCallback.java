/*
 * Receives one page of order products and renders it into the section's container. onBegin shows
 * the loading row; handle hides it, and on error turns the option row into a reload button. On
 * success it inflates a row for each product of type 0, 1 or 2 not already in map and configures
 * its price, description, image, counter limits and group markers. When the section is enabled it
 * also registers the row's counter in section.products. The same instance is passed back for
 * load-more requests, so map spans all pages of one load.
 */
package app.order.shop;

import app.task.QueryTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.dormevio.zhiyue.android.view.widget.IncreaseDecreaseCountView;
import com.guanquan.R;

import app.util.StringUtils;
import app.task.ImageUploadTask2;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 商品的回调处理
 */
public class ProductsCallback implements QueryTask.QueryCallback<OrderProductMetas> {
    public final OrderProductsSection section;
    public final String query;
    public final LinearLayout lay;
    /**
     * Raw TreeMap keyed by product id, holding the ids already rendered in this load; it is filled
     * only after a row is added.
     */
    public final TreeMap map;

    public ProductsCallback(OrderProductsSection section, String query, LinearLayout lay, TreeMap map) {
        this.section = section;
        this.query = query;
        this.lay = lay;
        this.map = map;
    }

    @Override
    public void onBegin() {
        // The loading row is hidden again at the start of handle, on both error and success.
        section.activity.findViewById(R.id.lay_order_products_loading).setVisibility(View.VISIBLE);
    }

    @Override
    public void handle(Exception exception, OrderProductMetas result ,int index) {
        section.activity.findViewById(R.id.lay_order_products_loading).setVisibility(View.GONE);
        // On failure no rows are added; tapping reload restarts the whole list through
        // loadProducts.
        if (exception != null) {
            section.activity.findViewById(R.id.lay_order_products_option).setVisibility(
                    View.VISIBLE);
            ((TextView) (section.activity.findViewById(R.id.text_product_option)))
                    .setText(R.string.product_reload);
            ((TextView) (section.activity.findViewById(R.id.text_product_option)))
                    .setOnClickListener(new ReloadClickListener(this));
            return;
        }
        section.activity.findViewById(R.id.lay_order_products_loading).setVisibility(View.GONE);
        TextView titleView = (TextView) section.activity.findViewById(R.id.text_order_products_title);
        // A null or empty page hides both the title and the list container.
        if (result.getItems() == null || result.getItems().size() == 0) {
            titleView.setVisibility(View.GONE);
            lay.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            lay.setVisibility(View.VISIBLE);
            for (final OrderProductMeta m : result.getItems()) {
                // Other product types are skipped, and they also skip the load-more update at the
                // end of the loop body.
                if ((m.getType() == 2
                        || m.getType() == 1 || m.getType() == 0)) {

                    // 产品已经存在了，不显示
                    if (map.containsKey(m.getId())) {
                        continue;
                    }

                    // prepare
                    View item = section.activity.getLayoutInflater().inflate(R.layout.order_product_preview_small_image_item, null);

                    ((TextView) item.findViewById(R.id.text_product_name)).setText(m.getName());
                    double price = m.getDoublePrice();
                    // Group or rush products show the raw group price string; the rest show the
                    // double with two decimals, so 12.5 becomes "12.50".
                    if (m.getProductTypeGroupOrRush()) {       //参团或闪购商品，计算价格
                        ((TextView) item.findViewById(R.id.text_product_price)).setText(String.format(section.activity.getString(R.string.order_shop_amount), m.getGroupPrice()));
                    } else {
                        ((TextView) item.findViewById(R.id.text_product_price)).setText(String.format(section.activity.getString(R.string.order_shop_amount), String.format("%.2f", price)));
                    }


                    if (StringUtils.isBlank(m.getDesc())) {    //产品简介为空时去掉简介logo
                        item.findViewById(R.id.lay_product_desc).setVisibility(View.GONE);
                    } else {
                        item.findViewById(R.id.lay_product_desc).setVisibility(View.VISIBLE);
                        ((TextView) item.findViewById(R.id.text_product_desc)).setText(m.getDesc());
                    }

                    // 75dp converted with the display density, e.g. 150px at density 2, used for
                    // both sides of the requested image.
                    final int w = (int) (75 * (((ZhiyueApplication) section.activity.getApplication()).getDisplayMetrics().density));
                    String imageId = m.getImageId();
                    // Falls back to the first entry of the image list when no main image id is
                    // set.
                    if (StringUtils.isBlank(imageId) && m.getImages() != null && m.getImages().size() > 0) {
                        imageId = ((ImageInfo) m.getImages().get(0)).getImageId();
                    }
                    // Without any image id, the placeholder text is shown and the progress bar is
                    // hidden.
                    if (StringUtils.isBlank(imageId)) {    //图片不存在
                        item.findViewById(R.id.text_no_text).setVisibility(View.VISIBLE);
                        item.findViewById(R.id.progress_bar).setVisibility(View.GONE);
                    } else {

                        OrderProductsSection.loadImageFor(section, (ImageView) item.findViewById(R.id.product_small_img), imageId, w, w);

                    }

                    IncreaseDecreaseCountView countView = (IncreaseDecreaseCountView) item.findViewById(R.id.count_manager);
                    countView.setEnabled(section.enabled);
                    // Group or rush products with a positive limit cap the counter at that limit,
                    // else at stock: limit 2 and stock 50 give 2, and limit 0 gives 50.
                    countView.setMaxCount(m.getProductTypeGroupOrRush()
                            && m.getGroupLimit() > 0 ? m.getGroupLimit()
                            : m.getStock());//若为团购商品，设置最大购买数量为限购数
                    // Group-buy products hide the counter and show a notice instead, so they
                    // cannot be picked here; rush products keep the counter.
                    if (m.getProductTypeGroup()) {
                        //参团商品
                        item.findViewById(R.id.img_product_group)
                                .setVisibility(View.VISIBLE);
                        item.findViewById(R.id.lay_count_manager)
                                .setVisibility(View.GONE);
                        item.findViewById(R.id.lay_group_notice)
                                .setVisibility(View.VISIBLE);
                    } else {
                        item.findViewById(R.id.img_product_group)
                                .setVisibility(View.GONE);
                        item.findViewById(R.id.lay_count_manager)
                                .setVisibility(View.VISIBLE);
                        item.findViewById(R.id.lay_group_notice)
                                .setVisibility(View.GONE);
                    }

                    // Same condition as the max count above, so the label shows exactly the cap
                    // the counter enforces.
                    if (m.getProductTypeGroupOrRush()
                            && m.getGroupLimit() > 0) {
                        //限购商品
                        ((TextView) item.findViewById(R.id.text_product_group_limit)).setText(String.format(section.activity.getString(R.string.product_group_limit), m.getGroupLimit() + ""));
                        item.findViewById(R.id.text_product_group_limit)
                                .setVisibility(View.VISIBLE);
                    } else {
                        item.findViewById(R.id.text_product_group_limit)
                                .setVisibility(View.GONE);
                    }

                    item.findViewById(R.id.lay_product_item).setOnClickListener(new ProductClickListener(this, m));
                    // Only enabled sections attach the change listener and track the row, so
                    // totals and selection ignore rows of a disabled section.
                    if (section.enabled) {
                        countView.setOnCountChangedListener(new CountChangeListener(this));

                        if (section.products == null) {
                            section.products = new ArrayList<OrderProductItem>();
                        }
                        section.products.add(new OrderProductItem(countView, m));
                    }

                    // Every row after the first in the container gets a 15dp top margin, e.g. 30px
                    // at density 2.
                    if (lay.getChildCount() != 0) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(0, OrderProductsSection.toPixels(section, 15), 0, 0);
                        item.setLayoutParams(lp);
                    }
                    lay.addView(item);

                    // The id is recorded after the row is added, so a later page repeating it is
                    // skipped.
                    map.put(m.getId(), m);

                } else {
                    continue;
                }
                // This check runs inside the loop after each rendered row, so a page whose
                // products are all skipped leaves the option row as it was.
                if (result.getLongNext() > 0) {
                    section.activity.findViewById(R.id.lay_order_products_option).setVisibility(View.VISIBLE);
                    (((TextView) section.activity.findViewById(R.id.text_product_option))).setText(R.string.product_load_more);
                    // The option text now fetches more with this same callback, replacing the
                    // reload listener an earlier error may have set.
                    OrderProductsSection.bindOptions(section, query, this);
                } else {
                    section.activity.findViewById(R.id.lay_order_products_option).setVisibility(View.GONE);
                }
            }
        }
    }
}
