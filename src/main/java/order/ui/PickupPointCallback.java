package order.ui;

import android.view.View;
import android.widget.TextView;

import com.wellatro.shenghuoquan.buserorder.dto.PickupPoint;

import app.core.router.Router;
import app.event.BaseEvent;
import app.event.EventManagerHolder;

/**
 * Acts for a row of the pick-up point list: choosing a point hands it to the confirm-order page
 * (event "confirm_order_choose_point_success") and closes the list. The static methods are the
 * binding adapters of the row layouts.
 */
public class PickupPointCallback {

    public void select(PickupPoint pickupPoint) {
        if (pickupPoint == null) {
            return;
        }
        EventManagerHolder.getManager().post(new BaseEvent("confirm_order_choose_point_success", pickupPoint));
        Router.getInstance().back(null);
    }

    public static void setTextGravity(TextView view, int gravity) {
        view.setGravity(gravity);
    }

    public static void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }
}
