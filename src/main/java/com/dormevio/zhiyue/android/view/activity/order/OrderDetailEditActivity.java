/*
 * Collects the fields of a new order item from edit boxes built in onCreateScreen and, on the
 * header's save action, passes them to OrderTasks.createItemWithImage. The three static starters
 * differ only in which extras they set: the payment defaults for the two check boxes, or the clip
 * id and tag name that save reads back from the intent. Once creation reports an item id, the two
 * payment switches are sent for that id, and the id goes back to the caller through setResult.
 */
package com.dormevio.zhiyue.android.view.activity.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dormevio.zhiyue.android.model.meta.order.OrderFieldMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.task.OrderTasks;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.ArrayList;

/**
 * Defines a new order item: its title, summary, price, detail, remark and quota, and whether it
 * can be paid online and in cash. Opened for a clip, the item is filed under the clip and its
 * tag. A saved item ends the screen with RESULT_OK and the item's id.
 */
public class OrderDetailEditActivity extends ContentScreenActivity {
    /**
     * Extra names read in onCreateScreen and save. EXTRA_ITEM_ID is public so the caller can read
     * the created item's id from the result.
     */
    static final String EXTRA_CAN_PAY = "can_pay";
    static final String EXTRA_CAN_CASH = "can_cash";
    static final String EXTRA_CLIP_ID = "clip_id";
    static final String EXTRA_TAG_NAME = "tag_name";
    public static final String EXTRA_ITEM_ID = "item_id";

    EditText titleEdit;
    EditText subtitleEdit;
    EditText priceEdit;
    EditText detailEdit;
    EditText remarkEdit;
    EditText quotaEdit;
    CheckBox payBox;
    CheckBox cashBox;

    /**
     * Opens the editor with no extras, so both payment boxes start unchecked and no clip or tag is
     * attached.
     */
    public static void start(Activity activity, Fragment fragment, int requestCode) {
        open(activity, fragment, new Intent(activity, OrderDetailEditActivity.class), requestCode);
    }

    public static void startNew(Activity activity, Fragment fragment, boolean canPay, boolean canCash, int requestCode) {
        Intent intent = new Intent(activity, OrderDetailEditActivity.class);
        intent.putExtra(EXTRA_CAN_PAY, canPay);
        intent.putExtra(EXTRA_CAN_CASH, canCash);
        open(activity, fragment, intent, requestCode);
    }

    public static void startForClip(Activity activity, Fragment fragment, String clipId, String tagName, int requestCode) {
        Intent intent = new Intent(activity, OrderDetailEditActivity.class);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        intent.putExtra(EXTRA_TAG_NAME, tagName);
        open(activity, fragment, intent, requestCode);
    }

    /** The result goes to the fragment when one is given, else to the activity. */
    static void open(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("新建订单");
        LinearLayout column = setColumnContent();
        titleEdit = addEdit(column, "名称");
        subtitleEdit = addEdit(column, "简介");
        priceEdit = addEdit(column, "价格");
        detailEdit = addEdit(column, "详情");
        remarkEdit = addEdit(column, "备注");
        quotaEdit = addEdit(column, "限购数量");
        payBox = new CheckBox(this);
        payBox.setText("在线支付");
        // A missing extra reads as false, which leaves the box unchecked.
        payBox.setChecked(getIntent().getBooleanExtra(EXTRA_CAN_PAY, false));
        column.addView(payBox);
        cashBox = new CheckBox(this);
        cashBox.setText("货到付款");
        cashBox.setChecked(getIntent().getBooleanExtra(EXTRA_CAN_CASH, false));
        column.addView(cashBox);
        String tagName = getIntent().getStringExtra(EXTRA_TAG_NAME);
        // The tag is only shown, not editable; save reads it again from the intent.
        if (StringUtils.hasText(tagName)) {
            addText(column, "标签：" + tagName);
        }
        setHeaderAction("保存", v -> save());
    }

    /**
     * A title is the only required field. The other boxes go to the server as typed and untrimmed,
     * and a missing clip id or tag name is sent as an empty string.
     */
    void save() {
        String title = titleEdit.getText().toString().trim();
        if (title.length() == 0) {
            ToastUtils2.showCenteredText(this, "请填写名称");
            return;
        }
        String clipId = getIntent().getStringExtra(EXTRA_CLIP_ID);
        String tagName = getIntent().getStringExtra(EXTRA_TAG_NAME);
        // The same OrderTasks instance is used again inside the callback for the two payment
        // calls.
        final OrderTasks orderTasks = new OrderTasks(zhiyueModel);
        orderTasks.createItemWithImage(title, subtitleEdit.getText().toString(), clipId == null ? "" : clipId,
                priceEdit.getText().toString(), "", "", new ArrayList<OrderFieldMeta>(), "", "", null,
                detailEdit.getText().toString(), remarkEdit.getText().toString(), tagName == null ? "" : tagName,
                quotaEdit.getText().toString(), false, null, "", "", new OrderTasks.ItemCallback() {
                    @Override
                    public void onBegin() {
                        addLoadingShade(true);
                    }

                    @Override
                    public void onResult(Exception e, OrderItemMeta result) {
                        // The shade raised in onBegin is cleared first, on success and failure
                        // alike.
                        addLoadingShade(false);
                        // A result without an item id also counts as a failure, since the payment
                        // calls and the returned extra need it. The toast adds the exception's
                        // message after a colon when there is one, e.g. "保存失败:timeout".
                        if (e != null || result == null || StringUtils.isBlank(result.getItemId())) {
                            ToastUtils2.showCenteredText(OrderDetailEditActivity.this, "保存失败"
                                    + (e != null && StringUtils.hasText(e.getMessage()) ? ":" + e.getMessage() : ""));
                            return;
                        }
                        // The payment ways belong to the item once it exists.
                        orderTasks.orderSetOnlinePay(result.getItemId(), payBox.isChecked(), null);
                        orderTasks.orderSetCashPay(result.getItemId(), cashBox.isChecked(), null);
                        // The result is set right after the two payment calls are started with
                        // null callbacks, so their outcome is not awaited.
                        Intent data = new Intent();
                        data.putExtra(EXTRA_ITEM_ID, result.getItemId());
                        setResult(RESULT_OK, data);
                        finish();
                    }
                });
    }
}
