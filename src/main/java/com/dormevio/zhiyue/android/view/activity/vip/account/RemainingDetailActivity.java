/*
 * Reads one DealDetailItemMeta from the intent and lists its fields as rows of text; nothing is
 * loaded from the server.
 */
package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.meta.DealDetailItemMeta;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One transaction of the balance ("account_red_history_item"): its name, amount, time, serial
 * number and memo.
 */
public class RemainingDetailActivity extends ContentScreenActivity {

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("交易详情");
        DealDetailItemMeta item = (DealDetailItemMeta) getIntent().getSerializableExtra("account_red_history_item");
        LinearLayout column = setColumnContent();
        // Without the extra, the screen shows one message and no fields.
        if (item == null) {
            addText(column, "没有交易信息");
            return;
        }
        addText(column, item.getTradeName());
        addText(column, "金额：" + item.getAmount());
        // Date(long) reads the trade date as milliseconds since the epoch; SimpleDateFormat
        // renders it in the device's default time zone.
        addText(column, "时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(item.getTradeDate())));
        addText(column, "流水号：" + item.getSeqId());
        // The memo row is skipped only for null; an empty memo still shows its label.
        if (item.getMemo() != null) {
            addText(column, "备注：" + item.getMemo());
        }
    }
}
