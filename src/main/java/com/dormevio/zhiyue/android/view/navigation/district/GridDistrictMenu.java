/*
 * Shows the model's clips as a simpler paged grid in a ViewPager, six clips per page, with
 * non-round cells sized by MenuSizeFactory. instantiateItem inflates pages on demand, each with
 * its own GridPageAdapter over the shared page model, and ViewLifecycle attaches or detaches each
 * page as it enters or leaves the pager. Updating clips refills the same page model. Every page
 * reports POSITION_NONE, so notifyDataSetChanged rebuilds all pages before the pager returns to
 * the first one. No page listener is installed here; callers add one through
 * setOnPageChangeListener.
 */
package com.dormevio.zhiyue.android.view.navigation.district;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.manager.AppCountsManager;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.utils.image.ImageHelper;
import com.dormevio.zhiyue.android.utils.image.ViewLifecycle;
import com.dormevio.zhiyue.android.view.navigation.adapter.GridPageAdapter;
import com.dormevio.zhiyue.android.view.navigation.grid.config.GridSize;
import com.dormevio.zhiyue.android.view.navigation.grid.config.MenuClickHandler;
import com.dormevio.zhiyue.android.view.navigation.grid.config.MenuConfig;
import com.dormevio.zhiyue.android.view.navigation.grid.config.MenuItemLayout;
import com.dormevio.zhiyue.android.view.navigation.grid.size.MenuSizeFactory;
import com.dormevio.zhiyue.android.view.navigation.grid.style.GridCellStyle;
import com.dormevio.zhiyue.android.view.navigation.grid.style.GridRowStyle;
import com.dormevio.zhiyue.android.view.navigation.menu.DistrictMenu;
import app.menu.action.ClipPageModel;

public class GridDistrictMenu implements DistrictMenu {

	final GridPagerAdapter pagerAdapter;

	final Context context;
	final LayoutInflater inflater;
	final ImageHelper imageHelper;
	final DisplayMetrics displayMetrics;

	final MenuAction navigationCallback;
	final ViewPager viewPager;

	public GridDistrictMenu(Activity activity, ImageHelper imageHelper, ViewPager viewPager,
			MenuAction navigationCallback) {
		this.context = activity;
		this.inflater = activity.getLayoutInflater();
		this.imageHelper = imageHelper;
		this.viewPager = viewPager;
		this.navigationCallback = navigationCallback;

		// context, inflater and navigationCallback are assigned before the adapter is created
		// because its constructor reads them.
		final ZhiyueApplication app = (ZhiyueApplication) activity.getApplicationContext();
		final ClipMetaList clips = app.getZhiyueModel().getAppClips();

		pagerAdapter = new GridPagerAdapter(clips, inflater, app.getZhiyueModel().getAppCountsManager(), app.getZhiyueModel());

		displayMetrics = app.getDisplayMetrics();

		// Keeps up to two pages on each side of the current one alive and attached.
		this.viewPager.setOffscreenPageLimit(2);
		this.viewPager.setAdapter(pagerAdapter);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.viewPager.setOnPageChangeListener(listener);
	}

	@Override
	public void onClipsUpdated(ClipMetaList clips) {
		pagerAdapter.setAppClips(clips);
		pagerAdapter.notifyDataSetChanged();
		viewPager.setCurrentItem(0, true);// 跳到第0屏
	}

	private class GridPagerAdapter extends PagerAdapter {
		private final LayoutInflater inflater;
		private final ClipPageModel pageModel;
		private final MenuConfig menuConfig;

		public GridPagerAdapter(ClipMetaList clips, LayoutInflater inflater, AppCountsManager appCountsManager,
				ZhiyueModel zhiyueModel) {
			this.inflater = inflater;
			// Capacity is fixed at six clips per page; the model's row setting is not used.
			this.pageModel = new ClipPageModel(clips, 6);
			final GridSize gridSize = MenuSizeFactory.createGridSize(context);

			menuConfig = new MenuConfig();
			menuConfig.setContext(context);
			menuConfig.setMenuAction(navigationCallback);
			menuConfig.setInflater(inflater);
			menuConfig.setItemLayout(new MenuItemLayout(R.layout.nav_grid_item, R.layout.nav_grid_item_sp));
			menuConfig.setRowStyle(GridRowStyle.getInstance());
			menuConfig.setCellStyle(GridCellStyle.getInstance());
			menuConfig.setGridSize(gridSize);
			// The click handler uses the same cell size as the grid.
			menuConfig.setClickHandler(new MenuClickHandler(gridSize));
			menuConfig.setRoundItem(false);
			menuConfig.setAppCountsManager(appCountsManager);
			menuConfig.setZhiyueModel(zhiyueModel);
		}

		/**
		 * Refills the existing model in place; the caller must then call notifyDataSetChanged, as
		 * onClipsUpdated does.
		 */
		public void setAppClips(ClipMetaList clips) {
			pageModel.setClips(clips);
		}

		@Override
		public int getCount() {
			return pageModel.getPageCount();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each call inflates a new page, so nothing is cached between instantiations.
			final View view = inflater.inflate(R.layout.nav_grid_page, null);
			final GridView gridView = (GridView) view.findViewById(R.id.nav_grid_page_grid);
			gridView.setAdapter(new GridPageAdapter(menuConfig, pageModel, position));
			container.addView(view);
			ViewLifecycle.attach(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			View view = (View) object;
			// Detaches before removal, pairing the attach done in instantiateItem.
			ViewLifecycle.detach(view);
			container.removeView(view);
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
