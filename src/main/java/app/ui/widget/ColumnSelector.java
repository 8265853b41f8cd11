/*
 * Shows clips as a grid of icon-and-name cells and reports taps through a ColumnClickListener.
 * setClips compares the new list with the held one and, only when they differ, installs a fresh
 * ColumnAdapter that reads the shared clips, context, editable and groupMode fields on each
 * getView. Clips from the eighth onward collapse into an All cell that opens ColumnSelectActivity
 * and stores those clips on the application's ZhiyueModel.
 */
package app.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.order.street.ColumnSelectActivity;
import com.guanquan.R;

import app.badge.BadgeUpdater;
import app.filter.ImageLoader2;
import app.image.cache.ImageRequestManager;
import app.util.AppLogger;
import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ColumnSelector {

	public interface ColumnClickListener {

		public void onClipClick(ClipMeta clip);
	}

	public class ColumnAdapter extends BaseAdapter {

		// 最多显示8项，超过时第8项显示为“全部”
		@Override
		public int getCount() {
			// With 10 clips this returns 8: positions 0 to 6 show clips 0 to 6 and position 7
			// becomes the All cell; with 7 or fewer each clip gets its own cell.
			if (clips.size() > 7)
				return 8;
			return clips.size();
		}

		@Override
		public Object getItem(int position) {
			return clips.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View v;

			// A reused cell keeps its old image and click listener until the branch below
			// overwrites both, which each branch does.
			if (convertView != null) {
				v = convertView;
			} else {
				v = inflater.inflate(R.layout.column_selector_item, null);
			}

			final ClipMeta clip = clips.get(position);

			// Position 7 exists only with at least 8 clips; with exactly 8, the eighth clip is
			// shown as All and the overflow list holds just that clip.
			if (position == 7) {

				ImageView columnImg = (ImageView) v.findViewById(R.id.column_img);
				TextView columnName = (TextView) v.findViewById(R.id.column_name);
				columnName.setText(R.string.vip_message_type_all);
				columnImg.setImageResource(R.drawable.column_all_ico);
				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Passes the full list, not only the overflow, with the current editable
						// and groupMode flags.
						ColumnSelectActivity.start(context, clips, editable, groupMode);
					}
				});
				BadgeUpdater.updateCueBadge(context, (ViewGroup) v, editable, groupMode);

				// 第8项及之后的栏目归入“更多”
				ArrayList<ClipMeta> clipMetas = new ArrayList<ClipMeta>();
				// Rebuilt each time this cell is bound; with 10 clips it collects indexes 7, 8 and
				// 9.
				for (int i = 7; i < clips.size(); i++) {
					ClipMeta clipMeta = clips.get(i);
					clipMetas.add(clipMeta);
					BadgeUpdater.updateGridClipCount(context, null, position, clipMeta, editable, groupMode, true);
				}
				// Requires the context to be an Activity whose application is a ZhiyueApplication;
				// any other context throws ClassCastException here.
				ZhiyueModel model = ((ZhiyueApplication) ((Activity) context).getApplication()).getZhiyueModel();
				// groupMode decides which of the model's two overflow lists is replaced.
				if (groupMode) {
					model.setGroupMoreClips(clipMetas);
				} else {
					model.setSelectMoreClips(clipMetas);
				}

			} else {

				ImageView columnImg = (ImageView) v.findViewById(R.id.column_img);
				TextView columnName = (TextView) v.findViewById(R.id.column_name);
				columnName.setText(clip.getName());

				// Without an image URL the drawable is cleared so a recycled cell does not keep a
				// previous clip's icon.
				if (StringUtils.hasText(clip.getImage()))
					ImageLoader2.getInstance().displayAvatar(clip.getImage(), columnImg,
							ImageLoader2.getSplitMenuPlaceholder());
				else
					columnImg.setImageDrawable(null);

				BadgeUpdater.updateGridClipBadge(context, (GridView) root.findViewById(R.id.grid_clip_group), position, clip, editable, groupMode,
						false);

				v.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						clickListener.onClipClick(clip);
					}
				});

			}

			return v;
		}
	}

	public final LayoutInflater inflater;

	public final ColumnClickListener clickListener;

	public final Context context;

	public ViewGroup root;

	public List<ClipMeta> clips;
	public Boolean editable;
	public Boolean groupMode;

	/**
	 * Only the context, listener and two flags are kept; the grid stays empty until setClips
	 * receives a non-null list that differs from the current one.
	 */
	public ColumnSelector(final Context context, int columnId, ImageRequestManager imageRequestManager, List<HeadLine> heads,
			ColumnClickListener clickListener, boolean editable, boolean groupMode) {
		this.clickListener = clickListener;
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.editable = editable;
		this.groupMode = groupMode;
		root = (ViewGroup) inflater.inflate(R.layout.column_selector, null);
	}

	public final void recycleImages() {
		AppLogger.logVerbose("MainListColumnSelector", "ViewUtils.recycleImageViewChilds(selector)");
	}

	/**
	 * Order-sensitive equals comparison: both null gives false, exactly one null gives true,
	 * otherwise a size mismatch or any unequal pair at the same index gives true.
	 */
	public final boolean clipsChanged(List<ClipMeta> newClips, List<ClipMeta> oldClips) {
		if (newClips == null || oldClips == null)
			return newClips != null || oldClips != null;
		if (newClips.size() != oldClips.size())
			return true;
		for (int i = 0; i < newClips.size(); ++i) {
			if (!newClips.get(i).equals(oldClips.get(i)))
				return true;
		}
		return false;
	}

	public ViewGroup getRoot() {
		return root;
	}

	public final void bindGrid() {
		GridView grid = (GridView) root.findViewById(R.id.grid_clip_group);
		ColumnAdapter adapter = new ColumnAdapter();
		grid.setAdapter(adapter);
	}

	public void setClips(List<ClipMeta> clips) {
		boolean needRefresh = clipsChanged(clips, this.clips);
		AppLogger.logVerbose("MainListColumnSelector", "needRefresh = " + needRefresh);
		if (needRefresh) {
			if (this.clips != null && this.clips.size() > 0)
				recycleImages();
			this.clips = clips;
			// A new adapter is set instead of notifying the old one, so the grid rebuilds every
			// cell.
			bindGrid();
		}
	}
}
