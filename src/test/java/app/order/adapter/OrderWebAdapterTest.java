/*
 * Checks that a reused order-list row clears the amount it showed once it is bound to an order
 * with a different status. Orders are built from JSON through Gson. One row holder is created from
 * the adapter, which is attached to a real RecyclerView, and that same holder is bound twice, so
 * the second bind must undo what the first one set.
 */
package app.order.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.google.gson.Gson;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.app.bean.OrderWebData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rows of the buyer's order list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZhiyueApplication.class)
public class OrderWebAdapterTest {

    /**
     * Only the status changes between orders. Payment, goods count and the two empty item lists
     * are fixed, so any change in the row comes from the status.
     */
    static OrderWebData order(int status) {
        return new Gson().fromJson("{\"order_status\":" + status + ",\"payment\":\"19.5\",\"goods_num\":1,"
                + "\"merge_order_item_list\":[],\"order_item_list\":[]}", OrderWebData.class);
    }

    /** A row that showed a paid order's amount, rebound to a closed order, shows no amount. */
    @Test
    public void aClosedOrderInAPaidOrdersRowShowsNoAmount() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        OrderWebAdapter adapter = new OrderWebAdapter();
        list.setAdapter(adapter);
        // The list, with its layout manager and this adapter attached, is the parent the row
        // holder is created in, with view type 0.
        BaseViewHolder row = adapter.onCreateViewHolder(list, 0);

        adapter.convert(row, order(2));
        adapter.convert(row, order(7));

        // The amount text must be empty, not merely hidden, so old text left in the view fails
        // even if the view is hidden.
        assertEquals("", ((TextView) row.itemView.findViewById(R.id.tv_pay_money_count)).getText().toString());
    }
}
