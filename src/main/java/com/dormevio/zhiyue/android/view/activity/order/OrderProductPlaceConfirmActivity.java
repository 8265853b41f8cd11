/*
 * Builds the order confirmation from data passed entirely in extras. start flattens the caller's
 * TreeMap of taken products into two parallel extras, the product list and an int array of counts
 * in key order. onCreateScreen restores them, draws the summary, sets up the contact form and
 * shows only the pay ways the shop accepts. place() checks the form, rebuilds per-product lines
 * from the same two arrays and sends them with the form fields and pay type. On success it opens
 * the placed order and closes this screen with RESULT_OK.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.order.OrderOrderMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.order.PlaceProductData;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.guanquan.R;

import app.order.shop.ContactInfoForm;
import app.order.shop.OrderProductItem;
import app.task.OrderTasks;
import app.util.NumberParser;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;

/**
 * Confirms an order of a shop's products (those taken on the shop's page or in its product popup):
 * the products with their counts and the total, how the shop hands them over, the buyer's contact
 * (ContactInfoForm: the verified phone, name, address and remark) and the pay way the shop accepts.
 * The order placed (OrderTasks.placeOrder) is kept unpaid and opens as the buyer's placed order.
 * The shop's revision and the source the callers pass are not used here.
 */
public class OrderProductPlaceConfirmActivity extends ContentScreenActivity {
    /**
     * Extra keys shared by start and onCreateScreen or bindSummary.
     */
    static final String EXTRA_TITLE = "title";
    static final String EXTRA_OWNER_NAME = "owner_name";
    static final String EXTRA_CAN_PAY = "can_pay";
    static final String EXTRA_CAN_CASH = "can_cash";
    static final String EXTRA_SELF = "self";
    static final String EXTRA_ADDRESS = "address";
    static final String EXTRA_TO_HOME = "to_home";
    static final String EXTRA_AREA = "area";
    static final String EXTRA_MIN_AMOUNT = "min_amount";
    static final String EXTRA_PRODUCTS = "products";
    static final String EXTRA_COUNTS = "counts";
    static final String EXTRA_TRANSPORT_FEE = "transport_fee";

    /**
     * products and counts are parallel: counts[i] is the quantity of products.get(i), and both
     * have the same length.
     */
    ArrayList<OrderProductMeta> products;
    int[] counts;
    ContactInfoForm form;

    public static void start(Activity activity, String itemId, String rev, String title, String ownerName, boolean canPay,
                             boolean canCash, String self, String address, String toHome, String area, String minAmount,
                             TreeMap<String, OrderProductItem> products, String transportFee, int source) {
        ArrayList<OrderProductMeta> metas = new ArrayList<>();
        // metas.size() is read before each add, so it serves as the running index. Example: the
        // map {a: 2, b: 1} gives metas [a, b] and counts [2, 1], in the TreeMap's key order.
        int[] counts = new int[products.size()];
        for (OrderProductItem item : products.values()) {
            counts[metas.size()] = item.getCount();
            metas.add(item.getProduct());
        }
        Intent intent = new Intent(activity, OrderProductPlaceConfirmActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_OWNER_NAME, ownerName);
        intent.putExtra(EXTRA_CAN_PAY, canPay);
        intent.putExtra(EXTRA_CAN_CASH, canCash);
        intent.putExtra(EXTRA_SELF, self);
        intent.putExtra(EXTRA_ADDRESS, address);
        intent.putExtra(EXTRA_TO_HOME, toHome);
        intent.putExtra(EXTRA_AREA, area);
        intent.putExtra(EXTRA_MIN_AMOUNT, minAmount);
        intent.putExtra(EXTRA_PRODUCTS, metas);
        intent.putExtra(EXTRA_COUNTS, counts);
        intent.putExtra(EXTRA_TRANSPORT_FEE, transportFee);
        activity.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("确认订单");
        Intent intent = getIntent();
        // The list comes back from the extra it was written to in start.
        products = (ArrayList<OrderProductMeta>) intent.getSerializableExtra(EXTRA_PRODUCTS);
        counts = intent.getIntArrayExtra(EXTRA_COUNTS);
        setContent(getLayoutInflater().inflate(R.layout.order_product_place_confirm, contentArea, false));
        // The shop sends these flags as text. Only "1" means yes; null or any other value means
        // no.
        boolean self = "1".equals(intent.getStringExtra(EXTRA_SELF));
        boolean toHome = "1".equals(intent.getStringExtra(EXTRA_TO_HOME));
        bindSummary((LinearLayout) findViewById(R.id.lay_place_products), self, toHome);

        User user = zhiyueModel.getUser();
        // The last flag is set only for home delivery that is not self pickup.
        form = new ContactInfoForm(this, user, true, toHome && !self);
        // The phone field is prefilled with the phone this user last bought with, kept in user
        // prefs.
        form.fillForm(ZhiyueApplication.getInstance().getUserPrefs().getLastBuyerPhone(user.getId()), null);

        boolean canPay = intent.getBooleanExtra(EXTRA_CAN_PAY, false);
        boolean canCash = intent.getBooleanExtra(EXTRA_CAN_CASH, false);
        RadioGroup payWays = findViewById(R.id.group_pay_way);
        // Each pay radio is shown only if the shop accepts that way, and the group is hidden when
        // it accepts neither.
        findViewById(R.id.radio_pay_online).setVisibility(canPay ? View.VISIBLE : View.GONE);
        findViewById(R.id.radio_pay_cash).setVisibility(canCash ? View.VISIBLE : View.GONE);
        payWays.setVisibility(canPay || canCash ? View.VISIBLE : View.GONE);
        if (canPay || canCash) {
            // Online pay is preselected when both are allowed. With neither allowed nothing is
            // checked, and place() then sends an empty pay type.
            payWays.check(canPay ? R.id.radio_pay_online : R.id.radio_pay_cash);
        }
        findViewById(R.id.btn_place_order).setOnClickListener(v -> place());
    }

    /** The shop, each product with its count and sum, how the shop hands them over, and the total. */
    void bindSummary(LinearLayout column, boolean self, boolean toHome) {
        Intent intent = getIntent();
        addText(column, intent.getStringExtra(EXTRA_TITLE)
                + (StringUtils.hasText(intent.getStringExtra(EXTRA_OWNER_NAME)) ? "  " + intent.getStringExtra(EXTRA_OWNER_NAME) : ""));
        double total = 0;
        for (int i = 0; i < products.size(); i++) {
            OrderProductMeta product = products.get(i);
            // Group or rush products are priced at their group price, parsed from text; other
            // products use the plain price.
            double price = product.getProductTypeGroupOrRush() ? NumberParser.parseDouble(product.getGroupPrice())
                    : product.getDoublePrice();
            // Example: price 3.5 with count 4 adds 14.0 to the total, and the row reads 14.00.
            total += price * counts[i];
            addText(column, product.getName() + " ×" + counts[i] + "  "
                    + getString(R.string.order_shop_amount, String.format("%.2f", price * counts[i])));
        }
        if (self) {
            addText(column, getString(R.string.dispatch_self_yes) + "：" + OrderListActivity.nz(intent.getStringExtra(EXTRA_ADDRESS)));
        }
        if (toHome) {
            if (StringUtils.hasText(intent.getStringExtra(EXTRA_AREA))) {
                addText(column, "配送范围：" + intent.getStringExtra(EXTRA_AREA));
            }
            // The fee comes in fen, as the shop's buy bar shows it.
            double fee = NumberParser.parseDouble(intent.getStringExtra(EXTRA_TRANSPORT_FEE)) / 100;
            if (fee > 0) {
                addText(column, getString(R.string.order_shop_transport_fee, StringUtils.formatFloat((float) fee)));
                total += fee;
            }
            // Computed after the fee is added, so the fee counts toward the minimum. Example:
            // minimum 20, products 12, fee 5 gives a total of 17 and the row "还差3.00元起送". The row
            // only informs the user; place() does not check it.
            double need = NumberParser.parseDouble(intent.getStringExtra(EXTRA_MIN_AMOUNT)) - total;
            if (need > 0) {
                addText(column, "还差" + String.format("%.2f", need) + "元起送");
            }
        }
        addText(column, "合计：" + getString(R.string.order_shop_amount, String.format("%.2f", total)));
    }

    void place() {
        // Only one message is shown even if several fields are missing: the phone comes first,
        // then the name, and anything else reports the address.
        Set<String> missing = form.getMissingFields();
        if (!missing.isEmpty()) {
            ToastUtils2.showCenteredText(this, missing.contains("tel") ? getString(R.string.pay_order_custormer_verify_phone)
                    : missing.contains("name") ? "请填写姓名" : "请填写地址");
            return;
        }
        // Lines are keyed by product id, so two products with the same id would keep only the
        // later count.
        TreeMap<String, PlaceProductData> lines = new TreeMap<>();
        for (int i = 0; i < products.size(); i++) {
            PlaceProductData line = new PlaceProductData();
            line.amount = counts[i];
            line.type = String.valueOf(products.get(i).getType());
            lines.put(products.get(i).getId(), line);
        }
        int payWay = ((RadioGroup) findViewById(R.id.group_pay_way)).getCheckedRadioButtonId();
        // The checked radio maps to "pay" or "cash"; no checked radio gives "".
        String payType = payWay == R.id.radio_pay_online ? "pay" : payWay == R.id.radio_pay_cash ? "cash" : "";
        new OrderTasks(zhiyueModel).placeOrder("", "", form.collectFields(), lines, payType, "", new OrderTasks.OrderCallback() {
            @Override
            public void onBegin() {
                addLoadingShade(true);
                // The button stays disabled while the request runs, so a second tap cannot place a
                // second order; onResult enables it again.
                findViewById(R.id.btn_place_order).setEnabled(false);
            }

            @Override
            public void onResult(Exception error, OrderOrderMeta order) {
                addLoadingShade(false);
                findViewById(R.id.btn_place_order).setEnabled(true);
                // A reply without an order id counts as failure, just like an error.
                if (error != null || order == null || StringUtils.isBlank(order.getOrderId())) {
                    ToastUtils2.showCenteredText(OrderProductPlaceConfirmActivity.this, "下单失败");
                    return;
                }
                // The placed order opens before this screen finishes, and the result is set first
                // so it goes back with finish().
                OrderPlacedDetailActivity.start(OrderProductPlaceConfirmActivity.this, order.getOrderId());
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
