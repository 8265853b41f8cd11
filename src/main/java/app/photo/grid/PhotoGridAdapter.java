/*
 * Feeds a grid of local or remote image and video drafts, marking each chosen cell and keeping the
 * caller's selected list in step with taps. A tap runs update, which validates the choice (count
 * cap, one media type, single video, minimum size), edits selectedItems, refreshes the on-screen
 * counter, rebuilds positionMap and then tells the item click listener. getView reuses cells
 * through a SelectableItemHolder tag: a cell already showing the same path only has its mark
 * redrawn, otherwise its thumbnail is reloaded. The select mark's visibility is the selection
 * state that update and the controller's listener read.
 */
package app.photo.grid;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import app.api.request.ApiUrls;
import app.article.creator.IntPair;
import app.image.cache.ImageRequestManager;
import app.image.cache.ImageWorker;
import app.photo.ItemClickListener;
import app.photo.holder.ItemHolders;
import app.photo.holder.SelectableItemHolder;
import app.util.StringUtils;
import app.util.ToastUtils2;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.ObjectKey;

/**
 * 进入编辑 选择图片gridview适配器
 *
 */
 @NBSInstrumented
public class PhotoGridAdapter extends BaseAdapter {

	public final Activity activity;
	public final ImageRequestManager imageLoader;
	public List<ImageDraftImpl> items;
	/**
	 * Minimum pixel height and width for a new selection; when both are 0 the size check is
	 * skipped.
	 */
	public final int minHeight;
	public final int minWidth;
	public final IntPair sizer;
	public List<ImageDraftImpl> selectedItems;
	public final ItemClickListener clickListener;
	/**
	 * Maps each selected draft's path to its 1-based position in selectedItems; showSelectMark
	 * only checks whether a path is present, so the map must be rebuilt after every change to
	 * selectedItems.
	 */
	public final Map<String, Integer> positionMap;
	/**
	 * Checked only when selecting an image; videos are limited by the single-video rule instead.
	 */
	public final int maxCount;
	public SelectionListener selectionListener;

	public PhotoGridAdapter(final Activity activity, final ImageRequestManager imageLoader,
							List<ImageDraftImpl> items,
							List<ImageDraftImpl> selectedItems, final IntPair sizer,
							int maxCount,
							ItemClickListener clickListener, SelectionListener selectionListener,
							int minHeight, int minWidth) {
		this.activity = activity;
		this.imageLoader = imageLoader;
		this.items = items;
		this.selectedItems = selectedItems;
		this.sizer = sizer;
		this.maxCount = maxCount;
		this.minHeight = minHeight;
		this.minWidth = minWidth;
		this.clickListener = clickListener;
		this.selectionListener = selectionListener;
		this.positionMap = new HashMap<>(selectedItems == null ? 0 : selectedItems.size());
		this.rebuildPositionMap();
	}

	/**
	 * 格式化时间
	 */
	public static String formatDuration(final long time) {
		// Milliseconds are truncated to whole seconds and hours are not wrapped. Example:
		// 3,725,000 ms gives 3725 s, so 1 hour, 62 % 60 = 2 minutes and 5 seconds, "01:02:05";
		// 125,000 ms has no hours and gives "02:05".
		final int totalSeconds = (int) (time / 1000);
		final int seconds = totalSeconds % 60;
		final int minutes = (totalSeconds / 60) % 60;
		final int hours = totalSeconds / 3600;
		if (hours > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds).toString();
		} else {
			return String.format(Locale.US, "%02d:%02d", minutes, seconds).toString();
		}
	}

	/**
	 * 选择标记是否隐藏
	 */
	public static boolean isInvisible(final View view) {
		return view.getVisibility() == View.INVISIBLE;
	}

	/**
	 * 建立选择图片位置Map
	 */
	public void rebuildPositionMap() {
		// Cleared first so deselected paths no longer count as selected; a null list leaves the
		// map empty.
		this.positionMap.clear();
		final int size = selectedItems == null ? 0 : selectedItems.size();
		for (int i = 0; i < size; ++i) {
			ImageDraftImpl tmp = selectedItems.get(i);
			this.positionMap.put(selectedItems.get(i).getPath(), i + 1);
		}
	}

	/**
	 * 回收并重置子View
	 */
	public final void resetItemView(final View convertView) {
		ImageWorker.recycleViewTree(convertView);
		this.hideItemLabels(convertView);
	}

	/**
	 * 影藏标记
	 */
	public final void hideItemLabels(final View itemView) {
		// INVISIBLE keeps the layout space, and isInvisible on the select mark then reads the cell
		// as unselected.
		final SelectableItemHolder holder = (SelectableItemHolder) itemView.getTag();
		holder.getOffsetLabel().setText("");
		holder.getOffsetLabel().setVisibility(View.INVISIBLE);
		holder.getSelectMark().setVisibility(View.INVISIBLE);
		holder.getDurationBar().setVisibility(View.INVISIBLE);
	}

	/**
	 * 创建子View
	 */
	public final View createItemView() {

		// Inflated without a parent; the container gets explicit layout params, width from the
		// sizer's getOriginal and height from getCurrent.
		final View itemView = activity.getLayoutInflater().inflate(R.layout.photo_item, null);
		final SelectableItemHolder holder = ItemHolders.createSelectableHolder(itemView);

		holder.getContainer().setLayoutParams(new RelativeLayout.LayoutParams(this.sizer.getOriginal(),
				this.sizer.getCurrent()));
		holder.getContainer().setOnClickListener(new View.OnClickListener() {
			       @Override
			       public void onClick(View v) {
				       // The holder is put on the clicked container because update and the
				       // controller's listener read it from the view they receive, not from the
				       // cell root.
				       v.setTag(holder);
				       update(v);
			       }
		       });
		itemView.setTag(holder);
		return itemView;
	}

	@Override
	public ImageDraftImpl getItem(final int position) {
		return this.items == null ? null : this.items.get(position);
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : items.size();
	}

	@Override
	public long getItemId(final int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = this.createItemView();
		}

		final SelectableItemHolder holder = (SelectableItemHolder) convertView.getTag();

		// Comparing by path separates a recycled cell that already shows this item from one bound
		// to another; only the latter reloads, so notifyDataSetChanged after a tap redraws marks
		// without refetching thumbnails.
		if (holder.getDraft() == null || !getItem(position).getPath().equals(holder.getDraft().getPath())) {
			holder.setDraft(this.getItem(position));
			// Replaces any selected entry with the same path by the grid's own draft object, so
			// the later remove(draft) in update and items.contains in showSelectMark work on the
			// instance this cell holds.
			for (int i = 0; i < selectedItems.size(); i++) {
				if (StringUtils.nullSafeEquals(selectedItems.get(i).getPath(), holder.getDraft().getPath())) {
					selectedItems.remove(i);
					selectedItems.add(i, holder.getDraft());
				}
			}
			this.resetItemView(convertView);
			this.loadThumbnail(holder);
		} else {
			// Same draft: hide everything, then show the mark only if the path is still in
			// positionMap, which is how a deselect appears on screen.
			this.hideItemLabels(convertView);
			this.showSelectMark(holder);
		}
		ImageDraftImpl impl = holder.getDraft();
		// Images always hide the duration bar; every other type shows its formatted duration.
		if (ImageDraftImpl.TYPE.IMAGE == impl.getType()) {
			holder.getDurationBar().setVisibility(View.INVISIBLE);
		} else {
			final TextView duration = (TextView) holder.getDurationBar().findViewById(R.id.pi_tv_duration);
			duration.setText(formatDuration(impl.getDuration()));
			holder.getDurationBar().setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	public final boolean isSameMediaType(ImageDraftImpl draft) {
		// A null draft or an empty selection imposes no constraint; otherwise every selected draft
		// must share the draft's type, and one mismatch returns false.
		if (draft == null) {
			return true;
		}
		if (selectedItems == null || selectedItems.size() == 0) {
			return true;
		}
		for (int i = 0; i < selectedItems.size(); i++) {
			if (selectedItems.get(i).getType() != draft.getType()) {
				return false;
			}
		}
		return true;
	}
	/**
	 * 显示加载图片
	 */
	public final void loadThumbnail(final SelectableItemHolder holder) {
		// Local drafts load from their file path; anything else is fetched through a resized
		// server URL matching the cell size.
		if (holder.getDraft().isLocal()) {
			// Only a lowercase ".mp4" suffix counts as video here. Glide gets the current time as
			// signature, so each bind uses a new cache key; the load is skipped while the activity
			// is finishing, and the mark is shown at once instead of after loading.
			if (!TextUtils.isEmpty(holder.getDraft().getPath()) &&
					holder.getDraft().getPath().endsWith(".mp4")) {
				// 如果是视频，直接显示视频的缩略图
				if (activity != null && !activity.isFinishing()) {
					Glide.with(activity).load(Uri.fromFile(new File(holder.getDraft().getPath())))
							.signature(new ObjectKey(System.currentTimeMillis())).into(holder.getImageView());
				}
				this.showSelectMark(holder);
			} else {
				this.imageLoader.loadRounded(holder.getDraft().getPath(),
						sizer.getOriginal(),
						sizer.getCurrent(),
						holder.getImageView(),
						new ImageWorker.ImageRequest.RequestCallback() {
							             @Override
							             public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap bitmap) {
								             showSelectMark(holder);
							             }
						             }
				);
			}
		} else {
			final String url = ApiUrls.resolveResizedImageUrl(holder.getDraft().getPath(), sizer.getOriginal(), sizer.getCurrent());
			this.imageLoader.loadWithListener(url, holder.getImageView(), new ImageWorker.ImageRequest.RequestCallback() {
				@Override
				public void onImageLoaded(ImageWorker.ImageRequest request, Bitmap bitmap) {
					showSelectMark(holder);
				}
			});
		}
	}

	/**
	 * 图片选中，切换图片，显示图片选中的状态
	 */
	public final void showSelectMark(final SelectableItemHolder holder) {
		// Only ever makes the mark visible, so callers hide labels first. Drafts no longer in
		// items, or whose path is absent from positionMap, stay unmarked.
		if (holder.getDraft() == null || !items.contains(holder.getDraft())) {
			return;
		}
		if (this.positionMap.get(holder.getDraft().getPath()) == null) {
			return;
		}
		holder.getSelectMark().setVisibility(View.VISIBLE);

	}

	/**
	 * 数组更新，刷新界面
	 */
	public void update(final View view) {
		final SelectableItemHolder holder = (SelectableItemHolder) view.getTag();
		// An invisible mark means the cell is unselected, so this branch tries to select it; the
		// other branch deselects.
		if (isInvisible(holder.getSelectMark())) {
			// The checks run in order, and each rejection shows a toast and returns before any
			// state changes or listener calls.
			if (holder.getDraft().getType() == ImageDraftImpl.TYPE.IMAGE &&
					selectedItems.size() >= this.maxCount) {
				ToastUtils2.showCenteredText(activity, "图片不能大于" + this.maxCount + "张");
				return;
			}
			if (!isSameMediaType(holder.getDraft())) {
				ToastUtils2.showCenteredText(activity, "不能同时选择照片和视频");
				return;
			}
			// With isSameMediaType already passed, this allows a video only into an empty
			// selection, so at most one video is ever selected.
			if (holder.getDraft().getType() == ImageDraftImpl.TYPE.VIDEO &&
					selectedItems.size() > 0) {
				ToastUtils2.showCenteredText(activity, "只能选择1个视频");
				return;
			}
			if (minHeight == 0 && minWidth == 0) {
			} else {
				final ImageDraftImpl draft = holder.getDraft();
				if (draft == null) {
					return;
				}
				// Stored dimensions are used when both are non-zero; otherwise only the file
				// header is decoded (inJustDecodeBounds) to read the size without allocating
				// pixels.
				int height = draft.getHeight();
				int width = draft.getWidth();
				if (height != 0 && width != 0) {
				} else {
					final BitmapFactory.Options boundOpts = new BitmapFactory.Options();
					boundOpts.inJustDecodeBounds = true;
					BitmapFactory.decodeFile(draft.getPath(), boundOpts);
					height = boundOpts.outHeight;
					width = boundOpts.outWidth;
				}
                // Example: with minHeight 200 and minWidth 300, a 250x250 image fails on width. A
                // file BitmapFactory cannot decode reports -1 for both sizes, which fails any
                // check.
                if (height < minHeight || width < minWidth) {
                    ToastUtils2.showCenteredText(activity, "图片尺寸不能小于" + minHeight + "x" + minWidth);
                    return;
                }
			}
			// The mark is made visible before the listener call at the end, because the
			// controller's listener reads it to decide whether to add the draft to the panel.
			selectedItems.add(holder.getDraft());
			holder.getSelectMark().setVisibility(View.VISIBLE);
			((TextView) activity.findViewById(R.id.count_seleted)).setText(String.format(activity.getString(R.string.text_char_count_hint),
					"" + selectedItems.size(), items.size()));
			((TextView) activity.findViewById(R.id.count_seleted)).setVisibility(View.VISIBLE);
			if (selectionListener!=null){
				selectionListener.onSelectionChanged(true);
			}
		} else {
			selectedItems.remove(holder.getDraft());
			((TextView) activity.findViewById(R.id.count_seleted)).setText(String.format(activity.getString(R.string.text_char_count_hint),
					"" + selectedItems.size(), items.size()));

			if (selectedItems.size() == 0) {
				((TextView) activity.findViewById(R.id.count_seleted)).setVisibility(View.GONE);
			} else {
				((TextView) activity.findViewById(R.id.count_seleted)).setVisibility(View.VISIBLE);
			}

			this.hideItemLabels(view);
			if (selectionListener!=null){
				selectionListener.onSelectionChanged(false);
			}
		}
		// The map is rebuilt before notifyDataSetChanged so getView's mark redraw sees the new
		// selection; the click listener runs last, once the mark reflects the outcome.
		this.rebuildPositionMap();
		super.notifyDataSetChanged();
		this.clickListener.onItemClick(view);
	}

	/**
	 * 选择图片返回监听
	 */
	public interface SelectionListener {

		/**
		 *  选择变化
         */
		void onSelectionChanged(boolean selected);
	}
}
