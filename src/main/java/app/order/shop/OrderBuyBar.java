/*
 * Prepares the bottom buy bar of the order page. It hides the confirm button, shows the dispatch
 * tags and zero totals, and shows a transport fee, self-pickup support and home-delivery support
 * from the order item's params. It then registers a price listener on the product section, so
 * every later count change rewrites the amount, the count and the remaining minimum for home
 * delivery. bindBuyBar needs the section to exist before products are counted, since changes made
 * while no listener is set are not shown.
 */
package app.order.shop;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.guanquan.R;

import app.util.NumberParser;
import app.util.StringUtils;

public class OrderBuyBar {
    public Activity activity;
    public ViewGroup buyBar;
    /**
     * When false, bindBuyBar leaves the whole bar and the dispatch tags untouched.
     */
    public Boolean buyable;

    /**
     * 初始化bar
     *
     * @param activity
     */
    public OrderBuyBar(Activity activity, Boolean buyable) {
        // findViewById returns null when the current layout has no such view; bindBuyBar then does
        // nothing.
        buyBar = (LinearLayout) activity.findViewById(R.id.lay_btn_buy);
        this.buyable = buyable;
        this.activity = activity;
    }

    /**
     * Run this once per page setup; calling it again resets the labels and replaces the section's
     * listener.
     */
    public void bindBuyBar(final OrderProductsSection section, OrderItemMeta item) {
        if (buyBar != null && buyable) {
            ((LinearLayout) activity.findViewById(R.id.lay_btn_confirm)).setVisibility(View.GONE);
            activity.findViewById(R.id.lay_dispatch_tag).setVisibility(View.VISIBLE);
            buyBar.setVisibility(View.VISIBLE);
            ((TextView) buyBar.findViewById(R.id.text_count)).setText(String.format(activity.getString(R.string.order_shop_count), "0"));
            ((TextView) buyBar.findViewById(R.id.text_amount)).setText(String.format(activity.getString(R.string.order_shop_amount), "0"));
            ((TextView) buyBar.findViewById(R.id.btn_buy)).setText(activity.getString(R.string.order_shop_btn));
            // Any failure inside the try, such as a missing key, a non-string value or unparsable
            // text, falls back to 0, and a fee of 0 or less hides the fee line.
            Float transPortFee = 0f;
            try {
                // The stored value is divided by 100 before display, so "350" passes 3.5 to
                // formatFloat.
                transPortFee = Float.valueOf((String) item.getParams().get("transportFee"));
            } catch (Exception e) {
                transPortFee = 0f;
            }
            //显示运费信息
            if (transPortFee <= 0f) {
                ((TextView) buyBar.findViewById(R.id.text_transport_fee)).setVisibility(View.GONE);
            } else {
                ((TextView) buyBar.findViewById(R.id.text_transport_fee)).setVisibility(View.VISIBLE);
                ((TextView) buyBar.findViewById(R.id.text_transport_fee)).setText(String.format(activity.getString(R.string.order_shop_transport_fee),
                        StringUtils.formatFloat(transPortFee / 100f)));
            }

            // These three values are captured as finals, because the price listener below reads
            // toHome and minAmount on every later change.
            final String self = (String) item.getParams().get("self");
            final String toHome = (String) item.getParams().get("toHome");
            final String minAmount = (String) item.getParams().get("minAmount");

            // Only the exact string "1" marks self-pickup as supported; null or any other value
            // shows the "no" tag.
            if (self != null && "1".equals(self)) {//支持到本地自取
                ((TextView) activity.findViewById(R.id.tv_self)).setBackgroundColor(activity.getResources().getColor(R.color.iOS7_d0));
                ((TextView) activity.findViewById(R.id.tv_self)).setText(activity.getString(R.string.dispatch_self_yes));
            } else {
                ((TextView) activity.findViewById(R.id.tv_self)).setBackgroundColor(activity.getResources().getColor(R.color.text_sub));
                ((TextView) activity.findViewById(R.id.tv_self)).setText(activity.getString(R.string.dispatch_self_no));
            }
            // Nothing is selected yet, so the shortfall is the whole minimum: minAmount "20" shows
            // "还差20.00元起送".
            double minPrice = 0;
            if (toHome != null && "1".equals(toHome)) {//支持配送到家
                minPrice = NumberParser.parseDouble(minAmount);
                if (minPrice > 0) {//最低配送金额
                    ((TextView) activity.findViewById(R.id.tv_to_home)).setBackgroundColor(activity.getResources().getColor(R.color.text_sub));
                    ((TextView) activity.findViewById(R.id.tv_to_home)).setText("还差" + String.format("%.2f", minPrice) + "元起送");
                } else {
                    ((TextView) activity.findViewById(R.id.tv_to_home)).setBackgroundColor(activity.getResources().getColor(R.color.iOS7_d0));
                    ((TextView) activity.findViewById(R.id.tv_to_home)).setText(activity.getString(R.string.dispatch_to_home_yes));
                }
            } else {
                ((TextView) activity.findViewById(R.id.tv_to_home)).setBackgroundColor(activity.getResources().getColor(R.color.text_sub));
                ((TextView) activity.findViewById(R.id.tv_to_home)).setText(activity.getString(R.string.dispatch_to_home_no));
            }
            // setPriceListener keeps a single listener, so this replaces any earlier one on the
            // section.
            if (section != null) {
                section.setPriceListener(new OrderProductsSection.PriceChangeListener() {

                    @Override
                    public void onChanged(int count, double price) {
                        ((TextView) buyBar.findViewById(R.id.text_amount)).setText(String.format(activity.getString(R.string.order_shop_amount), String.format("%.2f", price)));
                        ((TextView) buyBar.findViewById(R.id.btn_buy)).setText(activity.getString(R.string.order_shop_btn));
                        ((TextView) buyBar.findViewById(R.id.text_count)).setText(String.format(activity.getString(R.string.order_shop_count), Integer.toString(count)));
                        // This local shadows the outer minPrice, which is not updated here.
                        double minPrice = 0;
                        // When home delivery is not supported, tv_to_home keeps the "no" tag set
                        // at bind time.
                        if (toHome != null && "1".equals(toHome)) {
                            // Shortfall is the minimum less the current total: minimum 20 and
                            // price 12.5 give 7.50 still needed, while price 25 gives -5, which
                            // switches the tag to supported.
                            minPrice = NumberParser.parseDouble(minAmount) - Double.valueOf(price);
                            if (minPrice > 0) {//最低配送金额
                                ((TextView) activity.findViewById(R.id.tv_to_home)).setBackgroundColor(activity.getResources().getColor(R.color.text_sub));
                                ((TextView) activity.findViewById(R.id.tv_to_home)).setText("还差" + String.format("%.2f", minPrice) + "元起送");
                            } else {
                                ((TextView) activity.findViewById(R.id.tv_to_home)).setBackgroundColor(activity.getResources().getColor(R.color.iOS7_d0));
                                ((TextView) activity.findViewById(R.id.tv_to_home)).setText(activity.getString(R.string.dispatch_to_home_yes));
                            }
                        }
                    }
                });
            }
        }
    }
}
