/*
 * Lays the app's clips out as a swipeable set of grid pages in a ViewPager. The constructor reads
 * the clip list from the application model and builds the inner adapter. That adapter configures a
 * shared render context and sets a top margin that vertically centres the grid within the screen
 * share given by clipFilledScreenRatio. New clip lists rebuild every page and scroll back to the
 * first one. The current page is saved and restored under "CURRENT_ITEM".
 */
package app.menu.action;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.guanquan.R;

import app.clip.model.config.ClipDimensions;
import app.clip.model.config.ClipDimensionsCopy;
import app.clip.model.config.ClipRenderer;
import app.clip.model.config.ClipRenderContext;
import app.device.DeviceInfo;
import app.image.cache.ImageRequestManager;
import app.nav.layout.SizeCopier;
import app.nav.layout.SplitSizeCalculator;
import app.nav.style.NavSplitColors;
import app.nav.style.NavSplitIcons;
import app.square.menu.ColumnClipGridAdapter;
import app.menu.listener.ClipListListener;

public class NavPagerController implements ClipListListener {

	public final Context context;

	public final LayoutInflater layoutInflater;

	public final ViewPager viewPager;

	public final MenuActionHandler navListener;

	public final AppCountsManager appCountsManager;

	public final NavPagerAdapter pagerAdapter;

	public NavPagerController(Activity activity, ImageRequestManager imageLoader, ViewPager viewPager, MenuActionHandler navListener, AppCountsManager appCountsManager, float clipFilledScreenRatio, int columnCount, boolean withBadge,
			boolean fixedPageSize) {
		// These outer fields are read by the inner adapter's constructor, so they must be assigned
		// before the adapter is created below.
		this.context = activity;
		this.layoutInflater = activity.getLayoutInflater();
		this.viewPager = viewPager;
		this.navListener = navListener;
		this.appCountsManager = appCountsManager;
		ClipMetaList appClips = ((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel().getAppClips();
		pagerAdapter = new NavPagerAdapter(appClips, layoutInflater, ((ZhiyueApplication) activity.getApplicationContext()).getZhiyueModel(), clipFilledScreenRatio, columnCount, withBadge, fixedPageSize);
		this.viewPager.setAdapter(pagerAdapter);
	}

	@Override
	public void setClips(ClipMetaList appClips) {
		pagerAdapter.setClips(appClips);
		// Because getItemPosition returns POSITION_NONE, this notification destroys and
		// re-instantiates every page with the new clips.
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0, true);
	}

	public void saveState(Bundle bundle) {
		if (bundle != null) {
			bundle.putInt("CURRENT_ITEM", viewPager.getCurrentItem());
		}
	}

	public void restoreState(Bundle bundle) {
		if (bundle != null) {
			int currentPageItem = bundle.getInt("CURRENT_ITEM", 0);
			viewPager.setCurrentItem(currentPageItem);
		}
	}

	public void setPageListener(ViewPager.OnPageChangeListener listener) {
		// This setter holds a single listener, so a new call replaces the previous one.
		viewPager.setOnPageChangeListener(listener);
	}

	/**
	 * Each page is a GridView whose adapter takes the page position and reads its clips from the
	 * shared pager, so all pages share one render context.
	 */
	public class NavPagerAdapter extends PagerAdapter {

		public final ClipPager pager;

		public final LayoutInflater inflater;

		public final ClipRenderContext renderContext;

		public final int columnCount;

		public final float clipFilledScreenRatio;

		public NavPagerAdapter(ClipMetaList appClips, LayoutInflater inflater, ZhiyueModel model, float clipFilledScreenRatio, int columnCount, boolean withBadge, boolean fixedPageSize) {
			this.renderContext = new ClipRenderContext();
			this.inflater = inflater;

			if (withBadge) {
				// With badges the page size is fixed at 81; otherwise it is three rows of columns,
				// so 3 columns gives 9 clips per page.
				pager = new ClipPager(appClips, 81);
			} else {
				pager = new ClipPager(appClips, 3 * columnCount);
			}

			this.clipFilledScreenRatio = clipFilledScreenRatio;
			this.columnCount = columnCount;

			ClipDimensions clipDimensions = SplitSizeCalculator.create(context, columnCount);
			// The item layout gets its own copy of the dimensions, so it does not share the same
			// object with the render context.
			ClipDimensions itemDimensions = SizeCopier.copy(clipDimensions);

			renderContext.setContext(context);
			renderContext.setLoader(navListener);
			renderContext.setInflater(inflater);
			renderContext.setRenderer(new ClipRenderer(R.layout.nav_split_grid_item));
			renderContext.setCounts(NavSplitIcons.getIcons());
			renderContext.setBackgrounds(NavSplitColors.getColors());
			renderContext.setDimensions(clipDimensions);
			renderContext.setLayoutParams(new ClipDimensionsCopy(itemDimensions));
			renderContext.setEnabled(true);
			renderContext.setAppCountsManager(appCountsManager);
			renderContext.setModel(model);

			computeGridHeight(clipDimensions);
		}

		public void setClips(ClipMetaList appClips) {
			pager.setClips(appClips);
		}

		public final void computeGridHeight(ClipDimensions clipDimensions) {
			DeviceInfo deviceInfo = ((ZhiyueApplication) context.getApplicationContext()).getDeviceInfo();
			int clipsHeight = deviceInfo.getContentHeight();
			int screenWidth = deviceInfo.getDisplayMetrics().widthPixels;
			int navbarHeight = deviceInfo.getPixelSize(R.dimen.banner_height);
			// Example: content height 1000, banner 100 and ratio 0.8 give an area of 720 pixels.
			int clipsAreaHeight = (int) ((clipsHeight - navbarHeight) * clipFilledScreenRatio);

			int gridPaddingHeight = deviceInfo.getPixelSize(R.dimen.nav_split_padding_y);
			int gridSpaceHeight = deviceInfo.getPixelSize(R.dimen.nav_split_spacing_y);
			// Row height is multiplied by columnCount, used here as the row count. Example: rows
			// of 200 with 3 columns, padding 20 and spacing 10 give 600 + 20 + 20 = 640.
			int gridHeight = clipDimensions.getRowHeight() * columnCount + gridPaddingHeight + gridSpaceHeight * (columnCount - 1);

			int extraHeight = clipsAreaHeight - gridHeight;

			int verticalMargin = 0;
			if (extraHeight > 0) {
				// With the example numbers, the extra height is 80, and 80 / 3 gives a top margin
				// of 26 by integer division.
				verticalMargin = (int) extraHeight / columnCount;
			}

			if (verticalMargin > 0) {
				// The pager's params must be LinearLayout params, or this cast throws. When no
				// margin is positive, the layout is left untouched.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewPager.getLayoutParams();
				if (layoutParams == null) {
					layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				}
				layoutParams.setMargins(0, verticalMargin, 0, 0);
				viewPager.setLayoutParams(layoutParams);
			}
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return pager.getPageCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The page is inflated with no parent and added by hand; the view itself is returned
			// as the page key, which isViewFromObject matches by identity.
			View pageView = inflater.inflate(R.layout.nav_split_grid_page, null);
			GridView gridView = (GridView) pageView.findViewById(R.id.nav_grid_page_grid);
			gridView.setAdapter(new ColumnClipGridAdapter(renderContext, pager, position));
			container.addView(pageView);
			return pageView;
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

}
