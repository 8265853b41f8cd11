/*
 * Builds the photo picker: a grid of all drafts above a panel of the chosen ones, with grid taps
 * mirrored into the panel. Drafts already selected go into the panel first; the grid adapter then
 * edits the same selected list, and its click listener adds or removes the panel thumbnail
 * depending on whether the cell's mark ended up visible. Tapping a panel thumbnail opens a preview
 * dialog over the selected list. release frees grid and panel bitmaps when the screen is done.
 */
package app.photo.grid;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.guanquan.R;

import app.article.creator.IntPair;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.photo.ItemClickListener;
import app.photo.holder.ItemHolder;
import app.photo.holder.SelectableItemHolder;
import app.photo.panel.PhotoPanel;
import app.ui.widget.ImageDraftDialogs;

import java.util.List;

/**
 * 选择图片回调
 *
 */
public class PhotoGridController {

	public final Activity activity;
	public final PhotoPanel panel;
	public final GridView grid;
	public final PhotoGridAdapter adapter;

	public final ItemClickListener previewListener = new ItemClickListener() {
		@Override
		public void onItemClick(final View v) {
			final ItemHolder holder = (ItemHolder) v.getTag();
			ImageDraftDialogs.showImageDraftDialog(activity, activity.getLayoutInflater(),
					adapter.selectedItems, this.selectedIndex(holder.getDraft()), null);
		}

		public final int selectedIndex(final ImageDraftImpl draft) {
			final int index = adapter.selectedItems.indexOf(draft);
			// indexOf returns -1 for a draft not in the list; that and index 0 both open the
			// preview at the first item.
			return index <= 0 ? 0 : index;
		}
	};

	public PhotoGridController(Activity activity, ImageRequestManager imageLoader,
							   List<ImageDraftImpl> drafts,
							   List<ImageDraftImpl> selectedList, int maxCount, PhotoGridAdapter.SelectionListener listen,
							   int minHeight, int minWidth) {
		this.activity = activity;
		// maxCount also serves as the initial capacity of the panel's bitmap cache.
		this.panel = new PhotoPanel(activity, imageLoader, maxCount);
		this.panel.addListener(this.previewListener);
		if (selectedList != null) {
			for (final ImageDraftImpl draft : selectedList) {
				this.panel.addImage(draft);
			}
		}
		ItemClickListener listener = new ItemClickListener() {
			@Override
			public void onItemClick(View v) {
				SelectableItemHolder holder = (SelectableItemHolder) v.getTag();
				if (isGridVisible(holder.getSelectMark())) {
					panel.addImage(holder.getDraft());
				} else {
					panel.onImageRemoved(holder.getDraft());
				}
			}
		};
		this.adapter = new PhotoGridAdapter(activity, imageLoader, drafts, selectedList,
				new IntPair(computeItemWidth()), maxCount,
				listener,listen, minHeight, minWidth);
		this.grid = (GridView) activity.findViewById(R.id.photo_grid);
		this.grid.setAdapter(adapter);
	}

	public static boolean isGridVisible(View selectMark) {
		return selectMark.getVisibility() == View.VISIBLE;
	}

	public void release() {
		ImageWorker.recycleViewTree(this.grid);
		this.panel.recycleBitmaps();
	}

	public final int computeItemWidth() {
		// A quarter of the screen width after padding on both sides; e.g. 1080 px wide with 24 px
		// padding gives (1080 - 48) / 4 = 258.
		return (((ZhiyueApplication) this.activity.getApplication()).getDeviceInfo().getMaxWidthPixels() - this.activity
				.getResources()
				.getDimensionPixelSize(R.dimen.photo_padding) * 2) / 4;
	}
}
