/*
 * Shows a full-width drop-down popup with two entries for adding a product, where the second
 * entry's target depends on the shop's existing products. The constructor stores the shop and
 * order identifiers, builds the window, wires the first entry to the product editor, and starts
 * loadOrderProducts for the shop. ProductMetasCallback toggles the activity's progress view and
 * add button around that query and, on success, installs the second entry's click listener, which
 * is absent until then.
 */
package app.order.shop;

import app.task.QueryTask;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMetas;
import com.dormevio.zhiyue.android.view.activity.order.OrderGroupListActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailEditActivity;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.ToastUtils2;
import app.task.ImageUploadTask2;
import app.task.OrderTasks;

/**
 * @Description: 新建商品弹窗
 * @Package: app.order.shop
 */

public class ShopCreatePopup extends PopupWindow {
    public View contentView;
    public Activity activity;
    public String shopId;
    public String productId;
    public String sellerId;
    public String orderId;
    public String source;
    /**
     * isEditMode and showAll are passed unchanged to whichever activity an entry starts.
     */
    public boolean isEditMode;
    public boolean showAll;
    public LinearLayout groupShopLayout;

    public ShopCreatePopup(Activity activity, String shopId, String productId, String sellerId, String orderId, String source, boolean isEditMode, boolean showAll) {
        super();

        this.activity = activity;
        this.shopId = shopId;
        this.productId = productId;
        this.sellerId = sellerId;
        this.orderId = orderId;
        this.source = source;
        this.isEditMode = isEditMode;
        this.showAll = showAll;

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.shop_product_create, null);

        WindowManager wm = activity.getWindowManager();
        // Full width of the default display, in pixels.
        int width = wm.getDefaultDisplay().getWidth();

        // 设置弹出窗体的View
        this.setContentView(contentView);
        // 设置弹出窗体的宽
        this.setWidth(width);
        // 设置弹出窗体的高
        this.setHeight(LinearLayout.LayoutParams.FILL_PARENT);
        // 设置弹出窗体可获得焦点
        this.setFocusable(true);

        this.setOutsideTouchable(true);
        // 刷新状态
        this.update();

        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 点back键和其他地方使其消失
        this.setBackgroundDrawable(dw);

        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popupwindow_animation);

        groupShopLayout = contentView.findViewById(R.id.create_group_shop);

        final LinearLayout createShop = contentView.findViewById(R.id.create_product_shop);
        createShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Opens the product editor with false as the second-to-last argument, then
                // dismisses the popup.
                OrderProductDetailEditActivity.start(activity, null, shopId, productId, sellerId, orderId, source, isEditMode, showAll, false, 1);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
            }
        });

        OrderTasks orderTasks = new OrderTasks(((ZhiyueApplication) activity.getApplication()).getZhiyueModel());
        // Runs once per popup instance; its callback looks up header_progress and lay_btn_add in
        // the activity, not the popup, so the activity layout must contain both.
        orderTasks.loadOrderProducts(shopId, true, true, true, "0", "1", "2", "3",  new ProductMetasCallback());
    }

    public void toggleDropdown(View dropdown) {
        if (!isShowing()) {
            // Shifts the popup right by half the anchor's layout width and down 5 pixels; a width
            // of 200 gives x 100, while MATCH_PARENT or WRAP_CONTENT gives 0 or -1.
            showAsDropDown(dropdown, dropdown.getLayoutParams().width / 2, 5);
        } else {
            dismiss();
        }
    }

    public class ProductMetasCallback implements QueryTask.QueryCallback<OrderProductMetas> {

        @Override
        public void handle(Exception ex, OrderProductMetas ret, int howMuchTry) {
            // Restores progress and the add button before checking the result, so failures restore
            // them too.
            activity.findViewById(R.id.header_progress).setVisibility(View.GONE);
            activity.findViewById(R.id.lay_btn_add).setEnabled(true);
            if (ex == null && ret != null) {
                // With at least one product the second entry opens the group list; with none or a
                // null list it opens the product editor passing true where the first entry passes
                // false.
                if (ret.getItems() != null && ret.getItems().size() > 0) {
                    groupShopLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            OrderGroupListActivity.start(activity, null, shopId, productId, sellerId, orderId, source, isEditMode, showAll,  1);
                            dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                } else {
                    groupShopLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            OrderProductDetailEditActivity.start(activity, null, shopId, productId, sellerId, orderId, source, isEditMode, showAll, true, 1);
                            dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    });
                }
            } else {
                // Covers an exception and a null result; the exception text is appended only when
                // present, and the second entry gets no listener.
                ToastUtils2.showCenteredText(activity, activity.getString(R.string.get_fail)
                        + (ex != null ? ex.getMessage() : ""));
            }
        }

        @Override
        public void onBegin() {
            // Keeps the add button disabled while the query runs, until handle re-enables it.
            activity.findViewById(R.id.header_progress).setVisibility(View.VISIBLE);
            activity.findViewById(R.id.lay_btn_add).setEnabled(false);
        }
    }
}
