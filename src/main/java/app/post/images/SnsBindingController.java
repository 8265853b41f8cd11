/*
 * Shows four SNS vendor icons and tracks the ones selected for sharing in boundIds, a string of
 * vendor ids each followed by a comma. refreshAll reads the model's vendors and hides missing or
 * forbidden ones. For each remaining vendor it sets the icon and click behaviour, and setBound
 * keeps the string in step, notifying the listener on each change. For vendors whose isBinded() is
 * true, clicks switch between selected and unselected icons. For vendors not yet bound, a click
 * opens a web page. bind marks a vendor selected, reloads vendors remotely, and then runs
 * refreshAll.
 */
package app.post.images;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.provider.ContentProviderTemplateMethod.ExcuteType;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.guanquan.R;

import app.task.VendorLoader;
import app.userhome.WebPageLauncher;

public class SnsBindingController {

	private Activity activity;

	private final ImageView sinaView;
	private final ImageView tengxunView;
	private final ImageView qqView;
	private final ImageView renrenView;

	private final ZhiyueModel model;

	private String boundIds;

	private SnsBindingListener listener;

	public SnsBindingController(Activity activity, ImageView sinaView,
			ImageView tengxunView, ImageView qqView, ImageView renrenView,
			ZhiyueModel model, String boundIds) {
		this.activity = activity;
		this.sinaView = sinaView;
		this.tengxunView = tengxunView;
		this.qqView = qqView;
		this.renrenView = renrenView;
		this.model = model;
		this.boundIds = boundIds;
	}

	public SnsBindingController setListener(SnsBindingListener l) {
		this.listener = l;
		return this;
	}

	/**
	 * The icon follows selected, and the click listener is replaced to match the new state, so
	 * each click swaps the behaviour of the next one.
	 */
	private void applyVenderState(ImageView view, final Vender vender,
			final Boolean selected, final Boolean canBind) {
		view.setImageResource(getIconRes(vender.getId(), selected));
		bindClickListener(view, vender, selected, canBind);
	}

	public void bind(String venderId) {
		setBound(venderId, true);
		loadVendors();
	}

	/**
	 * Three cases: a selected icon deselects on click, an unselected bindable icon selects on
	 * click, and any other icon reports boundIds and opens the vendor's page, but only if a
	 * listener is set.
	 */
	private void bindClickListener(ImageView view, final Vender vender,
			final boolean selected, final boolean canBind) {

		if (selected) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyVenderState((ImageView) v, vender, false, true);
					setBound(vender.getId(), false);
				}
			});
		} else if (canBind) {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					applyVenderState((ImageView) v, vender, true, true);
					setBound(vender.getId(), true);
				}
			});
		} else {
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onBoundChanged(boundIds);
						WebPageLauncher.launch(activity, 
								"绑定" + vender.getName(), vender.getUrl(),
								listener.isBound(vender.getId()), vender.needCookie());
					}
				}
			});
		}
	}

	/**
	 * An id that matches none of the four tags gives -1.
	 */
	private int getIconRes(String venderId, boolean selected) {
		if (Vender.SINA_WEIBO_TAG.equals(venderId)) {
			return selected ? R.drawable.sns_sina_active__ios7
					: R.drawable.sns_sina__ios7;
		} else if (Vender.TENGXUN_WEIBO_TAG.equals(venderId)) {
			return selected ? R.drawable.sns_tengxun_active__ios7
					: R.drawable.sns_tengxun__ios7;
		} else if (Vender.QQ_TAG.equals(venderId)) {
			return selected ? R.drawable.sns_qq_active__ios7
					: R.drawable.sns_qq__ios7;
		} else if (Vender.RENREN_TAG.equals(venderId)) {
			return selected ? R.drawable.sns_renren_active__ios7
					: R.drawable.sns_renren__ios7;
		} else {
			return -1;
		}
	}

	/**
	 * Used when the vendor is missing, so the id matching a view can still be cleared from
	 * boundIds.
	 */
	private String getViewVenderId(ImageView view) {
		if (view == sinaView)
			return Vender.SINA_WEIBO_TAG;
		if (view == tengxunView)
			return Vender.TENGXUN_WEIBO_TAG;
		if (view == qqView)
			return Vender.QQ_TAG;
		if (view == renrenView)
			return Vender.RENREN_TAG;
		return null;
	}

	private void refreshVenderView(Vender vender, ImageView view) {
		if (view == null)
			return;

		// Missing or forbidden vendors are hidden and dropped from boundIds.
		if (vender == null || vender.isSnsSpaceForbade()) {
			view.setVisibility(View.GONE);
			setBound(vender != null ? vender.getId() : getViewVenderId(view), false);
			return;
		}

		boolean canBind = vender.isBinded();
		String venderId = vender.getId();
		boolean selected = false;
		// Example: with boundIds "A,B," a bound vendor B starts selected, while an unbound B stays
		// unselected even though it is listed.
		if (boundIds.contains(venderId + ",") && canBind)
			selected = true;
		applyVenderState(view, vender, selected, canBind);
		setBound(venderId, selected);
	}

	public SnsBindingController refreshAll() {
		Vendors vendors = model.getVendors();
		if (vendors == null)
			return this;

		refreshVenderView(vendors.getVendor(Vender.SINA_WEIBO_TAG), sinaView);
		refreshVenderView(vendors.getVendor(Vender.TENGXUN_WEIBO_TAG),
				tengxunView);
		refreshVenderView(vendors.getVendor(Vender.QQ_TAG), qqView);
		refreshVenderView(vendors.getVendor(Vender.RENREN_TAG), renrenView);
		return this;
	}


	private void setBound(String venderId, Boolean isBound) {
		// An unchanged state returns early, so the listener hears only real changes; example:
		// adding X to "A," gives "A,X,".
		if (isBound == (boundIds.contains(venderId + ",")))
			return;

		if (isBound)
			boundIds += venderId + ",";
		else
			boundIds = boundIds.replaceAll(venderId + ",", "");

		if (listener != null)
			listener.onBoundChanged(boundIds);
	}

	private void loadVendors() {
		SnsVendorsLoadTask task = new SnsVendorsLoadTask(ExcuteType.REMOTE);
		task.execute();
	}

	private class SnsVendorsLoadTask extends VendorLoader {

		public SnsVendorsLoadTask(ExcuteType excuteType) {
			// Passes the application's isNeedRefresh and isAllowLocal flags to the loader.
			super(SnsBindingController.this.model, excuteType, ((ZhiyueApplication) activity
					.getApplication()).isNeedRefresh(), ((ZhiyueApplication) activity
					.getApplication()).isAllowLocal());
		}

		@Override
		public void onPostExecute(Vendors result) {
			// After the base handling, the views are redrawn from model.getVendors() rather than
			// from result directly.
			super.onPostExecute(result);

			refreshAll();
		}

	}

	/**
	 * Receives the updated id string after each change, and is asked through isBound whether a
	 * vendor counts as bound when its binding page is opened.
	 */
	public static interface SnsBindingListener {
		void onBoundChanged(String boundIds);

		boolean isBound(String s);
	}
}
