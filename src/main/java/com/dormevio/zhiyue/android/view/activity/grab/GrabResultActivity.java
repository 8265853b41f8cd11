/*
 * Shows one grab's result. The item id, id and status are read from the intent and passed to
 * fetchGrabResult on a background thread. A null result or a non-zero code shows only the server's
 * message, or a fallback text if there is none. Otherwise bind appends the title, totals, one line
 * per winner and a button that opens the winning floors list for the same id.
 */
package com.dormevio.zhiyue.android.view.activity.grab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.model.meta.grab.GrabResultMeta;
import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;
import com.dormevio.zhiyue.android.view.activity.ContentScreenActivity;

import app.util.StringUtils;

/**
 * How a grab (a red-packet floor event) ended: its red packets and who won them on which floor.
 * Opened from the grab lists with the grab article's item id, id and status.
 */
public class GrabResultActivity extends ContentScreenActivity {
    /**
     * start writes these three keys and onCreateScreen reads them back, so a key must change on
     * both sides together.
     */
    static final String EXTRA_ITEM_ID = "itemId";
    static final String EXTRA_ID = "id";
    static final String EXTRA_STATUS = "status";

    public static void start(Activity activity, String itemId, String id, int status) {
        Intent intent = new Intent(activity, GrabResultActivity.class);
        intent.putExtra(EXTRA_ITEM_ID, itemId);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_STATUS, status);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreateScreen(Bundle savedInstanceState) {
        setHeaderTitle("盖楼结果");
        final LinearLayout column = setColumnContent();
        final String id = getIntent().getStringExtra(EXTRA_ID);
        final String itemId = getIntent().getStringExtra(EXTRA_ITEM_ID);
        // The status travels as an int (0 if absent) but is sent as text, so status 2 becomes "2".
        final String status = String.valueOf(getIntent().getIntExtra(EXTRA_STATUS, 0));
        // Success or failure is judged from the result alone: the error argument is not read, and
        // a null result counts as failure.
        runInBackground(() -> zhiyueModel.api.service.fetchGrabResult(itemId, id, status), (error, result) -> {
            if (result == null || result.getCode() != 0) {
                addText(column, result != null && StringUtils.hasText(result.getMessage()) ? result.getMessage() : "结果加载失败");
            } else {
                bind(column, result, id);
            }
        });
    }

    private void bind(LinearLayout column, GrabResultMeta result, final String id) {
        if (StringUtils.hasText(result.getTitle())) {
            addText(column, result.getTitle());
        }
        // Money is held in fen and divided by 100.0 for display, so 1250 shows as 12.5 and 1200
        // shows as 12.0.
        addText(column, "共" + result.getCount() + "个红包，合计" + (result.getMoney() / 100.0) + "元");
        if (result.getWinners() == null || result.getWinners().isEmpty()) {
            addText(column, "暂无中奖用户");
        } else {
            for (GrabWinnerMeta winner : result.getWinners()) {
                addText(column, winner.getRank() + ". " + winner.getName() + "  " + winner.getFloor() + "楼  "
                        + (winner.getAmount() / 100.0) + "元");
            }
        }
        // The floor list is opened with the grab's id, not its item id.
        addButton(column, "中奖楼层", v -> GrabWinnerFloorListActivity.open(this, id));
    }
}
