/*
 * Robolectric test that inflates the order-info layout through DataBindingUtil and checks that the
 * binding it returns is an OrderInfoBindingImpl. It then gives the binding a presenter and an
 * OrderDetailDto that Gson parses from JSON. After flushing the bindings, it checks what the
 * title, amount and order-id text views show.
 */
package order.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.wellatro.shenghuoquan.buserorder.R;
import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import order.ui.OrderHeaderPresenter;

@RunWith(RobolectricTestRunner.class)
public class OrderInfoBindingImplTest {

    @Test
    public void inflatedOrderInfoShowsTheOrder() {
        // A null parent with attachToParent false gives a binding whose root view is not attached
        // to anything, which is all this test needs.
        OrderHeaderBinding binding = DataBindingUtil.inflate(
                LayoutInflater.from(RuntimeEnvironment.getApplication()), R.layout.border_view_order_info, null, false);
        assertTrue(binding instanceof OrderInfoBindingImpl);

        binding.setPresenter(new OrderHeaderPresenter());
        binding.setOrderDetail(new Gson().fromJson(
                "{\"life_account_name\":\"Corner Shop\",\"total_price\":12.5,\"order_id\":\"A100\"}", OrderDetailDto.class));
        // Data binding applies values from setters later, not at once; executePendingBindings
        // applies them now so the text views are filled before the assertions read them.
        binding.executePendingBindings();

        assertEquals("Corner Shop", binding.titleText.getText().toString());
        // The JSON total_price 12.5 is expected to appear with a ¥ sign and exactly two decimals.
        assertEquals("¥12.50", binding.amountText.getText().toString());
        assertEquals("A100", binding.orderIdText.getText().toString());
    }
}
