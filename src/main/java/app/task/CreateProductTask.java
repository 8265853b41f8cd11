/*
 * Creates a product: query uploads the draft images, formats both prices as two-decimal strings
 * and calls the product manager's createProduct. The returned product, or any exception, reaches
 * the ProductCallback through AbstractProductTask.
 */
package app.task;

import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;

import java.util.List;
import java.util.Locale;

public class CreateProductTask extends OrderTasks.AbstractProductTask {
	public final OrderTasks orderTasks;
	public final String shopId;
	public final String categoryId;
	public final List images;
	public final String name;
	public final String description;
	public final double price;
	public final double originalPrice;
	public final int stock;
	public final int maxBuy;
	public final String unit;
	public final int sortOrder;
	public final int weight;
	public final int quota;
	public final String imageUrl;
	public final String detail;
	public final String remark;
	public final int status;
	public final String tag;
	public final int flag;

	public CreateProductTask(OrderTasks orderTasks, String shopId, String categoryId, List images, String name, String description, double price, double originalPrice, int stock, int maxBuy, String unit, int sortOrder, int weight, int quota, String imageUrl, String detail, String remark, int status, String tag, int flag) {
		// AbstractProductTask is a non-static inner class of OrderTasks, so a top-level subclass
		// must name the enclosing instance in its super call.
		orderTasks.super();
		this.orderTasks = orderTasks;
		this.shopId = shopId;
		this.categoryId = categoryId;
		this.images = images;
		this.name = name;
		this.description = description;
		this.price = price;
		this.originalPrice = originalPrice;
		this.stock = stock;
		this.maxBuy = maxBuy;
		this.unit = unit;
		this.sortOrder = sortOrder;
		this.weight = weight;
		this.quota = quota;
		this.imageUrl = imageUrl;
		this.detail = detail;
		this.remark = remark;
		this.status = status;
		this.tag = tag;
		this.flag = flag;
	}

	@Override
	public OrderProductMeta query() throws Exception {
		// The images are uploaded before createProduct is called, so a failed upload stops the
		// create. Locale.US fixes "." as the decimal separator whatever the device locale: price
		// 12.5 becomes "12.50" and 8 becomes "8.00".
		return orderTasks.model
				.getOrderManagers()

				.getOrderProductManager().createProduct(shopId, categoryId,
						orderTasks.uploadImages(images), name,
						description,

						String.format(Locale.US, "%.2f", price),

						String.format(Locale.US, "%.2f", originalPrice), stock,
						maxBuy, unit,

						sortOrder, weight, quota, imageUrl, detail,
						remark, status, tag, flag);
	}
}
