/*
 * Delivers a loaded order detail on success, or a message on failure.
 */
package order.callback;

import com.wellatro.shenghuoquan.buserorder.dto.OrderDetailDto;

public interface OrderDetailCallback {
    void onSuccess(OrderDetailDto orderDetailDto);

    void onFail(String message);
}
