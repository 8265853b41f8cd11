/*
 * Updates an existing simple item whose main image is already a URL. query joins the
 * field-definition names, uploads only the detail images, and calls submitUpdateSimpleItem with
 * the item id. The returned item, or any exception from the upload or the submit, reaches the
 * ItemCallback through AbstractItemTask.
 */
package app.task;

import com.dormevio.zhiyue.android.model.meta.order.OrderFieldMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;

import java.util.List;

public class UpdateItemTask extends OrderTasks.AbstractItemTask {

	public final OrderTasks orderTasks;
	public final List definitions;
	public final String itemId;
	public final String title;
	public final String subtitle;
	public final String categoryId;
	public final String price;
	public final String recommend;
	public final String shopId;
	public final String shopName;
	public final String thumbnail;
	public final String imageUrl;
	public final String detail;
	public final String remark;
	public final String tag;
	public final String quota;
	public final boolean pin;
	public final List detailImages;
	public final String pinStart;
	public final String pinEnd;

	public UpdateItemTask(OrderTasks orderTasks, List definitions, String itemId, String title, String subtitle, String categoryId, String price, String recommend, String shopId, String shopName, String thumbnail, String imageUrl, String detail, String remark, String tag, String quota, boolean pin, List detailImages, String pinStart, String pinEnd) {
		orderTasks.super();
		this.orderTasks = orderTasks;
		this.definitions = definitions;
		this.itemId = itemId;
		this.title = title;
		this.subtitle = subtitle;
		this.categoryId = categoryId;
		this.price = price;
		this.recommend = recommend;
		this.shopId = shopId;
		this.shopName = shopName;
		this.thumbnail = thumbnail;
		this.imageUrl = imageUrl;
		this.detail = detail;
		this.remark = remark;
		this.tag = tag;
		this.quota = quota;
		this.pin = pin;
		this.detailImages = detailImages;
		this.pinStart = pinStart;
		this.pinEnd = pinEnd;
	}

	@Override
	public OrderItemMeta query() throws Exception {
		String definition = "";
		// definitions must be non-null and hold OrderFieldMeta objects. Each name is followed by
		// ";", so "size" and "color" give "size;color;" and the trailing separator stays.
		for (Object obj : definitions) {
			OrderFieldMeta od = (OrderFieldMeta) obj;
			definition += od.getName();
			definition += ";";
		}
		// thumbnail and imageUrl go to the server unchanged. The detail images are uploaded while
		// the arguments are evaluated, so a failed upload stops the update. pin is sent as "1" or
		// "0".
		return orderTasks.model

				.getOrderManagers()

				.getOrderDefinedListManager()
				.submitUpdateSimpleItem(
						itemId,

						title, subtitle, categoryId, price, recommend,

						definition, shopId, shopName, thumbnail, imageUrl,
						detail, remark, tag, quota,

						pin ? "1" : "0",

						orderTasks.uploadImages(detailImages),

						pinStart,
						pinEnd, "");

	}
}
