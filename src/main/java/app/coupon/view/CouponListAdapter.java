/*
 * Lists coupons in a ListView, one CouponItemHolder per row. getView reuses a row that carries a
 * holder, binds the item, and attaches a swipe handler. A tap opens the coupon's management detail
 * screen; the swipe's onClose asks to confirm a delete, removes the coupon on the server and, on
 * success, from the list. The list is held by reference, can be null until updateCoupons, and is
 * changed in place on delete.
 */
package app.coupon.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.view.activity.coupon.CouponManageDetailCheckActivity;
import com.guanquan.R;

import app.task.CouponTasks;
import app.task.ActionTask;
import app.ui.widget.DialogHelper;
import app.ui.widget.SwipeReveal;
import app.util.ToastUtils2;

import java.util.List;

public class CouponListAdapter extends BaseAdapter {

	public Activity activity;

	public String ownerId;
	public boolean checkable;
	/**
	 * 卡券列表-类型
	 */
	public int listType;

	public List coupons;
	public ProgressBar progressBar;
	public LayoutInflater inflater;

	public CouponListAdapter(List coupons, Activity activity,
			String ownerId, boolean checkable, int listType,
			ProgressBar progressBar) {
		this.coupons = coupons;
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		this.ownerId = ownerId;
		this.checkable = checkable;
		this.listType = listType;
		this.progressBar = progressBar;
	}

	/**
	 * getView needs the holder in the tag to reuse the row.
	 */
	public final View createItemView() {
		View itemView = inflater.inflate(R.layout.coupon_list_item,
				null);
		CouponItemHolder holder = new CouponItemHolder(itemView);
		itemView.setTag(holder);
		return itemView;
	}

	public final void bindActions(final CouponItemMeta meta, final View view) {

		final ZhiyueApplication myApp = (ZhiyueApplication) activity
				.getApplication();
		// 75 dp in pixels, e.g. 150 px at density 2.
		final SwipeReveal swipeReveal = new SwipeReveal(
				(int) (75 * myApp.getDisplayMetrics().density),
				view.findViewById(R.id.btn_delete),
				view.findViewById(R.id.msg_item_left),
				new SwipeReveal.SwipeListener() {
					@Override
					public void onClose(final View view) {
						DialogHelper.showDeleteDialog(activity, activity.getLayoutInflater(),
								activity.getString(R.string.coupon_delete), activity.getString(R.string.ask_coupon_delete), new DialogHelper.ClickListener() {
									@Override
									public void onClick(View button) {
										String id = meta.getId();
										int status = meta.getStatus();
										new CouponTasks(((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel())
												.removeCouponItem2(
														ownerId,
														status,
														id,
														new ActionTask.Callback() {

															@Override
															public void onBegin() {
																// Clicks on the row are blocked while the request
																// runs; the failure branch re-enables them.
																view.setClickable(false);
																if (progressBar != null) {
																	progressBar
																			.setVisibility(View.VISIBLE);
																}
															}

															@Override
															public void handle(
																	Exception ex,
																	ActionMessage data) {
																if (progressBar != null) {
																	progressBar
																			.setVisibility(View.GONE);
																}

																// Only a result with no exception and code 0 counts
																// as a delete; removing by object rather than by
																// position finds the item even if the list moved
																// meanwhile.
																if (ex == null
																		&& data != null
																		&& data.getCode() == 0) {
																	coupons.remove(meta);
																	notifyDataSetChanged();

																} else {
																	view.setClickable(true);
																	ToastUtils2
																			.showResource(
																					activity,
																					R.string.coupon_delete_fail);
																}

															}
														});
									}
								});
					}

					@Override
					public void onClick(View view) {
						CouponManageDetailCheckActivity.start(activity,
								ownerId, meta, checkable,
								listType);
					}

					@Override
					public void onOpen(View view) {
					}
				});

		// Each touch goes to the swipe handler, whose return value decides whether the event is
		// consumed.
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return swipeReveal.onTouch(v, event);
			}
		});
	}

	/**
	 * Keeps the given list itself, not a copy, so later deletes change the caller's list too.
	 */
	public void updateCoupons(List couponItemMetas) {
		coupons = couponItemMetas;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		if (coupons == null)
			return 0;
		else
			return coupons.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null list or a position past the end, while getView expects a
		// non-null list of CouponItemMeta.
		if (coupons == null || coupons.size() <= position)
			return null;
		else
			return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CouponItemMeta meta = (CouponItemMeta) coupons.get(position);

		final View itemView;
		// A view without a holder tag is not reused, since the cast below needs one.
		if (convertView == null || convertView.getTag() == null)
			itemView = createItemView();
		else
			itemView = convertView;

		CouponItemHolder holder = (CouponItemHolder) itemView.getTag();
		holder.bind(meta, activity);

		this.bindActions(meta, itemView);

		return itemView;
	}
}
