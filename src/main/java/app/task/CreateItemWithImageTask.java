/*
 * Creates a new simple item whose main image may still be a local draft. The fields are captured
 * at construction. When query runs, it builds a field-definition string, uploads the display image
 * and the detail images, and submits everything to the defined-list manager. Any upload or submit
 * exception is stored as the task's error by AbstractItemTask.doInBackground, so the callback gets
 * it in onResult.
 */
package app.task;

import com.dormevio.zhiyue.android.model.manager.OrderDefinedListManager;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.order.OrderFieldMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;

import java.util.List;

public class CreateItemWithImageTask extends OrderTasks.AbstractItemTask {
	public final OrderTasks orderTasks;
	public final List definitions;
	public final String title;
	public final String subtitle;
	public final String categoryId;
	public final String price;
	public final String recommend;
	public final String shopName;
	public final String shopId;
	public final String thumbnail;
	public final ImageDraftImpl displayItemDraft;
	public final String detail;
	public final String remark;
	public final String tag;
	public final String quota;
	public final boolean pin;
	public final List detailImages;
	public final String pinStart;
	public final String pinEnd;

	public CreateItemWithImageTask(OrderTasks orderTasks, List definitions, String title, String subtitle, String categoryId, String price, String recommend, String shopName, String shopId, String thumbnail, ImageDraftImpl displayItemDraft, String detail, String remark, String tag, String quota, boolean pin, List detailImages, String pinStart, String pinEnd) {
		orderTasks.super();
		this.orderTasks = orderTasks;
		this.definitions = definitions;
		this.title = title;
		this.subtitle = subtitle;
		this.categoryId = categoryId;
		this.price = price;
		this.recommend = recommend;
		this.shopName = shopName;
		this.shopId = shopId;
		this.thumbnail = thumbnail;
		this.displayItemDraft = displayItemDraft;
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
		// The definitions list must be non-null and hold only OrderFieldMeta objects, or the loop
		// or the cast throws. Each name is followed by ";", so names "size" and "color" give
		// "size;color;"; the trailing separator is kept, unlike in uploadImages.
		for (Object obj : definitions) {
			OrderFieldMeta od = (OrderFieldMeta) obj;
			definition += od.getName();
			definition += ";";
		}
		OrderDefinedListManager manager = orderTasks.model
				.getOrderManagers()

				.getOrderDefinedListManager();

		// Java evaluates arguments left to right, so the display image is uploaded before the
		// detail images, and both happen before the submit. If either upload throws IOException,
		// no item is submitted. pin travels as "1" or "0".
		return manager.submitNewSimpleItem(title,

				subtitle, categoryId, price, recommend, shopName, definition,
				shopId, thumbnail, orderTasks.uploadImage(displayItemDraft,
						orderTasks.model.getSystemManagers()), detail, remark,
				tag,

				quota, pin ? "1" : "0", orderTasks.uploadImages(detailImages),
				pinStart, pinEnd, "");

	}
}
