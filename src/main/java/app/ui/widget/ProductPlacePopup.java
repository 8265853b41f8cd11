/*
 * Presents a full-screen purchase popup for one product of an order item, showing name, stock,
 * price, group limit, dispatch options, image and a quantity counter. The constructor stores the
 * product and item and calls setup, which inflates the layout and fills it through the static
 * bindView. bindView in turn uses bindDispatchInfo and loadImage, and because it is static the
 * same binding works on any view with these ids. bindBuyButton must be called after construction
 * to make the buy button validate the quantity, send anonymous users to login, or otherwise open
 * the order confirmation screen.
 */
package app.ui.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.model.meta.order.OrderProductMeta;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.StatisticalUtil;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductPlaceConfirmActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.widget.IncreaseDecreaseCountView;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.api.request.ApiUrls;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.order.shop.OrderProductItem;
import app.util.NumberParser;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.util.Map;
import java.util.TreeMap;

public class ProductPlacePopup extends PopupWindow {
	public Activity activity;

	public View contentView;

	public OrderItemMeta itemMeta;
	public OrderProductMeta productMeta;

	/**
	 * source is passed unchanged to the confirmation screen. loginRequestCode is the request code
	 * used when the login screen is started for result.
	 */
	public int source;
	public int loginRequestCode;

	public ProductPlacePopup(Activity activity, OrderProductMeta productMeta, OrderItemMeta itemMeta, int source, int loginRequestCode, ImageRequestManager imageRequestManager, Integer count, IncreaseDecreaseCountView.CountListener listener) {
		super(activity);
		this.activity = activity;
		this.itemMeta = itemMeta;
		this.productMeta = productMeta;
		this.source = source;
		this.loginRequestCode = loginRequestCode;
		setup(imageRequestManager, count, listener);
	}

	/**
	 * Fills v from productMeta and itemMeta; count and maxCount go straight to the counter, and
	 * listener becomes its count listener.
	 */
	public static void bindView(final Activity activity, final ImageRequestManager imageRequestManager, final View v,
								final OrderProductMeta productMeta, final OrderItemMeta itemMeta, Integer count, Integer maxCount, final IncreaseDecreaseCountView.CountListener listener) {
		((TextView) v.findViewById(R.id.text_product_name)).setText(productMeta.getName());
		// A stock of zero or less shows the not-enough message instead of a number.
		if (productMeta.getStock() > 0)
			((TextView) v.findViewById(R.id.text_stock)).setText(String.format(activity.getString(R.string.product_stock), "" + productMeta.getStock()));
		else
			((TextView) v.findViewById(R.id.text_stock)).setText(R.string.product_stock_not_enough);
		// The group limit and sold-count rows appear only for group or rush products whose limit
		// is positive; otherwise both are hidden.
		if (productMeta.getProductTypeGroupOrRush() && productMeta.getGroupLimit() > 0) {
			v.findViewById(R.id.tv_group_limit).setVisibility(View.VISIBLE);
			v.findViewById(R.id.tv_sell_num).setVisibility(View.VISIBLE);
			((TextView) v.findViewById(R.id.tv_group_limit)).setText(String.format(activity.getString(R.string.product_group_limit),productMeta.getGroupLimit()));
		}else {
			v.findViewById(R.id.tv_group_limit).setVisibility(View.GONE);
			v.findViewById(R.id.tv_sell_num).setVisibility(View.GONE);
		}
		bindDispatchInfo(activity, v, itemMeta ,productMeta);
		double price = productMeta.getDoublePrice();
		// Group or rush products show the group price string as given. Other products show the
		// double price with two decimals, so 12.5 becomes 12.50.
		if(productMeta.getProductTypeGroupOrRush())
			((TextView) v.findViewById(R.id.text_product_price)).setText(String.format(activity.getString(R.string.order_shop_amount), productMeta.getGroupPrice()));
		else 	((TextView) v.findViewById(R.id.text_product_price)).setText(String.format(activity.getString(R.string.order_shop_amount), String.format("%.2f",
					price)));
		((IncreaseDecreaseCountView) v.findViewById(R.id.count_manager)).setEnabled(true);
		((IncreaseDecreaseCountView) v.findViewById(R.id.count_manager)).setCount(count);
		((IncreaseDecreaseCountView) v.findViewById(R.id.count_manager)).setMaxCount(maxCount);
		((IncreaseDecreaseCountView) v.findViewById(R.id.count_manager)).setCountListener(listener);

		{
			// The image is requested as a square of 75 dp converted to pixels with the display
			// density, for example 225 px at density 3.0.
			int width = (int) (75 * (((ZhiyueApplication) activity.getApplication()).getDisplayMetrics().density));
			int height = width;

			String imageId = productMeta.getImageId();
			// When the product has no image id of its own, the id of the first entry in its image
			// list is used instead.
			if (StringUtils.isBlank(imageId))
				if (productMeta.getImages() != null && productMeta.getImages().size() > 0)
					imageId = ((ImageInfo) productMeta.getImages().get(0)).getImageId();

			// With no id from either source, a placeholder text replaces the image and the
			// progress bar is hidden.
			if (StringUtils.isBlank(imageId)) {
				v.findViewById(R.id.text_no_text).setVisibility(View.VISIBLE);
				v.findViewById(R.id.progress_bar).setVisibility(View.GONE);
			} else
				loadImage(imageRequestManager, (ImageView) v.findViewById(R.id.product_small_img), imageId, width, height);
		}
	}

	/**
	 * Builds a resized image URL for the id and loads it into the view. Blank ids are ignored, and
	 * the load callback does nothing with the bitmap.
	 */
	public static void loadImage(ImageRequestManager imageRequestManager, ImageView image, String imageId, int width, int height) {
		if (StringUtils.isBlank(imageId))
			return;
		String url = ApiUrls.resolveResizedImageUrl(imageId, width, height);
		imageRequestManager.loadWithListener(url, (ImageView) image, new ImageWorker.ImageRequest.RequestCallback() {

			@Override
			public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap bitmap) {
			}
		});
	}

	/**
	 * Colours and labels the self-pickup and home-delivery badges from the item's string params.
	 */
	public static void bindDispatchInfo(Activity activity, View viewParent, OrderItemMeta itemMeta, final OrderProductMeta productMeta) {
		Map<String, String> params = itemMeta.getParams();
		String toHome = params.get("toHome");
		String self = params.get("self");
		TextView tvSelf = (TextView) viewParent.findViewById(R.id.tv_self);
		final TextView tvTohome = (TextView) viewParent.findViewById(R.id.tv_to_home);
		final IncreaseDecreaseCountView countView = (IncreaseDecreaseCountView) viewParent.findViewById(R.id.count_manager);
		// Self pickup shows as offered only when the param is exactly 1; a missing or any other
		// value shows the not-offered label.
		if (self != null && "1".equals(self)) {
			tvSelf.setBackgroundColor(activity.getResources().getColor(R.color.iOS7_d0));
			tvSelf.setText(activity.getString(R.string.dispatch_self_yes));
		} else {
			tvSelf.setBackgroundColor(activity.getResources().getColor(R.color.text_sub));
			tvSelf.setText(activity.getString(R.string.dispatch_self_no));
		}
		// Home delivery shows as unavailable only when toHome is exactly 0. A missing value counts
		// as available and gets the minimum-order check below.
		if (toHome != null && "0".equals(toHome)) {
			tvTohome.setBackgroundColor(activity.getResources().getColor(R.color.text_sub));
			tvTohome.setText(activity.getString(R.string.dispatch_to_home_no));
		} else {
			final String minAmount = params.get("minAmount");
			// Recomputes the shortfall on each counter change as need = minAmount − unit price ×
			// count, where the unit price is the group price for group or rush products. With
			// minAmount 30, price 12.5 and count 2, need is 5 and the badge reads 5.00 still
			// missing; at count 3, need is −7.5 and the available label is shown.
			countView.setOnCountChangeListener(new IncreaseDecreaseCountView.OnCountChangeListener() {
				
				@Override
				public void onCountChange(String count) {
					double min = NumberParser.parseDouble(minAmount);
					int c = NumberParser.parseInteger(count);
					double need = min - (productMeta.getProductTypeGroupOrRush()?Double.valueOf(productMeta.getGroupPrice()):productMeta.getDoublePrice()) * c;
					if (need > 0) {
						tvTohome.setBackgroundColor(activity.getResources().getColor(R.color.text_sub));
						tvTohome.setText("还差" + String.format("%.2f", (need)) + "元起送");
					} else {
						tvTohome.setBackgroundColor(activity.getResources().getColor(R.color.iOS7_d0));
						tvTohome.setText(activity.getString(R.string.dispatch_to_home_yes));
					}
				}
			});
		}
	}

	/**
	 * Builds a focusable full-screen popup over a semi-transparent black backdrop, so it takes
	 * touches while open.
	 */
	public void setup(ImageRequestManager imageRequestManager, Integer count, IncreaseDecreaseCountView.CountListener listener) {
		contentView = View.inflate(activity, R.layout.product_detail_place, null);
		setContentView(contentView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.order_window_animation);
		setBackgroundDrawable(new ColorDrawable(0xb0000000));

		// The counter's maximum is the group limit for group or rush products with a positive
		// limit, and the stock otherwise. For example, a limit of 3 and a stock of 50 cap a group
		// product at 3.
		int limit = productMeta.getGroupLimit();
		bindView(activity, imageRequestManager, contentView, this.productMeta, this.itemMeta, count,
				(limit > 0 && productMeta.getProductTypeGroupOrRush() ? productMeta.getGroupLimit() : productMeta.getStock()), listener);

		// Tapping the preview area closes the popup.
		contentView.findViewById(R.id.lay_preview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				dismiss();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	public interface BuyActionListener {
		void onBuyClick(IncreaseDecreaseCountView countView);
	}

	/**
	 * Requires setup to have run, since it reads views from contentView. Only group products, not
	 * rush ones, get the group confirm label.
	 */
	public void bindBuyButton(final BuyActionListener listener) {

		if (productMeta.getProductTypeGroup()) {
			((Button) contentView.findViewById(R.id.btn_buy)).setText(activity.getString(R.string.order_group_product_place_confirm));
		}
		contentView.findViewById(R.id.btn_buy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each early return below calls onClickEventExit first, so every enter is matched
				// by an exit.
				NBSActionInstrumentation.onClickEventEnter(v, this);
				User user = ((ZhiyueApplication) activity.getApplication()).getZhiyueModel().getUser();
				IncreaseDecreaseCountView countView = (IncreaseDecreaseCountView) contentView.findViewById(R.id.count_manager);
				int count = countView.getCount();
				// Checks run in this order: positive count, count within stock, signed-in user,
				// then group limit. The first one that fails shows a message and stops the click.
				if (count <= 0) {
					ToastUtils2.showResource(activity, R.string.product_buy_count_error);
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				if (count > productMeta.getStock()) {
					ToastUtils2.showResource(activity, R.string.product_stock_not_enough);
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				// For a missing or anonymous user, the listener gets the counter before the login
				// screen starts, so the caller can keep the chosen count while the login result is
				// pending.
				if (user == null || user.isAnonymous()) {
					if (listener != null) {
						listener.onBuyClick(countView);
					}
					VipLoginActivity.startForResult(activity, loginRequestCode);
					NBSActionInstrumentation.onClickEventExit();
					return;
				}
				// The confirmation screen receives products keyed by product id, holding only this
				// product together with its counter.
				TreeMap<String, OrderProductItem> products = new TreeMap<String, OrderProductItem>();
				OrderProductItem item = new OrderProductItem(countView, productMeta);
				products.put(productMeta.getId(), item);
				
				if (productMeta.getProductTypeGroupOrRush() && productMeta.getGroupLimit()>0
						&& countView.getCount() > productMeta.getGroupLimit())
				{
					ToastUtils2.showCenteredText(activity, String.format(activity.getString(R.string.group_limit_notice), productMeta.getGroupLimit()+""));
					NBSActionInstrumentation.onClickEventExit();
					return ;
				}
				
				// The action id is set before the statistics event is reported, so the report
				// carries it.
				ZhiyueApplication.getInstance().getDataStatistic().actionId = "4";//加定义的埋点数据
			    StatisticalUtil.reportEvent("1", ZhiyueApplication.getInstance().getDataStatistic().serialNum, ZhiyueApplication.getInstance().getDataStatistic().entranceId,
				ZhiyueApplication.getInstance().getDataStatistic().goodId, ZhiyueApplication.getInstance().getDataStatistic().actionId);
			    
				// The address falls back to the item owner's address when the params carry none.
				// The delivery area falls back to the item's area when the product has no text for
				// it. The other params are passed as raw strings.
				OrderProductPlaceConfirmActivity.start(activity, itemMeta.getItemId(), itemMeta.getRev(), itemMeta.getTitle(), itemMeta.getOwnerName(), itemMeta.canPay(),
						itemMeta.canCash(), itemMeta.getParams().get("self"),
						itemMeta.getParams().get("address") == null ? itemMeta.getOwner().getAddress() : itemMeta.getParams().get("address"), itemMeta.getParams().get("toHome"),
						StringUtils.hasText(productMeta.getDeliveryArea()) ? productMeta.getDeliveryArea() : itemMeta.getParamArea(),
						itemMeta.getParams().get("minAmount"), products, itemMeta.getParams().get("transportFee"), source);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}
}
