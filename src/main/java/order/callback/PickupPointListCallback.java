/*
 * Delivers a pickup point list on success, or a message on failure.
 */
package order.callback;

import com.wellatro.shenghuoquan.buserorder.dto.PickupPointListDto;

public interface PickupPointListCallback {
    void onSuccess(PickupPointListDto pickupPointListDto);

    void onFail(String message);
}
