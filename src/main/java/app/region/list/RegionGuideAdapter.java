/*
 * Shows a pickable list of portal regions and tracks the chosen one in selectedId, which starts as
 * the current user's region id and is exposed by getSelectedId. Rows come in three kinds: a single
 * placeholder row when the list is empty, an optional search row at position 0 that opens
 * RegionSearchDialog, and region rows shifted down by one when that search row is present. Tapping
 * an unselected region row with a non-blank app id moves the selection and redraws the list. The
 * holders share three adapter fields that remember the views of the last selected row, so the old
 * highlight can be cleared right away.
 */
package app.region.list;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.main.MainMeta;
import com.guanquan.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import app.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RegionGuideAdapter extends BaseAdapter {

	private List<PortalRegion> regions;
	ZhiyueApplication app;
	private LayoutInflater inflater;
	Activity activity;
	/**
	 * Starts as an empty string and stays empty if the model, user or user region is missing, so
	 * no row matches it.
	 */
	private String selectedId = "";
	private User user;
	MainMeta mainMeta;
	ZhiyueModel model;
	boolean showEmptyHint;
	/**
	 * When true and the list is not empty, position 0 is the search row.
	 */
	private final boolean showSearchGuide;

	public RegionGuideAdapter(List<PortalRegion> regions,
			LayoutInflater inflater, ZhiyueApplication app, Activity activity,
			MainMeta mainMeta,boolean showSearchGuide) {
		this.regions = regions;
		// A null list becomes an empty list, so getCount and getView can call size and get without
		// null checks.
		if (regions == null)
			this.regions = new ArrayList<PortalRegion>();
		this.inflater = inflater;
		this.app = app;
		this.activity = activity;
		this.mainMeta = mainMeta;
		this.showSearchGuide=showSearchGuide;
		this.showEmptyHint = false;
		model = app.getZhiyueModel();
		if(model != null){
			user = model.getUser();
			if(user != null){
				PortalRegion pr = user.getRegion();
				if(pr != null){
					selectedId = pr.getId();
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Examples: an empty list gives 1 (the placeholder) whatever showSearchGuide is; 3 regions
		// with the search row give 4, and without it give 3.
		if(regions.size()==0)
			return 1;
		else if(showSearchGuide)
			return 1+regions.size();
		else
			return regions.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public int getItemViewType(int position) {

		// The empty check comes first, so an empty list shows the placeholder at position 0 even
		// when the search row is enabled.
		if ((position == 0) && (regions == null || regions.size() == 0))
			return 1;
		else if (position == 0 && showSearchGuide) 
			return 2;
		else
			return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View listItem = null;
		int itemType = getItemViewType(position);
		switch (itemType) {
			case 0:
				// With the search row present, position 1 maps to regions.get(0).
				PortalRegion region = regions.get(showSearchGuide ? (position-1): position);
				// Only rows built by newItemView carry a RegionViewHolder tag, so placeholder and
				// search rows are never reused as region rows.
				if (convertView!=null
						&&convertView.getTag() instanceof RegionViewHolder) {
						listItem = convertView;
				} else {
						listItem = newItemView();
				}
				RegionViewHolder regionViewHolder = (RegionViewHolder) listItem.getTag();
				regionViewHolder.bind(region);
				break;
			case 1:
				listItem = inflater.inflate(R.layout.region_empty_item, null);
				// INVISIBLE hides the hint text but keeps its space in the placeholder row.
				if(showEmptyHint)
					listItem.findViewById(R.id.no_region_text).setVisibility(View.VISIBLE);
				else
					listItem.findViewById(R.id.no_region_text).setVisibility(View.INVISIBLE);
				break;
			case 2:
				listItem = inflater.inflate(R.layout.region_search_guide_item,null);
				if(listItem!=null){
					listItem.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSActionInstrumentation.onClickEventEnter(v, this);
							new RegionSearchDialog(inflater, app, activity).show(mainMeta, selectedId);
							NBSActionInstrumentation.onClickEventExit();
						}
					});
				}
				break;
		}
		return listItem;
	}

	private View newItemView() {
		View listItem = inflater.inflate(R.layout.region_guide_list_item, null);
		listItem.setTag(new RegionViewHolder(listItem));
		return listItem;
	}

	/**
	 * Get selected region id.
	 */
	public String getSelectedId() {
		return selectedId;
	}

	/**
	 * Replaces the list with the same null rule as the constructor and keeps the current
	 * selectedId.
	 */
	public void setRegions(List<PortalRegion> regions, boolean showEmptyHint) {
		this.regions = regions;
		if (regions == null)
			this.regions = new ArrayList<PortalRegion>();
		this.showEmptyHint = showEmptyHint;
		notifyDataSetChanged();
	}

	/**
	 * Shared by every holder, because the holder is an inner class. They point at the views of the
	 * row last marked as selected, so a tap on another row can reset that row's icon and text
	 * color.
	 */
	private View checkedIcon;
	private View selectedView;
	private TextView selectedText;

	public class RegionViewHolder {

		View itemView;
		TextView nameText;
		View moveArea;
		ImageView checkIcon;

		public RegionViewHolder(View itemView) {
			this.itemView = itemView;
			nameText = (TextView) itemView.findViewById(R.id.text_name);
			moveArea = itemView.findViewById(R.id.move_area);
			checkIcon = (ImageView) itemView
					.findViewById(R.id.image_checked);
		}

		public void bind(final PortalRegion region) {
			// In city mode every row shows the user's big-city area name instead of the region's
			// own name.
			if (model != null && user != null && model.isCity()) {
				nameText.setText(user.getBigcityAreaName());
			} else {
			// These two placeholder names are shown as blank text.
			if("未选地区".equals(region.getName())||"未选小区".equals(region.getName()))
				nameText.setText("");
			else
			nameText.setText(region.getName());
			}
			// The selected row gets no click listener, so tapping it again does nothing.
			if (StringUtils.nullSafeEquals(selectedId, region.getId())) {
				moveArea.setOnClickListener(null);

				checkedIcon = checkIcon;
				selectedView = moveArea;
				selectedText = nameText;
				
				nameText.setTextColor(activity.getResources().getColor(
						R.color.iOS7_g__district));

				moveArea.setBackgroundColor(Color.parseColor("#eeeeee"));
				checkIcon.setVisibility(View.VISIBLE);
			} else {

				nameText.setTextColor(activity.getResources().getColor(
						R.color.font_black));
				moveArea.setBackgroundColor(activity.getResources().getColor(
						R.color.bg_white));

				checkIcon.setVisibility(View.GONE);

				moveArea.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSActionInstrumentation.onClickEventEnter(v, this);
						// Regions with a blank app id cannot be selected, so the tap is ignored.
						if (StringUtils.isBlank(region.getAppId())) {
							NBSActionInstrumentation.onClickEventExit();
							return;
						}
						
						// Skips the tap if this row's area is already recorded as the selected
						// view.
						if (selectedView != null && selectedView == moveArea) {
							NBSActionInstrumentation.onClickEventExit();
							return;
						}

						if (checkedIcon != null)
							checkedIcon.setVisibility(View.GONE);

						if(selectedText != null)
							selectedText.setTextColor(activity.getResources().getColor(
									R.color.font_black));
						
						checkedIcon = checkIcon;
						selectedView = moveArea;
						selectedText = nameText;
						
						// The old row's visuals are cleared and the new views are recorded first.
						// Then the id changes, and notifyDataSetChanged rebinds the visible rows
						// so the new row draws as selected.
						selectedId = region.getId();
						RegionGuideAdapter.this.notifyDataSetChanged();
						NBSActionInstrumentation.onClickEventExit();
					}
				});

			}
		}
	}
}
